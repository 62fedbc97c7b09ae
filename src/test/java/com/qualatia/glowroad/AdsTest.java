/*
 * Drives GameActivity's ad commands through the DoodleAds helper and checks, through the messages
 * logged under tag "Unity", which ad callbacks reach the game. DoodleAds counts configured units
 * as loaded from onCreate, closes an interstitial as soon as it is shown and ends a video as soon
 * as it starts. The second test steps Robolectric's main looper by exact amounts, so delayed and
 * pending shows run only when the clock reaches them.
 */
package com.qualatia.glowroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.doodlemobile.helper.AdsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The game's ad commands, and the ad callbacks as Unity hears them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Counted with Collections.frequency so one show can be told from two.
     */
    private static final String CLOSED = "Platform.onInterstitialAdClosed()";

    @Test
    public void launchAnnouncesVideoAndShowsReachUnity() {
        GameActivity activity = GameRun.launch().get();
        // Sent from DoodleAds.onCreate during launch because the video configs are non-empty; the
        // type is the first video config's, expected to be Facebook.
        assertTrue(GameRun.logged("Unity").contains("Platform.onVideoAdsReady(Facebook)"));
        assertTrue(activity.hasInterstitialAdsReady());
        assertTrue(activity.isVideoAdsReady());

        activity.showInterstitial();
        assertTrue(GameRun.logged("Unity").contains(CLOSED));

        activity.showVideoAds();
        assertTrue(GameRun.logged("Unity").contains("Platform.onVideoClosed(Facebook)"));

        // Called straight on the activity as the ads listener; the enum constant's name becomes
        // the message text.
        activity.onVideoAdsSkipped(AdsType.UnityAds);
        assertTrue(GameRun.logged("Unity").contains("Platform.onVideoSkipped(UnityAds)"));
    }

    @Test
    public void delayedAndOnLoadedInterstitialsShowInTimeOrAreDropped() {
        GameActivity activity = GameRun.launch().get();
        activity.showInterstitial(1000);
        // The show is posted 1000 ms ahead, so 999 ms leaves it pending and the next 1 ms runs it.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertFalse(GameRun.logged("Unity").contains(CLOSED));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, Collections.frequency(GameRun.logged("Unity"), CLOSED));

        activity.showInterstitialOnLoaded(500, 3000);
        // cancelPending removes every callback posted with the ON_LOADED token, so idling 5 s runs
        // nothing and the count stays at 1.
        activity.cancelInterstitialOnLoaded();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, Collections.frequency(GameRun.logged("Unity"), CLOSED));

        activity.showInterstitialOnLoaded(3000);
        // With no delay and interstitials ready, the posted runnable shows at once when the looper
        // idles, making two closes.
        ShadowLooper.idleMainLooper();
        assertEquals(2, Collections.frequency(GameRun.logged("Unity"), CLOSED));
    }
}
