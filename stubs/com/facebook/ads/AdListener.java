// Stand-in for the Audience Network SDK's AdListener: load, click and impression callbacks
// (an interface: the adapter implements every method).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
