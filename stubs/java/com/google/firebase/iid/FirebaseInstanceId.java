/*
 * Stand-in for Firebase Instance ID (firebase-iid, not served here; Google's servers can't be
 * reached). The device's push token is the one the host gives in the Java system property
 * "firebase.instanceid.token"; none while it is unset.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return System.getProperty("firebase.instanceid.token");
    }
}
