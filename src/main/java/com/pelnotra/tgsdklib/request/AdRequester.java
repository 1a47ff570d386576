/*
 * Fetches house interstitial creatives and requests tracking URLs, both by HTTP GET. request reads
 * the server address from the assets settings, sends the ad type and TGADSDK's aaid as URL-encoded
 * query parameters, and passes the parsed JSON reply to onPreloadSuccess or the error text to
 * onPreloadFailure on the main thread. reportEvents requests each URL of an array on the shared
 * thread pool and only logs failures. Both use httpGet, which rejects any status but 200, and
 * read, which decodes the body as UTF-8.
 */
package com.pelnotra.tgsdklib.request;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.pelnotra.tgsdklib.TGADSDK;
import com.pelnotra.tgsdklib.utils.TGADUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the house ad server for creatives; its address is "houseAdServer" in the settings (assets/tgsdk.json).
 */
public class AdRequester {

    private static final String SETTINGS = "tgsdk.json";

    private final Context context;
    private final TGADRequestListener listener;
    /**
     * Kept per instance after the first successful read of the settings. It stays null if reading
     * fails, so the next request tries again.
     */
    private String server;

    public AdRequester(Activity activity, TGADRequestListener listener) {
        this.context = activity.getApplicationContext();
        this.listener = listener;
    }

    public void request(final String type) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    if (server == null) {
                        // A missing asset, malformed JSON or an absent houseAdServer key throws
                        // here and becomes the failure message.
                        server = new JSONObject(read(context.getAssets().open(SETTINGS))).getString("houseAdServer");
                    }
                    String aaid = TGADSDK.sharedInstance().aaid;
                    // server is prefixed unchanged, so a trailing slash in it doubles the slash
                    // before interstitial. URLEncoder uses form encoding, so a type of "a b" is
                    // sent as type=a+b.
                    return new JSONObject(httpGet(server + "/interstitial?type=" + URLEncoder.encode(type, "UTF-8")
                            + "&aaid=" + URLEncoder.encode(aaid == null ? "" : aaid, "UTF-8")));
                } catch (Exception e) {
                    // Returning the message as a String lets onPostExecute tell failure from
                    // success by the result's type alone.
                    return "Request error: " + e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Any reply that parses as a JSON object counts as success; even {} reaches
                // onPreloadSuccess.
                if (result instanceof JSONObject) {
                    listener.onPreloadSuccess((JSONObject) result);
                } else {
                    TGADUtil.warning(String.valueOf(result));
                    listener.onPreloadFailure(String.valueOf(result));
                }
            }
        }.execute();
    }

    /**
     * Requests each tracking address in the array, off the main thread.
     */
    public static void reportEvents(final JSONArray events) {
        // THREAD_POOL_EXECUTOR runs in parallel, unlike the serial execute used by request and
        // AdDownloader, so reports do not wait behind those tasks.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // URLs are requested one by one and a failure is only logged, so one bad entry
                // does not stop the rest and nothing is retried.
                for (int i = 0; i < events.length(); i++) {
                    try {
                        // The body is read and discarded; only whether the call throws matters.
                        httpGet(events.getString(i));
                    } catch (Exception e) {
                        TGADUtil.warning("Report event error: " + e);
                    }
                }
            }
        });
    }

    private static String httpGet(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Turning a non-200 status into IOException lets callers handle it like a
                // transport error.
                throw new IOException("HTTP " + code + " from " + address);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding all bytes at once keeps a multibyte character intact even when it is split
            // across two 4096-byte reads.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading throws, and httpGet still disconnects
            // afterwards.
            in.close();
        }
    }
}
