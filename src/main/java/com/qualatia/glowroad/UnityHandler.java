package com.qualatia.glowroad;

import android.util.Log;

import com.doodlemobile.helper.AdsType;
import com.unity3d.player.UnityPlayer;

/**
 * The class is used to send lifecycle messages and purchase, server time and ads callbacks to the Unity project.
 */
public class UnityHandler {
    /**
     * Our Unity Platform GameObj name
     */
    public static String UNITY_GAMEOBJ_NAME = "Platform";
    /**
     * Unity Handle function name
     */
    public static String HANDLE = "Handle";
    /**
     * Unity Purchase function name
     */
    public static String PURCHASE = "PurchaseSuccess";
    /**
     * Unity GetServerTime function name
     */
    public static String GET_SERVER_TIME = "GetServerTime";
    /**
     * Unity onVideoAdsReady function name
     */
    public static String VIDEO_READY = "onVideoAdsReady";
    /**
     * Unity onVideoClosed function name
     */
    public static String VIDEO_CLOSED = "onVideoClosed";
    /**
     * Unity onVideoSkipped function name
     */
    public static String VIDEO_SKIPPED = "onVideoSkipped";

    /**
     * Unity on InterstitialAd Closed function name
     */
    public static String INTERSTITIAL_CLOSED = "onInterstitialAdClosed";

    /**
     * UnityHandler instance
     */
    private static UnityHandler sUnityHandler;

    /**
     * Get the UnityHandler instance
     */
    public static UnityHandler getInstance() {
        // Created lazily on first call; every later call returns that same instance.
        if (sUnityHandler == null) {
            sUnityHandler = new UnityHandler();
        }
        return sUnityHandler;
    }

    public void sendMessage(Message message) {
        // UnitySendMessage finds the GameObject and method by name, so these strings must match
        // the Unity scene exactly. An enum's toString() gives the constant name, e.g. onPause
        // sends "onPause".
        UnityPlayer.UnitySendMessage(UNITY_GAMEOBJ_NAME, HANDLE, message.toString());
    }

    public void onPurchaseSuccess(int resId) {
        // The id goes as decimal text, e.g. 42 becomes "42".
        UnityPlayer.UnitySendMessage(UNITY_GAMEOBJ_NAME, PURCHASE, "" + resId);
    }

    public void onGetServerTime(long time) {
        // The full long value is sent as decimal text, so no digits are lost.
        UnityPlayer.UnitySendMessage(UNITY_GAMEOBJ_NAME, GET_SERVER_TIME, "" + time);
    }

    public void onVideoReady(AdsType adsVideoType) {
        UnityPlayer.UnitySendMessage(UNITY_GAMEOBJ_NAME, VIDEO_READY, adsVideoType.toString());
    }

    public void onVideoClosed(AdsType adsVideoType) {
        UnityPlayer.UnitySendMessage(UNITY_GAMEOBJ_NAME, VIDEO_CLOSED, adsVideoType.toString());
        Log.d("VideoAdsState", "Handle onVideoClosed");
    }

    public void onInterstitialAdClosed() {
        // UnitySendMessage always takes a string argument; this callback carries no data, so an
        // empty string is passed.
        UnityPlayer.UnitySendMessage(UNITY_GAMEOBJ_NAME, INTERSTITIAL_CLOSED, "");
    }

    public void onVideoSkipped(AdsType adsVideoType) {
        UnityPlayer.UnitySendMessage(UNITY_GAMEOBJ_NAME, VIDEO_SKIPPED, adsVideoType.toString());
        Log.d("VideoAdsState", "Handle onVideoAdsSkipped");
    }

    /**
     * Constant names are the strings Unity receives, so renaming one changes the message.
     */
    public enum Message {
        onCreate, onStart, onResume, onPause, onStop, onDestroy
    }

}
