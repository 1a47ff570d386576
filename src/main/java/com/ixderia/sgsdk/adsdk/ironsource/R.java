package com.ixderia.sgsdk.adsdk.ironsource;

public final class R {
    private R() {
    }


}
