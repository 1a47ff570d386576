// Part of the Audience Network stand-in: what InterstitialAd and RewardedVideoAd share. loadAd posts
// onAdLoaded (non-empty placement) or onError; a loaded ad shows once, its callbacks posted to the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private L listener;
    private boolean loaded;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    void load(L adListener) {
        listener = adListener;
        final boolean ok = !TextUtils.isEmpty(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    loaded = true;
                }
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onAdLoaded(FullScreenAd.this);
                } else {
                    listener.onError(FullScreenAd.this, new AdError(1, "Empty placement id"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Starts no activity, unlike the real SDK; only the callbacks are posted.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    play(listener);
                }
            }
        });
        return true;
    }

    // the ad's callbacks from its start to its close, in order
    abstract void play(L listener);
}
