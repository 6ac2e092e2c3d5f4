// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase.analytics): one instance
// per app; logEvent writes the event to the log instead of sending it anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Any name and parameters pass unchecked here; the Firebase SDK drops events that break its
     * naming and size rules.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("logEvent: ").append(name);
        if (params != null) {
            text.append(" {");
            boolean first = true;
            for (String key : params.keySet()) {
                if (!first) {
                    text.append(", ");
                }
                text.append(key).append('=').append(params.get(key));
                first = false;
            }
            text.append('}');
        }
        Log.i(TAG, text.toString());
    }
}
