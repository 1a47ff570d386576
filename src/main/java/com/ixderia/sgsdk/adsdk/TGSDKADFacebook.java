/*
 * Adapts the Audience Network SDK to the ITGSDKAD interface so the host can preload, check and
 * show rewarded video, interstitial and banner ads. preload initializes the SDK if needed,
 * resolves placement IDs from adParam and starts one load per ad type. Load results go to the
 * preload listener, while show, click and close events go to the ad listener and the monitor
 * listener. Closing a rewarded or interstitial ad starts a new load of the same placement, and a
 * load error clears the placement ID so later fetches do nothing until preload resolves it again.
 * Banners use a background HandlerThread in which message 0 reloads the banner every
 * bannerInterval seconds and message 1 reports a timeout.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TGSDKADFacebook extends TGSDKADFacebookVersion implements AudienceNetworkAds.InitListener {
    /**
     * Context for every new InterstitialAd and RewardedVideoAd; each preload and show replaces it.
     */
    Activity activity = null;
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGADMonitorListener monitorListener = null;
    /**
     * Reset to false by every show and set to true only when a rewarded video plays to the end;
     * the close callbacks pass it on.
     */
    private boolean couldReward = false;
    /**
     * Placement-keyed ads read by checkPrice and show; while it is null or empty, checkPrice
     * returns null and show uses interstitialAd or rewardedVideoAd instead.
     */
    private HashMap<String, Ad> ads = null;
    /**
     * Filled from adParam's ad flow under name() only during a preload that finds the SDK
     * uninitialized while this is still null.
     */
    private List<TGSDKADFlow.AdFlow> flows;
    /**
     * Null means the ID has not been resolved yet: preload loads only while it is null, and
     * onError sets it back to null.
     */
    private String rewardedPlacementId = null;
    private String interstitialPlacementId = null;
    private String bannerPlacementId;
    /**
     * show writes banner scenes here and all other scenes to showScene, so banner callbacks and
     * full-screen callbacks each report their own scene.
     */
    private String bannerScene = null;
    private String showScene = "";

    private AdView mAdView;

    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Created once, by the first banner preload, on its own HandlerThread.
     */
    private Handler mHandler;
    /**
     * In seconds; multiplied by 1000 for each delay and set again by every banner show.
     */
    private int bannerInterval;
    private String scene;

    @Override
    public String name() {
        // Used as the key for the ad flow lookup in preload and passed with every listener report.
        return "facebook";
    }

    @Override
    public String platformId() {
        return "15";
    }

    @Override
    public void init(TGSDKAD adParam) {
    }

    @Override
    public boolean checkParams(TGSDKAD adParam) {
        // Requires both a FacebookPlacementId parameter and a passing checkADSDK.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "FacebookPlacementId") &&
                checkADSDK(adParam);
    }

    @Override
    public boolean checkADSDK(TGSDKAD adParam) {
        // Passes only when the factory finds the named Audience Network activity for this SDK.
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.facebook.ads.AudienceNetworkActivity");
    }

    private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

        @Override
        public void onError(Ad ad, AdError adError) {
            // Rewarded video ad failed to load
            String message = "Facebook Reward AD onError: " + ad.getPlacementId() + ", " + adError.getErrorCode() + " - " + adError.getErrorMessage();
            TGSDKUtil.debug(message);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), TGAdType.TGAdType3rdAward, message);
            }
            // With the ID cleared, fetchRewardAD returns at once, and the next TGAdType3rdAward
            // preload reads the ID again and restarts loading.
            rewardedPlacementId = null;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Rewarded video ad is loaded and ready to be displayed
            TGSDKUtil.debug("Facebook Reward AD onAdLoaded: " + ad.getPlacementId());
            if (preloadListener != null) {
                // Only signals that loading finished; couldShow checks isAdLoaded on its own.
                preloadListener.onAwardVideoLoaded(name());
            }

        }

        @Override
        public void onAdClicked(Ad ad) {
            // Rewarded video ad clicked
            TGSDKUtil.debug("Facebook Reward AD onAdClicked: " + ad.getPlacementId());
            if (listener != null) {
                listener.onADClick(showScene, name());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Rewarded video ad impression
            TGSDKUtil.debug("Facebook onLoggingImpression: " + ad.getPlacementId());
            if (listener != null) {
                // The impression counts as show success for the scene saved by the latest
                // non-banner show.
                listener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Rewarded video has been played to the end; the reward may be granted
            TGSDKUtil.debug("Facebook onRewardedVideoCompleted");
            // The only place that sets the flag; because show resets it, a close reports true only
            // if the video finished after the latest show.
            couldReward = true;
            if (monitorListener != null) {
                monitorListener.onADComplete(showScene, name());
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            // The rewarded video ad was closed; report the reward state and load the next one
            TGSDKUtil.debug("Facebook Reward AD onRewardedVideoClosed");
            if (monitorListener != null) {
                // The reward result goes to the monitor first and then to the listener, and only
                // after both is a new ad loaded.
                monitorListener.onADAward(couldReward, name());
            }
            if (listener != null) {
                listener.onADClose(showScene, name(), couldReward);
            }
            // Creates a new RewardedVideoAd in place of the closed one so a later couldShow can
            // pass once it loads.
            fetchRewardAD();
        }
    };
    private InterstitialAdListener interstitialAdListener =new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            TGSDKUtil.debug("Facebook onInterstitialDisplayed: " + ad.getPlacementId());
            if (listener != null) {
                // Both onInterstitialDisplayed and onLoggingImpression call onShowSuccess, so the
                // listener can receive it twice for one show.
                listener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            TGSDKUtil.debug("Facebook onInterstitialDismissed: " + ad.getPlacementId());
            if (monitorListener != null) {
                monitorListener.onADComplete(showScene, name());
            }
            if (listener != null) {
                // Interstitials grant no reward, so close always passes false.
                listener.onADClose(showScene, name(), false);
            }
            // Loads the next interstitial for the same placement, replacing interstitialAd.
            fetchInterstitialAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // ad failed to load
            String message = "Facebook Interstitial AD onError: " + ad.getPlacementId() + ", " + adError.getErrorCode() + " - " + adError.getErrorMessage();
            TGSDKUtil.debug(message);
            if (monitorListener != null) {
                // Reported under TGAdType3rdVideo, the type that preload uses for interstitials.
                monitorListener.onADFetchFailed(name(), TGAdType.TGAdType3rdVideo, message);
            }
            // As with rewarded ads, clearing the ID stops reloads until the next TGAdType3rdVideo
            // preload.
            interstitialPlacementId = null;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            TGSDKUtil.debug("Facebook Interstitial AD onAdLoaded: " + ad.getPlacementId());
            if (preloadListener != null) {
                preloadListener.onInterstitialVideoLoaded(name());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            TGSDKUtil.debug("Facebook Interstitial AD onAdClicked: " + ad.getPlacementId());
            if (listener != null) {
                listener.onADClick(showScene, name());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            TGSDKUtil.debug("Facebook Interstitial AD onLoggingImpression: " + ad.getPlacementId());
            if (listener != null) {
                listener.onShowSuccess(showScene, name());
            }
        }
    };

    /**
     * Builds a new InterstitialAd for the current activity and placement and starts an
     * asynchronous load whose results arrive on interstitialAdListener; does nothing while the ID
     * is null or empty.
     */
    private void fetchInterstitialAd() {
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            return;
        }
        interstitialAd = new InterstitialAd(activity, interstitialPlacementId);
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();
        interstitialAd.loadAd(interstitialLoadAdConfig);
    }

    /**
     * Works like fetchInterstitialAd, but for a RewardedVideoAd whose results arrive on
     * rewardedVideoAdListener.
     */
    private void fetchRewardAD() {
        if (TextUtils.isEmpty(rewardedPlacementId)) {
            return;
        }
        rewardedVideoAd = new RewardedVideoAd(activity, rewardedPlacementId);
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build();
        rewardedVideoAd.loadAd(loadAdConfig);
    }

    private AdListener bannerListener = new AdListener() {

        @Override
        public void onError(Ad ad, AdError adError) {
            if (mHandler != null) {
                // Drops every pending refresh and timeout message, then destroys and clears the
                // view so that couldShow for banners becomes true again.
                mHandler.removeCallbacksAndMessages(null);
            }
            TGSDKUtil.debug("Facebook Banner AD onError: " + adError.getErrorMessage());
            if (mAdView != null) {
                mAdView.destroy();
                mAdView = null;
            }
            if (listener != null) {
                listener.onShowFailed(bannerScene, name(), adError.getErrorMessage());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Ad loaded callback
            TGSDKUtil.debug("Facebook Banner AD onAdLoaded: ");
            if (mHandler != null) {
                // Cancels the pending timeout and schedules the next refresh unless one is already
                // queued; with bannerInterval 30 the next load comes 30000 ms later.
                mHandler.removeMessages(1);
                if (!mHandler.hasMessages(0)) {
                    mHandler.sendEmptyMessageDelayed(0, bannerInterval * 1000);
                }
            }
            if (listener != null) {
                listener.onShowSuccess(bannerScene, name());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
            TGSDKUtil.debug("Facebook Banner AD onAdClicked: ");
            if (listener != null) {
                listener.onADClick(bannerScene, name());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
            TGSDKUtil.debug("Facebook Banner AD onLoggingImpression: ");
        }
    };

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        // Only logs the result; preload does not wait for initialization before starting loads.
        TGSDKUtil.debug("Facebook onInitialized " + initResult.getMessage());
    }

    @Override
    public void preload(Activity activity, TGSDKAD adParam, TGSDKADConfig prop, ITGPreloadListener preloadListener) {
        this.preloadListener = preloadListener;
        this.activity = activity;
        // The SDK setup and the flow lookup run only while the SDK is not yet initialized.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            if ((flows == null) && (adParam.adflow != null) && (adParam.adflow.adflow != null) && adParam.adflow.adflow.containsKey(name())) {
                flows = adParam.adflow.adflow.get(name());
            }
            if (TGSDK.getInstance().debugEnv) {
                AdSettings.turnOnSDKDebugger(activity);
            }
            AudienceNetworkAds.buildInitSettings(activity).withInitListener(this).initialize();
        }
        String placementID = adParam.getFromSGPROMO("FacebookPlacementId");
        String bannerPlacementID = adParam.getFromSGPROMO("FacebookBannerPlacementId");

        // Banners fall back to the general placement ID when no banner-specific ID is set.
        bannerPlacementId = TextUtils.isEmpty(bannerPlacementID) ? placementID : bannerPlacementID;
        switch (prop.type) {
            case TGAdType3rdAward:
                // Each type is resolved and loaded only while its ID is null, so repeated preloads
                // of one type do nothing until onError clears the ID.
                if (rewardedPlacementId == null) {
                    String rewardedPlacementID = adParam.getFromSGPROMO("FacebookRewardedPlacementId");
                    rewardedPlacementId = TextUtils.isEmpty(rewardedPlacementID) ? placementID : rewardedPlacementID;
                    fetchRewardAD();
                }
                break;
            case TGAdType3rdVideo:
                if (interstitialPlacementId == null) {
                    // Unlike the rewarded ID, this one has no fallback to FacebookPlacementId.
                    interstitialPlacementId = adParam.getFromSGPROMO("FacebookInterstitialPlacementId");
                    fetchInterstitialAd();
                }
                break;
            case TGAdType3rdBanner:
                // The handler and its thread are made once and reused by all later banners.
                if (mHandler == null) {
                    HandlerThread thread = new HandlerThread("facebookRefresh");
                    thread.start();
                    // what == 0: periodic banner refresh, what == 1: load timeout
                    mHandler = new Handler(thread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 0) {
                                TGSDKUtil.warning("Facebook   handleMessage: Refresh");
                                if (mAdView != null) {
                                    // loadAd is posted to the UI thread, and the view is checked
                                    // again there because closeBanner or onError may clear it in
                                    // the meantime.
                                    TGSDK.getInstance().runAtUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mAdView != null) {
                                                mAdView.loadAd();
                                            }
                                        }
                                    });
                                    // The refresh reschedules itself only while a view exists, so
                                    // a closed banner ends the cycle.
                                    mHandler.sendEmptyMessageDelayed(0, bannerInterval * 1000);
                                }
                            }
                            if (msg.what == 1) {
                                if (listener != null) {
                                    listener.onShowFailed(bannerScene, name(), "Time out");
                                }
                            }
                        }
                    };
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD adParam) {
        // Restarts loads for both full-screen types; each fetch returns at once if its placement
        // ID is empty.
        fetchInterstitialAd();
        fetchRewardAD();
    }

    /**
     * Walks flows in order and stops at the first flow whose type matches prop.type and whose
     * placement maps to a rewarded or interstitial ad in ads. It returns that flow if the ad is
     * loaded and null otherwise. Matching flows that have no such ad are skipped, and the result
     * is null when flows or ads is null or empty.
     */
    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig prop) {
        TGSDKADFlow.AdFlow use = null;
        if ((flows == null) || (flows.size() <= 0) || (ads == null) || (ads.size() <= 0)) {
            return use;
        }
        Iterator<TGSDKADFlow.AdFlow> iterator = flows.iterator();
        while (iterator.hasNext()) {
            TGSDKADFlow.AdFlow adFlow = iterator.next();
            if (adFlow.type == prop.type) {
                Ad adObj = ads.get(adFlow.placement);
                if ((adObj != null) && (adObj instanceof RewardedVideoAd)) {
                    return ((RewardedVideoAd) adObj).isAdLoaded() ? adFlow : use;
                }
                if ((adObj != null) && (adObj instanceof InterstitialAd)) {
                    if (((InterstitialAd) adObj).isAdLoaded()) {
                        use = adFlow;
                    }
                    return use;
                }
            }
        }
        return use;
    }

    @Override
    public boolean couldShow(TGSDKADConfig prop) {
        switch (prop.type) {
            case TGAdType3rdAward:
                return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
            case TGAdType3rdVideo:
                return interstitialAd != null && interstitialAd.isAdLoaded();
            case TGAdType3rdBanner:
                // A banner can show only when a placement ID exists and no banner view is alive;
                // onError and closeBanner clear the view.
                return !TextUtils.isEmpty(bannerPlacementId) && mAdView == null;
            default:
                TGSDKUtil.warning(name() + " not support [" + prop.scene + "] AD type");
                return false;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD adParam, TGSDKADConfig prop) {
        if (prop.type == TGAdType.TGAdType3rdBanner) {
            bannerScene = prop.scene;
        } else {
            showScene = prop.scene;
        }
        this.activity = activity;
        // Reset on every show, banners included, so a reward from an earlier video cannot carry
        // over.
        couldReward = false;
        switch (prop.type) {
            case TGAdType3rdBanner:
                if (couldShow(prop)) {
                    // Stored before loading because onAdLoaded and the refresh loop read it.
                    bannerInterval = prop.bannerInterval;
                    // Each banner type maps to a fixed Audience Network size: normal to height 50,
                    // large to height 90, medium rectangle to the 250-high rectangle.
                    switch (prop.bannerType) {
                        case TGBannerNormal:
                            mAdView = new AdView(activity, bannerPlacementId, AdSize.BANNER_HEIGHT_50);
                            break;
                        case TGBannerLarge:
                            mAdView = new AdView(activity, bannerPlacementId, AdSize.BANNER_HEIGHT_90);
                            break;
                        case TGBannerMediumRectangle:
                            mAdView = new AdView(activity, bannerPlacementId, AdSize.RECTANGLE_HEIGHT_250);
                            break;
                        default:
                            break;
                    }
                    mAdView.setAdListener(bannerListener);
                    mAdView.loadAd();
                    // Passes the view to adParam, which places it in the activity under
                    // bannerScene while the load is still in progress.
                    adParam.setBannerView(activity, mAdView, bannerScene);
                } else {
                    if (listener != null) {
                        listener.onShowFailed(prop.scene, name(), "Facebook AD show return false");
                    }
                }
                break;
            case TGAdType3rdVideo:
                try {
                    // A loaded ad chosen by checkPrice is shown first; without one, the
                    // interstitialAd field is shown if couldShow passes.
                    TGSDKADFlow.AdFlow use = checkPrice(prop);
                    if (use != null) {
                        Ad adFBObj = ads.get(use.placement);
                        if ((adFBObj instanceof InterstitialAd) && !((InterstitialAd) adFBObj).show()) {
                            if (listener != null) {
                                listener.onShowFailed(prop.scene, name(), "Facebook AD show return false");
                            }
                        }
                    } else {
                        if (couldShow(prop)) {
                            if (!interstitialAd.show() && listener != null) {
                                listener.onShowFailed(prop.scene, name(), "Facebook AD show return false");
                            }
                        } else {
                            if (listener != null) {
                                listener.onShowFailed(prop.scene, name(), "Facebook AD show return false");
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    if (listener != null) {
                        listener.onShowFailed(prop.scene, name(), e.getLocalizedMessage());
                    }
                }
                break;
            case TGAdType3rdAward:
                try {
                    // Same order as for interstitials: the flow-selected ad first, then the
                    // rewardedVideoAd field.
                    TGSDKADFlow.AdFlow use = checkPrice(prop);
                    if (use != null) {
                        Ad adFBObj = ads.get(use.placement);
                        if ((adFBObj instanceof RewardedVideoAd) && !((RewardedVideoAd) adFBObj).show()) {
                            if (listener != null) {
                                listener.onShowFailed(prop.scene, name(), "Facebook AD show return false");
                            }
                        }
                    } else {
                        if (couldShow(prop)) {
                            if (!rewardedVideoAd.show() && listener != null) {
                                listener.onShowFailed(prop.scene, name(), "Facebook AD show return false");
                            }
                        } else {
                            if (listener != null) {
                                listener.onShowFailed(prop.scene, name(), "Facebook AD show return false");
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    if (listener != null) {
                        listener.onShowFailed(prop.scene, name(), e.getLocalizedMessage());
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Replaces the listener; with null, every callback skips its report.
     */
    @Override
    public void setADListener(ITGADListener changelistener) {
        listener = changelistener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener changemonitorListener) {
        monitorListener = changemonitorListener;
    }

    @Override
    public void cleanCache() {
        // Keeps no cache, so this only logs.
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    @Override
    public void closeBanner() {
        // Runs on the UI thread, and the finally block reports the close and clears all handler
        // messages even if destroy throws.
        TGSDK.getInstance().runAtUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdView != null) {
                        mAdView.destroy();
                        mAdView = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (listener != null) {
                        listener.onADClose(bannerScene, name(), false);
                    }
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
        });
    }

    /**
     * This hook and the lifecycle hooks after it do nothing for this adapter.
     */
    @Override
    public void back(Activity activity) {
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

}
