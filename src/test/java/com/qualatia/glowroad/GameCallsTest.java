/*
 * Checks GameActivity calls that keep state in SharedPreferences, drive the vibrator, log
 * analytics, or report storage and version. Each launch builds a new activity, but the preference
 * files outlive it within a test, so a later launch reads what an earlier one wrote.
 */
package com.qualatia.glowroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Collections;

/** The calls the game makes that run on the first commit's code alone. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * The "GlowRoad" file, where the tests expect VERSION_KEY, TEST_KEY and AB_TEST_KEY.
     */
    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GlowRoad", Context.MODE_PRIVATE);
    }

    @Test
    public void testBucketIsKeptUntilTheVersionChanges() {
        int bucket = GameRun.launch().get().getTestVer();
        assertTrue(bucket == 0 || bucket == 1);
        // A second launch must return the same bucket, so the pick is stored rather than drawn
        // again.
        assertEquals(bucket, GameRun.launch().get().getTestVer());

        // A stored version of 99 differs from the app's, and bucket 5 is out of range; the test
        // expects a fresh 0 or 1 pick and VERSION_KEY rewritten to 1, the app's version code.
        stored().edit().putInt("VERSION_KEY", 99).putInt("TEST_KEY", 5).commit();
        int picked = GameRun.launch().get().getTestVer();
        assertTrue(picked == 0 || picked == 1);
        assertEquals(1, stored().getInt("VERSION_KEY", -1));
        assertEquals(picked, GameRun.launch().get().getTestVer());
    }

    @Test
    public void abTestIsFalseUntilInitialisedThenFollowsTheBucket() {
        GameActivity activity = GameRun.launch().get();
        // Before initABTest, isTestA is false whatever is stored.
        assertFalse(activity.isTestA());
        activity.initABTest();
        // After initialising, isTestA is true exactly when the stored AB_TEST_KEY is 0.
        assertEquals(stored().getInt("AB_TEST_KEY", -1) == 0, activity.isTestA());
    }

    @Test
    public void vibrationLengthsFollowTheMode() {
        GameActivity activity = GameRun.launch().get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Each mode is paired with its expected length, e.g. mode 2 gives 90 ms and mode 7 gives
        // 200 ms; the shadow reports the last vibration's duration.
        int[] modes = {0, 1, 2, 7};
        long[] lengths = {35, 40, 90, 200};
        for (int i = 0; i < modes.length; i++) {
            activity.vibrate(modes[i]);
            assertEquals(lengths[i], shadowOf(vibrator).getMilliseconds());
        }
        activity.vibrateWithTime(123);
        assertEquals(123, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void analyticsReachFlurry() {
        GameActivity activity = GameRun.launch().get();
        // The key and value become a one-entry map, which prints as {score=10}.
        activity.flurryLogEventMap("level_end", "score", "10");
        activity.logEvent("shop", Collections.singletonMap("item", "golds_01"));
        assertTrue(GameRun.logged("Flurry").contains("logEvent(level_end, {score=10})"));
        assertTrue(GameRun.logged("Flurry").contains("logEvent(shop, {item=golds_01})"));
    }

    @Test
    public void adFreeFlagOutlivesTheActivity() {
        // Set on one activity and read from a new one, so the flag must be stored outside the
        // instance.
        GameRun.launch().get().setAdFree(true);
        GameActivity activity = GameRun.launch().get();
        assertTrue(activity.getAdFree());
        activity.setAdFree(false);
        assertFalse(activity.getAdFree());
    }

    @Test
    public void storageRootFollowsTheMountState() {
        GameActivity activity = GameRun.launch().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage gives the external storage directory; unmounted storage gives the
        // download cache directory.
        assertEquals(Environment.getExternalStorageDirectory().toString(), activity.getStorageRoot());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(Environment.getDownloadCacheDirectory().toString(), activity.getStorageRoot());
    }

    @Test
    public void purchaseAndServerTimeReachUnity() {
        // Called on the UnityHandler singleton without launching; the long reaches Unity
        // unchanged, millisecond digits included.
        UnityHandler.getInstance().onPurchaseSuccess(42);
        UnityHandler.getInstance().onGetServerTime(1700000000123L);
        assertTrue(GameRun.logged("Unity").contains("Platform.PurchaseSuccess(42)"));
        assertTrue(GameRun.logged("Unity").contains("Platform.GetServerTime(1700000000123)"));
    }

    @Test
    public void versionComesFromTheManifest() {
        GameActivity activity = GameRun.launch().get();
        // LaunchTest's Flurry version name also starts with this "1.0.0".
        assertEquals("1.0.0", activity.getVersionName());
        assertEquals(1, activity.getVersionCode());
    }

    @Test
    public void preferencesHelperKeepsValuesInItsNamedFile() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, "Saves");
        helper.putValue("name", "glow");
        helper.putInt("level", 3);
        helper.putLong("best", 1L << 40);
        // A second helper with the same name reads the same file; 1L << 40 lies beyond int range,
        // so the long must be kept whole.
        SharedPreferencesHelper reread = new SharedPreferencesHelper(context, "Saves");
        assertEquals("glow", reread.getValue("name", null));
        assertEquals(3, reread.getInt("level", 0));
        assertEquals(1L << 40, reread.getLong("best", 0));
        // A different name is a separate file, so the default 0 comes back.
        assertEquals(0, new SharedPreferencesHelper(context, "Other").getInt("level", 0));
    }
}
