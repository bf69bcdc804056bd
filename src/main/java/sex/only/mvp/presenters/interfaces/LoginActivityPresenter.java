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

    void register(String username, String email);

    void uploadRegisterPic(File file, String gender, String username, String facebookId, ArrayList<String> lookingFor);

    void forgotPassword(String email);

    void login(String token);

    void resendVerificationMail();

    void updateUserLocation(String lat, String lon, String country, String city, String countryCode, String token);
}
