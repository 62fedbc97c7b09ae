/*
 * Runs GameActivity through create, start, resume, pause, stop and destroy, and checks what each
 * step forwards to Unity, Flurry and the ads helper, printing the log as it goes.
 */
package com.qualatia.glowroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The start: GameActivity through its whole lifecycle, with the log printed. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void lifecycleReachesUnityFlurryAndAds() {
        // Copies every log line to standard output as well as keeping it.
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> controller = GameRun.launch();
        GameActivity activity = controller.get();
        int flags = activity.getWindow().getAttributes().flags;
        // The screen must stay on while the game runs.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Read before destroy, for the Flurry version name expected below.
        int bucket = activity.getTestVer();

        controller.pause().stop().destroy();

        // Keeps only the Handle messages so their order can be compared exactly; player pause,
        // resume and quit messages interleave with them.
        List<String> handled = GameRun.logged("Unity").stream()
                .filter(message -> message.startsWith("Platform.Handle"))
                .collect(Collectors.toList());
        // No Handle message is expected for onCreate; the rest must follow the lifecycle order.
        assertEquals(Arrays.asList("Platform.Handle(onStart)", "Platform.Handle(onResume)",
                "Platform.Handle(onPause)", "Platform.Handle(onStop)", "Platform.Handle(onDestroy)"), handled);
        assertTrue(GameRun.logged("Unity").containsAll(Arrays.asList("player resume", "player pause", "player quit")));
        // The version name carries the bucket, e.g. bucket 1 gives "1.0.0-1".
        assertTrue(GameRun.logged("Flurry").contains("setVersionName(1.0.0-" + bucket + ")"));
        assertTrue(GameRun.logged("DoodleAds").containsAll(Arrays.asList("onCreate", "onResume", "onPause", "onDestroy")));
        flags = activity.getWindow().getAttributes().flags;
        // By the end of pause, stop and destroy, the keep-screen-on flag must be cleared.
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
