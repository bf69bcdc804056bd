/*
 * Fetches one JSON object from the service at C.getLink(), passing the token read from
 * SnappyCalls, and returns it as an Observable that runs on the IO scheduler. Gson parses the body
 * into a generic JsonObject rather than a model class, and AuthFirebaseInterceptor is added to the
 * client.
 */
package sex.only.mvp.interactors.implementations;

import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

import sex.only.AuthFirebaseInterceptor;
import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.mvp.interactors.interfaces.FirebaseInteractor;
import sex.only.mvp.services.FirebaseService;

public class FirebaseInteractorImpl implements FirebaseInteractor {

    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new AuthFirebaseInterceptor())
            .build();

    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(C.getLink())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();

    @Override
    public Observable<JsonObject> getFirebaseInfo() {
        FirebaseService service = retrofit.create(FirebaseService.class);
        // The token is read when getFirebaseInfo is called, not when the Observable is subscribed,
        // so a token saved after this call is not used by an Observable already returned.
        return service.getFirebaseInfo(SnappyCalls.getFirebaseToken()).subscribeOn(Schedulers.io());
    }
}
