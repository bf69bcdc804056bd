/*
 * Turns each account, social, location, call and billing action into a request body object and
 * hands it to a Retrofit-generated UserService, returning that call's RxJava Observable. One
 * OkHttp client and one Retrofit instance are built as fields when the object is created, and
 * every method shares them, though each method creates a fresh UserService proxy from that
 * Retrofit. Every returned Observable gets subscribeOn(Schedulers.io()), so the HTTP call starts
 * on an IO thread only when a caller subscribes. Results arrive on that thread unless the caller
 * adds observeOn. Some methods also read or write local state through SnappyCalls, such as the
 * stored token, the current user, saved purchases and saved upload calls.
 */
package sex.only.mvp.interactors.implementations;

import android.os.Build;
import android.text.TextUtils;

import com.github.aurae.retrofit2.LoganSquareConverterFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.solovyev.android.checkout.Purchase;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

import sex.only.AuthInterceptor;
import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.L;
import sex.only.mvp.HangUpModel;
import sex.only.mvp.NotifyCallerModel;
import sex.only.mvp.VideoCallResponseModel;
import sex.only.mvp.interactors.interfaces.UserInteractor;
import sex.only.mvp.models.ChangePassRequestModel;
import sex.only.mvp.models.ChangesModel;
import sex.only.mvp.models.DataModel;
import sex.only.mvp.models.FacebookLinksModel;
import sex.only.mvp.models.ForgotPasswordModel;
import sex.only.mvp.models.InAppListModel;
import sex.only.mvp.models.InAppListResponseModel;
import sex.only.mvp.models.InAppRequestModel;
import sex.only.mvp.models.InAppTouKwlouTaEnniameraModel;
import sex.only.mvp.models.LocationPostModel;
import sex.only.mvp.models.MapRequestModel;
import sex.only.mvp.models.MiddleRegisterModel;
import sex.only.mvp.models.PasswordModel;
import sex.only.mvp.models.PurchaseModel;
import sex.only.mvp.models.ReceiverIdModel;
import sex.only.mvp.models.RegisterModel;
import sex.only.mvp.models.ReportPostModel;
import sex.only.mvp.models.SearchModel;
import sex.only.mvp.models.SettingsModel;
import sex.only.mvp.models.TokenModel;
import sex.only.mvp.models.TokenRegistrationModel;
import sex.only.mvp.models.UrlModel;
import sex.only.mvp.models.response.ConnectionsResponseModel;
import sex.only.mvp.models.response.FavoritesResponseModel;
import sex.only.mvp.models.response.GeocodingResponseModel;
import sex.only.mvp.models.response.LikesResponseModel;
import sex.only.mvp.models.response.LoginModel;
import sex.only.mvp.models.response.RegisterResponseModel;
import sex.only.mvp.models.response.SearchResponseModel;
import sex.only.mvp.models.response.UploadProfilePhotoResponseModel;
import sex.only.mvp.models.wrappers.UserIdModel;
import sex.only.mvp.services.UserService;

/**
 * Keeps no per-call state. Each method builds a new request model, so concurrent calls share only
 * the immutable client and Retrofit fields.
 */
public class UserInteractorImpl implements UserInteractor {





    /**
     * Every request from this instance passes through AuthInterceptor. Connecting, writing the
     * body and reading the response each fail with a timeout error after 15 seconds, which reaches
     * subscribers as onError.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new AuthInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15,TimeUnit.SECONDS)
            .readTimeout(15,TimeUnit.SECONDS)
            .build();
    /**
     * The base URL is read from C.getLink() once, at construction, so a later change there affects
     * only instances built afterwards. LoganSquare converts the request models and responses, and
     * the RxJava adapter is what lets UserService methods return Observable.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(C.getLink())
            .client(okHttpClient)
            .addConverterFactory(LoganSquareConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();


    @Override
    public Observable<RegisterResponseModel> register(String email, String password) {
        RegisterModel model = new RegisterModel();
        model.setEmail(email);
        model.setPassword(password);
        // subscribeOn only picks the thread for the network call. Every other method in the class
        // ends with this same pattern.
        return retrofit.create(UserService.class).register(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LoginModel> login(String email, String password) {
        // Email/password login reuses the RegisterModel body shape that register sends. Only the
        // service method differs.
        RegisterModel model = new RegisterModel();
        model.setEmail(email);
        model.setPassword(password);
        return retrofit.create(UserService.class).login(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LoginModel> login(String token) {
        TokenModel model = new TokenModel();
        model.setToken(token);
        return retrofit.create(UserService.class).login(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LoginModel> getUserById(String id) {
        UserIdModel model = new UserIdModel();
        model.setUserId(id);
        return retrofit.create(UserService.class).getUserById(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LoginModel> loginFb(String token) {
        TokenModel model = new TokenModel();
        model.setToken(token);
        return retrofit.create(UserService.class).loginFb(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ConnectionsResponseModel> getConnections(int page) {
        // The page number is passed to the service unchanged. No range check happens here, so 0 or
        // a negative page goes out as given.
        return retrofit.create(UserService.class).getConnections(page).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LikesResponseModel> getLikes(int page) {
        return retrofit.create(UserService.class).getLikes(page).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<FavoritesResponseModel> getFavorites(int page) {
        return retrofit.create(UserService.class).getFavorites(page).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> favorite(String userId) {
        UserIdModel model = new UserIdModel();
        model.setUserId(userId);
        return retrofit.create(UserService.class).favorite(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> unfavorite(String userId) {
        UserIdModel model = new UserIdModel();
        model.setUserId(userId);
        return retrofit.create(UserService.class).unfavorite(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> forgotPassword(String email) {
        ForgotPasswordModel model = new ForgotPasswordModel();
        model.setEmail(email);
        return retrofit.create(UserService.class).forgotPassword(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> deletePhoto(String id) {
        return retrofit.create(UserService.class).deletePic(id).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> changeProfilePhoto(String id) {
        return retrofit.create(UserService.class).changeProfilePic(id).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> registerToken(String token) {
        TokenRegistrationModel model = new TokenRegistrationModel();
        // Apart from the token, all fields come from literals and the device. The SDK level is
        // sent as text, so API level 23 becomes "23".
        model.setPlatform("android");
        model.setAppVersion(String.valueOf(96));
        model.setToken(token);
        model.setImei("quokka");
        model.setAndroidVersion(String.valueOf(Build.VERSION.SDK_INT));
        return retrofit.create(UserService.class).registerToken(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> resendVerification() {
        return retrofit.create(UserService.class).resendVerification().subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LoginModel> loginGoogle(String token) {
        TokenModel model = new TokenModel();
        model.setToken(token);
        return retrofit.create(UserService.class).loginGoogle(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<VideoCallResponseModel> makeCall(String userId) {
        ReceiverIdModel model = new ReceiverIdModel();
        model.setReceiverId(userId);
        return retrofit.create(UserService.class).makeCall(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> notifyCaller(String action, String callerId, String callId) {
        NotifyCallerModel model = new NotifyCallerModel();
        model.setCallerId(callerId);
        model.setAction(action);
        model.setCallId(callId);
        return retrofit.create(UserService.class).notifyCaller(model).subscribeOn(Schedulers.io());

    }

    @Override
    public Observable<SearchResponseModel> searchUsername(String username,int page) {
        SearchModel model = new SearchModel();
        // The service expects the page as a string, so page 2 is sent as "2".
        model.setUsename(username);
        model.setPage(String.valueOf(page));
        return retrofit.create(UserService.class).searchUsername(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> getMapUsers(String lat, String lon, String radius) {
        MapRequestModel model = new MapRequestModel();
        // Unlike getNearbyUsers, this body carries the current user's id, read from the locally
        // stored user in SnappyCalls at call time rather than at subscribe time.
        model.setUserId(SnappyCalls.getMe().getUserId());
        model.setLatitude(lat);
        model.setLongtitude(lon);
        model.setRadius(radius);
        return retrofit.create(UserService.class).getMapsUsers(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> getNearbyUsers(String lat, String lon, String radius, String page, String lastId) {
        LocationPostModel model = new LocationPostModel();
        model.setLatitude(lat);
        model.setLongitude(lon);
        model.setRadius(radius);
        model.setPage(page);
        model.setLastId(lastId);
        // Both paging values, page and lastId, go out as the caller supplied them. This method
        // sends no user id and no location time, name or country.
        return retrofit.create(UserService.class).getSuggestions(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> editProfile(String changes) {
        ChangesModel model = new ChangesModel();
        model.setChanges(changes);
        return retrofit.create(UserService.class).editProfile(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> like(String receiverId) {
        ReceiverIdModel model = new ReceiverIdModel();
        model.setReceiverId(receiverId);
        return retrofit.create(UserService.class).like(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<InAppListResponseModel> retryPurchase(ArrayList<Purchase> inapss) {
        InAppListModel model = new InAppListModel();
        // Builds one entry per Google Play purchase. An empty list still sends a request whose
        // inaps value is "[]".
        ArrayList<InAppTouKwlouTaEnniameraModel> inapp = new ArrayList<>();
        for(Purchase inaps: inapss){
            // Each purchase is matched to the locally saved PurchaseModel by its token. The user
            // id, date and transaction id sent come from that saved record, not from the Purchase
            // itself.
            PurchaseModel pur = SnappyCalls.getPurchase(inaps.token);
            InAppTouKwlouTaEnniameraModel kwlosModel = new InAppTouKwlouTaEnniameraModel();
            kwlosModel.setInApp(inaps.toJson());
            kwlosModel.setUserId(pur.getUserId());
            // The saved purchase date goes into the validate field of the entry.
            kwlosModel.setValidate(pur.getDate());
            kwlosModel.setTransactionid(pur.getTransactionid());
            inapp.add(kwlosModel);
        }
        // TextUtils.join uses each entry's toString(), so two entries A and B become the string
        // "[A,B]". The array is built as text here rather than left for the converter to
        // serialize.
        model.setInaps("["+ TextUtils.join(",",inapp)+"]");
        L.d("quokkaRetry","will send "+model.toString());
        return retrofit.create(UserService.class).retryPurchase(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> purchase(String transactionId, String packageType, String purchaseDate, String developerPayload, String signature, String purchaseToken, String iapType, String duration, String amount,String payloadValidation) {
        InAppRequestModel model = new InAppRequestModel();
        model.setTransactionId(transactionId);
        model.setPackageType(packageType);
        model.setPurchaseDate(purchaseDate);
        model.setDeveloperPayload(developerPayload);
        model.setSignature(signature);
        model.setPurchaseToken(purchaseToken);
        model.setIapType(iapType);
        model.setDuration(duration);
        model.setAmount(amount);
        // The one-time purchase sets duration and amount and calls purchase. purchaseSubscription
        // sends the same model type with state and renewing instead and calls subscribe.
        model.setValidate(payloadValidation);
        return retrofit.create(UserService.class).purchase(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> purchaseSubscription(String transactionId, String packageType, String purchaseDate, String developerPayload, String signature, String purchaseToken, String iapType, String autoRenewing, String state,String payloadValidation) {
        InAppRequestModel model = new InAppRequestModel();
        model.setTransactionId(transactionId);
        model.setPackageType(packageType);
        model.setPurchaseDate(purchaseDate);
        model.setDeveloperPayload(developerPayload);
        model.setSignature(signature);
        model.setPurchaseToken(purchaseToken);
        model.setIapType(iapType);
        model.setState(state);
        model.setRenewing(autoRenewing);
        model.setValidate(payloadValidation);
        // This targets the subscribe service method, not purchase.
        return retrofit.create(UserService.class).subscribe(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> updateUserLocation(String lat, String lon, String locationName, String time, String countryCode) {
        LocationPostModel model = new LocationPostModel();
        model.setLatitude(lat);
        model.setLongitude(lon);
        model.setLocationTime(time);
        model.setLocationName(locationName);
        model.setCountryCode(countryCode);
        // Sends no radius or page, only the position, its time and place name, and the country
        // code.
        return retrofit.create(UserService.class).updateUserLocation(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> reportUser(String userId, String reason) {
        ReportPostModel model = new ReportPostModel();
        model.setUserId(userId);
        model.setReason(reason);
        return retrofit.create(UserService.class).reportUser(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> blockUser(String userId) {
        // Blocking reuses the report body with only the user id set, so reason stays unset.
        // unblockUser uses the plain UserIdModel instead.
        ReportPostModel model = new ReportPostModel();
        model.setUserId(userId);
        return retrofit.create(UserService.class).blockUser(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> unblockUser(String userId) {
        UserIdModel model = new UserIdModel();
        model.setUserId(userId);
        return retrofit.create(UserService.class).unblockUser(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LoginModel> uploadPic(File file, String gender, String username, String birthday, ArrayList<String> lookingFor) {
        // The photo upload during registration wraps the profile fields in a DataModel with action
        // "register". That DataModel is sent as a JSON text part next to the image.
        DataModel data = new DataModel();
            data.setAction("register");

        Map<String, RequestBody> map = new HashMap<>();
        ArrayList<String> mFilePaths = new ArrayList<>();
        MiddleRegisterModel model = new MiddleRegisterModel();
        model.setGender(gender);
        // The token comes from local storage at call time, not from a parameter.
        // middleRegisterWithUrl sets no token.
        model.setToken(SnappyCalls.getToken());
        model.setBirthday(birthday);
        model.setUsername(username);
        // The list is flattened to comma-separated text, so ["a","b"] becomes "a,b" and an empty
        // list becomes "".
        model.setLookingFor(TextUtils.join(",",lookingFor));
            data.setUser(model);



            File ph = file;
            String filename  = ph.getName();
            // The file is always labelled image/jpeg, whatever its actual format.
            RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), ph);
            // the part name carries the filename into the multipart header
            map.put("file\"; filename=\"" + filename.split("\\.")[0] + ".jpg", photo);


        // The metadata part holds data.toString() labelled text/json, under the key "data".
        RequestBody json = RequestBody.create(MediaType.parse("text/json"), data.toString());
        map.put("data", json);


            mFilePaths.add(ph.getAbsolutePath());


        L.d("quokkaUpload","will sent json for "+username);
        return retrofit.create(UserService.class).uploadPic(map).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LoginModel> middleRegisterWithUrl(String url, String gender, String username, String birthday, ArrayList<String> lookingFor) {
        MiddleRegisterModel model = new MiddleRegisterModel();
        // This variant sends a photo URL instead of a file, with the profile fields sent directly
        // rather than inside a DataModel with an action.
        model.setUrl(url);
        model.setGender(gender);
        model.setUsername(username);
        model.setBirthday(birthday);
        model.setLookingFor(TextUtils.join(",",lookingFor));
        return retrofit.create(UserService.class).middleRegisterWithUrl(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<UploadProfilePhotoResponseModel> uploadNewPic(File file) {

        DataModel data = new DataModel();
        // Same multipart layout as uploadPic, but the DataModel carries only the action
        // "newPhotoUpload" and no user fields.
        data.setAction("newPhotoUpload");
        Map<String, RequestBody> map = new HashMap<>();
        ArrayList<String> mFilePaths = new ArrayList<>();




        File ph = file;
        String filename  = ph.getName();
        // The file is sent as image/jpeg and the key is rewritten exactly as in uploadPic, so the
        // sent filename always ends in .jpg.
        RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), ph);
        // the part name carries the filename into the multipart header
        map.put("file\"; filename=\"" + filename.split("\\.")[0] + ".jpg", photo);


        RequestBody json = RequestBody.create(MediaType.parse("text/json"), data.toString());
        map.put("data", json);


        mFilePaths.add(ph.getAbsolutePath());


        L.d("quokkaUpload","will sent json "+data.toString());
        return retrofit.create(UserService.class).uploadNewPic(map).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> changeSettings(String showMeOnMap, String notifications, String unreadMessages) {
        SettingsModel model = new SettingsModel();
        model.setShowMeOnMap(showMeOnMap);
        model.setNotifications(notifications);
        // The unreadMessages argument is stored in the messageBadges field.
        model.setMessageBadges(unreadMessages);
        return retrofit.create(UserService.class).changeSettings(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> changePass(String oldPass, String newPass) {
        ChangePassRequestModel model = new ChangePassRequestModel();
        model.setOldPass(oldPass);
        model.setNewPass(newPass);
        return retrofit.create(UserService.class).changePassword(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> uploadFacebookPhotos(ArrayList<String> urls) {
        FacebookLinksModel model = new FacebookLinksModel();
        ArrayList<UrlModel> toUpload = new ArrayList<>();
        // The index records each URL's position as text, so ["u1","u2"] becomes (u1,"0") and
        // (u2,"1").
        int i = 0;
        for(String url:urls){
            toUpload.add(new UrlModel(url,String.valueOf(i)));
            i++;
        }

        model.setUrls(toUpload);
        // The model is saved locally before the Observable is returned. It is therefore stored
        // even if nobody subscribes or the request later fails.
        SnappyCalls.saveUploadCall(model);
        L.d("quokkaUpload","will upload "+model.toString());
        return retrofit.create(UserService.class).uploadFacebookPhotos(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> hangUp(String receiverId, String callID) {
        HangUpModel model = new HangUpModel();
        // Both the receiver and the call id are sent. notifyCaller identifies the call the same
        // way but also sends an action and the caller's id.
        model.setReceiverId(receiverId);
        model.setCallId(callID);
        return retrofit.create(UserService.class).hangUp(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> deleteAccount(String code) {
        PasswordModel model = new PasswordModel();
        // The code argument is sent in the password field of PasswordModel.
        model.setPassword(code);
        return retrofit.create(UserService.class).deleteAccount(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> requestAccountDeletion() {
        return retrofit.create(UserService.class).requestDeletion().subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<GeocodingResponseModel> searchLocation(String input) {
        // The raw input is handed to the service with no trimming or empty check.
        return retrofit.create(UserService.class).searchLocation(input).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> acceptTerms() {
        // Takes no arguments, so the body, if any, comes from the service definition and
        // AuthInterceptor.
        return retrofit.create(UserService.class).acceptTerms().subscribeOn(Schedulers.io());
    }

}
