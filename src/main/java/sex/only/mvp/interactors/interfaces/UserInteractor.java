/*
 * Declares the Rx operations on accounts and users: registration and several login routes, profile
 * setup and photos, account deletion and passwords, location and nearby or map search, like,
 * favorite and block actions, purchases, settings and calls. Each method returns an Observable of
 * a response model, and many status-only actions share SearchResponseModel. Coordinates, radius
 * and prices are passed as strings. Page arguments are ints for some lists and strings for others.
 */
package sex.only.mvp.interactors.interfaces;

import java.io.File;
import java.util.ArrayList;

import org.solovyev.android.checkout.Purchase;

import rx.Observable;

import sex.only.mvp.VideoCallResponseModel;
import sex.only.mvp.models.InAppListResponseModel;
import sex.only.mvp.models.response.ConnectionsResponseModel;
import sex.only.mvp.models.response.FavoritesResponseModel;
import sex.only.mvp.models.response.GeocodingResponseModel;
import sex.only.mvp.models.response.LikesResponseModel;
import sex.only.mvp.models.response.LoginModel;
import sex.only.mvp.models.response.RegisterResponseModel;
import sex.only.mvp.models.response.SearchResponseModel;
import sex.only.mvp.models.response.UploadProfilePhotoResponseModel;

public interface UserInteractor {

    Observable<RegisterResponseModel> register(String email, String password);

    Observable<LoginModel> login(String email, String password);

    /**
     * This overload takes a single token, while the two-argument login takes an email and a password.
     */
    Observable<LoginModel> login(String token);

    /**
     * loginFb and loginGoogle each take a single token, like the one-argument login, and emit the
     * same LoginModel.
     */
    Observable<LoginModel> loginFb(String token);

    Observable<LoginModel> loginGoogle(String token);

    /**
     * gender, username and birthday come in the same order here and in middleRegisterWithUrl.
     */
    Observable<LoginModel> uploadPic(File photo, String gender, String username, String birthday, ArrayList<String> lookingFor);

    Observable<LoginModel> getUserById(String id);

    /**
     * Takes a photo URL where uploadPic takes a File; both emit a LoginModel.
     */
    Observable<LoginModel> middleRegisterWithUrl(String url, String gender, String username, String birthday, ArrayList<String> lookingFor);

    /**
     * Takes only the File and emits an UploadProfilePhotoResponseModel, unlike uploadPic, which
     * also carries profile fields.
     */
    Observable<UploadProfilePhotoResponseModel> uploadNewPic(File photo);

    Observable<SearchResponseModel> requestAccountDeletion();

    /**
     * Needs a code string, while requestAccountDeletion takes no input; the interface itself does
     * not enforce calling one before the other.
     */
    Observable<SearchResponseModel> deleteAccount(String code);

    Observable<SearchResponseModel> changePass(String oldPassword, String newPassword);

    Observable<SearchResponseModel> forgotPassword(String email);

    /**
     * All five arguments, including time and countryCode, are strings whose formats are set by the
     * implementation.
     */
    Observable<SearchResponseModel> updateUserLocation(String latitude, String longitude, String locationName, String time, String countryCode);

    /**
     * Paging here takes both a page string and lastId, unlike getFavorites or getLikes, which take
     * only an int page.
     */
    Observable<SearchResponseModel> getNearbyUsers(String latitude, String longitude, String radius, String page, String lastId);

    Observable<SearchResponseModel> registerToken(String token);

    Observable<SearchResponseModel> reportUser(String user, String reason);

    Observable<SearchResponseModel> like(String user);

    Observable<SearchResponseModel> unfavorite(String user);

    Observable<SearchResponseModel> favorite(String user);

    Observable<SearchResponseModel> blockUser(String user);

    Observable<SearchResponseModel> unblockUser(String user);

    Observable<FavoritesResponseModel> getFavorites(int page);

    /**
     * All changes travel as one string, so its format is a contract between caller and
     * implementation.
     */
    Observable<SearchResponseModel> editProfile(String changes);

    Observable<LikesResponseModel> getLikes(int page);

    Observable<SearchResponseModel> resendVerification();

    Observable<SearchResponseModel> searchUsername(String query, int page);

    Observable<SearchResponseModel> getMapUsers(String latitude, String longitude, String radius);

    /**
     * Takes Checkout library Purchase objects and emits an InAppListResponseModel rather than a
     * status model.
     */
    Observable<InAppListResponseModel> retryPurchase(ArrayList<Purchase> allPurchases);

    /**
     * purchase and purchaseSubscription take the same ten strings in the same order, so a call
     * switched from one to the other must keep that order.
     */
    Observable<SearchResponseModel> purchase(String orderId, String productId, String packageName, String purchaseTime, String purchaseToken, String type, String developerPayload, String price, String currency, String signature);

    Observable<SearchResponseModel> purchaseSubscription(String orderId, String productId, String packageName, String purchaseTime, String purchaseToken, String type, String developerPayload, String price, String currency, String signature);

    Observable<SearchResponseModel> changeProfilePhoto(String photoId);

    Observable<SearchResponseModel> uploadFacebookPhotos(ArrayList<String> urls);

    /**
     * The three settings are passed as strings rather than booleans.
     */
    Observable<SearchResponseModel> changeSettings(String showMeOnMap, String notifications, String messageBadges);

    Observable<ConnectionsResponseModel> getConnections(int page);

    Observable<SearchResponseModel> deletePhoto(String photoId);

    Observable<GeocodingResponseModel> searchLocation(String query);

    Observable<SearchResponseModel> acceptTerms();

    /**
     * Emits a VideoCallResponseModel; notifyCaller and hangUp each take a callId string alongside
     * the other party's id.
     */
    Observable<VideoCallResponseModel> makeCall(String recipientId);

    Observable<SearchResponseModel> notifyCaller(String action, String callerId, String callId);

    Observable<SearchResponseModel> hangUp(String receiverId, String callId);
}
