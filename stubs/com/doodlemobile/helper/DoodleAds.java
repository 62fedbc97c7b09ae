/*
 * Stand-in for the ads helper library, which no registry serves; ad services are not rebuilt. It
 * loads and shows nothing: the ad units that the listener configures count as loaded from onCreate
 * to onDestroy, an interstitial closes as soon as it is shown and a video ends as soon as it starts,
 * each reported back through the listener. Every call logs under tag "DoodleAds".
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

public final class DoodleAds {
    private static final String TAG = "DoodleAds";
    /** Token of the pending show-on-loaded request, so that it can be dropped alone. */
    private static final Object ON_LOADED = new Object();

    private static DoodleAdsListener sListener;
    private static BannerConfig[] sBanners;
    private static DAdsConfig[] sInterstitials;
    private static DAdsConfig[] sVideos;
    private static Handler sHandler;
    /** Uptime until which an interstitial is shown as soon as it is loaded; 0 when none waits. */
    private static long sShowOnLoadedUntil;

    public static void onCreate(Activity activity, DoodleAdsListener listener) {
        Log.i(TAG, "onCreate");
        sListener = listener;
        sHandler = new Handler(activity.getMainLooper());
        sBanners = listener.getAdmobBannerConfigs();
        sInterstitials = listener.getInterstitialConfigs();
        sVideos = listener.getVideoAdsConfigs();
        if (hasInterstitialAdsReady()) {
            listener.onInterstitialAdLoaded();
            if (SystemClock.uptimeMillis() < sShowOnLoadedUntil) {
                sShowOnLoadedUntil = 0;
                showInterstitial();
            }
        }
        if (isVideoAdsReady()) {
            listener.onVideoAdsReady(sVideos[0].type);
        }
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
        sListener = null;
    }

    public static void showBanner(boolean show) {
        Log.i(TAG, "showBanner(" + show + ")");
        if (sListener == null || sBanners == null) {
            return;
        }
        for (BannerConfig banner : sBanners) {
            Log.i(TAG, (show ? "shows" : "hides") + " banner " + banner.id);
        }
    }

    public static boolean hasInterstitialAdsReady() {
        return sListener != null && sInterstitials != null && sInterstitials.length > 0;
    }

    public static void showInterstitial() {
        Log.i(TAG, "showInterstitial");
        if (hasInterstitialAdsReady()) {
            sListener.onInterstitialAdClosed();
        }
    }

    public static void showInterstitial(long delay) {
        Log.i(TAG, "showInterstitial(" + delay + ")");
        sHandler.postDelayed(DoodleAds::showInterstitial, delay);
    }

    public static void showInterstitialOnLoaded(long timeout) {
        showInterstitialOnLoaded(0, timeout);
    }

    public static void showInterstitialOnLoaded(long delay, long timeout) {
        Log.i(TAG, "showInterstitialOnLoaded(" + delay + ", " + timeout + ")");
        cancelPending();
        sHandler.postAtTime(() -> {
            if (hasInterstitialAdsReady()) {
                showInterstitial();
            } else {
                sShowOnLoadedUntil = SystemClock.uptimeMillis() + timeout;
            }
        }, ON_LOADED, SystemClock.uptimeMillis() + delay);
    }

    public static void cancelInterstitialOnLoaded() {
        Log.i(TAG, "cancelInterstitialOnLoaded");
        cancelPending();
    }

    private static void cancelPending() {
        sHandler.removeCallbacksAndMessages(ON_LOADED);
        sShowOnLoadedUntil = 0;
    }

    public static void showVideoAds() {
        Log.i(TAG, "showVideoAds");
        if (isVideoAdsReady()) {
            AdsType type = sVideos[0].type;
            sListener.onVideoShowStart(type);
            sListener.onVideoAdsClosed(type);
        }
    }

    public static boolean isVideoAdsReady() {
        return sListener != null && sVideos != null && sVideos.length > 0;
    }
}
