package com.pelnotra.tgsdklib.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import com.lantario.idlefort3d.us.TestApp;
import com.pelnotra.adserver.HouseAdServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRetryTest {
    /**
     * 60000 ms.
     */
    private static final long MINUTE = 60 * 1000;

    @Test
    public void failuresRetryAfterDelaysThenReportDataError() throws Exception {
        HouseAdServer server = TestApp.houseAdServer();
        server.setError("no fill");
        final Recorder recorder = Recorder.start();
        Activity activity = recorder.activity;
        InterstitialManager manager = recorder.manager;

        // an answer with "error": retried a minute later
        manager.preload();
        // The answer was an error, so the only scheduled task is the retry, one minute out.
        assertEquals(MINUTE, TestApp.nextDelay());
        assertEquals(1, server.requests());

        // a failed download: the creatives are cleared, retried a minute later
        server.setError(null);
        // The answer names an image whose download fails.
        server.addMissingImageCreative();
        // Running one minute fires the scheduled retry.
        TestApp.advance(MINUTE);
        assertEquals(MINUTE, TestApp.nextDelay());
        assertEquals(2, server.requests());
        assertFalse(recorder.events.contains("adDidLoad"));
        assertFalse(manager.isReady(activity));
        TestApp.until("load fail tracking", () -> server.hits().contains("loadFail"));

        // an unreachable server: 2, 5, 10, 10, 10 minutes, then dataError
        server.stop();
        TestApp.advance(MINUTE);
        // After the server stops: the one-minute retry fails, and so do five more after these
        // delays (37 minutes in all); the sixth failure reports dataError instead of scheduling
        // again.
        for (long delay : new long[] {2 * MINUTE, 5 * MINUTE, 10 * MINUTE, 10 * MINUTE, 10 * MINUTE}) {
            assertEquals(delay, TestApp.nextDelay());
            TestApp.advance(delay);
        }
        TestApp.until("dataError", () -> recorder.events.size() > 0
                && recorder.events.get(recorder.events.size() - 1).startsWith("dataError:Request error"));
        // Only the two answered requests count; unreachable attempts add none.
        assertEquals(2, recorder.count("preloadSuccess"));
        assertFalse(recorder.events.contains("adDidLoad"));

        manager.show(activity);
        // With nothing ready, show() reports dataError at once.
        assertEquals("dataError:Could show return false", recorder.events.get(recorder.events.size() - 1));

        // a later preload requests again
        manager.preload();
        // Reaching the retry limit does not block a later preload from requesting again.
        TestApp.until("a new dataError", () -> recorder.events.get(recorder.events.size() - 1).startsWith("dataError:Request error"));
    }
}
