/*
 * Confirms deleting one of my pictures. The url argument is only displayed, and the id argument is
 * what reaches the activity's presenter. Confirm sends the delete and then leaves through the
 * activity's back handling; cancel only leaves. The host must be a MainActivity that implements
 * the nested listener interface.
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
 * Asks to confirm deleting one of my photos. It closes itself at once, so that the result
 * (MainActivity.imageDeleted) reaches the screen underneath.
 */
public class DeletePhotoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These defaults stay only when no arguments bundle exists; a missing key stores null instead.
     */
    private String id = "";
    private String url = "";

    private OnFragmentInteractionListener mListener;
    private View v;
    private SimpleDraweeView mImage;
    private Button mDelete;
    private Button mCancel;

    public DeletePhotoFragment() {
        // Required empty public constructor
    }

    public static DeletePhotoFragment newInstance(String param1, String param2) {
        DeletePhotoFragment fragment = new DeletePhotoFragment();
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
            // The picture's id and url.
            id = getArguments().getString(ARG_PARAM1);
            url = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_delete_photo, container, false);
        mImage = (SimpleDraweeView) v.findViewById(R.id.photo_image);
        mDelete = (Button) v.findViewById(R.id.delete_button);
        mCancel = (Button) v.findViewById(R.id.cancel_button);

        // SimpleDraweeView parses the string as a Uri and loads it through Fresco.
        mImage.setImageURI(url);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the back step, so both mActivity calls happen while
                // the fragment is still attached. No progress indicator is shown here, unlike the
                // block and password screens.
                mActivity().getPresenter().deletePhoto(id);
                mActivity().onBackPressed();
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
        // Logged on each resume of this screen.
        Events.screenEvent(EventParams.SCREEN_DELETE_PHOTO);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
