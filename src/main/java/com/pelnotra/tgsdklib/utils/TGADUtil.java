/*
 * Logs under the tag TGAD at warning level only, so every house ad message is a warning.
 */
package com.pelnotra.tgsdklib.utils;

import android.util.Log;

public class TGADUtil {

    private static final String TAG = "TGAD";

    public static void warning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
