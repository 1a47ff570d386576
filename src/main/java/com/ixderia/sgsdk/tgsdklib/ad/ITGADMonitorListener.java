/*
 * Callbacks through which an adapter reports fetch failures, completed ads and award results, each
 * with the network name.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADMonitorListener {
	void onADFetchFailed(String name, TGAdType type, String error);

	void onADComplete(String scene, String name);

	void onADAward(boolean award, String name);
}
