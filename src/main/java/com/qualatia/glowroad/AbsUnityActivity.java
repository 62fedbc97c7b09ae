/*
 * Base Unity host activity that ties the Android lifecycle to the DoodleAds ad library, Flurry
 * analytics and a UnityHandler bridge, and offers helpers the game calls for ads, vibration,
 * server time, daily bonus, preferences and local notifications. Each lifecycle callback calls the
 * superclass first and then notifies DoodleAds, Flurry and UnityHandler as each needs; ad-listener
 * callbacks are forwarded to the same handler. onCreate must build the SharedPreferencesHelper
 * before initTest and the other preference-backed methods use it. Subclasses supply configuration
 * through the abstract methods, and SetNotification schedules alarms that MyReceiver turns into
 * notifications.
 */
package com.qualatia.glowroad;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.Time;
import android.view.WindowManager;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DDHelper;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.doodlemobile.helper.time.DDServerTime;
import com.doodlemobile.helper.time.GetServerTimeListener;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsUnityActivity extends UnityPlayerActivityNew implements DoodleAdsListener {
    /**
     * Shared singleton that relays lifecycle events and ad results to the Unity side.
     */
    protected UnityHandler unityHandler = UnityHandler.getInstance();

    /**
     * Created in onCreate over the "GlowRoad" preferences file; every method that reads or writes
     * a key depends on it, so none of them may run before onCreate.
     */
    private SharedPreferencesHelper mSph;
    Vibrator vibrator;

    private final String AB_TEST_KEY = "AB_TEST_KEY";
    private final String AD_FREE_KEY = "AD_FREE_KEY";

    /**
     * Number of test buckets; initTest takes the current second modulo this, so with 2 the bucket
     * is 0 or 1.
     */
    private final int TEST_COUNT = 2;
    private final String TEST_KEY = "TEST_KEY";
    private final String VERSION_KEY = "VERSION_KEY";

    /**
     * Server time shifted by the local time-zone offset, shared by every instance because it is
     * static; it stays -1 until a fetch listener reports a time, and the daily-bonus methods pass
     * whatever value it holds.
     */
    private static long mLocalServerTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity as the DoodleAds listener, so the ad callbacks further down
        // receive its events.
        DoodleAds.onCreate(this, this);
        // Exceptions from Flurry are dropped here and in every other Flurry call, so analytics
        // problems never stop the activity.
        try {
            if (isFlurry())
                FlurryAgent.onStartSession(this, getFlurryId());
        } catch (Exception e) {

        }

        DDHelper.initDailyBonus(this);

        // The listener adds the time-zone offset in seconds to the reported server time and stores
        // the sum for getBonusDayCount and setBonusDay.
        DDHelper.fetchServerTime(true, new GetServerTimeListener() {
            @Override
            public void onServerTimeRecived(long serverTime) {
                mLocalServerTime = serverTime + DDHelper.getTimeZoneOffsetSecond();
            }
        });

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        mSph = new SharedPreferencesHelper(this, "GlowRoad");
        // initTest reads and writes through mSph, so it must follow the line above.
        initTest();

        // Keeps the display on while the activity lives; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();

        unityHandler.sendMessage(UnityHandler.Message.onStart);

        try {
            if (isFlurry()) {
                // Tags the session with version and test bucket, e.g. version name 1.2.0 and
                // bucket 1 give "1.2.0-1".
                FlurryAgent.setVersionName(getVersionName() + "-" + getTestVer());
                new FlurryAgent
                        .Builder()
                        .build(this, getFlurryId());
                FlurryAgent.onStartSession(this);
            }
        } catch (Exception e) {
        }
    }

    protected void onResume() {
        super.onResume();
        DoodleAds.onResume();
        unityHandler.sendMessage(UnityHandler.Message.onResume);
    }

    protected void onPause() {
        super.onPause();
        DoodleAds.onPause();
        unityHandler.sendMessage(UnityHandler.Message.onPause);
    }

    protected void onStop() {
        super.onStop();

        unityHandler.sendMessage(UnityHandler.Message.onStop);
        try {
            if (isFlurry())
                FlurryAgent.onEndSession(this);
        } catch (Exception e) {
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        DoodleAds.onDestroy();

        unityHandler.sendMessage(UnityHandler.Message.onDestroy);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onVideoAdsReady(AdsType adsVideoType) {
        unityHandler.onVideoReady(adsVideoType);
    }

    public void onVideoAdsClosed(AdsType adsVideoType) {
        unityHandler.onVideoClosed(adsVideoType);
    }

    public void onVideoAdsSkipped(AdsType adsVideoType) {
        unityHandler.onVideoSkipped(adsVideoType);
    }

    public void onInterstitialAdLoaded() {
    }

    public void onInterstitialAdClosed() {
        unityHandler.onInterstitialAdClosed();
    }

    public void onVideoShowStart(AdsType adsVideoType) {
    }

    /**
     * Chooses the test bucket stored under TEST_KEY. ChangeVersion first resets the key to -1 on a
     * first run or version change; when the key then reads -1, a new bucket is drawn from the
     * current second, otherwise the earlier bucket is kept. Example: 1700000001234 ms gives second
     * 1700000001, and 1700000001 % 2 = 1.
     */
    public void initTest() {

        int mVersion = ChangeVersion();
        if (mVersion != -1) {
            mSph.putInt(TEST_KEY, mVersion);
        } else {
            long nowTime = System.currentTimeMillis();
            int testValue = (int) ((nowTime / 1000) % TEST_COUNT);
            if (mSph.getInt(TEST_KEY, -1) == -1) {
                mSph.putInt(TEST_KEY, testValue);
            }
        }

    }

    /**
     * On first run this stores the version code and resets TEST_KEY. When the stored version
     * differs from the current one, it stores the current one and resets TEST_KEY so initTest picks
     * a new bucket.
     */
    private int ChangeVersion() {
        // -1 here means no version code has been stored yet.
        int ver = mSph.getInt(VERSION_KEY, -1);
        if (ver == -1) {
            mSph.putInt(VERSION_KEY, getVersionCode());
            mSph.putInt(TEST_KEY, -1);
        } else if (ver != getVersionCode()) {
            mSph.putInt(VERSION_KEY, getVersionCode());
            mSph.putInt(TEST_KEY, -1);
            return -1;
        }
        return -1;
    }

    /**
     * Returns the stored bucket, or 0 if the key was never written; after onCreate's initTest it
     * is 0 or 1.
     */
    public int getTestVer() {
        return mSph.getInt(TEST_KEY, 0);
    }

    /**
     * Draws a 0 or 1 bucket from the parity of the current second, but only once: an existing
     * value is never replaced, so a user keeps the same group across runs.
     */
    public void initABTest() {
        if (mSph.getInt(AB_TEST_KEY, -1) == -1) {
            long nowTime = System.currentTimeMillis();
            int testValue = (int) ((nowTime / 1000) % 2);
            mSph.putInt(AB_TEST_KEY, testValue);
        }
    }

    /**
     * True only for bucket 0; before initABTest has stored a value, the default -1 makes it false.
     */
    public boolean isTestA() {
        return mSph.getInt(AB_TEST_KEY, -1) == 0;
    }

    /**
     * Maps mode to a one-shot pulse length: 0 gives 35 ms, 1 gives 40 ms, 2 gives 90 ms and any
     * other value 200 ms. From Android O on it uses VibrationEffect at default amplitude, before
     * that the millisecond overload; nothing happens without a vibrator.
     */
    public void vibrate(int mode) {
        if (vibrator != null && vibrator.hasVibrator()) {
            if (mode == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(35);
                }
            } else if (mode == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(40);
                }
            } else if (mode == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(90, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(90);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
            }
        }
    }

    /**
     * Vibrates for ms milliseconds through the millisecond overload on every API level, skipping
     * devices without a vibrator.
     */
    public void vibrateWithTime(int ms) {
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(ms);
        }
    }

    /**
     * Server time from DDServerTime as a decimal string, for callers that take values as text.
     */
    public String getServerTimeStr() {
        return String.valueOf(DDServerTime.getServerTime());
    }

    public long getServerTimeLong() {
        return DDServerTime.getServerTime();
    }

    /**
     * Starts a new fetch and returns what mLocalServerTime holds at return time; the listener
     * writes the offset-adjusted time into the field when it runs, so the value returned may come
     * from an earlier fetch or be -1.
     */
    public long featchServerTime() {
        DDHelper.fetchServerTime(true, new GetServerTimeListener() {
            @Override
            public void onServerTimeRecived(long serverTime) {
                mLocalServerTime = serverTime + DDHelper.getTimeZoneOffsetSecond();
            }
        });
        return mLocalServerTime;
    }

    public int getBonusAlreadyGet() {
        return DDHelper.GetBonusAlreadyGet();
    }

    public int getBonusDayCount() {
        // Passes the offset-adjusted server time, which is still -1 if no fetch has reported yet.
        return DDHelper.GetBonusDayCount(mLocalServerTime);
    }

    public void setBonusDay() {
        DDHelper.SetBonusDay(this, mLocalServerTime);
    }

    public boolean isNetworkAvailable() {
        return DDHelper.isNetworkAvailable(this);
    }

    public void openNetwork() {
        DDHelper.openNetwork(this);
    }

    /**
     * Logs an event with a single key/value parameter, only when the subclass enables Flurry.
     */
    public void flurryLogEventMap(String eventName, String paramKey, String value) {
        try {
            if (isFlurry()) {
                Map<String, String> flurryParam = new HashMap<String, String>();
                flurryParam.put(paramKey, value);
                FlurryAgent.logEvent(eventName, flurryParam);
            }
        } catch (Exception e) {
        }
    }

    public void logEvent(String key, Map<String, String> paramKey) {
        try {
            if (isFlurry())
                FlurryAgent.logEvent(key, paramKey);
        } catch (Exception e) {
        }
    }

    protected boolean isAdFree;

    /**
     * Reads the stored flag, 1 meaning ad-free; a missing key reads as 0 and any exception as
     * false. It does not consult the isAdFree field.
     */
    public boolean getAdFree() {
        try {
            if (mSph.getInt(AD_FREE_KEY, 0) == 1)
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Persists the flag as 1 or 0 and then mirrors it in isAdFree.
     */
    public void setAdFree(boolean flag) {
        try {
            mSph.putInt(AD_FREE_KEY, flag ? 1 : 0);
            isAdFree = flag;
        } catch (Exception e) {
        }
    }

    /**
     * Returns the external storage root when its state is mounted, otherwise the download cache
     * directory, as a path string.
     */
    public String getStorageRoot() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        } else {
            sdDir = Environment.getDownloadCacheDirectory();
        }
        return sdDir.toString();
    }

    public void rate() {
        DDHelper.rating(this);
    }

    /**
     * Subclasses supply the values below; isFlurry gates every Flurry call in this class, and
     * getVersionCode and getVersionName feed the test-bucket reset and the Flurry version tag.
     */
    public abstract boolean isPlatform();

    private boolean isUnityAndroidConnectSuccess() {
        return true;
    }

    public abstract String getPurchaseId();

    public abstract String[] getSkuId();

    public abstract boolean isFlurry();

    public abstract String getFlurryId();

    public abstract boolean isTestTime();

    public abstract boolean isLandscape();

    public abstract int getVersionCode();

    public abstract String getVersionName();

    /**
     * The ad methods from here down only forward to DoodleAds with their arguments unchanged.
     */
    public void showBanner(boolean threshold) {
        DoodleAds.showBanner(threshold);
    }

    public void showInterstitial() {
        DoodleAds.showInterstitial();
    }

    public boolean hasInterstitialAdsReady() {
        return DoodleAds.hasInterstitialAdsReady();
    }

    public void showInterstitial(long delay) {
        DoodleAds.showInterstitial(delay);
    }

    public void showInterstitialOnLoaded(long timeout) {
        DoodleAds.showInterstitialOnLoaded(timeout);
    }

    public void showInterstitialOnLoaded(long delay, long timeout) {
        DoodleAds.showInterstitialOnLoaded(delay, timeout);
    }

    public void cancelInterstitialOnLoaded() {
        DoodleAds.cancelInterstitialOnLoaded();
    }

    public void showVideoAds() {
        DoodleAds.showVideoAds();
    }

    public boolean isVideoAdsReady() {
        return DoodleAds.isVideoAdsReady();
    }

    /**
     * Returns null here; subclasses override it to name the class sent in the notification's
     * unityClass extra.
     */
    public String GetActivityName()
    {
        return null;
    }

    /**
     * Rebuilds a PendingIntent with the same receiver, action and request code id that
     * SetNotification used, which is what AlarmManager matches on, so the alarm for that id is
     * removed; extras take no part in that match.
     */
    public void internalCancelNotification(int id)
    {
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent it = new Intent(activity, MyReceiver.class).setAction(MyReceiver.class.getName());
        PendingIntent pi = PendingIntent.getBroadcast(activity, id, it, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pi);
    }

    /**
     * Schedules notification id with the name from GetActivityName and the fixed type "type";
     * delay only matters for ids 7 and 8.
     */
    public void internalSetNotification(int id, long delay, String title, String message)
    {
        SetNotification(id, GetActivityName(), delay, title, message,"type");
    }

    /**
     * Builds a broadcast to MyReceiver carrying title, message, id, unityClass and type, then sets
     * an alarm whose time depends on id. The id doubles as the PendingIntent request code, so a
     * later call with the same id updates and replaces that id's alarm.
     */
    public void SetNotification(int id, String unityClass, long delay, String title, String message, String type)
    {
        // Takes the activity from UnityPlayer.currentActivity rather than this instance.
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent it = new Intent(activity, MyReceiver.class).setAction(MyReceiver.class.getName());
        it.putExtra("title", title);
        it.putExtra("message", message);
        it.putExtra("id", id);
        it.putExtra("unityClass", unityClass);
        it.putExtra("Type", type);

        Time t = new Time();
        t.setToNow();
        int nowHour = t.hour;
        int nowMin = t.minute;
        int nowSec = t.second;

        // Aim at 20:00 today, or 20:00 tomorrow once it is 19:00 or later, less a random offset up to an hour
        int standardTime = nowHour >= 19 ? (20 + 24) * 3600 : 20 * 3600;
        int randomOffsetSec = (int) (Math.random() * 3600);

        // Example at 14:30:00 with a 600 s offset: 72000 - (52200 + 600) = 19200 s, about 5 h 20
        // min, so the alarm falls at 19:50. At 19:10:00 with no offset: 158400 - 69000 = 89400 s,
        // which is 20:00 the next day. The result is always positive, since before 19:00 the
        // subtracted sum stays below 72000.
        long secondsToTarget = standardTime - (nowHour * 3600 + nowMin * 60 + nowSec + randomOffsetSec);
        long delayTime = secondsToTarget * 1000;

        // Turns the relative delay into the absolute wall-clock time that RTC_WAKEUP expects.
        delayTime += System.currentTimeMillis();

        // Ids 1 to 5 fire once at the computed time plus 0, 1, 2, 3 or 6 days.
        if (id == 1) {
            am.set(AlarmManager.RTC_WAKEUP, delayTime, PendingIntent.getBroadcast(activity, id, it, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (id == 2) {
            delayTime += AlarmManager.INTERVAL_DAY;
            am.set(AlarmManager.RTC_WAKEUP, delayTime, PendingIntent.getBroadcast(activity, id, it, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (id == 3) {
            delayTime += 2 * AlarmManager.INTERVAL_DAY;
            am.set(AlarmManager.RTC_WAKEUP, delayTime, PendingIntent.getBroadcast(activity, id, it, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (id == 4) {
            delayTime += 3 * AlarmManager.INTERVAL_DAY;
            am.set(AlarmManager.RTC_WAKEUP, delayTime, PendingIntent.getBroadcast(activity, id, it, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (id == 5) {
            delayTime += 6 * AlarmManager.INTERVAL_DAY;
            am.set(AlarmManager.RTC_WAKEUP, delayTime, PendingIntent.getBroadcast(activity, id, it, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (id == 6) {
            // Id 6 first fires 13 days out, then repeats every 7 days until cancelled.
            delayTime += 13 * AlarmManager.INTERVAL_DAY;
            am.setRepeating(AlarmManager.RTC_WAKEUP, delayTime, 7 * AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(activity, id, it, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (id == 7) {
            // Ids 7 and 8 ignore the evening target and fire delay seconds from now, e.g. delay
            // 3600 fires in an hour. Any other id sets no alarm.
            delayTime = System.currentTimeMillis() + 1000 * delay;
            am.set(AlarmManager.RTC_WAKEUP, delayTime, PendingIntent.getBroadcast(activity, id, it, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (id == 8) {
            delayTime = System.currentTimeMillis() + 1000 * delay;
            am.set(AlarmManager.RTC_WAKEUP, delayTime, PendingIntent.getBroadcast(activity, id, it, PendingIntent.FLAG_UPDATE_CURRENT));
        }

    }
}
