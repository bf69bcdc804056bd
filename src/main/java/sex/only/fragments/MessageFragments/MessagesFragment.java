/*
 * Shows the user's conversations as a paged list and keeps that list in step with later events.
 * The root view is inflated only once per instance. On that first inflation the host activity's
 * presenter is asked for page "1", and a scroll listener asks for each further page.
 * gotConversations takes each page of results: it builds the adapter on the first call and appends
 * on later calls. deleteConversation, newMessage and setConversationRead change the same
 * mConversations list the adapter was built with, and then tell the adapter which positions moved.
 * When the list is empty, one of three stock messages is picked at random and shown.
 */
package sex.only.fragments.MessageFragments;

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
import java.util.Random;

import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.MessagesAdapter;
import sex.only.listeners.EndlessRecyclerOnScrollListener;
import sex.only.mvp.models.ConversationModel;
import sex.only.mvp.models.MessageModel;

public class MessagesFragment extends Fragment {
    /**
     * Argument keys, written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Cached root view; onCreateView returns it when set, so the loaded list and adapter survive
     * the view being requested again.
     */
    private View v;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    private TextView mEmptyMessages;

    private MessagesAdapter mAdapter;
    private RecyclerView mList;

    /**
     * The same list object is handed to MessagesAdapter, so changes made here appear once the
     * matching notify call is made.
     */
    private ArrayList<ConversationModel> mConversations;

    Random r = new Random();
    /**
     * Filled with three string resources on the first onCreateView; one is picked at random when
     * the list is empty.
     */
    private ArrayList<String> emptyMessages = new ArrayList<>();

    private LinearLayoutManager mManager;

    public MessagesFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MessagesFragment.
     */
    public static MessagesFragment newInstance(String param1, String param2) {
        MessagesFragment fragment = new MessagesFragment();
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
        if (v != null) {
            return v;
        }

        v = inflater.inflate(R.layout.fragment_messages, container, false);

        mList = (RecyclerView) v.findViewById(R.id.list);

        mEmptyMessages = (TextView) v.findViewById(R.id.empty_text);

        emptyMessages.add(getString(R.string.empty_messages_message1));
        emptyMessages.add(getString(R.string.empty_messages_message2));
        emptyMessages.add(getString(R.string.empty_messages_message3));

        // Page numbers go to the presenter as strings, starting at "1".
        mActivity().getPresenter().getConversations("1");

        mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mManager);

        mList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mManager) {
            @Override
            public void onLoadMore(int current_page) {
                // current_page comes from the listener and is passed on unchanged as the page to
                // fetch.
                mActivity().getPresenter().getConversations(String.valueOf(current_page));
            }
        });

        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Events.screenEvent("screen_messages");
        mActivity().hideMenuBar();
        mActivity().changeStatusBarColor(R.color.mov_bar);
        mActivity().hideMessagesNotification();

        // A reused view gets the existing adapter set again, so rows already loaded show without a
        // new request; before the first page arrives there is nothing to set.
        if (mAdapter != null) {
            mList.setAdapter(mAdapter);
        }
    }

    public void gotConversations(ArrayList<ConversationModel> conversations) {
        // On the first page the received list itself becomes mConversations and the adapter's
        // backing list.
        if (mAdapter == null) {
            mConversations = conversations;
            mAdapter = new MessagesAdapter(getActivity(), mConversations);
            mList.setAdapter(mAdapter);
        } else {
            mConversations.addAll(conversations);
            // The inserted range starts at the old size: with 20 rows and 10 new ones, the size
            // becomes 30, so positions 20 to 29 are reported.
            mAdapter.notifyItemRangeInserted(mConversations.size() - conversations.size(), conversations.size());
        }

        // Checked after both branches, so a first page with zero items shows an empty-state
        // message.
        if (mAdapter.getItemCount() == 0) {
            // With three strings, nextInt(3) yields 0, 1 or 2.
            mEmptyMessages.setText(emptyMessages.get(r.nextInt(emptyMessages.size())));
            mEmptyMessages.setVisibility(View.VISIBLE);
        } else {
            mEmptyMessages.setVisibility(View.GONE);
        }
    }

    public void deleteConversation(String id) {
        // i starts at -1 and is incremented before each comparison, so on a match it equals the
        // matching index; with no match nothing is removed.
        int i = -1;
        boolean found = false;
        for (ConversationModel model : mConversations) {
            i++;
            if (model.getConversationId().equals(id)) {
                found = true;
                break;
            }
        }

        if (found) {
            mConversations.remove(i);
            mAdapter.notifyItemRemoved(i);
        }
    }

    public void newMessage(MessageModel message) {

        // Messages arriving before the first page has loaded are dropped, because there is no list
        // or adapter yet.
        if (mConversations != null) {
            int i = 0;
            boolean found = false;
            for (ConversationModel mConversation : mConversations) {
                if (mConversation.getConversationId().equals(message.getConversationId())) {
                    found = true;
                    break;
                }
                i++;
            }

            if (found) {
                // A known conversation is taken out, updated with the message's text, date and
                // read flag, and reinserted at the top.
                ConversationModel toChange = mConversations.remove(i);
                toChange.setPreview(message.getText());
                toChange.setDate(message.getDate());
                toChange.setIsRead(message.getIsRead());
                mConversations.add(0, toChange);
                mAdapter.notifyItemRemoved(i);
                mAdapter.notifyItemInserted(0);
                // The full refresh follows the two precise notifications, so every row is rebound,
                // not only the moved one.
                mAdapter.notifyDataSetChanged();
            } else {

                // An unknown conversation id becomes a new row at the top, built from the
                // message's own fields.
                ConversationModel toAdd = new ConversationModel();
                toAdd.setPreview(message.getText());
                toAdd.setDate(message.getDate());
                toAdd.setConversationId(message.getConversationId());
                toAdd.setIsRead(message.getIsRead());
                toAdd.setUserId(message.getUserId());
                toAdd.setUsername(message.getUsername());
                toAdd.setThumbnail(message.getThumb());

                mConversations.add(0, toAdd);
                mAdapter.notifyItemInserted(0);
                // The list now has at least one row, so the empty-state text is hidden.
                mEmptyMessages.setVisibility(View.GONE);
            }
        }
    }

    private MainActivity mActivity() {
        // The cast throws a ClassCastException if the host activity is not a MainActivity.
        return ((MainActivity) getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws at once.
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

    /**
     * Marks the matching conversation as read with the string "1" and redraws only that row; an
     * unknown id or an unloaded list changes nothing.
     */
    public void setConversationRead(String cid) {
        if (mConversations != null) {
            int i = 0;
            boolean found = false;
            for (ConversationModel mConversation : mConversations) {
                if (mConversation.getConversationId().equals(cid)) {
                    found = true;
                    break;
                }
                i++;
            }

            if (found) {
                mConversations.get(i).setIsRead("1");
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
