/*
 * Shows a horizontal, center-locking list of nearby users whose pages are requested through the
 * hosting MainActivity's presenter and delivered back through gotUsers (paging) or gotReloadUsers
 * (a full refresh). onCreateView has to run first, because both callbacks use the list view and
 * shared preferences it sets up. The first gotUsers call builds the adapter around mUsers, may
 * prepend a demo user and schedule a tutorial, and attaches the center-lock listener; later calls
 * append to the same list. mUsers is shared by the adapter, the endless-scroll paging check,
 * likeUser and the tutorial. The host must be a MainActivity that also implements
 * OnFragmentInteractionListener.
 */
package sex.only.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.util.ArrayList;

import sex.only.Constants.C;
import sex.only.CustomLinearLayoutManager;
import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.MainListAdapter;
import sex.only.listeners.CenterLockListener;
import sex.only.listeners.EndlessRecyclerOnScrollListener;
import sex.only.mvp.models.LocationPostModel;
import sex.only.mvp.models.UserModel;
import sex.only.views.SlowRecyclerView;

/**
 * {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MainFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments in onCreate but not used by any of the shown methods.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed does nothing while detached.
     */
    private OnFragmentInteractionListener mListener;

    private SlowRecyclerView mList;
    private MainListAdapter mAdapter;
    /**
     * The same list object the adapter displays; appending to it and then notifying the adapter is
     * how new pages appear.
     */
    private ArrayList<UserModel> mUsers;
    private TextView mEmptyText;
    private View v;
    private CustomLinearLayoutManager mManager;
    private SharedPreferences mShared;
    /**
     * Null until gotUsers or gotReloadUsers first runs, so getListener and setCenteredView depend
     * on a delivery having happened.
     */
    private CenterLockListener listener;

    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MainFragment.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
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
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_main, container, false);
        // Only the tutorial flag is read from these preferences; it decides both the demo user and
        // the delayed tutorial in gotUsers.
        mShared = getActivity().getSharedPreferences(C.SHARED_PREFS_KEY ,Context.MODE_PRIVATE);
        mList = (SlowRecyclerView) v.findViewById(R.id.list);
        mEmptyText = (TextView) v.findViewById(R.id.empty_text);
        mManager = new CustomLinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);
        mList.setLayoutManager(mManager);
        // Makes the layout manager recycle its child views when the RecyclerView is detached from
        // the window.
        mManager.setRecycleChildrenOnDetach(true);

        mList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mManager) {
            @Override
            public void onLoadMore(int current_page) {
                L.d("tzanouCurrent","current page is " + current_page);
                // only request the next page once the previous one has been fully loaded (the demo user "-1" aside)
                if(mManager.getItemCount() - ("-1".equals(mUsers.get(0).getUserId()) ? 1 : 0) == (current_page-1) * SnappyCalls.getSuggestionsPageSize() ) {
                    LocationPostModel model = SnappyCalls.getLocationPost();
                    // Sends the page number as a string together with the id of the last loaded
                    // user, so the presenter receives both the page index and the current end of
                    // the list.
                    mActivity().getPresenter().getNearbyUsers(model.getLatitude(), model.getLongitude(), model.getRadius(), String.valueOf(current_page), mUsers.get(mUsers.size() - 1).getUserId());
                }
            }
        });
        return v;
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity casts the context to MainActivity before the listener check, so a host of any
        // other type fails here first.
        mActivity().changeStatusBarColor(R.color.orange_gradient_end);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void reloadUsers() {
        LocationPostModel model = SnappyCalls.getLocationPost();
        // Always asks for page 1; the matching callback, gotReloadUsers, replaces the list instead
        // of appending to it.
        mActivity().getPresenter().reloadNearbyUsers(model.getLatitude(), model.getLongitude(), model.getRadius(), String.valueOf(1));
    }

    public void gotUsers(ArrayList<UserModel> users) {
        // A null adapter marks the first delivery, so setup (demo user, adapter, center-lock
        // listener, tutorial) runs only once until a reload.
        if(mAdapter == null){
            mUsers = users;
            if(mShared.getBoolean(C.TUTORIAL_SUGGESTION_KEY , true)) {
                // mUsers aliases the caller's list, so the demo user is inserted into that same
                // list object at index 0.
                mUsers.add(0, C.getDemoUser());
            }
            mAdapter = new MainListAdapter(getActivity(), this, mUsers);
            mList.setAdapter(mAdapter);
            // Locks onto the horizontal screen center and animates cards to 200dp square.
            listener = new CenterLockListener(C.getScreenWidth()/2 ,C.MAIN_MODE);
            listener.setWidhtHeightAnimation(C.dpToPx(200 ,getActivity()) , C.dpToPx(200 , getActivity()));
            mList.addOnScrollListener(listener);
            // A 3-pixel nudge produces a scroll event, so the scroll listeners run once without
            // waiting for the user to scroll.
            mList.smoothScrollBy(3, 0);
            if(mShared.getBoolean(C.TUTORIAL_SUGGESTION_KEY , true)){
                final Handler hand = new Handler();
                hand.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The 500 ms delay lets the first child lay out; the check skips the
                        // tutorial if the activity is gone or another fragment is now in front.
                        if(mActivity() !=null && mActivity().getCurrentFragment() instanceof MainFragment) {
                            showTutorial();
                        }
                    }
                },500);
            }
        } else {
            mUsers.addAll(users);
            if((mUsers.size() - users.size()) != 0){
                // With 10 existing and 5 new users, this notifies 5 items starting at position 9;
                // on an empty list it starts at 0.
                mAdapter.notifyItemRangeChanged(mUsers.size() - users.size() - 1, users.size());
            } else{
                mAdapter.notifyItemRangeChanged(mUsers.size() - users.size(), users.size());
            }
        }
        if(mAdapter.getItemCount() == 0){
            mEmptyText.setVisibility(View.VISIBLE);
        } else {
            mEmptyText.setVisibility(View.GONE);
        }
    }

    public void gotReloadUsers(ArrayList<UserModel> users) {
        // Unlike gotUsers, no demo user is prepended here, and any existing adapter is discarded.
        mUsers = users;
        mAdapter = new MainListAdapter(getActivity(), this , mUsers);
        mList.setAdapter(mAdapter);

        // The old center-lock listener is removed first so that two of them are never attached to
        // the list at once.
        mList.removeOnScrollListener(listener);
        listener = new CenterLockListener(C.getScreenWidth()/2 ,C.MAIN_MODE);
        listener.setWidhtHeightAnimation(C.dpToPx(200 ,getActivity()) , C.dpToPx(200 , getActivity()));
        mList.addOnScrollListener(listener);
        mList.smoothScrollBy(3, 0);

        if(mAdapter.getItemCount() == 0){
            mEmptyText.setVisibility(View.VISIBLE);
        } else {
            mEmptyText.setVisibility(View.GONE);
        }
    }

    private void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        int targetPos;
        // If the first visible child sits at position 150 or later the target is 100, otherwise
        // 200; e.g. a first child at 40 scrolls toward 200.
        if(mList.getChildAdapterPosition(mList.getLayoutManager().getChildAt(0)) >= 150) {
            targetPos = 100;
        }
        else{
            targetPos = 200;
        }
        smoothScroller.setTargetPosition(targetPos);
        mList.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    public void likeUser(String id) {
        boolean found = false;
        int i = 0;
        // Only the first user with a matching id is marked; its index i is then used as the layout
        // position.
        for(UserModel mUser : mUsers){
            if(mUser.getUserId().equals(id)){
                found = true;
                mUser.setIsLiked("1");
                break;
            }
            i++;
        }
        if(found){
            // Off-screen rows return null, so only the model flag changes and the icon is left to
            // the next bind.
            View v = mManager.findViewByPosition(i);
            if(v != null) {
                ImageView likeButton = (ImageView) v.findViewById(R.id.like_button);
                likeButton.setImageDrawable(ContextCompat.getDrawable(getActivity() , R.drawable.like_icon_on));
            }
        }
    }

    public CenterLockListener getListener() {
        return listener;
    }

    public void disableRecyclerScrollScroll() {
        mManager.disableScroll();
    }

    public void enableRecyclerScrollScroll(){
        mManager.enableScroll();
    }

    public void setCenteredView(int pos) {
        // Throws a NullPointerException if called before the first delivery has created the
        // listener.
        listener.setCenteredView(mList , pos);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public void showTutorial() {
        // Does nothing when no child is laid out yet.
        if(mManager.getChildAt(0) != null) {
            mActivity().setTutorialShowing(true);
            // Highlights the for_intro view of the first child with a spotlight that cannot be
            // dismissed, so the user has to tap the target.
            TapTargetView.showFor(getActivity(), TapTarget.forView(mManager.getChildAt(0).findViewById(R.id.for_intro), getString(R.string.suggestions_tutorial_title), getString(R.string.suggestions_tutorial_description)).transparentTarget(true).cancelable(false).targetRadius(60),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            mActivity().setTutorialShowing(false);
                            // Opens the profile of whoever is at index 0; when the tutorial flag
                            // is set, that is the demo user inserted in gotUsers.
                            mActivity().addUserProfile(mUsers.get(0).getUserId());
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Events.screenEvent("screen_suggestions");
        // Only recolors the status bar when this fragment is the one in front, since resuming does
        // not mean it is visible in the activity.
        if(mActivity().getCurrentFragment() instanceof MainFragment) {
            mActivity().changeStatusBarColor(R.color.orange_gradient_end);
        }
    }

    private MainActivity mActivity() {
        return (MainActivity)getActivity();
    }

}
