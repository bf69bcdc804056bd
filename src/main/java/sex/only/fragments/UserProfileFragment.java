/*
 * Shows one other user's profile inside MainActivity. onCreate reads the user id and a transition
 * name from the arguments, and onCreateView binds the views and asks the activity's presenter to
 * load that user. gotUser takes the loaded UserModel, fills the header, photo grid, counters and
 * like state, and may start the tutorial. Later callbacks (likedUser, blockUser, unblockUser,
 * favorite, unfavorite) change mUser and the BarWindow popup only when their id matches the shown
 * user. snapScaleDown and snapScaleUp animate the header image strip between heights measured
 * after the first layout.
 */
package sex.only.fragments;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

import sex.only.BarWindow;
import sex.only.Constants.C;
import sex.only.CustomBehavior;
import sex.only.DB.SnappyCalls;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.adapters.ProfilePicsAdapter;
import sex.only.mvp.models.UserModel;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link UserProfileFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link UserProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserProfileFragment extends Fragment {

    /**
     * Player for the like sound; playLike releases any previous one before creating a new one, so
     * at most one is held at a time.
     */
    private MediaPlayer mPlayer;

    private View rootView;
    /**
     * Set true when snapScaleDown starts, and cleared by its update listener once the strip height
     * reaches minHeight.
     */
    boolean pendingAnim = false;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Collapsed strip height, 80% of the measured height, set once after first layout; for example
     * a 500 px strip gives 500 - 100 = 400. It stays 0 until that layout pass runs.
     */
    int minHeight = 0;
    private ImageView mDotsButton;
    private LinearLayout mShadow;
    /**
     * Starts as an empty model so click handlers have an object to read before gotUser replaces it
     * with the loaded user.
     */
    private UserModel mUser = new UserModel();

    private String mParam1;
    private String mParam2;
    private RecyclerView mList;
    private RelativeLayout mHeadImageLayout;
    private AppBarLayout mAppBar;
    private LinearLayout mTopImages;
    private ProfilePicsAdapter mAdapter;
    private GridLayoutManager mManager;
    private ImageView mSendMessage;
    private TextView mUsername;
    private TextView mLocation;
    private TextView mAboutMe;
    private TextView mLikesCounter;
    private TextView mConnectionsCounter;
    private TextView mEmptyText;
    private SimpleDraweeView mUserImage;
    private LinearLayout mDependedView;
    private ImageView mLikebutton;
    private RelativeLayout mBar;
    private LinearLayout mDisableView;
    private RelativeLayout mBottomView;
    private View dummy;
    BarWindow popup;
    int maxHeight = 0;
    private String topImageStatus = "";
    /**
     * Running sum of the grid's vertical scroll deltas; a value of 0 means the list is back at its
     * starting position.
     */
    int currentScroll = 0;
    /**
     * True for every list touch event except ACTION_UP, so it is false once the finger lifts and
     * the list keeps moving on its own.
     */
    boolean isTouching = false;

    private SharedPreferences mShared;
    /**
     * Id of the profile being shown; it is sent to the presenter and also used to look for an
     * existing chat on the back stack.
     */
    private String userId = "";
    private String transitionName = "";


    private OnFragmentInteractionListener mListener;

    @Override
    public void onResume() {
        super.onResume();
        Events.screenEvent("screen_user_profile");
        mActivity().showMenuBar();
        // onResume runs after onCreateView, so this colour replaces the profile_bar_blue set there
        // each time the fragment resumes.
        mActivity().changeStatusBarColor(R.color.likes_bar_blue);
    }

    public UserProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UserProfileFragment.
     */
    public static UserProfileFragment newInstance(String param1, String param2) {
        // param1 is stored as the profile's user id and param2 as the transition name; onCreate
        // reads both back under the same keys.
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments userId stays "". A missing key yields null, which getUserId turns back
        // into "".
        if (getArguments() != null) {
            userId = getArguments().getString(ARG_PARAM1);
            transitionName = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
        // Kept for gotUser, which reads the tutorial flag from these preferences.
        mShared = getActivity().getSharedPreferences(C.SHARED_PREFS_KEY, Context.MODE_PRIVATE);
        mActivity().changeStatusBarColor(R.color.profile_bar_blue);
        mList = (RecyclerView) rootView.findViewById(R.id.list);
        mHeadImageLayout = (RelativeLayout) rootView.findViewById(R.id.profile_top_layout);
        mTopImages = (LinearLayout) rootView.findViewById(R.id.images_layout);
        mAppBar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        mSendMessage = (ImageView) rootView.findViewById(R.id.send_message_button);
        mUsername = (TextView) rootView.findViewById(R.id.username_bar_text);
        mLocation = (TextView) rootView.findViewById(R.id.location_text);
        mAboutMe = (TextView) rootView.findViewById(R.id.about_text);
        mLikesCounter = (TextView) rootView.findViewById(R.id.likes_counter);
        mConnectionsCounter = (TextView) rootView.findViewById(R.id.connections_counter);
        mEmptyText = (TextView) rootView.findViewById(R.id.empty_text);
        mUserImage = (SimpleDraweeView) rootView.findViewById(R.id.user_image);
        mDependedView = (LinearLayout) rootView.findViewById(R.id.depended_view);
        mLikebutton = (ImageView) rootView.findViewById(R.id.like_button);
        mDotsButton = (ImageView) rootView.findViewById(R.id.dots_button);
        mBar = (RelativeLayout) rootView.findViewById(R.id.bar);
        mShadow = (LinearLayout) rootView.findViewById(R.id.shadow);
        mDisableView = (LinearLayout) rootView.findViewById(R.id.disable_view);
        mBottomView = (RelativeLayout) rootView.findViewById(R.id.bootom_view);
        dummy = rootView.findViewById(R.id.dummy_view);
        // Popup in user-profile mode; its blocked state and favorite label are kept in step with
        // mUser by the block and favorite callbacks.
        popup = new BarWindow(getActivity(), C.MODE_USER_PROFILE);
        // Starts loading the user; gotUser is the method that takes a loaded UserModel and fills
        // the views, and until then handlers see the empty mUser.
        mActivity().getPresenter().getUserById(userId);
        mUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the full-size profile picture URL, then opens the activity's image pager
                // under the "profile" key at index 0.
                SnappyCalls.saveImageUrls(mUser.getUserPhotos().getProfilePic().getNormal());
                mActivity().addViewpagerImages("profile", 0);
            }
        });

        mSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messaging is allowed when the user is within the distance limit or the current
                // user has premium. If a chat with this user is already on the back stack, going
                // back returns to it instead of adding another. The trailing else belongs to the
                // outer if, so only a blocked request opens the premium upgrade popup.
                if (isNotTooFar() || iHavePremium())
                    if (mActivity().checkIfExistsInBackStack(userId)){
                        mActivity().onBackPressed();
                    }
                    else {
                        mActivity().addSubMessages(mUser.getUserId(), mUser.getUsername());
                    }
                else
                    mActivity().addUpgradesPopup("premium");
            }
        });

        // Three-column grid for the user's uploaded photos.
        mManager = new GridLayoutManager(getActivity(), 3);

        mDotsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen gets the favorite and blocked flags joined by "|", for
                // example "1|0" for a favorite that is not blocked.
                mActivity().addUserSettings("",mUser.getIsFavorite() + "|" + mUser.getIsBlocked());
            }
        });

        mLikebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like is sent only when not yet liked. scaleHeart shows the filled heart at
                // once, and likedUser later updates the model and the counter.
                if (!mUser.isLiked()) {
                    scaleHeart();
                    mActivity().getPresenter().like(mUser.getUserId());
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("from", "profile");
                    Events.action("action_like", params);
                    Events.likeEvent("profile");
                }
            }
        });


        // The image strip's behavior is linked to the app bar, the dummy view and the depended
        // view so the strip can respond to app bar movement.
        CustomBehavior beh = new CustomBehavior();
        beh.setAppBar(mAppBar);
        beh.setDummy(dummy);
        beh.setDepended(mDependedView);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mTopImages.getLayoutParams();
        params.setBehavior(beh);
        mTopImages.setLayoutParams(params);
        mList.setLayoutManager(mManager);

        // Returning false leaves the event to the RecyclerView, so scrolling still works while the
        // touch state is tracked.
        mList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isTouching = false;
                } else {
                    isTouching = true;
                }
                return false;
            }
        });

        mList.addOnScrollListener((new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down; for example 120 down and then 120 up brings
                // the sum back to 0.
                currentScroll += dy;
                L.d("debugScroll", "current scroll " + currentScroll);
                // The app bar expands only when the list reaches the top without a finger on it,
                // as at the end of a fling, so a drag is not interrupted.
                if (!isTouching)
                    if (currentScroll == 0)
                        mAppBar.setExpanded(true, true);
            }
        }));


        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the heights are taken from the first layout
                    // only; later layouts, including those caused by the snap animations, cannot
                    // overwrite them.
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    minHeight = (mTopImages.getMeasuredHeight() - (int) (mTopImages.getMeasuredHeight() * 0.2));
                    maxHeight = mTopImages.getMeasuredHeight();
                }
            });
        }

        return rootView;
    }

    /**
     * Reads the stored current user from SnappyCalls; either premium tier is enough.
     */
    private boolean iHavePremium() {
        UserModel me = SnappyCalls.getMe();
        return me.getIaps().hasPremium() || me.getIaps().hasPremiumPlus();
    }

    private boolean isNotTooFar() {
        L.d("debugDIstance", "max is " + getMaxDistance());
        // An empty or null distance counts as close enough. Otherwise the distance is parsed as a
        // double and compared with the limit, and a value equal to the limit passes: "499.5" with
        // a limit of 500 passes, "600" does not.
        return mUser.getDistance() == null || mUser.getDistance().isEmpty() || !(Double.parseDouble(mUser.getDistance()) > getMaxDistance());
    }

    /**
     * Reads the "call_distance" remote config value as an integer, for example "300" gives 300. An
     * empty value, or one that Integer.valueOf rejects such as "3.5", falls back to 500.
     */
    private int getMaxDistance() {
        if (!FirebaseRemoteConfig.getInstance().getString("call_distance").isEmpty()) {
            try {
                return Integer.valueOf(FirebaseRemoteConfig.getInstance().getString("call_distance"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 500;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    private MainActivity mActivity() {
        // The fragment assumes its host is MainActivity; every presenter and navigation call goes
        // through this cast.
        return (MainActivity) getActivity();
    }

    /**
     * Forwards to the host listener only while attached; onDetach clears mListener.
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

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public void snapScaleDown() {
        // Animates the strip from its current measured height to minHeight over 300 ms. Each frame
        // writes the value into the layout params, so the layout changes height instead of only
        // drawing scaled.
        final ValueAnimator slideAnimator = ValueAnimator.ofInt(mTopImages.getMeasuredHeight(), minHeight).setDuration(300);


        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) slideAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = mTopImages.getLayoutParams();
                layoutParams.height = val;
                // The last frame lands exactly on minHeight, and that frame clears pendingAnim.
                if (val == minHeight) {
                    pendingAnim = false;
                }
                mTopImages.setLayoutParams(layoutParams);
            }
        });

        final AnimatorSet set = new AnimatorSet();
        set.play(slideAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
        topImageStatus = "";
        pendingAnim = true;
    }

    public void snapScaleUp() {

        // Same 300 ms height animation, but toward maxHeight, with the app bar expanded on every
        // frame so the growing strip stays in view.
        final ValueAnimator slideAnimator = ValueAnimator.ofInt(mTopImages.getMeasuredHeight(), maxHeight).setDuration(300);


        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) slideAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = mTopImages.getLayoutParams();
                layoutParams.height = val;
                mTopImages.setLayoutParams(layoutParams);
                mAppBar.setExpanded(true, true);

            }
        });

        final AnimatorSet set = new AnimatorSet();
        set.play(slideAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
        topImageStatus = "";
    }


    public void gotUser(UserModel user) {
        // Every later handler and callback reads this model, so it is replaced before any view is
        // filled.
        this.mUser = user;
        mUsername.setText(user.getUsername());
        mAboutMe.setText(user.getDetails().getAbout());
        // The distance string is shown in kilometres after the place name, for example "<place> -
        // 12 km".
        mLocation.setText(user.getLocation().getLocationName() + " - " + user.getDistance() + " km");
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable anim) {
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // If the thumbnail fails to load, the normal-size profile picture is loaded
                // instead.
                mUserImage.setImageURI(Uri.parse(mUser.getUserPhotos().getProfilePic().getNormal()));
                throwable.printStackTrace();
            }
        };
        // The thumbnail is requested first through a Fresco controller so the listener above can
        // react to a failure.
        Uri uri = Uri.parse(mUser.getUserPhotos().getProfilePic().getThumb());

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(uri)
                .build();


        mUserImage.setController(controller);
        // Keeps the popup's block option in step with the loaded user's blocked flag.
        if (mUser.isBlocked()) {
            popup.setIsBlocked();
        } else {
            popup.setUnblocked();
        }

        mAdapter = new ProfilePicsAdapter(getActivity(), mUser.getUserPhotos().getUploadedPictures(), "");
        mList.setAdapter(mAdapter);
        // The shadow is hidden when there are no uploaded pictures.
        if (mUser.getUserPhotos().getUploadedPictures().isEmpty()) {
            mShadow.setVisibility(View.GONE);
        } else {
            mShadow.setVisibility(View.VISIBLE);
        }
        // There is no else branch: a user who is not liked keeps the heart drawable set by the
        // layout.
        if (mUser.isLiked()) {

            mLikebutton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.like_icon_on));
        }

        // With fewer than 4 photos, clearing the dummy view's scroll flags stops it from scrolling
        // off with the list. With three columns, 3 photos fill one row.
        if (mUser.getUserPhotos().getUploadedPictures().size() < 4) {
            AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) dummy.getLayoutParams();
            params.setScrollFlags(0);
            dummy.setLayoutParams(params);
        }
        int animationDuration = 500;
        // If either count is abbreviated with "k", both are shown as text. Otherwise both are
        // parsed and counted up from 0.
        if (mUser.getLikes().contains("k") || mUser.getConnections().contains("k")) {
            mLikesCounter.setText(mUser.getLikes());
            mConnectionsCounter.setText(mUser.getConnections());
        } else {
            // The longer 1000 ms count runs when likes are at least 20 or connections are above
            // 20. For example, 20 likes with 5 connections gives 1000, while 19 likes with 20
            // connections keeps 500.
            if (Integer.valueOf(mUser.getLikes()) >= 20 || Integer.valueOf(mUser.getConnections()) > 20) {
                animationDuration = 1000;
            }
            ValueAnimator animator = new ValueAnimator();
            animator.setObjectValues(0, Integer.valueOf(mUser.getLikes()));
            animator.setDuration(animationDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mLikesCounter.setText("" + (int) animation.getAnimatedValue());
                }
            });
            ValueAnimator animator2 = new ValueAnimator();
            animator2.setObjectValues(0, Integer.valueOf(mUser.getConnections()));
            animator2.setDuration(animationDuration);
            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mConnectionsCounter.setText("" + (int) animation.getAnimatedValue());
                }
            });
            animator2.start();
            animator.start();
        }
        // The disabling overlay is removed once the user's data is in place.
        mDisableView.setVisibility(View.GONE);
        // The empty-state text shows only when the adapter has no photos.
        if (mAdapter.getItemCount() == 0) {
            mEmptyText.setVisibility(View.VISIBLE);
        } else {
            mEmptyText.setVisibility(View.GONE);
        }
        // The tutorial starts only when the preference flag is true (its default) and this
        // fragment is the activity's current fragment, so a profile loaded in the background shows
        // no overlay.
        if (mShared.getBoolean(C.TUTORIAL_SUGGESTION_KEY, true) && mActivity().getCurrentFragment() instanceof UserProfileFragment)
            showTutorial("like");
    }

    /**
     * Block events for other users are ignored; a match marks both the popup and the model as
     * blocked.
     */
    public void blockUser(String userId) {
        if (userId.equals(mUser.getUserId())) {
            popup.setIsBlocked();
            mUser.setIsBlocked("1");
        }
    }

    public void favoriteAction() {
        // Toggles on the stored flag "1". The popup label changes only when favorite or unfavorite
        // is called back with this user's id.
        if (mUser.getIsFavorite().equals("1")) {
            mActivity().getPresenter().unfavorite(mUser.getUserId());
        } else {
            mActivity().getPresenter().favorite(mUser.getUserId());
        }
    }

    public void blockAction() {
        // A blocked user is unblocked directly through the presenter; otherwise the activity's
        // block screen opens with the user's id and thumbnail.
        if (mUser.isBlocked()) {
            mActivity().getPresenter().unblockUser(mUser.getUserId());
        } else {
            mActivity().addBlock(mUser.getUserId(), mUser.getUserPhotos().getProfilePic().getThumb());
        }

    }

    public void reportAction() {
        mActivity().addReport(mUser.getUserId());
    }

    public void unblockUser(String userId) {
        if (userId.equals(mUser.getUserId())) {
            popup.setUnblocked();
            mUser.setIsBlocked("0");
        }
    }

    /**
     * Applies a confirmed like to the shown user only, adding 1 to a plain numeric count, for
     * example "7" becomes "8".
     */
    public void likedUser(String id) {
        if (id.equals(mUser.getUserId())) {
            mUser.setIsLiked("1");
            // An abbreviated count (such as "1.2k") cannot be parsed, so it is kept as given.
            if (!mUser.getLikes().contains("k"))
                mUser.setLikes(String.valueOf(Integer.valueOf(mUser.getLikes()) + 1));
            mLikesCounter.setText(mUser.getLikes());
            mLikebutton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.like_icon_on));
        }
    }

    public void scaleHeart() {
        // Shows the filled heart immediately, then pops it and plays the like sound.
        mLikebutton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.like_icon_on));
        scaleAnimation(mLikebutton);
        playLike();
    }

    /**
     * Any previous player is released before a new one is built, so repeated likes do not keep
     * players alive. Any failure while loading or playing is only printed.
     */
    public void playLike() {
        try {
            if (mPlayer != null)
                mPlayer.release();
            mPlayer = new MediaPlayer();
            AssetFileDescriptor descriptor = getActivity().getAssets().openFd("blop.mp3");
            mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor is closed after setDataSource has taken its file, start offset and
            // length.
            descriptor.close();

            mPlayer.prepare();
            mPlayer.setVolume(1f, 1f);


            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scaleAnimation(View view) {

        // Scales from 0.9 to 1.2 in the first 200 ms, then from 1.2 to 0.85 starting at 200 ms.
        // Both scales pivot on the view's centre, and the set shares one interpolator between
        // them.
        ScaleAnimation scaleUp = new ScaleAnimation(.9f, 1.2f, .9f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        scaleUp.setDuration(200);


        ScaleAnimation scaleDown = new ScaleAnimation(1.2f, .85f, 1.2f, .85f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        scaleDown.setDuration(200);
        scaleDown.setStartOffset(200);

        AnimationSet animationSet = new AnimationSet(true);

        animationSet.addAnimation(scaleUp);
        animationSet.addAnimation(scaleDown);

        view.startAnimation(animationSet);


    }

    public void favorite(String id) {
        if (mUser.getUserId().equals(id)) {
            mUser.setIsFavorite("1");
            // After a confirmed favorite, the popup's option reads "unfavorite" so the next tap
            // reverses it.
            TextView alreadyFavorite = (TextView) popup.getContentView().findViewById(R.id.favorite_text);
            alreadyFavorite.setText(R.string.unfavorite);
        }

    }

    public void unfavorite(String id) {
        if (mUser.getUserId().equals(id)) {
            mUser.setIsFavorite("0");
            // After a confirmed unfavorite, the popup's option reads "favorite" again.
            TextView alreadyFavorite = (TextView) popup.getContentView().findViewById(R.id.favorite_text);
            alreadyFavorite.setText(R.string.favorite);
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Lets the host activity receive a Uri from onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Marks the tutorial as showing on the activity, then walks like, favorite and message in
     * order. Each step cannot be cancelled and advances only when its target is tapped.
     */
    public void showTutorial(String target) {
        mActivity().setTutorialShowing(true);
        switch (target) {
            case "like":
                TapTargetView.showFor(getActivity(), TapTarget.forView(mLikebutton, getString(R.string.tutorial_like_title), getString(R.string.tutorial_like_description))
                        .transparentTarget(true)
                        .cancelable(false)
                        .targetRadius(40), new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        showTutorial("favorite");
                    }
                });

                break;
            case "favorite":
                TapTargetView.showFor(getActivity(), TapTarget.forView(mDotsButton, getString(R.string.favorite_tutorial_title), getString(R.string.tutorial_favorite_description))
                        .transparentTarget(true)
                        .cancelable(false)
                        .targetRadius(40), new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        showTutorial("message");
                    }
                });
                break;
            case "message":
                TapTargetView.showFor(getActivity(), TapTarget.forView(mSendMessage, getString(R.string.tutorial_message_title), getString(R.string.tutorial_message_description,mUser.getUsername()))
                        .transparentTarget(true)
                        .cancelable(false)
                        .targetRadius(40), new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // The last step clears the activity's tutorial flag and opens the chat
                        // with this user.
                        mActivity().setTutorialShowing(false);
                        mActivity().addSubMessages(mUser.getUserId(), mUser.getUsername());
                    }
                });
                break;
        }
    }
}
