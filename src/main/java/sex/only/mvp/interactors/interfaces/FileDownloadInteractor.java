/*
 * Declares an Rx stream yielding the raw HTTP response for a given URL.
 */
package sex.only.mvp.interactors.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public interface FileDownloadInteractor {

    Observable<Response<ResponseBody>> downloadAudioFile(String url);

}
