/*
 * Callbacks passed to preload that tell which network has loaded each ad format.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {
	void onInterstitialLoaded(String name);

	void onInterstitialVideoLoaded(String name);

	void onAwardVideoLoaded(String name);
}
