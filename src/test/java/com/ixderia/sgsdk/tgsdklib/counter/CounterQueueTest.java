package com.ixderia.sgsdk.tgsdklib.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.DatabaseUtils;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.request.QueuedRequest;
import com.lantario.idlefort3d.us.TestApp;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CounterQueueTest {

    @Test
    public void queueKeepsRequestsOldestFirstUpToTheLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject settings = TestApp.settings();
        // The limit is given as a string, since getSDKConfig returns strings.
        settings.getJSONObject("sdkConfig").put("counterLimit", "3");
        TGSDK.initialize(app, settings);
        CounterQueue queue = CounterQueue.getInstance();

        for (String url : new String[] {"a", "b", "c"}) {
            queue.enqueue(new QueuedRequest("http://counter/" + url, true));
        }
        // A request with queued false is not stored, so the count stays 3.
        queue.enqueue(new QueuedRequest("http://counter/not-queued", false));
        assertEquals(3, DatabaseUtils.queryNumEntries(
                new CounterDatabaseHelper(app).getReadableDatabase(), "counter_queue"));

        // A fourth queued request pushes out the oldest, "a", so dequeue starts at "b".
        queue.enqueue(new QueuedRequest("http://counter/d", true));
        QueuedRequest first = queue.dequeue();
        assertEquals("http://counter/b", first.url);
        assertEquals(true, first.queued);
        assertEquals("http://counter/c", queue.dequeue().url);
        assertEquals("http://counter/d", queue.dequeue().url);
        // An empty queue returns null.
        assertNull(queue.dequeue());
    }
}
