/*
 * Shows a fixed offline layout with no controls. Its only behaviour is logging a screen view each
 * time it resumes, and the host activity must implement OnFragmentInteractionListener, which is
 * checked on attach.
 */
package sex.only.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;

/**
 * Full-screen notice that the device is offline.
 */
public class OfflineFragment extends Fragment {
    /**
     * Argument keys; onCreate reads their values into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public OfflineFragment() {
        // Required empty public constructor
    }

    public static OfflineFragment newInstance(String param1, String param2) {
        OfflineFragment fragment = new OfflineFragment();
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
        // A static layout; nothing in it is wired up here.
        return inflater.inflate(R.layout.fragment_offline, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener throws a RuntimeException naming that host.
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
        // Cleared so the listener reference does not outlive the attachment.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, so returning to a screen that is still offline counts as another
        // view.
        Events.screenEvent(EventParams.SCREEN_OFFLINE);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
