/*
 * Stand-in for Google Maps' BitmapDescriptor (no map renderer here): the image of a marker or
 * overlay.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image this descriptor stands for (not in the real API; for tests). */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
