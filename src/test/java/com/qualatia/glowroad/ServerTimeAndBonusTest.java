/*
 * Checks GameActivity's calls into DDHelper for server time, daily bonus, network state and
 * rating. The server time is the device clock in seconds, and the bonus state lives in the
 * "DDHelperDailyBonus" preferences, so it outlives one activity.
 */
package com.qualatia.glowroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.TimeZone;

/** Server time, daily bonus, network and rating, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class ServerTimeAndBonusTest {
    @Test
    public void serverTimeIsFetchedAndShiftedToLocalTime() {
        GameActivity activity = GameRun.launch().get();
        // featchServerTime returns server seconds plus the time-zone offset at that moment, e.g.
        // server 1000000 with offset +3600 gives 1003600; the 1 s margin covers a clock tick
        // between fetch and check.
        long local = activity.featchServerTime();
        long server = activity.getServerTimeLong();
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - server) <= 1);
        assertEquals(server + TimeZone.getDefault().getOffset(server * 1000) / 1000, local);
        assertEquals(String.valueOf(server), activity.getServerTimeStr());
    }

    @Test
    public void bonusIsTakenOncePerDay() {
        GameActivity activity = GameRun.launch().get();
        // On fresh preferences the last bonus day is Long.MIN_VALUE, neither today nor yesterday,
        // so both values are 0.
        assertEquals(0, activity.getBonusAlreadyGet());
        assertEquals(0, activity.getBonusDayCount());

        // The last day is neither yesterday nor today, so the streak restarts at 1.
        activity.setBonusDay();
        assertEquals(1, activity.getBonusAlreadyGet());
        assertEquals(1, activity.getBonusDayCount());

        // Taking it again the same day finds last equal to today and leaves the count at 1.
        activity.setBonusDay();
        assertEquals(1, activity.getBonusDayCount());
        // A new activity reads the same preferences, so today's bonus stays taken.
        assertEquals(1, GameRun.launch().get().getBonusAlreadyGet());
    }

    @Test
    public void networkFollowsTheConnection() {
        GameActivity activity = GameRun.launch().get();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // DDHelper needs an active network that reports connected; a disconnected one gives false.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(activity.isNetworkAvailable());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(activity.isNetworkAvailable());
    }

    @Test
    public void rateAndOpenNetworkStartTheirScreens() {
        GameActivity activity = GameRun.launch().get();
        activity.rate();
        Intent rating = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rating.getAction());
        // The package name is appended to the market details link.
        assertEquals("market://details?id=com.qualatia.glowroad", rating.getDataString());

        activity.openNetwork();
        // openNetwork starts the wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
