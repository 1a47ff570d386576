package com.ixderia.sgsdk.adsdk.applovin;

public final class R {
    private R() {
    }


}
