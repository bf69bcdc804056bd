/*
 * Stand-in for Firebase Remote Config (firebase-config, not served here; Google's servers can't
 * be reached). Values are the defaults the app sets from its XML resource (a <defaultsMap> of
 * <entry><key/><value/></entry>), overlaid by the published values, which this stand-in reads
 * from the Java system properties "firebase.remoteconfig.<key>". Published values count as
 * fetched and activated: fetch() completes at once and successfully.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String PUBLISHED_VALUE_PROPERTY_PREFIX = "firebase.remoteconfig.";

    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mDefaults = new HashMap<>();
    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();
    private boolean mFetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(mSettings);
    }

    /**
     * Replaces the defaults with the entries of the given XML resource.
     */
    public synchronized void setDefaults(int resourceId) {
        Map<String, String> defaults = new HashMap<>();
        XmlResourceParser parser = FirebaseApp.getApplicationContext().getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Unreadable remote config defaults " + resourceId, e);
        } finally {
            parser.close();
        }
        mDefaults.clear();
        mDefaults.putAll(defaults);
    }

    /**
     * The published value, else the default, else the empty string.
     */
    public synchronized String getString(String key) {
        String published = System.getProperty(PUBLISHED_VALUE_PROPERTY_PREFIX + key);
        if (published != null) {
            return published;
        }
        String value = mDefaults.get(key);
        return value == null ? "" : value;
    }

    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        mFetched = true;
        return Tasks.forResult(null);
    }

    /**
     * Published values are live already; true when a fetch came before, as the real call answers
     * when it has fetched values to activate.
     */
    public synchronized boolean activateFetched() {
        boolean fetched = mFetched;
        mFetched = false;
        return fetched;
    }
}
