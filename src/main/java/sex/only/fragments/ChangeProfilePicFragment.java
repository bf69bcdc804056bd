/*
 * Lists my uploaded pictures from the local store in a three-column grid and sends the picked
 * picture's id to the activity's presenter. The adapter receives the same list and this fragment,
 * tracks the selected position and calls showSetButton. The set button then reads the adapter's
 * selected index against that same list. The host must be a MainActivity that implements the
 * nested listener interface.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import sex.only.DB.SnappyCalls;
import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.ChangeProfilePicsAdapter;
import sex.only.mvp.models.PicturesModel;

/**
 * Grid of my uploaded pictures to pick the new profile picture from. The set button shows after
 * the first selection; MainActivity.changedProfilePhoto closes the screen.
 */
public class ChangeProfilePicFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;
    private RecyclerView mRecycler;
    private Button mSet;
    private ChangeProfilePicsAdapter mAdapter;
    private ArrayList<PicturesModel> mPhotos;

    public ChangeProfilePicFragment() {
        // Required empty public constructor
    }

    public static ChangeProfilePicFragment newInstance(String param1, String param2) {
        ChangeProfilePicFragment fragment = new ChangeProfilePicFragment();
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
        v = inflater.inflate(R.layout.fragment_change_profile_pic, container, false);
        mRecycler = (RecyclerView) v.findViewById(R.id.pictures_recycler);
        mSet = (Button) v.findViewById(R.id.set_button);

        // Read once per view creation, so pictures added while the screen is open do not appear
        // until the view is built again.
        mPhotos = SnappyCalls.getMe().getUserPhotos().getUploadedPictures();
        // The adapter and the set handler share this one list instance, so the adapter's positions
        // index it directly.
        mAdapter = new ChangeProfilePicsAdapter(getActivity(), this, mPhotos);
        // Three columns, so seven pictures fill rows of 3, 3 and 1.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecycler.setAdapter(mAdapter);

        mSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().showProgress();
                // The selected position must index mPhotos unchanged; for example, selection 4
                // sends the id of the fifth uploaded picture. Progress is shown before the request
                // goes out.
                mActivity().getPresenter().changeProfilePic(mPhotos.get(mAdapter.getSelectedImage()).getId());
            }
        });
        return v;
    }

    /**
     * Called by the adapter on the first selection.
     */
    public void showSetButton() {
        // mSet is assigned in onCreateView, so this must only be called once the view exists.
        mSet.setVisibility(View.VISIBLE);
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
        // Logged on each resume, so returning to this screen logs it again.
        Events.screenEvent(EventParams.SCREEN_CHANGE_PROFILE_PIC);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
