package com.pelnotra.tgsdklib.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import com.lantario.idlefort3d.us.TestApp;
import com.pelnotra.adserver.HouseAdServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHtmlTest {
    private HouseAdServer server;

    /**
     * Every test starts the server on the same address from the settings, so it has to be stopped
     * after each one.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The interstitial view is the first child of the dialog's content frame.
     */
    private static InterstitialView shown(Dialog dialog) {
        assertTrue(dialog.isShowing());
        return (InterstitialView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void eachCreativeShowsInItsOwnViewAndClickOpensClickThrough() throws Exception {
        server = TestApp.houseAdServer();
        // The server hands out the creatives in this order, and the three shows below expect
        // image, then HTML, then inline HTML.
        server.addImageCreative(300, 600);
        server.addHtmlCreative();
        server.addStaticCreative("<p>Fort sale</p>");
        final Recorder recorder = Recorder.start();
        Activity activity = recorder.activity;
        InterstitialManager manager = recorder.manager;

        manager.preload();
        TestApp.until("adDidLoad", () -> recorder.events.contains("adDidLoad"));

        // the image creative shows as an image, though the next creative, HTML, is ready before its view is built
        manager.show(activity);
        ImageView image = (ImageView) shown(ShadowDialog.getLatestDialog()).getChildAt(0);
        // Width 300 matches the image creative added first.
        assertEquals(300, image.getDrawable().getIntrinsicWidth());

        TestApp.until("second adDidLoad", () -> recorder.count("adDidLoad") == 2);
        // Only the image was downloaded; the HTML creative is loaded by its WebView from the page
        // URL.
        assertEquals("no download for HTML", 1, recorder.count("adWillLoad"));
        manager.show(activity);
        InterstitialView view = shown(ShadowDialog.getLatestDialog());
        WebView web = (WebView) view.getChildAt(0);
        assertEquals(server.address() + "/pages/page2.html", shadowOf(web).getLastLoadedUrl());
        // The page must not mix in insecure content or read local files.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertFalse(web.getSettings().getAllowFileAccess());

        // Child 1 is the layer that takes taps: one click reports webDidClick, opens the landing
        // URL with ACTION_VIEW and sends click tracking.
        view.getChildAt(1).performClick();
        assertTrue(recorder.events.contains("webDidClick"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.address() + "/landing/2", open.getDataString());
        // Tracking is sent in the background, so it is polled for.
        TestApp.until("click tracking", () -> server.hits().contains("click"));

        // the next creative, inline HTML, is ready at once
        TestApp.until("third adDidLoad", () -> recorder.count("adDidLoad") == 3);
        manager.show(activity);
        web = (WebView) shown(ShadowDialog.getLatestDialog()).getChildAt(0);
        // Inline HTML is loaded as data rather than from a URL.
        assertEquals("<p>Fort sale</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
