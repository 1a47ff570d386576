package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.lantario.idlefort3d.us.TestApp;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdTestPanelTest {

    @Test
    public void panelListsNetworksAndShowsAReadyOne() throws Exception {
        JSONObject settings = TestApp.settings();
        // Without its app id, adcolony fails checkParams and shows as uninstall.
        settings.getJSONObject("promo").remove("AdcolonyAppId");
        AdEvents events = AdEvents.start(settings);

        TGSDKAD.getInstance().showTestView(events.activity, "award");
        Dialog panel = ShadowDialog.getLatestDialog();
        List<ViewGroup> rows = TestApp.panelRows(panel);
        // Five rows, one per adapter from the factory, failed ones included.
        assertEquals(5, rows.size());
        assertEquals("admob   :     install | Not Ready", TestApp.text(rows.get(0)));

        // refreshed when an ad finishes loading
        events.await("awardLoaded:admob");
        rows = TestApp.panelRows(panel);
        assertEquals("admob   :     install | Ready", TestApp.text(rows.get(0)));
        assertEquals("adcolony   :     uninstall | Not Ready", TestApp.text(rows.get(1)));

        // Clicking an uninstalled row leaves the panel open. Clicking a ready one dismisses it and
        // shows the ad.
        rows.get(1).performClick();
        assertTrue(panel.isShowing());
        rows.get(0).performClick();
        assertFalse(panel.isShowing());
        events.await("showSuccess:award:admob", "close:award:admob:true");
    }
}
