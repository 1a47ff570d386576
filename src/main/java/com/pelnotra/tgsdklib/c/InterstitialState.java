package com.pelnotra.tgsdklib.c;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the house interstitial has loaded and is showing.
 */
class InterstitialState {

    private static InterstitialState instance = null;

    JSONArray creatives;
    int creativeIndex = 0;
    boolean loaded = false;
    String imagePath = "";
    // the image cache file alternates between slots 1 and 2
    int slot = 1;
    JSONObject companion;
    boolean isImageResource = false;
    String expirationTime;

    static synchronized InterstitialState getInstance() {
        if (instance == null) {
            instance = new InterstitialState();
        }
        return instance;
    }
}
