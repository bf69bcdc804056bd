/*
 * Starts each login method of the entry screen. Facebook and Google sign-in show the progress
 * overlay and then hand their tokens to the LoginActivity presenter (loginFb, loginGoogle). The
 * e-mail login and sign-up buttons only ask the activity to add their screens. Both third-party
 * flows are set up in onCreate and report back through this fragment's onActivityResult: every
 * result goes to the Facebook callbackManager, and the Google one is picked out by
 * C.GOOLE_PLUS_CODE. The Facebook callback registered on the LoginManager singleton is removed in
 * onDestroy.
 */
package sex.only.fragments.Login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

import sex.only.Constants.C;
import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.R;
import sex.only.activities.LoginActivity;

/**
 * Entry screen of the login flow: Facebook, Google, e-mail login and sign-up. The Facebook and
 * Google results come back to this fragment's onActivityResult.
 */
public class LoginMainFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;

    /**
     * Created in onCreate and registered with LoginManager. It turns forwarded activity results
     * into calls to onSuccess, onCancel or onError.
     */
    private CallbackManager callbackManager;
    /**
     * Built in onCreate from the activity with the Google sign-in options, and used here to obtain
     * the sign-in intent.
     */
    private GoogleApiClient mGoogleApiClient;

    public LoginMainFragment() {
    }

    public static LoginMainFragment newInstance(String param1, String param2) {
        LoginMainFragment fragment = new LoginMainFragment();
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

        // The login result only reaches the callback through onActivityResult below.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mActivity().showProgress();
                // The presenter receives the access token string. The overlay is shown first and
                // is left for the activity to hide.
                mActivity().getPresenter().loginFb(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // A cancel only logs, leaving the user on this screen with no message.
                L.d("tzanouFacebook", "canceled ");
            }

            @Override
            public void onError(FacebookException exception) {
                L.d("tzanouFacebook", "error " + exception.toString());
                // The exception's localized message is shown to the user through the activity.
                mActivity().presentError(exception.getLocalizedMessage());
            }
        });

        // The server checks the id token, so it is requested for the server's client id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_login_main, container, false);

        v.findViewById(R.id.facebook_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the fragment rather than the activity makes the result arrive in this
                // fragment's onActivityResult. The requested read permissions are email,
                // public_profile and user_birthday.
                LoginManager.getInstance().logInWithReadPermissions(LoginMainFragment.this,
                        Arrays.asList("email", "public_profile", "user_birthday"));
            }
        });
        v.findViewById(R.id.google_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult uses this request code to recognize the Google result.
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), C.GOOLE_PLUS_CODE);
            }
        });
        v.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity().addLogin();
            }
        });
        v.findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity().addRegistration();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Events.screenEvent(EventParams.SCREEN_LOGIN_MAIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded here, whatever its request code. Without this line, none of
        // the Facebook callback's methods would run.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed Google sign-in leaves the user on this screen.
        if (requestCode == C.GOOLE_PLUS_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result is treated the same as a failed one.
            if (result != null && result.isSuccess()) {
                mActivity().showProgress();
                // The id token requested in onCreate is what goes to loginGoogle.
                mActivity().getPresenter().loginGoogle(result.getSignInAccount().getIdToken());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so the LoginManager singleton no longer calls into a destroyed
        // fragment.
        LoginManager.getInstance().unregisterCallback(callbackManager);
        super.onDestroy();
    }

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
