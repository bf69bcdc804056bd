/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps, not served here). A map that draws
 * nothing: it keeps its camera (zoom kept between the minimum zoom preference and 21), its markers
 * and the listeners the app sets. A camera move takes effect at once; the camera-idle listener is
 * then called once on the main thread, as after the real map's animation.
 * For the host and tests: getMarkers() lists what the app put on the map, and
 * performMarkerClick(marker) taps a marker through the app's marker click listener.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private float mMinZoom = MIN_ZOOM;
    private OnMarkerClickListener mMarkerClickListener;
    private OnCameraIdleListener mCameraIdleListener;

    private final Runnable mIdle = new Runnable() {
        @Override
        public void run() {
            if (mCameraIdleListener != null) {
                mCameraIdleListener.onCameraIdle();
            }
        }
    };

    GoogleMap() {
    }

    public void animateCamera(CameraUpdate update) {
        LatLng target = update.mTarget != null ? update.mTarget : mCamera.target;
        float zoom = Math.max(mMinZoom, Math.min(MAX_ZOOM, update.mZoom));
        mCamera = new CameraPosition(target, zoom);
        mHandler.removeCallbacks(mIdle);
        mHandler.post(mIdle);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        mMinZoom = minZoomPreference;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mCameraIdleListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * The markers now on the map (host and tests).
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    /**
     * Taps a marker on the map as a user would (host and tests): the app's marker click listener
     * gets it. Returns whether the listener consumed the click.
     */
    public boolean performMarkerClick(Marker marker) {
        return mMarkers.contains(marker) && mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }
}
