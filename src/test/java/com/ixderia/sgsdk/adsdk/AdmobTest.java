package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdView;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.lantario.idlefort3d.us.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {

    @Test
    public void admobPreloadsShowsEveryTypeAndReloads() throws Exception {
        AdEvents events = AdEvents.start(TestApp.settings());
        events.await("interstitialLoaded:admob", "videoLoaded:admob", "awardLoaded:admob");
        TGSDKAD ad = TGSDKAD.getInstance();
        Activity activity = events.activity;
        // Every scene must be ready once all three types have loaded.
        for (String scene : new String[] {"pop", "video", "award", "banner"}) {
            assertTrue(scene, ad.couldShow(scene, "admob"));
        }

        ad.show(activity, "pop", "admob");
        // A shown interstitial stops being ready until it reloads.
        assertFalse(ad.couldShow("pop", "admob"));
        events.await("showSuccess:pop:admob", "close:pop:admob:false");
        TestApp.until("pop reloaded", () -> events.count("interstitialLoaded:admob") == 2);

        ad.show(activity, "award", "admob");
        events.await("showSuccess:award:admob", "award:admob:true", "complete:award:admob", "close:award:admob:true");
        // complete is reported once per rewarded show.
        assertEquals(1, events.count("complete:award:admob"));
        TestApp.until("award reloaded", () -> events.count("awardLoaded:admob") == 2);

        ad.show(activity, "banner", "admob");
        events.await("showSuccess:banner:admob");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the last child of the content view, placed at the bottom centre by
        // setBannerView.
        AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // While admob's banner is up, its banner scene reads not ready.
        assertFalse("one banner at a time", ad.couldShow("banner", "admob"));

        // another network's banner takes its place: the first one is closed
        ad.show(activity, "banner", "facebook");
        events.await("close:banner:admob:false", "showSuccess:banner:facebook");
        // The replaced banner's view is detached from the content view.
        assertEquals(null, banner.getParent());
        ad.closeBanner();
        events.await("close:banner:facebook:false");
        // After closeBanner, both networks can show a banner again.
        assertTrue(ad.couldShow("banner", "admob"));
        assertTrue(ad.couldShow("banner", "facebook"));
    }
}
