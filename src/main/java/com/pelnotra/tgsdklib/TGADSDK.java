/*
 * Process-wide holder for the game's activity and the aaid sent with house ad requests.
 * sharedInstance is synchronized, so concurrent first calls still create one instance.
 */
package com.pelnotra.tgsdklib;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class TGADSDK {

    private static TGADSDK instance = null;

    // the game's activity, given by the game before InterstitialManager.initialize
    public WeakReference<Activity> mActivity = new WeakReference<Activity>(null);
    /**
     * Starts as ""; AdRequester sends it as the aaid parameter and treats null as "".
     */
    public String aaid = "";

    public static synchronized TGADSDK sharedInstance() {
        if (instance == null) {
            instance = new TGADSDK();
        }
        return instance;
    }
}
