// Stand-in for the AdColony SDK's AdColony entry point: the first configure() with an app id remembers
// its zones (later calls are ignored), requestInterstitial() fills a configured zone and reports
// "not filled" for any other zone.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static final Set<String> zones = new HashSet<String>();
    private static AdColonyRewardListener rewardListener;
    private static boolean configured = false;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (TextUtils.isEmpty(appId) || configured) {
            return false;
        }
        configured = true;
        if (zoneIds != null) {
            for (String zoneId : zoneIds) {
                if (!TextUtils.isEmpty(zoneId)) {
                    zones.add(zoneId);
                }
            }
        }
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                              AdColonyAdOptions options) {
        // Fill depends only on whether configure was given the zone and no ad is requested,
        // whereas the real SDK asks its ad server and can leave a configured zone unfilled.
        final boolean filled = zones.contains(zoneId);
        post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return true;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
