package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.lantario.idlefort3d.us.TestApp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The game's three TGSDK listeners, writing down what they hear as "event:args". */
class AdEvents implements ITGPreloadListener, ITGADListener, ITGADMonitorListener {
    /**
     * Synchronized because SDK callbacks may add events while the test thread reads them.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    Activity activity;

    /** TGSDK's start-up on a new activity with these settings, then the preload, as the game calls them. */
    static AdEvents start(JSONObject settings) {
        // setup() takes the activity through create, start and resume, so its content view can
        // hold banners.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TGSDK.initialize(activity, settings);
        AdEvents events = new AdEvents();
        events.activity = activity;
        // One object serves as preload, ad and monitor listener.
        TGSDKAD.getInstance().preload(activity, events, events, events);
        return events;
    }

    /**
     * Waits for each event in turn. Only presence is checked, not the order they arrived in.
     */
    void await(final String... expected) throws InterruptedException {
        for (final String event : expected) {
            TestApp.until(event, () -> events.contains(event));
        }
    }

    int count(String event) {
        // Counts a copy, so adds from other threads do not race with the iteration.
        return Collections.frequency(new ArrayList<String>(events), event);
    }

    public void onInterstitialLoaded(String name) { events.add("interstitialLoaded:" + name); }
    public void onInterstitialVideoLoaded(String name) { events.add("videoLoaded:" + name); }
    public void onAwardVideoLoaded(String name) { events.add("awardLoaded:" + name); }
    public void onShowSuccess(String scene, String name) { events.add("showSuccess:" + scene + ":" + name); }
    /**
     * The error text is dropped, so tests match on the scene and name only.
     */
    public void onShowFailed(String scene, String name, String error) { events.add("showFailed:" + scene + ":" + name); }
    public void onADClick(String scene, String name) { events.add("click:" + scene + ":" + name); }
    public void onADClose(String scene, String name, boolean award) { events.add("close:" + scene + ":" + name + ":" + award); }
    public void onADFetchFailed(String name, TGAdType type, String error) { events.add("fetchFailed:" + name + ":" + type); }
    public void onADComplete(String scene, String name) { events.add("complete:" + scene + ":" + name); }
    public void onADAward(boolean award, String name) { events.add("award:" + name + ":" + award); }
}
