/*
 * Previews a location before sending it: newInstance packs latitude, longitude, conversation id
 * and receiver id as strings, and onCreate unpacks them into fields. onCreateView prints the pair
 * and drops a marker on a MapView once the map is ready. Send hands all four values to the
 * MainActivity presenter and pops the screen; Cancel only pops it. The fragment forwards its
 * lifecycle to the MapView: onCreate from onCreateView and onResume from onResume.
 */
package sex.only.fragments.MessageFragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * Shows the user's current fix on a map before it is shared in the conversation. Send shares it
 * and closes at once, so that the sent message reaches the thread, which is then current again.
 */
public class LocationPreviewFragment extends Fragment {
    /**
     * Argument keys in order: latitude, longitude, conversation id, receiver id.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * These stay empty when the fragment has no arguments.
     */
    private String lat = "";
    private String lon = "";
    private String cid = "";
    private String receiverId = "";

    private OnFragmentInteractionListener mListener;
    private View v;
    private MapView mMapView;
    private TextView mLocationText;
    private Button mSend;
    private Button mCancel;

    public LocationPreviewFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are positional: param1 is the latitude, param2 the longitude, param3 the
     * conversation id and param4 the receiver id, matching the keys read back in onCreate.
     */
    public static LocationPreviewFragment newInstance(String param1, String param2, String param3, String param4) {
        LocationPreviewFragment fragment = new LocationPreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            lat = getArguments().getString(ARG_PARAM1);
            lon = getArguments().getString(ARG_PARAM2);
            cid = getArguments().getString(ARG_PARAM3);
            receiverId = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_location_preview, container, false);
        mMapView = (MapView) v.findViewById(R.id.map_view);
        mLocationText = (TextView) v.findViewById(R.id.location_text);
        mSend = (Button) v.findViewById(R.id.send_button);
        mCancel = (Button) v.findViewById(R.id.cancel_button);

        // Shows the raw strings joined by a comma, e.g. "40.1, 22.5".
        mLocationText.setText(lat + ", " + lon);
        // Maps services are initialised before the MapView and CameraUpdateFactory are used.
        MapsInitializer.initialize(getActivity());
        // MapView needs its host's lifecycle forwarded by hand; this pairs with mMapView.onResume
        // in onResume.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Both strings must parse as decimal numbers, or Double.valueOf throws
                // NumberFormatException inside the callback.
                LatLng point = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
                googleMap.addMarker(new MarkerOptions().position(point));
                // Animates the camera from the map's starting view to the marker at zoom level 15.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
            }
        });
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be MainActivity, or the cast in mActivity throws
                // ClassCastException.
                MainActivity activity = mActivity();
                // The presenter takes the receiver before the conversation id.
                activity.getPresenter().shareLocation(lat, lon, receiverId, cid);
                // Pops this screen as soon as shareLocation returns.
                activity.onBackPressed();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel shares nothing and only pops the screen.
                mActivity().onBackPressed();
            }
        });
        return v;
    }

    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching fails with a
        // RuntimeException naming the host.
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
        // Dropped so the detached fragment keeps no reference to the activity.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded to the MapView to match the onCreate call made in onCreateView.
        mMapView.onResume();
        // Logs a screen view on every resume, so coming back from another app counts again.
        Events.screenEvent(EventParams.SCREEN_SEND_LOCATION);
    }

    /**
     * The host activity must implement this; onAttach checks it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
