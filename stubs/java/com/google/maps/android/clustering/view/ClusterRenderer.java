/*
 * Stand-in for android-maps-utils' ClusterRenderer (not served here): puts a ClusterManager's
 * clusters on the map and tells which item a marker stands for.
 */
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    /**
     * The item that the marker stands for alone; null for a cluster's marker or a foreign one.
     */
    T getClusterItem(Marker marker);
}
