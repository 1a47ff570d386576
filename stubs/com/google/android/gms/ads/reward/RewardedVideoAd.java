// Stand-in for the AdMob SDK's RewardedVideoAd: loadAd posts loaded (non-empty unit id) or
// failed(INVALID_REQUEST); show() of a loaded ad posts opened, started, completed, rewarded, closed.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and only checks that the unit id is non-empty, where the SDK requests an
     * ad from its servers.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        final boolean ok = !TextUtils.isEmpty(adUnitId);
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
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        for (int i = 0; i < 5; i++) {
            final int step = i;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        showStep(step);
                    }
                }
            });
        }
    }

    private void showStep(int step) {
        switch (step) {
            case 0:
                listener.onRewardedVideoAdOpened();
                break;
            case 1:
                listener.onRewardedVideoStarted();
                break;
            case 2:
                listener.onRewardedVideoCompleted();
                break;
            case 3:
                listener.onRewarded(new RewardItem() {
                });
                break;
            default:
                listener.onRewardedVideoAdClosed();
                break;
        }
    }

    public void pause() {
    }

    public void pause(Context context) {
    }

    public void resume() {
    }

    public void resume(Context context) {
    }
}
