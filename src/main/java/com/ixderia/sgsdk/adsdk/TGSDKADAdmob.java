/*
 * Adapts Google Mobile Ads to the SDK's ad-network contract for four ad kinds: interstitial (pop
 * and CP), interstitial video, rewarded video and banner. preload creates each ad object on its
 * first request and starts a load. show checks couldShow, then either displays a loaded
 * full-screen ad or builds and loads a banner view. Ad-network callbacks become calls on the three
 * listener fields, tagged with the scene last passed to show, and each full-screen ad starts a new
 * load when it closes. preload must run for a type before show, because show and the fetch methods
 * use the objects that preload creates.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGBannerType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

/**
 * Implements RewardedVideoAdListener itself, so preload can register this instance as the
 * rewarded-video listener and the rewarded callbacks below share state with the rest of the
 * adapter.
 */
public final class TGSDKADAdmob extends TGSDKADAdmobVersion implements RewardedVideoAdListener {
    private TGSDKAD tgSDKAD;
    private Activity activity;
    private Handler mHandler;
    private int bannerInterval;
    private String mobBannerUnitId;
    /**
     * Non-null while a banner exists. couldShow refuses a banner while it is set, so at most one
     * banner lives at a time; closeBanner and a banner load failure destroy it and set it back to
     * null.
     */
    private AdView adView;

    @Override
    public void init(TGSDKAD tgSDKAD) {
        this.tgSDKAD = tgSDKAD;
    }

    @Override
    public String name() {
        return "admob";
    }

    @Override
    public String platformId() {
        return "21";
    }

    @Override
    public boolean checkParams(TGSDKAD tgSDKAD) {
        // True when at least one of the four unit ids is configured, AdMobAppId is configured, and
        // checkADSDK passes. For example, a setup with only AdMobBannerUnitId and AdMobAppId
        // passes the parameter part.
        return (TGSDKADSDKFactory.checkADSDKParams(name(), "AdMobInterstitialUnitId")
                || TGSDKADSDKFactory.checkADSDKParams(name(), "AdMobVideoUnitId")
                || TGSDKADSDKFactory.checkADSDKParams(name(), "AdMobBannerUnitId")
                || TGSDKADSDKFactory.checkADSDKParams(name(), "AdMobRewardedUnitId")) && TGSDKADSDKFactory.checkADSDKParams(name(), "AdMobAppId")
                && checkADSDK(tgSDKAD);
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgSDKAD) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.google.android.gms.ads.AdActivity");
    }

    @Override
    public void back(Activity activity) {
    }

    // region Methods for AdListener
    private final class AdMobInterstitialAdListener extends AdListener {
        /**
         * Assigned in preload just before setAdListener; it stays null until then, and in that
         * state no branch below matches.
         */
        private InterstitialAd ad = null;

        @Override
        public void onAdLoaded() {
            if (preloadListener != null) {
                if (ad == interstitialAd) {
                    preloadListener.onInterstitialLoaded(name());
                } else if (ad == videoAd) {
                    preloadListener.onInterstitialVideoLoaded(name());
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int error) {
            String msg = "AdMob onAdFailedToLoad " + formatErrorCode(error);
            TGSDKUtil.debug(msg);
            if (monitorListener != null) {
                // Only an ad that is still not loaded is treated as failed. The field is then
                // nulled so the next preload builds a fresh InterstitialAd and reattaches this
                // listener to it.
                if (ad != null && ad == interstitialAd && !interstitialAd.isLoaded()) {
                    interstitialAd = null;
                    monitorListener.onADFetchFailed(name(), TGAdType.TGAdType3rdPop, msg);
                } else if (ad != null && ad == videoAd && !videoAd.isLoaded()) {
                    videoAd = null;
                    monitorListener.onADFetchFailed(name(), TGAdType.TGAdType3rdVideo, msg);
                }
            }
        }

        @Override
        public void onAdOpened() {
            TGSDKUtil.debug("AdMob onAdOpened");
            if(adListener != null){
                // Uses showScene, the scene of the most recent non-banner show call.
                adListener.onShowSuccess(showScene,name());
            }
        }

        @Override
        public void onAdLeftApplication() {
            TGSDKUtil.debug("AdMob onAdLeftApplication");
            if(adListener != null){
                adListener.onADClick(showScene,name());
            }
        }

        @Override
        public void onAdClosed() {
            TGSDKUtil.debug("AdMob onAdClosed");
            // Starts the next load right after close so a later couldShow can succeed. The close
            // is always reported with reward false, since interstitials never set couldReward.
            if (ad == interstitialAd) {
                fetchInterstitialAd();
            } else if (ad == videoAd) {
                fetchVideoAd();
            }
            if(monitorListener != null){
                monitorListener.onADComplete(showScene,name());
            }
            if(adListener != null){
                adListener.onADClose(showScene,name(),false);
            }
        }
    }

    /**
     * Pop and CP share interstitialAd; video uses its own object with a separate unit id. Both
     * stay null until preload and go back to null after a failed load.
     */
    private InterstitialAd interstitialAd = null;
    private InterstitialAd videoAd = null;

    private void fetchInterstitialAd() {
        // Skips the request when an ad is already waiting, so a repeated preload does not replace
        // loaded content.
        if (interstitialAd.isLoaded()) return;

        AdRequest.Builder builder = new AdRequest.Builder();

        // When either the consent status or the age-restricted flag equals "no"
        // (case-insensitive), the request carries npa=1, which asks AdMob for non-personalized
        // ads. The builder is replaced at this point, which loses nothing because nothing has been
        // added yet.
        if ("no".equalsIgnoreCase(TGSDK.getUserGDPRConsentStatus())
                || "no".equalsIgnoreCase(TGSDK.getIsAgeRestrictedUser())) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        if (tgSDKAD != null) {
            // The test device id comes from the AdMobTestDevice promo setting and is added only
            // when it is non-empty.
            String testDeviceId = tgSDKAD.getFromSGPROMO("AdMobTestDevice");
            if (!TextUtils.isEmpty(testDeviceId)) {
                builder.addTestDevice(testDeviceId);
            }
        }

        interstitialAd.loadAd(builder.build());
    }

    /**
     * Same request-building steps as fetchInterstitialAd, applied to the video interstitial
     * object.
     */
    private void fetchVideoAd() {
        if (videoAd.isLoaded()) return;

        AdRequest.Builder builder = new AdRequest.Builder();

        if ("no".equalsIgnoreCase(TGSDK.getUserGDPRConsentStatus())
                || "no".equalsIgnoreCase(TGSDK.getIsAgeRestrictedUser())) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        if (tgSDKAD != null) {
            String testDeviceId = tgSDKAD.getFromSGPROMO("AdMobTestDevice");
            if (!TextUtils.isEmpty(testDeviceId)) {
                builder.addTestDevice(testDeviceId);
            }
        }

        videoAd.loadAd(builder.build());
    }

    private final AdMobInterstitialAdListener adMobInterstitialAdListener = new AdMobInterstitialAdListener();
    /**
     * Two separate instances, because each one holds the ad it belongs to in its own ad field.
     */
    private final AdMobInterstitialAdListener adMobVideoAdListener = new AdMobInterstitialAdListener();

    // endregion

    // region Methods for RewardedVideoAdListener
    private RewardedVideoAd rewardedVideoAd = null;
    /**
     * Set on every rewarded preload and passed to each loadAd call, since the rewarded object
     * itself carries no unit id.
     */
    private String rewardedUnitId = null;
    /**
     * Guards isRewardedVideoAdLoading and the nulling of rewardedVideoAd, which are touched by
     * fetchRewardedAd and by the load callbacks.
     */
    private final Object rewardedVideoAdLock = new Object();
    /**
     * True from the moment fetchRewardedAd sends a request until onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad clears it.
     */
    private boolean isRewardedVideoAdLoading = false;
    /**
     * Reset to false by every show call and set true only by onRewarded, so the close callback
     * reports a reward only when one was granted since the last show.
     */
    private boolean couldReward = false;

    @Override
    public void onRewardedVideoAdLoaded() {
        TGSDKUtil.debug("AdMob onRewardedVideoAdLoaded");
        if (preloadListener != null) {
            preloadListener.onAwardVideoLoaded(name());
        }
        synchronized (rewardedVideoAdLock) {
            isRewardedVideoAdLoading = false;
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        TGSDKUtil.debug("AdMob onRewardedVideoAdOpened");
        if (adListener != null) {
            adListener.onShowSuccess(showScene, name());
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        TGSDKUtil.debug("AdMob onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        TGSDKUtil.debug("AdMob onRewardedVideoAdClosed");
        // Requests the next rewarded ad before reporting the close. The loading flag makes this
        // call a no-op if a load is already in flight.
        fetchRewardedAd();
        if(monitorListener != null){
            // The monitor receives couldReward, which is true only if onRewarded fired during this
            // showing.
            monitorListener.onADAward(couldReward,name());
        }
        if(adListener != null){
            adListener.onADClose(showScene,name(),couldReward);
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        TGSDKUtil.debug("AdMob onRewarded");
        couldReward = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        TGSDKUtil.debug("AdMob onRewardedVideoAdLeftApplication");
        if(adListener != null){
            adListener.onADClick(showScene,name());
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int error) {
        String msg = "AdMob onRewardedVideoAdFailedToLoad " + formatErrorCode(error);
        TGSDKUtil.debug(msg);
        if(monitorListener != null){
            monitorListener.onADFetchFailed(name(),TGAdType.TGAdType3rdAward,msg);
        }
        synchronized (rewardedVideoAdLock) {
            isRewardedVideoAdLoading = false;
            // Nulling the instance makes the next rewarded preload fetch it again and re-register
            // this listener.
            rewardedVideoAd = null;
        }
    }
    // endregion

    @Override
    public void onRewardedVideoCompleted() {
        // For rewarded video, the monitor's completion event fires here when playback completes.
        // Interstitials report completion on close instead.
        TGSDKUtil.debug("AdMob onRewardedVideoCompleted");
        if(monitorListener != null){
            monitorListener.onADComplete(showScene,name());
        }
    }

    /**
     * Maps the four request error constants to their names for log messages; any other code yields
     * "UNKNOW".
     */
    private String formatErrorCode(int code) {
        if (code == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            return "ERROR_CODE_INTERNAL_ERROR";
        } else if (code == AdRequest.ERROR_CODE_INVALID_REQUEST) {
            return "ERROR_CODE_INVALID_REQUEST";
        } else if (code == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            return "ERROR_CODE_NETWORK_ERROR";
        } else if (code == AdRequest.ERROR_CODE_NO_FILL) {
            return "ERROR_CODE_NO_FILL";
        }
        return "UNKNOW";
    }

    /**
     * The flag check under the lock allows only one outstanding rewarded request. A second call
     * while a load is pending returns without sending anything. Unlike the interstitial path, the
     * extras bundle is always attached, because it carries _noRefresh, and npa is added to it when
     * consent or the age flag is "no".
     */
    private void fetchRewardedAd() {
        synchronized (rewardedVideoAdLock) {
            if (!isRewardedVideoAdLoading) {
                isRewardedVideoAdLoading = true;
                Bundle extras = new Bundle();
                extras.putBoolean("_noRefresh", true);
                if ("no".equalsIgnoreCase(TGSDK.getUserGDPRConsentStatus())
                        || "no".equalsIgnoreCase(TGSDK.getIsAgeRestrictedUser())) {
                    extras.putString("npa", "1");
                }
                AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);

                if (tgSDKAD != null) {
                    String testDeviceId = tgSDKAD.getFromSGPROMO("AdMobTestDevice");
                    if (!TextUtils.isEmpty(testDeviceId)) {
                        builder.addTestDevice(testDeviceId);
                    }
                }
                rewardedVideoAd.loadAd(rewardedUnitId, builder.build());
            }
        }
    }

    /**
     * Ensures MobileAds.initialize runs once per adapter instance, using AdMobAppId from the first
     * preload.
     */
    private boolean hasInited = false;
    @Override
    public void preload(Activity activity, final TGSDKAD tgSDKAD, TGSDKADConfig tgSDKADConfig, ITGPreloadListener itgPreloadListener) {
        // Replaced on every preload, even with null; in that case the load callbacks skip their
        // preload notifications.
        preloadListener = itgPreloadListener;
        this.tgSDKAD = tgSDKAD;
        if (!hasInited) {
            hasInited = true;
            MobileAds.initialize(activity, tgSDKAD.getFromSGPROMO("AdMobAppId"));
        }
        // Refreshed on every preload whatever the type, so a banner becomes possible once any
        // preload has read a non-empty banner unit id.
        mobBannerUnitId = tgSDKAD.getFromSGPROMO("AdMobBannerUnitId");
        switch (tgSDKADConfig.type) {
            case TGAdType3rdVideo: {
                if (videoAd == null) {
                    videoAd = new InterstitialAd(activity);
                    videoAd.setAdUnitId(tgSDKAD.getFromSGPROMO("AdMobVideoUnitId"));
                    adMobVideoAdListener.ad = videoAd;
                    videoAd.setAdListener(adMobVideoAdListener);
                }

                fetchVideoAd();
            }
            break;
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                if (interstitialAd == null) {
                    interstitialAd = new InterstitialAd(activity);
                    interstitialAd.setAdUnitId(tgSDKAD.getFromSGPROMO("AdMobInterstitialUnitId"));
                    adMobInterstitialAdListener.ad = interstitialAd;
                    interstitialAd.setAdListener(adMobInterstitialAdListener);
                }

                fetchInterstitialAd();
            }
            break;
            case TGAdType3rdAward: {
                rewardedUnitId = tgSDKAD.getFromSGPROMO("AdMobRewardedUnitId");
                if (rewardedVideoAd == null) {
                    // The rewarded object is obtained and bound to this listener only once; later
                    // preloads just update rewardedUnitId and request a load.
                    rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
                    rewardedVideoAd.setRewardedVideoAdListener(this);
                }
                fetchRewardedAd();
            }
            break;
            // Banner preload loads nothing. It only creates, once, a background HandlerThread and
            // a handler. Message 1 is the banner timeout: show posts it with a 5000 ms delay, and
            // onShowFailed "Time out" is sent from that background thread unless a banner load, a
            // load failure or closeBanner removes the message first.
            case TGAdType3rdBanner:{
                if (mHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("admobRefresh");
                    handlerThread.start();
                    mHandler = new Handler(handlerThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                if (adListener != null) {
                                    adListener.onShowFailed(bannerScene, name(), "Time out");
                                }
                            }
                        }
                    };
                }
            }
            break;
        }
    }

    @Override
    public boolean couldShow(TGSDKADConfig tgSDKADConfig) {
        // Calls made from any thread other than the main thread get false, so a show from a
        // background thread reports "couldShow return false". Unsupported types log a warning and
        // also fall through to false.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            switch (tgSDKADConfig.type) {
                case TGAdType3rdVideo:
                    return videoAd != null && videoAd.isLoaded();
                case TGAdType3rdAward:
                    return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
                case TGAdType3rdCP:
                case TGAdType3rdPop:
                    return interstitialAd != null && interstitialAd.isLoaded();
                case TGAdType3rdBanner:
                    // A banner can be shown only when a banner unit id is configured and no banner
                    // view currently exists.
                    return !TextUtils.isEmpty(mobBannerUnitId) && adView == null;
                default:
                    TGSDKUtil.warning(name() + " not support [" + tgSDKADConfig.scene + "] AD type");
            }
        }
        return false;
    }

    @Override
    public void closeBanner() {
        // Runs on the UI thread. The close notification and the removal of a pending timeout sit
        // in finally, so they happen even if destroy throws.
        TGSDK.getInstance().runAtUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adView != null) {
                        adView.destroy();
                        adView = null;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    if(adListener != null){
                        adListener.onADClose(bannerScene,name(),false);
                    }
                    if(mHandler != null){
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
        });
    }

    /**
     * The setters below ignore null, so once a listener is installed these setters cannot clear
     * it.
     */
    private ITGADListener adListener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGADMonitorListener monitorListener = null;

    /**
     * Banner and full-screen scenes are kept apart, so banner callbacks and full-screen callbacks
     * each report their own scene even when both are active.
     */
    private String bannerScene;
    private String showScene;

    @Override
    public void setADListener(ITGADListener adListener) {
        if (adListener != null) {
            this.adListener = adListener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener adMonitorListener) {
        if (adMonitorListener != null) {
            this.monitorListener = adMonitorListener;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD tgSDKAD, TGSDKADConfig tgSDKADConfig) {
        this.tgSDKAD = tgSDKAD;
        this.activity = activity;
        if (tgSDKADConfig.type == TGAdType.TGAdType3rdBanner) {
            bannerScene = tgSDKADConfig.scene;
        } else {
            showScene = tgSDKADConfig.scene;
        }

        // Cleared before every show, including banners, so any reward flag left from an earlier
        // rewarded ad cannot leak into this one.
        couldReward = false;

        if (couldShow(tgSDKADConfig)) {
            switch (tgSDKADConfig.type) {
                case TGAdType3rdPop:
                case TGAdType3rdCP: {
                    interstitialAd.show();
                }
                break;
                case TGAdType3rdVideo: {
                    videoAd.show();
                }
                break;
                case TGAdType3rdAward: {
                    rewardedVideoAd.show();
                }
                break;
                case TGAdType3rdBanner:{
                    bannerInterval = tgSDKADConfig.bannerInterval;
                    if (mHandler != null) {
                        // The five-second timeout starts before the banner view is built, so slow
                        // view creation counts toward the limit.
                        mHandler.sendEmptyMessageDelayed(1, 5000);
                    }
                    if (adView == null) {
                        TGBannerType bannerType = tgSDKADConfig.bannerType;
                        adView = new AdView(activity);
                        // Maps the SDK banner type to an AdMob size; any type not listed falls
                        // back to the standard BANNER size.
                        switch (bannerType) {
                            case TGBannerNormal:
                                adView.setAdSize(AdSize.BANNER);
                                break;
                            case TGBannerLarge:
                                adView.setAdSize(AdSize.LARGE_BANNER);
                                break;
                            case TGBannerMediumRectangle:
                                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                                break;
                            default:
                                adView.setAdSize(AdSize.BANNER);
                                break;
                        }
                        adView.setAdUnitId(mobBannerUnitId);
                        Bundle extras = new Bundle();
                        if ("no".equalsIgnoreCase(TGSDK.getUserGDPRConsentStatus())
                                || "no".equalsIgnoreCase(TGSDK.getIsAgeRestrictedUser())) {
                            extras.putString("npa", "1");
                        }
                        // The banner request carries npa when required but, unlike the other
                        // requests, no test device.
                        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        adView.setAdListener(bannerAdListener);
                        adView.loadAd(request);
                        // Hands the new view and the banner scene to tgSDKAD right after starting
                        // the load; success or failure arrives later through bannerAdListener.
                        tgSDKAD.setBannerView(activity, adView, bannerScene);
                    }
                }
                break;
            }
        } else {
            if (adListener != null) {
                // The failure is reported with the config's scene, which show has already stored
                // as showScene or bannerScene.
                adListener.onShowFailed(tgSDKADConfig.scene, name(), "couldShow return false");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause(Activity activity) {
        // pause() and pause(activity) each sit in their own try block and any Throwable is
        // ignored, so a failure of the first call does not stop the second.
        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.pause();
            }
        } catch (Throwable t) {

        }

        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.pause(activity);
            }
        } catch (Throwable t) {

        }
    }

    @Override
    public void onResume(Activity activity) {
        // Mirrors onPause: resume() and resume(activity) are tried separately, with errors
        // ignored.
        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.resume();
            }
        } catch (Throwable t) {

        }
        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.resume(activity);
            }
        } catch (Throwable t) {

        }
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD tgSDKAD) {

    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig tgSDKADConfig) {
        return null;
    }

    /**
     * Handles the callbacks of the single banner view. A successful load reports show success and
     * cancels the timeout; a failed load destroys the view, reports the failure, and cancels every
     * pending handler message.
     */
    private AdListener bannerAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            TGSDKUtil.debug("Admob  onAdClosed: ");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            TGSDKUtil.debug("Admob   onAdFailedToLoad: ");
            String errorMsg = "load failed";
            // Codes not listed keep the generic "load failed" message.
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorMsg = "an invalid response was received from the ad server";
                    //表示因内部错误导致广告请求失败。
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorMsg = "the ad unit ID was incorrect.";
                    //表示广告请求无效。最有可能的原因是提供的广告单元 ID 无效。
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorMsg = "The ad request was unsuccessful due to network connectivity";
                    //表示由于网络连接问题，广告请求失败。
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorMsg = "no ad was returned";
                    break;
            }
            // Destroying and nulling the view lets couldShow accept a new banner request after a
            // failure.
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
            if (adListener != null) {
                adListener.onShowFailed(bannerScene, name(), errorMsg);
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            TGSDKUtil.debug("Admob   onAdLeftApplication: ");
            if (adListener != null) {
                adListener.onADClick(bannerScene, name());
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            TGSDKUtil.debug("Admob  onAdOpened: ");
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            TGSDKUtil.debug("Admob   onAdLoaded: ");
            if (adListener != null) {
                adListener.onShowSuccess(bannerScene, name());
            }
            if (mHandler != null) {
                // Only the timeout message is removed; with it gone, the handler will not report
                // "Time out" for a banner that did load.
                mHandler.removeMessages(1);
            }
        }
    };

}
