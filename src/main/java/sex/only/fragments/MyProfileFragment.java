/*
 * Shows the signed-in user's own profile: avatar, about text, counters, unread badges and a
 * three-column grid of uploaded photos, with buttons that open other screens through the hosting
 * MainActivity. onCreateView reads the stored user from SnappyCalls, swaps in a dummy profile
 * while the tutorial preference is still unset, binds everything through setUser and then starts a
 * chain of TapTargetView hints that ends by clearing the preference and rebinding the real user.
 * Importing from Facebook runs uploadNewImage, then login if there is no token, then
 * hasPhotosPermission, then either getFacebookPhotos or getPhotosPermission, which defers the
 * album fetch to onResume through hasClicked. Local photos go through chooseImage, the runtime
 * permission check, the EasyImage chooser and onActivityResult into a crop activity. The activity
 * reports results back through gotCroppedImage, imageUploaded, imageDeleted, changedProfilePhoto,
 * reloadPictures and the badge increment methods.
 */
package sex.only.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sex.only.fragments.MiddleRegister.FacebookAlbumsFragment;
import sex.only.BarWindow;
import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.ProfilePicsAdapter;
import sex.only.cropper.CropImage;
import sex.only.cropper.CropImageView;
import sex.only.mvp.models.PicturesModel;
import sex.only.mvp.models.UserModel;
import sex.only.views.DependedView;
import sex.only.views.easyphotopicker.DefaultCallback;
import sex.only.views.easyphotopicker.EasyImage;

/**
 * Implements EasyPermissions.PermissionCallbacks so that the results forwarded from
 * onRequestPermissionsResult come back to onPermissionsGranted and onPermissionsDenied here.
 */
public class MyProfileFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Bundle keys used by newInstance to store the two strings that onCreate reads back into
     * mParam1 and mParam2.
     */
    private static final String
            ARG_PARAM1 = "param1",
            ARG_PARAM2 = "param2";
    private RecyclerView mList;
    private TextView mLikesText, mConnectionsText, mFavoritesText, mUserName, mSpyNotificationText, mConnectionsNotificationText, mAbout, mEmptyText;
    private AppBarLayout mAppBar;
    private RelativeLayout mConnectionsLayout,
            mLikesLayout,
            mFavoritesLayout,
            mTopLayout,
            mSpyNotification,
            mConnectionsNotification;
    private ImageView mEditProfileButton, mEditPhotosButton;
    private LinearLayout mShadow, mDepended;
    private SimpleDraweeView mUserImage;
    private SharedPreferences mShared;
    private String mParam1;
    private String mParam2;
    BarWindow popup;
    private DependedView mDependedView;
    /**
     * The user being displayed. It is the dummy profile while the tutorial preference is still
     * true, and otherwise the stored user; changedProfilePhoto, reloadPictures and the end of the
     * tutorial reload it from SnappyCalls.
     */
    private UserModel mUser;
    private OnFragmentInteractionListener mListener;
    private ProfilePicsAdapter mAdapter;
    private View v;
    private LoginButton mLoginButton;
    private CoordinatorLayout mCoord;
    /**
     * Receives Facebook login results. onActivityResult forwards to it, and without that
     * forwarding the login button callback registered in onCreateView would never run.
     */
    private CallbackManager callbackManager;
    /**
     * Set by getPhotosPermission just before the Facebook permission dialog opens, so the next
     * onResume fetches the albums once and then resets it.
     */
    private boolean hasClicked = false;
    private LinearLayout mTopImages;
    /**
     * Running total of vertical scroll deltas from the list's scroll listener, used to detect when
     * the grid is back at its top.
     */
    int currentScroll = 0;
    /**
     * Kept up to date by the list's touch listener. It is false only after ACTION_UP and true
     * after any other action.
     */
    boolean isTouching = false;
    /**
     * One third of the screen width, so on a 1080 px wide screen it is 360.
     */
    int recyclerRowHeight = 0;
    /**
     * Kept so onDestroy can cancel the Graph requests that are still running.
     */
    private GraphRequestAsyncTask mGetPhotosReq, mGetPermissionsReq;
    /**
     * True from the first showTutorial call until the last tutorial target is tapped. The badge
     * increment methods read it so they count on the stored user and leave the dummy profile
     * alone.
     */
    private boolean isTutorialShowing = false;
    /**
     * Grid manager built in setUser. The "other_pic" tutorial step reads its first child to find a
     * photo cell to highlight.
     */
    private GridLayoutManager mManager;

    public MyProfileFragment() {
    }

    /**
     * Standard factory that puts both strings in the arguments bundle, so they survive the
     * fragment being recreated.
     */
    public static MyProfileFragment newInstance(String param1, String param2) {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only present when the fragment was built through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Views and collaborators are bound first, because setUser and the tutorial at the end of
        // this method use all of them.
        mShared = getActivity().getSharedPreferences(C.SHARED_PREFS_KEY, Context.MODE_PRIVATE);
        mUser = SnappyCalls.getMe();
        // The manager must exist before registerCallback below and before any result reaches
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        mList = (RecyclerView) v.findViewById(R.id.list);
        mTopImages=(LinearLayout) v.findViewById(R.id.images_layout);
        mAppBar = (AppBarLayout) v.findViewById(R.id.app_bar);
        mConnectionsLayout = (RelativeLayout) v.findViewById(R.id.connections_layout);
        mLikesLayout = (RelativeLayout) v.findViewById(R.id.likes_layout);
        mFavoritesLayout = (RelativeLayout) v.findViewById(R.id.favorites_layout);
        mTopLayout = (RelativeLayout) v.findViewById(R.id.profile_top_layout);
        mSpyNotification = (RelativeLayout) v.findViewById(R.id.spy_notification);
        mConnectionsNotification = (RelativeLayout) v.findViewById(R.id.connections_notification);
        mEditProfileButton = (ImageView) v.findViewById(R.id.edit_profile_button);
        mEditPhotosButton = (ImageView) v.findViewById(R.id.edit_photos_button);
        mDepended = (LinearLayout) v.findViewById(R.id.depended_view);
        mUserImage = (SimpleDraweeView) v.findViewById(R.id.user_image);
        mAbout = (TextView) v.findViewById(R.id.about_text);
        mLikesText = (TextView) v.findViewById(R.id.likes_text);
        mConnectionsText = (TextView) v.findViewById(R.id.connetctions_text);
        mFavoritesText = (TextView) v.findViewById(R.id.favorites_text);
        mUserName = (TextView) v.findViewById(R.id.user_name);
        mSpyNotificationText = (TextView) v.findViewById(R.id.spy_notification_text);
        mConnectionsNotificationText = (TextView) v.findViewById(R.id.connections_notification_text);
        mEmptyText = (TextView) v.findViewById(R.id.empty_text);
        mShadow = (LinearLayout) v.findViewById(R.id.shadow);
        mCoord = (CoordinatorLayout) v.findViewById(R.id.coordinatorLayout);
        popup = new BarWindow(getActivity(), C.MODE_MY_PROFILE);
        // Screen width split across the three grid columns, for example 1080 / 3 = 360.
        recyclerRowHeight = C.getScreenWidth() / 3;
        mLoginButton = (LoginButton) v.findViewById(R.id.login_button);
        // Only basic profile permissions are asked for at login. "user_photos" is requested
        // separately in getPhotosPermission.
        mLoginButton.setReadPermissions("email", "public_profile", "user_birthday");
        // Tying the button to this fragment sends the login activity result to this fragment's
        // onActivityResult, where callbackManager receives it.
        mLoginButton.setFragment(this);
        mLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                L.d("tzanouFacebook", "token received");
                // After login, a /me request is sent with the fields below. Its result is only
                // logged, and the callback re-enters uploadNewImage, which now finds a current
                // token and moves on to checking the photos permission.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(final JSONObject object, final GraphResponse response) {
                                L.d("tzanouFacebook", "got profile object " + object.toString());
                                L.d("tzanouFacebook", "and graph response  " + response.toString());
                                uploadNewImage();
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,link,birthday,first_name,gender,last_name,email");
                request.setParameters(parameters);
                request.executeAsync();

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


        /*click on account image to change profile image*/
        mUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the profile picture picks from the other uploaded pictures, so with
                // none uploaded only a snackbar is shown.
                if (SnappyCalls.getMe().getUserPhotos().getUploadedPictures().size() > 0)
                    mActivity().addChangeProfilePicFragment();
                else
                    mActivity().showSnackBar("You must have other images to change profile picture");


            }
        });

        mUserImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The normal-size profile picture URL is stored first, because the viewpager
                // screen opened next starts at index 0 of the stored URLs.
                SnappyCalls.saveImageUrls(SnappyCalls.getMe().getUserPhotos().getProfilePic().getNormal());
                mActivity().addViewpagerImages("profile", 0);
                return true;
            }
        });

        /*click on pencil button to add or delete photos*/
        mEditPhotosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's window position and height are packed into one "x|y|height" string.
                // For example, a button at (900, 120) with height 48 gives "900|120|48".
                int[] location = new int[2];
                mEditPhotosButton.getLocationInWindow(location);
                mActivity().addPhotosSettings(location[0] + "|" + location[1] + "|" + mEditPhotosButton.getHeight());
            }
        });

        //show connections
        mConnectionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().addConnections();
            }
        });
        //if first time to use app, show dummy photos
        if (mShared.getBoolean(C.TUTORIAL_PROFILE_KEY, true))
            mUser = C.getDummyProfile();
        setUser();
        mEditProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().addEditProfile();
            }
        });

        mFavoritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity().addFavorites();
            }
        });

        //track whether the list is being touched
        mList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP clears the flag. DOWN, MOVE and also CANCEL mark the list as
                // touched. Returning false leaves the event to the RecyclerView's own scrolling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isTouching = false;
                } else {
                    isTouching = true;
                }
                return false;
            }
        });

        /*shows the "likes" list if user has the spy upgrade, otherwise the upgrades popup*/
        mLikesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The likes list is shown only with the spy purchase. Otherwise the upgrade popup
                // opens with the "spy" key.
                if (SnappyCalls.getMe().getIaps().hasSpy())// if user has been upgraded
                    mActivity().addLikes();
                else
                    //if user is not upgraded yet
                    mActivity().addUpgradesPopup("spy");
            }
        });
        /*track scroling to avoid unexpected behavior of appbar layout*/
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy is positive when scrolling down. For example, 300 down and then 300 back up
                // brings the total back to 0.
                currentScroll += dy;
                L.d("tzanouScroll", "current scroll " + currentScroll);

                //If the list is back at the top and not being touched,
                //expand the app bar layout.
                if (!isTouching && currentScroll == 0) {
                    // The app bar is expanded only when the grid has returned to its top without a
                    // finger on it, as at the end of a fling, so it is not expanded while the user
                    // is still dragging.
                    mAppBar.setExpanded(true, true);
                }


            }
        });

        //remove the badge
        mActivity().hideProfileBadge();

        // The tutorial starts only after setUser has run, because the "other_pic" step needs
        // mManager and the photo grid to exist.
        if (mShared.getBoolean(C.TUTORIAL_PROFILE_KEY, true))
            showTutorial("connection");
        return v;
    }

    /**
     * Passes the uri to the host activity, which onAttach has checked implements the listener.
     * Nothing is sent after onDetach has cleared it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnFragmentInteractionListener fails at once
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /*set profile information*/
    public void setUser() {
        // Only onFailure does anything. If the thumbnail fails to load, the avatar falls back to
        // the normal-size URL and the error is printed.
        ControllerListener<ImageInfo> mImgListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable final ImageInfo imageInfo,
                    @Nullable Animatable animatable) {


            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                mUserImage.setImageURI(Uri.parse(mUser.getUserPhotos().getProfilePic().getNormal()));
                throwable.printStackTrace();
            }
        };
        // The thumbnail URL is tried first. The normal-size URL is used only by the failure
        // fallback above.
        Uri uri = Uri.parse(mUser.getUserPhotos().getProfilePic().getThumb());
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(mImgListener)
                .setUri(uri)
                .build();
        mUserImage.setController(controller);
        /*set user's information*/
        mAbout.setText(mUser.getDetails().getAbout());
        mUserName.setText(mUser.getUsername());
        mLikesText.setText(mUser.getLikes());
        mConnectionsText.setText(mUser.getConnections());
        mFavoritesText.setText(mUser.getFavorites());
        //set connection notifications
        if (mUser.getUnreadConnections() != null && !mUser.getUnreadConnections().equals("0")) {
            mConnectionsNotificationText.setText(mUser.getUnreadConnections());
            mConnectionsNotification.setVisibility(View.VISIBLE);
        } else
            mConnectionsNotification.setVisibility(View.GONE);
        //set spy notifications
        if (mUser.getUnreadSpy() != null && !mUser.getUnreadSpy().equals("0")) {
            mSpyNotificationText.setText(mUser.getUnreadSpy());
            mSpyNotification.setVisibility(View.VISIBLE);
        } else
            mSpyNotification.setVisibility(View.GONE);

        /*during the tutorial, show a dummy picture if user has not uploaded any pic*/
        if (mShared.getBoolean(C.TUTORIAL_PROFILE_KEY, true) &&
                mUser.getUserPhotos().getUploadedPictures().isEmpty()) {
            ArrayList<PicturesModel> uploaded = new ArrayList<PicturesModel>();
            uploaded.add(C.getDummyPicture());
            mUser.getUserPhotos().setUploadedPictures(uploaded);
        }

        //set UI and populate list
        mManager = new GridLayoutManager(getActivity(), 3);
        mList.setLayoutManager(mManager);
        mAdapter = new ProfilePicsAdapter(getActivity(), mUser.getUserPhotos().getUploadedPictures(), "me");
        mList.setAdapter(mAdapter);
        // Only the empty case changes these views. With pictures present, the shadow and empty
        // text keep whatever visibility they already had.
        if (mUser.getUserPhotos().getUploadedPictures().isEmpty()) {
            mShadow.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen: it logs the screen event and restores the status bar
        // color and menu bar this screen uses.
        Events.screenEvent("screen_my_profile");
        mActivity().changeStatusBarColor(R.color.my_profile_blue_start);
        mActivity().showMenuBar();
        // True only after getPhotosPermission opened the Facebook permission dialog. The albums
        // are fetched once the user comes back, and the flag is reset so later resumes skip the
        // fetch.
        if (hasClicked) {
            getFacebookPhotos();
            hasClicked = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /*getActivity() quick hack*/
    private MainActivity mActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /*choose photo from camera or gallery*/
    @AfterPermissionGranted(C.PERMISSION_CODE)
    public void chooseImage(){
        // Camera plus read and write storage are needed. If any one is missing, all three are
        // requested together with the rationale string.
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            L.d("tzanouPermissions", "has perms ");

            // Opens the EasyImage chooser for camera or gallery. Its result comes back through
            // onActivityResult, where EasyImage.handleActivityResult handles it.
            EasyImage.openChooserWithGallery(this, "title", 123);
        } else {
            L.d("tzanouPermissions", "will request ");
            EasyPermissions.requestPermissions(this, getString(R.string.camera_profile_rationale),
                    C.PERMISSION_CODE, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /*log in to facebook if needed, then check the photos permission*/
    public void uploadNewImage() {
        // With no current token, the login button's flow runs first, and its success callback
        // calls this method again. With a token, the flow goes straight to the photos permission
        // check.
        if (AccessToken.getCurrentAccessToken() == null) {
            mLoginButton.callOnClick();
        } else {
            hasPhotosPermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A toast is shown only when at least one permission was denied with "don't ask again". A
        // plain denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(getActivity(), R.string.permissions_error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to callbackManager first, for the login button and for
        // LoginManager in getPhotosPermission, and then to EasyImage, which handles the results of
        // its own chooser.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
                Toast.makeText(getActivity().getApplicationContext(), R.string.load_image_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                Uri imageUri;

                // A gallery pick returns a content Uri in the intent data, which is copied into
                // CroperinoFileUtil's temp file. A camera shot has no data Uri, so the first file
                // EasyImage reports is used.
                if (data != null && data.getData() != null) {
                    CroperinoFileUtil.newGalleryFile(data, getActivity());
                    imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());

                } else if (imageFiles.get(0) != null) {
                    imageUri = Uri.fromFile(imageFiles.get(0));
                } else {
                    // Reached only when there is no gallery data and the first picked file is
                    // null. The user is told with a toast.
                    imageUri = null;
                    Toast.makeText(getActivity().getApplicationContext(), R.string.null_error, Toast.LENGTH_SHORT).show();
                }

                // Start Crop Activity
                CropImage.activity(imageUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                        .setOutputCompressQuality(100)
                        .start(getActivity());
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                super.onCanceled(source, type);
            }
        });
    }



    /*increment the unread connections badge*/
    public void incrementUreadConnections() {
        // During the tutorial mUser is the dummy profile: the stored user is counted instead.
        UserModel user = isTutorialShowing ? SnappyCalls.getMe() : mUser;
        // The count is kept as a decimal string. "4" becomes "5", and a null or empty count
        // becomes "1". Integer.valueOf throws NumberFormatException on any non-numeric text.
        if (user.getUnreadConnections() != null && !user.getUnreadConnections().isEmpty()) {
            user.setUnreadConnections(String.valueOf(Integer.valueOf(user.getUnreadConnections()) + 1));
            mConnectionsNotificationText.setText(user.getUnreadConnections());
            mConnectionsNotification.setVisibility(View.VISIBLE);
        } else {
            user.setUnreadConnections("1");
            mConnectionsNotificationText.setText(user.getUnreadConnections());
            mConnectionsNotification.setVisibility(View.VISIBLE);
        }
        // Saving keeps the new count in the stored user, so the next getMe call, or the rebind at
        // the end of the tutorial, shows it.
        SnappyCalls.saveMe(user);
    }

    /*increment the unread spy badge*/
    public void incrementUnreadSpy() {

        // Works like the connections counter: the stored user is used during the tutorial, the
        // count is incremented as a decimal string, and the badge is always shown.
        UserModel user = isTutorialShowing ? SnappyCalls.getMe() : mUser;
        // Example: "2" becomes "3", and null or "" starts at "1".
        if (user.getUnreadSpy() != null && !user.getUnreadSpy().isEmpty()) {
            user.setUnreadSpy(String.valueOf(Integer.valueOf(user.getUnreadSpy()) + 1));
            mSpyNotificationText.setText(user.getUnreadSpy());
            mSpyNotification.setVisibility(View.VISIBLE);
        } else {
            user.setUnreadSpy("1");
            mSpyNotificationText.setText(user.getUnreadSpy());
            mSpyNotification.setVisibility(View.VISIBLE);
        }
        SnappyCalls.saveMe(user);

    }

    /*add the uploaded item to the current list*/
    public void imageUploaded(PicturesModel model) {
        // The empty text is toggled from the adapter's count after the add, so the first upload
        // hides it.
        Toast.makeText(getActivity(), R.string.image_uploaded, Toast.LENGTH_SHORT).show();
        if (mAdapter != null)
            mAdapter.addItem(model);
        if (mAdapter.getItemCount() == 0)
            mEmptyText.setVisibility(View.VISIBLE);
        else
            mEmptyText.setVisibility(View.GONE);

    }

    /*delete the item from the current list*/
    public void imageDeleted(String id) {
        // After the removal, an adapter count of zero shows the empty text again.
        Toast.makeText(getActivity(), R.string.image_deleted, Toast.LENGTH_SHORT).show();
        if (mAdapter != null)
            mAdapter.removeItem(id);

        if (mAdapter.getItemCount() == 0)
            mEmptyText.setVisibility(View.VISIBLE);
        else
            mEmptyText.setVisibility(View.GONE);
    }


    /*reload pictures and profile image after the profile photo changed*/
    public void changedProfilePhoto(String id) {
        // Reloads the user from the store so the new profile picture and the reordered uploads
        // both come from saved data. The grid gets a fresh adapter, and only the avatar's
        // thumbnail is set, without the fallback listener from setUser.
        mUser = SnappyCalls.getMe();
        mAdapter = new ProfilePicsAdapter(getActivity(), mUser.getUserPhotos().getUploadedPictures(), "me");
        mList.setAdapter(mAdapter);
        mUserImage.setImageURI(Uri.parse(mUser.getUserPhotos().getProfilePic().getThumb()));

    }

    /*upload the cropped image*/
    public void gotCroppedImage(File f) {
        // Hands the cropped file to the activity's presenter, which performs the upload.
        // imageUploaded is the method that adds the result to the grid.
        mActivity().getPresenter().uploadNewPic(f);
    }

    /*remove dummy photo that showed as tutorial both in ui and list*/
    public void removeDummyPhoto() {
        // Runs only when the grid holds exactly one item, which is taken to be the tutorial dummy.
        // Index 0 is removed from mUser's list, and a new adapter is bound to show the change.
        if (mAdapter.getItemCount() == 1) {
            mUser.getUserPhotos().getUploadedPictures().remove(0);
            mAdapter = new ProfilePicsAdapter(getActivity(), mUser.getUserPhotos().getUploadedPictures(), "me");
            mList.setAdapter(mAdapter);
        }

        // When nothing is left, the screen switches to the empty state, as setUser does.
        if (mUser.getUserPhotos().getUploadedPictures().isEmpty()) {
            mShadow.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /*check whether the "user_photos" facebook permission is granted;
    * fetch albums if so, otherwise request it
    * */
    public void hasPhotosPermission() {
        // GETs /{user-id}/permissions with the current token. The response's "data" array holds
        // one object per permission with "permission" and "status" fields. This is only reached
        // from uploadNewImage once a token exists.
        mGetPermissionsReq = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + AccessToken.getCurrentAccessToken().getUserId() + "/permissions",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        L.d("tzanouFacebook", "permissions are " + response.toString());
                        // Any failure while reading the response, including a missing "data"
                        // array, is caught and printed, so neither the album fetch nor the
                        // permission request runs.
                        JSONObject jsonObject = response.getJSONObject();
                        try {
                            JSONArray data = jsonObject.getJSONArray("data");
                            boolean found = false;

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject myPermJSON = data.getJSONObject(i);
                                String permission = myPermJSON.getString("permission");
                                String status = myPermJSON.getString("status");

                                // For example, {"permission":"user_photos","status":"granted"}
                                // triggers the album fetch, while a "declined" status leaves found
                                // false, and the permission is requested again below.
                                if (permission.equals("user_photos") && status.equals("granted")) {
                                    getFacebookPhotos();
                                    found = true;
                                }
                            }
                            if (!found)
                                getPhotosPermission();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).executeAsync();
    }


    /*retrieve albums of fb*/
    public void getFacebookPhotos() {
        // The Runnable passed in opens the albums screen through the activity. The returned task
        // is kept so onDestroy can cancel it.
        mGetPhotosReq = FacebookAlbumsFragment.getUserAlbums(new Runnable() {
            @Override
            public void run() {
                mActivity().addFacebookAlbums();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pending Graph requests are cancelled before the fragment goes away, so their callbacks
        // are stopped before they reach mActivity(). View references are cleared after super.
        if (mGetPhotosReq != null)
            mGetPhotosReq.cancel(true);
        if (mGetPermissionsReq != null)
            mGetPermissionsReq.cancel(true);
        super.onDestroy();
        mUserImage = null;
        mAdapter = null;
        mList = null;
    }

    /*request the "user_photos" permission; albums are fetched on resume*/
    public void getPhotosPermission() {

        // The flag is set before the dialog opens, so the onResume that follows the Facebook
        // activity fetches the albums. The login result itself is delivered through
        // callbackManager in onActivityResult.
        hasClicked = true;
        LoginManager.getInstance().logInWithReadPermissions(
                getActivity(),
                Arrays.asList("user_photos"));
    }

    /**
     * Reloads the stored user, rebinds the grid and avatar thumbnail, and shows or hides the empty
     * text from the new adapter count.
     */
    public void reloadPictures() {
        mUser = SnappyCalls.getMe();
        mAdapter = new ProfilePicsAdapter(getActivity(), mUser.getUserPhotos().getUploadedPictures(), "me");
        mList.setAdapter(mAdapter);
        mUserImage.setImageURI(Uri.parse(mUser.getUserPhotos().getProfilePic().getThumb()));
        if (mAdapter.getItemCount() == 0)
            mEmptyText.setVisibility(View.VISIBLE);
        else
            mEmptyText.setVisibility(View.GONE);
    }


    /**
     * Contract that onAttach requires of the host activity. onButtonPressed is the method here
     * that calls it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /*In case this is his first time using app, show a tutorial*/
    public void showTutorial(String target) {
        // The steps run in the order connection, spy, other_pic, photos, profile_pic. Each target
        // is not cancelable, so the next step starts only when the highlighted view is tapped.
        isTutorialShowing = true;
        switch (target) {
            case "connection":
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mConnectionsLayout,
                                getString(R.string.tutorial_connection_title),
                                getString(R.string.tutorial_connection_dscription))
                                .transparentTarget(true)
                                .cancelable(false)
                                .targetRadius(40),
                        new TapTargetView.Listener() {
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);
                                showTutorial("spy");
                            }
                        });
                break;
            case "spy":
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mLikesLayout,
                                getString(R.string.tutorial_spy_title),
                                getString(R.string.tutorial_spy_description))
                                .transparentTarget(true)
                                .cancelable(false)
                                .targetRadius(40),
                        new TapTargetView.Listener() {
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);
                                showTutorial("other_pic");
                            }
                        });
                break;
            case "other_pic":
                // Highlights the frame of the first visible grid cell. If there is no child yet or
                // it has no R.id.frame view, the step is skipped and "photos" runs directly.
                if (mManager.getChildAt(0) != null)
                    if (mManager.getChildAt(0).findViewById(R.id.frame) != null)
                        TapTargetView.showFor(getActivity(),
                                TapTarget.forView(mManager.getChildAt(0).findViewById(R.id.frame),
                                        getString(R.string.tutorial_photo_title),
                                        "")
                                        .transparentTarget(true)
                                        .cancelable(false)
                                        .targetRadius(40),
                                new TapTargetView.Listener() {
                                    @Override
                                    public void onTargetClick(TapTargetView view) {
                                        super.onTargetClick(view);
                                        showTutorial("photos");
                                    }
                                });
                    else
                        showTutorial("photos");
                else
                    showTutorial("photos");
                break;
            case "photos":
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mEditPhotosButton,
                                getString(R.string.tutorial_photos_title),
                                "")
                                .transparentTarget(true)
                                .cancelable(false)
                                .targetRadius(40),
                        new TapTargetView.Listener() {
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);
                                showTutorial("profile_pic");
                            }
                        });
                break;
            case "profile_pic":
                // The flag is cleared as soon as the last step appears, with a synchronous commit,
                // so a later onCreateView will not start the tutorial or load the dummy profile
                // again, even if this last target is never tapped.
                mShared.edit().putBoolean(C.TUTORIAL_PROFILE_KEY, false).commit();
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mUserImage,
                                getString(R.string.tutorial_profile_title),
                                getString(R.string.tutorial_profile_description))
                                .transparentTarget(true)
                                .cancelable(false)
                                .targetRadius(80),
                        new TapTargetView.Listener() {
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);
                                // Ending the tutorial swaps the dummy profile for the stored user
                                // and rebinds the whole screen through setUser, which no longer
                                // adds the dummy picture because the flag is now false.
                                isTutorialShowing = false;
                                //tutorial finished, load the real user
                                mUser = SnappyCalls.getMe();
                                setUser();
                            }
                        });
                break;
        }
    }

    /**
     * Lets other code ask whether the tutorial chain is still running. It stays true until the
     * final profile picture target is tapped.
     */
    public boolean isTutorialShowing() {
        return isTutorialShowing;
    }
}
