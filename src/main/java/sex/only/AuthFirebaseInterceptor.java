/*
 * Adds fixed headers to every outgoing OkHttp request, including an Authorization value that is a
 * constant key string, not the token stored by SnappyCalls. The copied request keeps the original
 * method and body. Only the header list changes, and the headers are logged with Authorization
 * removed.
 */
package sex.only;

import android.content.Context;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import sex.only.DB.SnappyCalls;

public class AuthFirebaseInterceptor implements Interceptor {
    private Context context;

    public AuthFirebaseInterceptor(Context context)
    {
        this.context=context;
    }

    public AuthFirebaseInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long t1 = System.nanoTime();
        Request original = chain.request();
        Headers.Builder builder=original.headers().newBuilder();
        // Headers.Builder.add appends, so a request that already carries User-Agent or
        // Authorization ends up with two values for that name.
        builder.add("app_version", String.valueOf(96));
        builder.add("User-Agent", "SexOnly-Android-App");
        String firebaseToken="key=<FCM_SERVER_KEY>";
        builder.add("Authorization",firebaseToken);
        // The method and body are passed back explicitly so the rebuilt request sends the same
        // verb and payload as the original.
        Request mod=original.newBuilder().headers(builder.build()).method(original.method(),original.body()).build();
        // This reports only whether a stored token exists, even though this interceptor never
        // sends that token.
        L.d("dbgToken","token set is: " + (SnappyCalls.getToken() != null));
        // the Authorization header is left out of the log
        L.d("dbgAuth", String.format("Sending request %s  %s %s", mod.url(), chain.connection(), mod.headers().newBuilder().removeAll("Authorization").build()));
        okhttp3.Response response= chain.proceed(mod);
        L.d("dbgAuth","" +" hello ");
        long t2 = System.nanoTime();
        return response;
    }
}
