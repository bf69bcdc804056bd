/*
 * Stand-in for Google Sign-In's sign-in activity (play-services-auth, not served here; Google's
 * account chooser cannot run here). It finishes at once: with RESULT_OK and the account whose
 * e-mail the system property google.signin.account names, else RESULT_CANCELED.
 * The id token (when the options asked for one) is an unsigned JWT-shaped string
 * base64url(header).base64url(payload). whose payload holds iss "accounts.google.com", sub, email
 * and name; sub is derived from the e-mail, name is the e-mail's local part.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.UUID;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_EMAIL = "email";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty("google.signin.account");
        if (email == null || email.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String id = String.valueOf(UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        Intent data = new Intent().putExtra(EXTRA_ID, id);
        if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
            data.putExtra(EXTRA_EMAIL, email);
        }
        if (getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
            try {
                JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
                JSONObject payload = new JSONObject().put("iss", "accounts.google.com").put("sub", id)
                        .put("email", email).put("name", name);
                data.putExtra(EXTRA_ID_TOKEN, base64Url(header) + "." + base64Url(payload) + ".");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static String base64Url(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
