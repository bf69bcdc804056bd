/*
 * Declares one Rx call that emits a loosely typed Gson JSON object.
 */
package sex.only.mvp.interactors.interfaces;

import com.google.gson.JsonObject;

import rx.Observable;

public interface FirebaseInteractor {

    Observable<JsonObject> getFirebaseInfo();

}
