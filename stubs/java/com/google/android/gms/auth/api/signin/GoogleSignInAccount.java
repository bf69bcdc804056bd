/*
 * Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth, not served here): the
 * signed-in account as SignInHubActivity returned it.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String mId;
    private final String mIdToken;
    private final String mEmail;
    private final String mDisplayName;

    GoogleSignInAccount(String id, String idToken, String email, String displayName) {
        mId = id;
        mIdToken = idToken;
        mEmail = email;
        mDisplayName = displayName;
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

    public String getDisplayName() {
        return mDisplayName;
    }
}
