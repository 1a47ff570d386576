package com.pelnotra.tgsdklib.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdHelper {

    private static AdvertisingIdHelper instance = null;

    private final Context context;

    private AdvertisingIdHelper(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context decides. It is reduced to the application context, and contexts
     * passed later are ignored.
     */
    public static synchronized AdvertisingIdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertisingIdHelper(context.getApplicationContext());
        }
        return instance;
    }

    // Google Play services' advertising id; call it off the main thread
    public String getAaid() throws Exception {
        // Failures from Play services reach the caller as exceptions, and the id may be null.
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
