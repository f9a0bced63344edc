/*
 * Stand-in for Google Maps' CameraUpdate (no map renderer here): a camera move, applied by
 * GoogleMap.moveCamera / animateCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    CameraUpdate(LatLngBounds bounds, int padding) {
        /* zoom that shows the bounds' larger span, roughly (256 px tiles, no screen size known) */
        double span = Math.max(bounds.northeast.longitude - bounds.southwest.longitude,
                bounds.northeast.latitude - bounds.southwest.latitude);
        float zoom = span <= 0 ? 21f : (float) Math.max(2.0, Math.min(21.0, Math.log(360.0 / span) / Math.log(2)));
        this.position = new CameraPosition(bounds.getCenter(), zoom);
    }

    CameraPosition apply(CameraPosition current) {
        return position;
    }
}
