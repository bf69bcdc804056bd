/*
 * Stand-in for SmartLocation's OnLocationUpdatedListener (SmartLocation 3.x is served only beside
 * Google Play services 9, which is not served).
 */
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {

    void onLocationUpdated(Location location);
}
