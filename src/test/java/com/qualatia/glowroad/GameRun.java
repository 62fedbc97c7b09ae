package com.qualatia.glowroad;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches GameActivity as Android does, and reads back what the stand-ins logged. */
final class GameRun {
    static ActivityController<GameActivity> launch() {
        return Robolectric.buildActivity(GameActivity.class).create().start().resume();
    }

    /** The messages under a log tag, e.g. "Platform.Handle(onStart)" under "Unity". */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
