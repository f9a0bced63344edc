/*
 * Stand-in for Google Maps' GroundOverlayOptions (no map renderer here): image, place, size (m)
 * and transparency of a new ground overlay.
 */
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    private BitmapDescriptor image;
    private LatLng position;
    private float width;
    private float height = -1f;
    private float transparency;

    public GroundOverlayOptions() {
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions position(LatLng location, float width) {
        this.position = location;
        this.width = width;
        return this;
    }

    public GroundOverlayOptions position(LatLng location, float width, float height) {
        this.position = location;
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Google Maps throws IllegalArgumentException for a transparency outside 0 to 1; this stub
     * stores any value.
     */
    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLng getLocation() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getTransparency() {
        return transparency;
    }
}
