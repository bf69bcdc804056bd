/*
 * Stand-in for Google Play services' Tasks (play-services-tasks, not served here): makes a task
 * that has already completed with a result.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public Task<TResult> addOnCompleteListener(final Activity activity, final OnCompleteListener<TResult> listener) {
                final Task<TResult> task = this;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the call once the activity is finishing; Play services instead
                        // drops listeners when the activity stops.
                        if (!activity.isFinishing()) {
                            listener.onComplete(task);
                        }
                    }
                });
                return this;
            }
        };
    }
}
