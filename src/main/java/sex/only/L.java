package sex.only;

import android.util.Log;

/**
 * Debug log of the app: every message goes to logcat at debug level under its tag.
 */
public final class L {

    private L() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
