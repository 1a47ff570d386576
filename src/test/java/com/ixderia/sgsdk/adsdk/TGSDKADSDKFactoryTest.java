package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.lantario.idlefort3d.us.TestApp;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TGSDKADSDKFactoryTest {

    private static List<String> warnings() {
        List<String> warnings = new ArrayList<String>();
        // Keeps only WARN entries under the TGSDK tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TGSDK")) {
            if (item.type == Log.WARN) {
                warnings.add(item.msg);
            }
        }
        return warnings;
    }

    @Test
    public void missingSettingsFailTheChecksOrTheLoads() throws Exception {
        JSONObject settings = TestApp.settings();
        // Removing required ids fails checkParams for adcolony and chartboost.
        settings.getJSONObject("promo").remove("AdcolonyAppId");
        settings.getJSONObject("promo").remove("ChartboostAppSignature");
        // A missing facebook placement or an empty admob video unit passes the check but fails
        // that load.
        settings.getJSONObject("promo").remove("FacebookInterstitialPlacementId");
        settings.getJSONObject("promo").put("AdMobVideoUnitId", "");
        AdEvents events = AdEvents.start(settings);

        events.await("interstitialLoaded:admob", "fetchFailed:admob:TGAdType3rdVideo", "awardLoaded:facebook");
        assertTrue(warnings().contains("adcolony missing param: AdcolonyAppId"));
        assertTrue(warnings().contains("chartboost missing param: ChartboostAppSignature"));
        assertFalse(TGSDKAD.getInstance().couldShow("pop", "adcolony"));
        // Adapters that failed their check report no events at all.
        for (String event : events.events) {
            assertFalse(event, event.endsWith(":adcolony") || event.endsWith(":chartboost")
                    || event.equals("videoLoaded:facebook"));
        }
        // Showing a facebook video that never loaded reports showFailed.
        TGSDKAD.getInstance().show(events.activity, "video", "facebook");
        events.await("showFailed:video:facebook");

        // An activity not declared in the manifest makes the check return false and log a warning.
        assertFalse(TGSDKADSDKFactory.checkADSDKActivity("admob", "com.google.android.gms.ads.MissingActivity"));
        assertTrue(warnings().contains("admob missing activity in AndroidManifest.xml: com.google.android.gms.ads.MissingActivity"));
    }
}
