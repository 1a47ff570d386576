/*
 * Adapts the IronSource mediation SDK to the host ad framework. It checks the app key and required
 * activities, starts IronSource once on the first preload, reports readiness per ad type, and
 * shows interstitial or rewarded ads for a scene. preload must run before any callback can arrive,
 * because it registers the two listeners and calls IronSource.init. The two anonymous listeners
 * turn IronSource callbacks into calls on the preload, monitor and ad listeners stored by preload,
 * setADMonitorListener and setADListener. show sets showScene, playVideo and couldReward, the
 * reward callback also sets couldReward, and the close callbacks read all three.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

class TGSDKADIronsource extends TGSDKADIronsourceVersion {

    /**
     * Set by the first preload call; later preloads only replace the preload listener and skip
     * setup.
     */
    private boolean hasInited = false;
    /**
     * True only when the last shown interstitial had type TGAdType3rdVideo; onInterstitialAdClosed
     * reports completion only then.
     */
    private boolean playVideo = false;
    /**
     * Cleared by show for rewarded ads, set by onRewardedVideoAdRewarded, and passed on when the
     * rewarded video closes.
     */
    private boolean couldReward = false;
    private ITGADMonitorListener monitorListener;
    private ITGPreloadListener preloadListener;
    private ITGADListener itgadListener;
    /**
     * Scene of the most recent show call; every callback reports against it, so a second show
     * before a close overwrites it.
     */
    private String showScene;

    @Override
    public String name() {
        return "ironsource";
    }

    @Override
    public String platformId() {
        return "35";
    }

    @Override
    public void init(final TGSDKAD adsdk) {

    }

    @Override
    public boolean checkParams(final TGSDKAD adsdk) {
        // Needs the IronSourceAppKey parameter and, through checkADSDK, all three IronSource
        // activities.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "IronSourceAppKey") && checkADSDK(adsdk);
    }

    @Override
    public boolean checkADSDK(TGSDKAD adsdk) {
        // All three activity checks must pass; && stops at the first missing activity.
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.ironsource.sdk.controller.ControllerActivity") &&
                TGSDKADSDKFactory.checkADSDKActivity(name(), "com.ironsource.sdk.controller.InterstitialActivity") &&
                TGSDKADSDKFactory.checkADSDKActivity(name(), "com.ironsource.sdk.controller.OpenUrlActivity");
    }

    @Override
    public void preload(final Activity activity, final TGSDKAD adsdk, TGSDKADConfig currentSceneADConfig, ITGPreloadListener listener) {
        // The listener is stored before the init guard, so each call replaces it even after setup
        // has run.
        preloadListener = listener;
        if (hasInited) return;
        hasInited = true;
        final String appkey = adsdk.getFromSGPROMO("IronSourceAppKey");

        // The advertiser id is fetched in doInBackground, off the calling thread; onPostExecute
        // then does the SDK setup on the UI thread.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                TGSDKUtil.debug("Ironsource getAdvertiserId...");
                return IronSource.getAdvertiserId(activity);
            }

            @Override
            protected void onPostExecute(String userId) {
                // A null or empty id falls back to the literal "userId", so setUserId always gets
                // a non-empty value.
                if(TextUtils.isEmpty(userId)){
                    userId = "userId";
                }
                TGSDKUtil.debug("Ironsource getAdvertiserId : "+userId);
                IronSource.setUserId(userId);
                // Listeners are registered before init and the first interstitial load. Rewarded
                // video has no load call here; its readiness arrives only through
                // onRewardedVideoAvailabilityChanged.
                IronSource.setRewardedVideoListener(rewardedListener);
                IronSource.setInterstitialListener(interstitialListener);
                TGSDKUtil.debug("Ironsource init : "+appkey);
                IronSource.init(activity, appkey);
                TGSDKUtil.debug("Ironsource loadInterstitial : "+appkey);
                IronSource.loadInterstitial();
                TGSDKUtil.debug("Ironsource Done...");
            }
        };
        TGSDKUtil.debug("Ironsource start..."+appkey);
        task.execute();
    }


    @Override
    public boolean couldShow(TGSDKADConfig currentSceneADConfig) {
        // Video, CP and Pop all share the one IronSource interstitial; Award maps to rewarded
        // video; any other type logs a warning and returns false.
        switch (currentSceneADConfig.type) {
            case TGAdType3rdVideo:
            case TGAdType3rdCP:
            case TGAdType3rdPop: return IronSource.isInterstitialReady();
            case TGAdType3rdAward: return IronSource.isRewardedVideoAvailable();
            default:
                TGSDKUtil.warning(name()+" not support ["+currentSceneADConfig.scene+"] AD type");
                break;
        }
        return false;
    }

    @Override
    public void onPause(Activity activity) {
        // Lifecycle pause and resume are passed to IronSource; the other lifecycle hooks do
        // nothing.
        IronSource.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void setADListener(ITGADListener listener) {
        itgadListener = listener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        monitorListener = listener;
    }

    @Override
    public void cleanCache() {

    }

    @Override
    public void show(final Activity activity, TGSDKAD adsdk, TGSDKADConfig currentSceneADConfig) {
        // Returns silently when the ad is not ready, so no show-failed callback reaches the ad
        // listener.
        if(!couldShow(currentSceneADConfig)) return;
        showScene = currentSceneADConfig.scene;
        // Reset on each show so a true left from an earlier video show cannot mark a plain
        // interstitial as complete.
        playVideo = false;
        String placeName = "";
        switch (currentSceneADConfig.type) {
            // No break: Video falls into the interstitial branch. Example: type Video, scene
            // "level1" sets playVideo, then looks up IronSourceInterstitialPlacementName_level1.
            case TGAdType3rdVideo: playVideo = true;
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                // The scene-specific placement is tried first, then the generic key; if both are
                // empty the no-argument show uses the default placement.
                placeName = adsdk.getFromSGPROMO("IronSourceInterstitialPlacementName_"+currentSceneADConfig.scene);
                if (TextUtils.isEmpty(placeName)) {
                    placeName = adsdk.getFromSGPROMO("IronSourceInterstitialPlacementName");
                }
                if(TextUtils.isEmpty(placeName)) {
                    IronSource.showInterstitial();
                }else {
                    IronSource.showInterstitial(placeName);
                }
                break;
            case TGAdType3rdAward:
                // Cleared before showing so a close without a reward callback reports false.
                couldReward = false;
                placeName = adsdk.getFromSGPROMO("IronSourceVideoPlacementName_"+currentSceneADConfig.scene);
                if (TextUtils.isEmpty(placeName)) {
                    placeName = adsdk.getFromSGPROMO("IronSourceVideoPlacementName");
                }
                if(TextUtils.isEmpty(placeName)) {
                    IronSource.showRewardedVideo();
                }else {
                    IronSource.showRewardedVideo(placeName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig currentSceneADConfig) {
        // Returns no AdFlow for any config.
        return null;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public void closeBanner() {

    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD adsdk) {

    }

    /**
     * One interstitial load serves all three interstitial types, so load results are reported for
     * more than one type.
     */
    private InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            TGSDKUtil.debug("Ironsource onInterstitialAdReady");
            if (preloadListener != null) {
                // Both the video and the plain interstitial loaded events fire, since the same ad
                // can serve either.
                preloadListener.onInterstitialVideoLoaded(name());
                preloadListener.onInterstitialLoaded(name());
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            TGSDKUtil.debug("Ironsource onInterstitialAdLoadFailed : "+ironSourceError.getErrorMessage());
            if (monitorListener != null) {
                // A load failure is reported for Pop and Video, but not for CP.
                monitorListener.onADFetchFailed(name(), TGAdType.TGAdType3rdPop, ironSourceError.getErrorMessage());
                monitorListener.onADFetchFailed(name(), TGAdType.TGAdType3rdVideo, ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdOpened() {
            TGSDKUtil.debug("Ironsource onInterstitialAdOpened");
        }

        @Override
        public void onInterstitialAdClosed() {
            TGSDKUtil.debug("Ironsource onInterstitialAdClosed");
            // Completion is reported only for shows of type Video.
            if (monitorListener != null && playVideo) {
                monitorListener.onADComplete(showScene, name());
            }
            if (itgadListener != null) {
                itgadListener.onADClose(showScene, name(), false);
            }
            // A new load after each close lets couldShow become true again; nothing in this class
            // reloads after a failed load or a failed show.
            IronSource.loadInterstitial();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            TGSDKUtil.debug("Ironsource onInterstitialAdShowSucceeded");
            if (itgadListener != null) {
                itgadListener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            TGSDKUtil.debug("Ironsource onInterstitialAdShowFailed : "+ironSourceError.getErrorMessage());
            if (itgadListener != null) {
                itgadListener.onShowFailed(showScene, name(), ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            TGSDKUtil.debug("Ironsource onInterstitialAdClicked");
            if (itgadListener != null) {
                itgadListener.onADClick(showScene, name());
            }
        }
    };

    private RewardedVideoListener rewardedListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdStarted");
            if (itgadListener != null) {
                // Opening the rewarded video counts as a successful show.
                itgadListener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdClosed");
            // The award goes out only if a reward callback came since the last show. Example: the
            // user closes early, so couldReward stays false and onADClose(scene, name, false) is
            // the only event.
            if (couldReward && monitorListener != null) {
                monitorListener.onADAward(couldReward, name());
            }
            if (itgadListener != null) {
                itgadListener.onADClose(showScene, name(), couldReward);
            }
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            TGSDKUtil.debug("Ironsource onRewardedVideoAvailabilityChanged : "+String.valueOf(available));
            // true tells the preload listener the rewarded video is loaded; false reports a fetch
            // failure for TGAdType3rdAward.
            if (preloadListener != null && available) {
                preloadListener.onAwardVideoLoaded(name());
            }
            if (monitorListener != null && !available) {
                monitorListener.onADFetchFailed(name(), TGAdType.TGAdType3rdAward,"Ironsource onRewardedVideoAvailabilityChanged false");
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdStarted");

        }

        @Override
        public void onRewardedVideoAdEnded() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdEnded");
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdRewarded");
            // The reward sets the flag and reports completion now; the award itself is sent when
            // the video closes.
            couldReward = true;
            if (monitorListener != null) {
                monitorListener.onADComplete(showScene, name());
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdShowFailed : "+ironSourceError.getErrorMessage());
            if (itgadListener != null) {
                itgadListener.onShowFailed(showScene, name(), ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdClicked");
            if (itgadListener != null) {
                itgadListener.onADClick(showScene, name());
            }
        }
    };



}
