/*
 * Stand-in for Google Maps' Marker (play-services-maps, not served here): a marker on a GoogleMap,
 * kept in the map's marker list (GoogleMap.getMarkers) until removed. Nothing is drawn.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mOwner;
    private final LatLng mPosition;
    private final String mTitle;
    private BitmapDescriptor mIcon;

    /**
     * Made by GoogleMap.addMarker; owner is the map's marker list, which remove() leaves.
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        mOwner = owner;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mIcon = options.mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
