package com.pelnotra.tgsdklib.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import com.lantario.idlefort3d.us.TestApp;
import com.pelnotra.adserver.HouseAdServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    private HouseAdServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void imageCreativeLoadsShowsAndCloses() throws Exception {
        server = TestApp.houseAdServer();
        server.addImageCreative(640, 400);
        server.setTouchArea("3");
        final Recorder recorder = Recorder.start();
        Activity activity = recorder.activity;
        InterstitialManager manager = recorder.manager;

        manager.preload();
        TestApp.until("adDidLoad", () -> recorder.events.contains("adDidLoad"));
        // These events all precede adDidLoad.
        assertTrue(recorder.events.containsAll(java.util.Arrays.asList("preloadSuccess", "adWillLoad", "adIsLoading")));
        assertTrue(manager.isReady(activity));
        // Load tracking reaches the server asynchronously.
        TestApp.until("load tracking", () -> server.hits().containsAll(java.util.Arrays.asList("loadBegin", "loadSuccess")));

        manager.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // adWillShow is already the latest event when show() returns.
        assertEquals("adWillShow", recorder.events.get(recorder.events.size() - 1));
        InterstitialView view = (InterstitialView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) view.getChildAt(0);
        assertTrue(image.getDrawable().getIntrinsicWidth() == 640);
        // 640x400 on a 320px wide screen: scaled to the screen's width, keeping the image's ratio
        WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
        // 640x400 on a 320 px screen gives 320 x (400 / 640) = 200.
        assertEquals(320, size.width);
        assertEquals(200, size.height);
        // touch area 3: the bottom third of the ad takes the taps
        TestApp.advance(100);
        // Idling for 100 ms first lets the dialog lay out; before that the view has no height.
        assertTrue(view.getHeight() > 0);
        // Integer division: a 200 px ad gives a touch area 66 px high, aligned to the bottom.
        assertEquals(view.getHeight() / 3, view.getChildAt(1).getHeight());
        assertEquals(view.getHeight(), view.getChildAt(1).getBottom());

        ((Button) view.getChildAt(2)).performClick();
        // Child 2 is the close button. The dialog hides at once, but the close callback and the
        // tracking arrive later.
        assertFalse(dialog.isShowing());
        TestApp.until("adDidClosed", () -> recorder.count("adDidClosed") == 1);
        TestApp.until("start and close tracking", () -> server.hits().contains("start") && server.hits().contains("close"));
        // A second request means closing starts loading the next ad.
        TestApp.until("a new request", () -> server.requests() == 2);
    }
}
