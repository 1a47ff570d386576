/*
 * Logs debug and warning lines under the tag TGSDK, and String.valueOf writes a null message as
 * "null".
 */
package com.ixderia.sgsdk.tgsdklib;

import android.util.Log;

public class TGSDKUtil {

	private static final String TAG = "TGSDK";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void warning(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}
