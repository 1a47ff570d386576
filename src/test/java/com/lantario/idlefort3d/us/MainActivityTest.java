package com.lantario.idlefort3d.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.pelnotra.adserver.HouseAdServer;
import com.pelnotra.tgsdklib.c.InterstitialManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static List<String> log() {
        List<String> log = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            log.add(item.tag + ": " + item.msg);
        }
        return log;
    }

    @Test
    public void launcherStartsBothSdksAndEveryNetworkLoads() throws Exception {
        // The house ad server starts before the activity, so the house interstitial can load.
        HouseAdServer server = DeviceRun.startHouseAdServer();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> expected = new ArrayList<String>();
        for (String name : new String[] {"admob", "adcolony", "chartboost", "facebook", "ironsource"}) {
            // The check line carries each adapter's name and version as logged when checkParams
            // passes.
            expected.add("TGSDK: " + name + " 1.9.2 checkParams passed");
            expected.add("TGSDK: award video loaded: " + name);
            expected.add("TGSDK: interstitial video loaded: " + name);
            // Facebook logs no plain interstitial load.
            if (!name.equals("facebook")) {
                expected.add("TGSDK: interstitial loaded: " + name);
            }
        }
        expected.add("TGAD: house interstitial: loaded");
        // containsAll checks presence only; lines may arrive in any order and be mixed with
        // others.
        TestApp.until("the log " + expected, () -> log().containsAll(expected));
        assertTrue(InterstitialManager.getInstance().isReady(activity));

        TGSDKAD.getInstance().showTestView(activity, "award");
        Dialog panel = ShadowDialog.getLatestDialog();
        List<String> rows = new ArrayList<String>();
        for (ViewGroup row : TestApp.panelRows(panel)) {
            rows.add(TestApp.text(row));
        }
        assertEquals(5, rows.size());
        for (String row : rows) {
            // Every network must be installed and Ready once all loads are in.
            assertTrue(row, row.endsWith("   :     install | Ready"));
        }
        server.stop();
    }
}
