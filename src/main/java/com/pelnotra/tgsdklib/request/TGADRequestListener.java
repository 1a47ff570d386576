/*
 * Results of AdRequester.request: the parsed JSON reply, or the error text when the request fails.
 */
package com.pelnotra.tgsdklib.request;

import org.json.JSONObject;

public interface TGADRequestListener {
    void onPreloadSuccess(JSONObject object);

    void onPreloadFailure(String msg);
}
