/*
 * Wraps the analytics libraries behind static calls. Screen, action and error events go to Flurry,
 * each with an overload that also sends a string-to-string parameter map. Login, sign-up and
 * custom events go to Crashlytics Answers. setMe copies the current user from SnappyCalls into
 * both Flurry and Crashlytics, so later events and crash reports carry that identity.
 */
package sex.only.Events;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import org.solovyev.android.checkout.Purchase;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;

public class Events {

    /**
     * Reads SnappyCalls.getMe() three times, so it must run only once a current user is stored
     * there; the user id is sent to both libraries.
     */
    public static void setMe(){
        FlurryAgent.setUserId(SnappyCalls.getMe().getUserId());
        FlurryAgent.setAge(C.getMyAge());
        Crashlytics.setUserIdentifier(SnappyCalls.getMe().getUserId());
        Crashlytics.setUserName(SnappyCalls.getMe().getUsername());
    }

    public static void screenEvent(String screen){
        FlurryAgent.logEvent(screen);
    }

    public static void action(String action){
        FlurryAgent.logEvent(action);
    }

    public static void action(String action,HashMap<String,String> params){
        FlurryAgent.logEvent(action,params);
    }

    public static void screenEvent(String screen, HashMap<String,String> params){
        FlurryAgent.logEvent(screen,params);
    }

    /**
     * Prefixes the name with EventParams.ERROR, so errorEvent("login", p) logs "error_login" with
     * p.
     */
    public static void errorEvent(String error, HashMap<String,String> params){
        FlurryAgent.logEvent(EventParams.ERROR+error,params);
    }

    public static void purchaseEvent(Purchase purchase){
    }

    public static void loginEvent(String method,boolean success){
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod(method)
                .putSuccess(success));
    }

    /**
     * Shorthand for a sign-up that always records success as true.
     */
    public static void signUpEvent(String method){
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod(method)
                .putSuccess(true));
    }

    public static void signUpEvent(String method,boolean success){
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod(method)
                .putSuccess(success));
    }

    /**
     * Answers custom attributes here are strings, so success is stored as "true" or "false".
     */
    public static void middleRegisterEvent(String method,boolean success){
        Answers.getInstance().logCustom(new CustomEvent("MiddleRegister")
                .putCustomAttribute("Method",method)
                .putCustomAttribute("Success",String.valueOf(success)));
    }

    public static void messageEvent(String method){
        Answers.getInstance().logCustom(new CustomEvent("Message")
                .putCustomAttribute("Method",method));
    }

    public static void likeEvent(String method){
        Answers.getInstance().logCustom(new CustomEvent("Like")
                .putCustomAttribute("Method",method));
    }


    public static void fraudEventEvent(String method){
        Answers.getInstance().logCustom(new CustomEvent("Fraud Purchase")
                .putCustomAttribute("Method",method));
    }

}
