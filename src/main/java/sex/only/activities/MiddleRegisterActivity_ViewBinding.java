/*
 * Binds the Next button and the progress overlay of MiddleRegisterActivity's layout into its
 * fields and clears them again. A missing id or wrong view type stops binding with an exception.
 */
package sex.only.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sex.only.R;

public class MiddleRegisterActivity_ViewBinding<T extends MiddleRegisterActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MiddleRegisterActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mNext = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'mNext'", RelativeLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws here instead of clearing fields again. The fields are nulled before
        // `target`, so the guard stays valid.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNext = null;
        target.mProgress = null;

        this.target = null;
    }
}
