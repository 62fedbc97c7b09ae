/*
 * Stand-in for the ads helper library's server time, daily bonus, network and rating helpers, which
 * no registry serves. The server time comes from DDServerTime; the daily bonus counts local days,
 * (server time + time-zone offset) / 86400, and keeps its state in SharedPreferences.
 */
package com.doodlemobile.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.doodlemobile.helper.time.DDServerTime;
import com.doodlemobile.helper.time.GetServerTimeListener;

import java.util.TimeZone;

public final class DDHelper {
    private static final String BONUS_PREFS = "DDHelperDailyBonus";
    private static final String LAST_BONUS_DAY = "LAST_BONUS_DAY";
    private static final String BONUS_DAY_COUNT = "BONUS_DAY_COUNT";
    private static final long SECONDS_A_DAY = 86400;

    private static SharedPreferences sBonusPrefs;

    public static void initDailyBonus(Context context) {
        sBonusPrefs = context.getSharedPreferences(BONUS_PREFS, Context.MODE_PRIVATE);
    }

    public static void fetchServerTime(boolean forceUpdate, GetServerTimeListener listener) {
        listener.onServerTimeRecived(DDServerTime.fetch());
    }

    /** The device time zone's offset from UTC now, in seconds. */
    public static int getTimeZoneOffsetSecond() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /** 1 when the bonus of today, by the last fetched server time, has been taken, else 0. */
    public static int GetBonusAlreadyGet() {
        long today = localDay(DDServerTime.getServerTime() + getTimeZoneOffsetSecond());
        return lastBonusDay() == today ? 1 : 0;
    }

    /** The streak's length while the last bonus was taken on localTime's day or the day before, else 0. */
    public static int GetBonusDayCount(long localTime) {
        long day = localDay(localTime);
        long last = lastBonusDay();
        return last == day || last == day - 1 ? sBonusPrefs.getInt(BONUS_DAY_COUNT, 0) : 0;
    }

    /** Takes the bonus of localTime's day, growing the streak when the last one was the day before. */
    public static void SetBonusDay(Context context, long localTime) {
        long day = localDay(localTime);
        long last = lastBonusDay();
        int count = sBonusPrefs.getInt(BONUS_DAY_COUNT, 0);
        if (last == day - 1) {
            count++;
        } else if (last != day) {
            count = 1;
        }
        sBonusPrefs.edit().putLong(LAST_BONUS_DAY, day).putInt(BONUS_DAY_COUNT, count).commit();
    }

    private static long localDay(long localTime) {
        return Math.floorDiv(localTime, SECONDS_A_DAY);
    }

    private static long lastBonusDay() {
        return sBonusPrefs.getLong(LAST_BONUS_DAY, Long.MIN_VALUE);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openNetwork(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void rating(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
