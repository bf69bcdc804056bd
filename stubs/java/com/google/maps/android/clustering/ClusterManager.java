/*
 * Stand-in for android-maps-utils' ClusterManager (com.google.maps.android:android-maps-utils,
 * not served here). It keeps the items; cluster() groups, at the map's current zoom, every item
 * lying within 100 pixels of an item not yet grouped (in the order added), and hands the groups to
 * the renderer, which puts them on the GoogleMap. A tap on a marker that stands for one item calls
 * the item click listener. Clustering runs at once on the calling thread.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    /**
     * The markers that stand for single items.
     */
    public static class MarkerCollection {
        private final GoogleMap mMap;
        private final List<Marker> mMarkers = new ArrayList<>();

        MarkerCollection(GoogleMap map) {
            mMap = map;
        }

        public Marker addMarker(MarkerOptions options) {
            Marker marker = mMap.addMarker(options);
            mMarkers.add(marker);
            return marker;
        }

        public void clear() {
            for (Marker marker : mMarkers) {
                marker.remove();
            }
            mMarkers.clear();
        }

        public Collection<Marker> getMarkers() {
            return Collections.unmodifiableList(mMarkers);
        }
    }

    /**
     * Greatest distance, in screen pixels at the current zoom, between a group's first item and
     * the others.
     */
    private static final double MAX_DISTANCE_PX = 100;
    private static final double TILE_SIZE_PX = 256;

    private final GoogleMap mMap;
    private final MarkerCollection mMarkers;
    private final List<T> mItems = new ArrayList<>();
    private ClusterRenderer<T> mRenderer;
    private OnClusterItemClickListener<T> mItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
        mMarkers = new MarkerCollection(map);
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerCollection getMarkerCollection() {
        return mMarkers;
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        mRenderer = renderer;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void clearItems() {
        mItems.clear();
    }

    public void cluster() {
        double worldSize = TILE_SIZE_PX * Math.pow(2, mMap.getCameraPosition().zoom);
        int count = mItems.size();
        double[] x = new double[count];
        double[] y = new double[count];
        for (int i = 0; i < count; i++) {
            LatLng position = mItems.get(i).getPosition();
            double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
            x[i] = (position.longitude / 360 + 0.5) * worldSize;
            y[i] = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        }
        boolean[] grouped = new boolean[count];
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (int i = 0; i < count; i++) {
            if (grouped[i]) {
                continue;
            }
            ItemCluster<T> cluster = new ItemCluster<>(mItems.get(i).getPosition());
            for (int j = i; j < count; j++) {
                if (!grouped[j] && Math.hypot(x[j] - x[i], y[j] - y[i]) <= MAX_DISTANCE_PX) {
                    grouped[j] = true;
                    cluster.mItems.add(mItems.get(j));
                }
            }
            clusters.add(cluster);
        }
        mRenderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    /**
     * True when the marker stands for one item and the item click listener consumed the click;
     * false for a cluster's marker.
     */
    public boolean onMarkerClick(Marker marker) {
        T item = mRenderer.getClusterItem(marker);
        return item != null && mItemClickListener != null && mItemClickListener.onClusterItemClick(item);
    }

    private static class ItemCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng mPosition;
        private final List<T> mItems = new ArrayList<>();

        ItemCluster(LatLng position) {
            mPosition = position;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public Collection<T> getItems() {
            return mItems;
        }

        @Override
        public int getSize() {
            return mItems.size();
        }
    }
}
