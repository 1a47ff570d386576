/*
 * Contract for each ad network adapter. An adapter reports its version, name and platform id, and
 * is checked for its settings and its SDK. It preloads and shows ads from a scene's TGSDKADConfig
 * and reports through the listeners it is given. It also receives the host activity's lifecycle,
 * back, result and permission callbacks.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Intent;

/**
 * An ad network adapter.
 */
public interface ITGSDKAD {
	String version();

	String name();

	String platformId();

	void init(TGSDKAD tgSDKAD);

	boolean checkParams(TGSDKAD tgSDKAD);

	boolean checkADSDK(TGSDKAD tgSDKAD);

	void preload(Activity activity, TGSDKAD tgSDKAD, TGSDKADConfig config, ITGPreloadListener preloadListener);

	boolean couldShow(TGSDKADConfig config);

	void show(Activity activity, TGSDKAD tgSDKAD, TGSDKADConfig config);

	void closeBanner();

	void setADListener(ITGADListener listener);

	void setADMonitorListener(ITGADMonitorListener listener);

	void reloadAd(Activity activity, TGSDKAD tgSDKAD);

	void cleanCache();

	TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config);

	void back(Activity activity);

	/**
	 * MainActivity forwards onStart, onResume, onPause, onStop and back through TGSDKAD, while
	 * onDestroy and the two result callbacks get no call from it.
	 */
	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
