package sex.only;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import sex.only.DB.SnappyCalls;

/**
 * On each connectivity change tells the open screens whether the device is online, as the
 * local "INTENT_FILTER" broadcast with "status" "0" (not connected) or "1", and stores that status.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String status = NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED ? "0" : "1";
        L.d("dbgNetwork", "connectivity status " + status);
        SnappyCalls.saveNetworkStatus(status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("INTENT_FILTER").putExtra("status", status));
    }
}
