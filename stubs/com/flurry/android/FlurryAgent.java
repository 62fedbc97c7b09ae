/*
 * Stand-in for the Flurry analytics service, which can't be reached here. Each call logs what it
 * got under tag "Flurry"; nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "Flurry";

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession(" + apiKey + ")");
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "onStartSession()");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession()");
    }

    public static void setVersionName(String versionName) {
        Log.i(TAG, "setVersionName(" + versionName + ")");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent(" + eventId + ", " + parameters + ")");
    }

    public static class Builder {
        public void build(Context context, String apiKey) {
            Log.i(TAG, "build(" + apiKey + ")");
        }
    }
}
