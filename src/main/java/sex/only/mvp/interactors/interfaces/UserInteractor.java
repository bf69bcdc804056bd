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

/**
 * Most parameters are plain Strings, so swapping two of them in a call still compiles; the
 * argument order in each signature is the only guard.
 */
public interface UserInteractor {

    Observable<RegisterResponseModel> register(String email, String password);

    Observable<LoginModel> login(String email, String password);

    /**
     * This overload takes a single id, while the two-argument login takes an email and a password.
     */
    Observable<LoginModel> login(String id);

    Observable<LoginModel> loginFb(String token);

    Observable<LoginModel> loginGoogle(String token);

    /**
     * gender, birthdate and depth come in the same order here and in middleRegisterWithUrl.
     */
    Observable<LoginModel> uploadPic(File photo, String gender, String birthdate, String depth, ArrayList<String> photoIds);

    Observable<LoginModel> getUserById(String id);

    Observable<LoginModel> middleRegisterWithUrl(String gender, String birthdate, String depth, String email, ArrayList<String> photoIds);

    Observable<UploadProfilePhotoResponseModel> uploadNewPic(File photo);

    Observable<SearchResponseModel> requestAccountDeletion();

    Observable<SearchResponseModel> deleteAccount(String password);

    Observable<SearchResponseModel> changePass(String password, String oldPassword);

    Observable<SearchResponseModel> forgotPassword(String email);

    Observable<SearchResponseModel> updateUserLocation(String latitude, String longitude, String city, String state, String country);

    /**
     * The age bounds come first here as minAge then maxAge, while changeSettings takes maxAge
     * before minAge.
     */
    Observable<SearchResponseModel> getNearbyUsers(String minAge, String maxAge, String maxDistance, String latitude, String longitude);

    Observable<SearchResponseModel> registerToken(String token);

    Observable<SearchResponseModel> reportUser(String user, String reason);

    Observable<SearchResponseModel> like(String user);

    Observable<SearchResponseModel> unfavorite(String user);

    Observable<SearchResponseModel> favorite(String user);

    Observable<SearchResponseModel> blockUser(String user);

    Observable<SearchResponseModel> unblockUser(String user);

    Observable<FavoritesResponseModel> getFavorites(int page);

    Observable<SearchResponseModel> editProfile(String key);

    Observable<LikesResponseModel> getLikes(int page);

    Observable<SearchResponseModel> resendVerification();

    Observable<SearchResponseModel> searchUsername(String query, int page);

    Observable<SearchResponseModel> getMapUsers(String minAge, String maxAge, String radius);

    Observable<InAppListResponseModel> retryPurchase(ArrayList<Purchase> allPurchases);

    /**
     * purchase and purchaseSubscription take the same ten String parameters in the same order, so
     * a call can move from one to the other unchanged.
     */
    Observable<SearchResponseModel> purchase(String orderId, String productId, String packageName, String purchaseTime, String purchaseToken, String type, String developerPayload, String price, String currency, String signature);

    Observable<SearchResponseModel> purchaseSubscription(String orderId, String productId, String packageName, String purchaseTime, String purchaseToken, String type, String developerPayload, String price, String currency, String signature);

    Observable<SearchResponseModel> changeProfilePhoto(String photoId);

    Observable<SearchResponseModel> uploadFacebookPhotos(ArrayList<String> photoIds);

    /**
     * The order here is maxDistance, maxAge, minAge, which differs from getNearbyUsers and
     * getMapUsers.
     */
    Observable<SearchResponseModel> changeSettings(String maxDistance, String maxAge, String minAge);

    Observable<ConnectionsResponseModel> getConnections(int page);

    Observable<SearchResponseModel> deletePhoto(String photoId);

    Observable<GeocodingResponseModel> searchLocation(String query);

    Observable<SearchResponseModel> acceptTerms();

    Observable<VideoCallResponseModel> makeCall(String recipientId);

    Observable<SearchResponseModel> notifiyCaller(String recipientId, String requestId, String type);

    Observable<SearchResponseModel> hangUp(String requestId, String peer);
}
