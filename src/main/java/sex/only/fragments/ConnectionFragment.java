/*
 * Shows a match overlay with my profile thumb, taken from the local store, and the other user's
 * image and name, taken from the three arguments. The close button only removes the overlay
 * through the activity. Chat also removes it and then opens the messages for the user. Profile
 * first checks the activity's back stack for that user's profile: if found, it returns to it;
 * otherwise it removes the overlay and opens a new profile.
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

import com.facebook.drawee.view.SimpleDraweeView;

import sex.only.DB.SnappyCalls;
import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * New connection overlay (both users liked each other): my picture and the other user's, with
 * chat, profile and close. It is shown without a back stack entry, so it always leaves through
 * MainActivity.removeConnectionFragment.
 */
public class ConnectionFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The three keys must match the order used by newInstance and onCreate: id, then image, then
     * name.
     */
    private static final String ARG_PARAM3 = "param3";

    /**
     * These defaults stay only when no arguments bundle exists; a missing key stores null instead.
     */
    private String userId = "";
    private String userImage = "";
    private String username = "";

    private OnFragmentInteractionListener mListener;
    private View v;
    private SimpleDraweeView mMyImage;
    private SimpleDraweeView mUserImage;
    private TextView mText;
    private Button mChat;
    private Button mProfile;
    private Button mClose;

    public ConnectionFragment() {
        // Required empty public constructor
    }

    public static ConnectionFragment newInstance(String userId, String userImage, String username) {
        ConnectionFragment fragment = new ConnectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, userId);
        args.putString(ARG_PARAM2, userImage);
        args.putString(ARG_PARAM3, username);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString(ARG_PARAM1);
            userImage = getArguments().getString(ARG_PARAM2);
            username = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_connection, container, false);
        mMyImage = (SimpleDraweeView) v.findViewById(R.id.my_image);
        mUserImage = (SimpleDraweeView) v.findViewById(R.id.user_image);
        mText = (TextView) v.findViewById(R.id.connection_text);
        mChat = (Button) v.findViewById(R.id.chat_button);
        mProfile = (Button) v.findViewById(R.id.profile_button);
        mClose = (Button) v.findViewById(R.id.close_button);

        // My thumb comes from the locally stored user each time the view is built, not from the
        // arguments.
        mMyImage.setImageURI(SnappyCalls.getMe().getUserPhotos().getProfilePic().getThumb());
        mUserImage.setImageURI(userImage);
        // The name is put into the localized connection_message format string.
        mText.setText(getString(R.string.connection_message, username));

        // The overlay is removed before the next screen replaces container2, so that popping that
        // screen does not bring the overlay back.
        mChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the overlay detaches this fragment, so the activity is kept first.
                MainActivity activity = mActivity();
                activity.removeConnectionFragment();
                // Both the user id and the name are passed on to the messages screen.
                activity.addSubMessages(userId, username);
            }
        });
        mProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back stack is checked by user id. If a match is found, this branch does not
                // call removeConnectionFragment itself and relies on the back step to drop the
                // overlay.
                if (mActivity().hasUserProfileInBackStack(userId)) {
                    // Back from the overlay removes it and shows that profile again.
                    mActivity().backToUserProfile();
                } else {
                    // This branch removes the overlay and opens the profile in the same order as
                    // the chat button, for the same reason.
                    MainActivity activity = mActivity();
                    activity.removeConnectionFragment();
                    activity.addUserProfile(userId);
                }
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only removes the overlay, leaving the screen that was underneath as it
                // was.
                mActivity().removeConnectionFragment();
            }
        });
        return v;
    }

    /**
     * Valid only while attached, because getActivity returns null outside onAttach..onDetach.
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
        // Logged on each resume of the overlay.
        Events.screenEvent(EventParams.SCREEN_CONNECTION);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
