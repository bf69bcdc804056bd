/*
 * Stand-in for Google Play services' Task (play-services-tasks, not served here): the result of
 * an asynchronous call. The stand-ins only hand out tasks that are already complete (Tasks).
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /**
     * Calls the listener on the main thread once the task is complete, unless the activity is
     * finishing by then.
     */
    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
