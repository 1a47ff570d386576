// Stand-in for the device: Robolectric (the host) launches the app's launcher Activity with the shipped
// settings and the ad SDK stand-ins, the stand-in house ad server listening on the address the settings
// name; the main looper runs for a while and the SDKs' log is printed. Run: mvn -B test -Dtest=DeviceRun
package com.lantario.idlefort3d.us;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.pelnotra.adserver.HouseAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceRun {

    /** The stand-in house ad server on the shipped settings' address, with one image creative. */
    public static HouseAdServer startHouseAdServer() throws Exception {
        HouseAdServer server = TestApp.houseAdServer();
        server.addImageCreative(640, 960);
        return server;
    }

    @Test
    public void run() throws Exception {
        HouseAdServer server = startHouseAdServer();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        app.pause().stop().destroy();
        server.stop();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("TGSDK".equals(item.tag) || "TGAD".equals(item.tag)) {
                System.out.println((item.type == Log.WARN ? "W/" : "D/") + item.tag + ": " + item.msg);
            }
        }
    }
}
