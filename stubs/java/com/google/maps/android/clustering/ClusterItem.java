/*
 * Stand-in for android-maps-utils' ClusterItem (com.google.maps.android:android-maps-utils, not
 * served here): one point that a ClusterManager groups.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
