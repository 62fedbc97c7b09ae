/*
 * Stand-in for an outside plugin that can't be had here: it only logs its call under tag "protocol".
 */
package com.game.plugin;

import android.app.Activity;
import android.util.Log;

public class protocol {
    public static void r(Activity activity) {
        Log.i("protocol", "r(" + activity.getClass().getSimpleName() + ")");
    }
}
