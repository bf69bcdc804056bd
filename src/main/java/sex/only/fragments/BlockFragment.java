/*
 * Confirms blocking another user, whose id and picture url arrive as the two arguments. The block
 * button shows the activity's progress indicator and passes the id to the activity's presenter; it
 * does not close the fragment itself. Cancel leaves through the activity's back handling. The host
 * must be a MainActivity that implements the nested listener interface.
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

import com.facebook.drawee.view.SimpleDraweeView;

import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * Asks to confirm blocking a user, showing the user's thumb. It stays open until the block result
 * (MainActivity.presentReport) closes it.
 */
public class BlockFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These defaults stay only when no arguments bundle exists; a missing key stores null instead.
     */
    private String userId = "";
    private String image = "";

    private OnFragmentInteractionListener mListener;
    private View v;
    private SimpleDraweeView mUserImage;
    private Button mBlock;
    private Button mCancel;

    public BlockFragment() {
        // Required empty public constructor
    }

    public static BlockFragment newInstance(String param1, String param2) {
        BlockFragment fragment = new BlockFragment();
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
            // The user's id and the thumb of the user's profile picture.
            userId = getArguments().getString(ARG_PARAM1);
            image = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_block, container, false);
        mUserImage = (SimpleDraweeView) v.findViewById(R.id.user_image);
        mBlock = (Button) v.findViewById(R.id.block_button);
        mCancel = (Button) v.findViewById(R.id.cancel_button);

        // SimpleDraweeView parses the string as a Uri and loads it through Fresco.
        mUserImage.setImageURI(image);
        mBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress goes up before the request so that it covers the wait for the reply.
                mActivity().showProgress();
                // Only the id is sent; the image argument is used for display alone.
                mActivity().getPresenter().blockUser(userId);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel takes the same path as the device Back button.
                mActivity().onBackPressed();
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
        // Logged on each resume, not once per creation, so returning to this screen logs it again.
        Events.screenEvent(EventParams.SCREEN_USER_BLOCK);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
