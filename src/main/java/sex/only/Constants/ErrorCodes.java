/*
 * Defines the application's error codes as string constants, split by the comments into special
 * and normal codes. Each value is distinct, so a received code maps back to exactly one constant.
 * The values are strings, so compare them with equals and not as numbers.
 */
package sex.only.Constants;

public class ErrorCodes {
    // Special Codes
    public static final String MISSING_FIELDS = "402";
    public static final String NOT_AUTHORIZED = "401";
    public static final String NEEDS_COMPLETION_CODE = "403";
    public static final String NEEDS_PURCHASE = "499";
    public static final String WORLD_IS_DOWN = "500";
    public static final String FORBIDDEN = "498";
    public static final String UPDATE_REQUIRED = "600";

    // Normal Codes
    public static final String ACCOUNT_ALREADY_EXISTS = "400";
    public static final String PROFILE_NOT_FOUND = "404";
    public static final String INVALID_EMAIL = "405";
    public static final String COULD_NOT_SEND_EMAIL = "406";
    public static final String ACCOUNT_ALREADY_VERIFIED = "407";
    public static final String DELETED_CODE = "408";
    public static final String COULD_NOT_GET_EMAIL = "409";
    /**
     * Declaration order is not numeric: BANNED_CODE is 425 but sits between 408 and 410, and
     * USER_NOT_FOUND below is 429.
     */
    public static final String BANNED_CODE = "425";
    public static final String VERIFICATION_NEEDED = "410";
    public static final String SHORT_PASSWORD = "411";
    public static final String USER_NOT_FOUND = "429";
    public static final String LOGIN_FAILED = "412";
    public static final String WRONG_STATUS = "413";
    public static final String WRONG_FORMAT = "414";
    public static final String ALREADY_LIKED = "415";
    public static final String CANNOT_DELETE_PROFILE_PICTURE = "416";
    public static final String PICTURE_ALREADY_PROFILE = "418";
    /**
     * ALREADY_BLOCKED (417) comes after PICTURE_ALREADY_PROFILE (418), so finding a constant by
     * its value means checking the whole list.
     */
    public static final String ALREADY_BLOCKED = "417";
    public static final String CANNOT_UNBLOCK = "419";
    public static final String DUBLICATE_IN_APP_TOKEN = "420";
    public static final String ALREADY_IN_FAVORITES = "421";
    public static final String ALREADY_UNFAVORED = "422";
    public static final String CONVERSATION_DOES_NOT_EXIST = "423";
    public static final String INPUT_TOO_LONG = "424";
    public static final String PICTURE_NOT_FOUND = "426";
    /**
     * UNEXPECTED_VALUE and FRAUD are in the 500 range with WORLD_IS_DOWN, even though they are
     * listed among the normal codes.
     */
    public static final String UNEXPECTED_VALUE = "501";
    public static final String FRAUD = "509";
}
