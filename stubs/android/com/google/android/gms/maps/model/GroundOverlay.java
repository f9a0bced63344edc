/*
 * Stand-in for Google Maps' GroundOverlay (no map renderer here): an overlay kept in its map's
 * list; remove() takes it out.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {
    private final List<GroundOverlay> owner;
    private final BitmapDescriptor image;
    private LatLng position;
    private float width;
    private float height;
    private float transparency;

    /** Made by GoogleMap.addGroundOverlay, which passes the list that holds its overlays. */
    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> owner) {
        this.owner = owner;
        image = options.getImage();
        position = options.getLocation();
        width = options.getWidth();
        height = options.getHeight() < 0 ? options.getWidth() : options.getHeight();
        transparency = options.getTransparency();
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setDimensions(float width) {
        /* the height keeps the overlay's aspect ratio */
        height = this.width > 0f ? height * width / this.width : width;
        this.width = width;
    }

    public void setDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void remove() {
        owner.remove(this);
    }
}
