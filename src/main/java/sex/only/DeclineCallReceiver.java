/*
 * Handles the decline action on an incoming-call notification. It removes that notification and
 * tells the caller the call was declined.
 */
package sex.only;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import sex.only.Constants.C;
import sex.only.mvp.presenters.implementations.MainActivityPresenterImpl;
import sex.only.mvp.presenters.interfaces.MainActivityPresenter;

public class DeclineCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The notification id is the "callid" extra parsed as an integer. A missing or non-numeric
        // value makes Integer.valueOf throw NumberFormatException.
        notificationManager.cancel(Integer.valueOf(intent.getStringExtra("callid")));
        MainActivityPresenter presenter=new MainActivityPresenterImpl();
        // A new presenter is made for each broadcast, and its interactors are set up before
        // notifyCaller is used.
        presenter.initializeInteractors();
        presenter.notifyCaller(C.DECLINE_ACTION,intent.getStringExtra("callerid"),intent.getStringExtra("callid"));
    }
}
