/*
 * Stand-in for android-maps-utils' Cluster (not served here): a group of items close together at
 * the current zoom, at the position of the item the group was started from.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
