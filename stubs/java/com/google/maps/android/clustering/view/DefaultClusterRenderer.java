/*
 * Stand-in for android-maps-utils' DefaultClusterRenderer (not served here). Each time the
 * clusters change it takes its markers off the map and adds new ones: a cluster that
 * shouldRenderAsCluster accepts (more than one item) becomes one marker titled with its size;
 * otherwise each item becomes a marker of its own, in the ClusterManager's marker collection,
 * after onBeforeClusterItemRendered has set its options. Markers are not animated.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private final GoogleMap mMap;
    private final ClusterManager.MarkerCollection mItemMarkers;
    private final List<Marker> mClusterMarkers = new ArrayList<>();
    private final Map<Marker, T> mMarkerItems = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mMap = map;
        mItemMarkers = clusterManager.getMarkerCollection();
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        mItemMarkers.clear();
        for (Marker marker : mClusterMarkers) {
            marker.remove();
        }
        mClusterMarkers.clear();
        mMarkerItems.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                mClusterMarkers.add(mMap.addMarker(new MarkerOptions().position(cluster.getPosition())
                        .title(String.valueOf(cluster.getSize()))));
                continue;
            }
            for (T item : cluster.getItems()) {
                MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                onBeforeClusterItemRendered(item, markerOptions);
                mMarkerItems.put(mItemMarkers.addMarker(markerOptions), item);
            }
        }
    }

    @Override
    public T getClusterItem(Marker marker) {
        return mMarkerItems.get(marker);
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 1;
    }
}
