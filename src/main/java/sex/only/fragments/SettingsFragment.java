/*
 * Shows the user's account settings and carries their switch states back to the server when the
 * screen stops. onCreateView reads the current user from SnappyCalls and the tutorial flags from
 * shared preferences, fills in the three switches, and wires each row to a MainActivity screen.
 * onStop calls willbackPress, which sends the notification and show-me states through the
 * activity's presenter unless sign-out was tapped. The host must be a MainActivity that also
 * implements OnFragmentInteractionListener, because mActivity casts it and onAttach checks it.
 */
package sex.only.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.mvp.models.UserModel;

/**
 * Uses the empty-constructor plus newInstance pattern so the framework can recreate the fragment
 * and restore its arguments.
 */
public class SettingsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private LinearLayout mSignOutLayout;
    private SwitchButton mNotificationsSwitch, mShowMeSwitch, mTutorialSwitch;
    private LinearLayout mUpgradeLayout, mChangePassLayout;
    private SharedPreferences mShared;
    private LinearLayout mSupportLayout;
    private LinearLayout mMessagesLayout;
    private RelativeLayout mMessagesNotification;
    private TextView mMessagesNotificationText;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private UserModel mUser;
    private View v;

    /**
     * Restyles the shared activity chrome and logs a screen view each time this screen comes back
     * to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity().changeStatusBarColor(R.color.likes_bar_blue);
        mActivity().showMenuBar();
        Events.screenEvent("screen_settings");
    }

    /**
     * Pushing settings here, not on a back-press hook, means they are sent whenever the fragment
     * leaves view, including when the app goes to the background.
     */
    @Override
    public void onStop() {
        super.onStop();
        willbackPress();
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go in a Bundle so they survive recreation; onCreate reads them back under the same
     * keys.
     */
    public static SettingsFragment newInstance(String param1, String param2) {
        SettingsFragment fragment = new SettingsFragment();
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
        // Every view reference, the preferences handle and mUser are set here, so willbackPress
        // and hideMessagesBadge rely on this having run first.
        v = inflater.inflate(R.layout.fragment_settings, container, false);
        mShared = getActivity().getSharedPreferences(C.SHARED_PREFS_KEY,Context.MODE_PRIVATE);
        mUser = SnappyCalls.getMe();
        mSignOutLayout = (LinearLayout) v.findViewById(R.id.sign_out_layout);
        mUpgradeLayout = (LinearLayout) v.findViewById(R.id.upgrade_layout);
        mChangePassLayout = (LinearLayout) v.findViewById(R.id.change_password_layout);
        mSupportLayout = (LinearLayout) v.findViewById(R.id.support_layout);
        mMessagesLayout = (LinearLayout) v.findViewById(R.id.messages_layout);
        mMessagesNotification = (RelativeLayout) v.findViewById(R.id.messages_notification);
        mMessagesNotificationText = (TextView) v.findViewById(R.id.messages_notification_text);
        mNotificationsSwitch = (SwitchButton) v.findViewById(R.id.notification_switch);
        mTutorialSwitch = (SwitchButton) v.findViewById(R.id.tutorial_switch);
        mShowMeSwitch = (SwitchButton) v.findViewById(R.id.show_me_switch);

        // The switch is on only when all three tutorial flags are true, and an absent flag counts
        // as true. For example, profile true and map false gives an unchecked switch.
        if (mShared.getBoolean(C.TUTORIAL_PROFILE_KEY, true)
                && mShared.getBoolean(C.TUTORIAL_SUGGESTION_KEY,true)
                && mShared.getBoolean(C.TUTORIAL_MAP_KEY,true)){
            // setChecked runs before the listener below is attached, so loading the initial state
            // does not write anything back to preferences.
            mTutorialSwitch.setChecked(true);
        }else{
            mTutorialSwitch.setChecked(false);
        }

        // Recolours the thumb white when on and gray when off. It is attached before the stored
        // values are applied further down, so the first colour follows the saved setting.
        mNotificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mNotificationsSwitch.setThumbColorRes(R.color.white);
                }else{
                    mNotificationsSwitch.setThumbColorRes(R.color.gray);
                }
            }
        });

        mShowMeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mShowMeSwitch.setThumbColorRes(R.color.white);
                }else{
                    mShowMeSwitch.setThumbColorRes(R.color.gray);
                }
            }
        });
        // Writes the same value to all three tutorial flags, so turning it on after the mixed
        // example above sets profile, map and suggestion all to true.
        mTutorialSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mShared.edit().putBoolean(C.TUTORIAL_PROFILE_KEY,true).commit();
                    mShared.edit().putBoolean(C.TUTORIAL_MAP_KEY,true).commit();
                    mShared.edit().putBoolean(C.TUTORIAL_SUGGESTION_KEY,true).commit();
                }else{
                    mShared.edit().putBoolean(C.TUTORIAL_PROFILE_KEY,false).commit();
                    mShared.edit().putBoolean(C.TUTORIAL_SUGGESTION_KEY,false).commit();
                    mShared.edit().putBoolean(C.TUTORIAL_MAP_KEY,false).commit();
                }
            }
        });
        mMessagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().addVanderboxMessages();
            }
        });
        mSupportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().addSupport();
            }
        });
        // Re-reads the user on each tap. Social-login accounts get an error snackbar instead of
        // the change-password screen.
        mChangePassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SnappyCalls.getMe().isSocial()){
                    mActivity().addChangePass();
                }else{
                    mActivity().showSnackBar(getString(R.string.change_pass_social_error));
                }
            }
        });
        // The server keeps these settings as strings, and only "1" counts as on.
        mNotificationsSwitch.setChecked(mUser.getSettings().getNotifications().equals("1"));
        mShowMeSwitch.setChecked(mUser.getSettings().getShowMeOnMap().equals("1"));

        mUpgradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mActivity().addInApps("");
            }
        });

        mSignOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before logOut so the onStop that follows the sign-out skips sending
                // settings.
                requestedLogout = true;
                mActivity().logOut();
            }
        });
        UserModel me = SnappyCalls.getMe();
        // A null or empty count leaves the badge as the layout defines it, "0" hides it, and any
        // other value is shown as the badge text.
        if (me.getUnreadVBMessages() != null && !me.getUnreadVBMessages().isEmpty()){
            if (me.getUnreadVBMessages().equals("0")){
                mMessagesNotification.setVisibility(View.GONE);
            }else{
                mMessagesNotificationText.setText(me.getUnreadVBMessages());
                mMessagesNotification.setVisibility(View.VISIBLE);
            }
        }

        return v;
    }

    /**
     * Casts on every call, so a host that is not a MainActivity fails with ClassCastException on
     * first use.
     */
    private MainActivity mActivity(){
        return ((MainActivity) getActivity());
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Lets the host clear the badge after the messages have been read, without rebuilding the
     * view.
     */
    public void hideMessagesBadge(){
        mMessagesNotification.setVisibility(View.GONE);
    }

    private boolean requestedLogout = false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws at once, rather than
        // failing later when a callback is needed.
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

    // Sends the switch states to the server unless the user is signing out
    public void willbackPress(){
        // The third argument to changeSettings is always an empty string here. Unless sign-out was
        // requested, both values are sent as "1" or "0".
        String notifications = "0";
        String show_me = "";

        if (mNotificationsSwitch.isChecked()){
            notifications = "1";
        }

        show_me = mShowMeSwitch.isChecked() ?"1" : "0";

        if (!requestedLogout){
            mActivity().getPresenter()
                    .changeSettings(show_me,notifications,"");
        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
