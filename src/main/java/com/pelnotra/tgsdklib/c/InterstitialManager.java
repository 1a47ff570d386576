/*
 * Drives one interstitial ad slot as a process-wide singleton. preload asks the requester for a
 * batch of creatives, and the request listener stores them in the shared InterstitialState.
 * loadCompanion then either marks an HTML or static creative loaded at once, or hands an image to
 * the downloader, whose listener marks it loaded. show sizes a dialog to the creative, builds an
 * InterstitialView from state.companion and starts loading the next creative behind it. Request
 * errors, empty resources and failed downloads all pass through onPreloadFailure, which retries
 * after growing delays.
 */
package com.pelnotra.tgsdklib.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelnotra.tgsdklib.AdInterface;
import com.pelnotra.tgsdklib.TGADInterstitialListener;
import com.pelnotra.tgsdklib.TGADSDK;
import com.pelnotra.tgsdklib.download.AdDownloader;
import com.pelnotra.tgsdklib.download.TGADDownloadListener;
import com.pelnotra.tgsdklib.request.AdRequester;
import com.pelnotra.tgsdklib.request.TGADRequestListener;
import com.pelnotra.tgsdklib.request.TrackingEvent;
import com.pelnotra.tgsdklib.utils.AdvertisingIdHelper;
import com.pelnotra.tgsdklib.utils.ScreenSize;
import com.pelnotra.tgsdklib.utils.TGADUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialManager implements AdInterface {

    /**
     * Created in initialize or requestPreload; loadNextCreative calls it without a null check, so
     * one of those must run first. Results come back through requestListener.
     */
    private AdRequester requester;
    private AdDownloader downloader;

    /**
     * Main-looper handler, created on the first failure, that runs the delayed retries.
     */
    private Handler handler;
    /**
     * The single shared manager; the listener objects reach fields through it rather than through
     * this.
     */
    private static InterstitialManager instance = null;

    private TGADInterstitialListener listener;

    private Dialog dialog;

    /**
     * preload does nothing while either flag is true; once retries are exhausted both are false,
     * so preload can start again.
     */
    private boolean preloading = false;
    private boolean preloaded = false;
    /**
     * Set by initialize so that later calls return the existing instance without replacing the
     * listener.
     */
    private boolean initialized = false;

    private TGADRequestListener requestListener = new TGADRequestListener() {
        // Count of consecutive failures, reset only by a successful response; it picks the retry
        // delay and ends retrying once above 5.
        public int retry = 0;

        @Override
        public void onPreloadSuccess(JSONObject object) {
            try {
                if (instance.listener != null) {
                    // The listener hears preloadSuccess before the response is checked for an
                    // error field, so the same response can still end in a failure.
                    instance.listener.preloadSuccess();
                }

                retry = 0;

                handleResponse(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreloadFailure(final String msg) {
            try {
                // Drops the whole batch, so the scheduled loadNextCreative finds no list and
                // requests a fresh one from index 0.
                clearCreatives();

                instance.preloaded = false;
                // Stays marked as preloading while a retry waits, so preload calls are ignored in
                // the meantime.
                instance.preloading = true;

                long delay = 0;
                // The delay grows with retry: 1, 2 and 5 minutes for the first three failures,
                // then 10 minutes.
                switch (retry) {
                    case 0:
                        delay = 1 * 60 * 1000;
                        break;
                    case 1:
                        delay = 2 * 60 * 1000;
                        break;
                    case 2:
                        delay = 5 * 60 * 1000;
                        break;
                    case 3:
                    default:
                        delay = 10 * 60 * 1000;
                }

                // Checked after the delay is chosen: failures seen with retry 0 through 5 each
                // schedule a retry, so the seventh consecutive failure reports dataError and stops
                // with retry left at 6; until a success resets it, later failures also stop at
                // once.
                if (retry > 5) {
                    instance.preloading = false;
                    if (instance.listener != null) {
                        instance.listener.dataError(msg);
                    }
                    return;
                }
                retry++;

                // Posted on the main looper, so the retry runs on the UI thread whichever thread
                // reported the failure.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextCreative();
                    }
                }, delay);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private TGADDownloadListener downloadListener = new TGADDownloadListener() {
        @Override
        public void willDownload() {
            if (instance.listener != null) {
                instance.listener.adWillLoad();
            }
            trackEvent(TrackingEvent.WEBLOADBEGIN);
        }

        @Override
        public void onDownloading(double progress) {
            if (instance.listener != null) {
                instance.listener.adIsLoading(progress);
            }
        }

        @Override
        public void onDownloadSuccess(String filepath) {
            // Marks the image creative ready and flips the cache slot (3 - slot swaps 1 and 2), so
            // the next download writes the other file and leaves this one for show.
            InterstitialState state = InterstitialState.getInstance();
            state.loaded = true;
            state.imagePath = filepath;
            state.slot = 3 - state.slot;

            if (instance.listener != null) {
                instance.listener.adDidLoad();
            }

            trackEvent(TrackingEvent.WEBLOADSUCCESS);
        }

        @Override
        public void onDownloadFailure(int errCode) {
            // Tracking runs before onPreloadFailure, because that call clears creatives and
            // trackEvent reads the load-event companion from them.
            trackEvent(TrackingEvent.WEBLOADFAIL);

            instance.requestListener.onPreloadFailure("Download Resource error:" + errCode);
        }
    };

    private InterstitialManager() {

    }

    /**
     * Returns the existing manager unchanged once initialized, so a second caller's listener is
     * ignored; otherwise wires the listener and creates the requester and downloader from the
     * SDK's stored activity.
     */
    public static InterstitialManager initialize(TGADInterstitialListener listener) {
        if (instance != null && instance.initialized) {
            return instance;
        }

        instance = getInstance();
        instance.listener = listener;
        instance.initialized = true;

        if (instance.requester == null) {
            instance.requester = new AdRequester(TGADSDK.sharedInstance().mActivity.get(), instance.requestListener);
        }
        if (instance.downloader == null) {
            instance.downloader = new AdDownloader(TGADSDK.sharedInstance().mActivity.get(), instance.downloadListener);
        }

        return instance;
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * Loads the creative at creativeIndex. When the list is gone or used up, it resets the index
     * and requests a new batch, whose response arrives in onPreloadSuccess.
     */
    private void loadNextCreative() {
        InterstitialState state = InterstitialState.getInstance();
        JSONArray creatives = state.creatives;
        if (creatives == null || state.creativeIndex >= creatives.length()) {
            state.creativeIndex = 0;
            instance.requester.request("1");
        } else {
            JSONObject creative = state.creatives.optJSONObject(state.creativeIndex);
            loadCompanion(creative, state);
        }
    }

    private void clearCreatives() {
        InterstitialState.getInstance().creatives = null;
        InterstitialState.getInstance().creativeIndex = 0;
    }

    /**
     * Called by InterstitialView when the ad area is tapped; click tracking uses the companion of
     * the ad being shown.
     */
    void onWebClick() {
        trackEvent(TrackingEvent.WEBCLICK);
        if (instance.listener != null) {
            instance.listener.webDidClick();
        }
    }

    /**
     * Called by InterstitialView when its content cannot be built; reports the error and closes
     * the dialog.
     */
    void onDataError(String errMsg) {
        if (instance.listener != null) {
            instance.listener.dataError(errMsg);
        }
        dismissDialog();
    }

    /**
     * Ready means a batch exists, the creative at creativeIndex has a companion, and loaded is
     * set. Any exception, such as a missing creative at that index, counts as not ready. The
     * activity argument is not used.
     */
    public boolean isReady(Activity activity) {
        boolean ready = false;
        InterstitialState state = InterstitialState.getInstance();
        try {
            if (state.creatives != null && state.creatives.optJSONObject(state.creativeIndex)
                    .optJSONObject("companion") != null && state.loaded) {
                ready = true;
            }
        } catch (Exception e) {

        }
        return ready;
    }

    void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show(Activity activity) {
        if (isReady(activity)) {
            ScreenSize screenSize = new ScreenSize(activity);
            int oH = screenSize.getHeight();
            int oW = screenSize.getWidth();

            InterstitialState state = InterstitialState.getInstance();
            // Consumes the ready creative: loaded is cleared, its companion becomes
            // state.companion for the view and for tracking, and the index moves on to the next
            // creative.
            state.loaded = false;

            state.companion = state.creatives.optJSONObject(state.creativeIndex).optJSONObject("companion");
            state.creativeIndex++;

            // Fallback size used when neither the image bounds nor the companion give one.
            int width = 360;
            int height = 640;

            if (null != state.companion) {
                // 展示image时 需要在companion中加入图片真实路径
                if (state.isImageResource) {
                    try {
                        state.companion.put("imagePath", state.imagePath);
                        // imagePath is cleared once it has been copied into the companion, where
                        // InterstitialView reads it.
                        state.imagePath = "";

                        // Decodes only the image bounds, which gives the pixel size without
                        // loading the bitmap.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(state.companion.optString("imagePath"), options);
                        width = options.outWidth;
                        height = options.outHeight;
                    } catch (JSONException e) {
                    }

                }

                try {
                    // Non-zero width and height in the companion override both the default and the
                    // decoded image size.
                    if (state.companion.optInt("width") != 0) {
                        width = state.companion.optInt("width");
                    }
                    if (state.companion.optInt("height") != 0) {
                        height = state.companion.optInt("height");
                    }
                } catch (NumberFormatException e) {
                }

            }

            int targetWidth;
            int targetHeight;

            // Fits the creative to the screen, keeping its aspect ratio and never enlarging a
            // smaller one. E.g. 1080x1920 on a 720x1280 screen gives rates 1.5 and 1.5, so oH =
            // 1920/1.5 = 1280 and the window is 720x1280. 1000x500 takes the width branch with
            // rate 1.389, giving 720x360. 360x640 stays 360x640.
            if (width >= oW && height >= oH) {
                float rate_w = width / (oW * 1.0f);
                float rate_h = height / (oH * 1.0f);
                if (rate_w >= rate_h) {
                    oH = (int) (height / rate_w);
                } else {
                    oW = (int) (width / rate_h);
                }
            } else if (width >= oW) {
                float rate_w = width / (oW * 1.0f);
                oH = (int) (height / rate_w);
            } else if (height >= oH) {
                float rate_h = height / (oH * 1.0f);
                oW = (int) (width / rate_h);
            } else {
                oW = width;
                oH = height;
            }
            targetWidth = oW;
            targetHeight = oH;

            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            RelativeLayout.LayoutParams contentParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // The view must be built before loadNextCreative, which can change isImageResource in
            // the shared state for the next creative, while this view reads that flag during
            // construction.
            InterstitialView interstitialView = new InterstitialView(activity, dialog);
            loadNextCreative();
            dialog.setContentView(interstitialView, contentParams);

            final Window window;
            try {
                window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                // A default ColorDrawable is transparent, so only the view content shows;
                // dimAmount 0 below leaves the activity undimmed.
                window.setBackgroundDrawable(new ColorDrawable());
                window.setGravity(Gravity.CENTER);

                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.y = 0;
                wlp.x = 0;
                wlp.verticalMargin = 0;
                wlp.horizontalMargin = 0;
                wlp.dimAmount = 0;
                wlp.width = targetWidth;
                wlp.height = targetHeight;
                window.setAttributes(wlp);

            } catch (Exception ex) {
            }
            // Clears the field so that a later dismissDialog does nothing, then reports the close
            // using the companion still held in state.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    InterstitialManager.this.dialog = null;
                    trackEvent(TrackingEvent.WEBCLOSE);
                    if (instance.listener != null) {
                        instance.listener.adDidClosed();
                    }
                }
            });

            TGADUtil.warning("Show width:  " + targetWidth + "\n" +
                    " height:  " + targetHeight);
            dialog.show();
            trackEvent(TrackingEvent.WEBSTART);
            if (instance.listener != null) {
                instance.listener.adWillShow();
            }
        } else {
            // When nothing is ready, show only reports an error to the listener.
            if (instance.listener != null) {
                instance.listener.dataError("Could show return false");
            }
        }
    }

    @Override
    public void preload() {
        // Starts only when neither preloaded nor preloading is set; otherwise it logs the reason
        // and returns.
        if (!preloaded && !preloading) {
            instance.preloading = true;
            requestPreload(TGADSDK.sharedInstance().mActivity.get());
        } else {
            TGADUtil.warning(preloaded ? "Already Preload" : "Is Preloading, Please Wait");
        }
    }

    /**
     * Looks up the URL array for an event in a companion and reports it. Any exception, such as a
     * null companion or a missing creative, means nothing is reported.
     */
    private void trackEvent(TrackingEvent event) {

        InterstitialState state = InterstitialState.getInstance();
        JSONObject companion = state.companion;
        JSONArray events = null;
        try {
            if (event == TrackingEvent.WEBLOADBEGIN || event == TrackingEvent.WEBLOADFAIL || event == TrackingEvent.WEBLOADSUCCESS) {
                // load events belong to the creative being loaded, not to the one last shown
                companion = state.creatives.optJSONObject(state.creativeIndex).optJSONObject("companion");
            }
            JSONObject trackingEvents;
            String key = "";
            // Clicks use the companion's clickTracking array; every other event uses
            // trackingEvents under the key start, loadBegin, loadFail, loadSuccess or close.
            switch (event) {
                case WEBCLICK:
                    if (null != companion) {
                        events = companion.optJSONArray("clickTracking");
                    }
                    break;
                case WEBSTART:
                    trackingEvents = companion.optJSONObject("trackingEvents");
                    key = "start";
                    if (null != trackingEvents) {
                        events = trackingEvents.optJSONArray(key);
                    }
                    break;
                case WEBLOADBEGIN:
                    trackingEvents = companion.optJSONObject("trackingEvents");
                    key = "loadBegin";
                    if (null != trackingEvents) {
                        events = trackingEvents.optJSONArray(key);
                    }
                    break;
                case WEBLOADFAIL:
                    trackingEvents = companion.optJSONObject("trackingEvents");
                    key = "loadFail";
                    if (null != trackingEvents) {
                        events = trackingEvents.optJSONArray(key);
                    }
                    break;
                case WEBLOADSUCCESS:
                    trackingEvents = companion.optJSONObject("trackingEvents");
                    key = "loadSuccess";
                    if (null != trackingEvents) {
                        events = trackingEvents.optJSONArray(key);
                    }
                    break;
                case WEBCLOSE:
                    trackingEvents = companion.optJSONObject("trackingEvents");
                    key = "close";
                    if (null != trackingEvents) {
                        events = trackingEvents.optJSONArray(key);
                    }
                default:
                    break;
            }
        } catch (Exception e) {
        }
        if (null != events) {
            AdRequester.reportEvents(events);
        }
    }

    /**
     * Reads the advertising id on a background thread, then on the main thread stores it in the
     * SDK when non-empty and sends the first creative request. An empty or failed lookup still
     * sends the request.
     */
    private void requestPreload(final Activity activity) {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    try {
                        return AdvertisingIdHelper.getInstance(activity.getApplicationContext()).getAaid();
                    } catch (Exception e) {
                        TGADUtil.warning(e.getLocalizedMessage());
                        return "";
                    }
                }

                @Override
                protected void onPostExecute(String aaid) {
                    if (!TextUtils.isEmpty(aaid)) {
                        TGADSDK.sharedInstance().aaid = aaid;
                    }

                    if (instance.requester == null) {
                        instance.requester = new AdRequester(activity, instance.requestListener);
                    }
                    instance.requester.request("1");
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleResponse(JSONObject response) {


        if (response != null) {

            String error = null;
            try {
                // When the field is absent, opt returns null and toString throws; the catch leaves
                // error null, so the response is treated as valid.
                error = response.opt("error").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(error)) {
                if (instance.requestListener != null) {
                    instance.requestListener.onPreloadFailure(error);
                }
                return;
            }

            // The first valid response ends preloading; later batches leave the flags as they are.
            if (!preloaded) {
                instance.preloaded = true;
                instance.preloading = false;
            }

            JSONArray creatives = response.optJSONArray("creatives");
            // An empty or missing creatives array is ignored: nothing loads and no failure is
            // reported.
            if (creatives != null && creatives.length() > 0) {
                InterstitialState state = InterstitialState.getInstance();
                state.creatives = creatives;
                state.creativeIndex = 0;
                JSONObject creative = InterstitialState.getInstance().creatives.optJSONObject(0);
                // Only the first creative's expirationTime is kept for the batch.
                state.expirationTime = creative.optString("expirationTime");
                loadCompanion(creative, state);
            }
        }
    }

    /**
     * HTML or static content is loaded by the WebView at show time, so such creatives count as
     * loaded at once; only an image-only creative is downloaded first. A companion with none of
     * the three resources advances the index and goes through the failure path, which clears the
     * batch and schedules a new request.
     */
    private void loadCompanion(JSONObject creative, InterstitialState state) {
        if (creative == null) return;

        JSONObject companion = creative.optJSONObject("companion");
        if (companion == null) return;

        String imageResource = companion.optString("ImageResource");
        String htmlResource = companion.optString("HTMLResource");
        String staticResource = companion.optString("StaticResource");
        if (TextUtils.isEmpty(htmlResource) && TextUtils.isEmpty(staticResource)) {
            if (!TextUtils.isEmpty(imageResource)) {
                state.isImageResource = true;
                try {
                    // The resource is URL-encoded in the JSON; it is decoded before the download
                    // starts and before the cache name is built from it.
                    String imageURL = URLDecoder.decode(imageResource, "UTF-8");
                    if (instance.downloader != null) {
                        instance.downloader.download(imageURL, buildCachePath(imageURL));
                    } else {
                        instance.downloader = new AdDownloader(TGADSDK.sharedInstance().mActivity.get(), instance.downloadListener);
                        instance.downloader.download(imageURL, buildCachePath(imageURL));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                state.creativeIndex++;
                instance.requestListener.onPreloadFailure("Resource Empty");
            }
        } else {
            state.isImageResource = false;
            state.loaded = true;
            if (instance.listener != null) {
                instance.listener.adDidLoad();
            }
            trackEvent(TrackingEvent.WEBLOADSUCCESS);
        }
    }

    // cache file name alternates between two slots, keeping the URL's extension
    private String buildCachePath(String url) {
        try {
            int dot = url.lastIndexOf(".");
            InterstitialState state = InterstitialState.getInstance();

            // E.g. slot 1 with a URL ending "/ads/b.png" gives "TGInterstitial_1.png". If the only
            // dot is in the host name, it lies before the last slash, so no extension is added.
            return "TGInterstitial_" + state.slot + (dot > url.lastIndexOf("/") ? url.substring(dot) : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty name is returned only when building the name throws.
        return "";
    }
}
