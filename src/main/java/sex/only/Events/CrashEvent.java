/*
 * Sends crashes and error messages to both Crashlytics and Flurry, tagging Flurry errors with the
 * SnappyCalls token; logError pairs its message with a fresh Throwable.
 */
package sex.only.Events;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

import sex.only.DB.SnappyCalls;

public class CrashEvent {

    public static void logCrash(Throwable e){
        Crashlytics.logException(e);
        FlurryAgent.onError(SnappyCalls.getToken(), "", e);
    }

    public static void logError(String error){
        Crashlytics.log(error);
        FlurryAgent.onError(SnappyCalls.getToken(), error, new Throwable());
    }

}
