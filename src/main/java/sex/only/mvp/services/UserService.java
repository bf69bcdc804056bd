/*
 * Declares the Retrofit endpoints for accounts and users, from sign-in and registration through
 * profile, pictures, search, location, calls, likes, favorites, blocking, purchases and account
 * deletion. Each method returns an RxJava Observable whose subscription sends the request. Paths
 * are relative to the Retrofit base URL, except the geocoding call, whose absolute URL replaces
 * it. Sign-in, profile and registration calls return LoginModel, while many unrelated calls share
 * SearchResponseModel as their result type.
 */
package sex.only.mvp.services;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

import sex.only.mvp.HangUpModel;
import sex.only.mvp.NotifyCallerModel;
import sex.only.mvp.VideoCallResponseModel;
import sex.only.mvp.models.ChangePassRequestModel;
import sex.only.mvp.models.ChangesModel;
import sex.only.mvp.models.FacebookLinksModel;
import sex.only.mvp.models.ForgotPasswordModel;
import sex.only.mvp.models.InAppListModel;
import sex.only.mvp.models.InAppListResponseModel;
import sex.only.mvp.models.InAppRequestModel;
import sex.only.mvp.models.LocationPostModel;
import sex.only.mvp.models.MapRequestModel;
import sex.only.mvp.models.MiddleRegisterModel;
import sex.only.mvp.models.PasswordModel;
import sex.only.mvp.models.ReceiverIdModel;
import sex.only.mvp.models.RegisterModel;
import sex.only.mvp.models.ReportPostModel;
import sex.only.mvp.models.SearchModel;
import sex.only.mvp.models.SettingsModel;
import sex.only.mvp.models.TokenModel;
import sex.only.mvp.models.TokenRegistrationModel;
import sex.only.mvp.models.response.ConnectionsResponseModel;
import sex.only.mvp.models.response.FavoritesResponseModel;
import sex.only.mvp.models.response.GeocodingResponseModel;
import sex.only.mvp.models.response.LikesResponseModel;
import sex.only.mvp.models.response.LoginModel;
import sex.only.mvp.models.response.RegisterResponseModel;
import sex.only.mvp.models.response.SearchResponseModel;
import sex.only.mvp.models.response.UploadProfilePhotoResponseModel;
import sex.only.mvp.models.wrappers.UserIdModel;

/**
 * User related web services interface
 */
public interface UserService {
    /**
     * @param loginData The data required by the server for registration
     * @return the response in a RegisterResponseModel object
     */
    @POST("Usersonlies/register/")
    Observable<RegisterResponseModel> register(
            @Body RegisterModel loginData
    );

    /**
     * Reuses RegisterModel as the body, so login and register send the same credential shape to
     * different paths.
     */
    @POST("Usersonlies/login/")
    Observable<LoginModel> login(
            @Body RegisterModel loginData
    );

    @POST("Usersonlies/searchUserByUsername/")
    Observable<SearchResponseModel> searchUsername(
            @Body SearchModel request);

    /**
     * An overload of login with the same Java name, told apart by its TokenModel body and its own
     * path.
     */
    @POST("Usersonlies/loginWithToken/")
    Observable<LoginModel> login(
            @Body TokenModel token);

    /**
     * Facebook and Google sign-in both send their provider token wrapped in a TokenModel.
     */
    @POST("Usersonlies/loginWithFacebook/")
    Observable<LoginModel> loginFb(
            @Body TokenModel loginData
    );

    @POST("Usersonlies/loginWithGoogle/")
    Observable<LoginModel> loginGoogle(
            @Body TokenModel loginData
    );

    @POST("Usersonlies/callUser/")
    Observable<VideoCallResponseModel> makeCall(
            @Body ReceiverIdModel receiverId
    );

    /**
     * Returns LoginModel, the same wrapper as sign-in, for the user whose id is sent.
     */
    @POST("Usersonlies/getUserProfile/")
    Observable<LoginModel> getUserById(
            @Body UserIdModel userId
    );

    @POST("Usersonlies/hangup/")
    Observable<SearchResponseModel> hangUp(
            @Body HangUpModel userId
    );

    @POST("Usersonlies/notifyCallers/")
    Observable<SearchResponseModel> notifyCaller(
            @Body NotifyCallerModel callee
    );

    /**
     * Completes registration with a JSON body and no file part; it is the counterpart of uploadPic
     * below.
     */
    @POST("Usersonlies/middleRegisterWithoutUpload/")
    Observable<LoginModel> middleRegisterWithUrl(
            @Body MiddleRegisterModel middleRegisterModel
    );

    /**
     * uploadPic and uploadNewPic post to the same multipart path but parse different response
     * types. The caller's part map supplies the file and all other fields as named parts.
     */
    @Multipart
    @POST("containers/sexonlyfilesbucket/upload")
    Observable<LoginModel> uploadPic(
            @PartMap Map<String, RequestBody> picFile
    );

    @Multipart
    @POST("containers/sexonlyfilesbucket/upload")
    Observable<UploadProfilePhotoResponseModel> uploadNewPic(
            @PartMap Map<String, RequestBody> picFile
    );

    /**
     * getSuggestions and updateUserLocation both send a LocationPostModel body.
     */
    @POST("Usersonlies/getSuggestions/")
    Observable<SearchResponseModel> getSuggestions(
            @Body LocationPostModel locationData
    );

    /**
     * Takes a MapRequestModel, unlike the other location calls.
     */
    @POST("Usersonlies/getUsersByDistance/")
    Observable<SearchResponseModel> getMapsUsers(
            @Body MapRequestModel locationData
    );

    /**
     * The absolute URL overrides the base URL. Its fixed query values come from the annotation,
     * and address is appended as one more query parameter.
     */
    @GET("https://maps.googleapis.com/maps/api/geocode/json?sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY")
    Observable<GeocodingResponseModel> searchLocation(
            @Query("address") String address
    );

    @POST("Usersonlies/updateUserLocation/")
    Observable<SearchResponseModel> updateUserLocation(
            @Body LocationPostModel locationData
    );

    /**
     * Stores the device token under the Devices path, with a TokenRegistrationModel body.
     */
    @POST("Devices/setDeviceToken/")
    Observable<SearchResponseModel> registerToken(
            @Body TokenRegistrationModel locationData
    );

    @POST("Usersonlies/changeSettings/")
    Observable<SearchResponseModel> changeSettings(
            @Body SettingsModel settingsModel
    );

    @POST("Usersonlies/changePassword/")
    Observable<SearchResponseModel> changePassword(
            @Body ChangePassRequestModel changePassRequestModel
    );

    /**
     * Takes no arguments, like resendVerification and requestDeletion below.
     */
    @GET("Usersonlies/acceptTerms")
    Observable<SearchResponseModel> acceptTerms(
    );

    /**
     * Both picture calls pass the picture id as the picid query parameter.
     */
    @GET("Pictures/deletePicture")
    Observable<SearchResponseModel> deletePic(
            @Query("picid") String picId
    );

    @GET("Pictures/setProfilePicture")
    Observable<SearchResponseModel> changeProfilePic(
            @Query("picid") String picId
    );

    /**
     * Blocking and reporting share ReportPostModel, while unblock sends a UserIdModel to a
     * different path.
     */
    @POST("Usersonlies/block/")
    Observable<SearchResponseModel> blockUser(
            @Body ReportPostModel reportPostModel
    );

    @POST("Blockedusers/unblock/")
    Observable<SearchResponseModel> unblockUser(
            @Body UserIdModel userId
    );

    @POST("Favorites/addFavorite/")
    Observable<SearchResponseModel> favorite(
            @Body UserIdModel userId
    );

    /**
     * The favorites, likes and connections lists are each paged with an int page query.
     */
    @GET("Favorites/getFavoritesList")
    Observable<FavoritesResponseModel> getFavorites(
            @Query("page") int page
    );

    @GET("Userlikes/getLikesList")
    Observable<LikesResponseModel> getLikes(
            @Query("page") int page
    );

    @POST("Userlikes/sendLike/")
    Observable<SearchResponseModel> like(
            @Body ReceiverIdModel id
    );

    /**
     * Sends a PasswordModel body; requestDeletion below is the separate GET with no arguments.
     */
    @POST("Usersonlies/deleteAccount")
    Observable<SearchResponseModel> deleteAccount(
            @Body PasswordModel password
    );

    @POST("Favorites/removeFavorite/")
    Observable<SearchResponseModel> unfavorite(
            @Body UserIdModel userId
    );

    @GET("Userconnections/getConnections/")
    Observable<ConnectionsResponseModel> getConnections(
            @Query("page") int page);

    @POST("Usersonlies/report/")
    Observable<SearchResponseModel> reportUser(
            @Body ReportPostModel reportPostModel
    );

    /**
     * retryPurchase sends a list and returns InAppListResponseModel, while purchase and subscribe
     * each send one InAppRequestModel to their own paths.
     */
    @POST("Iaps/retryPurchase/")
    Observable<InAppListResponseModel> retryPurchase(
            @Body InAppListModel inAppListModel);

    @POST("Iaps/purchase/")
    Observable<SearchResponseModel> purchase(
            @Body InAppRequestModel inAppData);
    /**
     * Sends a list of social photo links wrapped in a FacebookLinksModel.
     */
    @POST("Pictures/uploadPhotosFromSocial/")
    Observable<SearchResponseModel> uploadFacebookPhotos(
            @Body FacebookLinksModel facebookLinksModel);

    @POST("Iaps/subscribe/")
    Observable<SearchResponseModel> subscribe(
            @Body InAppRequestModel inAppData);
    @GET("Usersonlies/sendverificationemail/")
    Observable<SearchResponseModel> resendVerification(
    );
    @POST("Usersonlies/forgotPassword/")
    Observable<SearchResponseModel> forgotPassword(
            @Body ForgotPasswordModel request
    );

    @GET("Usersonlies/requestDeleteAccount")
    Observable<SearchResponseModel> requestDeletion(
    );

    /**
     * Sends the profile edits as a ChangesModel body.
     */
    @POST("Usersonlies/editProfile/")
    Observable<SearchResponseModel> editProfile(
            @Body ChangesModel changesModel
    );
}
