/*
 * Shows the inbox as a vertical RecyclerView fed by pages that the host's presenter loads and
 * hands back through gotMessages. onCreateView asks for page 1 and installs an endless-scroll
 * listener that asks for page 2, 3 and so on. gotMessages either builds the adapter around the
 * first page or appends later ones to the same list. It uses mList, so replies must come after
 * onCreateView has set it. onResume logs the screen, stores a zero unread count on the saved user
 * and hides both settings badges.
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

import java.util.ArrayList;

import sex.only.DB.SnappyCalls;
import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.VanderboxMessagesAdapter;
import sex.only.listeners.EndlessRecyclerOnScrollListener;
import sex.only.mvp.models.UserModel;
import sex.only.mvp.models.VanderboxMessageModel;

/**
 * The inbox of system messages, one page at a time through the host's presenter. Opening it
 * marks them all read and clears the settings badges.
 */
public class VanderboxMessagesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;
    private RecyclerView mList;
    private LinearLayoutManager mManager;
    private VanderboxMessagesAdapter mAdapter;
    private ArrayList<VanderboxMessageModel> mMessages;

    public VanderboxMessagesFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments Bundle survives recreation through the empty constructor, which plain fields
     * would not.
     */
    public static VanderboxMessagesFragment newInstance(String param1, String param2) {
        VanderboxMessagesFragment fragment = new VanderboxMessagesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without newInstance there are no arguments and both strings stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_vanderbox_messages, container, false);
        mList = (RecyclerView) v.findViewById(R.id.list);
        mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mManager);
        // A new view starts again from the first page.
        mAdapter = null;
        // Pages go to the presenter as decimal strings; page 1 is asked for here because the
        // scroll listener starts counting at 2.
        mActivity().getPresenter().getVanderboxMessages("1");
        // A new listener is made for each view, so its page count restarts together with mAdapter.
        mList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mManager) {
            @Override
            public void onLoadMore(int current_page) {
                mActivity().getPresenter().getVanderboxMessages(String.valueOf(current_page));
            }
        });
        return v;
    }

    /**
     * The first page becomes the list; later pages are appended to it.
     */
    public void gotMessages(ArrayList<VanderboxMessageModel> messages) {
        // A null mAdapter marks the first reply after a new view, and whichever reply comes first
        // then becomes the whole list.
        if (mAdapter == null) {
            // The list passed in is kept and grown in place by later pages, so mMessages and the
            // adapter share one list.
            mMessages = messages;
            mAdapter = new VanderboxMessagesAdapter(getActivity(), mMessages);
            mList.setAdapter(mAdapter);
        } else {
            // Example: with 20 rows shown and a page of 10 arriving, start is 20 and rows 20 to 29
            // are inserted, so only those bind. An empty page inserts nothing.
            int start = mMessages.size();
            mMessages.addAll(messages);
            mAdapter.notifyItemRangeInserted(start, messages.size());
        }
    }

    /**
     * Throws ClassCastException under any other host, and is null while the fragment is detached.
     */
    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener fails immediately with a RuntimeException.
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

    @Override
    public void onResume() {
        super.onResume();
        Events.screenEvent(EventParams.SCREEN_VANDERBOX_MESSAGES);
        // Marks everything read by storing an unread count of "0" on the saved user. This runs on
        // every resume, whether or not a page has loaded yet.
        UserModel me = SnappyCalls.getMe();
        me.setUnreadVBMessages("0");
        SnappyCalls.saveMe(me);
        // Both hideSettingsBadge and hideSettingsBadgeFromSettings are called, so neither badge
        // stays up once the count is zero.
        mActivity().hideSettingsBadge();
        mActivity().hideSettingsBadgeFromSettings();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
