/*
 * Builds an OkHttp client and a Retrofit instance for each interactor object and offers one call
 * that returns the raw HTTP response for a given file URL. The returned Observable does nothing
 * until subscribed, and subscribeOn moves the request onto RxJava's IO scheduler.
 */
package sex.only.mvp.interactors.implementations;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

import sex.only.LognIterceptor;
import sex.only.mvp.interactors.interfaces.FileDownloadInteractor;
import sex.only.mvp.services.FileDownloadService;

public class FileDownloadInteractorImpl implements FileDownloadInteractor {

    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new LognIterceptor())
            .build();

    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://downloads.example/")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();

    @Override
    public Observable<Response<ResponseBody>> downloadAudioFile(String fileUrl) {
        FileDownloadService service = retrofit.create(FileDownloadService.class);
        // No converter factory is registered, so the body stays an unparsed ResponseBody that
        // callers read themselves; the Response wrapper also keeps the status code and headers.
        return service.downloadAudio(fileUrl).subscribeOn(Schedulers.io());
    }
}
