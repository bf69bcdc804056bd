/*
 * Handles the registration photo step. The camera button asks MiddleRegisterActivity to pick and
 * crop an image, which comes back through setUserImage. The Facebook button fetches the user's
 * albums, asking for photo permission first if needed, and the chosen photo comes back through
 * setUserUrlImage. isUrl, mUrl and mImageUri hold the current choice and survive recreation
 * through onSaveInstanceState and onCreate. The Facebook login runs through this fragment:
 * onActivityResult feeds callbackManager, whose success callback loads the albums; that callback
 * is registered in onCreate and removed in onDestroy.
 */
package sex.only.fragments.MiddleRegister;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;


import sex.only.DB.SnappyCalls;
import sex.only.Events.EventParams;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.R;
import sex.only.activities.MiddleRegisterActivity;

/**
 * Last registration step: the profile photo, either a cropped local file (set by the activity)
 * or the URL of a Facebook photo picked from the albums screen. isUrl tells the activity which
 * of the two to send.
 */
public class AddPhotoFragment extends Fragment {
    /**
     * Argument keys; onCreate reads their values into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View v;
    private SimpleDraweeView mUserImage;

    private CallbackManager callbackManager;
    private GraphRequestAsyncTask mGetAlbumsReq;

    /**
     * True only while mUrl holds a Facebook photo URL. setUserUrlImage sets it; setUserImage and
     * resetUrl clear it.
     */
    private boolean isUrl = false;
    private String mUrl = "";
    /**
     * What the preview shows; kept so a recreated view shows it again.
     */
    private String mImageUri = "";

    public AddPhotoFragment() {
    }

    public static AddPhotoFragment newInstance(String param1, String param2) {
        AddPhotoFragment fragment = new AddPhotoFragment();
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
        // Restores the choice saved in onSaveInstanceState, so a rotation keeps both the preview
        // and the kind of photo that will be sent.
        if (savedInstanceState != null) {
            isUrl = savedInstanceState.getBoolean("isUrl");
            mUrl = savedInstanceState.getString("url");
            mImageUri = savedInstanceState.getString("imageUri");
        }

        // The activity has no CallbackManager, so the login is started from this fragment and
        // its result comes back through onActivityResult below.
        callbackManager = CallbackManager.Factory.create();
        // LoginManager is a singleton, so this callback stays registered on it until onDestroy
        // unregisters this callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful login goes straight on to the album fetch, just like a click when
                // the permission is already held.
                getFacebookAlbums();
            }

            @Override
            public void onCancel() {
                L.d("tzanouFacebook", "canceled ");
            }

            @Override
            public void onError(FacebookException exception) {
                L.d("tzanouFacebook", "error " + exception.toString());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_add_photo, container, false);

        mUserImage = (SimpleDraweeView) v.findViewById(R.id.user_image);
        // An empty value means nothing has been chosen yet, so the layout's own image stays.
        if (!mImageUri.isEmpty()) {
            mUserImage.setImageURI(mImageUri);
        }

        v.findViewById(R.id.camera_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity picks the image and later passes the cropped result to
                // setUserImage.
                mActivity().chooseImage();
            }
        });
        v.findViewById(R.id.facebook_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Albums need the "user_photos" permission; without it the login asks for it.
                AccessToken token = AccessToken.getCurrentAccessToken();
                // A token that has the permission skips the login screen. No token, or a token
                // without it, leads to the login, whose success also calls getFacebookAlbums.
                if (token != null && token.getPermissions().contains("user_photos")) {
                    getFacebookAlbums();
                } else {
                    // Passing the fragment rather than the activity makes the login result arrive
                    // in this fragment's onActivityResult.
                    LoginManager.getInstance().logInWithReadPermissions(AddPhotoFragment.this,
                            Arrays.asList("user_photos"));
                }
            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putBoolean("isUrl", isUrl);
        outState.putString("url", mUrl);
        outState.putString("imageUri", mImageUri);
    }

    @Override
    public void onResume() {
        super.onResume();
        Events.screenEvent(EventParams.SCREEN_REGISTER_ADD_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the FacebookCallback registered in onCreate would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves the user's albums and opens the albums screen, which reads them back.
     */
    public void getFacebookAlbums() {
        // The task is kept so onDestroy can cancel it. The Runnable runs when the albums are saved
        // and opens the albums screen through the activity.
        mGetAlbumsReq = FacebookAlbumsFragment.getUserAlbums(new Runnable() {
            @Override
            public void run() {
                mActivity().addFacebookAlbums();
            }
        });
    }

    /**
     * The activity reads this to choose between sending getUrl and uploading the cropped file.
     */
    public boolean isUrl() {
        return isUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Leaves mImageUri alone, so the preview keeps showing the last image.
     */
    public void resetUrl() {
        mUrl = "";
        isUrl = false;
    }

    /**
     * Shows the cropped local photo; the activity uploads its file.
     */
    public void setUserImage(Uri uri) {
        // Clearing the URL first makes isUrl false, so a local pick replaces an earlier Facebook
        // pick.
        resetUrl();
        showImage(uri.toString());
    }

    /**
     * Shows a Facebook photo; its URL is what the activity sends.
     */
    public void setUserUrlImage(String url) {
        mUrl = url;
        isUrl = true;
        showImage(url);
    }

    private void showImage(String uri) {
        mImageUri = uri;
        // The view may not exist yet, for example before onCreateView runs; onCreateView then
        // shows the stored mImageUri.
        if (mUserImage != null) {
            mUserImage.setImageURI(uri);
        }
    }

    @Override
    public void onDestroy() {
        // A late Graph answer must not reach a finished activity.
        if (mGetAlbumsReq != null)
            mGetAlbumsReq.cancel(true);
        // Pairs with the registerCallback call in onCreate, so the singleton stops calling back
        // into this destroyed fragment.
        LoginManager.getInstance().unregisterCallback(callbackManager);
        super.onDestroy();
    }

    private MiddleRegisterActivity mActivity() {
        // The host must be MiddleRegisterActivity, or the cast throws ClassCastException.
        return (MiddleRegisterActivity) getActivity();
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing once detached, since onDetach clears mListener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a RuntimeException unless the host implements the listener.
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
