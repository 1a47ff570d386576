// Stand-in for the Chartboost SDK's static entry point: once started with an app id and signature, a location
// caches; a cached location shows through display, (reward,) close, dismiss. Callbacks are posted to the main looper.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.HashMap;
import java.util.Map;

public final class Chartboost {
    private static final int CACHE = 0;
    private static final int FAIL = 1;
    private static final int DISPLAY = 2;
    private static final int COMPLETE = 3;
    private static final int CLOSE = 4;
    private static final int DISMISS = 5;
    /**
     * Every completion carries this fixed reward of 10, whereas the real SDK passes the reward
     * amount configured for the app.
     */
    private static final int REWARD = 10;
    private static final Integer CACHING = 1;
    private static final Integer CACHED = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> INTERSTITIALS = new HashMap<String, Integer>();
    private static final Map<String, Integer> REWARDED_VIDEOS = new HashMap<String, Integer>();
    private static boolean started;
    private static boolean autoCache;
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    public static void restrictDataCollection(Context context, boolean restrict) {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setAutoCacheAds(boolean auto) {
        autoCache = auto;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    /**
     * Always false here, whereas the real SDK returns true when the back press closed an ad it was
     * showing.
     */
    public static boolean onBackPressed() {
        return false;
    }

    public static boolean hasInterstitial(String location) {
        return CACHED.equals(INTERSTITIALS.get(location));
    }

    public static void cacheInterstitial(String location) {
        cache(location, false);
    }

    public static void showInterstitial(String location) {
        show(location, false);
    }

    public static boolean hasRewardedVideo(String location) {
        return CACHED.equals(REWARDED_VIDEOS.get(location));
    }

    public static void cacheRewardedVideo(String location) {
        cache(location, true);
    }

    public static void showRewardedVideo(String location) {
        show(location, true);
    }

    private static Map<String, Integer> ads(boolean rewarded) {
        return rewarded ? REWARDED_VIDEOS : INTERSTITIALS;
    }

    private static void cache(String location, boolean rewarded) {
        if (ads(rewarded).containsKey(location)) {
            return;
        }
        if (!started) {
            post(FAIL, location, rewarded, CBError.CBImpressionError.MISSING_APP_ID);
            return;
        }
        ads(rewarded).put(location, CACHING);
        post(CACHE, location, rewarded, null);
    }

    private static void show(String location, boolean rewarded) {
        if (!CACHED.equals(ads(rewarded).get(location))) {
            post(FAIL, location, rewarded, CBError.CBImpressionError.NO_AD_FOUND);
            return;
        }
        ads(rewarded).remove(location);
        // Display, completion, close and dismiss are all posted at once with nothing on screen,
        // whereas the real SDK sends close and dismiss only when the viewer closes the ad.
        post(DISPLAY, location, rewarded, null);
        if (rewarded) {
            post(COMPLETE, location, true, null);
        }
        post(CLOSE, location, rewarded, null);
        post(DISMISS, location, rewarded, null);
    }

    private static void post(final int event, final String location, final boolean rewarded,
            final CBError.CBImpressionError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (event == CACHE) {
                    ads(rewarded).put(location, CACHED);
                }
                if (delegate != null) {
                    deliver(delegate, event, location, rewarded, error);
                }
                if (event == DISMISS && autoCache) {
                    cache(location, rewarded);
                }
            }
        });
    }

    private static void deliver(ChartboostDelegate d, int event, String location, boolean rewarded,
            CBError.CBImpressionError error) {
        switch (event) {
            case CACHE:
                if (rewarded) d.didCacheRewardedVideo(location); else d.didCacheInterstitial(location);
                break;
            case FAIL:
                if (rewarded) d.didFailToLoadRewardedVideo(location, error); else d.didFailToLoadInterstitial(location, error);
                break;
            case DISPLAY:
                if (rewarded) d.didDisplayRewardedVideo(location); else d.didDisplayInterstitial(location);
                break;
            case COMPLETE:
                d.didCompleteRewardedVideo(location, REWARD);
                break;
            case CLOSE:
                if (rewarded) d.didCloseRewardedVideo(location); else d.didCloseInterstitial(location);
                break;
            default:
                if (rewarded) d.didDismissRewardedVideo(location); else d.didDismissInterstitial(location);
                break;
        }
    }
}
