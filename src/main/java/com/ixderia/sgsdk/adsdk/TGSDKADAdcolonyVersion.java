package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

/**
 * Supplies version(), which preload passes to AdColony as the app version.
 */
public abstract class TGSDKADAdcolonyVersion implements ITGSDKAD
{
    @Override
    public String version()
    {
        return "1.9.2";
    }
}
