/*
 * Abstract base joining Chartboost delegate callbacks with the ITGSDKAD interface, and reporting a
 * fixed version string.
 */
package com.ixderia.sgsdk.adsdk;

import com.chartboost.sdk.ChartboostDelegate;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADChartboostVersion extends ChartboostDelegate implements ITGSDKAD{
    @Override
    public String version() {
        return "1.9.2";
    }
}
