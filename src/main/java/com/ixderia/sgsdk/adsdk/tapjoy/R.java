package com.ixderia.sgsdk.adsdk.tapjoy;

public final class R {
    private R() {
    }

}
