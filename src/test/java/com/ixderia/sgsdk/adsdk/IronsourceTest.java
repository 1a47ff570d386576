package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.lantario.idlefort3d.us.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronsourceTest {

    @Test
    public void ironsourceLoadsShowsAndRewards() throws Exception {
        AdEvents events = AdEvents.start(TestApp.settings());
        // All three types are awaited before any show.
        events.await("interstitialLoaded:ironsource", "videoLoaded:ironsource", "awardLoaded:ironsource");
        TGSDKAD ad = TGSDKAD.getInstance();

        ad.show(events.activity, "pop", "ironsource");
        events.await("showSuccess:pop:ironsource", "close:pop:ironsource:false");
        // A second load shows the interstitial was requested again after the show.
        TestApp.until("interstitial reloaded", () -> events.count("interstitialLoaded:ironsource") == 2);

        ad.show(events.activity, "award", "ironsource");
        events.await("showSuccess:award:ironsource", "complete:award:ironsource", "award:ironsource:true",
                "close:award:ironsource:true");
    }
}
