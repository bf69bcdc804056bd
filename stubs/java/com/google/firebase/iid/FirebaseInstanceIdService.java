/*
 * Stand-in for Firebase's FirebaseInstanceIdService (firebase-iid, not served here): the service
 * the system starts when the push token changes; subclasses read the new token in onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
