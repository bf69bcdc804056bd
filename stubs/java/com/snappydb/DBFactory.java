/*
 * Stand-in for SnappyDB's DBFactory (SnappyDB is served only with Android-only native code):
 * opens the app's key-value store, the file "snappydb" in the app's files folder.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {

    public static DB open(Context context) throws SnappydbException {
        return DB.open(new File(context.getFilesDir(), "snappydb"));
    }
}
