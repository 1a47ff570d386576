// Stand-in for the ironSource SDK's static entry point: init with an app key makes a rewarded video available,
// loadInterstitial readies an interstitial, show plays a ready ad to its close; callbacks posted to the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {
    private static final int I_READY = 0;
    private static final int I_LOAD_FAILED = 1;
    private static final int I_OPENED = 2;
    private static final int I_SHOW_SUCCEEDED = 3;
    private static final int I_CLOSED = 4;
    private static final int I_SHOW_FAILED = 5;
    private static final int RV_AVAILABLE = 6;
    private static final int RV_UNAVAILABLE = 7;
    private static final int RV_OPENED = 8;
    private static final int RV_STARTED = 9;
    private static final int RV_ENDED = 10;
    private static final int RV_REWARDED = 11;
    private static final int RV_CLOSED = 12;
    private static final int RV_SHOW_FAILED = 13;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean started;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    private IronSource() {
    }

    public static String getAdvertiserId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public static void setUserId(String id) {
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void init(Activity activity, String appKey) {
        started = !TextUtils.isEmpty(appKey);
        post(started ? RV_AVAILABLE : RV_UNAVAILABLE, null, null);
    }

    public static void loadInterstitial() {
        if (started) {
            post(I_READY, null, null);
        } else {
            post(I_LOAD_FAILED, new IronSourceError("SDK not initialized with an app key"), null);
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    public static void showInterstitial(String placementName) {
        if (!interstitialReady) {
            post(I_SHOW_FAILED, new IronSourceError("No interstitial ready to show"), null);
            return;
        }
        interstitialReady = false;
        post(I_OPENED, null, null);
        post(I_SHOW_SUCCEEDED, null, null);
        post(I_CLOSED, null, null);
    }

    public static void showRewardedVideo() {
        showRewardedVideo(null);
    }

    public static void showRewardedVideo(String placementName) {
        if (!rewardedVideoAvailable) {
            post(RV_SHOW_FAILED, new IronSourceError("No rewarded video available to show"), null);
            return;
        }
        rewardedVideoAvailable = false;
        post(RV_OPENED, null, null);
        post(RV_STARTED, null, null);
        post(RV_ENDED, null, null);
        post(RV_REWARDED, null, new Placement());
        post(RV_CLOSED, null, null);
        post(RV_AVAILABLE, null, null);
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    private static void post(final int event, final IronSourceError error, final Placement placement) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (event == I_READY) {
                    interstitialReady = true;
                } else if (event == RV_AVAILABLE) {
                    rewardedVideoAvailable = true;
                }
                if (event < RV_AVAILABLE && interstitialListener != null) {
                    deliver(interstitialListener, event, error);
                } else if (event >= RV_AVAILABLE && rewardedVideoListener != null) {
                    deliver(rewardedVideoListener, event, error, placement);
                }
            }
        });
    }

    private static void deliver(InterstitialListener l, int event, IronSourceError error) {
        switch (event) {
            case I_READY: l.onInterstitialAdReady(); break;
            case I_LOAD_FAILED: l.onInterstitialAdLoadFailed(error); break;
            case I_OPENED: l.onInterstitialAdOpened(); break;
            case I_SHOW_SUCCEEDED: l.onInterstitialAdShowSucceeded(); break;
            case I_CLOSED: l.onInterstitialAdClosed(); break;
            default: l.onInterstitialAdShowFailed(error); break;
        }
    }

    private static void deliver(RewardedVideoListener l, int event, IronSourceError error, Placement placement) {
        switch (event) {
            case RV_AVAILABLE: l.onRewardedVideoAvailabilityChanged(true); break;
            case RV_UNAVAILABLE: l.onRewardedVideoAvailabilityChanged(false); break;
            case RV_OPENED: l.onRewardedVideoAdOpened(); break;
            case RV_STARTED: l.onRewardedVideoAdStarted(); break;
            case RV_ENDED: l.onRewardedVideoAdEnded(); break;
            case RV_REWARDED: l.onRewardedVideoAdRewarded(placement); break;
            case RV_CLOSED: l.onRewardedVideoAdClosed(); break;
            default: l.onRewardedVideoAdShowFailed(error); break;
        }
    }
}
