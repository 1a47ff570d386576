package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.lantario.idlefort3d.us.Waits;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdTestPanelTest {

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static String row(ViewGroup row) {
        return ((TextView) row.getChildAt(0)).getText() + " | " + ((TextView) row.getChildAt(1)).getText();
    }

    @Test
    public void panelListsNetworksAndShowsAReadyOne() throws Exception {
        JSONObject settings = Waits.settings();
        settings.getJSONObject("promo").remove("AdcolonyAppId");
        AdEvents events = AdEvents.start(settings);
        Activity activity = events.activity;

        TGSDKAD.getInstance().showTestView(activity, "award");
        Dialog panel = ShadowDialog.getLatestDialog();
        ListView list = findList(panel.getWindow().getDecorView());
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("admob   :     install | Not Ready", row((ViewGroup) list.getAdapter().getView(0, null, list)));

        events.await("awardLoaded:admob");
        ViewGroup admob = (ViewGroup) list.getAdapter().getView(0, null, list);
        ViewGroup adcolony = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertEquals("admob   :     install | Ready", row(admob));
        assertEquals("adcolony   :     uninstall | Not Ready", row(adcolony));

        adcolony.performClick();
        assertTrue(panel.isShowing());
        admob.performClick();
        assertFalse(panel.isShowing());
        events.await("showSuccess:award:admob", "close:award:admob:true");
    }
}
