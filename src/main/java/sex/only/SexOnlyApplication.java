package sex.only;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.flurry.android.FlurryAgent;

import org.solovyev.android.checkout.Billing;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;

/**
 * Sets up storage, images, Facebook and analytics before any screen runs, and keeps the one
 * billing client that the activities share.
 */
public class SexOnlyApplication extends Application {

    /**
     * Given to Checkout while no store key is saved: Checkout refuses an empty key, and this text
     * verifies no purchase signature.
     */
    private static final String NO_PUBLIC_KEY = "no-public-key";

    private Billing mBilling;

    @Override
    public void onCreate() {
        super.onCreate();

        // Every SnappyCalls method but a few needs the database open, so this comes first.
        SnappyCalls.init(this);

        Fresco.initialize(this);

        FacebookSdk.sdkInitialize(getApplicationContext());

        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this, C.FLURRY_KEY);

        // Receivers declared in the manifest no longer get connectivity changes on newer
        // systems, so the receiver is registered here for the whole process.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The push service tells the open screen apart from a notification by this.
        FireBaseMessagingService.trackScreens(this);
    }

    /**
     * Built on first use, so the key is read only after SnappyCalls is open.
     */
    public Billing getBilling() {
        if (mBilling == null) {
            mBilling = new Billing(this, new Billing.DefaultConfiguration() {
                @Override
                public String getPublicKey() {
                    String key = SnappyCalls.getBillingKey();
                    return key.isEmpty() ? NO_PUBLIC_KEY : key;
                }
            });
        }
        return mBilling;
    }
}
