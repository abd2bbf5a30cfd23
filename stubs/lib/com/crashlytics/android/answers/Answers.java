// Stand-in for Answers (com.crashlytics.android.answers, not served): getInstance() and
// logCustom(CustomEvent). A plain stand-in: it writes the event name to the device log and records
// nothing remote.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", "event: " + event.getEventName());
    }
}
