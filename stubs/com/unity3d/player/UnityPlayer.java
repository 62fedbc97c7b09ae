/*
 * Stand-in for the Unity engine's player view, which is not rebuilt here. It renders nothing: it
 * keeps the hosting activity in currentActivity and logs, under tag "Unity", each message sent to
 * the game and each lifecycle call handed to the player.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /** Logs the message as gameObject.method(text), e.g. Platform.Handle(onStart). */
    public static void UnitySendMessage(String gameObject, String method, String text) {
        Log.i(TAG, gameObject + "." + method + "(" + text + ")");
    }

    public void pause() {
        Log.i(TAG, "player pause");
    }

    public void resume() {
        Log.i(TAG, "player resume");
    }

    public void quit() {
        Log.i(TAG, "player quit");
    }
}
