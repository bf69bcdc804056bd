/*
 * Shows a paged list of either likes or connections, chosen by a mode argument. onCreateView
 * inflates the layout only once and asks the host's presenter for page 1, and the results come
 * back through gotLikes or gotConnections. The first result builds the animated adapter and the
 * endless-scroll listener, hides the progress indicator and sets the user's stored unread counter
 * to "0". Later results are appended as further pages. Because v and mAdapter stay on the
 * instance, the list, adapter and scroll listener are each set up once per fragment.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.ActionsAdapter;
import sex.only.listeners.EndlessRecyclerOnScrollListener;
import sex.only.mvp.models.ActionModel;
import sex.only.mvp.models.UserModel;

public class LikesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Must be "likes" or "connections"; onCreateView and onResume call equals on it, so a fragment
     * built without arguments throws a NullPointerException there.
     */
    private String mMode;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private RecyclerView mList;
    private ActionsAdapter mAdapter;
    private LinearLayoutManager mManager;
    private TextView mTitle, mEmptyText;

    private ArrayList<ActionModel> mConnections, mLikes;
    private View v;

    public static LikesFragment newInstance(String param1, String param2) {
        LikesFragment fragment = new LikesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public LikesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the view inflated earlier, so the list is loaded only once
        if (v != null) {
            return v;
        } else {
            v = inflater.inflate(R.layout.fragment_likes, container, false);
            mList = (RecyclerView) v.findViewById(R.id.list);
            mTitle = (TextView) v.findViewById(R.id.title);
            mEmptyText = (TextView) v.findViewById(R.id.empty_text);
            mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mList.setLayoutManager(mManager);
            // Pages are numbered from 1. A mode other than these two starts no load and leaves the
            // list empty.
            if (mMode.equals("likes")) {
                mActivity().showProgress();
                mActivity().getPresenter().getLikes(1);
            } else if (mMode.equals("connections")) {
                mActivity().showProgress();
                // Only the connections mode sets the title; likes keeps whatever text the layout
                // defines.
                mTitle.setText(mActivity().getString(R.string.connections));
                mActivity().getPresenter().getConnections(1);
            }
            return v;
        }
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
    public void onResume() {
        super.onResume();
        // The screen event follows the mode, and the host's menu bar and status bar color are set
        // again on every resume.
        if (mMode.equals("likes")){
            Events.screenEvent("screen_likes");
        }else if(mMode.equals("connections")){
            Events.screenEvent("screen_connections");
        }
        mActivity().hideMenuBar();
        mActivity().changeStatusBarColor(R.color.likes_bar_blue);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void gotConnections(ArrayList<ActionModel> connections) {
        // The first page creates the adapter, so this null check tells a first load apart from
        // later pages requested by the scroll listener.
        if (mAdapter == null) {
            mConnections = connections;
            mAdapter = new ActionsAdapter(getActivity(), mConnections);
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mAdapter);
            // The base adapter is wrapped twice, in a fade and then a slide-in animation, and the
            // outer wrapper is the one given to the list.
            SlideInBottomAnimationAdapter alphaSlideInAdapter = new SlideInBottomAnimationAdapter(alphaAdapter);
            alphaAdapter.setStartPosition(4);
            mList.setAdapter(alphaSlideInAdapter);
            // Registered only on the first page; each page it asks for is requested from the
            // presenter and comes back here through the else branch.
            mList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mManager) {
                @Override
                public void onLoadMore(int current_page) {
                    mActivity().getPresenter().getConnections(current_page);
                }
            });
            mActivity().hideProgress();
            // Resets the unread connections counter in the local store once the first page is on
            // screen.
            UserModel me = SnappyCalls.getMe();
            me.setUnreadConnections("0");
            SnappyCalls.saveMe(me);
        } else {
            // Appends to mConnections, the list that was given to the adapter. The range starts at
            // the first new index: with 20 items and 10 added, the size is 30 and positions 20 to
            // 29 are notified.
            mConnections.addAll(connections);
            mAdapter.notifyItemRangeChanged(mConnections.size() - connections.size(),
                    connections.size());
        }
        // Checked after both branches, so an empty first page shows the message and any later
        // non-empty page hides it.
        if (mAdapter.getItemCount() == 0) {
            mEmptyText.setText(getString(R.string.empty_connection_message));
            mEmptyText.setVisibility(View.VISIBLE);
        } else
            mEmptyText.setVisibility(View.GONE);
    }

    public void gotLikes(ArrayList<ActionModel> likes) {
        // Follows the same flow as gotConnections, but it requests likes pages and resets the
        // unread spy counter; mAdapter is shared, so only one mode's results can be shown per
        // fragment.
        if (mAdapter == null) {
            mLikes = likes;
            mAdapter = new ActionsAdapter(getActivity(), mLikes);
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mAdapter);
            SlideInBottomAnimationAdapter alphaSlideInAdapter = new SlideInBottomAnimationAdapter(alphaAdapter);
            alphaAdapter.setStartPosition(4);
            mList.setAdapter(alphaSlideInAdapter);
            mList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mManager) {
                @Override
                public void onLoadMore(int current_page) {
                    mActivity().getPresenter().getLikes(current_page);
                }
            });
            mActivity().hideProgress();
            UserModel me = SnappyCalls.getMe();
            me.setUnreadSpy("0");
            SnappyCalls.saveMe(me);
        } else {
            // Worked example: 15 likes plus 15 more gives a size of 30, so the notified range
            // starts at 15 and covers 15 items.
            mLikes.addAll(likes);
            mAdapter.notifyItemRangeChanged(mLikes.size() - likes.size(),
                    likes.size());
        }
        // An empty likes list shows its own message text; a non-empty list hides the message.
        if (mAdapter.getItemCount() == 0) {
            mEmptyText.setText(getString(R.string.empty_spy_message));
            mEmptyText.setVisibility(View.VISIBLE);
        } else
            mEmptyText.setVisibility(View.GONE);
    }

    private MainActivity mActivity() {
        // The host must be a MainActivity, since its presenter, progress indicator and bar
        // controls are reached through this cast.
        return (MainActivity) getActivity();
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
