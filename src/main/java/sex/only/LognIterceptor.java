package sex.only;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request of the download client and the status of its response, with the time taken.
 */
public class LognIterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.nanoTime();
        L.d("dbgDownload", String.format("Sending request %s %s", request.method(), request.url()));
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        L.d("dbgDownload", String.format("Received %d for %s in %.1f ms", response.code(), response.request().url(), (t2 - t1) / 1e6d));
        return response;
    }
}
