/*
 * Runs the registration step after login. Each public action gets an Observable from a
 * UserInteractorImpl, subscribes on a new thread and delivers results on the Android main thread,
 * adding the subscription to one shared CompositeSubscription. attachView must come first: it
 * stores the view in a WeakReference and creates both the interactor and the container through
 * initializeInteractors. detachView unsubscribes them all and clears the reference. The two
 * registration calls hand the returned user to SnappyCalls.saveMe and tell the view the login
 * succeeded, while location and token updates only surface errors, always through presentError.
 */
package sex.only.mvp.presenters.implementations;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import sex.only.Constants.ErrorCodes;
import sex.only.DB.SnappyCalls;
import sex.only.Events.CrashEvent;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.mvp.interactors.implementations.UserInteractorImpl;
import sex.only.mvp.models.response.LoginModel;
import sex.only.mvp.models.response.SearchResponseModel;
import sex.only.mvp.presenters.interfaces.MiddleRegisterActivityPresenter;
import sex.only.mvp.views.MiddleRegisterActivityView;

public class MiddleRegisterActivityPresenterImpl implements MiddleRegisterActivityPresenter {

    /**
     * Held weakly so a pending response cannot keep the activity reachable. It is read with get()
     * on the main thread when results arrive, and cleared in detachView.
     */
    private WeakReference<MiddleRegisterActivityView> middleRegisterActivityViewWeakReference;
    /**
     * Collects every request subscription so detachView can cancel them together. It is recreated
     * on each attach, which matters because an unsubscribed CompositeSubscription immediately
     * unsubscribes anything added to it later.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Source of all four request Observables; like the container, it is replaced on each
     * attachView.
     */
    private UserInteractorImpl userInteractor;

    /**
     * Sends the picture file together with the profile fields. A server-reported error arrives as
     * an ordinary LoginModel in onNext, so onError only handles exceptions raised by the stream
     * itself.
     */
    @Override
    public void uploadRegisterPic(File file, String gender, String username, String birthday, ArrayList<String> lookingFor) {
        L.d("devlogUpload", "will upload pic");
        this.compositeSubscription.add(this.userInteractor.uploadPic(file, gender, username, birthday, lookingFor)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("devlogUpload", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("devlogUpload", "error");
                        // The method name is appended to the message so that crash reports from
                        // the four handlers in this class can be told apart.
                        CrashEvent.logError(e.getLocalizedMessage()+"uploadRegisterPicMiddle");
                        MiddleRegisterActivityPresenterImpl.this.presentError(e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel model) {
                        L.d("devlogUpload", "response is " + model.toString());
                        // There are three outcomes here. No error passes the user to
                        // SnappyCalls.saveMe and reports success; the completion code is treated
                        // exactly the same way; any other code shows the server's error data and
                        // records a failed upload event.
                        if (!model.hasErrors()) {
                            // The user is stored before the view is told, so the stored profile is
                            // already written when successfulLogin runs.
                            SnappyCalls.saveMe(model.getUser());
                            MiddleRegisterActivityPresenterImpl.this.middleRegisterActivityViewWeakReference.get().
                                    successfulLogin();
                            // The tag "upload" separates this path from the "url" path in
                            // middleRegisterWithUrl in the same event stream.
                            Events.middleRegisterEvent("upload", true);

                        } else {
                            // a 403 error still counts as a successful login
                            if (model.getError().getCode().equals(ErrorCodes.NEEDS_COMPLETION_CODE)) {
                                SnappyCalls.saveMe(model.getUser());
                                middleRegisterActivityViewWeakReference.get().successfulLogin();
                                Events.middleRegisterEvent("upload", true);
                            } else {
                                MiddleRegisterActivityPresenterImpl.this.presentError(model.getError().getData());
                                Events.middleRegisterEvent("upload", false);
                            }


                        }
                    }

                }));
    }

    /**
     * Follows the same flow as uploadRegisterPic, but sends an image URL instead of a file, and
     * records its events under the tag "url".
     */
    @Override
    public void middleRegisterWithUrl(String url, String gender, String username, String birthday, ArrayList<String> lookingFor) {
        // lookingFor must be non-null, because its toString() is called while building this log
        // line, before the request is made.
        L.d("devlogMiddle", "will upload " + url + " gender " + gender + " username " + username + " birth " + birthday + " looking for " + lookingFor.toString());
        this.compositeSubscription.add(this.userInteractor.middleRegisterWithUrl(url, gender, username, birthday, lookingFor)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("devlogMiddle", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("devlogMiddle", "error");
                        CrashEvent.logError(e.getLocalizedMessage()+"middleRegisterWithUrl");

                        MiddleRegisterActivityPresenterImpl.this.presentError(e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel model) {
                        L.d("devlogMiddle", "response is " + model.toString());
                        if (!model.hasErrors()) {
                            SnappyCalls.saveMe(model.getUser());
                            MiddleRegisterActivityPresenterImpl.this.middleRegisterActivityViewWeakReference.get().
                                    successfulLogin();
                            Events.middleRegisterEvent("url", true);

                        } else {
                            // a 403 error still counts as a successful login
                            if (model.getError().getCode().equals(ErrorCodes.NEEDS_COMPLETION_CODE)) {
                                SnappyCalls.saveMe(model.getUser());
                                middleRegisterActivityViewWeakReference.get().successfulLogin();
                                Events.middleRegisterEvent("url", true);
                            } else {
                                Events.middleRegisterEvent("url", false);
                                MiddleRegisterActivityPresenterImpl.this.presentError(model.getError().getData());
                            }

                        }
                    }


                }));
    }

    /**
     * A successful response leaves the view unchanged; only a server error or a stream failure
     * reaches the view, through presentError. All values are sent as the strings given.
     */
    @Override
    public void updateUserLocation(String lat, String lon, String locationName, String time, String countryCode) {
        L.d("devlogLocationUpdate", "will sent user location: " + lat + "," + lon + " name " + locationName + "," + countryCode + " @ " + time);
        this.compositeSubscription.add(this.userInteractor.updateUserLocation(lat, lon, locationName, time, countryCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchResponseModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("devlogUpload", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage()+"updateuserLocationMiddle");
                        L.d("devlogUpload", "error");
                        MiddleRegisterActivityPresenterImpl.this.presentError(e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SearchResponseModel model) {
                        L.d("devlogUpload", "response is " + model.toString());
                        // Success needs no view update; only the else branch acts.
                        if (!model.hasErrors()) {

                        } else {
                            MiddleRegisterActivityPresenterImpl.this.presentError(model.getError().getData());
                        }
                    }

                }));
    }

    /**
     * Sends the device token. As with the location update, success is silent and errors go to
     * presentError.
     */
    @Override
    public void registerToken(String token) {
        L.d("devlogRegister", "will register token");
        this.compositeSubscription.add(this.userInteractor.registerToken(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchResponseModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("devlogUpload", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("devlogRegister", "error");
                        CrashEvent.logError(e.getLocalizedMessage()+"registerTokenMiddle");
                        MiddleRegisterActivityPresenterImpl.this.presentError(e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SearchResponseModel model) {
                        L.d("devlogRegister", "response is " + model.toString());
                        if (!model.hasErrors()) {

                        } else {
                            MiddleRegisterActivityPresenterImpl.this.presentError(model.getError().getData());
                        }
                    }

                }));
    }

    /**
     * Must be the first call, since the action methods dereference compositeSubscription and
     * userInteractor, which only initializeInteractors sets. Calling it again replaces the view
     * reference and both objects.
     */
    @Override
    public void attachView(MiddleRegisterActivityView middleRegisterActivityView) {
        this.middleRegisterActivityViewWeakReference = new WeakReference<>(middleRegisterActivityView);
        initializeInteractors();
    }

    @Override
    public void initializeInteractors() {
        this.compositeSubscription = new CompositeSubscription();
        this.userInteractor = new UserInteractorImpl();
    }

    /**
     * Cancels the requests first, so their handlers stop receiving results, then clears the view
     * reference. It needs a prior attachView for the reference to exist.
     */
    @Override
    public void detachView() {
        closeSubscriptions();
        this.middleRegisterActivityViewWeakReference.clear();

    }

    /**
     * Skips a container that is already unsubscribed, so a repeated detach has no further effect
     * here.
     */
    private void closeSubscriptions() {
        if (this.compositeSubscription != null && !this.compositeSubscription.isUnsubscribed()) {
            this.compositeSubscription.unsubscribe();
        }
    }

    /**
     * Shared by every handler in this class; it forwards the message to the view currently held by
     * the weak reference.
     */
    public void presentError(String error) {
        this.middleRegisterActivityViewWeakReference.get().presentError(error);
    }

    /**
     * True while the view has been neither collected nor cleared by detachView.
     */
    private boolean doIfView() {
        return this.middleRegisterActivityViewWeakReference.get() != null;
    }


}
