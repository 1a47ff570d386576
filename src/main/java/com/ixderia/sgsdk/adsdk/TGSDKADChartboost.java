/*
 * Adapts the Chartboost SDK to the TGSDK ad interface. It uses one rewarded video slot and one
 * interstitial slot, both at the default location, and the interstitial slot serves the video, CP
 * and pop ad types. preload starts Chartboost once and registers this object as its delegate, so
 * Chartboost's callbacks come back into the methods below. Those callbacks send load results to
 * the preload listener, fetch failures and completions to the monitor listener, and display, click
 * and close events to the ad listener. show records the scene and resets the reward flag before
 * displaying, so later callbacks report against that scene. Activity lifecycle and back presses
 * are passed straight to Chartboost.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

public class TGSDKADChartboost extends TGSDKADChartboostVersion {
    /*
    * 一些基本的成员变量
     */
    private ITGADListener listener = null;
    /**
     * Replaced on every preload call, so cache callbacks go to the most recent caller's listener.
     */
    private ITGPreloadListener preloadListener = null;
    private ITGADMonitorListener monitorListener = null;
    /**
     * True only between didCompleteRewardedVideo and the next didDismissRewardedVideo or show
     * call; it decides whether a close reports a reward.
     */
    private  boolean couldReward = false;
    /**
     * Set before the startup calls run, so startup is attempted once per instance even if a later
     * step in it fails.
     */
    private  boolean hasInited = false;
    /**
     * Scene of the latest show call; every display, click and close callback reports this value,
     * so a second show before the first ad closes changes the scene reported for the first.
     */
    private  String showScene = "";

    /*
    * 判断必须的配置是否都有相应的参数
    * 判断sdk接口是否都符合
    */
    @Override
    public boolean checkParams(TGSDKAD sdkAD) {
        // Both keys must be configured and the impression activity declared; because of
        // short-circuiting, checkADSDK runs only when both keys pass.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "ChartboostAppId") && TGSDKADSDKFactory.checkADSDKParams(name(), "ChartboostAppSignature")
            && checkADSDK(sdkAD);
    }

    /*
    * 判断sdk配置是否正确
     */
    @Override
    public boolean checkADSDK(TGSDKAD sdkAD) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.chartboost.sdk.CBImpressionActivity");
    }

    /**
     * 首次调用时初始化 Chartboost,然后按广告类型预加载
     */
    @Override
    public void preload(final Activity activity, TGSDKAD sdkAD, TGSDKADConfig config, ITGPreloadListener preloadListener) {
        this.preloadListener = preloadListener;
        if(!hasInited){
            hasInited = true;
            // Data collection changes only when a consent value is present: "no" in any letter
            // case restricts it, any other non-empty value lifts the restriction, and an empty
            // value leaves Chartboost's default untouched.
            String gdprConsent = TGSDK.getUserGDPRConsentStatus();
            if(!TextUtils.isEmpty(gdprConsent)){
                Chartboost.restrictDataCollection(activity, "no".equalsIgnoreCase(gdprConsent));
            }
            // Startup order is: start with the credentials, register this object as the delegate
            // so callbacks arrive, enable auto caching, then pass onCreate and onStart for the
            // given activity.
            Chartboost.startWithAppId(activity, sdkAD.getFromSGPROMO("ChartboostAppId"), sdkAD.getFromSGPROMO("ChartboostAppSignature"));
            Chartboost.setDelegate(this);
            Chartboost.setAutoCacheAds(true);
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
        }

        // A cache is requested only when none is ready, so repeated preloads do not send duplicate
        // requests; types other than these four are ignored here.
        switch (config.type){
            case TGAdType3rdAward:
                if(!Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT)){
                    Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
                }
                break;
            case TGAdType3rdVideo:case TGAdType3rdCP: case TGAdType3rdPop:
                if(!Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)){
                    Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
                }
                break;
        }
    }

    @Override
    public void reloadAd(Activity activity,TGSDKAD sdkAD) {
        // Refreshes both slots whatever types are configured, again skipping any slot that already
        // holds an ad.
        if(!Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)){
            Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
        }
        if(!Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT)){
            Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
        }
    }

    /**
     * 检查该类型的广告是否已加载,可以打开
     *
     * @param config
     * @return boolean 是否可以正常打开广告
     */
    @Override
    public boolean couldShow(TGSDKADConfig config) {
        // CP, pop and video share the one interstitial slot, so a single ready interstitial makes
        // all three showable at once.
        switch (config.type){
            case TGAdType3rdAward:
                return Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT);
            case TGAdType3rdVideo:case TGAdType3rdCP: case TGAdType3rdPop:
                return Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT);
            default:
                TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
                return false;
        }
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        if (listener != null) {
            monitorListener = listener;
        }
    }

    /**
     * 打开广告
     */
    @Override
    public void show(Activity activity, TGSDKAD sdkAD, TGSDKADConfig config) {
        // Reset before the readiness check so a reward left over from an earlier ad cannot carry
        // into this one; the scene is stored before showing so the callbacks the show triggers
        // report it.
        couldReward = false;
        showScene = config.scene;
        if (!couldShow(config)) {
            if (listener != null) {
                listener.onShowFailed(config.scene,name(),"couldShow return false");
            }
            return ;
        }
        switch (config.type){
            case TGAdType3rdAward:
                Chartboost.showRewardedVideo(CBLocation.LOCATION_DEFAULT);
                break;
            case TGAdType3rdVideo:case TGAdType3rdCP: case TGAdType3rdPop:
                Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
                break;
            default:
                TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
                if (listener != null) {
                    listener.onShowFailed(config.scene,name(),"Chartboost unknow ad type");
                }
                break;
        }
    }

    @Override
    public void didDisplayInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didDisplayInterstitial: " + location);
        if (listener != null) {
            listener.onShowSuccess(showScene,name());
        }
        super.didDisplayInterstitial(location);
        // Requests the next interstitial right after one is displayed, so a later show finds one
        // ready.
        Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
    }

    @Override
    public void didCacheInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didCacheInterstitial: " + location);
        // One cached interstitial is reported as both an interstitial load and an interstitial
        // video load, because both types draw on the same slot.
        if (preloadListener != null) {
            preloadListener.onInterstitialLoaded(name());
            preloadListener.onInterstitialVideoLoaded(name());
        }
        super.didCacheInterstitial(location);
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        String errorTip = "Chartboost didFailToLoadInterstitial : " + location + " - " + error.toString();
        TGSDKUtil.debug(errorTip);
        if (monitorListener != null) {
            // The failure is reported under the pop and video types only; the same text goes to
            // both.
            monitorListener.onADFetchFailed(name(), TGAdType.TGAdType3rdPop,errorTip);
            monitorListener.onADFetchFailed(name(),TGAdType.TGAdType3rdVideo,errorTip);
        }
        super.didFailToLoadInterstitial(location, error);
    }

    @Override
    public void didDismissInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didDismissInterstitial: " + location);
        // Completion of an interstitial is signalled on dismissal, and the close always reports no
        // reward.
        if (monitorListener != null) {
            monitorListener.onADComplete(showScene,name());
        }
        if (listener != null) {
            listener.onADClose(showScene,name(),false);
        }
        super.didDismissInterstitial(location);
    }

    @Override
    public void didCloseInterstitial(String location) {
        // Only logs; the listener's close event comes from didDismissInterstitial.
        TGSDKUtil.debug("Chartboost didCloseInterstitial: " + location);
        super.didCloseInterstitial(location);
    }

    @Override
    public void didClickInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didClickInterstitial: " + location);
        if (listener != null) {
            listener.onADClick(showScene,name());
        }
        super.didClickInterstitial(location);
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didDisplayRewardedVideo: " + location);
        if (listener != null) {
            listener.onShowSuccess(showScene,name());
        }
        super.didDisplayRewardedVideo(location);
        // Requests the next rewarded video right after one is displayed.
        Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didCacheRewardedVideo: " + location);
        if (preloadListener != null) {
            preloadListener.onAwardVideoLoaded(name());
        }
        super.didCacheRewardedVideo(location);
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        String errorTip = "Chartboost didFailToLoadRewardedVideo : " + location + " - " + error.toString();
        TGSDKUtil.debug(errorTip);
        if (monitorListener != null) {
            monitorListener.onADFetchFailed(name(),TGAdType.TGAdType3rdAward, errorTip);
        }
        super.didFailToLoadRewardedVideo(location, error);
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didDismissRewardedVideo: " + location);
        if (monitorListener != null) {
            // The same flag goes first to the monitor and then to the listener, and only then is
            // cleared. For example, a video watched to the end gives true to both, and one closed
            // early gives false.
            monitorListener.onADAward(couldReward,name());
        }
        if (listener != null) {
            listener.onADClose(showScene,name(),couldReward);
        }
        couldReward = false;
        super.didDismissRewardedVideo(location);
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didCloseRewardedVideo: " + location);
        super.didCloseRewardedVideo(location);
    }

    @Override
    public void didClickRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didClickRewardedVideo: " + location);
        if (listener != null) {
            listener.onADClick(showScene,name());
        }
        super.didClickRewardedVideo(location);
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        TGSDKUtil.debug("Chartboost didCompleteRewardedVideo: " + location);
        // Records that the reward was earned; the reward amount passed in is not used, and the
        // listener learns of it only when the video is dismissed.
        couldReward = true;
        if (monitorListener != null) {
            monitorListener.onADComplete(showScene,name());
        }
        super.didCompleteRewardedVideo(location, reward);
    }

    @Override
    public void back(Activity activity) {
        Chartboost.onBackPressed();
    }

    @Override
    public void onPause(Activity activity) {
        // Host activity lifecycle events are passed to Chartboost one to one.
        Chartboost.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Chartboost.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Chartboost.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Chartboost.onStop(activity);
    }

    /**
     * 关闭横幅
     */
    @Override
    public void closeBanner() {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
        // No price flow is given for this network; callers receive null.
        return null;
    }

    @Override
    public void cleanCache() {
        // Only logs; cached ads stay in place.
        TGSDKUtil.debug(name() + " not support cleanCache");
    }



    @Override
    public void onDestroy(Activity activity) {

    }


    @Override
    public void init(TGSDKAD sdkAD) {
    }

    /*
    * sdk name 必须 和 预配置名字一致
     */
    @Override
    public String name() {
        // Also used as the key in the parameter checks and as the network name in every listener
        // call.
        return "chartboost";
    }

    @Override
    public String platformId() {
        return "3";
    }
}
