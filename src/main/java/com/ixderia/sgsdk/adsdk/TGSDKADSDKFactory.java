/*
 * Builds the list of ad network adapters and offers two setup checks. One check requires a
 * non-empty value in TGSDKAD's SGPROMO settings, and the other requires an activity declared in
 * the app manifest. Neither check throws: each logs a warning naming the network and what is
 * missing, then returns false.
 */
package com.ixderia.sgsdk.adsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the ad network adapters, and the checks they make of the settings and the manifest.
 */
public class TGSDKADSDKFactory {

    /**
     * A new list of new adapters is made on each call, in the order Admob, Adcolony, Chartboost,
     * Facebook, Ironsource.
     */
    public static List<ITGSDKAD> createADSDKs() {
        List<ITGSDKAD> adapters = new ArrayList<ITGSDKAD>();
        adapters.add(new TGSDKADAdmob());
        adapters.add(new TGSDKADAdcolony());
        adapters.add(new TGSDKADChartboost());
        adapters.add(new TGSDKADFacebook());
        adapters.add(new TGSDKADIronsource());
        return adapters;
    }

    public static boolean checkADSDKParams(String name, String key) {
        // TextUtils.isEmpty treats null and "" alike, so an absent key fails the same way as an
        // empty value.
        if (TextUtils.isEmpty(TGSDKAD.getInstance().getFromSGPROMO(key))) {
            TGSDKUtil.warning(name + " missing param: " + key);
            return false;
        }
        return true;
    }

    public static boolean checkADSDKActivity(String name, String activityClass) {
        // TGSDK's context must already be set, because a null context would throw here, outside
        // the NameNotFoundException catch.
        Context context = TGSDK.getInstance().context;
        try {
            // Resolving the component throws NameNotFoundException when the manifest does not
            // declare the class, and flags 0 asks for no extra info.
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            TGSDKUtil.warning(name + " missing activity in AndroidManifest.xml: " + activityClass);
            return false;
        }
    }
}
