/*
 * Shows a swipeable, zoomable gallery of pictures that opens at a chosen page. onCreate reads a
 * mode string and a start index from the arguments. onCreateView builds the picture list either
 * from the current user's uploaded photos (mode "me", which also reveals a top settings bar) or
 * from stored image URLs wrapped into models, then gives that list to the pager adapter. The
 * settings button opens a popup whose two actions use the picture at the pager's current position:
 * make it the profile picture, allowed only if it is moderated, or delete it, both handed to the
 * hosting MainActivity. The host must implement OnFragmentInteractionListener, or attaching
 * throws.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import sex.only.BarWindow;
import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.ZoomImagePagerAdapter;
import sex.only.mvp.models.PicturesModel;
import sex.only.mvp.models.UserModel;
import sex.only.views.MultiTouchViewPager;

public class ImagesViewpagerFragment extends Fragment {
    /**
     * Created anew on each onCreateView in the my-images mode; its buttons get their listeners
     * only when the settings button is clicked.
     */
    BarWindow popup;
    private ImageView mSettings;
    private RelativeLayout mTopBarLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the screen event is logged and the host's menu bar and keyboard
        // are hidden each time the gallery returns to the front.
        Events.screenEvent("screen_view_photo");
        mActivity().hideMenuBar();
        mActivity().hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Defaults to "" so that the equals check in onCreateView still works when no arguments were
     * set, and the gallery then falls back to stored URLs.
     */
    private String mode = "";
    private int goTo = 0;
    /**
     * Pager positions index straight into this list, and the adapter and both popup actions read
     * from it.
     */
    private ArrayList<PicturesModel> pictures = new ArrayList<>();

    private OnFragmentInteractionListener mListener;

    private MultiTouchViewPager mPager;
    private ZoomImagePagerAdapter mAdapter;
    private View v;


    /**
     * param1 is the mode, where "me" selects the user's own uploads; param2 is the page index to
     * open on.
     */
    public static ImagesViewpagerFragment newInstance(String param1, int param2) {
        ImagesViewpagerFragment fragment = new ImagesViewpagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }

    public ImagesViewpagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mode = getArguments().getString(ARG_PARAM1);
            goTo = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_images_viewpager, container, false);

        mPager = (MultiTouchViewPager) v.findViewById(R.id.pager);
        mSettings = (ImageView) v.findViewById(R.id.settings_button);
        mTopBarLayout = (RelativeLayout) v.findViewById(R.id.top_bar_layout);
        popup = new BarWindow(getActivity(), C.MODE_MY_IMAGES);
        // onCreateView can run again on the same instance while this field keeps its old items, so
        // it is emptied before it is refilled.
        pictures.clear();
        if(mode.equals("me")){
            UserModel me = SnappyCalls.getMe();
            mTopBarLayout.setVisibility(View.VISIBLE);
            // Points the field at the user's upload list rather than copying items into the list
            // that was cleared above.
            pictures = me.getUserPhotos().getUploadedPictures();
        }else{
            // Each URL becomes a model with only its normal URL and a mod status of "1"; no id is
            // set on these models.
            ArrayList<String> strings = SnappyCalls.getImageUrls();
            for(String s:strings){
                PicturesModel model = new PicturesModel();
                model.setNormal(s);
                model.setModStatus("1");
                pictures.add(model);
            }
        }
        mSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.showOnAnchor(mSettings, 2, 4);
                // setOnClickListener keeps one listener per view, so binding again on every click
                // replaces the earlier handlers rather than stacking them.
                popup.getContentView().findViewById(R.id.set_profile).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        // Moderation is read from a freshly loaded copy of the user's uploads,
                        // while the id comes from pictures; both use the same current index, so
                        // they must list the photos in the same order.
                        if(SnappyCalls.getMe().getUserPhotos().getUploadedPictures().get(mPager.getCurrentItem()).isModerated()){
                            mActivity().showProgress();
                            mActivity().getPresenter().changeProfilePic(pictures.get(mPager.getCurrentItem()).getId());
                        }else{
                            Toast.makeText(getContext(), R.string.unmoderated_Error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                popup.getContentView().findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        // Passes both the id and the normal URL of the picture now on screen to
                        // the activity, which performs the deletion.
                        mActivity().addDeleteImage(pictures.get(mPager.getCurrentItem()).getId(),pictures.get(mPager.getCurrentItem()).getNormal());
                    }
                });
            }
        });
        mAdapter = new ZoomImagePagerAdapter(getChildFragmentManager(), pictures);
        mPager.setAdapter(mAdapter);
        // Must follow setAdapter, since before it the pager has no pages to move to; ViewPager
        // clamps an index outside 0 to count minus 1.
        mPager.setCurrentItem(goTo);
        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast below needs the host to implement the listener, so any other host fails here
        // with a RuntimeException.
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
        // Cleared on detach, so onButtonPressed does nothing while no host is attached.
        mListener = null;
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
