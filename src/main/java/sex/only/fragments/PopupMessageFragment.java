/*
 * Shows the remote config value "message" with a Close button. Close records that text in the
 * "shared_prefs" preferences under "last_popup_message" and then pops the screen through
 * MainActivity. The text is read from FirebaseRemoteConfig once each time the view is created.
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

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * Shows the remote config "message". Closing it stores the message as the last one shown, so
 * MainActivity.checkForMessage does not show it again.
 */
public class PopupMessageFragment extends Fragment {
    /**
     * Argument keys, read into mParam1 and mParam2; the message itself comes from remote config,
     * not from the arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;
    private TextView mMessage;
    private Button mClose;

    public PopupMessageFragment() {
        // Required empty public constructor
    }

    public static PopupMessageFragment newInstance(String param1, String param2) {
        PopupMessageFragment fragment = new PopupMessageFragment();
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
        v = inflater.inflate(R.layout.fragment_popup_message, container, false);
        mMessage = (TextView) v.findViewById(R.id.message_text);
        mClose = (Button) v.findViewById(R.id.close_button);

        // Read once and captured as final, so Close stores exactly the text on screen even if the
        // config changes while it is open.
        final String message = FirebaseRemoteConfig.getInstance().getString("message");
        mMessage.setText(message);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the value is on disk before the screen is popped
                // on the next line.
                getActivity().getSharedPreferences("shared_prefs", Context.MODE_PRIVATE).edit()
                        .putString("last_popup_message", message).commit();
                // The host must be MainActivity, or the cast in mActivity throws
                // ClassCastException.
                mActivity().onBackPressed();
            }
        });
        return v;
    }

    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener makes attaching throw a RuntimeException.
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
        // Cleared on detach to drop the reference to the host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
