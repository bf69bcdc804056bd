/*
 * Downloads from a full URL. @Streaming lets the caller read the body without buffering it whole.
 */
package sex.only.mvp.services;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface FileDownloadService {

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadAudio(@Url String fileUrl);

}
