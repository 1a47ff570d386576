// Stand-in for the Chartboost SDK's CBLocation: the named ad locations (only the default one is used).
package com.chartboost.sdk;

public final class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";

    private CBLocation() {
    }
}
