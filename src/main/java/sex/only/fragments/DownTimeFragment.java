/*
 * Displays a remote-config message as the whole screen. When the view is built, the text is read
 * from FirebaseRemoteConfig under C.FIREBASE_DOWNTIME_MESSAGE and put into the message view, and
 * nothing on the screen is wired to an action. The host must implement
 * OnFragmentInteractionListener, or attaching fails.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import sex.only.Constants.C;
import sex.only.R;

/**
 * Shown instead of the login flow while the remote downtime flag is on. Back leaves the app.
 */
public class DownTimeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;

    public DownTimeFragment() {
    }

    /**
     * Stores both values in the arguments bundle rather than in fields, so they come back when the
     * system recreates the fragment through the empty constructor. onCreate then reads them back.
     */
    public static DownTimeFragment newInstance(String param1, String param2) {
        DownTimeFragment fragment = new DownTimeFragment();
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_down_time, container, false);

        ((TextView) v.findViewById(R.id.message_text)).setText(
                FirebaseRemoteConfig.getInstance().getString(C.FIREBASE_DOWNTIME_MESSAGE));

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
        // The hosting context must implement the listener. Any other host makes attach throw, so
        // the fragment cannot be added to it.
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
        // Cleared so that onButtonPressed does nothing once the fragment is off its host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
