/*
 * Shows one image, from a remote URL or a local file path, in a zoomable view with double-tap
 * zoom, and can show a moderation panel. While resumed it listens to the gyroscope. Once a zoom
 * has settled above 1x, tilting the device injects synthetic horizontal move events that pan the
 * image. The touch listener, the zoom listener and the sensor callback share three values:
 * lastEvent (last seen touch), zoomFinished (whether the zoom has settled) and maxScaleFactor
 * (scale at the last finish).
 */
package sex.only.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.io.File;
import java.text.DecimalFormat;

import sex.only.Constants.C;
import sex.only.L;
import sex.only.R;
import sex.only.zoomable.DoubleTapZoomableController;
import sex.only.zoomable.ZoomableDraweeView;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ZoomImageFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ZoomImageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ZoomImageFragment extends Fragment implements SensorEventListener {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String url;
    private OnFragmentInteractionListener mListener;
    private View v;
    private ZoomableDraweeView mImage;
    private Sensor mGyroSensor;
    private SensorManager mSensorManager;
    private LinearLayout mModerationLayout;
    private String modStatus = "";
    private double maxScaleFactor = 0;
    public boolean zoomFinished = false;
    private DecimalFormat df = new DecimalFormat("0.0000");
    private MotionEvent lastEvent;

    public ZoomImageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ZoomImageFragment.
     */
    public static ZoomImageFragment newInstance(String param1, String param2) {
        ZoomImageFragment fragment = new ZoomImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
            modStatus = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_zoom_image, container, false);
        mImage = v.findViewById(R.id.zoomable_image);
        mModerationLayout = v.findViewById(R.id.moderation_layout);
        // Only the exact value "0" shows the panel; null or any other status leaves it as the
        // layout defines it.
        if (modStatus != null && modStatus.equals("0")) {
            mModerationLayout.setVisibility(View.VISIBLE);
        }

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no gyroscope.
        mGyroSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        PackageManager PM = getActivity().getPackageManager();
        PM.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        PM.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT);

        DoubleTapZoomableController mZoomableController = DoubleTapZoomableController.newInstance(getContext());
        mImage.setZoomableController(mZoomableController);
        // Every event dispatched to the view, including the synthetic ones below, passes through
        // here first. The event is copied because the framework may recycle the original after
        // dispatch. Returning false lets the zoomable view still handle the touch. A finger touch
        // clears zoomFinished, so tilt panning stops while the user is touching.
        mImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.d("tzanouEvent", "event is " + event.toString() );
                lastEvent = MotionEvent.obtain(event);
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                    zoomFinished = false;
                }
                return false;
            }
        });
        mImage.setOnZoomListener(new ZoomableDraweeView.OnZoomListener() {
            @Override
            public void isZooming() {
                // A scale different from the one saved at the last finish means a new zoom is in
                // progress, so panning is paused until zoomFinished fires again.
                if (maxScaleFactor != mImage.getZoomableController().getScaleFactor()) {
                    zoomFinished = false;

                }
                L.d("tzanouZoom", "scale is  " +mImage.getZoomableController().getScaleFactor() );
            }

            @Override
            public void zoomFinished() {
                L.d("tzanouZoom", "finished  " );
                // The synthetic down goes through the touch listener and sets lastEvent to (500,
                // 500), so lastEvent is never null when panning starts. zoomFinished is set true
                // only after this dispatch, so a reset by the listener cannot stick.
                mImage.dispatchTouchEvent(getDown(500));
                zoomFinished = true;
                maxScaleFactor = mImage.getZoomableController().getScaleFactor();

            }

        });

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getActivity().getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(new ProgressBarDrawable())
                .build();
        mImage.setHierarchy(hierarchy);

        // Any string starting with "http" (https included) is parsed as a URL; anything else is
        // treated as a filesystem path, so "/sdcard/a.jpg" becomes a file URI.
        Uri uri = Uri.parse(url);
        if (!url.startsWith("http")){
            uri = Uri.fromFile(new File(url));
        }
        mImage.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri).build());
        return v;
    }

    /**
     * Sends down, move, move, up, down, in that order, to the centre of the screen.
     */
    public void simulateDoubleTap(){
        simulateDoubleTapEvent(MotionEvent.ACTION_DOWN);
        simulateDoubleTapEvent(MotionEvent.ACTION_MOVE);
        simulateDoubleTapEvent(MotionEvent.ACTION_MOVE);
        simulateDoubleTapEvent(MotionEvent.ACTION_UP);
        simulateDoubleTapEvent(MotionEvent.ACTION_DOWN);

    }

    /**
     * Each event gets a fresh downTime and an eventTime 100 ms later; metaState 0 means no
     * modifier keys.
     */
    private void simulateDoubleTapEvent(int action) {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        float x = C.getScreenWidth()/2;
        float y = C.getScreenHeight()/2;
        // List of meta states found here: developer.android.com/reference/android/view/KeyEvent.html#getMetaState()
        int metaState = 0;
        MotionEvent me = MotionEvent.obtain(
                downTime,
                eventTime,
                action,
                x,
                y,
                metaState
        );
        mImage.dispatchTouchEvent(me);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // SENSOR_DELAY_FASTEST gives the most frequent updates, and each update can trigger up to
        // two injected moves.
        mSensorManager.registerListener(this, mGyroSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onPause() {
        // make sure to turn our the sensor to save battery
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * A horizontal move at the given x, keeping the y of the last seen event.
     */
    public MotionEvent getEvent(float x) {
            return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x  ,
                    lastEvent.getY() ,
                    0 );
    }

    /**
     * Uses x for both coordinates, so getDown(500) lands at (500, 500).
     */
    public MotionEvent getDown(float x) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                x,
                x,
                0 );
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //sensor.values[0] -> shaking horizontally
        //sensor.values[1] -> shaking vertically

        if (mImage.getZoomableController().getScaleFactor() > 1 && zoomFinished) {
            if (Math.abs(event.values[1]) > 0.18) {
                if (event.values[1] > 0){
                    for (int i = 0 ; i < 2 ; i++) {
                        mImage.dispatchTouchEvent(getEvent(lastEvent.getX() + 1));
                    }
                } else {
                    for (int i = 0 ; i < 2 ; i++) {
                        mImage.dispatchTouchEvent(getEvent(lastEvent.getX() - 1));
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        L.d("tzanouGyroAccuracy", "accuracy " + accuracy);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
