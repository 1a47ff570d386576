package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.lantario.idlefort3d.us.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdcolonyTest {

    @Test
    public void adcolonyFillsEachZoneAndRewardsTheIncentivizedOne() throws Exception {
        AdEvents events = AdEvents.start(TestApp.settings());
        // All three zones are awaited before any show.
        events.await("interstitialLoaded:adcolony", "videoLoaded:adcolony", "awardLoaded:adcolony");
        TGSDKAD ad = TGSDKAD.getInstance();
        Activity activity = events.activity;
        // The video scene is asked about though only award is shown.
        assertTrue(ad.couldShow("video", "adcolony"));

        ad.show(activity, "award", "adcolony");
        // These are awaited by presence, not by order.
        events.await("showSuccess:award:adcolony", "award:adcolony:true", "complete:award:adcolony",
                "close:award:adcolony:true");
        // the shown ad has expired: its zone is requested again
        TestApp.until("award reloaded", () -> events.count("awardLoaded:adcolony") == 2);
    }
}
