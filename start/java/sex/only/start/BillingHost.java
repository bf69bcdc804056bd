package sex.only.start;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for billing: binds Google Play's billing service stand-in for the intent Checkout uses. */
public class BillingHost {
    public static void bind(Application app) {
        bind(app, new InAppBillingService());
    }

    public static void bind(Application app, InAppBillingService service) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                service);
    }
}
