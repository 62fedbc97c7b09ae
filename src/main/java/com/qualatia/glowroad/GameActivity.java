/*
 * Concrete game activity that supplies the configuration AbsUnityActivity and DoodleAds ask for:
 * ad unit IDs for banners, interstitials and rewarded video, the Flurry key, the purchase key, the
 * SKU list and feature flags. It also reads the installed version name and code, which the base
 * class uses for the Flurry version tag and to redraw the test bucket when the code changes.
 * onCreate and onStart each run an extra call before the base class's own setup.
 */
package com.qualatia.glowroad;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.game.plugin.protocol;

import utils.gamebox.req.ProtocolBase;

public class GameActivity extends AbsUnityActivity {

    private static final String sAdmobBannerId = "YOUR_ADMOB_BANNER_ID";
    private static final String sAdmobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";

    private static final String sFlurryId = "YOUR_FLURRY_API_KEY";
    private static final String sPurchaseId = "YOUR_LICENSE_PUBLIC_KEY";
    private static final String sUnityRewardVideoId = "YOUR_UNITY_GAME_ID";

    /**
     * Product IDs returned by getSkuId, five in this order.
     */
    private static final String[] sSkuId = {"golds_01", "golds_02", "golds_03", "golds_04", "golds_05"};

    private static final boolean sIsPlatform = true;
    /**
     * True turns on every Flurry call that the base class guards with isFlurry.
     */
    private static final boolean sIsFlurry = true;
    private static final boolean sIsTestTime = false;
    private static final boolean sIsLandScape = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so before the DoodleAds, Flurry and preference setup in the
        // base class.
        protocol.r(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public BannerConfig[] getAdmobBannerConfigs() {
        // A single Admob banner entry of the standard BANNER size.
        return new BannerConfig[] {
                new BannerConfig(AdsType.Admob, sAdmobBannerId, true, BannerSize.BANNER)
        };

    }

    public String[] getAdmobAdsIDArray(){
        return new String[]{
                "YOUR_ADMOB_ADS_ID",
        };
    }

    public String[] getFacebookAdsIDArray(){
        return null;
    }

    @Override
    public boolean isFlurry() {
        return sIsFlurry;
    }

    @Override
    public String getFlurryId() {
        return sFlurryId;
    }

    @Override
    public boolean isPlatform() {
        return sIsPlatform;
    }

    @Override
    public String getPurchaseId() {
        return sPurchaseId;
    }

    @Override
    public String[] getSkuId() {
        return sSkuId;
    }

    @Override
    public boolean isTestTime() {
        return sIsTestTime;
    }

    @Override
    public boolean isLandscape() {
        return sIsLandScape;
    }

    @Override
    public String getVersionName() {
        // Looks up this app's own package by name; on NameNotFoundException the default "1.0.0" is
        // returned.
        String v = "1.0.0";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo("com.qualatia.glowroad", PackageManager.GET_CONFIGURATIONS);
            v = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return v;
    }

    @Override
    public int getVersionCode() {
        // Defaults to 1 if the lookup fails; ChangeVersion compares this code with the stored one,
        // so a new code resets the test bucket.
        int v = 1;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo("com.qualatia.glowroad", PackageManager.GET_CONFIGURATIONS);
            v = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return v;
    }


    @Override
    public DAdsConfig[] getInterstitialConfigs() {
        // Six interstitial units alternating between Facebook and Admob.
        return new DAdsConfig[]{
                new DAdsConfig(AdsType.Facebook, "YOUR_FACEBOOK_INTERSTITIAL_ID_1"),
                new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_ID_1"),
                new DAdsConfig(AdsType.Facebook, "YOUR_FACEBOOK_INTERSTITIAL_ID_2"),
                new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_ID_2"),
                new DAdsConfig(AdsType.Facebook, "YOUR_FACEBOOK_INTERSTITIAL_ID_3"),
                new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_ID"),
        };
    }

    @Override
    public DAdsConfig[] getVideoAdsConfigs() {
        // Three rewarded-video units from Facebook, Admob and Unity Ads, each tagged
        // "rewardedVideo".
        return new DAdsConfig[]{
                new DAdsConfig(AdsType.Facebook, "YOUR_FACEBOOK_REWARDED_ID", "rewardedVideo"),
                new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_REWARDED_ID", "rewardedVideo"),
                new DAdsConfig(AdsType.UnityAds, sUnityRewardVideoId, "rewardedVideo"),
        };
    }

    public boolean IsUnityAndroidConnectSuccess(){
        return true;
    }

    /**
     * Fully qualified name of this class, sent in the notification's unityClass extra by
     * internalSetNotification.
     */
    public String GetActivityName() {
        return "com.qualatia.glowroad.GameActivity"; }

    @Override
    protected void onStart() {
        // Posts its request before super.onStart, so before the base class signals onStart to
        // Unity and starts the Flurry session.
        ProtocolBase.postRequest(this);
        super.onStart();
    }
}
