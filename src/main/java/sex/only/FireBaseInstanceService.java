/*
 * Reacts to Firebase instance-ID token refreshes. It stores the new token locally and registers it
 * with the server through a freshly initialised presenter.
 */
package sex.only;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import sex.only.DB.SnappyCalls;
import sex.only.mvp.presenters.implementations.MainActivityPresenterImpl;
import sex.only.mvp.presenters.interfaces.MainActivityPresenter;

public class FireBaseInstanceService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken=FirebaseInstanceId.getInstance().getToken();
        // The token can be null while Firebase is still obtaining one. In that case only the
        // storage is initialised, and nothing is saved or sent.
        if(refreshedToken!=null) {
            // init runs before saveFireBaseToken, since this service may start with no activity
            // having set up storage.
            SnappyCalls.init(getApplicationContext());
            SnappyCalls.saveFireBaseToken(refreshedToken);
            sendToken(refreshedToken);
        }
        else
            SnappyCalls.init(getApplicationContext());

        L.d("dbgFirebase","Refreshed token: "+refreshedToken);
    }
    /**
     * Uses the same sequence as the call-decline receiver: build a presenter, initialise its
     * interactors, then make the call.
     */
    public void sendToken(String token)
    {
        MainActivityPresenter presenter=new MainActivityPresenterImpl();
        presenter.initializeInteractors();
        presenter.registerToken(token);
    }
}
