package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ProfileSettingsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ProfileSettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProfileSettingsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RelativeLayout mFavorite;
    private RelativeLayout mBlock;
    private RelativeLayout mReport;
    private View v;
    /**
     * getString returns null when the argument is absent, which replaces this default. That is why
     * the parse below checks for null.
     */
    private String flags = "";
    private LinearLayout mLayout;
    private TextView mFavoritesText;
    private TextView mBlockText;

    public ProfileSettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileSettingsFragment.
     */
    public static ProfileSettingsFragment newInstance(String param1, String param2) {
        ProfileSettingsFragment fragment = new ProfileSettingsFragment();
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
            // The second argument carries the "favorite|blocked" flag string.
            flags = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_profile_settings, container, false);
        mFavorite = (RelativeLayout)v.findViewById(R.id.favorite_layout);
        mBlock = (RelativeLayout)v.findViewById(R.id.block_layout);
        mReport = (RelativeLayout)v.findViewById(R.id.report_layout);
        mFavoritesText = (TextView)v.findViewById(R.id.favorite_text);
        mBlockText = (TextView)v.findViewById(R.id.block_text);
        mLayout = (LinearLayout)v.findViewById(R.id.layout);

        // flags are "favorite|blocked", each "1" when set
        if(flags!=null && !flags.isEmpty()) {
            // split takes a regex, so the pipe is escaped; a bare "|" would split between every
            // character. Trailing empty parts are dropped, so "1|" gives ["1"] and "|1" gives ["",
            // "1"].
            String[] flagsArr = flags.split("\\|");
            // An empty part leaves the layout's default label unchanged.
            if (!flagsArr[0].isEmpty()) {
                if (flagsArr[0].equals("1")) {
                    mFavoritesText.setText(getString(R.string.unfavorite));
                } else {
                    mFavoritesText.setText(getString(R.string.favorite));
                }
            }
            // The length check covers input with no blocked part, such as "1" or "1|".
            if (flagsArr.length > 1 && !flagsArr[1].isEmpty()) {
                if (flagsArr[1].equals("1")) {
                    mBlockText.setText(getString(R.string.unblock));
                } else {
                    mBlockText.setText(getString(R.string.block_user));
                }
            }
        }

        mFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action passes this fragment so the activity can act on it.
                mActivity().favoriteUser(ProfileSettingsFragment.this);
            }
        });
        mBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().blockUser(ProfileSettingsFragment.this);
            }
        });

        mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().reportUser(ProfileSettingsFragment.this);
            }
        });

        // A tap on the surrounding layout acts as Back. Taps on the three rows are handled by
        // their own listeners.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().onBackPressed();
            }
        });

        return v;
    }

    private MainActivity mActivity() {
        return (MainActivity)(getActivity());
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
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

    @Override
    public void onResume() {
        super.onResume();
        // The menu is disabled from resume until stop, not pause, so it stays off while this
        // screen is only partly hidden.
        mActivity().disableMenu();
        Events.screenEvent("screen_profile_settings");
    }
    @Override
    public void onStop() {
        super.onStop();
        mActivity().enableMenu();
    }
}
