/*
 * Hosts the signed-in part of the app: a five-tab bottom bar over three fragment containers, where
 * R.id.container holds the home list, R.id.container2 holds stacked screens and
 * R.id.one_container_to_rule_them_all holds full-screen overlays such as offline, terms and
 * incoming calls. Each screen is found again by a string tag kept in currentTag, and a back-stack
 * listener recomputes that tag and the tab tint after every pop. Network work goes through
 * MainActivityPresenterImpl, whose MainActivityView callbacks come back here and are forwarded to
 * the current fragment only when it has the expected type. A local broadcast receiver turns push
 * payloads into badges, chat updates and call screens. In-app billing runs through Checkout: each
 * purchase is recorded, verified by the presenter, then consumed, and the inventory reloads on
 * every resume.
 */
package sex.only.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluelinelabs.logansquare.LoganSquare;
import com.facebook.AccessToken;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.crypto.spec.SecretKeySpec;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.ResponseCodes;
import org.solovyev.android.checkout.Sku;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.Events.CrashEvent;
import sex.only.Events.Events;
import sex.only.KeyboardUtils;
import sex.only.L;
import sex.only.NetworkUtil;
import sex.only.R;
import sex.only.SexOnlyApplication;
import sex.only.Transitions.DetailsTransition;
import sex.only.cropper.CropImage;
import sex.only.fragments.AddPhotoSettingsFragment;
import sex.only.fragments.BlockFragment;
import sex.only.fragments.ChangePassFragment;
import sex.only.fragments.ChangeProfilePicFragment;
import sex.only.fragments.ConnectionFragment;
import sex.only.fragments.DeleteItemFragment;
import sex.only.fragments.DeleteMyAccountFragment;
import sex.only.fragments.DeletePhotoFragment;
import sex.only.fragments.EditProfileFragment;
import sex.only.fragments.FavoritesFragment;
import sex.only.fragments.ImagesViewpagerFragment;
import sex.only.fragments.InAppFragment;
import sex.only.fragments.LikesFragment;
import sex.only.fragments.MainFragment;
import sex.only.fragments.MapFragment;
import sex.only.fragments.MessageFragments.LocationPreviewFragment;
import sex.only.fragments.MessageFragments.MessagesFragment;
import sex.only.fragments.MessageFragments.SoundRecordingFragment;
import sex.only.fragments.MessageFragments.SubMessagesFragment;
import sex.only.fragments.MiddleRegister.FacebookAlbumsFragment;
import sex.only.fragments.MyProfileFragment;
import sex.only.fragments.OfflineFragment;
import sex.only.fragments.PopupMessageFragment;
import sex.only.fragments.PreviewBlurFragment;
import sex.only.fragments.ProfileSettingsFragment;
import sex.only.fragments.Report.ReportMainFragment;
import sex.only.fragments.ReportFragment;
import sex.only.fragments.SettingsFragment;
import sex.only.fragments.SnapFragment;
import sex.only.fragments.SupportFragment;
import sex.only.fragments.TermsPopupFragment;
import sex.only.fragments.UpgradePopupFragment;
import sex.only.fragments.UserProfileFragment;
import sex.only.fragments.VanderboxMessagesFragment;
import sex.only.fragments.VideoCallFragment;
import sex.only.fragments.VideoCallingFragment;
import sex.only.fragments.ZoomImageFragment;
import sex.only.mvp.models.ActionModel;
import sex.only.mvp.models.CallerModel;
import sex.only.mvp.models.ConversationModel;
import sex.only.mvp.models.FacebookLinksModel;
import sex.only.mvp.models.GeocodingModel;
import sex.only.mvp.models.InAppStatusModel;
import sex.only.mvp.models.LocationPostModel;
import sex.only.mvp.models.MessageModel;
import sex.only.mvp.models.NotificationModel;
import sex.only.mvp.models.PicturesModel;
import sex.only.mvp.models.UrlModel;
import sex.only.mvp.models.UserModel;
import sex.only.mvp.models.VanderboxMessageModel;
import sex.only.mvp.models.wrappers.NotificationWrapperModel;
import sex.only.mvp.presenters.implementations.MainActivityPresenterImpl;
import sex.only.mvp.presenters.interfaces.MainActivityPresenter;
import sex.only.mvp.views.MainActivityView;

/**
 * Acts as the host listener for each fragment it shows and as the view the presenter reports to;
 * the only onFragmentInteraction(Uri) body here is empty, so fragments reach the activity through
 * its public methods instead.
 */
public class MainActivity extends AppCompatActivity
        implements MainFragment.OnFragmentInteractionListener,
        UserProfileFragment.OnFragmentInteractionListener,
        ZoomImageFragment.OnFragmentInteractionListener,
        ImagesViewpagerFragment.OnFragmentInteractionListener,
        PreviewBlurFragment.OnFragmentInteractionListener,
        MyProfileFragment.OnFragmentInteractionListener,
        LikesFragment.OnFragmentInteractionListener,
        MessagesFragment.OnFragmentInteractionListener,
        FavoritesFragment.OnFragmentInteractionListener,
        EditProfileFragment.OnFragmentInteractionListener,
        SubMessagesFragment.OnFragmentInteractionListener,
        SnapFragment.OnFragmentInteractionListener,
        MapFragment.OnFragmentInteractionListener,
        LocationPreviewFragment.OnFragmentInteractionListener,
        DeletePhotoFragment.OnFragmentInteractionListener,
        DeleteItemFragment.OnFragmentInteractionListener,
        SettingsFragment.OnFragmentInteractionListener,
        InAppFragment.OnFragmentInteractionListener,
        ReportMainFragment.OnFragmentInteractionListener,
        FacebookAlbumsFragment.OnFragmentInteractionListener,
        ChangeProfilePicFragment.OnFragmentInteractionListener,
        VideoCallFragment.OnFragmentInteractionListener,
        ReportFragment.OnFragmentInteractionListener,
        BlockFragment.OnFragmentInteractionListener,
        ConnectionFragment.OnFragmentInteractionListener,
        ChangePassFragment.OnFragmentInteractionListener,
        SoundRecordingFragment.OnFragmentInteractionListener,
        UpgradePopupFragment.OnFragmentInteractionListener,
        OfflineFragment.OnFragmentInteractionListener,
        VanderboxMessagesFragment.OnFragmentInteractionListener,
        AddPhotoSettingsFragment.OnFragmentInteractionListener,
        ProfileSettingsFragment.OnFragmentInteractionListener,
        VideoCallingFragment.OnFragmentInteractionListener,
        SensorEventListener,
        SupportFragment.OnFragmentInteractionListener,
        DeleteMyAccountFragment.OnFragmentInteractionListener,
        TermsPopupFragment.OnFragmentInteractionListener,
        PopupMessageFragment.OnFragmentInteractionListener,
        MainActivityView {

    // Anchor view for the short Snackbars made in presentError, presentHttpError, showSnackBar and
    // the first showActionSnackbar.
    @BindView(R.id.layout)
    CoordinatorLayout mLayout;
    // Full-screen progress overlay; many presenter callbacks call hideProgress first so an error
    // or result always clears a spinner started by a fragment.
    @BindView(R.id.progress)
    RelativeLayout mProgress;

    // Offline overlay; its visibility is the offline state read by presentDeviceOffline,
    // iAmRefreshed and onBackPressed.
    @BindView(R.id.offline_layout)
    FrameLayout mOfflineLayout;
    @BindView(R.id.offline_progress)
    ProgressBar mOfflineProgress;
    @BindView(R.id.offline_status_text)
    TextView mOfflineText;

    // Created and attached in onCreate and detached in onDestroy; getPresenter hands it out typed
    // as the MainActivityPresenter interface.
    private MainActivityPresenterImpl mPresenter;

    // Animation resource ids for tab-to-tab transactions, written only by
    // setFragmentTransitionAnimations; until that runs they stay 0, which setCustomAnimations
    // treats as no animation.
    private int enter, exit, popEnter, popExit;

    // The five bottom-bar buttons; their click handlers are wired in onCreate and map to tab
    // indices 1 to 5 used by tintOption.
    @BindView(R.id.selection1_layout)
    RelativeLayout mSelection1;
    @BindView(R.id.selection2_layout)
    RelativeLayout mSelection2;
    @BindView(R.id.selection3_layout)
    RelativeLayout mSelection3;
    @BindView(R.id.selection4_layout)
    RelativeLayout mSelection4;
    @BindView(R.id.selection5_layout)
    RelativeLayout mSelection5;

    // The bottom bar and its shadow, hidden and shown together by hideMenuBar and showMenuBar.
    @BindView(R.id.bar_layout)
    FrameLayout mBarLayout;
    @BindView(R.id.bar_shadow)
    LinearLayout mBarShadow;

    // Overlay whose visibility is the only thing disableMenu and enableMenu change.
    @BindView(R.id.bar_transparent_layout)
    LinearLayout mBarTransparentLayout;

    // Message, profile and settings badges; each pair is a count text inside a container whose
    // visibility shows or hides the badge.
    @BindView(R.id.message_notification_text)
    TextView mMessageNotificationText;
    @BindView(R.id.message_notification)
    RelativeLayout mMessageNotification;

    @BindView(R.id.profile_notification_text)
    TextView mProfileNotificationText;
    @BindView(R.id.profile_notification)
    RelativeLayout mProfileNotification;

    @BindView(R.id.settings_notification_text)
    TextView mSettingsNotificationText;
    @BindView(R.id.settings_notification)
    RelativeLayout mSettingsNotification;


    // Reloaded by the receiver and checkForMessage before each read, so no read depends on
    // onCreate having set it.
    private SharedPreferences mSharedPrefs;

    // Fragment tags, also used as back-stack entry names; tintOption(String) maps five of them to
    // tab indices. Values must stay distinct because getFragment and getCurrentFragment look
    // fragments up by tag alone; note the chat tag's value is "home" while the home tag's value is
    // "main".
    private final String HOME_TAG = "main";
    private final String MESSAGES_TAG = "messages_tag";
    private final String SUBMESSAGES_TAG = "home";
    private final String MAP_TAG = "map";
    private final String MY_PROFILE_TAG = "my_profile";
    private final String CHANGE_PROFILE_PIC_TAG = "change_profile_pic_tag";
    private final String REPORT_TAG = "report";
    private final String BLOCK_TAG = "block";
    private final String USER_PROFILE_TAG = "user_profile";
    private final String FACEBOOK_ALBUMS = "facebook_albums";
    private final String OFFLINE = "offline";
    private final String SETTINGS_TAG = "settings";
    private final String LIKES_TAG = "likes";
    private final String CONNECTIONS_TAG = "connections";
    private final String FAVORITES_TAG = "favorites";
    private final String EDIT_PROFILE_TAG = "edit_profile";
    private final String IMAGES_VIEWPAGER_TAG = "images_viewpager";
    private final String DELETE_IMAGE_TAG = "delete_image";
    private final String DELETE_ITEM_TAG = "delete_item";
    private final String VIDEO_CALL_TAG = "video_call";
    private final String IN_APPS_TAG = "in_apps";
    private final String SNAP_TAG = "snap";
    private final String PREVIEW_TAG = "preview";
    private final String CONNECTION_TAG = "connection";
    private final String CHANGE_PASS_TAG = "change_pass";
    private final String SOUND_RECORDING = "sound_recording";
    private final String UPGRADES_POPUP = "upgrades_popup";
    private final String VANDERBOX_MESSAGES = "vanderbox_messages";
    private final String ADD_PHOTOS_TAG = "add_photos";
    private final String PROFILE_SETTINGS_TAG = "profile_settings";
    private final String VIDEO_CALLING_TAG = "video_calling";
    private final String SUPPORT_TAG = "support";
    private final String DELETE_MY_ACCOUNT_TAG = "delete_my_account";
    private final String TERMS = "terms_tag";
    private final String POPUP_MESSAGE_TAG = "popup_message";

    // When true, onBackPressed does nothing at all; toggled from outside through
    // setTutorialShowing.
    private boolean isTutorialShowing = false;

    // Input method service used by hideKeyboard, fetched in onCreate.
    InputMethodManager imm;

    // Set in onCreate and cleared after the first retry of pending purchases, so
    // InventoryLoadedCallback retries owned purchases at most once per activity instance.
    private boolean isFirstTimeLoaded = false;

    // Last preview dialog shown by addPreviewBlur; hidePreviewBlur dismisses only this one.
    PreviewBlurFragment preview;

    // Products from the most recent inventory load; null until the first load finishes, so
    // getProducts can return null early.
    private Inventory.Products mProducts;
    // Checkout bound to this activity; its purchase flow is created in onCreate before any
    // purchase call can use getPurchaseFlow.
    private ActivityCheckout mCheckout;
    private Inventory mInventory;

    // Set by reloadInventoryForInApps so the next inventory load initialises an open
    // InAppFragment; cleared on every load.
    private boolean inAppsAreWaiting = false;

    // Kept across tab switches so addMap reuses one MapFragment instance and other callbacks can
    // reach the map even when it is not the current screen.
    private MapFragment mapFragment;

    // Registered in onCreate for the local action "INTENT_FILTER" and removed in onDestroy. A
    // "data" extra is parsed as a NotificationModel; otherwise a "status" of "0" shows the offline
    // overlay and anything else starts testConnection. Without "data" the model stays empty, its
    // action is null and the dispatch below is skipped.
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.d("tzanouReceiver", "got data " + intent.getStringExtra("data"));
            NotificationModel notification = new NotificationModel();
            mSharedPrefs = getSharedPreferences(C.SHARED_PREFS_KEY,
                    Context.MODE_PRIVATE);
            if (intent.hasExtra("data")) {
                try {
                    notification = LoganSquare.parse(intent.getStringExtra("data"), NotificationModel.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A payload that fails to parse is dropped without any UI change.
                    return;
                }
            } else if (intent.hasExtra("status") && intent.getStringExtra("status").equals("0")) {
                isOffline();
            } else {
                testConnection();
            }

            // Dispatch on the action string; actions not listed below and empty actions are
            // ignored.
            if (notification.getAction() != null && !notification.getAction().isEmpty()) {
                Fragment current = getCurrentFragment();
                if (notification.getAction().equals("message")) {
                    // The nested message lacks sender details, so name, id and thumbnail are
                    // copied from the envelope before any fragment sees it.
                    notification.getMessage().setUsername(notification.getUsername());
                    notification.getMessage().setUserId(notification.getSenderId());
                    notification.getMessage().setThumb(notification.getThumb());
                    // With a chat open, the message goes into the chat and also into the
                    // conversation list through updateMessagesWithNewMessage, which acts only if
                    // the list fragment still exists.
                    if (current instanceof SubMessagesFragment) {
                        ((SubMessagesFragment) current).gotMessage(notification.getMessage());
                        updateMessagesWithNewMessage(notification.getMessage());
                    } else if (current instanceof MessagesFragment) {
                        ((MessagesFragment) current).newMessage(notification.getMessage());
                    } else {
                        // Badge only when the "message_badge" preference is on, defaulting to
                        // true; the stored wrapper records the sender id and its counter becomes
                        // the badge text.
                        if (mSharedPrefs.getBoolean("message_badge", true)) {
                            // The wrapper is read, changed and saved back through SnappyCalls so
                            // the count survives restarts until hideMessagesNotification resets
                            // it.
                            NotificationWrapperModel wrapper = SnappyCalls.getMessagesNotifications();
                            wrapper.addNotification(notification.getSenderId());
                            mMessageNotificationText.setText(String.valueOf(wrapper.getNotificationsCounter()));
                            mMessageNotification.setVisibility(View.VISIBLE);
                            SnappyCalls.saveMessagesNotifications(wrapper);
                        }
                    }
                } else if (notification.getAction().equals("pictures")) {
                    // Uploaded pictures are appended to the stored user's list and saved before
                    // uploadPhotosSuccess reloads an open profile screen.
                    showActionSnackbar("Pictures uploaded!!");
                    UserModel me = SnappyCalls.getMe();
                    ArrayList<PicturesModel> uploaded = me.getUserPhotos().getUploadedPictures();
                    uploaded.addAll(notification.getPictures());
                    me.getUserPhotos().setUploadedPictures(uploaded);
                    SnappyCalls.saveMe(me);
                    uploadPhotosSuccess();
                    // The profile badge is raised only when the profile screen is not current,
                    // since an open profile has just reloaded its pictures.
                    if (!(getCurrentFragment() instanceof MyProfileFragment)) {
                        NotificationWrapperModel wrapper = SnappyCalls.getProfileNotifications();
                        wrapper.addNotification(notification.getAction());
                        showProfileBadge(String.valueOf(wrapper.getNotificationsCounter()));
                        SnappyCalls.saveProfileNotifications(wrapper);
                    }
                } else if (notification.getAction().equals("seen")) {
                    // A read receipt only updates an open chat; the conversation-list branch below
                    // has no body.
                    if (current instanceof SubMessagesFragment) {
                        ((SubMessagesFragment) current).messageRead(notification.getMessage().getId(), notification.getMessage().getConversationId());
                    } else if (current instanceof MessagesFragment) {
                    }
                } else if (notification.getAction().equals("VideoCall")) {
                    // An incoming call is saved through SnappyCalls before the ringing screen is
                    // added; it is skipped while a call screen of either kind is current, so a
                    // second call does not stack another screen.
                    if (!(current instanceof VideoCallFragment) && !(current instanceof VideoCallingFragment)) {
                        SnappyCalls.saveVideoCallNotification(notification);
                        addVideoCalling();
                    }
                } else if (notification.getAction().equals("decline")) {
                    if (current instanceof VideoCallFragment) {
                        ((VideoCallFragment) current).callDeclined(notification.getCallerId(),
                                notification.getUsername());
                    }
                } else if (notification.getAction().equals("answer")) {
                    if (current instanceof VideoCallFragment) {
                        ((VideoCallFragment) current).callAnswered(notification.getCallerId(), notification.getUsername());
                    }
                } else if (notification.getAction().equals("hangup")) {
                    // The hang-up is passed both to the current call screen and to any call
                    // fragment found by tag, which reaches a call screen that is no longer
                    // current.
                    if (current instanceof VideoCallFragment) {
                        ((VideoCallFragment) current).hangUp(notification.getCallerId(),
                                notification.getUsername());
                    }
                    if (getFragment(VIDEO_CALL_TAG) != null) {
                        ((VideoCallFragment) getFragment(VIDEO_CALL_TAG))
                                .hangUp(notification.getCallerId(),
                                        notification.getUsername());
                    }
                    // The ringing screen is closed only when its call id matches the one hung up,
                    // so another call's hang-up leaves it open.
                    if (current instanceof VideoCallingFragment && ((VideoCallingFragment) current).getCurrentCall()
                            .equals(notification.getCallId())) {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                } else if (notification.getAction().equals("ringing")) {
                    if (current instanceof VideoCallFragment) {
                        ((VideoCallFragment) current).ringing(notification.getCallerId(),
                                notification.getUsername());
                    }
                } else if (notification.getAction().equals("unreachable")) {
                    if (current instanceof VideoCallFragment) {
                        ((VideoCallFragment) current).unreachable(notification.getCallerId(),
                                notification.getUsername());
                    }
                } else if (notification.getAction().equals("closeCall")) {
                    // A missed call closes the ringing screen through onBackPressed, again only
                    // for the matching call id, then shows the missed-call message.
                    if (current instanceof VideoCallingFragment && ((VideoCallingFragment) current).getCurrentCall()
                            .equals(notification.getCallId())) {
                        onBackPressed();
                        showSnackBar(getString(R.string.call_missed));
                    }
                } else if (notification.getAction().equals("connection")) {
                    // Any exception while adding the connection screen is ignored, leaving the UI
                    // as it was.
                    try {
                        addConnection(notification.getUserID(), notification.getUrl(),
                                notification.getUsername());
                    } catch (Exception ex) {

                    }
                } else if (notification.getAction().equals("like")) {
                    // With the profile open its own counter is bumped; otherwise the stored unread
                    // count, a decimal string, is incremented, so "4" becomes "5" and null or
                    // empty becomes "1". The badge text here is "1" whatever the stored count.
                    if (current instanceof MyProfileFragment) {
                        ((MyProfileFragment) current).incrementUnreadSpy();
                    } else {
                        UserModel me = SnappyCalls.getMe();
                        if (me.getUnreadSpy() != null && !me.getUnreadSpy().isEmpty()) {
                            me.setUnreadSpy(String.valueOf(Integer.valueOf(me.getUnreadSpy()) + 1));
                        } else {
                            me.setUnreadSpy("1");
                        }
                        SnappyCalls.saveMe(me);
                        showProfileBadge("1");

                    }
                } else if (notification.getAction().equals("vanderbox_message")) {
                    // Same string counter for the Vanderbox messages, but the badge shows the
                    // stored count, so "2" becomes "3" and the badge reads "3".
                    UserModel me = SnappyCalls.getMe();
                    if (me.getUnreadVBMessages() != null && !me.getUnreadVBMessages().isEmpty()) {
                        me.setUnreadVBMessages(String.valueOf(Integer.valueOf(me.getUnreadVBMessages()) + 1));
                    } else {
                        me.setUnreadVBMessages("1");
                    }
                    SnappyCalls.saveMe(me);
                    showSettingsBadge(me.getUnreadVBMessages());
                }
            }
        }
    };

    // Tag of the screen treated as current; set by every add method, by backTag after each
    // back-stack change, and directly by setCurrentTag and the upload, block, favorite and report
    // helpers.
    private String currentTag = "";

    // A notification tap while the activity already exists arrives here instead of in onCreate, so
    // both paths share checkIntentForNewScreen.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIntentForNewScreen(intent);
    }

    // Routes a launching intent by its "action" extra. With no stored user id the user is logged
    // out and no routing happens; intents with no "action" extra open nothing.
    public void checkIntentForNewScreen(Intent intent) {
        if (SnappyCalls.getMe().getUserId() == null || SnappyCalls.getMe().getUserId().isEmpty()) {
            logOut();
        } else if (intent.hasExtra("action")) {
            // If the open chat is already with this sender it is reloaded in place; otherwise a
            // new chat is stacked without animation.
            if (intent.getStringExtra("action").equals("message") && intent.hasExtra("senderid")) {
                if (getCurrentFragment() instanceof SubMessagesFragment) {
                    if (((SubMessagesFragment) getCurrentFragment()).getConversationWith().equals(intent.getStringExtra("senderid"))) {
                        ((SubMessagesFragment) getCurrentFragment()).reloadConversation(intent.getStringExtra("senderid"));
                    } else {
                        addSubMessagesNoAnim(intent.getStringExtra("senderid"), intent.getStringExtra("username"));
                    }
                } else {
                    addSubMessagesNoAnim(intent.getStringExtra("senderid"), intent.getStringExtra("username"));
                }
            } else if (intent.getStringExtra("action").equals("answer")) {
                checkIntentForCallActions(intent);
            } else if (intent.getStringExtra("action").equals("connection")) {
                addConnection(intent.getStringExtra("userid"), intent.getStringExtra("thumb"), intent.getStringExtra("username"));
            } else if (intent.getStringExtra("action").equals("like")) {
                addUserProfile(intent.getStringExtra("userid"));
            } else if (intent.getStringExtra("action").equals("upgradespy")) {
                addUpgradesPopup("spy");
            } else if (intent.getStringExtra("action").equals("VideoCall")) {
                checkIntentForCallActions(intent);
            } else if (intent.getStringExtra("action").equals("vanderbox_message")) {
                addVanderboxMessages();
            }
        }
    }

    // Handles call taps from notifications. Answering opens the call screen as the callee, tells
    // the caller and cancels the notification; an incoming call rebuilds the model from extras and
    // shows the ringing screen.
    public void checkIntentForCallActions(Intent intent) {
        NotificationManagerCompat notManager = NotificationManagerCompat.from(this);

        if (intent.hasExtra("action") && intent.getStringExtra("action").equals("answer")) {
            addVideoCall(intent.getStringExtra("roomid"), intent.getStringExtra("url"),
                    intent.getStringExtra("callerid"), "", intent.getStringExtra("callid"), "", true);
            getPresenter().notifyCaller("answer", intent.getStringExtra("callerid"), intent.getStringExtra("callid"));
            // The notification id is the call id parsed as an int, so "callid" must be a decimal
            // integer string or Integer.valueOf throws NumberFormatException.
            notManager.cancel(Integer.valueOf(intent.getStringExtra("callid")));
        } else if (intent.hasExtra("action") && intent.getStringExtra("action").equals("VideoCall")) {
            // Rebuilds the same NotificationModel the receiver would have saved, so the ringing
            // screen reads the same stored data on both paths.
            NotificationModel notification = new NotificationModel();
            notification.setAction("VideoCall");
            notification.setUrl(intent.getStringExtra("url"));
            notification.setCallerId(intent.getStringExtra("callerid"));
            notification.setRoomId(intent.getStringExtra("roomid"));
            notification.setCallId(intent.getStringExtra("callid"));
            notification.setUsername(intent.getStringExtra("username"));
            notification.setTimeToLive(intent.getStringExtra("timeToLive"));
            // If the caller JSON fails to parse the caller stays unset, but the call is still
            // saved and shown.
            try {
                notification.setCaller(LoganSquare.parse(intent.getStringExtra("caller"), CallerModel.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
            SnappyCalls.saveVideoCallNotification(notification);
            addVideoCalling();
        }
    }

    // Derives an AES key by hashing the UTF-8 bytes of the password with SHA-256, giving a 32-byte
    // key; the same password always yields the same key.
    private static SecretKeySpec generateKey(String password) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = password.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        return secretKeySpec;
    }

    // Setup order matters: views are bound before any view is touched, the presenter exists before
    // getPresenter is called, and Checkout is started and given a purchase flow before inventory
    // or purchases are used.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Local broadcasts are delivered on the main thread after posting, so registering before
        // the views are bound does not let the receiver run first.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, new IntentFilter("INTENT_FILTER"));
        ButterKnife.bind(this);

        // Allows the one-time retry of owned purchases once the inventory loads.
        isFirstTimeLoaded = true;

        mPresenter = new MainActivityPresenterImpl();
        mPresenter.attachView(this);


        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The billing object comes from the application; start must precede createPurchaseFlow and
        // makeInventory.
        mCheckout = Checkout.forActivity(this, ((SexOnlyApplication) getApplication()).getBilling());
        mCheckout.start();
        mCheckout.createPurchaseFlow(new PurchaseListener());

        // The inventory is only created here; it is first loaded by reloadInventory in onResume.
        mInventory = mCheckout.makeInventory();

        getPresenter().getFirebaseInfo();
        getPresenter().registerToken(SnappyCalls.getFirebaseToken());
        // Notification routing runs before the home fragment is added, so a tapped message opens
        // its chat on cold start.
        checkIntentForNewScreen(getIntent());

        // The last stored location is pushed to the server and then used for the first
        // nearby-users query.
        LocationPostModel model = SnappyCalls.getLocationPost();
        getPresenter().updateUserLocation(model.getLatitude(), model.getLongitude(), model.getLocationName(),
                model.getLocationTime(), model.getCountryCode());
        getPresenter().getNearbyUsers(model.getLatitude(), model.getLongitude(), "5",
                "1", "");
        // Keeps isKeyboardVisible in step with the soft keyboard.
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                isKeyboardVisible = isVisible;
            }
        });

        // Home goes into its own container and tab 1 is tinted as the starting selection.
        addMainFragment();
        tintOption(1);

        // Tab 1 tints itself and clears every stacked screen, revealing the home list underneath.
        mSelection1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tintOption(1);
                clearAll();
            }
        });

        // Tabs 2, 4 and 5 leave tinting to the back-stack listener, which runs once their
        // transaction commits; tab 3 tints itself before adding the map.
        mSelection2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMessages();
            }
        });

        mSelection3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tintOption(3);
                addMap();
            }
        });

        mSelection4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMyProfile();
            }
        });

        mSelection5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSettings();
            }
        });

        // After any push or pop, currentTag and the tab tint are recomputed; when the stack
        // becomes empty the home status-bar color and the menu bar are restored.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                backTag();
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    changeStatusBarColor(R.color.orange_gradient_end);
                    showMenuBar();
                }
            }
        });

        // App-indexing client; connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        UserModel me = SnappyCalls.getMe();
        // Restores the settings badge from the stored count; "0" hides it and null or empty leaves
        // it as laid out.
        if (me.getUnreadVBMessages() != null && !me.getUnreadVBMessages().isEmpty()) {
            if (me.getUnreadVBMessages().equals("0")) {
                hideSettingsBadge();
            } else {
                showSettingsBadge(me.getUnreadVBMessages());
            }
        }

        checkForMessage();
        // The terms overlay is shown only when the stored flag is exactly "0".
        if (SnappyCalls.getMe().getHasAcceptedTerms() != null
                && SnappyCalls.getMe().getHasAcceptedTerms().equals("0")) {
            addTerms();
        }

        // The remote-config test user gets the test subscription id in both product lists; the
        // contains check stops a recreated activity from adding it twice, since these lists
        // outlive the activity.
        if (SnappyCalls.getMe() != null && SnappyCalls.getMe().getUserId() != null
                && SnappyCalls.getMe().getUserId().equals(FirebaseRemoteConfig.getInstance().getString("test_sub_user_id"))
                && !C.SUBS.contains("sex.only.test.subscription")) {
            C.SUBS.add("sex.only.test.subscription");
            C.IAPS.add("sex.only.test.subscription");
        }

        // When remote config enables subscriptions, the one-time product ids are replaced by their
        // subscription ids and their display data is registered. The check on the premium
        // subscription id makes this run once per process.
        if (FirebaseRemoteConfig.getInstance().getString("subscriptions_enabled").equals("1")
                && !C.SUBS.contains("sex.only.premium.subscription")) {

            C.SUBS.add("sex.only.premium.subscription");
            C.SUBS.add("sex.only.premium.live.subscription");
            C.SUBS.add("sex.only.who.month.subscription");
            C.SUBS.add("sex.only.flash.unlimited.subscription");
            C.SUBS.add("sex.only.voice.unlimited.subscription");
            C.SUBS.add("sex.only.livestream.subscription");

            // Removals happen before the indexed inserts, so positions 0, 4 and 8 count from the
            // shortened list; each insert also shifts later items, so the insert at 4 counts the
            // item placed at 0.
            C.IAPS.remove("sex.only.flash.unlimited");
            C.IAPS.remove("sex.only.voice.unlimited");
            C.IAPS.remove("sex.only.premium.live");
            C.IAPS.remove("sex.only.premium");
            C.IAPS.remove("sex.only.livestream");
            C.IAPS.remove("sex.only.who.month");


            C.IAPS.add(0, "sex.only.who.month.subscription");
            C.IAPS.add(4, "sex.only.voice.unlimited.subscription");
            C.IAPS.add(8, "sex.only.flash.unlimited.subscription");
            C.IAPS.add("sex.only.livestream.subscription");
            C.IAPS.add("sex.only.premium.subscription");
            C.IAPS.add("sex.only.premium.live.subscription");

            C.iapTypes.put("sex.only.flash.unlimited.subscription", "flash");
            C.iapTypes.put("sex.only.voice.unlimited.subscription", "voice");
            C.iapTypes.put("sex.only.premium.live.subscription", "premiumplus");
            C.iapTypes.put("sex.only.premium.subscription", "premium");
            // Type, amount, description, title, description text and icon for the livestream id
            // are registered only on Lollipop or later; the id itself is added to both product
            // lists on every version.
            if(C.isAtLeastLollipop()) {
                C.iapTypes.put("sex.only.livestream.subscription", "video");
            }
            C.iapTypes.put("sex.only.who.month.subscription", "spy");


            C.iapAmmounts.put("sex.only.flash.unlimited.subscription", "UNLIMITED");
            C.iapAmmounts.put("sex.only.voice.unlimited.subscription", "UNLIMITED");
            C.iapAmmounts.put("sex.only.premium.live.subscription", "");
            C.iapAmmounts.put("sex.only.premium.subscription", "");
            if(C.isAtLeastLollipop()) {
                C.iapAmmounts.put("sex.only.livestream.subscription", "");
            }
            C.iapAmmounts.put("sex.only.who.month.subscription", "");


            C.iapPackDescriptions.put("sex.only.flash.unlimited.subscription", "for one year");
            C.iapPackDescriptions.put("sex.only.voice.unlimited.subscription", "for one year");
            C.iapPackDescriptions.put("sex.only.premium.live.subscription", "for one year");
            C.iapPackDescriptions.put("sex.only.premium.subscription", "for one year");
            if(C.isAtLeastLollipop()) {
                C.iapPackDescriptions.put("sex.only.livestream.subscription", "Unlock for 30 days");
            }
            C.iapPackDescriptions.put("sex.only.who.month.subscription", "Unlock for 30 days");


            C.iapTitles.put("sex.only.flash.unlimited.subscription", R.string.empty);
            C.iapTitles.put("sex.only.voice.unlimited.subscription", R.string.empty);
            C.iapTitles.put("sex.only.premium.live.subscription", R.string.premium_with_video_call);
            C.iapTitles.put("sex.only.premium.subscription", R.string.premium);
            if(C.isAtLeastLollipop()) {
                C.iapTitles.put("sex.only.livestream.subscription", R.string.video_call);
            }
            C.iapTitles.put("sex.only.who.month.subscription", R.string.spy_c);

            C.iapDescriptions.put("sex.only.flash.unlimited.subscription", R.string.empty);
            C.iapDescriptions.put("sex.only.voice.unlimited.subscription", R.string.empty);
            C.iapDescriptions.put("sex.only.premium.live.subscription", R.string.premium_live_description);
            C.iapDescriptions.put("sex.only.premium.subscription", R.string.premium_description);
            if(C.isAtLeastLollipop()) {
                C.iapDescriptions.put("sex.only.livestream.subscription", R.string.live_description);
            }
            C.iapDescriptions.put("sex.only.who.month.subscription", R.string.spy_description);

            C.iapIcons.put("sex.only.flash.unlimited.subscription", R.drawable.flash_photos_icon);
            C.iapIcons.put("sex.only.voice.unlimited.subscription", R.drawable.sound_in_icon);
            C.iapIcons.put("sex.only.premium.live.subscription", R.drawable.premium_chat_icon);
            C.iapIcons.put("sex.only.premium.subscription", R.drawable.premium_icon);
            if(C.isAtLeastLollipop()) {
                C.iapIcons.put("sex.only.livestream.subscription", R.drawable.video_in_chat_icon);
            }
            C.iapIcons.put("sex.only.who.month.subscription", R.drawable.spy_icon);
        }
    }

    // Shows the remote-config popup message once per distinct text, only when all four conditions
    // below hold.
    private void checkForMessage() {
        mSharedPrefs = getSharedPreferences(C.SHARED_PREFS_KEY,
                Context.MODE_PRIVATE);
        boolean isFlagEnabled = FirebaseRemoteConfig.getInstance().getString("message_flag").equals("1");
        boolean isNotAnEmptyMessage = !FirebaseRemoteConfig.getInstance().getString("message").isEmpty();
        // A message is new when its text differs from the one stored under "last_popup_message";
        // an identical text is not shown again.
        boolean isNewMessage = !FirebaseRemoteConfig.getInstance().getString("message").equals(mSharedPrefs.getString("last_popup_message", ""));
        String genderMessage = FirebaseRemoteConfig.getInstance().getString("message_gender");
        // An empty target gender means every user; otherwise genders are compared
        // case-insensitively, so "Female" matches "female".
        boolean isForThisGender = genderMessage.isEmpty() || genderMessage.toLowerCase().equals(SnappyCalls.getMe().getGender().toLowerCase());
        if (isFlagEnabled && isNotAnEmptyMessage && isNewMessage && isForThisGender) {
            addPopupMessage();
        }
    }

    // Picks animations by direction: moving to a higher index, say 1 to 3, uses the left-push set
    // for entering and right-push for popping; moving lower or to the same index uses the other
    // set.
    public void setFragmentTransitionAnimations(int previousPos, int nextPos) {
        if (previousPos < nextPos) {
            enter = R.anim.push_left_in_alpha;
            exit = R.anim.push_left_out_alpha;
            popEnter = R.anim.push_right_in_alpha;
            popExit = R.anim.push_right_out_alpha;
        } else {
            enter = R.anim.push_left_in_alpha;
            exit = R.anim.push_right_out_alpha;
            popEnter = R.anim.push_left_in_alpha;
            popExit = R.anim.push_right_out_alpha;
        }
    }


    // Removes whatever sits in the stacked container and then pops every back-stack entry, leaving
    // only the home fragment in its separate container.
    public void clearAll() {
        if (getSupportFragmentManager().findFragmentById(R.id.container2) != null) {
            getSupportFragmentManager().beginTransaction().remove(
                    getSupportFragmentManager().findFragmentById(R.id.container2)).commit();
        }
        // The pop runs asynchronously; the back-stack listener then resets currentTag to home and
        // restores the menu bar.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    // Decides which screen is current after a back-stack change: a full-screen overlay wins, an
    // empty stacked container means home, otherwise the stacked container's top fragment; its tag
    // then drives the tab tint.
    public void backTag() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.one_container_to_rule_them_all) != null) {
            currentTag = fm.findFragmentById(R.id.one_container_to_rule_them_all).getTag();
        } else if (fm.findFragmentById(R.id.container2) == null) {
            currentTag = HOME_TAG;
            changeStatusBarColor(R.color.orange_gradient_end);
        } else {
            currentTag = fm.findFragmentById(R.id.container2).getTag();
        }
        tintOption(currentTag);
    }

    // Index of the tab currently tinted, so the next tint can clear it.
    public int lastOption = 1;

    // Tints the chosen tab pink and clears the previously tinted one unless it is the same tab. An
    // index outside 1 to 5 tints nothing but still clears the old tab and becomes lastOption.
    public void tintOption(int option) {
        if (option == 1) {
            ((ImageView) findViewById(R.id.option1)).setColorFilter(ContextCompat.getColor(this, R.color.pink));
        } else if (option == 2) {
            ((ImageView) findViewById(R.id.option2)).setColorFilter(ContextCompat.getColor(this, R.color.pink));
        } else if (option == 3) {
            ((ImageView) findViewById(R.id.option3)).setColorFilter(ContextCompat.getColor(this, R.color.pink));
        } else if (option == 4) {
            ((ImageView) findViewById(R.id.option4)).setColorFilter(ContextCompat.getColor(this, R.color.pink));
        } else if (option == 5) {
            ((ImageView) findViewById(R.id.option5)).setColorFilter(ContextCompat.getColor(this, R.color.pink));
        }

        if (lastOption != option) {
            if (lastOption == 1) {
                ((ImageView) findViewById(R.id.option1)).clearColorFilter();
            } else if (lastOption == 2) {
                ((ImageView) findViewById(R.id.option2)).clearColorFilter();
            } else if (lastOption == 3) {
                ((ImageView) findViewById(R.id.option3)).clearColorFilter();
            } else if (lastOption == 4) {
                ((ImageView) findViewById(R.id.option4)).clearColorFilter();
            } else if (lastOption == 5) {
                ((ImageView) findViewById(R.id.option5)).clearColorFilter();
            }
        }
        lastOption = option;
    }


    // Tags other than the five tab tags map to 0, so opening, say, a user profile from home clears
    // the home tint and leaves no tab highlighted.
    public void tintOption(String tag) {
        int option = 0;
        if (tag.equals(HOME_TAG)) {
            option = 1;
        }

        if (tag.equals(MESSAGES_TAG)) {
            option = 2;
        }

        if (tag.equals(MAP_TAG)) {
            option = 3;
        }

        if (tag.equals(MY_PROFILE_TAG)) {
            option = 4;
        }

        if (tag.equals(SETTINGS_TAG)) {
            option = 5;
        }

        if (option == 1) {
            ((ImageView) findViewById(R.id.option1)).setColorFilter(ContextCompat.getColor(this, R.color.pink));
        } else if (option == 2) {
            ((ImageView) findViewById(R.id.option2)).setColorFilter(ContextCompat.getColor(this, R.color.pink));
        } else if (option == 3) {
            ((ImageView) findViewById(R.id.option3)).setColorFilter(ContextCompat.getColor(this, R.color.pink));
        } else if (option == 4) {
            ((ImageView) findViewById(R.id.option4)).setColorFilter(ContextCompat.getColor(this, R.color.pink));
        } else if (option == 5) {
            ((ImageView) findViewById(R.id.option5)).setColorFilter(ContextCompat.getColor(this, R.color.pink));
        }

        if (lastOption != option) {
            if (lastOption == 1) {
                ((ImageView) findViewById(R.id.option1)).clearColorFilter();
            } else if (lastOption == 2) {
                ((ImageView) findViewById(R.id.option2)).clearColorFilter();
            } else if (lastOption == 3) {
                ((ImageView) findViewById(R.id.option3)).clearColorFilter();
            } else if (lastOption == 4) {
                ((ImageView) findViewById(R.id.option4)).clearColorFilter();
            } else if (lastOption == 5) {
                ((ImageView) findViewById(R.id.option5)).clearColorFilter();
            }
        }
        lastOption = option;
    }

    // Home uses replace without a back-stack entry, so back never removes it and clearAll returns
    // to it.
    public void addMainFragment() {
        currentTag = HOME_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                MainFragment.newInstance("", ""), currentTag).commit();
    }

    // Profile screens replace the stacked container and are pushed under their tag so back returns
    // to the previous screen.
    public void addUserProfile(String id) {
        currentTag = USER_PROFILE_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().replace(R.id.container2,
                UserProfileFragment.newInstance(id, ""), currentTag).addToBackStack(currentTag).commit();
    }

    // On Lollipop or later the clicked view is shared into the profile with fade and details
    // transitions; older versions fall back to the plain replace.
    public void addUserProfile(String id, View v, String name) {
        UserProfileFragment frag = UserProfileFragment.newInstance(id, "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            frag.setSharedElementEnterTransition(new DetailsTransition());
            frag.setEnterTransition(new Fade());
            frag.setExitTransition(new Fade());
            frag.setSharedElementReturnTransition(new DetailsTransition());

            currentTag = USER_PROFILE_TAG;
            mTagStack.add(currentTag);
            getSupportFragmentManager().beginTransaction().addSharedElement(v, name).replace(R.id.container2,
                    frag, currentTag).addToBackStack(currentTag).commit();
        } else {
            addUserProfile(id);
        }
    }

    // Added rather than replaced, so the screen underneath stays alive beneath it; back pops this
    // entry alone.
    public void addFacebookAlbums() {
        currentTag = FACEBOOK_ALBUMS;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in, R.anim.push_left_out)
                .add(R.id.container2, FacebookAlbumsFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    public void addPopupMessage() {
        currentTag = POPUP_MESSAGE_TAG;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in, R.anim.push_left_out)
                .add(R.id.container2, PopupMessageFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    // Settings-style sheets fade in over the current screen with add, keeping it underneath.
    public void addPhotosSettings(String position) {
        currentTag = ADD_PHOTOS_TAG;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fadein,
                R.anim.fadeout, R.anim.push_right_in, R.anim.fadeout)
                .add(R.id.container2, AddPhotoSettingsFragment.newInstance(position, ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    public void addUserSettings(String position, String flags) {
        currentTag = PROFILE_SETTINGS_TAG;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fadein,
                R.anim.fadeout, R.anim.push_right_in, R.anim.fadeout)
                .add(R.id.container2, ProfileSettingsFragment.newInstance(position, flags), currentTag)
                .addToBackStack(currentTag).commit();
    }

    // Uses the full-screen overlay container, which backTag checks first, so its tag becomes
    // current while it is shown.
    public void addOffline() {
        currentTag = OFFLINE;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .add(R.id.one_container_to_rule_them_all, OfflineFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    public void addDeleteMyAccount() {
        currentTag = DELETE_MY_ACCOUNT_TAG;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.container2, DeleteMyAccountFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    public void addSupport() {
        currentTag = SUPPORT_TAG;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.container2, SupportFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    // If a profile fragment already exists, isOnBackStack pops back to it and this new transaction
    // is dropped; otherwise it is committed. The tag is pushed onto mTagStack in both cases.
    public void addMyProfile() {
        currentTag = MY_PROFILE_TAG;
        mTagStack.add(currentTag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(enter,
                exit, popEnter, popExit).
                replace(R.id.container2,
                        MyProfileFragment.newInstance("", ""), currentTag);
        transaction.addToBackStack(currentTag);
        if (!isOnBackStack(currentTag)) {
            transaction.commit();
        }
    }

    // Stacked with the tab-direction animations set by setFragmentTransitionAnimations.
    public void addVanderboxMessages() {
        currentTag = VANDERBOX_MESSAGES;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit).
                replace(R.id.container2, VanderboxMessagesFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    // Report and block screens are added over the profile so it stays alive and can receive the
    // result in presentReport.
    public void addReport(String userId) {
        currentTag = REPORT_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)
                .add(R.id.container2, ReportFragment.newInstance(userId, ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    public void addBlock(String userId, String image) {
        currentTag = BLOCK_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)
                .add(R.id.container2, BlockFragment.newInstance(userId, image), currentTag)
                .addToBackStack(currentTag).commit();
    }

    // Added over the profile; changedProfilePhoto pops it and reloads the profile's pictures.
    public void addChangeProfilePicFragment() {
        currentTag = CHANGE_PROFILE_PIC_TAG;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)
                .add(R.id.container2,
                        ChangeProfilePicFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    // Likes and connections share LikesFragment; the tag passed as its first argument tells which
    // list it shows.
    public void addLikes() {
        currentTag = LIKES_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().replace(R.id.container2,
                LikesFragment.newInstance(currentTag, ""), currentTag).addToBackStack(currentTag).commit();
    }

    // Added without a back-stack entry, so it is not popped by back; onBackPressed and
    // removeConnectionFragment take it off directly.
    public void addConnection(String userId, String userImage, String username) {
        currentTag = CONNECTION_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().add(R.id.container2,
                ConnectionFragment.newInstance(userId, userImage, username), currentTag).commit();
    }

    public void addConnections() {
        currentTag = CONNECTIONS_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().replace(R.id.container2,
                LikesFragment.newInstance(currentTag, ""), currentTag).addToBackStack(currentTag).commit();
    }

    public void addMessages() {
        currentTag = MESSAGES_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)
                .replace(R.id.container2, MessagesFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();

    }

    public void addUpgradesPopup(String type) {
        currentTag = UPGRADES_POPUP;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)
                .add(R.id.container2, UpgradePopupFragment.newInstance(type, ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    // Commits an empty transaction that only pushes a back-stack entry named after the messages
    // tag; no fragment changes.
    public void addMessagesBack() {
        currentTag = MESSAGES_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().addToBackStack(currentTag).commit();
    }

    // Same as addSubMessages without animations; used when routing from a notification.
    public void addSubMessagesNoAnim(String userId, String username) {
        currentTag = SUBMESSAGES_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().replace(R.id.container2,
                SubMessagesFragment.newInstance(userId, username), currentTag).addToBackStack(currentTag).commit();
    }

    public void addSubMessages(String userId, String username) {
        currentTag = SUBMESSAGES_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.container2, SubMessagesFragment.newInstance(userId, username), currentTag)
                .addToBackStack(currentTag).commit();

    }

    public void addChangePass() {
        currentTag = CHANGE_PASS_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.container2, ChangePassFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    // The terms overlay goes into the full-screen container; onBackPressed ignores back while it
    // is current, and acceptTerms pops it.
    public void addTerms() {
        currentTag = TERMS;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.one_container_to_rule_them_all, TermsPopupFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();
    }


    // Viewer, delete dialogs, sound recorder, in-app screen and snap are all added over the
    // current screen so it keeps its state beneath them.
    public void addViewpagerImages(String mode, int goTo) {
        currentTag = IMAGES_VIEWPAGER_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().add(R.id.container2,
                ImagesViewpagerFragment.newInstance(mode, goTo), currentTag).addToBackStack(currentTag).commit();
    }


    public void addDeleteImage(String id, String url) {
        currentTag = DELETE_IMAGE_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().add(R.id.container2,
                DeletePhotoFragment.newInstance(id, url), currentTag).addToBackStack(currentTag).commit();
    }

    public void addFavorites() {
        currentTag = FAVORITES_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().replace(R.id.container2,
                FavoritesFragment.newInstance("", ""), currentTag).addToBackStack(currentTag).commit();
    }

    public void addEditProfile() {
        currentTag = EDIT_PROFILE_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out).
                replace(R.id.container2,
                        EditProfileFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    // The same map instance is reused across visits; when a map entry already exists the stack is
    // popped back to it instead.
    public void addMap() {
        currentTag = MAP_TAG;
        mTagStack.add(currentTag);
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance("", "");
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction().setCustomAnimations(enter,
                exit, popEnter, popExit).replace(R.id.container2, mapFragment, currentTag)
                .addToBackStack(currentTag);
        if (!isOnBackStack(currentTag)) {
            trans.commit();
        }
    }

    public void addLocationPreview(String lat, String lon, String cid, String receiverId) {
        currentTag = "location_preview";
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().add(R.id.container2,
                LocationPreviewFragment.newInstance(lat, lon, cid, receiverId), currentTag)
                .addToBackStack(currentTag).commit();
    }

    // itsMe is true when this device answered the call and false when the presenter started an
    // outgoing call.
    public void addVideoCall(String roomId, String url, String userId, String username, String callID,
                             String timeToLive, boolean itsMe) {
        currentTag = VIDEO_CALL_TAG;
        getSupportFragmentManager().beginTransaction().add(R.id.container2,
                VideoCallFragment.newInstance(roomId, url, userId, username, callID, timeToLive, itsMe),
                currentTag).addToBackStack(currentTag).commit();
    }

    // The ringing screen sits in the full-screen container; the receiver closes it by call id on
    // hang-up or missed call.
    public void addVideoCalling() {
        currentTag = VIDEO_CALLING_TAG;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .add(R.id.one_container_to_rule_them_all, VideoCallingFragment.newInstance("", ""), currentTag)
                .addToBackStack(currentTag).commit();
    }

    public void addDeleteItem(String mode, String id) {
        currentTag = DELETE_ITEM_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().add(R.id.container2,
                DeleteItemFragment.newInstance(mode, id), currentTag).addToBackStack(currentTag).commit();
    }

    public void addSoundRecording() {
        currentTag = SOUND_RECORDING;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().add(R.id.container2,
                SoundRecordingFragment.newInstance("", ""), currentTag).addToBackStack(currentTag).commit();
    }

    public void addInApps(String type) {
        currentTag = IN_APPS_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().add(R.id.container2,
                InAppFragment.newInstance(type, ""), currentTag).addToBackStack(currentTag).commit();
    }

    // Same reuse-or-commit pattern as addMyProfile, without custom animations.
    public void addSettings() {
        currentTag = SETTINGS_TAG;
        mTagStack.add(currentTag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.container2,
                SettingsFragment.newInstance("", ""), currentTag);
        transaction.addToBackStack(currentTag);
        if (!isOnBackStack(currentTag)) {
            transaction.commit();
        }
    }

    public void addSnap(String url, int duration, int millisNow, String snapId) {
        currentTag = SNAP_TAG;
        mTagStack.add(currentTag);
        getSupportFragmentManager().beginTransaction().add(R.id.container2,
                SnapFragment.newInstance(url, duration, millisNow, snapId), currentTag).addToBackStack(currentTag).commit();
    }

    // Shown as a dialog, not through the containers, so currentTag and the back-stack listener do
    // not track it.
    public void addPreviewBlur(String url) {
        preview = PreviewBlurFragment.newInstance(url, "");
        preview.show(getSupportFragmentManager(), "preview");
    }

    public void hidePreviewBlur() {
        if (preview != null) {
            preview.dismiss();
        }
    }


    // Bar and shadow always change together so no shadow is left without its bar.
    public void hideMenuBar() {
        mBarLayout.setVisibility(View.GONE);
        mBarShadow.setVisibility(View.GONE);
    }

    public void showMenuBar() {
        mBarLayout.setVisibility(View.VISIBLE);
        mBarShadow.setVisibility(View.VISIBLE);
    }

    // The color id is stored even below Lollipop because both snackbar helpers use it as their
    // background; it must hold a valid color resource id before they are called.
    public void changeStatusBarColor(int color) {
        statusBarColor = color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(color));
        }
    }

    // Hiding the message and profile badges also resets their stored counters, so the count starts
    // again from zero.
    public void hideMessagesNotification() {
        mMessageNotification.setVisibility(View.GONE);
        SnappyCalls.resetMessageNotifications();
    }

    public void hideProfileBadge() {
        mProfileNotification.setVisibility(View.GONE);
        SnappyCalls.resetProfileNotifications();
    }

    // The settings and profile show methods only set text and visibility; callers keep their
    // stored counters.
    public void showProfileBadge(String count) {
        mProfileNotificationText.setText(count);
        mProfileNotification.setVisibility(View.VISIBLE);
    }

    public void showSettingsBadge(String count) {
        mSettingsNotificationText.setText(count);
        mSettingsNotification.setVisibility(View.VISIBLE);
    }

    public void hideSettingsBadge() {
        mSettingsNotification.setVisibility(View.GONE);
    }

    // Reaches the settings screen by tag, so it works even when settings is not the current
    // screen.
    public void hideSettingsBadgeFromSettings() {
        SettingsFragment frag = (SettingsFragment) getFragment(SETTINGS_TAG);
        if (frag != null) {
            frag.hideMessagesBadge();
        }
    }

    // Looks up by tag rather than by container, so it returns any fragment carrying the current
    // tag and null when none does.
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(currentTag);
    }

    // Reads the home container directly; callers check for null before use.
    public MainFragment getMainFragment() {
        return (MainFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public MessagesFragment getMessagesFragment() {
        return (MessagesFragment) getSupportFragmentManager().findFragmentByTag(MESSAGES_TAG);
    }

    public Fragment getFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    // No fragment interaction through a Uri is handled.
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    // Sensor callbacks only log.
    @Override
    public void onSensorChanged(SensorEvent event) {

        L.d("tzanouGyroSensorChangeA", "accuracy " + event.accuracy + " values " + event.values.toString());
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        L.d("tzanouGyroAccuracyA", "accuracy " + accuracy);
    }

    // Written by the keyboard listener set in onCreate.
    private boolean isKeyboardVisible = false;


    @Override
    public void presentError(String message) {
        hideProgress();
        Snackbar.make(mLayout, message, Snackbar.LENGTH_SHORT).show();

    }

    // The message argument is not shown; this bar always reads "http error".
    @Override
    public void presentHttpError(String message) {
        hideProgress();
        Snackbar.make(mLayout, "http error", Snackbar.LENGTH_SHORT).show();
    }

    // Only switches to offline when the overlay is not already up, so repeated reports do not
    // reset its text.
    @Override
    public void presentDeviceOffline() {
        if (mOfflineLayout.getVisibility() != View.VISIBLE) {
            isOffline();
        }
    }

    // Presenter results like these are delivered only when the matching fragment is current; a
    // result arriving after the user has left is dropped.
    @Override
    public void presentConversations(ArrayList<ConversationModel> conversations) {
        if (getCurrentFragment() instanceof MessagesFragment) {
            ((MessagesFragment) getCurrentFragment()).gotConversations(conversations);
        }
    }

    @Override
    public void presentMessages(ArrayList<MessageModel> messages) {
        if (getCurrentFragment() instanceof SubMessagesFragment) {
            ((SubMessagesFragment) getCurrentFragment()).gotMessages(messages);
        }
    }

    @Override
    public void messageSendSuccess(MessageModel message) {
        if (getCurrentFragment() instanceof SubMessagesFragment) {
            ((SubMessagesFragment) getCurrentFragment()).messageSend(message);
        }
    }

    // Closes the change-password screen only if it is still current, then confirms.
    @Override
    public void presentChangePass() {
        hideProgress();
        if (getCurrentFragment() instanceof ChangePassFragment) {
            onBackPressed();
        }
        showSnackBar(getString(R.string.pass_changed));
    }

    // Successful refresh means the connection is back, so the offline overlay is hidden.
    @Override
    public void iAmRefreshed() {
        if (mOfflineLayout.getVisibility() == View.VISIBLE) {
            mOfflineLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void presentConnections(ArrayList<ActionModel> connections) {
        hideProgress();
        if (getCurrentFragment() instanceof LikesFragment) {
            ((LikesFragment) getCurrentFragment()).gotConnections(connections);
        }
    }


    @Override
    public void presentLikes(ArrayList<ActionModel> likes) {
        hideProgress();
        if (getCurrentFragment() instanceof LikesFragment) {
            ((LikesFragment) getCurrentFragment()).gotLikes(likes);
        }
    }

    @Override
    public void presentFavorites(ArrayList<UserModel> favorites) {
        hideProgress();
        if (getCurrentFragment() instanceof FavoritesFragment) {
            ((FavoritesFragment) getCurrentFragment()).gotFavorites(favorites);
        }
    }

    // Updates both an open profile and any favorites list still alive, then lowers the stored
    // favorites count.
    @Override
    public void unfavorite(String id) {
        if (getCurrentFragment() instanceof UserProfileFragment) {
            ((UserProfileFragment) getCurrentFragment()).unfavorite(id);
        }
        if (getFragment(FAVORITES_TAG) != null) {
            ((FavoritesFragment) getFragment(FAVORITES_TAG)).unfavorite(id);
        }
        presentMessage(getString(R.string.removed_from_favorites));
        SnappyCalls.reduceFavorites();
    }

    // The stored favorites count is raised before the UI updates.
    @Override
    public void favorite(String id) {
        SnappyCalls.increaseFavorites();
        if (getCurrentFragment() instanceof UserProfileFragment) {
            ((UserProfileFragment) getCurrentFragment()).favorite(id);
        }
        presentMessage(getString(R.string.user_added_to_favorites));
    }


    @Override
    public void audioDownloaded(File file) {
        if (getCurrentFragment() instanceof SubMessagesFragment) {
            ((SubMessagesFragment) getCurrentFragment()).audioDownloaded(file);
        }
    }

    @Override
    public void audioDownloadProgress(int progress) {
        if (getCurrentFragment() instanceof SubMessagesFragment) {
        }
    }

    @Override
    public void presentUser(UserModel model) {
        if (getCurrentFragment() instanceof UserProfileFragment) {
            ((UserProfileFragment) getCurrentFragment()).gotUser(model);
        }
    }

    @Override
    public void presentSearch(ArrayList<UserModel> users) {
        if (getCurrentFragment() instanceof MapFragment) {
            ((MapFragment) getCurrentFragment()).gotSearch(users);
        }
    }

    @Override
    public void successfullProfileEdit(boolean somethingChanged) {
        hideProgress();
        if (getCurrentFragment() instanceof EditProfileFragment) {
            hideProgress();
            onBackPressed();
            showSnackBar(getString(R.string.profile_edit_success));
        }
        // When the profile changed, the home list reloads and the map is told to reload, since
        // results may depend on the edited fields.
        if (somethingChanged) {
            if(getMainFragment() != null) {
                getMainFragment().reloadUsers();
            }
            if (mapFragment != null) {
                mapFragment.shouldReload();
            }
        }
        L.d("tzanouChange", "changed = " + somethingChanged);

    }

    // Both an open profile and the home list are told about the like so each updates its state.
    @Override
    public void successfullLike(String userId) {
        if (getCurrentFragment() instanceof UserProfileFragment) {
            ((UserProfileFragment) getCurrentFragment()).likedUser(userId);
        }
        if(getMainFragment() != null) {
            getMainFragment().likeUser(userId);
        }
    }

    @Override
    public void imageUploaded(PicturesModel model) {
        if (getCurrentFragment() instanceof MyProfileFragment) {
            ((MyProfileFragment) getCurrentFragment()).imageUploaded(model);
        }
    }

    // A deleted image closes the viewer first; the second check runs after that back press, so it
    // can match the profile that was under the viewer.
    @Override
    public void imageDeleted(String id) {
        if (getCurrentFragment() instanceof ImagesViewpagerFragment) {
            onBackPressed();
        }
        if (getCurrentFragment() instanceof MyProfileFragment) {
            ((MyProfileFragment) getCurrentFragment()).imageDeleted(id);
        }
    }

    @Override
    public void changedProfilePhoto(String id) {
        hideProgress();
        // Popping immediately triggers the back-stack listener, which resets currentTag, so the
        // check below sees the screen that was beneath.
        getSupportFragmentManager().popBackStackImmediate();
        if (getCurrentFragment() instanceof MyProfileFragment) {
            ((MyProfileFragment) getCurrentFragment()).reloadPictures();
        }
    }

    @Override
    public void presentMessage(String message) {
        hideProgress();
        showSnackBar(message);
    }

    @Override
    public void presentMapResults(ArrayList<UserModel> users, String radius) {
        if (getCurrentFragment() instanceof MapFragment) {
            ((MapFragment) getCurrentFragment()).gotMapResults(users, radius);
        } else if(mapFragment != null && mapFragment.isVisible()) {
            // The kept map instance still receives results while visible even if its tag is not
            // current.
            mapFragment.gotMapResults(users, radius);
        }
    }

    @Override
    public void presentNearbyResults(ArrayList<UserModel> users) {
        if(getMainFragment() != null) {
            getMainFragment().gotUsers(users);
        }
    }

    @Override
    public void presentReloadNearbyResults(ArrayList<UserModel> users) {
        if(getMainFragment() != null) {
            getMainFragment().gotReloadUsers(users);
        }
    }

    @Override
    public void presentMessageDeletion(String id) {
        if (getCurrentFragment() instanceof SubMessagesFragment) {
            ((SubMessagesFragment) getCurrentFragment()).deleteMessage(id);
        }
    }

    @Override
    public void presentConversationDeletion(String id) {
        if (getCurrentFragment() instanceof MessagesFragment) {
            ((MessagesFragment) getCurrentFragment()).deleteConversation(id);

        }
    }

    // Closes the report or block screen; an empty user id means a plain report, while a non-empty
    // one means the user was blocked and an open profile is updated.
    @Override
    public void presentReport(String userId) {
        hideProgress();
        onBackPressed();
        hideKeyboard();
        if (userId.isEmpty()) {
            showSnackBar(getString(R.string.report_sent));
        } else {
            if (getCurrentFragment() instanceof UserProfileFragment) {
                ((UserProfileFragment) getCurrentFragment()).blockUser(userId);
            }
            showSnackBar(getString(R.string.user_blocked));
        }
    }

    // Unblocking confirms first and then updates an open profile.
    @Override
    public void presentUnblock(String userId) {
        hideProgress();
        showSnackBar(getString(R.string.user_unblocked));
        if (getCurrentFragment() instanceof UserProfileFragment) {
            ((UserProfileFragment) getCurrentFragment()).unblockUser(userId);
        }
    }

    @Override
    public void successfullUpladFacebook() {
        hideProgress();
        showActionSnackbar(getString(R.string.upload_message));
        // Pops back to the profile entry; flag 0 keeps that entry and removes only what lies above
        // it.
        getSupportFragmentManager().popBackStackImmediate(MY_PROFILE_TAG, 0);
    }

    // Copies the server notification setting into shared preferences.
    @Override
    public void presentChangeSettings() {
        setSharedPreferences();
    }

    @Override
    public void presentLogOut() {
        logOut();
    }

    @Override
    public void succesfullDeletionRequest() {
        hideProgress();
        if (getCurrentFragment() instanceof DeleteMyAccountFragment) {
            ((DeleteMyAccountFragment) getCurrentFragment()).successfullRequest();
        }
    }

    @Override
    public void succesfullDeletion() {
        logOut();
    }

    @Override
    public void presentVanderboxMessages(ArrayList<VanderboxMessageModel> messages) {
        if (getCurrentFragment() instanceof VanderboxMessagesFragment) {
            ((VanderboxMessagesFragment) getCurrentFragment()).gotMessages(messages);
        }
    }

    // Each purchase the server accepted on retry is removed from local records and consumed, then
    // the user is refreshed to pick up new entitlements.
    @Override
    public void presentRetry(ArrayList<InAppStatusModel> inapps) {
        for (InAppStatusModel inapp : inapps) {
            SnappyCalls.removePurchase(inapp.getToken());
            consume(inapp.getToken());
        }
        getPresenter().refreshMe(SnappyCalls.getMe().getToken());
    }

    // Same clean-up for a single verified purchase.
    @Override
    public void presentPurchase(Purchase purchase) {
        SnappyCalls.removePurchase(purchase.token);
        consume(purchase.token);
        getPresenter().refreshMe(SnappyCalls.getMe().getToken());
    }

    // Replaces this activity with the update screen and finishes it.
    @Override
    public void presentNeedsUpdate() {
        startActivity(new Intent(this, NeedsUpdateActivity.class));
        finish();
    }

    @Override
    public void errorUserNotFound() {
        if (getCurrentFragment() instanceof UserProfileFragment) {
            onBackPressed();
        }
    }

    // A purchase the server flags is reported to analytics and still consumed, so it is not
    // retried.
    @Override
    public void fraudPurchase(Purchase purchase) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", SnappyCalls.getMe().getUserId());
        map.put("method", "purchase");
        Events.action("action_fraud", map);
        Events.fraudEventEvent("purchase");
        consume(purchase.token);
    }

    @Override
    public void fraudPurchase(ArrayList<Purchase> purchases) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", SnappyCalls.getMe().getUserId());
        map.put("method", "retry");
        Events.action("action_fraud", map);
        Events.fraudEventEvent("retry");
        for (Purchase purchase : purchases) {
            consume(purchase.token);
        }
    }

    @Override
    public void presentLocationSearchPredictions(ArrayList<GeocodingModel> models) {
        if (getCurrentFragment() instanceof MapFragment) {
            ((MapFragment) getCurrentFragment()).gotPredictions(models);
        }
    }

    // Makes the device's push topics match getMustSubscribedTopics. Example: required male, a
    // country code, android and 30; subscribed male and 29. Male is removed from the subscribed
    // list, the other three are subscribed, and the leftover 29 is unsubscribed.
    @Override
    public void presentSubscribedTopics(ArrayList<String> subScribedTopics) {
        L.d("tzanouTopics", "got topics!");
        ArrayList<String> mustSubscribed = getMustSubscribedTopics();
        for (String s : mustSubscribed) {
            // Removing from the passed list changes the caller's list; what remains after the loop
            // is the set to drop.
            if (subScribedTopics.contains(s)) {
                subScribedTopics.remove(s);
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic(s);
            }
        }
        for (String subScribedTopic : subScribedTopics) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(subScribedTopic);
        }
    }

    // Despite the name this has a side effect: on finding a fragment with the tag it pops the
    // stack back to that tag's entry, keeping the entry, and returns true. It scans fragments the
    // manager holds, not just back-stack entries.
    public boolean isOnBackStack(String tag) {
        boolean found = false;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                if (tag.equals(fragment.getTag())) {
                    getSupportFragmentManager().popBackStackImmediate(fragment.getTag(), 0);
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public void presentVideoCall(String roomId, String url, String userId, String username, String callId, String timeToLive) {
        addVideoCall(roomId, url, userId, username, callId, timeToLive, false);
    }

    // Back is swallowed while a tutorial shows, while offline with no connection, while the map
    // tutorial shows, when a screen says it handles back itself, and on the terms or
    // profile-tutorial screens; a searching map leaves search instead of popping.
    @Override
    public void onBackPressed() {

        if (!isTutorialShowing) {
            Fragment frag = getCurrentFragment();

            // back is blocked while the offline screen is shown and there is no connection
            if (!(mOfflineLayout.getVisibility() != View.VISIBLE || NetworkUtil.getConnectivityStatus(getApplicationContext()) != NetworkUtil.TYPE_NOT_CONNECTED)) {

            } else if (!(frag instanceof MapFragment) || !((MapFragment) frag).isSearching()) {
                if (getCurrentFragment() instanceof MapFragment && ((MapFragment) getCurrentFragment()).isTutotialShowing()) {

                } else if (frag instanceof FacebookAlbumsFragment && ((FacebookAlbumsFragment) frag).willHandleBackPress()) {

                } else if (frag instanceof SubMessagesFragment && ((SubMessagesFragment) frag).willHandleBackPress()) {

                } else {
                    // The connection screen has no back-stack entry, so it is removed directly
                    // instead of popped.
                    if (frag instanceof ConnectionFragment) {
                        removeConnectionFragment();
                    } else {
                        // Unsaved profile edits are saved before the screen is popped.
                        if (frag instanceof EditProfileFragment) {
                            ((EditProfileFragment) frag).saveIfYouHaveTo();
                        }
                        if (frag instanceof TermsPopupFragment || (frag instanceof MyProfileFragment && ((MyProfileFragment) frag).isTutorialShowing())) {

                        } else {
                            // The support FragmentActivity pops the fragment back stack
                            // immediately here, so the back-stack listener updates currentTag
                            // before this returns.
                            super.onBackPressed();
                        }
                    }
                }
            } else {
                ((MapFragment) frag).backFromSearch();
            }
        }
    }

    // Only the chat tag has an action; other tags are ignored.
    public void notifyFragment(String Tag) {
        if (getSupportFragmentManager().findFragmentByTag(Tag) != null) {
            Fragment frag = getSupportFragmentManager().findFragmentByTag(Tag);
            if (Tag.equals(SUBMESSAGES_TAG)) {
                if (frag instanceof SubMessagesFragment) {
                    ((SubMessagesFragment) frag).setHandler();
                }
            }
        }
    }


    public void openGoogleMaps(String lat, String lon) {
        // Builds a geo URI that both centres and marks the point, e.g. lat 1.5 and lon 2.5 give
        // geo:1.5,2.5?q=1.5,2.5; with no app to handle it, startActivity throws
        // ActivityNotFoundException.
        String uri = "geo:" + lat + "," + lon + "?q=" + lat + "," + lon;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);

    }

    public void hideKeyboard() {
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    // Closes the popup first so the in-app screen is stacked over the screen beneath it, not over
    // the popup.
    public void closePopupAndAddInApps(String type) {
        onBackPressed();
        addInApps(type);
    }

    // Reloads home from the stored location and radius, starting at page "1".
    public void reloadMainUsers() {
        LocationPostModel model = SnappyCalls.getLocationPost();
        getPresenter().reloadNearbyUsers(model.getLatitude(), model.getLongitude(),
                model.getRadius(), String.valueOf(1));
    }


    // Closes the picker with a back press, then forces currentTag to the profile and asks the
    // profile to start the upload; nothing happens if the profile fragment no longer exists.
    public void uploadFromFacebook(Fragment frag) {
        onBackPressed();
        currentTag = MY_PROFILE_TAG;
        MyProfileFragment my = (MyProfileFragment) getFragment(MY_PROFILE_TAG);
        if (my != null) {
            my.uploadNewImage();
        }
    }

    public void uploadPhoto(Fragment frag) {
        onBackPressed();
        currentTag = MY_PROFILE_TAG;
        MyProfileFragment my = (MyProfileFragment) getFragment(MY_PROFILE_TAG);
        if (my != null) {
            my.chooseImage();
        }
    }


    // Block, favorite and report use the same pattern: close the popup, mark the profile as
    // current, and call its action if the profile still exists.
    public void blockUser(Fragment frag) {
        onBackPressed();
        currentTag = USER_PROFILE_TAG;
        UserProfileFragment userFrag = (UserProfileFragment) getFragment(USER_PROFILE_TAG);
        if (userFrag != null) {
            userFrag.blockAction();
        }
    }

    public void favoriteUser(Fragment frag) {
        onBackPressed();
        currentTag = USER_PROFILE_TAG;
        UserProfileFragment userFrag = (UserProfileFragment) getFragment(USER_PROFILE_TAG);
        if (userFrag != null) {
            userFrag.favoriteAction();
        }
    }

    public void reportUser(Fragment frag) {
        onBackPressed();
        currentTag = USER_PROFILE_TAG;
        UserProfileFragment userFrag = (UserProfileFragment) getFragment(USER_PROFILE_TAG);
        if (userFrag != null) {
            userFrag.reportAction();
        }
    }


    // Removes without a back-stack entry, so back will not restore the fragment.
    public void removeFragment(Fragment frag) {
        getSupportFragmentManager().beginTransaction().remove(frag).commit();
    }

    // The ringing screen is closed before the call screen opens as the callee, then the caller is
    // told the call was answered.
    public void acceptCall(NotificationModel model) {
        onBackPressed();
        addVideoCall(model.getRoomId(), model.getUrl(), model.getCaller().getUserId(),
                model.getCaller().getUsername(), model.getCallId(), model.getTimeToLive(), true);
        getPresenter().notifyCaller("answer", model.getCaller().getUserId(), model.getCallId());
    }

    // Ignoring closes the ringing screen without telling the caller; declining below also notifies
    // the caller.
    public void ignoreCall(NotificationModel model) {
        onBackPressed();
    }

    public void declineCall(NotificationModel model) {
        onBackPressed();
        getPresenter().notifyCaller("decline", model.getCaller().getUserId(), model.getCallId());
    }

    public void clearOneContainer() {
        getSupportFragmentManager().beginTransaction().remove(
                getSupportFragmentManager().findFragmentById(R.id.one_container_to_rule_them_all)).commit();
    }

    // Pops the terms overlay before telling the server the terms were accepted.
    public void acceptTerms() {
        getSupportFragmentManager().popBackStackImmediate();
        getPresenter().acceptTerms();
    }

    // True only when a chat fragment exists and is with the given user.
    public boolean checkIfExistsInBackStack(String userid) {
        SubMessagesFragment frag = (SubMessagesFragment) getFragment(SUBMESSAGES_TAG);
        return frag != null && frag.getConversationWith().equals(userid);
    }

    // Pushes a new message into the conversation list when that list fragment is alive. A clone is
    // sent so marking it read does not change the message object the chat received.
    public void updateMessagesWithNewMessage(MessageModel message) {
        MessageModel mes = null;
        try {
            mes = (MessageModel) message.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (getMessagesFragment() != null) {
            if (getCurrentFragment() instanceof SubMessagesFragment &&
                    ((SubMessagesFragment) getCurrentFragment()).getCurrentConversation().equals(message.getConversationId())) {
                // If the chat open on screen is this message's conversation, the list copy is
                // marked read so no unread mark appears.
                mes.setIsRead("1");
            }
            getMessagesFragment().newMessage(mes);
        }
    }

    // No effect when the conversation list is not alive.
    public void setConversationRead(String cid) {
        if (getMessagesFragment() != null) {
            getMessagesFragment().setConversationRead(cid);
        }
    }

    // Lets fragments set which tag getCurrentFragment resolves.
    public void setCurrentTag(String tag) {
        currentTag = tag;
    }

    // Records each completed purchase locally with its order id, token, user id and payload before
    // the presenter verifies it, so presentRetry and presentPurchase can later find and remove it.
    // A product id listed in C.SUBS goes to subscription verification; any other id goes to
    // one-time verification.
    private class PurchaseListener extends BaseRequestListener<Purchase> {
        @Override
        public void onSuccess(@Nonnull Purchase purchase) {
            L.d("tzanouPurchase", "success " + purchase.toString());

            SnappyCalls.addPurchase(purchase.orderId, purchase.token, SnappyCalls.getMe().getUserId(),
                    SnappyCalls.getDeveloperPayloadString());
            if (C.SUBS.contains(purchase.sku)) {
                L.d("tzanouPurchase", "calling subs ");
                getPresenter().purchaseSubscription(purchase);
            } else {
                L.d("tzanouPurchase", "calling purchase ");
                getPresenter().purchase(purchase);
            }
            onPurchased();
        }

        /**
         * Reloads the inventory so mProducts reflects the purchase, then confirms to the user.
         */
        private void onPurchased() {
            reloadInventory();
            Toast.makeText(getApplicationContext(), R.string.successful_purchaase, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            e.printStackTrace();
            // An already-owned item is treated as success so the inventory reloads and its
            // purchase can be retried.
            if (response == ResponseCodes.ITEM_ALREADY_OWNED) {
                Log.e("tzanouPurchase", "already");
                onPurchased();
            } else {
                Log.e("tzanouPurchase", "eeroooorrr");
                super.onError(response, e);
            }
        }
    }

    // Stores the loaded products, initialises a waiting in-app screen, and then, once billing is
    // ready and the change-subscription check succeeds, retries every owned in-app and
    // subscription purchase on the first load only.
    private class InventoryLoadedCallback implements Inventory.Callback {
        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            mProducts = products;
            // The in-app screen is initialised only if it asked for a reload and is still current;
            // the waiting flag is cleared either way.
            if (inAppsAreWaiting && getCurrentFragment() instanceof InAppFragment) {
                ((InAppFragment) getCurrentFragment()).initializeInApps();
            }
            inAppsAreWaiting = false;
            mCheckout.whenReady(new Checkout.EmptyListener() {
                @Override
                public void onReady(@Nonnull BillingRequests requests) {
                    requests.isChangeSubscriptionSupported(new RequestListener<Object>() {
                        @Override
                        public void onSuccess(@Nonnull Object result) {
                            // Owned in-app and subscription purchases are merged into one list for
                            // a single retry call.
                            ArrayList<Purchase> mPurchases = new ArrayList<>(mProducts.get(ProductTypes.IN_APP).getPurchases());
                            mPurchases.addAll(mProducts.get(ProductTypes.SUBSCRIPTION).getPurchases());
                            // Nothing is retried when no purchases are owned, and the flag stays
                            // set so a later load can still retry.
                            if (!mPurchases.isEmpty() && isFirstTimeLoaded) {
                                getPresenter().retryPurchase(mPurchases);
                                isFirstTimeLoaded = false;
                            }
                        }

                        @Override
                        public void onError(int response, @Nonnull Exception e) {
                            CrashEvent.logError("checkout error " + response);
                            L.d("tzanouPurchase", "error :( :" + response);
                            e.printStackTrace();
                        }
                    });
                }
            });


        }
    }

    // Checkout sees every result first so its purchase flow completes; crop results are handled
    // after.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mCheckout.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri uri = result.getUri();
                // compresses
                File file;
                try {
                    // The cropped file is compressed before use; if compression fails the image is
                    // dropped.
                    file = new Compressor(getApplicationContext())
                            .compressToFile(new File(uri.getPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The compressed image goes to whichever of the chat or profile screen is current;
                // otherwise it is unused.
                if (getCurrentFragment() instanceof SubMessagesFragment) {
                    ((SubMessagesFragment) getCurrentFragment()).gotCroppedImage(file);
                } else if (getCurrentFragment() instanceof MyProfileFragment) {
                    ((MyProfileFragment) getCurrentFragment()).gotCroppedImage(file);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                error.printStackTrace();
            }
        }
    }

    // Clears the Facebook token and local data, opens login in logout mode, and finishes this
    // activity so back cannot return to it.
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        SnappyCalls.logOut();
        startActivity(new Intent(this, LoginActivity.class).putExtra("mode", "logout"));
        finish();
    }

    private int statusBarColor;

    // The bar takes the last status-bar color as its background and a minimum height of 65 dp
    // converted to pixels.
    public void showSnackBar(String message) {
        Snackbar bar = Snackbar.make(mLayout, message, Snackbar.LENGTH_SHORT);
        bar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), statusBarColor));
        bar.getView().setMinimumHeight(C.dpToPx(65, getApplicationContext()));
        bar.show();
    }


    // Only one persistent bar is kept; each new one dismisses the previous.
    private Snackbar mPersistentSnackbar;

    // Indefinite bar with up to three lines of text; its Ok action dismisses it.
    public void showActionSnackbar(String message) {
        hideSnackBar();
        mPersistentSnackbar = Snackbar.make(mLayout, message, Snackbar.LENGTH_INDEFINITE);
        ((TextView) mPersistentSnackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(3);
        mPersistentSnackbar.setAction("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSnackBar();
            }
        });
        mPersistentSnackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), statusBarColor));
        mPersistentSnackbar.show();
    }

    public void hideSnackBar() {
        if (mPersistentSnackbar != null) {
            mPersistentSnackbar.dismiss();
        }
    }

    // Variant anchored to the window's root view with a caller-supplied action label and click
    // handler.
    public void showActionSnackbar(String message, String action, View.OnClickListener clickListener) {
        hideSnackBar();
        mPersistentSnackbar = Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_INDEFINITE);
        ((TextView) mPersistentSnackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(3);
        mPersistentSnackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), statusBarColor));
        mPersistentSnackbar.setAction(action, clickListener);
        mPersistentSnackbar.show();
    }


    // Retries only the stored upload URLs whose ids are in the failed list; with ids a and b
    // failed out of a, b and c, the URLs of a and b are resent. No call is made when nothing
    // matches.
    public void uploadPhotosFailed(ArrayList<String> idsFailed) {
        FacebookLinksModel model = SnappyCalls.getUploadCall();
        ArrayList<String> toUpload = new ArrayList<>();
        for (UrlModel urlModel : model.getUrls()) {
            if (idsFailed.contains(urlModel.getId())) {
                toUpload.add(urlModel.getUrl());
            }
        }
        if (!toUpload.isEmpty()) {
            getPresenter().uploadFacebookUrls(toUpload);
        }
    }

    // Reloads pictures only when the profile is current.
    public void uploadPhotosSuccess() {
        if (getCurrentFragment() instanceof MyProfileFragment) {
            ((MyProfileFragment) getCurrentFragment()).reloadPictures();
        }
    }

    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    // disableMenu and enableMenu only toggle the overlay's visibility.
    public void disableMenu() {
        mBarTransparentLayout.setVisibility(View.VISIBLE);
    }

    public void enableMenu() {
        mBarTransparentLayout.setVisibility(View.GONE);

    }

    // Detaching the presenter and unregistering the receiver here stop callbacks into a destroyed
    // activity.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().detachView();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
    }

    public Inventory.Products getProducts() {
        return mProducts;
    }

    // Marks the in-app screen as waiting so InventoryLoadedCallback initialises it after this
    // load.
    public void reloadInventoryForInApps() {
        inAppsAreWaiting = true;
        reloadInventory();
    }

    public ActivityCheckout getCheckOut() {
        return mCheckout;
    }

    // Each purchase gets a fresh payload, the current time in milliseconds, saved through
    // SnappyCalls and then passed encrypted; PurchaseListener stores the same payload with the
    // purchase.
    public void purchase(@Nonnull final Sku sku) {
        L.d("tzanouPurchase", "purchase when ready " + sku.toString());
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull final BillingRequests requests) {
                L.d("tzanouPurchase", "on ready  " + sku.toString() +
                        " " + C.getEncryptedString(SnappyCalls.getDeveloperPayloadString(), getApplicationContext()));
                // The payload is saved before the purchase call reads it back, so the request
                // carries the new value.
                SnappyCalls.saveDevelopersPayloadString(String.valueOf(System.currentTimeMillis()));
                requests.purchase(sku, C.getEncryptedString(SnappyCalls.getDeveloperPayloadString(),
                        getApplicationContext()), mCheckout.getPurchaseFlow());

            }
        });
    }

    // Runs a purchase of the platform's reserved test product through the same flow and listener.
    public void purchaseTest() {
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull final BillingRequests requests) {
                L.d("tzanouPurchase", "testing   " + C.getEncryptedString(SnappyCalls.getDeveloperPayloadString(),
                        getApplicationContext()));
                // Uses the fixed payload "payload" rather than the generated one.
                requests.purchase("inapp", "android.test.purchased", "payload", mCheckout.getPurchaseFlow());
            }
        });
    }

    // Waits until billing is ready before consuming the token.
    public void consume(@Nonnull final String token) {
        L.d("tzanouPurchase", "will consume " + token);
        mCheckout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull final BillingRequests requests) {
                requests.consume(token, new ConsumeListener());
            }
        });
    }

    // Confirms consumption to the user; a token the store says is not owned is also treated as
    // consumed.
    private class ConsumeListener extends BaseRequestListener<Object> {

        @Override
        public void onSuccess(@Nonnull Object result) {
            onConsumed();
        }

        private void onConsumed() {
            Toast.makeText(getApplicationContext(), R.string.in_app_added, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            if (response == ResponseCodes.ITEM_NOT_OWNED) {
                onConsumed();
            } else {
                super.onError(response, e);
            }
        }
    }

    // Common error handling: logs the code, records a crash event and sends an analytics event
    // with the code and message.
    private abstract class BaseRequestListener<R> implements RequestListener<R> {
        @Override
        public void onError(int response, @Nonnull Exception e) {
            Log.e("tzanouPurchase", "onError: response=" + response, e);
            CrashEvent.logError("purchase error " + response);

            final String message = e.getMessage();
            HashMap<String, String> params = new HashMap<>();
            // The value is the code, a bar, then ": " and the message when present; code 7 with
            // message x gives 7|: x, and code 7 with no message gives 7|.
            params.put("purchase_error", response + "|" + (TextUtils.isEmpty(message) ? "" : ": " + message));
            Events.action("action_purchase_error", params);
        }
    }


    // Loads all purchases plus product details for the ids in C.IAPS and C.SUBS, so the list edits
    // in onCreate decide which products load.
    private void reloadInventory() {
        mInventory.load(Inventory.Request.create()
                .loadAllPurchases()
                .loadSkus(ProductTypes.IN_APP, C.IAPS)
                .loadSkus(ProductTypes.SUBSCRIPTION, C.SUBS), new InventoryLoadedCallback());
    }

    public void selectedImage(String s) {

    }

    // Hides and then removes the connection screen, runs both transactions at once so the
    // container is already updated, and then recomputes the current tag.
    public void removeConnectionFragment() {
        getSupportFragmentManager().beginTransaction().hide(getFragment(CONNECTION_TAG)).commit();
        getSupportFragmentManager().beginTransaction().remove(getFragment(CONNECTION_TAG)).commit();
        getSupportFragmentManager().executePendingTransactions();
        backTag();
    }

    // An empty id is never a match; otherwise true only when a profile fragment exists for that
    // user.
    public boolean hasUserProfileInBackStack(String id) {
        UserProfileFragment profileFrag = (UserProfileFragment) getFragment(USER_PROFILE_TAG);
        String userId = "";
        if (profileFrag != null) {
            userId = profileFrag.getUserId();
        }
        return id.isEmpty() ? false : userId.equals(id);
    }

    public void backToUserProfile() {
        onBackPressed();
    }

    // Every tag pushed by the add methods is appended and none is removed, so it grows for the
    // activity's life; addMainFragment in onCreate makes it non-empty.
    private ArrayList<String> mTagStack = new ArrayList<>();

    // Returns the most recently pushed tag, not necessarily the screen still shown.
    public String getLastTag() {
        return mTagStack.get(mTagStack.size() - 1);
    }

    // Builds the completed view action that onStart and onStop report to app indexing.
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }


    public void sendAudio() {
        SubMessagesFragment subMessages = (SubMessagesFragment) getFragment(SUBMESSAGES_TAG);
        if (subMessages != null) {
            subMessages.sendAudio();
        }
    }

    private GoogleApiClient client;

    // The client connects before the view action starts; onStop ends the action before
    // disconnecting.
    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    // The inventory reloads on every return to the foreground, which also runs the one-time
    // purchase retry after the first load.
    @Override
    protected void onResume() {
        super.onResume();
        reloadInventory();
    }

    // Stores true only when the notification setting is exactly "1"; commit writes synchronously.
    private void setSharedPreferences() {
        SharedPreferences prefs = getSharedPreferences(C.SHARED_PREFS_KEY, Context.MODE_PRIVATE);
        UserModel me = SnappyCalls.getMe();
        prefs.edit().putBoolean(C.SETTING_SHOW_NOTIFICATIONS, me.getSettings().getNotifications() != null
                && me.getSettings().getNotifications().equals("1")).commit();
    }


    // Shows the offline overlay with its message and no spinner; testConnection swaps in the
    // testing text and spinner, and iAmRefreshed hides the overlay once the refresh succeeds.
    public void isOffline() {

        Events.screenEvent("screen_offline");
        mOfflineLayout.setVisibility(View.VISIBLE);
        mOfflineText.setText(getString(R.string.you_are_currently_offline_please_enable_internet_access_to_continue));
        mOfflineProgress.setVisibility(View.GONE);

    }

    public void isOnline() {


    }

    // Starts a user refresh as the connection test; success reaches iAmRefreshed.
    public void testConnection() {
        mOfflineText.setText(getString(R.string.testing_connection));
        mOfflineProgress.setVisibility(View.VISIBLE);
        getPresenter().refreshMe(SnappyCalls.getToken());

    }

    public boolean isTutorialShowing() {
        return isTutorialShowing;
    }

    public void setTutorialShowing(boolean tutorialShowing) {
        isTutorialShowing = tutorialShowing;
    }

    // Builds the topics this user must follow: gender, country code when present, each looking-for
    // value prefixed with "looking_", "android", and current age. The birthday is a millisecond
    // timestamp string and must parse as a long.
    public ArrayList<String> getMustSubscribedTopics() {
        ArrayList<String> toReturn = new ArrayList<>();
        UserModel model = SnappyCalls.getMe();
        toReturn.add(model.getGender());
        if (!model.getLocation().getCountryCode().isEmpty()) {
            toReturn.add(model.getLocation().getCountryCode());
        }
        for (String s : model.getLookingForArray()) {
            toReturn.add("looking_" + s);
        }
        toReturn.add("android");
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        cal.setTimeInMillis(Long.valueOf(model.getBirthday()));
        int age = today.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
        // Age is the year difference minus one when this year's birthday has not come yet, judged
        // by month and then day; a year difference of 30 with a later birth month gives 29.
        if (today.get(Calendar.MONTH) < cal.get(Calendar.MONTH) || today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < cal.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        toReturn.add(String.valueOf(age));
        return toReturn;
    }

    // Builds topics to drop: every gender except the user's own, the raw looking-for values
    // without prefix, "android" and the birth year. A gender outside the four listed adds no
    // gender topics.
    public ArrayList<String> getMustUnsubscribeTopics() {
        ArrayList<String> toReturn = new ArrayList<>();
        UserModel model = SnappyCalls.getMe();
        switch (model.getGender()) {
            case "male":
                toReturn.add("female");
                toReturn.add("trans");
                toReturn.add("couple");
                break;
            case "female":
                toReturn.add("male");
                toReturn.add("trans");
                toReturn.add("couple");
                break;
            case "trans":
                toReturn.add("female");
                toReturn.add("male");
                toReturn.add("couple");
                break;
            case "couple":
                toReturn.add("female");
                toReturn.add("trans");
                toReturn.add("male");
                break;
        }
        toReturn.addAll(model.getLookingForArray());
        toReturn.add("android");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Long.valueOf(model.getBirthday()));
        toReturn.add(String.valueOf(cal.get(Calendar.YEAR)));
        return toReturn;
    }


    // Exposes the presenter to fragments through its interface type.
    public MainActivityPresenter getPresenter() {
        return mPresenter;
    }
}
