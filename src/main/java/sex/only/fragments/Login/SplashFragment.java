/*
 * Decides where a launch goes once a stored-token login has started and a location fix has been
 * tried. onViewCreated either shows the downtime screen and stops, or starts the token login and
 * calls getLocation. The mDecide runnable is the single exit. It is reached by a location fix, by
 * the LOCATION_TIMEOUT delay on mHandler, or by a permission denial, and hasDecided lets only the
 * first of these route. onDestroyView cancels the pending delay and the location request.
 */
package sex.only.fragments.Login;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.LoginActivity;

/**
 * First screen of a launch. It starts the login with a stored token, saves one location fix and
 * then lets LoginActivity.decide() route. With the remote downtime flag on, it shows the downtime
 * screen instead and routes nowhere.
 */
public class SplashFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * How long the splash waits for a location fix before routing without one.
     */
    private static final long LOCATION_TIMEOUT = 5000;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;

    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructs it.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by the first mDecide run or by the downtime path; after that, mDecide does nothing.
     */
    private boolean hasDecided = false;

    private Runnable mDecide = new Runnable() {
        @Override
        public void run() {
            // Runs once, and only while the splash is still on screen.
            if (!hasDecided && isAdded()) {
                hasDecided = true;
                mActivity().decide();
            }
        }
    };

    public SplashFragment() {
    }

    public static SplashFragment newInstance(String param1, String param2) {
        SplashFragment fragment = new SplashFragment();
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
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_splash, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag is compared with "1" like the other remote flags.
        if (FirebaseRemoteConfig.getInstance().getString(C.FIREBASE_DOWNTIME_FLAG).equals("1")) {
            // Marking the decision as made keeps mDecide from routing away from the downtime
            // screen if it ever runs.
            hasDecided = true;
            mActivity().addDowntime();
            return;
        }

        // The result only sets flags on the activity while the splash is up; decide() acts on them.
        if (!SnappyCalls.getToken().isEmpty()) {
            mActivity().getPresenter().login(SnappyCalls.getToken());
        }

        // Runs whether or not a token is stored, and routing waits on its outcome.
        getLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        Events.screenEvent(EventParams.SCREEN_SPLASH);
    }

    /**
     * Asks for the location permissions first. The library calls this again once they are granted.
     */
    @AfterPermissionGranted(C.PERMISION_GPS_CODE)
    public void getLocation() {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {

            // The timeout is posted before the fix is requested. For example, a fix at 2000 ms
            // removes the timeout and routes at once. With no fix, routing happens at 5000 ms, and
            // a fix that arrives later still saves the location but mDecide does nothing.
            mHandler.postDelayed(mDecide, LOCATION_TIMEOUT);

            SmartLocation.with(getContext()).location().oneFix().start(new OnLocationUpdatedListener() {
                @Override
                public void onLocationUpdated(Location location) {
                    // A fix that arrives after the fragment has left its activity is ignored,
                    // because the context and activity are no longer there.
                    if (!isAdded()) {
                        return;
                    }
                    // Stopped explicitly once the fix is in. onDestroyView also stops it, which
                    // covers the case where no fix comes.
                    SmartLocation.with(getContext()).location().stop();

                    // Both the raw location and the value C.getLocationByLatLon derives from its
                    // coordinates are stored before routing, so decide() runs after they are
                    // saved.
                    SnappyCalls.saveLocation(location);
                    SnappyCalls.saveLocationPost(C.getLocationByLatLon(location.getLatitude(),
                            location.getLongitude(), getContext()));

                    // The pending timeout is dropped and the decision runs now, instead of waiting
                    // out the rest of the 5000 ms.
                    mHandler.removeCallbacks(mDecide);
                    mDecide.run();
                }
            });
        } else {
            // Once the user answers, the result comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.login_location_rationale),
                    C.PERMISION_GPS_CODE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch to onPermissionsGranted or onPermissionsDenied,
        // and to the annotated getLocation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because a grant reaches getLocation through the annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Without a location the app still starts; the splash routes at once.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        mDecide.run();
    }

    @Override
    public void onDestroyView() {
        // Removing the pending timeout keeps mDecide from firing after the view is gone.
        mHandler.removeCallbacks(mDecide);
        // getContext() is null once the fragment is detached, so the stop is only sent while a
        // context exists.
        if (getContext() != null) {
            SmartLocation.with(getContext()).location().stop();
        }
        super.onDestroyView();
    }

    private LoginActivity mActivity() {
        return (LoginActivity) getActivity();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
