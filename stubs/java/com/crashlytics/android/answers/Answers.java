/*
 * Stand-in for Fabric Answers (not served here; Fabric's registry can't be reached): keeps the
 * events logged in memory, in order, and sends nothing.
 */
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    private final List<AnswersEvent> mEvents = new ArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLogin(LoginEvent event) {
        record(event);
    }

    public void logSignUp(SignUpEvent event) {
        record(event);
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    private synchronized void record(AnswersEvent event) {
        mEvents.add(event);
    }
}
