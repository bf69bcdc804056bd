package sex.only.mvp.services;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;

import rx.Observable;

public interface FileDownloadService {

    @Streaming
    @GET("audio.mp3")
    Observable<Response<ResponseBody>> downloadAudio();

}
