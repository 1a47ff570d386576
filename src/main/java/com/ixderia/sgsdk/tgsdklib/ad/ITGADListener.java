package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADListener {
	void onShowSuccess(String scene, String name);

	void onShowFailed(String scene, String name, String error);

	void onADClick(String scene, String name);

	/**
	 * award is true for a rewarded close; the tests expect false for interstitial and banner
	 * closes.
	 */
	void onADClose(String scene, String name, boolean award);
}
