/*
 * A support screen with a single Delete account button; clicking it calls
 * MainActivity.addDeleteMyAccount. Each resume logs a screen view, and attaching requires the host
 * to implement OnFragmentInteractionListener.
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

import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * How to reach support, and the way to delete my account.
 */
public class SupportFragment extends Fragment {
    /**
     * Argument keys; onCreate reads their values into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;
    private Button mDeleteAccount;

    public SupportFragment() {
        // Required empty public constructor
    }

    public static SupportFragment newInstance(String param1, String param2) {
        SupportFragment fragment = new SupportFragment();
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
        v = inflater.inflate(R.layout.fragment_support, container, false);
        // The layout must contain delete_account_button; otherwise findViewById returns null and
        // the next call throws.
        mDeleteAccount = (Button) v.findViewById(R.id.delete_account_button);

        mDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment only forwards the click; the activity decides what deleting the
                // account involves.
                mActivity().addDeleteMyAccount();
            }
        });
        return v;
    }

    private MainActivity mActivity() {
        // The host must be MainActivity, or the cast throws ClassCastException.
        return (MainActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener makes attaching throw a RuntimeException naming that host.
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
        // Cleared so no reference to the host is kept after detach.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including returns from other screens.
        Events.screenEvent(EventParams.SCREEN_SUPPORT);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
