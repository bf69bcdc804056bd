/*
 * Stand-in for Google Places' Place (play-services-places, not served here): one place of a
 * PlaceBuffer.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}
