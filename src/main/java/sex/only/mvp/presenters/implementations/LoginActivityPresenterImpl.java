/*
 * Drives the login screen. Each request method asks UserInteractorImpl for an observable, runs it
 * on a new thread, delivers the result on the Android main thread, and routes the parsed reply to
 * the view held through a weak reference. attachView must come first, because it creates the
 * subscription container and the interactor that every request uses. detachView cancels pending
 * requests and drops the view. Login-type replies store the returned user with SnappyCalls before
 * the view is told. Replies carrying an error go through presentError, which also shows the
 * unverified state for a verification code. Transport failures hit errorAction first and then the
 * subscriber's own onError.
 */
package sex.only.mvp.presenters.implementations;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import sex.only.Constants.ErrorCodes;
import sex.only.DB.SnappyCalls;
import sex.only.Events.CrashEvent;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.mvp.interactors.implementations.UserInteractorImpl;
import sex.only.mvp.models.response.ErrorModel;
import sex.only.mvp.models.response.LoginModel;
import sex.only.mvp.models.response.RegisterResponseModel;
import sex.only.mvp.models.response.SearchResponseModel;
import sex.only.mvp.presenters.interfaces.LoginActivityPresenter;
import sex.only.mvp.views.LoginActivityView;

public class LoginActivityPresenterImpl implements LoginActivityPresenter {

    /**
     * Weak so that the presenter does not keep the view alive. get() returns null once the view is
     * collected or detachView clears it.
     */
    private WeakReference<LoginActivityView> loginActivityViewWeakReference;
    /**
     * Gathers every request's subscription so that closeSubscriptions can cancel them in one call.
     * It stays null until attachView runs.
     */
    private CompositeSubscription compositeSubscription;

    private UserInteractorImpl userInteractor;

    @Override
    public void login(final String email, final String password) {
        L.d("tzanouLogin", "will login with " + email);
        // subscribeOn keeps the network call off the main thread, and observeOn brings results
        // back to it for view calls. Because doOnError comes after observeOn, errorAction also
        // runs on the main thread, before the subscriber's onError.
        compositeSubscription.add(userInteractor.login(email, password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("tzanouLogin", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("tzanouLogin", "error");
                        // The suffix tags the report with its source. A throwable without a
                        // message produces "nullloginEmail".
                        CrashEvent.logError(e.getLocalizedMessage() + "loginEmail");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel loginResponseModel) {
                        L.d("tzanouLogin", "response is " + loginResponseModel.toString());
                        if (!loginResponseModel.hasErrors()) {
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().successfulLogin();
                            Events.loginEvent("email", true);
                        } else if (loginResponseModel.getError().getCode().equals(ErrorCodes.NEEDS_COMPLETION_CODE)) {
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().presentNeedsProfileCompletion();
                            Events.signUpEvent("email");
                        } else if (loginResponseModel.getError().getCode().equals(ErrorCodes.VERIFICATION_NEEDED)) {
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().presentUnverified();
                            Events.loginEvent("email", true);
                        } else {
                            Events.loginEvent("email", false);
                            presentError(loginResponseModel.getError());
                        }
                    }
                })
        );
    }

    @Override
    public void login(String token) {
        L.d("tzanouLogin", "will login with token");
        compositeSubscription.add(userInteractor.login(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("tzanouLogin", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("tzanouLogin", "error");
                        CrashEvent.logError(e.getLocalizedMessage() + "loginToken");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel loginResponseModel) {
                        L.d("tzanouLogin", "response is " + loginResponseModel.toString());
                        if (!loginResponseModel.hasErrors()) {
                            Events.loginEvent("token", true);
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().successfulLogin();
                        } else if (loginResponseModel.getError().getCode().equals(ErrorCodes.NEEDS_COMPLETION_CODE)) {
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().presentNeedsProfileCompletion();
                        } else if (loginResponseModel.getError().getCode().equals(ErrorCodes.VERIFICATION_NEEDED)) {
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().presentUnverified();
                            Events.loginEvent("token", true);
                        } else {
                            Events.loginEvent("token", false);
                            presentError(loginResponseModel.getError());
                        }
                    }
                })
        );
    }

    @Override
    public void register(String email, String password) {
        L.d("tzanouRegister", "will register with " + email);
        compositeSubscription.add(userInteractor.register(email, password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<RegisterResponseModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("tzanouRegister", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage() + "registerEmail");
                        L.d("tzanouRegister", "error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RegisterResponseModel registerResponseModel) {
                        L.d("tzanouRegister", "response is " + registerResponseModel.toString());
                        if (!registerResponseModel.hasErrors()) {
                            SnappyCalls.saveToken(registerResponseModel.getToken());
                            loginActivityViewWeakReference.get().presentRegisterResult(registerResponseModel.getToken());
                            Events.signUpEvent("email");
                        } else {
                            presentError(registerResponseModel.getError());
                            Events.signUpEvent("email", false);
                        }
                    }
                })
        );
    }

    @Override
    public void loginFb(String token) {
        L.d("tzanouFbLogin", "will fb login");
        compositeSubscription.add(userInteractor.loginFb(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("tzanouFbLogin", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage() + "loginFb");
                        L.d("tzanouFbLogin", "error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel loginResponseModel) {
                        L.d("tzanouFbLogin", "response is " + loginResponseModel.toString());
                        if (!loginResponseModel.hasErrors()) {
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().successfulLogin();
                            Events.loginEvent("facebook", true);
                        } else if (loginResponseModel.getError().getCode().equals(ErrorCodes.NEEDS_COMPLETION_CODE)) {
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().presentNeedsProfileCompletion();
                            Events.signUpEvent("facebook");
                        } else {
                            Events.loginEvent("facebook", false);
                            presentError(loginResponseModel.getError());
                        }
                    }
                })
        );
    }

    @Override
    public void loginGoogle(String token) {

        L.d("tzanouGoogleLogin", "will google login");
        compositeSubscription.add(userInteractor.loginGoogle(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        L.d("tzanouGoogleLogin", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage() + "loginGoogle");
                        L.d("tzanouGoogleLogin", "error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel loginResponseModel) {
                        L.d("tzanouGoogleLogin", "response is " + loginResponseModel.toString());
                        if (!loginResponseModel.hasErrors()) {
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().successfulLogin();
                            Events.loginEvent("google", true);
                        } else if (loginResponseModel.getError().getCode().equals(ErrorCodes.NEEDS_COMPLETION_CODE)) {
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().presentNeedsProfileCompletion();
                            Events.signUpEvent("google");
                        } else {
                            presentError(loginResponseModel.getError());
                            Events.loginEvent("google", false);
                        }
                    }
                })
        );

    }

    @Override
    public void forgotPassword(String email) {
        L.d("tzanouForgot", "email to forgot " + email);
        compositeSubscription.add(userInteractor.forgotPassword(email)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {

                    @Override
                    public void onCompleted() {
                        L.d("tzanouUpload", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage() + "forgotPass");
                        L.d("tzanouUpload", "error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SearchResponseModel searchResponseModel) {
                        L.d("tzanouUpload", "response is " + searchResponseModel.toString());
                        if (!searchResponseModel.hasErrors()) {
                            loginActivityViewWeakReference.get().successfulForgot();
                        } else {
                            presentError(searchResponseModel.getError());
                        }
                    }
                }));
    }

    @Override
    public void resendVerificationMail() {
        L.d("tzanouResendVer", "will resend verification ");
        compositeSubscription.add(userInteractor.resendVerification()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {

                    @Override
                    public void onCompleted() {
                        L.d("tzanouResendVer", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage() + "refreshVerificationMail");
                        L.d("tzanouResendVer", "error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SearchResponseModel searchResponseModel) {
                        L.d("tzanouResendVer", "response is " + searchResponseModel.toString());
                        if (!searchResponseModel.hasErrors()) {
                            loginActivityViewWeakReference.get().presentResend();
                        } else {
                            presentError(searchResponseModel.getError());
                        }
                    }
                }));
    }

    @Override
    public void uploadRegisterPic(final File picture, String gender, String username, String birthday, ArrayList<String> looking) {
        L.d("tzanouUpload", "will upload pic");
        compositeSubscription.add(userInteractor.uploadPic(picture, gender, username, birthday, looking)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<LoginModel>() {

                    @Override
                    public void onCompleted() {
                        L.d("tzanouUpload", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage() + "uploadRegisterPic");
                        L.d("tzanouUpload", "error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginModel loginResponseModel) {
                        L.d("tzanouUpload", "response is " + loginResponseModel.toString());
                        if (!loginResponseModel.hasErrors()) {
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().successfulLogin();
                        } else if (loginResponseModel.getError().getCode().equals(ErrorCodes.NEEDS_COMPLETION_CODE)) {
                            SnappyCalls.saveMe(loginResponseModel.getUser());
                            loginActivityViewWeakReference.get().presentNeedsProfileCompletion();
                        } else {
                            presentError(loginResponseModel.getError());
                        }
                    }
                }));
    }

    @Override
    public void updateUserLocation(String latitude, String longitude, String radius, String locationName, String timestamp, String countryCode) {
        L.d("tzanouLocationUpdate", "will sent user location: " + latitude + "," + longitude + " radius: " + radius + " name " + locationName + "," + countryCode + " @ " + timestamp);
        compositeSubscription.add(userInteractor.updateUserLocation(latitude, longitude, locationName, timestamp, countryCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorAction)
                .subscribe(new Subscriber<SearchResponseModel>() {

                    @Override
                    public void onCompleted() {
                        L.d("tzanouUpload", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashEvent.logError(e.getLocalizedMessage() + "updateUserLocation");
                        L.d("tzanouUpload", "error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SearchResponseModel searchResponseModel) {
                        L.d("tzanouUpload", "response is " + searchResponseModel.toString());
                        if (searchResponseModel.hasErrors()) {
                            presentError(searchResponseModel.getError());
                        }
                    }
                }));
    }

    /**
     * Created with the presenter, so it is ready before any request. It prefixes the throwable's
     * message, so a timeout message "timeout" is shown as "Call failed : timeout".
     */
    Action1<Throwable> errorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            loginActivityViewWeakReference.get().presentHttpError("Call failed : " + throwable.getLocalizedMessage());
        }
    };
    /**
     * checkCode runs first, so for a verification code the view shows the unverified state and
     * then receives the error data as well.
     */
    public void presentError(ErrorModel error) {
        checkCode(error.getCode());
        loginActivityViewWeakReference.get().presentError(error.getData());
    }

    /**
     * Only the verification code triggers anything here. Every other code is left to
     * presentError's message.
     */
    public void checkCode(String errorCode) {
        if (errorCode.equals(ErrorCodes.VERIFICATION_NEEDED)) {
            loginActivityViewWeakReference.get().presentUnverified();
        }
    }

    /**
     * The view reference is stored before the interactors are built. Each call replaces the
     * subscription container and the interactor with fresh instances.
     */
    @Override
    public void attachView(LoginActivityView loginActivityView) {
        loginActivityViewWeakReference = new WeakReference<>(loginActivityView);
        initializeInteractors();
    }

    @Override
    public void initializeInteractors() {
        // A fresh container is needed after detachView, because an unsubscribed
        // CompositeSubscription immediately cancels anything added to it later.
        compositeSubscription = new CompositeSubscription();
        userInteractor = new UserInteractorImpl();
    }

    @Override
    public void detachView() {
        // Pending requests are cancelled before the reference is cleared, so no result arrives for
        // a view that is gone.
        closeSubscriptions();
        loginActivityViewWeakReference.clear();
    }

    private void closeSubscriptions() {
        // The null check covers detachView being called before attachView, and the second check
        // avoids unsubscribing twice.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    /**
     * True only while the weak reference still yields a view, meaning it has not been cleared by
     * detachView or collected.
     */
    private boolean doIfView() {
        return loginActivityViewWeakReference.get() != null;
    }
}
