/*
 * Collects e-mail and password and sends them through the LoginActivity presenter's login. The
 * login button validates both fields: if either is empty it shows a toast and sends nothing.
 * Otherwise it hides the keyboard, shows the progress overlay and calls login(email, password).
 * The forgot button only asks the activity to add the reset screen, and each resume logs a screen
 * event.
 */
package sex.only.fragments.Login;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.R;
import sex.only.activities.LoginActivity;

/**
 * E-mail and password login. Both fields must be filled before the request is sent.
 */
public class LoginFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;
    private EditText mEmailEdit;
    private EditText mPasswordEdit;

    public LoginFragment() {
    }

    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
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
        v = inflater.inflate(R.layout.fragment_login, container, false);

        mEmailEdit = (EditText) v.findViewById(R.id.email_edit);
        mPasswordEdit = (EditText) v.findViewById(R.id.password_edit);

        v.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the e-mail is trimmed. The password is sent exactly as typed, so leading or
                // trailing spaces are part of it.
                String email = mEmailEdit.getText().toString().trim();
                String password = mPasswordEdit.getText().toString();
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(getContext(), R.string.empty_field_error, Toast.LENGTH_SHORT).show();
                } else {
                    mActivity().hideKeyboard();
                    // The overlay goes up before the call, so it is already showing when the
                    // presenter reports back; hiding it is left to the activity.
                    mActivity().showProgress();
                    mActivity().getPresenter().login(email, password);
                }
            }
        });
        v.findViewById(R.id.forgot_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation is left to the activity; this fragment only signals the tap.
                mActivity().addForgot();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Events.screenEvent(EventParams.SCREEN_LOGIN);
    }

    /**
     * Valid only while the fragment is attached to a LoginActivity.
     */
    private LoginActivity mActivity() {
        return (LoginActivity) getActivity();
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
