/*
 * Adds the app version, a User-Agent and the stored auth token to every outgoing OkHttp request
 * before passing it on. The token is read from SnappyCalls on each call, so a newly saved token
 * applies to the next request without rebuilding the client. The headers are logged with
 * Authorization removed.
 */
package sex.only;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import sex.only.DB.SnappyCalls;

public class AuthInterceptor implements Interceptor {
    private Context context;

    public AuthInterceptor(Context context)
    {
        this.context=context;
    }

    public AuthInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long t1 = System.nanoTime();
        Request original = chain.request();
        String token= SnappyCalls.getToken();
        Headers.Builder builder=original.headers().newBuilder();
        builder.add("app_version", String.valueOf(96));
        // set replaces any User-Agent the caller supplied, while app_version is appended with add
        // and can repeat.
        builder.set("User-Agent","Sexonly2-android");
        // TextUtils.isEmpty already covers null. A missing or empty token means the request goes
        // out with no Authorization header rather than an empty one.
        if (token!=null && !TextUtils.isEmpty(token))
            builder.add("Authorization",token);
        Request mod=original.newBuilder().headers(builder.build()).method(original.method(),original.body()).build();
        L.d("dbgToken","token set is: " + (SnappyCalls.getToken() != null));
        // the Authorization header is left out of the log
        L.d("dbgAuth", String.format("Sending request %s  %s %s", mod.url(), chain.connection(), mod.headers().newBuilder().removeAll("Authorization").build()));
        okhttp3.Response response= chain.proceed(mod);
        L.d("dbgAuth","" +" hello ");
        long t2 = System.nanoTime();

        return response;
    }
}
