/*
 * Lists the login screen's actions: email, Facebook, Google and token sign-in, registration,
 * password reset and location updates. Attach and detach are inherited from Presenter.
 */
package sex.only.mvp.presenters.interfaces;

import java.io.File;
import java.util.ArrayList;

import sex.only.mvp.views.LoginActivityView;

/**
 * Presenter interface for Login Activity
 */

public interface LoginActivityPresenter extends Presenter<LoginActivityView> {
    void login(String email, String password);

    void loginFb(String token);

    void loginGoogle(String idToken);

    void register(String email, String password);

    void uploadRegisterPic(File file, String gender, String username, String birthday, ArrayList<String> lookingFor);

    void forgotPassword(String email);

    /**
     * A single-argument overload for token sign-in, separate from the email login.
     */
    void login(String token);

    void resendVerificationMail();

    void updateUserLocation(String latitude, String longitude, String radius, String locationName, String timestamp, String countryCode);
}
