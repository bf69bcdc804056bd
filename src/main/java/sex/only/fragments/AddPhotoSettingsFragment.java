/*
 * Shows a small popup offering two photo sources, placed under an anchor passed as the first
 * argument, and hands each choice to the hosting MainActivity. onCreate reads the anchor string.
 * onCreateView inflates the layout, wires the three click targets and, only when the anchor splits
 * into exactly three parts, posts a placement step that runs after layout. The side menu is
 * disabled while the popup is resumed and enabled again when it stops. The host must be a
 * MainActivity that also implements the nested listener interface.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * Popup under the pencil button of my profile: add a photo from the camera or gallery, or from
 * Facebook. The first argument is the button's "x|y|height" in window coordinates.
 */
public class AddPhotoSettingsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Starts empty so that no arguments bundle means no anchor; getString can still store null
     * here, which the split below allows for.
     */
    private String position = "";
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;
    private FrameLayout mLayout;
    private LinearLayout mPopup;
    private Button mCamera;
    private Button mFacebook;

    public AddPhotoSettingsFragment() {
        // Required empty public constructor
    }

    public static AddPhotoSettingsFragment newInstance(String param1, String param2) {
        AddPhotoSettingsFragment fragment = new AddPhotoSettingsFragment();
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
            position = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_add_photo_settings, container, false);
        mLayout = (FrameLayout) v.findViewById(R.id.layout);
        mPopup = (LinearLayout) v.findViewById(R.id.popup_layout);
        mCamera = (Button) v.findViewById(R.id.camera_gallery_button);
        mFacebook = (Button) v.findViewById(R.id.facebook_button);

        // The pipe is escaped because split takes a regex; for example "40|300|96" gives three
        // parts, while any other count leaves the popup where the layout puts it.
        final String[] anchor = position == null ? new String[0] : position.split("\\|");
        if (anchor.length == 3) {
            // Placed once laid out: below the button, starting at its x, kept inside the screen.
            v.post(new Runnable() {
                @Override
                public void run() {
                    // The anchor is in window coordinates, so the root's own window offset is
                    // subtracted to get coordinates inside this view.
                    int[] origin = new int[2];
                    v.getLocationInWindow(origin);
                    // Worked example: anchor "40|300|96" with the root at window (0, 80) gives x =
                    // 40 and y = 300 + 96 - 80 = 316, the button's bottom edge. A part that is not
                    // an integer makes parseInt throw here, inside the posted task.
                    int x = Integer.parseInt(anchor[0]) - origin[0];
                    int y = Integer.parseInt(anchor[1]) + Integer.parseInt(anchor[2]) - origin[1];
                    // x is clamped to 0..rootWidth - popupWidth, for example root 1080, popup 400,
                    // x 900 becomes 680; if the popup is wider than the root, max makes it 0.
                    mPopup.setX(Math.max(0, Math.min(x, v.getWidth() - mPopup.getWidth())));
                    // Only the top is held at zero or more; the bottom edge is not limited.
                    mPopup.setY(Math.max(0, y));
                }
            });
        }

        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().uploadPhoto(AddPhotoSettingsFragment.this);
            }
        });
        mFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().uploadFromFacebook(AddPhotoSettingsFragment.this);
            }
        });
        // A tap outside the popup acts as Back.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            // Attaching to a host without the interface fails at once, before any view is created.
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
        // Runs on every resume, so the menu is disabled again whenever the popup comes back to the
        // front.
        mActivity().disableMenu();
        Events.screenEvent(EventParams.SCREEN_PHOTO_SETTINGS);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onResume above; it runs on stop and not on pause, so a pause alone leaves
        // the menu disabled.
        mActivity().enableMenu();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
