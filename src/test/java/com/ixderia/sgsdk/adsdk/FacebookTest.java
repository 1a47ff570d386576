package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.facebook.ads.AdView;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.lantario.idlefort3d.us.TestApp;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @Test
    public void facebookLoadsShowsReloadsAndRefreshesItsBanner() throws Exception {
        AdEvents events = AdEvents.start(TestApp.settings());
        // Only award and video loads are awaited; no interstitialLoaded from facebook is expected
        // here.
        events.await("awardLoaded:facebook", "videoLoaded:facebook");
        TGSDKAD ad = TGSDKAD.getInstance();

        ad.show(events.activity, "award", "facebook");
        events.await("showSuccess:award:facebook", "complete:award:facebook", "award:facebook:true",
                "close:award:facebook:true");
        TestApp.until("award reloaded", () -> events.count("awardLoaded:facebook") == 2);

        ad.show(events.activity, "video", "facebook");
        events.await("showSuccess:video:facebook", "close:video:facebook:false");
        TestApp.until("video reloaded", () -> events.count("videoLoaded:facebook") == 2);

        ad.show(events.activity, "banner", "facebook");
        events.await("showSuccess:banner:facebook");
        ViewGroup content = events.activity.findViewById(android.R.id.content);
        AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Thirty seconds on the clock triggers a refresh, seen as a second showSuccess for the
        // banner.
        TestApp.advance(30 * 1000);
        TestApp.until("banner refreshed", () -> events.count("showSuccess:banner:facebook") == 2);

        // the next refresh comes just as the banner is closed
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        // Waits up to 1500 × 10 ms, which is 15 s, for the main looper to have queued work, then
        // closes while the refresh is pending.
        for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        ad.closeBanner();
        // The view is detached even with a refresh in flight.
        assertEquals(null, banner.getParent());
        events.await("close:banner:facebook:false");
    }
}
