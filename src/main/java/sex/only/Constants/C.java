/*
 * Holds app-wide constants and static helpers: action and preference keys, remote-config parameter
 * names, date formatting, geocoding, hashing, placeholder profiles and in-app product tables. Much
 * of it reads the signed-in user through SnappyCalls.getMe(), so age, demo profiles and signed
 * strings depend on that user already being stored. Screen size is cached in static fields that
 * setScreenPixels fills and the getScreen getters read, so it must run first or callers get 0.
 * Signing runs getEncryptedString, then getCertificateSHA1Fingerprint, then sha1Hash, then
 * bytesToHex. The static initializer fills the product lists and maps once, when the class loads.
 */
package sex.only.Constants;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import sex.only.DB.SnappyCalls;
import sex.only.R;
import sex.only.mvp.models.DetailsModel;
import sex.only.mvp.models.LocationModel;
import sex.only.mvp.models.LocationPostModel;
import sex.only.mvp.models.PicturesModel;
import sex.only.mvp.models.UserModel;
import sex.only.mvp.models.UserPictureModel;

/**
 * All members are static, so the class is used without an instance; the static fields below are
 * shared by every caller in the process.
 */
public class C {
    /**
     * Profile screen modes, passed as plain ints; the values only need to be distinct from each
     * other.
     */
    public static final int MODE_USER_PROFILE=1, MODE_MY_PROFILE=2, MODE_MY_IMAGES=3;
    /**
     * Request codes for runtime permission results; a result callback can tell which request
     * answered by comparing against these.
     */
    public static final int PERMISSION_CODE = 100 , PERMISION_GPS_CODE = 2;
    /**
     * Request code that keeps this activity result apart from the permission codes above.
     */
    public static final int GOOLE_PLUS_CODE = 88 ;
    /**
     * Request code for the voice permission, one above PERMISSION_CODE so the two results don't
     * collide.
     */
    public  static final int PERMISSION_VOICE_CODE = 101;

    /**
     * Cached screen height in pixels; it stays 0 until setScreenPixels runs.
     */
    public static int height = 0;
    /**
     * Cached screen width in pixels, set together with height by setScreenPixels.
     */
    public static int width = 0;
    /**
     * Action strings that carry the app package prefix, so they don't clash with actions sent by
     * other apps.
     */
    public static final String RINGING_CALL_ACTION = "sex.only.RINGING_ACTION";
    public static final String DECLINE_CALL_ACTION = "sex.only.DECLINE_CALL_ACTION";

    /**
     * Gender values exactly as the server sends them; getDemoUser and getDummyProfile switch on
     * these strings, so the spelling must match the server.
     */
    public static final String COUPLE_SERVER_KEY = "couple";
    public static final String MALE_SERVER_KEY = "male";
    public static final String FEMALE_SERVER_KEY = "female";
    public static final String TRANS_SERVER_KEY = "trans";


    //Video Call
    public static final String VIDEO_CALL_ACTION = "VideoCall";
    /**
     * Action names for call events, matched as exact strings.
     */
    public static final String LIKE_ACTION = "like";
    public static final String ANSWER_ACTION = "answer";
    public static final String DECLINE_ACTION = "decline";
    public static final String UNREACHABLE_ACTION = "unreachable";
    public static final String RINGING_ACTION = "ringing";
    public static final String HANGUP_ACTION = "hangup";
    public static final String CLOSE_CALL_ACTION ="closeCall";
    public static final String CONNECTION_ACTION = "connection";
    public static final String VANDERBOX_MESSAGE_ACTION = "vanderbox_message";

    /**
     * Values for on/off states; these are not final, so any code can reassign them at runtime.
     */
    public static String STATE_ON = "on";
    public static String STATE_OFF = "off";

    /**
     * JavaScript statements that call methods on a webrtc object; they only work where a script
     * defining webrtc is already loaded.
     */
    public static String RESUME_VIDEO_SCRIPT = "webrtc.resumeVideo();";
    public static String PAUSE_VIDEO_SCRIPT = "webrtc.pauseVideo();";

    /**
     * Paired scripts that mute and unmute the microphone through the same webrtc object.
     */
    public static String MUTE_MIC_SCRIPT = "webrtc.mute();";
    public static String UNMUTE_MIC_SCRIPT = "webrtc.unmute();";


    public static String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

    //Preferences
    public static final String SETTING_MESSAGE_BADGE = "message_badge";
    public static final String SETTING_SHOW_NOTIFICATIONS = "show_notifications";
    public static final String TUTORIAL_MAP_KEY = "map_tutorial";
    public static final String TUTORIAL_PROFILE_KEY = "profile_tutorial";
    public static final String TUTORIAL_SUGGESTION_KEY = "suggestion_tutorial";
    public static final String MAIN_MODE = "main";
    public static final String SHARED_PREFS_KEY = "shared_prefs";

    /**
     * HTTP status codes kept as strings, so they can be compared with a status that is already
     * text.
     */
    public static final String ALREADY_FAVORED_CODE = "409";
    public static final String UNAUTHORIZED_CODE = "401";
    public static final String INTERNET_STATUS_CONNECTED = "connected";
    public static final String INTERNET_STATUS_DISCONNECTED = "disconnected";

    public static final String LAST_POPUP_MESSAGE = "last_popup_message";

    public  static final String UPGRADE_SPY = "upgradespy";
    public  static final String ANDROID = "android";




    /**
     * Parameter names for Firebase Remote Config; getLink reads FIREBASE_API_LINK, and the others
     * are keys for values fetched the same way.
     */
    public static final String FIREBASE_MESSAGE = "message";
    public static final String FIREBASE_MESSAGE_FLAG = "message_flag";
    public static final String FIREBASE_MESSAGE_GENDER = "message_gender";
    public static final String FIREBASE_CALL_DISTANCE = "call_distance";
    public static final String FIREBASE_RESTRICTED_USERNAMES = "restricted_usernames";
    public static final String FIREBASE_DOWNTIME_MESSAGE = "downtime_message";
    public static final String FIREBASE_DOWNTIME_FLAG = "downtime_flag";
    public static final String FIREBASE_AUTO_RESCAN = "auto_rescan";
    public static final String FIREBASE_SUBSCRIPTIONS_ENABLED = "subscriptions_enabled";
    /**
     * Remote-config key for the API base URL; when it is empty, getLink falls back to the built-in
     * address.
     */
    public static final String FIREBASE_API_LINK = "api_link";


    /**
     * Age in whole years, counting this year once the birthday's month and day have come. The
     * birthday string must hold epoch milliseconds. Long.valueOf throws on any other text. A null
     * or empty birthday gives 0.
     */
    public static int getMyAge() {
        // Both calendars start at now; dob is only moved to the birthday once the birthday has
        // been checked.
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        int age = 0;
        // Two calls to getMe here guard the null and empty cases, so an unset birthday gives age 0
        // and never reaches Long.valueOf.
        if (SnappyCalls.getMe().getBirthday()!=null
                && !SnappyCalls.getMe().getBirthday().isEmpty()){
            dob.setTimeInMillis(Long.valueOf(SnappyCalls.getMe().getBirthday()));
            // Start from the difference in calendar years, then subtract one if this year's
            // birthday is still ahead.
            age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            // && binds tighter than ||, so the test reads as an earlier month, or the same month
            // with an earlier day. Example: a birthday on month 10 day 15 checked on month 10 day
            // 14, thirty years later, gives 30 - 1 = 29.
            if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
        }
        return age;
    }

    /**
     * Reads the default display metrics once; after that both fields are nonzero and later calls
     * change nothing, even on another activity or after rotation.
     */
    public static void setScreenPixels(Activity act){
        // The metrics are only read while either field is still 0.
        if (height==0 || width==0){
            Display display = act.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics ();
            display.getMetrics(outMetrics);

            // heightPixels and widthPixels are for the current orientation when first read, so
            // portrait and landscape give swapped values.
            height = outMetrics.heightPixels;
            width = outMetrics.widthPixels;

        }
    }



    /**
     * Returns 0 if setScreenPixels has not run yet; callers dividing by this must call it first.
     */
    public static int getScreenHeight(){
        return height;
    }
    public static int getScreenWidth(){
        return width;
    }

    /**
     * Formats epoch milliseconds with any SimpleDateFormat pattern in the device time zone; a bad
     * pattern makes the SimpleDateFormat constructor throw.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        // The formatter uses the default locale, so month and day names follow the device
        // language.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        // Sets the formatter to the same default time zone the Calendar uses, so the output is
        // local time.
        formatter.setTimeZone(calendar.getTimeZone());
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Chooses a format by age in milliseconds: newer than 24 hours shows HH:mm, newer than 7 days
     * shows the weekday, anything older shows dd-MM-yyyy.
     */
    public static String getDateForMessages(long milliSeconds){
        Calendar dateCal = Calendar.getInstance();

        Calendar lastWeek = Calendar.getInstance();
        // lastWeek is now minus seven days at the current time of day, not the start of a calendar
        // day.
        lastWeek.add(Calendar.DAY_OF_YEAR, -7);

        Calendar yesterday = Calendar.getInstance();
        // yesterday is exactly 24 hours before now, not midnight, so a message from 20 hours ago
        // that was sent before today's midnight still shows only its time.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        // The input is in milliseconds here; getDateForSubMessages takes seconds instead.
        dateCal.setTimeInMillis(milliSeconds);

        String dateFormat = "dd-MM-yyyy";

        // Checking yesterday first matters: any time after yesterday is also after lastWeek, so
        // reversing the checks would turn every recent message into a weekday.
        if ( dateCal.after( yesterday) ){
             dateFormat = "HH:mm";
        }else if(dateCal.after(lastWeek)){
            dateFormat = "EEE";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        formatter.setTimeZone(dateCal.getTimeZone());
        return formatter.format(dateCal.getTime());
    }

    /**
     * Returns the API base URL from remote config, or the built-in URL when the remote value is
     * empty, for example before any fetch has been activated.
     */
    public static String getLink(){
        String link;
        // The remote value is read twice, once to test and once to store; both reads come from the
        // same activated config.
        if (!FirebaseRemoteConfig.getInstance().getString(FIREBASE_API_LINK).isEmpty()){
             link = FirebaseRemoteConfig.getInstance().getString(FIREBASE_API_LINK);
        }else {
             link = "https://api.example:5000/api/";
        }
        return link;
    }

    /**
     * Same three-way choice as getDateForMessages, but the input is epoch seconds and the two
     * older formats also add the time after a literal AT.
     */
    public static String getDateForSubMessages( long milliSeconds){
        Calendar dateCal = Calendar.getInstance();

        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DAY_OF_YEAR, -7);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        // Seconds become milliseconds here; a value of 90 000 seconds becomes 90 000 000 ms. The
        // multiply is done in long, so it doesn't overflow for real timestamps.
        dateCal.setTimeInMillis(milliSeconds*1000);

        // Text in single quotes is printed as it stands, so 'AT' shows as AT between the date and
        // the time.
        String dateFormat = "dd MMM 'AT' HH:mm";

        if ( dateCal.after(yesterday) ){
            dateFormat = "HH:mm";
        }else if(dateCal.after(lastWeek)){
            dateFormat = "EEE 'AT' HH:mm";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        formatter.setTimeZone(dateCal.getTimeZone());
        return formatter.format(dateCal.getTime());
    }

    /**
     * Turns a timestamp of the form yyyy-MM-ddTHH:mm:ss into day/month as dd/MM; the year and time
     * are dropped. A null input or a parse failure returns a fixed fallback string instead of
     * throwing.
     */
    public static String getDate(String sqlDate)
    {
        String date;
        if (sqlDate!=null){
            // Keeps only the part before the first T; an input without a T is parsed whole, and
            // parse ignores any trailing text after a valid date.
            String value = sqlDate.split("T")[0];
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate;
            try {
                // DateFormat.parse throws ParseException when the start of the text is not a
                // yyyy-MM-dd date; the catch below then supplies the fallback.
                newDate = format.parse(value);
                SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM");
                date = newFormat.format(newDate);

            } catch (ParseException e) {
                e.printStackTrace();
                date = "26/07";
            }
        }else{
            date = "26-07-1993";
        }
        return date;
    }

    /**
     * Reverse-geocodes a point into a LocationPostModel; if the lookup fails or finds nothing, the
     * name and country code stay empty but the coordinates and time are still filled.
     */
    public static LocationPostModel getLocationByLatLon(double latitude, double longitude, Context context){
        String addressText = "",shortAddress = "", countryCode ="";
        // Locale.ENGLISH makes locality and country names come back in English whatever the device
        // language.
        Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
        List<Address> addresses;
        try {
            // getFromLocation is a blocking call and can throw IOException when no network or
            // geocoding service is available; asking for 1 result keeps only the best match.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if(addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                addressText = address.getAddressLine(0);
                // shortAddress is built as locality, then country, joined by a comma with no
                // space. For example, locality X and country Y give X,Y, and a point with no
                // locality gives just Y.
                if (address.getLocality() != null)
                    shortAddress = address.getLocality();
                // This if has no braces; its body is the whole inner if/else, so both branches
                // only run when a country name exists.
                if (address.getCountryName() != null)
                    if (shortAddress.isEmpty()){
                        shortAddress = address.getCountryName();
                    }else{
                        shortAddress = shortAddress + "," + address.getCountryName();
                    }
                // The country code is copied as the geocoder returns it, with no null check,
                // unlike locality and country name.
                countryCode = address.getCountryCode();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        LocationPostModel locationPostModel = new LocationPostModel();
        locationPostModel.setCountryCode(countryCode);
        locationPostModel.setLocationName(shortAddress);
        // The location time is in epoch seconds: milliseconds divided by 1000, with the fraction
        // dropped.
        locationPostModel.setLocationTime(String.valueOf(Calendar.getInstance().getTimeInMillis()/1000));
        locationPostModel.setLatitude(String.valueOf(latitude));
        locationPostModel.setLongitude(String.valueOf(longitude));
        return  locationPostModel;
    }

    /**
     * Converts dp to pixels using the horizontal physical dpi over the 160 dpi baseline. Example:
     * xdpi 320 and dp 10 give round(10 * 2.0) = 20 px.
     */
    public static int dpToPx(int dp, Context ctx) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        // xdpi is a float, so the division is done in floating point before Math.round turns the
        // result back into an int.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Decodes a drawable resource id into a full-size Bitmap; each call decodes again, with no
     * caching.
     */
    public static Bitmap getBitmapFromResource (Context cont, int id){
        return BitmapFactory.decodeResource(cont.getResources(), id);
    }

    /**
     * Decodes the resource at full size and then scales it to exactly width by height, so the
     * aspect ratio is not kept.
     */
    public static Bitmap resizeMapIcons(int resource , int width, int height, Context cont){
        Bitmap imageBitmap = BitmapFactory.decodeResource(cont.getResources(), resource );
        // filter false scales by nearest neighbour, which is faster but gives harder edges when
        // the icon is shrunk.
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
    }

    /**
     * Wraps a resource id as the path of a URI with scheme res; whatever reads it must know to
     * parse the path back into an int id.
     */
    public static Uri getResourceURI(int res){
        return new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(res))
                .build();
    }

    /**
     * Builds a signature for an action by hashing the app certificate fingerprint, the current
     * user id and the action, in that order, so the same action hashes differently per user and
     * per signing key.
     */
    public static String getEncryptedString(String action, Context context){
        StringBuilder stringBuilder = new StringBuilder();
        // If the fingerprint lookup fails, the literal text error is hashed in its place, so the
        // result is still a 40-character hash.
        stringBuilder.append(getCertificateSHA1Fingerprint(context));
        stringBuilder.append(SnappyCalls.getMe().getUserId());
        stringBuilder.append(action);
        return sha1Hash(stringBuilder.toString());
    }


    /**
     * Computes the SHA-1 of the first signing certificate of the package named here and returns it
     * as one Base64 line; getEncryptedString uses it as a prefix.
     */
    public static String getCertificateSHA1Fingerprint(Context context) {
        String packageName = "sex.only";
        int flags = PackageManager.GET_SIGNATURES;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName,flags);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is used; with several signers, the others are ignored.
            byte[] cert = signatures[0].toByteArray();

            // SHA1 is the algorithm name used here, while sha1Hash asks for SHA-1; both name the
            // same digest.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(cert);

            // A 20-byte SHA-1 digest gives 28 Base64 characters ending in one = pad.
            // Base64.DEFAULT adds a trailing line break, which the next line removes.
            String result = Base64.encodeToString(md.digest(),Base64.DEFAULT);
            // replaceAll takes a regex; on Android the line separator is a single newline, which
            // as a regex matches only itself.
            result = result.replaceAll(System.getProperty("line.separator"), "");
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when a catch ran; callers get this literal instead of a fingerprint.
        return "error";
    }

    /**
     * Returns the MD5 of s as 32 lowercase hex characters, or an empty string if MD5 is not
     * available; a null s throws.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        String toReturn = "";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            // getBytes with no charset uses the platform default encoding, so non-ASCII input
            // hashes according to that encoding.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF makes a negative byte positive before conversion. Example:
                // byte -1 becomes 255, which prints as ff.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // toHexString drops leading zeros, so 0x05 gives 5; this pad turns it back into
                // 05, keeping every byte exactly two digits.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
             toReturn = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Stays empty when the digest lookup throws, so callers can't tell an empty result from a
        // failure except by its length.
        return toReturn;
    }

    /**
     * Hashes the UTF-8 bytes of toHash with SHA-1 and returns 40 uppercase hex characters via
     * bytesToHex; returns null if either checked exception is caught.
     */
    public static String sha1Hash( String toHash )
    {
        String hash = null;
        try
        {
            MessageDigest digest = MessageDigest.getInstance( "SHA-1" );
            // An explicit UTF-8 encoding makes the hash the same on every device, unlike md5,
            // which uses the default charset.
            byte[] bytes = toHash.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();

            hash = bytesToHex( bytes );
        }
        catch( NoSuchAlgorithmException e )
        {
            e.printStackTrace();
        }
        catch( UnsupportedEncodingException e )
        {
            e.printStackTrace();
        }
        // Null on failure, so callers that use the result as text must allow for it.
        return hash;
    }

    /**
     * Builds a placeholder user, with id -1, whose gender is the first one the signed-in user is
     * looking for. An empty looking-for list makes get(0) throw, and a gender outside the cases
     * below leaves the name and pictures unset.
     */
    public static UserModel getDemoUser(){
        UserModel userModel = new UserModel();
        UserPictureModel userPictureModel = new UserPictureModel();
        PicturesModel picturesModel = new PicturesModel();
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationName("Funland");
        userModel.setLocation(locationModel);
        // The placeholder's gender comes from the first looking-for entry, so a user looking for
        // women gets the female placeholder.
        userModel.setGender(SnappyCalls.getMe().getLookingForArray().get(0));
        userModel.setDistance("54");
        userModel.setUserId("-1");
        // A switch on a String throws NullPointerException if the gender is null, so the
        // looking-for entries must be non-null.
        switch (userModel.getGender()){
            case MALE_SERVER_KEY:
                picturesModel.setNormal("https://files.example/demo/demo-man2-profile.jpg");
                picturesModel.setThumb("https://files.example/demo/resized-demo-man2-profile.jpg");
                userModel.setUsername("George T.");
                break;

            case TRANS_SERVER_KEY:
                picturesModel.setNormal("https://files.example/demo/demo-man2-profile.jpg");
                picturesModel.setThumb("https://files.example/demo/resized-demo-man2-profile.jpg");
                userModel.setUsername("George T.");
                break;

            case FEMALE_SERVER_KEY:
                picturesModel.setNormal("https://files.example/demo/demo-woman2-profile.jpg");
                picturesModel.setThumb("https://files.example/demo/resized-demo-woman2-profile.jpg");
                userModel.setUsername("Sophie K.");
                break;


            // Both couple and couples are accepted here, so either spelling from the server gets a
            // placeholder.
            case COUPLE_SERVER_KEY: case "couples":
                picturesModel.setNormal("https://files.example/demo/demo-woman2-profile.jpg");
                picturesModel.setThumb("https://files.example/demo/resized-demo-woman2-profile.jpg");
                userModel.setUsername("Sophie K.");
                break;
        }
        // The uploaded-pictures list is empty but non-null, so code that loops over it needs no
        // null check.
        userPictureModel.setProfilePic(picturesModel);
        userPictureModel.setUploadedPictures(new ArrayList<PicturesModel>());
        userModel.setUserPhotos(userPictureModel);
        return  userModel;
    }
    /**
     * Builds a placeholder of the signed-in user's own profile, with id -1, fixed counters, an
     * about text and a gallery that depends on the user's own gender.
     */
    public static UserModel getDummyProfile(){
        UserModel userModel = new UserModel();
        UserPictureModel userPictureModel = new UserPictureModel();
        PicturesModel picturesModel = new PicturesModel();
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationName("Funland");
        locationModel.setDistance("53");
        userModel.setLocation(locationModel);
        // Unlike getDemoUser, this uses the user's own gender rather than the looking-for list.
        userModel.setGender(SnappyCalls.getMe().getGender());
        userModel.setDistance("54");
        userModel.setUserId("-1");
        DetailsModel detailsModel = new DetailsModel();
        userModel.setConnections("54");
        userModel.setLikes("110");
        userModel.setFavorites("36");
        ArrayList<PicturesModel> uploadedPictures = new ArrayList<>();
        // An unmatched gender leaves the gallery list empty, the username unset and the profile
        // picture without URLs.
        switch (SnappyCalls.getMe().getGender()){
            // Female and couple users, under either couple spelling, all get the female gallery of
            // six pictures.
            case FEMALE_SERVER_KEY: case COUPLE_SERVER_KEY: case "couples":
                picturesModel.setNormal("https://files.example/demo/demo-woman1-profile.jpg");
                picturesModel.setThumb("https://files.example/demo/resized-demo-woman1-profile.jpg");
                PicturesModel optional1 = new PicturesModel("https://files.example/demo/demo-woman11.jpg",
                        "https://files.example/demo/resized-demo-woman11.jpg", "1");
                PicturesModel optional2 = new PicturesModel("https://files.example/demo/demo-woman12.jpg",
                        "https://files.example/demo/resized-demo-woman12.jpg", "1");
                PicturesModel optional3 = new PicturesModel("https://files.example/demo/demo-woman13.jpg",
                        "https://files.example/demo/resized-demo-woman13.jpg", "1");
                PicturesModel optional4 = new PicturesModel("https://files.example/demo/demo-woman14.jpg",
                        "https://files.example/demo/resized-demo-woman14.jpg", "1");
                PicturesModel optional5 = new PicturesModel("https://files.example/demo/demo-woman15.jpg",
                        "https://files.example/demo/resized-demo-woman15.jpg", "1");
                PicturesModel optional6 = new PicturesModel("https://files.example/demo/demo-woman16.jpg",
                        "https://files.example/demo/resized-demo-woman16.jpg", "1");
                uploadedPictures.add(optional2);
                uploadedPictures.add(optional1);
                uploadedPictures.add(optional3);
                uploadedPictures.add(optional4);
                uploadedPictures.add(optional5);
                uploadedPictures.add(optional6);
                userModel.setUsername("Jennifer P.");
                detailsModel.setAbout("Loving the good life and always searching for something new");
                break;


            // Male and trans users get the male gallery of four pictures.
            case MALE_SERVER_KEY: case TRANS_SERVER_KEY:
                picturesModel.setNormal("https://files.example/demo/demo-man1-profile.jpg");
                picturesModel.setThumb("https://files.example/demo/resized-demo-man1-profile.jpg");
                PicturesModel optional11 = new PicturesModel("https://files.example/demo/demo-man11.jpg",
                        "https://files.example/demo/resized-demo-man11.jpg", "1");
                PicturesModel optional21 = new PicturesModel("https://files.example/demo/demo-man12.jpg",
                        "https://files.example/demo/resized-demo-man12.jpg", "1");
                PicturesModel optional31 = new PicturesModel("https://files.example/demo/demo-man13.jpg",
                        "https://files.example/demo/resized-demo-man13.jpg", "1");
                PicturesModel optional41 = new PicturesModel("https://files.example/demo/demo-man14.jpg",
                        "https://files.example/demo/resized-demo-man14.jpg", "1");
                uploadedPictures.add(optional11);
                uploadedPictures.add(optional21);
                uploadedPictures.add(optional31);
                uploadedPictures.add(optional41);
                userModel.setUsername("George P.");
                detailsModel.setAbout("Loving surf,the beach and hot chicks");
                break;

        }

        // The pictures are attached after the switch, so every branch shares this single assembly
        // step.
        userPictureModel.setUploadedPictures(uploadedPictures);
        userPictureModel.setProfilePic(picturesModel);
        userModel.setUserPhotos(userPictureModel);
        userModel.setDetails(detailsModel);
        return  userModel;
    }

    /**
     * Returns one fixed picture with moderation status 1, built fresh on each call so callers may
     * change it.
     */
    public static PicturesModel getDummyPicture(){
        PicturesModel picturesModel = new PicturesModel();
        picturesModel.setNormal("http://felinewellness.com/wp-content/uploads/2014/10/1570620659_ef7900607e_o-1024x641.jpg");
        picturesModel.setThumb("https://adelaidevet.com.au/sites/default/files/styles/large/public/images/article/senior-short-hair-cat_0.jpg");
        picturesModel.setModStatus("1");
        return picturesModel;
    }




    /**
     * Uppercase digits, so bytesToHex output is uppercase while md5 gives lowercase.
     */
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Turns each byte into two uppercase hex digits, so n bytes give 2n characters. Example: bytes
     * 0x0A, 0xFF give 0AFF.
     */
    public static String bytesToHex( byte[] bytes ) {
        char[] hexChars = new char[bytes.length * 2];
        for( int j = 0; j < bytes.length; j++ )
        {
            // The mask stops sign extension; without it a negative byte would shift into a
            // negative index.
            int v = bytes[j] & 0xFF;
            // The high four bits pick the first digit and the low four bits pick the second, so
            // 0xAB gives A then B.
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String( hexChars );
    }

    /**
     * True on API level 21 and above; the static initializer uses it to list the livestream
     * product only on those devices.
     */
    public static boolean isAtLeastLollipop(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Per-product lookup tables keyed by product id; every map is filled once in the static
     * initializer and must use the same ids as IAPS.
     */
    public static final HashMap<String, String> iapTypes = new HashMap<>();
    public static final HashMap<String, String> iapAmmounts = new HashMap<>();
    public static final HashMap<String, Integer> iapTitles = new HashMap<>();
    public static final HashMap<String, String> iapPackDescriptions = new HashMap<>();
    public static final HashMap<String, Integer> iapDescriptions = new HashMap<>();
    public static final HashMap<String, Integer> iapIcons = new HashMap<>();
    /**
     * Ordered list of product ids that are offered; the order in which ids are added below is the
     * list order.
     */
    public static final ArrayList<String> IAPS = new ArrayList<>();
    public static final ArrayList<String> INAPS = new ArrayList<>();
    public static final ArrayList<String> SUBS = new ArrayList<>();

    static {
        // Ids are added in a fixed order, so any screen that follows IAPS shows them in this
        // order.
        IAPS.add("sex.only.who.month");
        IAPS.add("sex.only.voice.fifty");
        IAPS.add("sex.only.voice.hundred");
        IAPS.add("sex.only.voice.twohundred");
        IAPS.add("sex.only.voice.unlimited");
        IAPS.add("sex.only.flash.fifty");
        IAPS.add("sex.only.flash.hundred");
        IAPS.add("sex.only.flash.twohundred");
        IAPS.add("sex.only.flash.unlimited");
        // Livestream is added only on API 21 and above, and the same check guards its entry in
        // each map, so the list and maps stay in step on older devices.
        if (isAtLeastLollipop()) {
            IAPS.add("sex.only.livestream");
            }

        IAPS.add("sex.only.premium.live");
        IAPS.add("sex.only.premium");

        // Maps each product id to its feature category, such as flash or voice.
        iapTypes.put("sex.only.flash.fifty", "flash");
        iapTypes.put("sex.only.flash.hundred", "flash");
        iapTypes.put("sex.only.flash.twohundred", "flash");
        iapTypes.put("sex.only.flash.unlimited", "flash");
        iapTypes.put("sex.only.voice.fifty", "voice");
        iapTypes.put("sex.only.voice.hundred", "voice");
        iapTypes.put("sex.only.voice.twohundred", "voice");
        iapTypes.put("sex.only.voice.unlimited", "voice");
        iapTypes.put("sex.only.premium.live", "premiumplus");
        iapTypes.put("sex.only.premium", "premium");
        if (isAtLeastLollipop()) {
            iapTypes.put("sex.only.livestream", "video");}
        iapTypes.put("sex.only.who.month", "spy");

        // Quantities as text: a count, UNLIMITED for unlimited packs, or empty for products that
        // have no count.
        iapAmmounts.put("sex.only.flash.fifty", "50");
        iapAmmounts.put("sex.only.flash.hundred", "100");
        iapAmmounts.put("sex.only.flash.twohundred", "200");
        iapAmmounts.put("sex.only.flash.unlimited", "UNLIMITED");
        iapAmmounts.put("sex.only.voice.fifty", "50");
        iapAmmounts.put("sex.only.voice.hundred", "100");
        iapAmmounts.put("sex.only.voice.twohundred", "200");
        iapAmmounts.put("sex.only.voice.unlimited", "UNLIMITED");
        iapAmmounts.put("sex.only.premium.live", "");
        iapAmmounts.put("sex.only.premium", "");
        if (isAtLeastLollipop()) {
            iapAmmounts.put("sex.only.livestream", "");}
        iapAmmounts.put("sex.only.who.month", "");
        // The test subscription id has entries in most maps but is never added to IAPS, so
        // anything that iterates IAPS never reaches it.
        iapAmmounts.put("sex.only.test.subscription", "333");

        // Short English captions for each product; these are plain strings, not string resources.
        iapPackDescriptions.put("sex.only.flash.fifty", "pack of flash photos");
        iapPackDescriptions.put("sex.only.flash.hundred", "pack of flash photos");
        iapPackDescriptions.put("sex.only.flash.twohundred", "pack of flash photos");
        iapPackDescriptions.put("sex.only.flash.unlimited", "for one year");
        iapPackDescriptions.put("sex.only.voice.fifty", "pack of voice messages");
        iapPackDescriptions.put("sex.only.voice.hundred", "pack of voice messages");
        iapPackDescriptions.put("sex.only.voice.twohundred", "pack of voice messages");
        iapPackDescriptions.put("sex.only.voice.unlimited", "for one year");
        iapPackDescriptions.put("sex.only.premium.live", "for one year");
        iapPackDescriptions.put("sex.only.premium", "for one year");
        if (isAtLeastLollipop()) {
            iapPackDescriptions.put("sex.only.livestream", "Unlock for 30 days");
        }
        iapPackDescriptions.put("sex.only.who.month", "Unlock for 30 days");
        iapPackDescriptions.put("sex.only.test.subscription", "Unlock FOREVER days");

        // Title string resource ids; only the first pack of each kind has a real title, and the
        // larger packs use R.string.empty.
        iapTitles.put("sex.only.flash.fifty", R.string.snaps);
        iapTitles.put("sex.only.flash.hundred", R.string.empty);
        iapTitles.put("sex.only.flash.twohundred", R.string.empty);
        iapTitles.put("sex.only.flash.unlimited", R.string.empty);
        iapTitles.put("sex.only.voice.fifty", R.string.voice_messages);
        iapTitles.put("sex.only.voice.hundred", R.string.empty);
        iapTitles.put("sex.only.voice.twohundred", R.string.empty);
        iapTitles.put("sex.only.voice.unlimited", R.string.empty);
        iapTitles.put("sex.only.premium.live", R.string.premium_with_video_call);
        iapTitles.put("sex.only.premium", R.string.premium);
        if (isAtLeastLollipop()) {
            iapTitles.put("sex.only.livestream", R.string.video_call);
        }
        iapTitles.put("sex.only.who.month", R.string.spy_c);
        iapTitles.put("sex.only.test.subscription", R.string.spy_c);

        // Description string resource ids, following the same pattern as the titles: the first
        // pack of each kind has the text and the rest are empty.
        iapDescriptions.put("sex.only.flash.fifty", R.string.flash_fifty_description);
        iapDescriptions.put("sex.only.flash.hundred", R.string.empty);
        iapDescriptions.put("sex.only.flash.twohundred", R.string.empty);
        iapDescriptions.put("sex.only.flash.unlimited", R.string.empty);
        iapDescriptions.put("sex.only.voice.fifty", R.string.voice_fifty_description);
        iapDescriptions.put("sex.only.voice.hundred", R.string.empty);
        iapDescriptions.put("sex.only.voice.twohundred", R.string.empty);
        iapDescriptions.put("sex.only.voice.unlimited", R.string.empty);
        iapDescriptions.put("sex.only.premium.live", R.string.premium_live_description);
        iapDescriptions.put("sex.only.premium", R.string.premium_description);
        if (isAtLeastLollipop()) {
            iapDescriptions.put("sex.only.livestream", R.string.live_description);
        }
        iapDescriptions.put("sex.only.who.month", R.string.spy_description);
        iapDescriptions.put("sex.only.test.subscription", R.string.spy_description);

        // Drawable ids for product icons; packs of the same kind share one icon.
        iapIcons.put("sex.only.flash.fifty", R.drawable.flash_photos_icon);
        iapIcons.put("sex.only.flash.hundred", R.drawable.flash_photos_icon);
        iapIcons.put("sex.only.flash.twohundred", R.drawable.flash_photos_icon);
        iapIcons.put("sex.only.flash.unlimited", R.drawable.flash_photos_icon);
        iapIcons.put("sex.only.voice.fifty", R.drawable.sound_in_icon);
        iapIcons.put("sex.only.voice.hundred", R.drawable.sound_in_icon);
        iapIcons.put("sex.only.voice.twohundred", R.drawable.sound_in_icon);
        iapIcons.put("sex.only.voice.unlimited", R.drawable.sound_in_icon);
        iapIcons.put("sex.only.premium.live", R.drawable.premium_chat_icon);
        iapIcons.put("sex.only.premium", R.drawable.premium_icon);
        if (isAtLeastLollipop()) {
            iapIcons.put("sex.only.livestream", R.drawable.video_in_chat_icon);
        }
        iapIcons.put("sex.only.who.month", R.drawable.spy_icon);
        iapIcons.put("sex.only.test.subscription", R.drawable.spy_icon);
    }

    /**
     * Builds one placeholder user per latitude,longitude pair below, each with distance 10, the
     * location name NearYou and the same user id.
     */
    public static ArrayList<UserModel> getEaster(){
        // Each entry is a latitude and a longitude separated by a comma, with no spaces, which the
        // split below relies on.
        ArrayList<String> possitions = new ArrayList<>();
        ArrayList<UserModel> toReturn = new ArrayList<>();
        possitions.add("25.486578,20.753119");
        possitions.add("25.477819,20.668797");
        possitions.add("25.483834,20.660334");
        possitions.add("25.481520,20.652766");
        possitions.add("25.477484,20.649327");
        possitions.add("25.471423,20.649920");
        possitions.add("25.469839,20.655291");
        possitions.add("25.468633,20.659215");
        possitions.add("25.465926,20.663454");
        possitions.add("25.462130,20.663698");
        possitions.add("25.459441,20.662485");
        possitions.add("25.457797,20.658548");
        possitions.add("25.457757,20.652930");
        possitions.add("25.458516,20.648503");
        possitions.add("25.476737,20.686384");
        possitions.add("25.476066,20.691901");
        possitions.add("25.476066,20.691901");
        possitions.add("25.477430,20.682045");
        possitions.add("25.473577,20.681918");
        possitions.add("25.469189,20.681927");
        possitions.add("25.465484,20.681821");
        possitions.add("25.462360,20.681659");
        possitions.add("25.458495,20.681053");
        possitions.add("25.458362,20.686923");
        possitions.add("25.458588,20.692792");
        possitions.add("25.468391,20.684366");
        possitions.add("25.468497,20.686891");
        possitions.add("25.458800,20.702991");
        possitions.add("25.464618,20.702972");
        possitions.add("25.469265,20.702797");
        possitions.add("25.475144,20.702203");
        possitions.add("25.472467,20.705900");
        possitions.add("25.468756,20.709591");
        possitions.add("25.464879,20.712570");
        possitions.add("25.460245,20.716008");
        possitions.add("25.464380,20.717484");
        possitions.add("25.469663,20.717557");
        possitions.add("25.475470,20.716717");
        possitions.add("25.475928,20.725625");
        possitions.add("25.471245,20.725882");
        possitions.add("25.465322,20.726139");
        possitions.add("25.460968,20.725796");
        possitions.add("25.460275,20.732834");
        possitions.add("25.462973,20.735452");
        possitions.add("25.466116,20.738628");
        possitions.add("25.470247,20.738714");
        possitions.add("25.473235,20.735023");
        possitions.add("25.475758,20.729873");
        possitions.add("25.410514,20.645976");
        possitions.add("25.418339,20.646319");
        possitions.add("25.429109,20.647521");
        possitions.add("25.438948,20.647006");
        possitions.add("25.433930,20.653529");
        possitions.add("25.427480,20.659939");
        possitions.add("25.419500,20.662514");
        possitions.add("25.411830,20.663029");
        possitions.add("25.429277,20.666634");
        possitions.add("25.439087,20.666291");
        possitions.add("25.424205,20.646747");
        possitions.add("25.430717,20.656446");
        possitions.add("25.438317,20.675990");
        possitions.add("25.432702,20.676505");
        possitions.add("25.424844,20.678303");
        possitions.add("25.418221,20.679676");
        possitions.add("25.411287,20.682423");
        possitions.add("25.411563,20.687230");
        possitions.add("25.417654,20.688689");
        possitions.add("25.424287,20.689204");
        possitions.add("25.432547,20.689719");
        possitions.add("25.439179,20.688775");
        possitions.add("25.428978,20.677303");
        possitions.add("25.428590,20.689319");
        possitions.add("25.439649,20.699761");
        possitions.add("25.432755,20.699761");
        possitions.add("25.425512,20.699933");
        possitions.add("25.418908,20.700062");
        possitions.add("25.414184,20.699890");
        possitions.add("25.416672,20.705599");
        possitions.add("25.421526,20.709318");
        possitions.add("25.426142,20.710809");
        possitions.add("25.430032,20.711152");
        possitions.add("25.434019,20.709940");
        possitions.add("25.437003,20.706800");
        possitions.add("25.438955,20.704525");
        possitions.add("25.429662,20.699810");
        possitions.add("25.436297,20.699619");
        possitions.add("25.440102,20.727771");
        possitions.add("25.439845,20.723394");
        possitions.add("25.439597,20.719102");
        possitions.add("25.436153,20.719188");
        possitions.add("25.433038,20.719274");
        possitions.add("25.430621,20.719145");
        possitions.add("25.427545,20.718973");
        possitions.add("25.423267,20.719145");
        possitions.add("25.418679,20.718759");
        possitions.add("25.418582,20.721076");
        possitions.add("25.418606,20.723308");
        possitions.add("25.419115,20.726827");
        possitions.add("25.429178,20.721248");
        possitions.add("25.429217,20.723179");
        possitions.add("25.436276,20.746654");
        possitions.add("25.439924,20.743736");
        possitions.add("25.440898,20.740560");
        possitions.add("25.439915,20.737298");
        possitions.add("25.435928,20.736096");
        possitions.add("25.434441,20.738113");
        possitions.add("25.433923,20.740473");
        possitions.add("25.432707,20.743005");
        possitions.add("25.429960,20.744722");
        possitions.add("25.427426,20.744894");
        possitions.add("25.424446,20.744465");
        possitions.add("25.422726,20.742877");
        possitions.add("25.421917,20.739358");
        possitions.add("25.421961,20.735410");
        possitions.add("25.424388,20.733093");
        PicturesModel pics = new PicturesModel();
        pics.setNormal("http://felinewellness.com/wp-content/uploads/2014/10/1570620659_ef7900607e_o-1024x641.jpg");
        pics.setThumb("https://pbs.twimg.com/profile_images/462248595295440896/kM2cskYm_reasonably_small.jpeg");
        // A single picture object is shared by every user returned, so changing one user's photos
        // changes them for all.
        UserPictureModel userPics = new UserPictureModel();
        userPics.setProfilePic(pics);
        // A new UserModel and LocationModel are made on each pass, so only the photos are shared
        // between users.
        for (String possition:possitions){
            UserModel model = new UserModel();
            model.setUserId("11184178");
            model.setUsername("");
            model.setDistance("10");
            model.setUserPhotos(userPics);
            LocationModel loc = new LocationModel();
            // The string is split on the comma once for each half; index 0 is latitude and index 1
            // is longitude, both kept as text.
            loc.setLatitude(possition.split(",")[0]);
            loc.setLongitude(possition.split(",")[1]);
            loc.setLocationName("NearYou");
            model.setLocation(loc);
            // The second call sets the same location object again and changes nothing.
            model.setLocation(loc);
            toReturn.add(model);
        }
        return toReturn;
    }
}
