/*
 * Wraps the conversation and message endpoints of MessageService, returning each call as an
 * Observable subscribed on the IO scheduler. Every method of an instance shares one OkHttp client
 * with AuthInterceptor and one Retrofit instance using LoganSquare conversion. Most methods create
 * a MessageService proxy, fill a small request model from their arguments and delegate to it. The
 * three media senders build a multipart map with a file part and a JSON "data" part, and all of
 * them post through service.sendPicMessage. They differ only in the action string and the file
 * name.
 */
package sex.only.mvp.interactors.implementations;

import com.github.aurae.retrofit2.LoganSquareConverterFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

import sex.only.AuthInterceptor;
import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.L;
import sex.only.mvp.interactors.interfaces.MessagesInteractor;
import sex.only.mvp.models.ConversationModel;
import sex.only.mvp.models.ConversationRequestModel;
import sex.only.mvp.models.DataModel;
import sex.only.mvp.models.LocationMessageModel;
import sex.only.mvp.models.MessageIdModel;
import sex.only.mvp.models.MessageModel;
import sex.only.mvp.models.MessagesRequestModel;
import sex.only.mvp.models.MessagesRequestModel2;
import sex.only.mvp.models.response.ConversationResponseModel;
import sex.only.mvp.models.response.MessagesResponseModel;
import sex.only.mvp.models.response.SearchResponseModel;
import sex.only.mvp.models.response.VanderboxMessagesResponseModel;
import sex.only.mvp.services.MessageService;

public class MessagesInteractorImpl implements MessagesInteractor {

    /**
     * Built per instance, so each MessagesInteractorImpl gets its own client, and therefore its
     * own connection pool.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new AuthInterceptor())
            .build();

    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(C.getLink())
            .client(okHttpClient)
            .addConverterFactory(LoganSquareConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();

    @Override
    public Observable<ConversationResponseModel> getConversations(String page) {
        // The page is passed on as given, while getMessagesByUserId takes an int and converts it.
        ConversationRequestModel model = new ConversationRequestModel();
        model.setPage(page);
        MessageService service = retrofit.create(MessageService.class);
        return service.getConversations(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MessagesResponseModel> getMessages(String id) {
        MessagesRequestModel2 model = new MessagesRequestModel2();
        // SnappyCalls.getMe() is read at call time, so if it returns null this line throws before
        // any Observable exists.
        model.setUserId(SnappyCalls.getMe().getUserId());
        model.setId(id);
        MessageService service = retrofit.create(MessageService.class);
        return service.getMessages(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MessagesResponseModel> getMessagesByUserId(String receiverId, int page) {
        MessagesRequestModel model = new MessagesRequestModel();
        // The int is sent as a decimal string; page 3 becomes "3".
        model.setPage(String.valueOf(page));
        model.setReceiverId(receiverId);
        MessageService service = retrofit.create(MessageService.class);
        return service.getMessagesByUserId(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MessageModel> sendMessage(MessageModel model) {
        MessageService service = retrofit.create(MessageService.class);
        return service.sendMessage(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MessageModel> sendSnapMessage(MessageModel model, File file) {
        DataModel data = new DataModel();
        // The "snapPicture" action is the only difference between this method and sendPicMessage;
        // both build the same map and call the same service method.
        data.setAction("snapPicture");
        Map<String, RequestBody> map = new HashMap<>();
        ArrayList<String> mFilePaths = new ArrayList<>();
        data.setMessage(model);
        File ph = file;
        // Only the text before the first dot is kept and ".jpg" is appended: "photo.png" becomes
        // "photo.jpg", "a.b.png" becomes "a.jpg", and ".png" becomes ".jpg".
        String filename = ph.getName();
        // OkHttp streams the file from disk when the request body is written, not here, so the
        // file must still exist when the Observable is subscribed.
        RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), ph);
        // The part name carries the file name into the Content-Disposition header
        map.put("file\"; filename=\"" + filename.split("\\.")[0] + ".jpg", photo);
        // The JSON part body is whatever DataModel.toString() returns, holding the action and the
        // message model set above.
        RequestBody json = RequestBody.create(MediaType.parse("text/json"), data.toString());
        map.put("data", json);
        mFilePaths.add(ph.getAbsolutePath());
        L.d("appUpload", "will sent json " + model.toString());
        MessageService service = retrofit.create(MessageService.class);
        return service.sendPicMessage(map).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MessageModel> sendPicMessage(MessageModel model, File file) {
        DataModel data = new DataModel();
        // "photoMessage" is the only value that differs from sendSnapMessage.
        data.setAction("photoMessage");
        Map<String, RequestBody> map = new HashMap<>();
        ArrayList<String> mFilePaths = new ArrayList<>();
        data.setMessage(model);
        File ph = file;
        // Same naming rule as sendSnapMessage: for example "img.2.jpeg" becomes "img.jpg".
        String filename = ph.getName();
        RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), ph);
        // The part name carries the file name into the Content-Disposition header
        map.put("file\"; filename=\"" + filename.split("\\.")[0] + ".jpg", photo);
        RequestBody json = RequestBody.create(MediaType.parse("text/json"), data.toString());
        map.put("data", json);
        mFilePaths.add(ph.getAbsolutePath());
        L.d("appUpload", "will sent json " + model.toString());
        MessageService service = retrofit.create(MessageService.class);
        return service.sendPicMessage(map).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MessageModel> sendAudioMessage(MessageModel model, File file) {
        DataModel data = new DataModel();
        data.setAction("voiceMessage");
        Map<String, RequestBody> map = new HashMap<>();
        ArrayList<String> mFilePaths = new ArrayList<>();
        data.setMessage(model);
        File ph = file;
        // The original name is ignored; a random UUID plus ".mp3" is used instead, so two uploads
        // of the same file get different names, and the bytes are sent unchanged whatever their
        // real format is.
        String filename = UUID.randomUUID() + ".mp3";
        RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), ph);
        // The part name carries the file name into the Content-Disposition header
        map.put("file\"; filename=\"" + filename, photo);
        RequestBody json = RequestBody.create(MediaType.parse("text/json"), data.toString());
        map.put("data", json);
        mFilePaths.add(ph.getAbsolutePath());
        L.d("appUpload", "will sent json " + model.toString());
        MessageService service = retrofit.create(MessageService.class);
        // Audio also goes through sendPicMessage, so the "voiceMessage" action in the data part is
        // what separates it from photo uploads.
        return service.sendPicMessage(map).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MessageModel> shareLocation(String lat, String lon, String receiverId, String cid) {
        LocationMessageModel model = new LocationMessageModel();
        // Coordinates pass through as strings, with no parsing or range checks.
        model.setLatitude(lat);
        model.setLongitude(lon);
        model.setReceiverId(receiverId);
        model.setConversationId(cid);
        MessageService service = retrofit.create(MessageService.class);
        return service.shareLocation(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> consumeSnap(String messageId) {
         MessageIdModel model = new MessageIdModel();
         model.setMessageId(messageId);
         MessageService service = retrofit.create(MessageService.class);
         return service.consumeSnap(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> deleteMessage(String messageId) {
        // Builds the same MessageIdModel as consumeSnap; the only difference is which service
        // method is called.
        MessageIdModel model = new MessageIdModel();
        model.setMessageId(messageId);
        MessageService service = retrofit.create(MessageService.class);
        return service.deleteMessage(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> deleteConversation(String conversationId) {
        ConversationModel model = new ConversationModel();
        model.setConversationId(conversationId);
        MessageService service = retrofit.create(MessageService.class);
        return service.deleteConversation(model).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchResponseModel> notifyRead(String cid, String mid) {
        // The conversation id and the message id go to the service as separate arguments rather
        // than in a request model.
        MessageService service = retrofit.create(MessageService.class);
        return service.notifyRead(cid, mid).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<VanderboxMessagesResponseModel> getVanderboxMessages(String page) {
        MessageService service = retrofit.create(MessageService.class);
        // The page string is passed through unchanged, without the wrapping model that
        // getConversations builds.
        return service.getVbMessages(page).subscribeOn(Schedulers.io());
    }
}
