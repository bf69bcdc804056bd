/*
 * Stand-in for Firebase's FirebaseApp (firebase-common, not served here): holds the application
 * context that FirebaseInitProvider hands it when the process starts. A host that creates no
 * manifest providers (Robolectric) gets the process's current application instead.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static Context sContext;

    public static synchronized void initializeApp(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        if (sContext != null) {
            return sContext;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("FirebaseApp is not initialized in this process", e);
        }
    }
}
