/*
 * Shows nearby users on a Google map as clustered pins, with a horizontal card list kept in step
 * with the pins and a search panel that looks up usernames or places. onCreateView builds the
 * views and requests the map; onMapReady creates the cluster manager and renderer and asks the
 * host activity's presenter for users around currentPosition. The presenter answers through
 * gotMapResults, gotSearch and gotPredictions, so those callbacks depend on onMapReady having run
 * first. mUsers is shared by the card adapter and the cluster items, which carry a user's index in
 * that list, so a pin tap can scroll to and centre the matching card. When the camera settles far
 * from the last search centre, a rescan button appears, and a remote config flag can trigger the
 * rescan automatically.
 */
package sex.only.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.maps.android.clustering.ClusterManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sex.only.Constants.C;
import sex.only.CustomLinearLayoutManager;
import sex.only.CustomclusterRenderer;
import sex.only.DB.SnappyCalls;
import sex.only.Events.CrashEvent;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.MyItem;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.MapAdapter;
import sex.only.adapters.PredictionsAdapter;
import sex.only.adapters.SearchAdapter;
import sex.only.listeners.CenterLockListener;
import sex.only.listeners.EndlessRecyclerOnScrollListener;
import sex.only.mvp.models.GeocodingModel;
import sex.only.mvp.models.PredictionModel;
import sex.only.mvp.models.UserModel;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MapFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    /**
     * Argument key that newInstance writes and onCreate reads back; ARG_PARAM2 below is used the
     * same way.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; onButtonPressed forwards to it only
     * while it is set.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * The MapView's lifecycle is forwarded by hand: onCreate in onCreateView, onResume in onResume
     * and after camera moves, and onSaveInstanceState.
     */
    MapView mapView;
    /**
     * Null until onMapReady runs, which is why several paths check it before using it.
     */
    GoogleMap map;
    private Bundle mBundle;
    private RecyclerView mList;
    private RecyclerView.LayoutManager mManager;
    private CenterLockListener mScrollListener;
    private View mView;
    /**
     * Set by setCenter to true when no individual marker matched the centred user's position.
     */
    private boolean wasCluser = false;
    private MapAdapter mAdapter;
    /**
     * Never filled or read: each cluster item carries its own index, which is both the MapAdapter
     * position and the index into mUsers.
     */
    private ArrayList<LatLng> mPositions;
    /**
     * Camera position at the last re-cluster; null makes the first idle event re-cluster.
     */
    CameraPosition mPreviousCameraPosition = null;
    /**
     * Created in onMapReady; gotMapResults, gotNudes and setCenter use it, so they need the map to
     * be ready first.
     */
    private ClusterManager<MyItem> mClusterManager;
    private ImageView mSearchButton;
    private ImageView mSearchIcon;
    private LinearLayout mSearchLayout;
    /**
     * Full overlay shown while a search request is pending; gotSearch (first page), gotPredictions
     * and backFromSearch hide it.
     */
    private RelativeLayout mProgress;
    private RecyclerView mSearchList;
    private LinearLayout mLocationLayout;
    private TextView mUsername;
    private TextView mLocation;
    private EditText mSearchEdit;
    private ImageView mLocateMe;
    /**
     * Pin currently drawn purple; clickOnMarker turns it back to red when another pin is
     * highlighted.
     */
    private Marker mLastClickedMarker;
    /**
     * Users from the latest map result. An index into this list is also the MapAdapter position
     * and the MyItem array position.
     */
    private ArrayList<UserModel> mUsers;
    /**
     * Set by shouldReload and consumed by the next onResume.
     */
    private boolean mustReload = false;
    private ProgressBar mRescanProgress;
    /**
     * Pages of username results collected so far. The same list object is handed to SearchAdapter,
     * so addAll followed by notifyDataSetChanged shows each new page.
     */
    private ArrayList<UserModel> mSearchUsers;
    /**
     * Null means the next gotSearch call is treated as the first page and builds a fresh adapter.
     */
    private SearchAdapter mSearchAdapter;
    /**
     * Paging listener for the search list, replaced each time the search panel opens.
     */
    private EndlessRecyclerOnScrollListener mEndlessListener;
    private LinearLayoutManager mSearchListManager;
    private CustomclusterRenderer renderer;
    private Button rescanButton;
    private GoogleApiClient mGoogleApiClient;
    private TextView mLocationsText;
    private TextView mUsersText;
    private ImageView mLocationsImage;
    private ImageView mUsersImage;
    private RelativeLayout mLocationsLayout;
    private RelativeLayout mUsersLayout;
    private PredictionsAdapter mPredictionsAdapter;
    /**
     * Search radius in kilometres, taken from the last result's radius string; checkForAutoRescan
     * derives its distance threshold from it.
     */
    private double currentRadius = 5.0;
    /**
     * Either "users" or "locations". It starts empty so that the first
     * setSelectionForSearch("users") call applies its styling.
     */
    private String searchSelection = "";
    private SharedPreferences mShared;
    /**
     * True from the moment the tutorial starts until its second step is tapped; gotMapResults and
     * gotNudes use it to avoid stacking a second tutorial.
     */
    private boolean isTutorialShowing = false;

    public MapFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MapFragment.
     */
    public static MapFragment newInstance(String param1, String param2) {
        // Packs both strings into the arguments bundle, so onCreate can read them back after the
        // fragment is recreated.
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        mBundle = savedInstanceState;

        // Auto-managed Places client tied to the activity with client id 0. findPlaceById uses it;
        // onStop and onDestroy disconnect it.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .enableAutoManage(getActivity(), 0, this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map view writes its state into a separate bundle, stored under "mapViewSaveState";
        // onCreateView reads that same key back.
        Bundle mapViewSaveState = new Bundle(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(mapViewSaveState);
            outState.putBundle("mapViewSaveState", mapViewSaveState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        MapsInitializer.initialize(getActivity());
        mShared = getActivity().getSharedPreferences(C.SHARED_PREFS_KEY, Context.MODE_PRIVATE);

        // The inflated view is kept across view recreation. If both the view and the map already
        // exist, it is reused as is and only refetches users when the list is missing or empty.
        if (mView != null) {
            if (map != null) {
                if (mUsers == null || mUsers.isEmpty()) {
                    mActivity().getPresenter().getMapUsers(String.valueOf(currentPosition.latitude), String.valueOf(currentPosition.longitude), "5");
                }
                return mView;
            }
        }
        mView = inflater.inflate(R.layout.fragment_map, container, false);

        L.d("mapLog", "setting views");

        mapView = (MapView) mView.findViewById(R.id.mapview);
        mList = (RecyclerView) mView.findViewById(R.id.list);
        mSearchList = (RecyclerView) mView.findViewById(R.id.search_list);
        mSearchLayout = (LinearLayout) mView.findViewById(R.id.search_layout);
        mProgress = (RelativeLayout) mView.findViewById(R.id.progress);
        mSearchEdit = (EditText) mView.findViewById(R.id.search_edit);
        mUsername = (TextView) mView.findViewById(R.id.username);
        mLocation = (TextView) mView.findViewById(R.id.location_text);
        mSearchButton = (ImageView) mView.findViewById(R.id.search_icon);
        mSearchIcon = (ImageView) mView.findViewById(R.id.search_button);
        mLocateMe = (ImageView) mView.findViewById(R.id.locate_me_button);
        rescanButton = (Button) mView.findViewById(R.id.rescan_button);
        mLocationLayout = (LinearLayout) mView.findViewById(R.id.location_layout);
        mRescanProgress = (ProgressBar) mView.findViewById(R.id.rescan_progress);
        mLocationsLayout = (RelativeLayout) mView.findViewById(R.id.locations_layout);
        mUsersLayout = (RelativeLayout) mView.findViewById(R.id.users_layout);
        mUsersText = (TextView) mView.findViewById(R.id.users_text);
        mLocationsText = (TextView) mView.findViewById(R.id.locations_text);
        mLocationsImage = (ImageView) mView.findViewById(R.id.locations_icon);
        mUsersImage = (ImageView) mView.findViewById(R.id.users_icon);

        // Reads the nested bundle saved by onSaveInstanceState; null on a first start.
        Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle("mapViewSaveState") : null;
        mapView.onCreate(mapViewSavedInstanceState);


        mLocateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Centres on the stored device location at street zoom 17. A
                    // NullPointerException from a missing location or an unready map is logged
                    // instead of thrown.
                    LatLng latLon = SnappyCalls.getLocation();
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLon, 17);
                    map.animateCamera(cameraUpdate);
                    mapView.onResume();
                } catch (NullPointerException e) {
                    CrashEvent.logCrash(e);
                }
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In locations mode, place lookups fire as the user types once the trimmed text
                // reaches 3 characters. Users mode waits for the submit button.
                if (searchSelection.equals("locations") && mSearchEdit.getText().toString().trim().length() >= 3) {
                    mActivity().getPresenter().searchLocation(mSearchEdit.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Because searchSelection starts empty, this call applies the users styling and installs
        // an empty predictions adapter.
        setSelectionForSearch("users");

        mLocationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectionForSearch("locations");
            }
        });

        mUsersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectionForSearch("users");
            }
        });

        L.d("mapLog", "set!");


        // Rescans around the camera target. The target becomes the new currentPosition, so later
        // distance checks in onCameraIdle measure from it; the button hides while the progress
        // spinner runs.
        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRescanProgress.setVisibility(View.VISIBLE);
                rescanButton.setVisibility(View.GONE);
                CameraPosition position = map.getCameraPosition();
                currentPosition = new LatLng(position.target.latitude, position.target.longitude);
                mActivity().getPresenter().getMapUsers(String.valueOf(currentPosition.latitude), String.valueOf(currentPosition.longitude), "5");
            }
        });

        L.d("mapLog", "after on create");

        // Set before the map is ready because onMapReady requests users around this point.
        currentPosition = SnappyCalls.getLocation();

        // This icon (view id search_button) opens the search panel; mSearchButton (view id
        // search_icon) submits the query.
        mSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdit.setText("");
                if (mActivity() != null) {
                    mActivity().hideMenuBar();
                }
                // Starts the panel empty. The submit handler nulls mSearchAdapter so the first
                // result page replaces this adapter.
                mSearchAdapter = new SearchAdapter(getActivity(), new ArrayList<UserModel>());
                mSearchList.setAdapter(mSearchAdapter);
                mSearchLayout.setVisibility(View.VISIBLE);
                Events.screenEvent("screen_username_search");
                // Drops the previous paging listener so reopening the panel does not stack
                // listeners that each request pages.
                mSearchList.removeOnScrollListener(mEndlessListener);
                // Later pages come back through gotSearch, which appends them. Paging only
                // requests in users mode.
                mEndlessListener = new EndlessRecyclerOnScrollListener(mSearchListManager) {
                    @Override
                    public void onLoadMore(final int current_page) {
                        if (searchSelection.equals("users")) {
                            mActivity().getPresenter().searchByUsername(mSearchEdit.getText().toString(), current_page);
                        }
                    }
                };

                mSearchList.addOnScrollListener(mEndlessListener);
            }
        });

        // The keyboard's search action behaves like tapping the submit button.
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchButton.callOnClick();
                    handled = true;
                }
                return handled;
            }
        });


        mUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().hideKeyboard();
                // Queries need at least 3 characters; shorter input shows a snackbar instead of a
                // request.
                if (!mSearchEdit.getText().toString().isEmpty() && mSearchEdit.getText().toString().length() > 2) {
                    mProgress.setVisibility(View.VISIBLE);
                    // Marks the next gotSearch result as a new first page.
                    mSearchAdapter = null;
                    if (searchSelection.equals("users")) {
                        mActivity().getPresenter().searchByUsername(mSearchEdit.getText().toString(), 1);
                    } else {
                        // The text "rocket", ignoring spaces and case, moves to a fixed coordinate
                        // and shows the built-in list from C.getEaster() without a server request.
                        if (mSearchEdit.getText().toString().replaceAll(" ", "").trim().equalsIgnoreCase("rocket")) {
                            goThereAndSearchNudes(new LatLng(25.469663, 20.717557));
                            mProgress.setVisibility(View.GONE);
                        } else {
                            mActivity().getPresenter().searchLocation(mSearchEdit.getText().toString());
                        }
                    }
                } else {
                    Snackbar.make(getActivity().getWindow().getDecorView(), getString(R.string.search_input_message), Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        mPositions = new ArrayList<>();

        // Horizontal card list; CenterLockListener is given half the screen width as the centre
        // line.
        mManager = new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mSearchListManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mSearchList.setLayoutManager(mSearchListManager);

        mList.setLayoutManager(mManager);

        mScrollListener = new CenterLockListener(C.getScreenWidth() / 2);
        mList.addOnScrollListener(mScrollListener);
        L.d("mapLog", "listenerts");
        // The callback can arrive after the fragment has left its activity, so the setup only runs
        // while mActivity() is non-null.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (mActivity() != null) {
                    LatLng latLon = SnappyCalls.getLocation();
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLon, 14);
                    map = googleMap;
                    map.animateCamera(cameraUpdate);
                    mapView.onResume();
                    // The cluster manager and renderer are created before the first getMapUsers
                    // call, so gotMapResults finds them ready.
                    mClusterManager = new ClusterManager<MyItem>(getContext(), map);
                    renderer = new CustomclusterRenderer(getActivity().getApplicationContext(), map, mClusterManager);
                    mClusterManager.setRenderer(renderer);
                    mActivity().getPresenter().getMapUsers(String.valueOf(currentPosition.latitude), String.valueOf(currentPosition.longitude), "5");
                    // Returning true consumes every marker tap, so the map's default marker
                    // handling does not run.
                    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // When the cluster manager does not consume the tap, the camera zooms
                            // two levels closer on the marker, for example from 14 to 16.
                            // Otherwise the tapped pin is highlighted.
                            if (!mClusterManager.onMarkerClick(marker)) {
                                if (map != null) {
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), map.getCameraPosition().zoom + 2);
                                    map.animateCamera(cameraUpdate);
                                    mapView.onResume();
                                }
                            } else {
                                clickOnMarker(marker);
                            }
                            return true;
                        }
                    });
                    map.setOnCameraIdleListener(mClusterManager);
                    // The listener in effect on camera idle; it re-clusters itself when the zoom
                    // changes.
                    map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                        @Override
                        public void onCameraIdle() {
                            // Re-applied on every idle event; zoom cannot go below 10.
                            map.setMinZoomPreference(10f);
                            renderer.setCurrentZoom(map.getCameraPosition().zoom);
                            CameraPosition position = map.getCameraPosition();
                            // Re-cluster only when the zoom level changed
                            if (mPreviousCameraPosition == null ||
                                    mPreviousCameraPosition.zoom != position.zoom) {
                                mPreviousCameraPosition = map.getCameraPosition();
                                mClusterManager.cluster();
                            }
                            // Straight-line distance in metres between the last search centre and
                            // the camera target. Under 10000 m (10 km) the rescan button stays
                            // hidden.
                            Location searchCenter = new Location("");
                            searchCenter.setLatitude(currentPosition.latitude);
                            searchCenter.setLongitude(currentPosition.longitude);
                            Location nowCenter = new Location("");
                            nowCenter.setLatitude(position.target.latitude);
                            nowCenter.setLongitude(position.target.longitude);
                            float result = searchCenter.distanceTo(nowCenter);
                            L.d("mapMove", "distance is " + result);
                            if (result < 10000) {
                                rescanButton.setVisibility(View.GONE);
                            } else {
                                rescanButton.setVisibility(View.VISIBLE);
                            }
                            // Auto rescan runs only when the remote config value is exactly "1".
                            if (FirebaseRemoteConfig.getInstance().getString(C.FIREBASE_AUTO_RESCAN).equals("1")) {
                                checkForAutoRescan(result);
                            }
                        }
                    });
                    mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
                        @Override
                        public boolean onClusterItemClick(final MyItem myItem) {
                            // Scrolls first, then waits 400 ms so the card at that position has a
                            // chance to be laid out before findViewByPosition looks it up for the
                            // expand animation.
                            mList.scrollToPosition(myItem.getArrayPos());
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setCenter(myItem.getArrayPos());
                                    mAdapter.animateExpand(mManager.findViewByPosition(myItem.getArrayPos()));
                                }
                            }, 400);
                            return true;
                        }
                    });
                }
            }
        });
        L.d("mapLog", "get async");
        MapsInitializer.initialize(getActivity());
        L.d("mapLog", "initialize");

        return mView;
    }

    /**
     * Rescans once the camera is more than 80% of the radius away from the search centre, in
     * metres. With a radius of 5, the threshold is (5 - 1) * 1000 = 4000 m, which is below the 10
     * km at which the rescan button appears. callOnClick fires even while the button is hidden.
     */
    private void checkForAutoRescan(float result) {
        L.d("mapRescan", "checking ");
        if (result > ((currentRadius - (currentRadius * 0.2)) * 1000)) {
            L.d("mapRescan", "will rescan ");
            rescanButton.callOnClick();
        }
    }

    /**
     * Switches the search mode and restyles the two tabs. Selecting the current mode, or any
     * string other than the two handled ones, changes nothing. Both branches install an empty
     * predictions adapter, which clears the results shown.
     */
    public void setSelectionForSearch(String s) {
        switch (s) {
            case "users":
                if (!searchSelection.equals(s)) {
                    mUsersLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_like_left_circle_pink));
                    mLocationsLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_like_circle_right_pink_border));
                    mUsersText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    mLocationsText.setTextColor(ContextCompat.getColor(getContext(), R.color.pink));
                    mUsersImage.setColorFilter(null);
                    mLocationsImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.pink));
                    searchSelection = "users";
                    mPredictionsAdapter = new PredictionsAdapter(getContext(), this, new ArrayList<GeocodingModel>());
                    mSearchList.setAdapter(mPredictionsAdapter);
                }
                break;
            case "locations":
                if (!searchSelection.equals(s)) {
                    mUsersLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_like_circle_left_pink_border));
                    mLocationsLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_like_right_circle_pink));
                    mUsersText.setTextColor(ContextCompat.getColor(getContext(), R.color.pink));
                    mLocationsText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    searchSelection = "locations";
                    mUsersImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.pink));
                    mLocationsImage.setColorFilter(null);
                    mPredictionsAdapter = new PredictionsAdapter(getContext(), this, new ArrayList<GeocodingModel>());
                    mSearchList.setAdapter(mPredictionsAdapter);
                }
                break;
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
        // Runs at most once per shouldReload call. A map that is not ready yet asks for the users
        // itself in onMapReady, once the cluster manager and renderer exist.
        if (mustReload) {
            currentPosition = SnappyCalls.getLocation();
            if (map != null)
                mActivity().getPresenter().getMapUsers(String.valueOf(currentPosition.latitude), String.valueOf(currentPosition.longitude), "5");
            mustReload = false;
        }
        // Each resume logs the screen and restores the status bar colour and menu bar, which
        // relies on the host being MainActivity.
        Events.screenEvent("screen_map");
        mActivity().changeStatusBarColor(R.color.orange_gradient_end);
        mActivity().showMenuBar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * pos must be a valid index into mUsers. The method centres the card, fills in the name and
     * location line, zooms to the user at 17, and highlights the matching pin.
     */
    public void setCenter(int pos) {
        mScrollListener.setCenteredView(mList, pos);
        mLocationLayout.setVisibility(View.VISIBLE);
        mUsername.setText(mUsers.get(pos).getUsername());
        // Shown as "<location name> - <distance>".
        mLocation.setText(mUsers.get(pos).getLocation().getLocationName() + " - " + mUsers.get(pos).getDistance());
        if (map != null) {
            LatLng click = new LatLng(Double.valueOf(mUsers.get(pos).getLocation().getLatitude()), Double.valueOf(mUsers.get(pos).getLocation().getLongitude()));
            // Tells the renderer which position counts as selected.
            renderer.setClicked(click);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(click, 17);
            map.animateCamera(cameraUpdate);
            mapView.onResume();
        }
        boolean found = false;
        //Animate selected icon
        for (Marker marker : mClusterManager.getMarkerCollection().getMarkers()) {
            if (marker.getPosition().longitude == Double.valueOf(mUsers.get(pos).getLocation().getLongitude())
                    && marker.getPosition().latitude == Double.valueOf(mUsers.get(pos).getLocation().getLatitude())) {
                clickOnMarker(marker);
                found = true;
                break;
            }
        }
        wasCluser = !found;
    }

    /**
     * Turns the previous pin back to a 150x150 red icon, ignoring any exception, then paints the
     * given marker purple and remembers it. A null marker only clears the previous highlight.
     */
    public void clickOnMarker(Marker marker) {
        if (mLastClickedMarker != null) {
            try {
                mLastClickedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(C.resizeMapIcons(R.drawable.red_pin, 150, 150, getActivity())));
            } catch (Exception e) {
            }
        }
        if (marker != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(C.resizeMapIcons(R.drawable.purple_pin, 150, 150, getActivity())));
            mLastClickedMarker = marker;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Casts the host to MainActivity; returns null while the fragment is detached.
     */
    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the auto-management registered in onCreate before disconnecting.
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onStop() {
        // Disconnects only an already connected client.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * The first page (mSearchAdapter null) becomes the backing list of a new adapter and hides the
     * overlay. Later pages are appended to that same list.
     */
    public void gotSearch(ArrayList<UserModel> users) {
        if (mSearchAdapter == null) {
            mSearchUsers = users;
            mSearchAdapter = new SearchAdapter(getActivity(), mSearchUsers);
            mSearchList.setAdapter(mSearchAdapter);
            mProgress.setVisibility(View.GONE);
        } else {
            mSearchUsers.addAll(users);
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the map contents with a new result. For example, radius "5" sets currentRadius to
     * 5.0, while a null or empty radius keeps the old value. Each user gets a cluster item
     * carrying its list index, then everything is re-clustered. The rescan button is hidden unless
     * the result is empty.
     */
    public void gotMapResults(ArrayList<UserModel> users, String radius) {

        renderer.setMustCluster(true);

        mRescanProgress.setVisibility(View.GONE);
        if (radius != null && !radius.isEmpty()) {
            currentRadius = Double.valueOf(radius);
        }
        mUsers = users;
        mAdapter = new MapAdapter(getActivity(), this, users);
        mList.setAdapter(mAdapter);
        mClusterManager.clearItems();
        int i = 0;
        for (UserModel user : users) {
            mClusterManager.addItem(new MyItem(Double.valueOf(user.getLocation().getLatitude()), Double.valueOf(user.getLocation().getLongitude()), i));
            i++;
        }
        mClusterManager.cluster();
        rescanButton.setVisibility(View.GONE);
        mActivity().hideProgress();
        // The tutorial keeps appearing until showRescanTutorial clears "map_tutorial", but not
        // over itself while it is showing.
        if (mShared.getBoolean(C.TUTORIAL_MAP_KEY, true) && !isTutorialShowing) {
            showTutorial();
        }
        if (mUsers.isEmpty()) {
            rescanButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the map like gotMapResults but without setting mustCluster or calling cluster()
     * itself; goThereAndSearchNudes then sets mustCluster to false.
     */
    public void gotNudes(ArrayList<UserModel> users, String radius) {
        mRescanProgress.setVisibility(View.GONE);
        if (radius != null && !radius.isEmpty()) {
            currentRadius = Double.valueOf(radius);
        }
        mUsers = users;
        mAdapter = new MapAdapter(getActivity(), this, users);
        mList.setAdapter(mAdapter);
        mClusterManager.clearItems();
        int i = 0;
        for (UserModel user : users) {
            mClusterManager.addItem(new MyItem(Double.valueOf(user.getLocation().getLatitude()), Double.valueOf(user.getLocation().getLongitude()), i));
            i++;
        }
        rescanButton.setVisibility(View.GONE);
        mActivity().hideProgress();
        if (mShared.getBoolean(C.TUTORIAL_MAP_KEY, true) && !isTutorialShowing) {
            showTutorial();
        }
        if (mUsers.isEmpty()) {
            rescanButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Centre of the last users request made from here, the rescan button or onResume; onCameraIdle
     * measures camera distance from it.
     */
    private LatLng currentPosition;
    /**
     * Created lazily by the first geocoding call and then reused.
     */
    Geocoder geocoder;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Looks up a place id through the Places API. When the first place is present, it moves there
     * and searches; the buffer is released afterwards.
     */
    public void findPlaceById(String id) {
        mActivity().hideKeyboard();
        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, id);
        placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
            @Override
            public void onResult(PlaceBuffer places) {
                if (places != null && places.getStatus().isSuccess() && places.getCount() > 0 && places.get(0) != null) {
                    goThereAndSearch(places.get(0).getLatLng());
                }
                places.release();
            }
        });
    }

    /**
     * Takes the first of up to 5 geocoder matches. Returns null when there is no match or the
     * lookup throws IOException.
     */
    public LatLng getLocationFromAddress(String strAddress) {
        if (geocoder == null)
            geocoder = new Geocoder(getActivity());
        List<Address> address;
        LatLng point = null;
        try {
            address = geocoder.getFromLocationName(strAddress, 5);
            if (address == null || address.isEmpty()) {
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();
            point = new LatLng(location.getLatitude(), location.getLongitude());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return point;
    }

    private void getLocationFromName(String locationName) {
        List<Address> addressesFound;
        ArrayList<PredictionModel> predictions = new ArrayList<>();
        if (geocoder == null)
            geocoder = new Geocoder(getActivity());
        try {
            addressesFound = geocoder.getFromLocationName(locationName, 5);
            for (Address address : addressesFound) {
                PredictionModel model = new PredictionModel();
                model.setDescription(address.getFeatureName());
                model.setLongitude(String.valueOf(address.getLongitude()));
                model.setLatitude(String.valueOf(address.getLatitude()));
                predictions.add(model);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        L.d("mapPredictions", "predictions are " + predictions.toString());
    }

    /**
     * Flies to the point at zoom 14, clears the selected-user text, requests users within "5"
     * around it, and closes the search panel.
     */
    public void goThereAndSearch(LatLng latLon) {
        mActivity().hideKeyboard();
        mUsername.setText("");
        mLocation.setText("");
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLon, 14);
        map.animateCamera(cameraUpdate);
        mapView.onResume();
        mActivity().getPresenter().getMapUsers(String.valueOf(latLon.latitude), String.valueOf(latLon.longitude), "5");
        mSearchLayout.setVisibility(View.GONE);

    }

    /**
     * Flies to the point at zoom 16 and shows the built-in list with radius "10", which sets
     * currentRadius to 10.0; the rescan button stays hidden.
     */
    public void goThereAndSearchNudes(LatLng latLon) {
        mActivity().hideKeyboard();
        mUsername.setText("");
        mLocation.setText("");
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLon, 16);
        map.animateCamera(cameraUpdate);
        mapView.onResume();
        gotNudes(C.getEaster(), "10");
        mSearchLayout.setVisibility(View.GONE);
        rescanButton.setVisibility(View.GONE);
        renderer.setMustCluster(false);
    }

    /**
     * Each prediction result replaces the list's adapter and hides the progress overlay.
     */
    public void gotPredictions(ArrayList<GeocodingModel> predictions) {
        mPredictionsAdapter = new PredictionsAdapter(getContext(), this, predictions);
        mSearchList.setAdapter(mPredictionsAdapter);
        mProgress.setVisibility(View.GONE);
    }

    /**
     * True while the search panel is open.
     */
    public boolean isSearching() {
        return mSearchLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes the search panel and restores the menu bar, undoing what opening search hid.
     */
    public void backFromSearch() {
        mProgress.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
        mActivity().showMenuBar();
        Events.screenEvent("screen_map");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Defers the reload to the next onResume, which refetches around the stored location if the
     * map is ready.
     */
    public void shouldReload() {
        mustReload = true;
    }

    /**
     * First of two tutorial steps. It is not cancelable, so only tapping the search icon target
     * moves on to the rescan step.
     */
    public void showTutorial() {
        isTutorialShowing = true;
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(mSearchIcon, getString(R.string.tutorial_search_title), getString(R.string.tutorial_search_description))
                        .transparentTarget(true)
                        .cancelable(false).targetRadius(40),
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        showRescanTutorial();
                    }
                });
    }

    public void showRescanTutorial() {
        rescanButton.setVisibility(View.VISIBLE);
        isTutorialShowing = true;
        // Written as the second step starts, so later results no longer start the tutorial; commit
        // writes the preference synchronously.
        mShared.edit().putBoolean(C.TUTORIAL_MAP_KEY, false).commit();
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(rescanButton, getString(R.string.tutorial_rescan_title), getString(R.string.tutorial_rescan_description))
                        .transparentTarget(true)
                        .cancelable(false).targetRadius(40),
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // Ends the tutorial and hides the rescan button that was shown for it.
                        isTutorialShowing = false;
                        rescanButton.setVisibility(View.GONE);
                    }
                });
    }

    public boolean isTutotialShowing() {
        return isTutorialShowing;
    }

}
