/*
 * Part of the stand-in for the ads helper library, which no registry serves: what the helper asks
 * of the app, and the callbacks it makes.
 */
package com.doodlemobile.helper;

import android.app.Activity;

public interface DoodleAdsListener {
    Activity getActivity();

    BannerConfig[] getAdmobBannerConfigs();

    DAdsConfig[] getInterstitialConfigs();

    DAdsConfig[] getVideoAdsConfigs();

    void onVideoAdsReady(AdsType adsVideoType);

    void onVideoAdsClosed(AdsType adsVideoType);

    void onVideoAdsSkipped(AdsType adsVideoType);

    void onInterstitialAdLoaded();

    void onInterstitialAdClosed();

    void onVideoShowStart(AdsType adsVideoType);
}
