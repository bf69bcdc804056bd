/*
 * Persists the app's local state in a SnappyDB key-value store, with one string key per item: auth
 * and device tokens, paging sizes, notifications, location, purchases and the logged-in user.
 * Every method reads or writes through the one static handle opened by init, so init must run
 * before the others. Model objects are stored as their toString text and read back with
 * LoganSquare.parse, so that text must be JSON that LoganSquare can parse into the same class.
 * Getters swallow store and parse exceptions and return a fresh default object or value instead.
 * The user-profile helpers follow a read-modify-write cycle: getMe, change the model, then saveMe.
 */
package sex.only.DB;

import android.content.Context;
import android.location.Location;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.gms.maps.model.LatLng;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import sex.only.Events.Events;
import sex.only.L;
import sex.only.mvp.models.FacebookAlbumModel;
import sex.only.mvp.models.FacebookLinksModel;
import sex.only.mvp.models.LocationPostModel;
import sex.only.mvp.models.NotificationModel;
import sex.only.mvp.models.PicturesModel;
import sex.only.mvp.models.ProfileEditModel;
import sex.only.mvp.models.PurchaseModel;
import sex.only.mvp.models.PurchasesListModel;
import sex.only.mvp.models.UserModel;
import sex.only.mvp.models.wrappers.FacebookAlbumWrapper;
import sex.only.mvp.models.wrappers.ImageUrlsWrapper;
import sex.only.mvp.models.wrappers.NotificationWrapperModel;

public final class SnappyCalls {
    /**
     * Shared database handle for all methods. Only getToken, saveNetworkStatus and isOpen check it
     * for null, so the other methods throw NullPointerException if init has not opened it.
     */
    private static DB snappydb;
    private static Context mContext;
    /**
     * Store keys, one per persisted item. Writing to a key replaces its previous value, so each
     * item holds only its latest state.
     */
    private static String USER = "user";
    private static String USER_ME = "user_me";
    private static String IMAGE_URLS = "image_urls";
    private static String USER_TOKEN = "user_token";
    private static String FIREBASE_TOKEN = "firebase_token";
    private static String LOCATION = "location";
    private static String POST_LOCATION = "post_location";
    private static String FACEBOOK_ALBUMS = "facebook_albums";
    private static String SUGGESTIONS_PAGE_SIZE = "suggestions_page_size";
    private static String MESSAGES_PAGE_SIZE = "messages_page_size";
    private static String SUBMESSAGES_PAGE_SIZE = "submessages_page_size";
    private static String LIKES_PAGE_SIZE = "likes_page_size";
    private static String CONNECTIONS_PAGE_SIZE = "connections_page_size";
    private static String FAVORITES_PAGE_SIZE = "favorites_page_size";
    private static String UPLOAD_CALL = "upload_call";
    private static String MESSAGES_NOTIFICATION = "messages_notification";
    private static String PROFILE_NOTIFICATION = "profile_notification";
    private static String DEVELOPER_PAYLOAD_STRING = "developer_payload_string";
    private static String PURCHASES = "purchases";
    private static String BILLING_KEY = "billing_key";
    private static String NETWORK_STATUS = "network_status";
    private static String DEVICE_ID = "device_id";
    private static String VIDEOCALL_NOTIFICATION = "videocall_notification";

    /**
     * Keeps an existing open handle, so repeated calls do not reopen the store. A failure is
     * printed and passed to Events.errorEvent instead of thrown, which leaves snappydb null or
     * closed.
     */
    public static void init(Context context){
        try {
            mContext = context;
            L.d("appSnappy", "initializing snappydb ");
            // The second null check is redundant after the first clause but harmless; a handle
            // that exists but is closed is replaced by a newly opened one.
            if (snappydb == null || (snappydb != null && !snappydb.isOpen()))
            snappydb = DBFactory.open(context);
        } catch (SnappydbException e) {
            e.printStackTrace();
            Events.errorEvent("Snappy db init"+e.getLocalizedMessage(), new HashMap<String, String>());
        }
    }


    //IMAGES
    public static void saveImageUrls(String url){
        try {
            ImageUrlsWrapper wrapper = new ImageUrlsWrapper();
            ArrayList<String> urls = new ArrayList<>();
            urls.add(url);
            wrapper.setUrls(urls);
            L.d("appSnappy", "will save urls " + wrapper.toString());
            snappydb.put(IMAGE_URLS, wrapper.toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static void saveImageUrls(ArrayList<String> urls){
        try {
            ImageUrlsWrapper wrapper = new ImageUrlsWrapper();
            wrapper.setUrls(urls);
            L.d("appSnappy", "will save urls " + wrapper.toString());
            snappydb.put(IMAGE_URLS, wrapper.toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when the key is missing or cannot be read or parsed. Callers can
     * therefore iterate without a null check in those cases.
     */
    public static ArrayList<String> getImageUrls(){
        try {
            if (snappydb.exists(IMAGE_URLS)) {
                ImageUrlsWrapper wrapper = LoganSquare.parse(snappydb.get(IMAGE_URLS), ImageUrlsWrapper.class);
                return wrapper.getUrls();
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    //ALBUMS FROM FACEBOOK
    public static void saveUserAlbums(ArrayList<FacebookAlbumModel> array){
        try {
            FacebookAlbumWrapper wrapper = new FacebookAlbumWrapper();
            wrapper.setAlbums(array);
            L.d("appSnappy", "will save albums " + wrapper.toString());
            snappydb.put(FACEBOOK_ALBUMS, wrapper.toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read pattern as getImageUrls: parse the wrapper and return its list, or an empty list
     * on a missing key or error.
     */
    public static ArrayList<FacebookAlbumModel> getUserAlbums(){
        try {
            if (snappydb.exists(FACEBOOK_ALBUMS)) {
                FacebookAlbumWrapper wrapper = LoganSquare.parse(snappydb.get(FACEBOOK_ALBUMS), FacebookAlbumWrapper.class);
                return wrapper.getAlbums();
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    //VIDEOCALL NOTIFICATION
    public static void saveVideoCallNotification(NotificationModel not){
        try {
            snappydb.put(VIDEOCALL_NOTIFICATION,not.toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty NotificationModel, not null, is returned when nothing is stored or parsing fails.
     */
    public static NotificationModel getVideoCallNotification(){
        try {
            if (snappydb.exists(VIDEOCALL_NOTIFICATION)) {
                return LoganSquare.parse(snappydb.get(VIDEOCALL_NOTIFICATION), NotificationModel.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new NotificationModel();
    }

    //NOTIFICATIONS
    public static void resetMessageNotifications() {
        try {
            snappydb.put(MESSAGES_NOTIFICATION, new NotificationWrapperModel().toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static void saveMessagesNotifications(NotificationWrapperModel model){
        try {
            snappydb.put(MESSAGES_NOTIFICATION, model.toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to a new empty wrapper on a missing key or error, which matches what
     * resetMessageNotifications stores.
     */
    public static NotificationWrapperModel getMessagesNotifications(){
        try {
            if (snappydb.exists(MESSAGES_NOTIFICATION)) {
                return LoganSquare.parse(snappydb.get(MESSAGES_NOTIFICATION), NotificationWrapperModel.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new NotificationWrapperModel();
    }


    /**
     * Profile counterpart of resetMessageNotifications, writing an empty wrapper under its own
     * key.
     */
    public static void resetProfileNotifications() {
        try {
            snappydb.put(PROFILE_NOTIFICATION, new NotificationWrapperModel().toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static void saveProfileNotifications(NotificationWrapperModel model){
        try {
            snappydb.put(PROFILE_NOTIFICATION, model.toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static NotificationWrapperModel getProfileNotifications(){
        try {
            if (snappydb.exists(PROFILE_NOTIFICATION)) {
                return LoganSquare.parse(snappydb.get(PROFILE_NOTIFICATION), NotificationWrapperModel.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new NotificationWrapperModel();
    }

    //USER TOKEN
    public static void saveToken(String token) {
        try {
            L.d("appSnappy", "save token ");
            snappydb.put(USER_TOKEN, token);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    //USER TOKEN
    public static String getToken() {
        // Unlike most getters, this one checks for a null handle, so it returns "" before init
        // instead of throwing. Store errors are also reported through Events.errorEvent.
        try {
            if (snappydb != null && snappydb.exists(USER_TOKEN)) {
                return snappydb.get(USER_TOKEN);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
            Events.errorEvent("getToken" + e.getLocalizedMessage(), new HashMap<String, String>());
        }
        // An empty string doubles as "no token", which is also what logOut stores.
        return "";
    }

    //DEVICE ID
    public static void saveDeviceId(String id) {
        try {
            L.d("appSnappy", "save token " + id);
            snappydb.put(DEVICE_ID, id);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    //DEVICE ID
    public static String getDeviceId() {
        try {
            if (snappydb.exists(DEVICE_ID)) {
                return snappydb.get(DEVICE_ID);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return "";
    }

    //NETWORK STATUS
    public static void saveNetworkStatus(String status) {
        try {
            if (snappydb != null) {
                snappydb.put(NETWORK_STATUS, status);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    //NETWORK STATUS
    public static String getNetworkStatus() {
        try {
            if (snappydb.exists(NETWORK_STATUS)) {
                return snappydb.get(NETWORK_STATUS);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return "0";
    }

    //FIREBASE TOKEN
    public static void saveFireBaseToken(String token) {
        try {
            L.d("appSnappy", "save token ");
            snappydb.put(FIREBASE_TOKEN, token);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    //FIREBASE TOKEN
    public static String getFirebaseToken() {
        try {
            if (snappydb.exists(FIREBASE_TOKEN)) {
                return snappydb.get(FIREBASE_TOKEN);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return "";
    }


    //UPLOAD CALL
    public static void saveUploadCall(FacebookLinksModel giantList){
        try {
            snappydb.put(UPLOAD_CALL, giantList.toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static FacebookLinksModel getUploadCall(){
        try {
            if (snappydb.exists(UPLOAD_CALL)) {
                return LoganSquare.parse(snappydb.get(UPLOAD_CALL), FacebookLinksModel.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new FacebookLinksModel();
    }



    //SUGGESTIONS_PAGE_SIZE
    public static void saveSuggestionsPageSize(String size) {
        try {
            snappydb.put(SUGGESTIONS_PAGE_SIZE, size);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 10 when the key is absent. A stored non-numeric string makes Integer.valueOf throw
     * NumberFormatException, which is not caught here. Example: stored "25" returns 25.
     */
    public static int getSuggestionsPageSize() {
        try {
            if (snappydb.exists(SUGGESTIONS_PAGE_SIZE)) {
                return Integer.valueOf(snappydb.get(SUGGESTIONS_PAGE_SIZE));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return 10;
    }

    //MESSAGES_PAGE_SIZE
    public static void saveMessagesPageSize(String size) {
        try {
            snappydb.put(MESSAGES_PAGE_SIZE, size);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing and default of 10 as getSuggestionsPageSize, under the messages key.
     */
    public static int getMessagesPageSize() {
        try {
            if (snappydb.exists(MESSAGES_PAGE_SIZE)) {
                return Integer.valueOf(snappydb.get(MESSAGES_PAGE_SIZE));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return 10;
    }

    //SUBMESSAGES_PAGE_SIZE, LIKES_PAGE_SIZE, CONNECTIONS_PAGE_SIZE
    public static void saveSubMessagesPageSize(String size) {
        try {
            snappydb.put(SUBMESSAGES_PAGE_SIZE, size);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored string as an int, defaulting to 10 when absent.
     */
    public static int getSubMessagesPageSize() {
        try {
            if (snappydb.exists(SUBMESSAGES_PAGE_SIZE)) {
                return Integer.valueOf(snappydb.get(SUBMESSAGES_PAGE_SIZE));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return 10;
    }

    public static void saveLikesPageSize(String size) {
        try {
            snappydb.put(LIKES_PAGE_SIZE, size);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored string as an int, defaulting to 10 when absent.
     */
    public static int getLikesPageSize() {
        try {
            if (snappydb.exists(LIKES_PAGE_SIZE)) {
                return Integer.valueOf(snappydb.get(LIKES_PAGE_SIZE));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return 10;
    }

    public static void saveConnectionsPageSize(String size) {
        try {
            snappydb.put(CONNECTIONS_PAGE_SIZE, size);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored string as an int, defaulting to 10 when absent.
     */
    public static int getConnectionsPageSize() {
        try {
            if (snappydb.exists(CONNECTIONS_PAGE_SIZE)) {
                return Integer.valueOf(snappydb.get(CONNECTIONS_PAGE_SIZE));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return 10;
    }

    //FAVORITES_PAGE_SIZE
    public static void saveFavoritesPageSize(String size) {
        try {
            snappydb.put(FAVORITES_PAGE_SIZE, size);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored string as an int, defaulting to 10 when absent.
     */
    public static int getFavoritePageSize() {
        try {
            if (snappydb.exists(FAVORITES_PAGE_SIZE)) {
                return Integer.valueOf(snappydb.get(FAVORITES_PAGE_SIZE));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return 10;
    }

    //LOCATION
    public static void saveLocation(Location location){
        try {
            L.d("appSnappy","saving location ");
            snappydb.put(LOCATION,location.getLatitude()+","+location.getLongitude());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the stored text on the comma and parses both halves. "52.5,13.4" yields LatLng(52.5,
     * 13.4). With no stored location, or on a store error, it returns LatLng(0,0).
     */
    public static LatLng getLocation(){
        try {
            if (snappydb.exists(LOCATION)) {
                String[] location = snappydb.get(LOCATION).split(",");
                return new LatLng(Double.valueOf(location[0]), Double.valueOf(location[1]));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return new LatLng(0,0);
    }

    //LOG OUT
    public static void logOut(){
        saveMe(new UserModel());
        saveToken("");
    }

    //POST LOCATION
    public static void saveLocationPost(LocationPostModel location){
        try {
            L.d("appSnappy","saving location ");
            snappydb.put(POST_LOCATION,location.toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty LocationPostModel when nothing is stored or parsing fails.
     */
    public static LocationPostModel getLocationPost(){
        try {
            if (snappydb.exists(POST_LOCATION)) {
                return LoganSquare.parse(snappydb.get(POST_LOCATION),LocationPostModel.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new LocationPostModel();
    }
    //ME (logged in user)
    public static void saveMe(UserModel model){
        try {
            L.d("appSnappy","save user me"+model.toString());
            saveToken(model.getToken());
            snappydb.put(USER_ME,model.toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        Events.setMe();
    }

    /**
     * Read-modify-write on the stored user. The likes count is a numeric string, so "4" becomes
     * "5" before saving. A non-numeric value makes Integer.valueOf throw.
     */
    public static void addLike(){
        UserModel my = getMe();
        my.setLikes(String.valueOf(Integer.valueOf(my.getLikes())+1));
        saveMe(my);
    }

    /**
     * Mirror of addLike: "4" becomes "3". There is no lower bound here, unlike reduceFavorites.
     */
    public static void removeLike(){
        UserModel my = getMe();
        my.setLikes(String.valueOf(Integer.valueOf(my.getLikes())-1));
        saveMe(my);
    }

    /**
     * Inserts at index 0, so the newest photo comes first in the uploaded list.
     */
    public static void addPhoto(PicturesModel photo){
        UserModel my = getMe();
        my.getUserPhotos().getUploadedPictures().add(0,photo);
        saveMe(my);
    }

    /**
     * Finds the index of the first uploaded picture whose id matches and removes only that entry.
     * The user is saved whether or not a match was found.
     */
    public static void removePhoto(PicturesModel picture){
        UserModel my = getMe();
        boolean find =false;
        int counter=0;
        for (PicturesModel model : my.getUserPhotos().getUploadedPictures()){
            if (picture.getId().equals(model.getId())) {
                find = true;
                break;
            }
            counter++;
        }
        if (find) {
            my.getUserPhotos().getUploadedPictures().remove(counter);
        }
        saveMe(my);
    }

    /**
     * Swaps the chosen uploaded picture with the current profile picture in place. For example,
     * with uploaded [A,B,C], profile P and id of B, B becomes the profile and the list becomes
     * [A,P,C].
     */
    public static void setProfilePhoto(String id){
        UserModel my = getMe();
        boolean find =false;
        int counter=0;
        for (PicturesModel picture : my.getUserPhotos().getUploadedPictures()){
            if (id.equals(picture.getId())){
                find = true;
                break;
            }
            counter++;
        }
        if (find) {
            PicturesModel oldProfile = my.getUserPhotos().getProfilePic();
            // remove(counter) returns the picture it takes out, which becomes the new profile
            // picture. The old one is inserted back at the same index, so the list length is
            // unchanged.
            my.getUserPhotos().setProfilePic(my.getUserPhotos().getUploadedPictures().remove(counter));
            my.getUserPhotos().getUploadedPictures().add(counter,oldProfile);
        }
        saveMe(my);
    }

    /**
     * Same search as removePhoto, but matches on a bare id string. Only the first match is
     * removed.
     */
    public static void deletePhoto(String id){
        UserModel my = getMe();
        boolean find =false;
        int counter=0;
        for (PicturesModel picture : my.getUserPhotos().getUploadedPictures()){
            if (id.equals(picture.getId())){
                find = true;
                break;
            }
            counter++;
        }
        if (find) {
            my.getUserPhotos().getUploadedPictures().remove(counter);
        }
        saveMe(my);
    }

    /**
     * Copies the edited fields onto the stored user and writes USER_ME directly, not through
     * saveMe. The token is therefore not rewritten and Events.setMe is not triggered.
     */
    public static void saveProfileEdit(ProfileEditModel model){
        try {
            L.d("appSnappy","save user me"+model.toString());
            UserModel old = getMe();
            old.getDetails().setAbout(model.getAbout());
            old.setLookingFor(model.getSexOri());
            old.getDetails().setDistance(model.getDistance());
            old.getDetails().setAgeRange(model.getAgeRange());
            old.setBirthday(model.getBirthday());
            snappydb.put(USER_ME,old.toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a new empty UserModel when no user is stored or the stored text fails to parse. This
     * is the base that every read-modify-write helper here starts from.
     */
    public static UserModel getMe(){
        try {
            if (snappydb.exists(USER_ME)) {
                return LoganSquare.parse(snappydb.get(USER_ME),UserModel.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new UserModel();
    }


    /**
     * Reports false for a null handle and also when isOpen itself throws.
     */
    public static boolean isOpen(){
        try {
        if (snappydb!=null &&snappydb.isOpen())
        return true;
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Closes only an open store. The handle is not null-checked, so calling this before init
     * throws NullPointerException.
     */
    public static void close(){
        try {
            L.d("appSnappy","clossing snappydb ");
            if (snappydb.isOpen())
            snappydb.close();
            else
                L.d("appSnappy","already closed snappydb ");
        } catch (SnappydbException e) {
            e.printStackTrace();
            L.d("appSnappy","closing exception ");
        }
    }

    /**
     * Increments the favorites count string by one, so "2" becomes "3", then saves through saveMe.
     */
    public static void increaseFavorites() {
        UserModel me = getMe();
        me.setFavorites(String.valueOf(Integer.valueOf(me.getFavorites()) + 1));
        saveMe(me);
    }

    /**
     * Decrements only when the count is not zero, so a count of "0" stays "0" and nothing is saved
     * in that case.
     */
    public static void reduceFavorites() {
        UserModel me = getMe();
        if (Integer.valueOf(me.getFavorites())!=0) {
            me.setFavorites(String.valueOf(Integer.valueOf(me.getFavorites()) - 1));
            saveMe(me);
        }
    }

    /**
     * Increments the connections count string by one and saves through saveMe.
     */
    public static void increaseConnections() {
        UserModel me = getMe();
        me.setConnections(String.valueOf(Integer.valueOf(me.getConnections())+1));
        saveMe(me);
    }

    /**
     * Increments the likes count, exactly as addLike does.
     */
    public static void increaseSpy() {
        UserModel me = getMe();
        me.setLikes(String.valueOf(Integer.valueOf(me.getLikes())+1));
        saveMe(me);
    }

    //PAYLOAD_FOR_PURCHASES
    public static void saveDevelopersPayloadString(String pay){
        try {
            snappydb.put(DEVELOPER_PAYLOAD_STRING,pay);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the literal "payload" when no value has been saved or the read fails.
     */
    public static String getDeveloperPayloadString(){
        try {
            if(snappydb.exists(DEVELOPER_PAYLOAD_STRING))
            return snappydb.get(DEVELOPER_PAYLOAD_STRING);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return "payload";
    }

    //PURCHASES
    public static void addPurchase(String id, String token, String userId, String timeStamp ){
        PurchaseModel purchase = new PurchaseModel();
        purchase.setToken(token);
        purchase.setUserId(userId);
        purchase.setDate(timeStamp);
        purchase.setTransactionid(id);
        PurchasesListModel list = getPurchases();
        // A parsed or freshly created list may have no map yet, so one is created before the
        // lookup.
        if (list.getPurchases()==null)
            list.setPurchases(new HashMap<String, PurchaseModel>());
        if (!list.getPurchases().containsKey(purchase.getToken())){
            list.getPurchases().put(purchase.getToken(),purchase);
        }
        savePurchases(list);
    }

    /**
     * Returns the stored purchase for the token, or a new empty PurchaseModel when the map or
     * entry is absent.
     */
    public static PurchaseModel getPurchase(String token){
        PurchasesListModel list = getPurchases();
        if (list!=null && list.getPurchases()!=null && list.getPurchases().get(token)!=null)
            return list.getPurchases().get(token);
        else
            return new PurchaseModel();
    }

    /**
     * Removes the entry only when it exists, then rewrites the list even if nothing changed.
     */
    public static void removePurchase(String token){
        PurchasesListModel list = getPurchases();
        if (list!=null && list.getPurchases()!=null && list.getPurchases().get(token)!=null)
            list.getPurchases().remove(token);
        savePurchases(list);
    }

    /**
     * Never returns null through these paths. A missing key or error yields a new
     * PurchasesListModel, whose map may still be null.
     */
    public static PurchasesListModel getPurchases(){
        try {
            if (snappydb.exists(PURCHASES)){
                return LoganSquare.parse(snappydb.get(PURCHASES),PurchasesListModel.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new PurchasesListModel();
    }

    public static void savePurchases(PurchasesListModel list){
        try {
            snappydb.put(PURCHASES,list.toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    //SAVE BILLING KEY
    public static void saveBillingKey(String key){
        try {
            snappydb.put(BILLING_KEY,key);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the empty string when no billing key has been saved or the read fails.
     */
    public static String getBillingKey(){
        try {
            if (snappydb.exists(BILLING_KEY))
                return snappydb.get(BILLING_KEY);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return "";
    }
}
