/*
 * Watches the soft keyboard through global layouts of an activity's root view. The static map
 * holds at most one detector per listener. addKeyboardToggleListener first detaches any earlier
 * detector for the same listener, then builds a new one that registers itself with the root view's
 * ViewTreeObserver. Each layout compares the root view's height with the window's visible frame. A
 * detector stays attached until it is removed, and removeAllKeyboardToggleListeners detaches every
 * one.
 */
package sex.only;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells listeners when the soft keyboard opens or closes. The keyboard is taken as shown when the
 * visible part of the activity's window is shorter than its content view by more than
 * KEYBOARD_MIN_HEIGHT_DP.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * In pixels this is 100 times the screen density, for example 200 px at density 2. The
     * threshold is large enough that the status bar alone never counts as a keyboard.
     */
    private static final float KEYBOARD_MIN_HEIGHT_DP = 100;
    private static final Map<SoftKeyboardToggleListener, KeyboardUtils> sListeners = new HashMap<>();

    private final View mRootView;
    private final float mMinHeightPx;
    private SoftKeyboardToggleListener mCallback;
    /**
     * Null until the first report, so the first layout always reports.
     */
    private Boolean mWasVisible;

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        mCallback = listener;
        mRootView = activity.findViewById(android.R.id.content).getRootView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        mMinHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, KEYBOARD_MIN_HEIGHT_DP, metrics);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        // Example: a root height of 1920 and a visible frame of 1100 give 820, which is over 200,
        // so the keyboard counts as shown.
        boolean isVisible = mRootView.getHeight() - visible.height() > mMinHeightPx;
        // Only changes are reported, the first layout included.
        if (mCallback != null && (mWasVisible == null || isVisible != mWasVisible)) {
            mWasVisible = isVisible;
            mCallback.onToggleSoftKeyboard(isVisible);
        }
    }

    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        // Adding the same listener again replaces its old detector, so it is never called twice
        // per change.
        removeKeyboardToggleListener(listener);
        sListeners.put(listener, new KeyboardUtils(activity, listener));
    }

    public static void removeAllKeyboardToggleListeners() {
        for (KeyboardUtils utils : sListeners.values()) {
            utils.detach();
        }
        sListeners.clear();
    }

    private static void removeKeyboardToggleListener(SoftKeyboardToggleListener listener) {
        KeyboardUtils utils = sListeners.remove(listener);
        if (utils != null) {
            utils.detach();
        }
    }

    private void detach() {
        // The callback is cleared as well, so onGlobalLayout reports nothing even if it runs after
        // detaching.
        mCallback = null;
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
