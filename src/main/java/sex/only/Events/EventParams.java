/*
 * Holds the string constants used as analytics event names and parameter keys. Screen and action
 * values are meant to be passed as the event name to Events.screenEvent or Events.action, and the
 * PARAM_ values become keys in the HashMap given to the overloads that take params. ERROR is a
 * prefix rather than a full name, because Events.errorEvent prepends it to whatever error string
 * it receives. Each constant's value, not its Java name, is what gets recorded.
 */
package sex.only.Events;

/**
 * Only static final Strings with no behaviour; renaming a Java constant is harmless, but editing a
 * value changes the event name recorded from then on.
 */
public class EventParams {
    //SCREENS
    public static final String SCREEN_SPLASH = "screen_splash";
    /**
     * Screen names are lowercase snake_case with a "screen_" prefix, which keeps them apart from
     * the "action_" and "error_" names logged through the same FlurryAgent.logEvent call.
     */
    public static final String SCREEN_MESSAGES = "screen_messages";
    public static final String SCREEN_REGISTER = "screen_register";
    public static final String SCREEN_AFTER_REGISTER = "screen_after_register";
    public static final String SCREEN_CHANGE_PROFILE_PIC = "screen_change_profile_pic";
    public static final String SCREEN_ALBUM_PICTURES = "screen_album_pictures";
    public static final String SCREEN_VIEW_PHOTO = "screen_view_photo";
    public static final String SCREEN_LONG_PRESS_PHOTO = "screen_long_press_photo";
    public static final String SCREEN_DELETE_PHOTO = "screen_delete_photo";
    public static final String SCREEN_REGISTER_ADD_PHOTO = "screen_register_add_photo";
    public static final String SCREEN_LOGIN_MAIN = "screen_login_main";
    public static final String SCREEN_LOGIN = "screen_login";
    public static final String SCREEN_TAKE_ME_TO_UPGRADES = "screen_take_me_to_upgrades";
    public static final String SCREEN_RESEND_VERIFICATION = "screen_resend_verification";
    public static final String SCREEN_UPGRADES = "screen_upgrades";
    public static final String SCREEN_RESET_PASSWORD = "screen_reset_password";
    public static final String SCREEN_USER_PROFILE = "screen_user_profile";
    public static final String SCREEN_FACEBOOK_ALBUMS = "screen_facebook_albums";
    public static final String SCREEN_VIDEO_CALL = "screen_video_call";
    public static final String SCREEN_PROFILE_SETTINGS = "screen_profile_settings";
    public static final String SCREEN_PHOTO_SETTINGS = "screen_photo_settings";
    public static final String SCREEN_CONVERSATION = "screen_conversation";
    public static final String SCREEN_SEND_LOCATION = "screen_send_location";
    public static final String SCREEN_MAP = "screen_map";
    public static final String SCREEN_VANDERBOX_MESSAGES = "screen_vanderbox_messages";
    public static final String SCREEN_SUPPORT = "screen_support";
    public static final String SCREEN_SETTINGS = "screen_settings";
    public static final String SCREEN_DELETE_MY_ACOUNT = "screen_delete_my_account";
    public static final String SCREEN_PROFILE_EDIT = "screen_profile_edit";
    public static final String SCREEN_USER_REPORT = "screen_user_report";
    public static final String SCREEN_USER_BLOCK = "screen_user_block";
    public static final String SCREEN_LIKES = "screen_likes";
    public static final String SCREEN_SUGGESTIONS = "screen_suggestions";
    public static final String SCREEN_USERNAME_SEARCH = "screen_username_search";
    public static final String SCREEN_FAVORITES = "screen_favorites";
    public static final String SCREEN_MY_PROFILE = "screen_my_profile";
    public static final String SCREEN_CONNECTION = "screen_connection";
    public static final String SCREEN_CONNECTIONS = "screen_connections";
    public static final String SCREEN_VIDEO_CALLING = "screen_video_calling";
    public static final String SCREEN_OFFLINE = "screen_offline";
    public static final String SCREEN_SOUND_RECORDING = "screen_sound_recording";
    public static final String SCREEN_VIEW_SNAP = "screen_view_snap";
    public static final String SCREEN_DELETE_MESSAGE = "screen_delete_message";
    public static final String SCREEN_DELETE_CONVERSATION = "screen_delete_conversation";
    public static final String SCREEN_REGISTER_FIRST = "screen_register_first";
    public static final String SCREEN_REGISTER_SECOND = "screen_register_second";

    //ACTIONS
    public static final String ACTION_START_RECORDING = "action_start_recording";
    /**
     * Actions for the voice-recording flow: start, stop, send, re-record, preview and cancel each
     * get their own event name, so each step is counted separately.
     */
    public static final String ACTION_STOP_RECORDING = "action_stop_recording";
    public static final String ACTION_SEND_RECORDING = "action_send_recording";
    public static final String ACTION_REREC_RECORDING = "action_rerec_recording";
    public static final String ACTION_PREVIEW_RECORDING = "action_preview_recording";
    public static final String ACTION_CANCEL_RECORDING = "action_cancel_recording";
    /**
     * Plain action names, logged without parameters unless a caller supplies a map.
     */
    public static final String ACTION_FRAUD = "action_fraud";
    public static final String ACTION_LIKE = "action_like";

    /**
     * Purchase-failure action and the retry that can follow it, kept as separate events so the two
     * can be compared.
     */
    public static final String ACTION_PURCHASE_ERROR = "action_purchase_error";
    public static final String ACTION_RETRY_PURCHASE = "action_retry_purchase";

    //ERRORS
    public static final String ERROR = "error_";

    //PARAMETERS
    public static final String PARAM_GENDER = "gender";
    /**
     * Parameter keys have no prefix; they are map keys inside an event, not event names. For
     * example, a map of PARAM_GENDER to a value is sent alongside a screen or action name.
     */
    public static final String PARAM_USERID = "userid";
    public static final String PARAM_AGE = "age";
    public static final String PARAM_FROM = "from";
    /**
     * Key for the kind of in-app purchase involved in an event.
     */
    public static final String PARAM_IN_APP_TYPE = "in_app_type";


    //Purchases
    public static final String PURCHASE_ERROR = "purchase_error";

}
