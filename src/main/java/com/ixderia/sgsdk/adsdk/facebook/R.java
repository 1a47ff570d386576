package com.ixderia.sgsdk.adsdk.facebook;

public final class R {
    private R() {
    }


}
