/*
 * Queries token details from an absolute URL that overrides Retrofit's base URL; the token fills
 * the path.
 */
package sex.only.mvp.services;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface FirebaseService {
    @GET("https://iid.googleapis.com/iid/info/{token}?details=true")
    Observable<JsonObject> getFirebaseInfo(@Path("token") String token);
}
