/*
 * Stand-in for Firebase Cloud Messaging's topic calls (firebase-messaging, not served here;
 * Google's servers can't be reached): the topics this device subscribes to are kept in memory.
 */
package com.google.firebase.messaging;

import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> mTopics = new TreeSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        mTopics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        mTopics.remove(topic);
    }

    /**
     * The topics subscribed to now, for the host to read.
     */
    public synchronized Set<String> getSubscribedTopics() {
        return new TreeSet<>(mTopics);
    }
}
