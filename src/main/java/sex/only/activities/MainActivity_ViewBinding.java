/*
 * Binds views from a MainActivity layout into the activity's fields and later clears them. The
 * constructor looks up each view by id in `source`, checks its class and assigns it to the
 * matching field on `target`. `unbind` sets every one of those fields back to null and drops
 * `target`. This means the binding must be built on the UI thread after the layout exists, and
 * unbound only once.
 */
package sex.only.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sex.only.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    /**
     * Non-null from construction until `unbind`. A null value here is the signal that the bindings
     * were already cleared.
     */
    protected T target;

    /**
     * `source` must already hold all nineteen ids. Any single missing view or wrong type stops the
     * whole binding with an exception before the remaining fields are set.
     */
    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field text is used only in the exception message when the `bar_layout` view
        // is missing or is not a FrameLayout. The lookup itself depends on the id and the class
        // argument.
        target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'mBarLayout'", FrameLayout.class);
        target.mBarShadow = Utils.findRequiredViewAsType(source, R.id.bar_shadow, "field 'mBarShadow'", LinearLayout.class);
        target.mSelection1 = Utils.findRequiredViewAsType(source, R.id.selection1_layout, "field 'mSelection1'", RelativeLayout.class);
        target.mSelection2 = Utils.findRequiredViewAsType(source, R.id.selection2_layout, "field 'mSelection2'", RelativeLayout.class);
        target.mSelection3 = Utils.findRequiredViewAsType(source, R.id.selection3_layout, "field 'mSelection3'", RelativeLayout.class);
        target.mSelection4 = Utils.findRequiredViewAsType(source, R.id.selection4_layout, "field 'mSelection4'", RelativeLayout.class);
        target.mSelection5 = Utils.findRequiredViewAsType(source, R.id.selection5_layout, "field 'mSelection5'", RelativeLayout.class);
        target.mOfflineLayout = Utils.findRequiredViewAsType(source, R.id.offline_layout, "field 'mOfflineLayout'", FrameLayout.class);
        target.mOfflineText = Utils.findRequiredViewAsType(source, R.id.offline_status_text, "field 'mOfflineText'", TextView.class);
        target.mOfflineProgress = Utils.findRequiredViewAsType(source, R.id.offline_progress, "field 'mOfflineProgress'", ProgressBar.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RelativeLayout.class);
        target.mProfileNotification = Utils.findRequiredViewAsType(source, R.id.profile_notification, "field 'mProfileNotification'", RelativeLayout.class);
        target.mMessageNotification = Utils.findRequiredViewAsType(source, R.id.message_notification, "field 'mMessageNotification'", RelativeLayout.class);
        target.mSettingsNotification = Utils.findRequiredViewAsType(source, R.id.settings_notification, "field 'mSettingsNotification'", RelativeLayout.class);
        target.mProfileNotificationText = Utils.findRequiredViewAsType(source, R.id.profile_notification_text, "field 'mProfileNotificationText'", TextView.class);
        target.mSettingsNotificationText = Utils.findRequiredViewAsType(source, R.id.settings_notification_text, "field 'mSettingsNotificationText'", TextView.class);
        target.mMessageNotificationText = Utils.findRequiredViewAsType(source, R.id.message_notification_text, "field 'mMessageNotificationText'", TextView.class);
        target.mBarTransparentLayout = Utils.findRequiredViewAsType(source, R.id.bar_transparent_layout, "field 'mBarTransparentLayout'", LinearLayout.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", CoordinatorLayout.class);
    }

    /**
     * Releases the view references so the activity no longer holds views after the owner calls
     * this at teardown.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here instead of writing nulls into an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBarLayout = null;
        target.mBarShadow = null;
        target.mSelection1 = null;
        target.mSelection2 = null;
        target.mSelection3 = null;
        target.mSelection4 = null;
        target.mSelection5 = null;
        target.mOfflineLayout = null;
        target.mOfflineText = null;
        target.mOfflineProgress = null;
        target.mProgress = null;
        target.mProfileNotification = null;
        target.mMessageNotification = null;
        target.mSettingsNotification = null;
        target.mProfileNotificationText = null;
        target.mSettingsNotificationText = null;
        target.mMessageNotificationText = null;
        target.mBarTransparentLayout = null;
        target.mLayout = null;

        // Clearing `target` last ensures every field above was nulled before the guard can trip on
        // a later call.
        this.target = null;
    }
}
