/*
 * Shows a popup that promotes one in-app purchase and offers either to open the purchase screen or
 * to dismiss. The type string comes from the first fragment argument in onCreate, and it chooses
 * the title, description and image in onCreateView. It is logged with the screen event in onResume
 * and passed to MainActivity when the user goes on to upgrades. The host must be a MainActivity
 * that implements OnFragmentInteractionListener.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;

public class UpgradePopupFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;
    /**
     * type starts empty, so if there are no arguments the switch below matches no case and the
     * layout's default texts and image stay.
     */
    private String mParam1, type = "";
    private String mParam2;
    private TextView mTitle;
    private TextView mDescription;
    private TextView mNotNowText;
    private RelativeLayout mGoToUpgradesLayout;
    private ImageView mInAppImage;
    private View v;

    public static UpgradePopupFragment newInstance(String param1, String param2) {
        UpgradePopupFragment fragment = new UpgradePopupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Logs the screen view tagged with the purchase type, so each kind of upgrade prompt can be
     * counted on its own.
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String,String> map = new HashMap<>();
        map.put("in_app_type",type);
        Events.screenEvent("screen_take_me_to_upgrades",map);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The first argument is stored as the purchase type, not in mParam1.
            type = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_upgrade_popup, container, false);
        mTitle = (TextView) v.findViewById(R.id.title);
        mDescription = (TextView) v.findViewById(R.id.description_text);
        mNotNowText = (TextView) v.findViewById(R.id.not_now_text);
        mGoToUpgradesLayout = (RelativeLayout) v.findViewById(R.id.go_to_upgrades_button);
        mInAppImage = (ImageView) v.findViewById(R.id.in_app_image);
        // Matching is exact and case-sensitive, so "Flash" or any unlisted value leaves the views
        // as inflated. The flash, spy and voice cases blank the description, while video and
        // premium use string resources.
        switch (type){
            case "flash":
                mTitle.setText("Snaps");
                mDescription.setText("");
                mInAppImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.flash_pics));
                break;
            case "spy":
                mTitle.setText("Spy");
                mDescription.setText("");
                mInAppImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.spy));
                break;
            case "voice":
                mTitle.setText("Voice Messages");
                mDescription.setText("");
                mInAppImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.voice_messages));
                break;
            case "video":
                mTitle.setText("Video Call");
                mDescription.setText(R.string.video_call_message);
                mInAppImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chat));
                break;
            case "premium":
                mTitle.setText(R.string.long_shot);
                mDescription.setText(R.string.too_far_message);
                mInAppImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.premium_chat));
                break;
        }

        mGoToUpgradesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Passes the same type on, so the purchase screen opens for the product that
                    // was promoted.
                    mActivity().closePopupAndAddInApps(type);
            }
        });
        mNotNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing goes through the host's back handling, so it leaves the same way a
                // hardware back press would.
                getActivity().onBackPressed();
            }
        });
        return v;
    }
    /**
     * Casts on every call; a host that is not a MainActivity throws ClassCastException when the
     * upgrade button is tapped.
     */
    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time when the host does not implement the listener.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
