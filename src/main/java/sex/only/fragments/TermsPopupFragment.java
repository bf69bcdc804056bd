/*
 * A full-screen fragment whose one control is an accept button, and pressing it hands off to
 * MainActivity.acceptTerms. The factory stores two strings in the arguments Bundle and onCreate
 * reads them back. onAttach insists that the host implements the nested listener, and onCreateView
 * inflates the layout and wires the button.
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

import sex.only.R;
import sex.only.activities.MainActivity;

/**
 * The terms, shown over everything until they are accepted (MainActivity blocks Back while it is
 * shown).
 */
public class TermsPopupFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;
    private Button mAccept;

    public TermsPopupFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments Bundle rather than constructor fields, so they come
     * back when the system recreates the fragment through the empty constructor.
     */
    public static TermsPopupFragment newInstance(String param1, String param2) {
        TermsPopupFragment fragment = new TermsPopupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made with the bare constructor instead of
        // newInstance; both strings then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_terms_popup, container, false);
        mAccept = (Button) v.findViewById(R.id.accept_button);

        // The click goes straight to the host activity, not through mListener.
        mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().acceptTerms();
            }
        });
        return v;
    }

    /**
     * Casts the host to MainActivity, so any other host throws ClassCastException; before attach
     * or after detach getActivity is null and so is the result.
     */
    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Adding the fragment to a host that lacks the listener fails at once with a
        // RuntimeException, rather than at some later use.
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
        // Dropping the reference keeps the detached fragment from holding on to the activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
