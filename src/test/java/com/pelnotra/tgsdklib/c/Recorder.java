package com.pelnotra.tgsdklib.c;

import android.app.Activity;
import com.pelnotra.tgsdklib.TGADInterstitialListener;
import com.pelnotra.tgsdklib.TGADSDK;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/** The game's interstitial listener, writing down what it hears. */
class Recorder implements TGADInterstitialListener {
    /**
     * Events in arrival order; the tests read the last entry as the most recent one.
     */
    final List<String> events = new ArrayList<String>();
    Activity activity;
    InterstitialManager manager;

    /** TGAD's start-up on a new activity, as the game does it: TGADSDK given the activity, then initialize. */
    static Recorder start() {
        Recorder recorder = new Recorder();
        recorder.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shared instance outlives one test, so each start() points it at that test's new
        // activity before initializing.
        TGADSDK.sharedInstance().mActivity = new WeakReference<Activity>(recorder.activity);
        recorder.manager = InterstitialManager.initialize(recorder);
        return recorder;
    }

    public void preloadSuccess() { events.add("preloadSuccess"); }
    public void dataError(String msg) { events.add("dataError:" + msg); }
    public void adWillLoad() { events.add("adWillLoad"); }
    /**
     * The progress value is dropped; only the fact that loading happened is recorded.
     */
    public void adIsLoading(double progress) { events.add("adIsLoading"); }
    public void adDidLoad() { events.add("adDidLoad"); }
    public void webDidClick() { events.add("webDidClick"); }
    public void adDidClosed() { events.add("adDidClosed"); }
    public void adWillShow() { events.add("adWillShow"); }

    /**
     * Counts exact matches, so dataError entries, which carry their message, never match
     * "dataError".
     */
    int count(String event) {
        int n = 0;
        for (String e : events) {
            if (e.equals(event)) {
                n++;
            }
        }
        return n;
    }
}
