/*
 * Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth, not served here): the
 * signed-in account as SignInHubActivity returned it.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String mId;
    private final String mIdToken;
    private final String mEmail;

    GoogleSignInAccount(String id, String idToken, String email) {
        mId = id;
        mIdToken = idToken;
        mEmail = email;
    }

    public String getId() {
        return mId;
    }

    /**
     * Null unless the options asked for one (requestIdToken).
     */
    public String getIdToken() {
        return mIdToken;
    }

    /**
     * Null unless the options asked for it (requestEmail).
     */
    public String getEmail() {
        return mEmail;
    }
}
