/*
 * Declares the registration step's four actions: complete the profile from a picture file or an
 * image URL, and send the location and device token.
 */
package sex.only.mvp.presenters.interfaces;

import java.io.File;
import java.util.ArrayList;

import sex.only.mvp.views.MiddleRegisterActivityView;

public interface MiddleRegisterActivityPresenter extends Presenter<MiddleRegisterActivityView> {

    void uploadRegisterPic(File file, String gender, String username, String birthday, ArrayList<String> lookingFor);

    void middleRegisterWithUrl(String url, String gender, String username, String birthday, ArrayList<String> lookingFor);

    void updateUserLocation(String lat, String lon, String locationName, String time, String countryCode);

    void registerToken(String token);
}
