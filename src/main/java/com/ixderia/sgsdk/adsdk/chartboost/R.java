package com.ixderia.sgsdk.adsdk.chartboost;

public final class R {
    private R() {
    }

}
