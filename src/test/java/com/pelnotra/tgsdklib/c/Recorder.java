package com.pelnotra.tgsdklib.c;

import com.pelnotra.tgsdklib.TGADInterstitialListener;
import java.util.ArrayList;
import java.util.List;

/** The game's interstitial listener, writing down what it hears. */
class Recorder implements TGADInterstitialListener {
    final List<String> events = new ArrayList<String>();

    public void preloadSuccess() { events.add("preloadSuccess"); }
    public void dataError(String msg) { events.add("dataError:" + msg); }
    public void adWillLoad() { events.add("adWillLoad"); }
    public void adIsLoading(double progress) { events.add("adIsLoading"); }
    public void adDidLoad() { events.add("adDidLoad"); }
    public void webDidClick() { events.add("webDidClick"); }
    public void adDidClosed() { events.add("adDidClosed"); }
    public void adWillShow() { events.add("adWillShow"); }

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
