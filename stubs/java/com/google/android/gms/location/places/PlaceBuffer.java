/*
 * Stand-in for Google Places' PlaceBuffer (play-services-places, not served here): the places a
 * Places call answered, with the call's status.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer implements Result {

    private final Status mStatus;
    private final List<Place> mPlaces;

    public PlaceBuffer(Status status, List<Place> places) {
        mStatus = status;
        mPlaces = places;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    public int getCount() {
        return mPlaces.size();
    }

    public Place get(int position) {
        return mPlaces.get(position);
    }

    public void release() {
        // Holds no native data to free.
    }
}
