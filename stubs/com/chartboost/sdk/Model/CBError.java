// Stand-in for the Chartboost SDK's CBError: only the impression error kinds passed to didFailToLoad* callbacks.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND,
        MISSING_APP_ID
    }

    private CBError() {
    }
}
