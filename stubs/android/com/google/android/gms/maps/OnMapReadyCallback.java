/*
 * Stand-in for Google Maps' OnMapReadyCallback (no map renderer here).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
