/*
 * Stand-in for Google Places (play-services-places, not served here). Places are looked up on
 * Google's servers, which cannot be reached here: every lookup answers a NETWORK_ERROR status and
 * no places, on the main thread.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public final class Places {

    public static final Api<Void> GEO_DATA_API = new Api<>();
    public static final Api<Void> PLACE_DETECTION_API = new Api<>();

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }

    public static final class GeoDataApi {

        private GeoDataApi() {
        }

        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String placeId) {
            return new PendingResult<>(new PlaceBuffer(new Status(Status.NETWORK_ERROR), new ArrayList<Place>()));
        }
    }
}
