/*
 * Stand-in for Fabric's Crashlytics (not served here; Fabric's registry can't be reached): keeps
 * the user, the log lines and the exceptions reported in memory and sends nothing.
 */
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {

    private static String sUserIdentifier;
    private static String sUserName;
    private static final List<String> LOG = new ArrayList<>();
    private static final List<Throwable> EXCEPTIONS = new ArrayList<>();

    public static synchronized void setUserIdentifier(String identifier) {
        sUserIdentifier = identifier;
    }

    public static synchronized void setUserName(String name) {
        sUserName = name;
    }

    public static synchronized void log(String message) {
        LOG.add(message);
    }

    public static synchronized void logException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
    }

    public static synchronized List<String> getLog() {
        return new ArrayList<>(LOG);
    }
}
