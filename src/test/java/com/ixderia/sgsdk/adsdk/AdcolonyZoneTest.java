package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.lantario.idlefort3d.us.TestApp;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdcolonyZoneTest {

    @Test
    public void zonesAdColonyWasNotConfiguredWithFailAndAreRequestedAgainOnResume() throws Exception {
        JSONObject settings = TestApp.settings();
        JSONObject promo = settings.getJSONObject("promo");
        // AdColony is configured by the test before TGSDK starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdColony was configured before, with the incentivized zone only: TGSDK's configure is ignored
        AdColony.configure(activity, new AdColonyAppOptions(), promo.getString("AdcolonyAppId"),
                promo.getString("AdcolonyIncentivizedZoneId"));

        AdEvents events = AdEvents.start(settings);
        // Only the incentivized zone fills. The pop and video zones report a fetch failure.
        events.await("awardLoaded:adcolony", "fetchFailed:adcolony:TGAdType3rdPop", "fetchFailed:adcolony:TGAdType3rdVideo");
        assertFalse(TGSDKAD.getInstance().couldShow("pop", "adcolony"));

        // After a resume, each failed zone must report a second fetch failure, while the filled
        // zone is not loaded again.
        TGSDKAD.getInstance().onResume(activity);
        TestApp.until("requested again", () -> events.count("fetchFailed:adcolony:TGAdType3rdPop") == 2
                && events.count("fetchFailed:adcolony:TGAdType3rdVideo") == 2);
        assertFalse("a filled zone is not requested again", events.count("awardLoaded:adcolony") > 1);
    }
}
