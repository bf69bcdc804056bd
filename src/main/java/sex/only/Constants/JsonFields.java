/*
 * Defines shared string keys for JSON fields, so code names a field through one constant and not a
 * repeated literal. A constant's name does not always match its value: some values are abbreviated
 * or renamed. A few constants hold the same key and so address the same field of one object. JSON
 * keys are matched exactly, so the mix of lowercase, camelCase and snake_case spellings here must
 * be kept as written.
 */
package sex.only.Constants;

public class JsonFields {
    public static final String USERS = "users";
    public static final String MESSAGES = "messages";
    public static final String CHANGES = "changes";
    /**
     * MESSAGE_ID, CID and REPLACEMENT_ID hold short keys such as mid, so a key seen in raw JSON
     * must be traced by its value and not by the constant's name.
     */
    public static final String MESSAGE_ID = "mid";
    public static final String USERNAME = "username";
    public static final String ERROR = "error";
    public static final String EMAIL = "email";
    public static final String BIRTHDAY = "birthday";
    public static final String GENDER = "gender";
    public static final String STATUS = "status";
    /**
     * Holds the same value as LOOKING_FOR below, so either constant reads or writes the same
     * sexori key.
     */
    public static final String SEX_ORI = "sexori";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String AGE_RANGE = "agerange";
    public static final String APP_VERSION = "appversion";
    /**
     * The constant name says Android, but the key it holds is the general osversion.
     */
    public static final String ANDROID_VERSION = "osversion";
    /**
     * CODE and IN_APP_CODE both hold code, so on one object they refer to the same field.
     */
    public static final String CODE = "code";
    public static final String PASSWORD = "password";
    /**
     * The value lastlocationtime is longer than the constant name, so a search for locationtime
     * alone misses it.
     */
    public static final String LOCATION_TIME = "lastlocationtime";
    public static final String SHOW_ME_ON_MAP = "showmeonmap";
    public static final String IS_READ = "isread";
    public static final String BODY = "body";
    public static final String DATE = "date";
    public static final String ROOM_ID = "roomid";
    public static final String RECEIVER_ID = "receiverid";
    public static final String SENDER_ID = "senderid";
    public static final String PIC_ID = "picid";
    public static final String VOICE_LINK = "voicelink";
    public static final String CALL_ID = "callid";
    public static final String LAST_ID = "lastid";
    /**
     * isTemp is camelCase while most keys are all lowercase; because keys are case-sensitive,
     * istemp would not match it.
     */
    public static final String IS_TEMP = "isTemp";
    public static final String TOKEN = "token";
    public static final String HAS_ACCEPTED_TERMS = "terms";
    public static final String IAP_TYPE = "iaptype";
    public static final String TYPE = "type";
    public static final String PLATFORM = "platform";
    public static final String SNAPS = "snaps";
    /**
     * oldPassword and newPassword keep camelCase, unlike the lowercase password key of PASSWORD.
     */
    public static final String OLD_PASS = "oldPassword";
    public static final String NEW_PASS = "newPassword";
    public static final String NOTIFICATIONS = "notifications";
    public static final String NORMAL = "normal";
    public static final String PREMIUM_PLUS = "premiumplus";
    public static final String PREMIUM = "premium";
    public static final String HAS = "has";
    public static final String PHOTOS = "photos";
    /**
     * snap_object and voice_object use underscores, while the plural SNAPS and VOICES keys do not.
     */
    public static final String SNAPS_OBJECT = "snap_object";
    public static final String VOICES_OBJECT = "voice_object";
    public static final String VB_MESSAGES = "vbmessages";
    public static final String SETTINGS = "settings";
    public static final String ID = "id";
    public static final String TOKENS = "tokens";
    public static final String IMEI = "imei";
    /**
     * failed_pictures and uploaded_pictures are snake_case, and UPLOADED's name drops the pictures
     * part that its value carries.
     */
    public static final String FAILED_PICTURES = "failed_pictures";
    public static final String UPLOADED = "uploaded_pictures";
    public static final String STATE = "state";
    public static final String TOTAL = "total";
    public static final String ONLINE = "online";
    public static final String CONNECTIONS = "connections";
    public static final String FAVORITES = "favorites";
    public static final String CID = "cid";
    public static final String DATA = "data";
    public static final String DETAILS = "details";
    public static final String RADIUS = "radius";
    public static final String COUNTRY_CODE = "countrycode";
    public static final String LIKES = "likes";
    public static final String VIDEO = "video";
    /**
     * SPY and FEED are separate keys, but UNREAD_SPY below holds unseenFeed, so its value follows
     * feed and not spy.
     */
    public static final String SPY = "spy";
    public static final String AMOUNT = "amount";
    public static final String COUNT = "count";
    public static final String EXPIRES = "expires";
    public static final String IAP = "iap";
    public static final String CALLER = "caller";
    public static final String CALLER_ID = "callerid";
    public static final String VOICES = "voices";
    public static final String DURATION = "duration";
    public static final String CONVERSATIONS = "conversations";
    public static final String TRANSACTION_ID = "transactionid";
    /**
     * isNew, isLiked and isFavorite are camelCase flags and need this exact capitalisation.
     */
    public static final String IS_NEW = "isNew";
    public static final String IS_LIKED = "isLiked";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String ABOUT = "about";
    public static final String IMAGES = "images";
    public static final String THUMB = "thumb";
    public static final String MESSAGE_BADGES = "messagebadges";
    public static final String USER_THUMB = "userthumb";
    public static final String DISTANCE = "distance";
    public static final String IS_FAVORITE = "isFavorite";
    public static final String SIGNATURE = "signature";
    public static final String DEVELOPER_PAYLOAD = "developerpayload";
    public static final String THUMBNAIL = "thumbnail";
    public static final String PICTURE = "picture";
    public static final String PICTURES = "pictures";
    public static final String MESSAGE = "message";
    public static final String USER_ID = "userid";
    public static final String PACKAGE_TYPE = "packagetype";
    public static final String REASON = "reason";
    public static final String REPLACEMENT_ID = "rid";
    public static final String DISTANCE_RADIUS = "distanceradius";
    public static final String PREVIEW = "preview";
    public static final String DESCRIPTION = "description";
    public static final String USER = "user";
    /**
     * Same value as CODE above, so it does not name a separate field.
     */
    public static final String IN_APP_CODE = "code";
    public static final String IN_APP_LIST = "iaplist";
    public static final String PROFILE = "profile";
    /**
     * The three unread counters use camelCase with an unseen prefix; unseenVBmessages has an
     * uppercase VB in the middle that must be kept.
     */
    public static final String UNREAD_VB_MESSAGES = "unseenVBmessages";
    public static final String UNREAD_CONNECTIONS = "unseenConnections";
    public static final String UNREAD_SPY = "unseenFeed";
    public static final String FEED = "feed";
    public static final String ACTION = "action";
    public static final String INPUT = "input";
    public static final String TYPES = "types";
    /**
     * place_id through formatted_address are snake_case, unlike most keys in this class.
     */
    public static final String PLACE_ID = "place_id";
    public static final String RESULTS = "results";
    public static final String PREDICTIONS = "predictions";
    public static final String FORMATTED_ADDRESS = "formatted_address";
    public static final String GEOMETRY = "geometry";
    public static final String LOCATION = "location";
    /**
     * LON holds lon, which differs from LNG's lng, so a reader that checks one of them does not
     * see the other.
     */
    public static final String LON = "lon";
    public static final String MOD_STATUS = "modstatus";
    public static final String IS_BLOCKED = "isBlocked";
    public static final String IS_SOCIAL = "isSocial";
    public static final String ADDRESS = "address";
    public static final String IN_APPS = "iaps";
    public static final String CURRENT_RADIUS = "currentRadius";
    public static final String LIMIT = "limit";
    public static final String SKIP = "skip";
    public static final String URLS = "urls";
    /**
     * timeToLive, pageSize and autoRenewing are camelCase, while the keys around them are
     * lowercase.
     */
    public static final String TIME_TO_LIVE = "timeToLive";
    public static final String ALBUMS = "albums";
    public static final String PAGE = "page";
    public static final String PAGE_SIZE = "pageSize";
    public static final String VALIDATE = "validate";
    public static final String LINKS = "links";
    /**
     * Repeats the sexori value of SEX_ORI, so both constants read and write one field.
     */
    public static final String LOOKING_FOR = "sexori";
    public static final String AUTO_RENEWING = "autoRenewing";
    public static final String PURCHASE_DATE = "purchasedate";
    public static final String PURCHASE_TOKEN = "purchasetoken";
    /**
     * Holds the same value as NAME, so a location name and a plain name share the key name.
     */
    public static final String LOCATION_NAME = "name";
}
