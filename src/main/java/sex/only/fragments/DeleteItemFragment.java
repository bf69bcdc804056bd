/*
 * One confirm dialog serves two kinds of delete, chosen by the mode argument. Only the exact
 * string "deleteMessage" selects a message; any other value, including null or empty, is treated
 * as a conversation. That one test sets the question text, the presenter call and the screen event
 * name, so the three always agree. Confirm sends the request and then leaves through back
 * handling, while cancel only leaves.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * Asks to confirm deleting a message ("deleteMessage", the message id) or a conversation
 * ("deleteConversation", the conversation id). On confirm it closes at once, so the result of the
 * request reaches the thread or the list, which must be the current screen by then.
 */
public class DeleteItemFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Only this mode string is ever compared; no other value is checked.
     */
    private static final String DELETE_MESSAGE = "deleteMessage";

    /**
     * These defaults stay only when no arguments bundle exists; a missing key stores null instead.
     */
    private String mode = "";
    private String id = "";

    private OnFragmentInteractionListener mListener;
    private View v;
    private TextView mMessage;
    private Button mDelete;
    private Button mCancel;

    public DeleteItemFragment() {
        // Required empty public constructor
    }

    public static DeleteItemFragment newInstance(String param1, String param2) {
        DeleteItemFragment fragment = new DeleteItemFragment();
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
            mode = getArguments().getString(ARG_PARAM1);
            id = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_delete_item, container, false);
        mMessage = (TextView) v.findViewById(R.id.message_text);
        mDelete = (Button) v.findViewById(R.id.delete_button);
        mCancel = (Button) v.findViewById(R.id.cancel_button);

        // The constant comes first in equals, so a null mode does not throw and gives the
        // conversation text.
        mMessage.setText(DELETE_MESSAGE.equals(mode) ? R.string.delete_item_message_question
                : R.string.delete_item_conversation_question);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One activity reference is used for both the request and the close that follows.
                MainActivity activity = mActivity();
                // The same id argument means a message id in this branch and a conversation id in
                // the other.
                if (DELETE_MESSAGE.equals(mode)) {
                    activity.getPresenter().deleteMessage(id);
                } else {
                    activity.getPresenter().deleteConversation(id);
                }
                // The reply comes later on the main thread, after this popup is gone.
                activity.onBackPressed();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing and takes the same path as the device Back button.
                mActivity().onBackPressed();
            }
        });
        return v;
    }

    /**
     * Valid only while attached, because getActivity returns null before onAttach and after
     * onDetach.
     */
    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // A host without the interface fails here, at attach time.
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
        // Uses the same mode test as the text and the delete call, and is logged on each resume.
        Events.screenEvent(DELETE_MESSAGE.equals(mode) ? EventParams.SCREEN_DELETE_MESSAGE
                : EventParams.SCREEN_DELETE_CONVERSATION);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
