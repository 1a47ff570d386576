package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertTrue;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.lantario.idlefort3d.us.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartboostTest {

    @Test
    public void chartboostCachesShowsAndRewards() throws Exception {
        // Set before start, so the adapters see the consent status from their first load.
        TGSDK.setUserGDPRConsentStatus("no");
        AdEvents events = AdEvents.start(TestApp.settings());
        events.await("interstitialLoaded:chartboost", "videoLoaded:chartboost", "awardLoaded:chartboost");
        TGSDKAD ad = TGSDKAD.getInstance();
        assertTrue(ad.couldShow("video", "chartboost"));

        ad.show(events.activity, "pop", "chartboost");
        events.await("showSuccess:pop:chartboost", "close:pop:chartboost:false");
        // A second interstitialLoaded means chartboost cached the pop again after the show.
        TestApp.until("cached again", () -> events.count("interstitialLoaded:chartboost") == 2);

        ad.show(events.activity, "award", "chartboost");
        events.await("showSuccess:award:chartboost", "complete:award:chartboost", "award:chartboost:true",
                "close:award:chartboost:true");
    }
}
