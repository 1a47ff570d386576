package com.ixderia.sgsdk.adsdk.unityads;

public final class R {
    private R() {
    }


}
