/*
 * Feeds the real Facebook SDK with answers built in the test. For login, the test finds the
 * WebView in the latest dialog and passes its client the success redirect URL. The Graph shadow
 * records each request at executeAsync instead of sending it. graph then takes the recorded
 * request with the given path and runs it through an HttpURLConnection that returns the JSON body
 * with status 200. So login needs the SDK's dialog to be open, and graph needs the app to have
 * called executeAsync first.
 */
package sex.only;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Facebook's servers can't be had: their answers are built here and handed to the real SDK, which
 * goes on from them as it would from Facebook's.
 */
public class FacebookAnswers {

    /** Answers the SDK's login dialog as Facebook's server does: the redirect that carries the token. */
    public static void login(String token, String userId, String grantedScopes) {
        WebView web = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The signed_request payload is a JSON object holding only user_id, base64-encoded
        // URL-safe without padding or line breaks, behind a "sig." part. For example, user id 1001
        // gives the JSON {"user_id":"1001"}.
        String signed = Base64.encodeToString(("{\"user_id\":\"" + userId + "\"}").getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The token, a 3600-second lifetime, the signed request and the granted scopes travel in
        // the fragment after '#', which the SDK's client reads as a successful login.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fbconnect://success#access_token=" + token
                + "&expires_in=3600&signed_request=sig." + signed + "&granted_scopes=" + grantedScopes);
    }

    /**
     * Searches depth-first in child order and returns the first WebView found, or null if there is
     * none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof test in the loop condition skips the loop for views that are not groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Keeps the Graph requests the app sends (with instrumentedPackages "com.facebook.GraphRequest"). */
    @Implements(GraphRequest.class)
    public static class Graph {
        /**
         * Static, so recorded requests outlive a single call; graph removes each request it
         * answers.
         */
        static final List<GraphRequest> sent = new ArrayList<>();
        @RealObject
        GraphRequest request;

        @Implementation
        public GraphRequestAsyncTask executeAsync() {
            sent.add(request);
            // No task is returned; the request goes nowhere and its callback does not run until
            // graph executes it.
            return null;
        }
    }

    /** Answers the app's Graph request for this path with this body. */
    public static void graph(String path, final String json) throws Exception {
        GraphRequest request = null;
        // When several recorded requests share the path, the last one in the list is chosen.
        for (GraphRequest sent : Graph.sent) {
            request = path.equals(sent.getGraphPath()) ? sent : request;
        }
        // If no request matched, request is null and remove returns false, so an unmatched path
        // fails the test; a successful remove means each request is answered only once.
        if (!Graph.sent.remove(request)) {
            throw new AssertionError("no Graph request for " + path);
        }
        // The URL only satisfies the constructor; connect and disconnect do nothing, so the body
        // comes straight from json.
        HttpURLConnection connection = new HttpURLConnection(new URL("https://graph.facebook.com/")) {
            @Override
            public int getResponseCode() {
                return 200;
            }

            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
        // Runs synchronously: the SDK parses the body as the Graph response and calls the
        // request's callback before this returns.
        GraphRequest.executeConnectionAndWait(connection, Collections.singletonList(request));
    }
}
