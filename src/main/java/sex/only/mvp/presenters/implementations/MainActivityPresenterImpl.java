/*
 * Turns requests from the main screen into calls on user, messages and topic interactors, and
 * feeds each result back to an attached view. Every request except downloadAudio runs its
 * observable on a new thread, switches to the Android main thread, adds its subscription to one
 * shared CompositeSubscription and then branches on the response's hasErrors flag. On success some
 * handlers first update the user record and counters cached through SnappyCalls, then call a view
 * method. Server-reported errors go through presentError and checkCode, and transport failures go
 * through errorAction. attachView must run before any request, because it creates the interactors
 * and the subscription container, and detachView cancels everything still pending.
 */
package sex.only.mvp.presenters.implementations;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.solovyev.android.checkout.Purchase;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.Events.CrashEvent;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.mvp.VideoCallResponseModel;
import sex.only.mvp.interactors.implementations.FileDownloadInteractorImpl;
import sex.only.mvp.interactors.implementations.FirebaseInteractorImpl;
import sex.only.mvp.interactors.implementations.MessagesInteractorImpl;
import sex.only.mvp.interactors.implementations.UserInteractorImpl;
import sex.only.mvp.interactors.interfaces.FileDownloadInteractor;
import sex.only.mvp.interactors.interfaces.FirebaseInteractor;
import sex.only.mvp.models.InAppListResponseModel;
import sex.only.mvp.models.MessageModel;
import sex.only.mvp.models.ProfileEditModel;
import sex.only.mvp.models.SettingsModel;
import sex.only.mvp.models.UserModel;
import sex.only.mvp.models.response.ConnectionsResponseModel;
import sex.only.mvp.models.response.ConversationResponseModel;
import sex.only.mvp.models.response.ErrorModel;
import sex.only.mvp.models.response.FavoritesResponseModel;
import sex.only.mvp.models.response.GeocodingResponseModel;
import sex.only.mvp.models.response.LikesResponseModel;
import sex.only.mvp.models.response.LoginModel;
import sex.only.mvp.models.response.MessagesResponseModel;
import sex.only.mvp.models.response.SearchResponseModel;
import sex.only.mvp.models.response.UploadProfilePhotoResponseModel;
import sex.only.mvp.models.response.VanderboxMessagesResponseModel;
import sex.only.mvp.presenters.interfaces.MainActivityPresenter;
import sex.only.mvp.views.MainActivityView;

public class MainActivityPresenterImpl implements MainActivityPresenter {

    /**
     * Holds the view weakly, so the presenter does not keep it alive. get() returns null once the
     * view has been collected or once detachView has cleared it. Only downloadAudio checks for
     * that, through doIfView, before calling the view; the other handlers call get() directly.
     */
    private WeakReference<MainActivityView> mainActivityViewWeakReference;
    /**
     * Like the other interactor fields, this stays null until attachView runs
     * initializeInteractors.
     */
    private FileDownloadInteractor fileDownloadInteractor;
    private FirebaseInteractor firebaseInteractor;
    /**
     * Serves the user, profile, purchase, call and location requests; it is replaced with a new
     * instance on every attachView.
     */
    private UserInteractorImpl userInteractor;
    /**
     * Serves the conversation and message requests, including snaps, location shares and read
     * receipts; it is replaced with a new instance on every attachView.
     */
    private MessagesInteractorImpl messagesInteractor;

    /**
     * Collects the subscription of every Rx request so that detachView can cancel them all with
     * one unsubscribe. In RxJava 1 a subscription added to a container that is already
     * unsubscribed is cancelled at once, so requests made after detachView do nothing until
     * attachView creates a fresh container.
     */
    private CompositeSubscription compositeSubscription;

    @Override
    public void refreshMe(final String token) {
        L.d("dbgRefresh","will refresh ");
        // Every Rx request below follows this chain. subscribeOn(newThread) runs the interactor's
        // work on a new thread, and observeOn(mainThread) moves delivery to the Android main
        // thread so the handlers can touch the view. Because doOnError sits after observeOn,
        // errorAction also runs on the main thread, just before the subscriber's own onError. A
        // failing call therefore both reports to the view through errorAction and logs through
        // onError.
        compositeSubscription.add(userInteractor.login(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgRefresh","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("dbgRefresh","error");
                        // The crash log text is the exception message with the method name
                        // appended, for example "timeout" becomes "timeoutrefreshMe".
                        CrashEvent.logError(e.getLocalizedMessage()+"refreshMe");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel model) {
                        L.d("dbgRefresh","response is "+model.toString());
                        // This relies on getError() returning an error with a non-null code
                        // whenever hasErrors() is true. The handlers below that compare codes
                        // share this precondition.
                        if (!model.hasErrors()) {
                            SnappyCalls.saveMe(model.getUser());
                            // iAmRefreshed is reached only on a response without errors.
                            mainActivityViewWeakReference.get().iAmRefreshed();
                        } else {
                            // A "403" response still carries a user, which is cached, but it gets
                            // neither iAmRefreshed nor presentError, so the view hears nothing.
                            // Any other code goes to presentError, which may then log out or ask
                            // for an update through checkCode.
                            if(model.getError().getCode().equals("403")){
                                SnappyCalls.saveMe(model.getUser());
                            }else {
                                presentError(model.getError());
                            }
                        }
                    }
                }));
    }

    /**
     * This is an instance field initialised when the presenter is constructed, so it is already
     * set before any request method can use it. It decides how a transport-level failure reaches
     * the view.
     */
    Action1<Throwable> errorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            // A host lookup failure is shown as an offline device and is not logged as a crash.
            // Any other throwable is logged through CrashEvent.logCrash and shown as an HTTP
            // error.
            if(throwable instanceof UnknownHostException){
                mainActivityViewWeakReference.get().presentDeviceOffline();
            }else {
                CrashEvent.logCrash(throwable);
                // For example, an exception whose message is "timeout" is shown as "Call failed :
                // timeout". A null message gives "Call failed : null", because string
                // concatenation turns null into that text.
                mainActivityViewWeakReference.get().presentHttpError("Call failed : "+throwable.getLocalizedMessage());
            }
        }
    };

    @Override
    public void getConversations(final String page) {
        L.d("dbgGetConv","will get conversations page "+page);
        compositeSubscription.add(messagesInteractor.getConversations(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<ConversationResponseModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgGetConv","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("dbgGetConv","error");
                        // The page number is appended to the log text so that failures on
                        // different pages can be told apart.
                        CrashEvent.logError(e.getLocalizedMessage()+"getConversation"+page);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ConversationResponseModel model) {
                        L.d("dbgGetConv","response is "+model.toString());
                        if (!model.hasErrors()) {
                            // The page size from this response is stored with
                            // saveMessagesPageSize before the conversations are presented. It
                            // is saved only when the response has no errors.
                            SnappyCalls.saveMessagesPageSize(model.getPageSize());
                            mainActivityViewWeakReference.get().presentConversations(model.getConversations());
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }

    @Override
    public void getConnections(final int page) {
        L.d("dbgGetConnections","will get connections "    );
        compositeSubscription.add(userInteractor.getConnections(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<ConnectionsResponseModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgGetConnections","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("dbgGetConnections","error");
                        CrashEvent.logError(e.getLocalizedMessage()+"getConnections"+page);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ConnectionsResponseModel model) {
                        L.d("dbgGetConnections","response is "+model.toString());
                        // Success does a read-modify-write of the cached user. Unread connections
                        // become "0", the connection count becomes the response total, and the
                        // record is saved before the list is shown. Loading any page, not only the
                        // first, resets the unread counter.
                        if (!model.hasErrors()) {
                            UserModel me = SnappyCalls.getMe();
                            me.setUnreadConnections("0");
                            me.setConnections(model.getTotal());
                            SnappyCalls.saveMe(me);
                            mainActivityViewWeakReference.get().presentConnections(model.getConnections());
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }

    @Override
    public void getLikes(final int page) {
        L.d("dbgGetLikes","will get likes "    );
        compositeSubscription.add(userInteractor.getLikes(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<LikesResponseModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgGetLikes","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("dbgGetLikes","error");
                        CrashEvent.logError(e.getLocalizedMessage()+"getLike"+page);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LikesResponseModel model) {
                        L.d("dbgGetLikes","response is "+model.toString());
                        // As in getConnections, the cached user is read, changed and saved before
                        // the view call. Here the unread counter reset is the one named UnreadSpy,
                        // and the likes count takes the response total.
                        if (!model.hasErrors()) {
                            UserModel me = SnappyCalls.getMe();
                            me.setUnreadSpy("0");
                            me.setLikes(model.getTotal());
                            SnappyCalls.saveMe(me);
                            mainActivityViewWeakReference.get().presentLikes(model.getFeed());
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }

    @Override
    public void getFavorites(final int page) {
        L.d("dbgGetFavorites","will get favorites "    );
        compositeSubscription.add(userInteractor.getFavorites(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<FavoritesResponseModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgGetFavorites","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("dbgGetFavorites","error");
                        CrashEvent.logError(e.getLocalizedMessage()+"getFavorites"+page);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(FavoritesResponseModel model) {
                        L.d("dbgGetFavorites","response is "+model.toString());
                        if (!model.hasErrors()) {
                            mainActivityViewWeakReference.get().presentFavorites(model.getFavorites());
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }

    @Override
    public void getFirebaseInfo(){
        L.d("dbgGetFirebase","will get firebase info "    );
        // This chain has no doOnError, so a failure here skips errorAction and CrashEvent. It is
        // only printed, and the view gets no callback.
        compositeSubscription.add(firebaseInteractor.getFirebaseInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgGetFirebase","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("dbgGetFirebase","error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(JsonObject model) {
                        // The topic names are the keys of the "topics" object nested under "rel";
                        // the values are ignored. For example
                        // {"rel":{"topics":{"news":1,"promo":0}}} gives ["news","promo"], in the
                        // order Gson's entrySet returns them.
                        ArrayList<String> topics = new ArrayList<>();
                        // With no "rel" member the list stays empty.
                        if(model.get("rel")!=null){
                            JsonObject element = model.get("rel").getAsJsonObject().get("topics").getAsJsonObject();
                            for (Map.Entry<String, JsonElement> stringJsonElementEntry : element.entrySet()) {
                                topics.add(stringJsonElementEntry.getKey());
                            }
                        }
                        // The view is called even when the list is empty, so it always receives a
                        // complete replacement list rather than a partial one.
                        mainActivityViewWeakReference.get().presentSubscribedTopics(topics);
                    }
                }));
    }

    @Override
    public void getMessagesByUserId(final String id,final int page) {
        L.d("dbgGetMessages","will get messages userid "+id+" page "+page);
        compositeSubscription.add(messagesInteractor.getMessagesByUserId(id,page)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
        .subscribe(new Subscriber<MessagesResponseModel>() {
            @Override
            public void onCompleted() {
                L.d("dbgGetMessages","completed");
            }

            @Override
            public void onError(Throwable e) {
                CrashEvent.logError(e.getLocalizedMessage()+"getMessgaesByUserID"+id);
                L.d("dbgGetMessages","error");
                e.printStackTrace();
            }

            @Override
            public void onNext(MessagesResponseModel model) {
                L.d("dbgGetMessages","response is "+model.toString());
                if (!model.hasErrors()) {
                    mainActivityViewWeakReference.get().presentMessages(model.getMessages());
                } else {
                    presentError(model.getError());
                }
            }
        }));
    }

    @Override
    public void favorite(final String id) {
        L.d("dbgFavorite","will favorite userid "+id);
        compositeSubscription.add(userInteractor.favorite(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgFavorite","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage()+"favorite"+id);
                        L.d("dbgFavorite","error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SearchResponseModel model) {
                        L.d("dbgFavorite","response is "+model.toString());
                        if (!model.hasErrors()) {
                            // The view receives the id that was passed in, not anything read from
                            // the response body; the response serves only to confirm success.
                            mainActivityViewWeakReference.get().favorite(id);
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }

    @Override
    public void unfavorite(final String id) {
        L.d("dbgUnfavorite","will favorite userid "+id);
        compositeSubscription.add(userInteractor.unfavorite(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgUnfavorite","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage()+"unfavorite"+id);
                        L.d("dbgUnfavorite","error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SearchResponseModel model) {
                        L.d("dbgUnfavorite","response is "+model.toString());
                        if (!model.hasErrors()) {
                            mainActivityViewWeakReference.get().unfavorite(id);
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }

    @Override
    public void getUserById(final String id) {
        L.d("dbgGetUser","will get  user "+id);
        compositeSubscription.add(userInteractor.getUserById(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgGetMessages","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage()+"getUserById"+id);
                        L.d("dbgGetUser","error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel model) {
                        L.d("dbgGetUser","response is "+model.toString());
                        if (!model.hasErrors()) {
                            mainActivityViewWeakReference.get().presentUser(model.getUser());
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }

    @Override
    public void sendMessage(final MessageModel message) {
        L.d("dbgSendMEssage","will send message id "+message.toString());
        compositeSubscription.add(messagesInteractor.sendMessage(message)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<MessageModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgGetMessages","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("dbgGetMessages","error");
                        CrashEvent.logError(e.getLocalizedMessage()+"sendMessage");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessageModel model) {
                        L.d("dbgGetMessages","response is "+model.toString());
                        if (!model.hasErrors()) {
                            // The view receives the message object returned by the server, not the
                            // one that was sent, so fields the server fills in are available to
                            // it.
                            mainActivityViewWeakReference.get().messageSendSuccess(model);
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }

    @Override
    public void sendImageMessage(final MessageModel message,File file) {
        L.d("dbgSendPic","will send message id "+message.toString());
        compositeSubscription.add(messagesInteractor.sendPicMessage(message,file)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<MessageModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgGetMessages","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("dbgSendPic","error");
                        CrashEvent.logError(e.getLocalizedMessage()+"sendPic");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessageModel model) {
                        L.d("dbgSendPic","response is "+model.toString());
                        if (!model.hasErrors()) {
                            mainActivityViewWeakReference.get().messageSendSuccess(model);
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }

    @Override
    public void sendSnapMessage(final MessageModel message,File file) {
        L.d("dbgSendSnap","will send snap message id "+message.toString());
        compositeSubscription.add(messagesInteractor.sendSnapMessage(message,file)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<MessageModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgGetMessages","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("dbgSendSnap","error");
                        CrashEvent.logError(e.getLocalizedMessage()+"sendSnap");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessageModel model) {
                        L.d("dbgSendSnap","response is "+model.toString());
                        if (!model.hasErrors()) {
                            mainActivityViewWeakReference.get().messageSendSuccess(model);
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }

    @Override
    public void sendAudioMessage(final MessageModel message,File file) {
        L.d("dbgSendAudio","will send message id "+message.toString());
        compositeSubscription.add(messagesInteractor.sendAudioMessage(message,file)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<MessageModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgSendAudio","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage()+"sendAudio");
                        L.d("dbgSendAudio","error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessageModel model) {
                        L.d("dbgSendAudio","response is "+model.toString());
                        if (!model.hasErrors()) {
                            mainActivityViewWeakReference.get().messageSendSuccess(model);
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }

    @Override
    public void uploadNewPic(File file) {
        compositeSubscription.add(userInteractor.uploadNewPic(file)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<UploadProfilePhotoResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgUpload","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"uploadNewPic");
                                   L.d("dbgUpload","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(UploadProfilePhotoResponseModel model) {
                                   L.d("dbgUpload","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       SnappyCalls.addPhoto(model.getPicture());
                                       mainActivityViewWeakReference.get().imageUploaded(model.getPicture());
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void shareLocation(final String lat, final String lon,final String receiverId, final String cid) {
        L.d("dbgShareLocation","will share location "+lat+","+lon+" receiver "+receiverId+" conversation "+cid);
        compositeSubscription.add(messagesInteractor.shareLocation(lat,lon,receiverId,cid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<MessageModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("dbgShareLocation","completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage()+"shareLocation");
                        L.d("dbgSendAudio","error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessageModel model) {
                        L.d("dbgShareLocation","response is "+model.toString());
                        if (!model.hasErrors()) {
                            // A shared location is reported like any sent message, through
                            // messageSendSuccess with the server's returned model.
                            mainActivityViewWeakReference.get().messageSendSuccess(model);
                        } else {
                            presentError(model.getError());
                        }
                    }
                }));
    }




    @Override
    public void changeSettings(final String showMeOnMap, final String notifications, final String messageBadge) {
        L.d("dbgChangeSettings","will change to showMe "+showMeOnMap+" notifications "+notifications+" message "+messageBadge);
        compositeSubscription.add(userInteractor.changeSettings(showMeOnMap,notifications,messageBadge)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgShareLocation","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"changeSettings"+showMeOnMap+notifications+messageBadge);
                                   L.d("dbgSendAudio","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgShareLocation","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // Writes the same three strings that were sent into the
                                       // cached user's settings object and saves the user, so the
                                       // cache matches the server without another fetch. The
                                       // settings object is taken from the cached user, changed
                                       // and set back before saving.
                                       UserModel me = SnappyCalls.getMe();
                                       SettingsModel settings = me.getSettings();
                                       settings.setMessageBadges(messageBadge);
                                       settings.setNotifications(notifications);
                                       settings.setShowMeOnMap(showMeOnMap);
                                       me.setSettings(settings);
                                       SnappyCalls.saveMe(me);
                                       mainActivityViewWeakReference.get().presentChangeSettings();
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void changePassword(final String oldPass, final String newPass) {
        L.d("dbgChangePass","will change  pass");
        compositeSubscription.add(userInteractor.changePass(oldPass,newPass)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgChangePass","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"changePass");
                                   L.d("dbgChangePass","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgChangePass","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       mainActivityViewWeakReference.get().presentChangePass();
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void consumeSnap(final String messageId) {
        L.d("dbgConsumeSnap","will consume id "+messageId);
        compositeSubscription.add(messagesInteractor.consumeSnap(messageId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgConsumeSnap","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"consumeSnap"+messageId);
                                   L.d("dbgConsumeSnap","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgConsumeSnap","response is "+model.toString());
                                   if (model.hasErrors()) {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void deleteMessage(final String messageId) {
        L.d("dbgDeleteMessage","will consume id "+messageId);
        compositeSubscription.add(messagesInteractor.deleteMessage(messageId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgDeleteMessage","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"deleteMessage"+messageId);
                                   L.d("dbgDeleteMessage","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgDeleteMessage","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       mainActivityViewWeakReference.get().presentMessageDeletion(messageId);
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void deletePhoto(final String id) {
        L.d("dbgDeletePhoto","will delete photo id "+id);
        compositeSubscription.add(userInteractor.deletePhoto(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgDeletePhoto","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"deletePhoto"+id);
                                   L.d("dbgDeletePhoto","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgDeletePhoto","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // The photo is removed from the SnappyCalls cache before
                                       // the view is told, so a view that rereads the cache
                                       // already sees the photo gone.
                                       SnappyCalls.deletePhoto(id);
                                       mainActivityViewWeakReference.get().imageDeleted(id);
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void changeProfilePic(final String id) {
        L.d("dbgChangePhoto","will change photo id "+id);
        compositeSubscription.add(userInteractor.changeProfilePhoto(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgChangePhoto","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"changeProfilePic"+id);
                                   L.d("dbgChangePhoto","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgChangePhoto","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // The cached user's profile photo is updated first, so
                                       // later reads of the cache agree with what the view is
                                       // told.
                                       SnappyCalls.setProfilePhoto(id);
                                       mainActivityViewWeakReference.get().changedProfilePhoto(id);
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void deleteConversation(final String conversationId) {
        L.d("dbgDeleteConv","will consume id "+conversationId);
        compositeSubscription.add(messagesInteractor.deleteConversation(conversationId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgDeleteConv","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"deleteConversation"+conversationId);
                                   L.d("dbgDeleteConv","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgDeleteConv","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       mainActivityViewWeakReference.get().presentConversationDeletion(conversationId);
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));


    }

    @Override
    public void downloadAudio(String url,final String fileName,Context cont) {
        L.d("dbgDownload","will download file "+url+" to "+fileName+".mp3");

        Ion.with(cont)
                .load(url)
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        System.out.println();
                        L.d("dbgDownload",downloaded+" / "+total);
                    }
                })
                .write(new File(cont.getFilesDir(), fileName+".mp3"))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        L.d("dbgDownload","done");
                        // Only a download that completed without an exception reaches the view, if it
                        // is still attached. A failure is printed and the view gets no callback.
                        if (e==null) {
                            // Because the download outlives detachView, this is the one handler
                            // that checks the view is still there before calling it.
                            if (doIfView()) {
                                mainActivityViewWeakReference.get().audioDownloaded(file);
                            }
                        }else{
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void searchByUsername(final String username,int page) {
        L.d("dbgSearchUser","will send message id "+username);
        compositeSubscription.add(userInteractor.searchUsername(username,page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgSearchUser","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"searchByUsername,"+username);
                                   L.d("dbgSearchUser","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgSearchUser","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       mainActivityViewWeakReference.get().presentSearch(model.getUsers());
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));

    }

    @Override
    public void editProfile(final ProfileEditModel input) {
        L.d("dbgEditProfile","changes are "+input.toString());
        // The payload is the string form of the edit model, so what the server receives depends on
        // ProfileEditModel.toString().
        compositeSubscription.add(userInteractor.editProfile(input.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgEditProfile","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"editProfile");
                                   L.d("dbgEditProfile","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgEditProfile","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // Compares the new comma-separated values with the cached
                                       // list as sets plus a size check. For example, new "a,b"
                                       // against cached [a,b,c]: both new values are present, so
                                       // the loop finds no change, but the sizes 2 and 3 differ,
                                       // so somethingChanged is true. New "a,c" against cached
                                       // [a,b] stops the loop at "c". Note that "".split(",")
                                       // yields [""], a list of size 1.
                                       boolean somethingChanged = false;
                                       ArrayList<String> nowSexOri = new ArrayList<>(Arrays.asList(input.getSexOri().split(",")));
                                       ArrayList<String> prevSexOri = SnappyCalls.getMe().getLookingForArray();
                                       for( String s:nowSexOri){
                                           if(!prevSexOri.contains(s)){
                                               somethingChanged = true;
                                               break;
                                           }
                                       }
                                       if(!somethingChanged){
                                           // After a full loop with no new value, a different size
                                           // means a value was removed; equal sizes count as
                                           // unchanged.
                                           if(nowSexOri.size()!=prevSexOri.size()){
                                               somethingChanged = true;
                                           }else {
                                               somethingChanged = false;
                                           }
                                       }
                                       // The edit is saved to the cache whether or not the
                                       // looking-for values changed; the flag only tells the view
                                       // what kind of change happened.
                                       SnappyCalls.saveProfileEdit(input);
                                       mainActivityViewWeakReference.get().successfullProfileEdit(somethingChanged);
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void like(final String id) {
        L.d("dbgLike","will like "+id);
        compositeSubscription.add(userInteractor.like(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgLike","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"like"+id);
                                   L.d("dbgLike","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgLike","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       mainActivityViewWeakReference.get().successfullLike(id);
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }


    @Override
    public void updateUserLocation(String lat, String lon, String locationName, String time, String countryCode) {
        L.d("dbgLocationUpdate","will sent user location: "+lat+","+lon+" name "+locationName+","+countryCode+" @ "+time);
        compositeSubscription.add(userInteractor.updateUserLocation(lat,lon,locationName,time,countryCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgLocationUpdate","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"updateUserLocation");
                                   L.d("dbgLocationUpdate","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgLocationUpdate","response is "+model.toString());
                                   // On success nothing happens; only a server error reaches the
                                   // view.
                                   if (model.hasErrors()) {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void purchase(final Purchase purchase) {
        L.d("dbgBuy","will buy:  "+purchase.toString());
        // The arguments come from the Purchase object, with the time converted to a string. Two
        // values are looked up in tables in C keyed by the purchase's sku, an empty string fills
        // the slot purchaseSubscription uses for autoRenewing, and the stored developer payload
        // string is added last.
        compositeSubscription.add(userInteractor.purchase(purchase.orderId,purchase.sku,String.valueOf(purchase.time),purchase.payload,
                purchase.signature,purchase.token, C.iapTypes.get(purchase.sku),"",C.iapAmmounts.get(purchase.sku),
                SnappyCalls.getDeveloperPayloadString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgBuy","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"purchase");
                                   L.d("dbgBuy","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgBuy","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // After the server accepts the purchase, the stored
                                       // developer payload is overwritten with an empty string
                                       // before the view is told.
                                       SnappyCalls.saveDevelopersPayloadString("");
                                       mainActivityViewWeakReference.get().presentPurchase(purchase);
                                   } else {
                                       // Code "509" is reported through fraudPurchase instead of
                                       // presentError, so it gets no error message, no checkCode
                                       // handling and no error log. The constant is written first,
                                       // so a null code falls through to presentError instead of
                                       // throwing here.
                                       if("509".equals(model.getError().getCode())){
                                           mainActivityViewWeakReference.get().fraudPurchase(purchase);
                                       }else{
                                           presentError(model.getError());
                                       }

                                   }
                               }
                             }

                ));
    }

    @Override
    public void purchaseSubscription(final Purchase purchase) {
        L.d("dbgBuy","will buy:  "+purchase.toString());
        // Compared with purchase, this call sends autoRenewing as a string where purchase sends an
        // empty string, and the purchase state's id instead of the amount table value.
        compositeSubscription.add(userInteractor.purchaseSubscription(purchase.orderId,purchase.sku,String.valueOf(purchase.time),purchase.payload,
                purchase.signature,purchase.token, C.iapTypes.get(purchase.sku),String.valueOf(purchase.autoRenewing),
                String.valueOf(purchase.state.id),
                SnappyCalls.getDeveloperPayloadString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgBuy","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"purchase");
                                   L.d("dbgBuy","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgBuy","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // Success and the "509" branch are handled exactly as in
                                       // purchase.
                                       SnappyCalls.saveDevelopersPayloadString("");
                                       mainActivityViewWeakReference.get().presentPurchase(purchase);
                                   } else {
                                       if("509".equals(model.getError().getCode())){
                                           mainActivityViewWeakReference.get().fraudPurchase(purchase);
                                       }else{
                                           presentError(model.getError());
                                       }

                                   }
                               }
                           }

                ));
    }

    @Override
    public void retryPurchase(final ArrayList<Purchase> purchases) {
        L.d("dbgRetry","will upload ");
        // The analytics event is sent before the request is made, so it is counted even when the
        // request later fails.
        Events.action("action_retry_purchase");
        compositeSubscription.add(userInteractor.retryPurchase(purchases)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<InAppListResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgRetry","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"retryPurchase");
                                   L.d("dbgRetry","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(InAppListResponseModel model) {
                                   L.d("dbgRetry","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // On success the stored developer payload is cleared as in
                                       // purchase, and the view gets the in-app items returned by
                                       // the server.
                                       SnappyCalls.saveDevelopersPayloadString("");
                                       mainActivityViewWeakReference.get().presentRetry(model.getInapps());
                                   } else {
                                       if("509".equals(model.getError().getCode())){
                                           // Here "509" goes to the list overload of fraudPurchase
                                           // with every purchase that was sent, not just one.
                                           mainActivityViewWeakReference.get().fraudPurchase(purchases);
                                       }else{
                                           presentError(model.getError());
                                       }
                                   }
                               }
                           }

                ));
    }

    @Override
    public void makeCall(final String userId,final String username) {
        L.d("dbgMakeCall","will call:  "+userId);
        compositeSubscription.add(userInteractor.makeCall(userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<VideoCallResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgMakeCall","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"makeCall");
                                   L.d("dbgMakeCall","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(VideoCallResponseModel model) {
                                   L.d("dbgMakeCall","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // The view call combines the room, URL, call id and time to
                                       // live from the response with the user id and username
                                       // passed in, which the response does not supply.
                                       mainActivityViewWeakReference.get().presentVideoCall(model.getRoomId(),model.getUrl(),userId,username,model.getCallId(),model.getTimeToLive());
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void hangUp(final String receiverId,final String callId) {
        L.d("dbgHangUp","tha to kleisw sthn mouri tou :  "+receiverId +" me callId "+callId);
        compositeSubscription.add(userInteractor.hangUp(receiverId,callId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgHangUp","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"hungUp");
                                   L.d("dbgHangUp","error");
                                   e.printStackTrace();
                               }

                               // The response is only logged. Even a response carrying an error
                               // gets no presentError, and only transport failures reach the view,
                               // through errorAction.
                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgHangUp","response is "+model.toString());
                               }
                           }

                ));
    }

    @Override
    public void notifyCaller(final String action,final String callerId,final String callId) {
        L.d("dbgNotifyCaller","will notify user:  "+callerId +" for call "+action+" "+callId);
        compositeSubscription.add(userInteractor.notifyCaller(action,callerId,callId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgNotifyCaller","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"notifyCaller"+action+","+callerId+","+callId);
                                   L.d("dbgNotifyCaller","error");
                                   e.printStackTrace();
                               }

                               // As in hangUp, the response is only logged, and errors inside it
                               // are not shown.
                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgNotifyCaller","response is "+model.toString());
                               }
                           }

                ));
    }


    @Override
    public void getMapUsers(final String lat, final String lon, final String radius) {
        L.d("dbgMapUsers","will search at "+lat+" "+lon+" and "+radius);
        compositeSubscription.add(userInteractor.getMapUsers(lat,lon,radius)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgSearchUser","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"getMapUsers");
                                   L.d("dbgMapUsers","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgMapUsers","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // The view also gets the radius from the response, which
                                       // can differ from the radius that was requested.
                                       mainActivityViewWeakReference.get().presentMapResults(model.getUsers(),model.getRadius());
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }


    @Override
    public void getNearbyUsers(String lat,String lon,String radius,String page,String lastId) {
        L.d("dbgGetNearBy","will search at "+lat+" "+lon+" radius "+radius+" page "+page+" last "+lastId);
        compositeSubscription.add(userInteractor.getNearbyUsers(lat,lon,radius,page,lastId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgSearchUser","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"getNearbyUsers");
                                   L.d("dbgGetNearBy","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgGetNearBy","response is "+model.toString());
                                   // The page size is saved before hasErrors is checked, so it is
                                   // stored even from a response that reports an error. In
                                   // getConversations the saving happens only on success.
                                   SnappyCalls.saveSuggestionsPageSize(model.getPageSize());
                                   if (!model.hasErrors()) {
                                       mainActivityViewWeakReference.get().presentNearbyResults(model.getUsers());
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }


    @Override
    public void reloadNearbyUsers(String lat,String lon,String radius,String page) {
        L.d("dbgReloadNearBy","will search at "+lat+" "+lon+" radius "+radius+" page "+page);
        // The interactor call is the same as in getNearbyUsers, but with an empty lastId.
        compositeSubscription.add(userInteractor.getNearbyUsers(lat,lon,radius,page,"")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgReloadNearBy","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"reloadNearby");
                                   L.d("dbgGetNearBy","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgReloadNearBy","response is "+model.toString());
                                   SnappyCalls.saveSuggestionsPageSize(model.getPageSize());
                                   if (!model.hasErrors()) {
                                       // Results go to presentReloadNearbyResults, so the view can
                                       // treat a reload differently from appending a page.
                                       mainActivityViewWeakReference.get().presentReloadNearbyResults(model.getUsers());
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    /**
     * The subscriber only prints failures, which errorAction still reports, and the view is never
     * called, whatever the response.
     */
    @Override
    public void registerToken(String token) {
        L.d("dbgRegister","will register ");
        compositeSubscription.add(userInteractor.registerToken(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgRegister","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   L.d("dbgRegister","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgRegister","response is "+model.toString());
                                   if (!model.hasErrors()) {

                                   }
                               }
                           }

                ));
    }


    @Override
    public void blockUser(final String userId) {
        L.d("dbgBlock","will report "+userId);
        compositeSubscription.add(userInteractor.blockUser(userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgBlock","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"blockUser");
                                   L.d("dbgBlock","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgBlock","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // The view gets the blocked user's id, while reportUser
                                       // passes an empty string to the same callback, so the view
                                       // can tell the two cases apart by the argument.
                                       mainActivityViewWeakReference.get().presentReport(userId);
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void reportUser(final String userId,String reason) {
        L.d("dbgReport","will report "+userId+" with reason "+reason);
        compositeSubscription.add(userInteractor.reportUser(userId,reason)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgReport","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"reportUser"+userId);
                                   L.d("dbgReport","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgReport","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       mainActivityViewWeakReference.get().presentReport("");
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }



    @Override
    public void unblockUser(final String userId) {
        L.d("dbgUnblock","will unblock "+userId);
        compositeSubscription.add(userInteractor.unblockUser(userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgUnblock","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"unblockUser"+userId);
                                   L.d("dbgUnblock","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgUnblock","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       mainActivityViewWeakReference.get().presentUnblock(userId);
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));
    }

    @Override
    public void notifyRead(String cid, String mid) {
        L.d("dbgNotifyRead ","will cid  "+cid+" mid "+mid);
        compositeSubscription.add(messagesInteractor.notifyRead(cid,mid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgNotifyRead","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"notifyRead");
                                   L.d("dbgNotifyRead","error");
                                   e.printStackTrace();
                               }

                               // The response is only logged; neither success nor a server error
                               // reaches the view.
                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgNotifyRead","response is "+model.toString());
                               }
                           }

                ));
    }

    @Override
    public void uploadFacebookUrls(ArrayList<String> urls) {
        L.d("dbgUploadFacebook","will upload "+urls.toString());
        compositeSubscription.add(userInteractor.uploadFacebookPhotos(urls)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgUploadFacebook","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"uploadFacebook");
                                   L.d("dbgUploadFacebook","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgUploadFacebook","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // On success the view gets a callback with no data, and
                                       // nothing is added to the cached photos here.
                                       mainActivityViewWeakReference.get().successfullUpladFacebook();
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));

    }

    @Override
    public void getVanderboxMessages(final String page) {
        L.d("dbgGetVanderboxMe","will get page "+page);
        compositeSubscription.add(messagesInteractor.getVanderboxMessages(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<VanderboxMessagesResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgGetVanderboxMe","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"getVanderboxMessage");
                                   L.d("dbgGetVanderboxMe","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(VanderboxMessagesResponseModel model) {
                                   L.d("dbgGetVanderboxMe","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       mainActivityViewWeakReference.get().presentVanderboxMessages(model.getMessages());
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));

    }

    @Override
    public void getMustSubscribedTopics(ArrayList<String> purchases) {
    }

    @Override
    public void requestAccountDeletion() {
        L.d("dbgRequestDeletion","will get page ");
        compositeSubscription.add(userInteractor.requestAccountDeletion()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgRequestDeletion","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"requestDeletion");
                                   L.d("dbgRequestDeletion","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgRequestDeletion","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       mainActivityViewWeakReference.get().succesfullDeletionRequest();
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));

    }

    @Override
    public void searchLocation(String input) {
        L.d("dbgSearchLocation","will get page ");
        compositeSubscription.add(userInteractor.searchLocation(input)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<GeocodingResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgSearchLocation","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"searchLocation");
                                   L.d("dbgSearchLocation","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(GeocodingResponseModel model) {
                                   L.d("dbgSearchLocation","response is "+model.toString());
                                   // There is no hasErrors check here. Predictions are shown only
                                   // when the results list is present, and otherwise the view gets
                                   // nothing.
                                   if (model!=null && model.getResults() != null) {
                                       mainActivityViewWeakReference.get().presentLocationSearchPredictions(model.getResults());
                                   }
                               }
                           }

                ));

    }

    @Override
    public void deleteAccount(String code) {
        L.d("dbgDeletion","will get page "+code);
        compositeSubscription.add(userInteractor.deleteAccount(code)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgDeletion","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"deleteAccount");
                                   L.d("dbgDeletion","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgDeletion","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       mainActivityViewWeakReference.get().succesfullDeletion();
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));

    }

    @Override
    public void acceptTerms() {
        L.d("dbgAccept","will get page ");
        compositeSubscription.add(userInteractor.acceptTerms()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {
                               @Override
                               public void onCompleted() {
                                   L.d("dbgAccept","completed");
                               }

                               @Override
                               public void onError(Throwable e) {
                                   CrashEvent.logError(e.getLocalizedMessage()+"acceptTerms");
                                   L.d("dbgAccept","error");
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(SearchResponseModel model) {
                                   L.d("dbgAccept","response is "+model.toString());
                                   if (!model.hasErrors()) {
                                       // On success the cached user is marked with "1" and saved,
                                       // but the view gets no callback.
                                       UserModel me =SnappyCalls.getMe();
                                       me.setHasAcceptedTerms("1");
                                       SnappyCalls.saveMe(me);
                                   } else {
                                       presentError(model.getError());
                                   }
                               }
                           }

                ));

    }

    /**
     * Handles every server-reported error. The view shows the error data first, then checkCode may
     * add a logout, update or user-not-found action, and the error is logged last.
     */
    public void presentError(ErrorModel errorModel) {
        mainActivityViewWeakReference.get().presentError(errorModel.getData());
        checkCode(errorModel.getCode());
        CrashEvent.logError(errorModel.toString());
    }

    /**
     * Maps server error codes to view actions. For example "410" leads to presentLogOut, "600" to
     * presentNeedsUpdate and "429" to errorUserNotFound, and any other code causes no extra
     * action. The code is compared with equals on the code itself, so a null code throws here.
     */
    public void checkCode(String code){
        if (code.equals("401") || code.equals("410")||code.equals("498")){
            mainActivityViewWeakReference.get().presentLogOut();
        } else if(code.equals("600")){

            mainActivityViewWeakReference.get().presentNeedsUpdate();
        }else if(code.equals("429")){
            mainActivityViewWeakReference.get().errorUserNotFound();
        }
    }
    /**
     * Binds the view and then builds new interactors and a new subscription container. This is why
     * attachView must come before any request, and why attaching again after detachView makes
     * requests work again.
     */
    @Override
    public void attachView(MainActivityView view) {
        mainActivityViewWeakReference = new WeakReference<>(view);
        initializeInteractors();
    }

    /**
     * Replaces the subscription container and all four interactors with new instances. A container
     * from an earlier attach is simply dropped, not unsubscribed.
     */
    @Override
    public void initializeInteractors() {
        //Any initialization happens here
        this.compositeSubscription = new CompositeSubscription();
        this.userInteractor = new UserInteractorImpl();
        this.messagesInteractor = new MessagesInteractorImpl();
        this.fileDownloadInteractor = new FileDownloadInteractorImpl();
        this.firebaseInteractor = new FirebaseInteractorImpl();
    }

    /**
     * Cancels the pending Rx requests before clearing the view reference. This way no handler that
     * is still running is left with a view reference that was just cleared.
     */
    @Override
    public void detachView() {
        closeSubscriptions();
        mainActivityViewWeakReference.clear();
    }

    private void closeSubscriptions() {
        // The null check covers detachView being called before attachView. The isUnsubscribed
        // check keeps a repeated detach from unsubscribing again.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    /**
     * True while the view is still reachable through the weak reference. It is used by
     * downloadAudio, whose request is not cancelled on detach.
     */
    private boolean doIfView() {
        return (mainActivityViewWeakReference.get() != null);
    }
}
