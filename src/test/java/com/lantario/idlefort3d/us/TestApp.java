package com.lantario.idlefort3d.us;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.pelnotra.adserver.HouseAdServer;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;

/** The app under test: its main looper while background work (HTTP, AsyncTask) finishes, its settings, its test panel. */
public final class TestApp {
    private TestApp() {
    }

    /**
     * Depth-first search of the view tree: the first ListView found wins, and null comes back when
     * there is none.
     */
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

    /** The test panel's rows, as the list draws them: "name   :     install | Ready". */
    public static List<ViewGroup> panelRows(Dialog panel) {
        ListView list = findList(panel.getWindow().getDecorView());
        List<ViewGroup> rows = new ArrayList<ViewGroup>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing no recycled view makes the adapter build every row anew, so each row is its
            // own view and rows beyond the visible ones are included too.
            rows.add((ViewGroup) list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /**
     * Reads the row's first two children as TextViews, e.g. "name   :     install | Ready".
     */
    public static String text(ViewGroup row) {
        return ((TextView) row.getChildAt(0)).getText() + " | " + ((TextView) row.getChildAt(1)).getText();
    }

    /**
     * Polls for up to 15 s of wall-clock time; background threads post their results to the main
     * looper, and those run only when it is idled here.
     */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep leaves background threads time to make progress between polls.
            Thread.sleep(10);
        }
        // Checks once more after the deadline, so a condition that comes true at the last moment
        // still passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Milliseconds until the main looper's next delayed task, once one is scheduled. */
    public static long nextDelay() throws InterruptedException {
        // Only a task later than now counts, because idle() has already run any task that was due.
        until("a delayed task", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
                > SystemClock.uptimeMillis());
        // E.g. a task set for uptime 60100 ms with the clock at 100 ms gives 60000.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    /**
     * Moves the looper's clock forward and runs every task that falls due in that span.
     */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The stand-in house ad server, on the address the shipped settings name. */
    public static HouseAdServer houseAdServer() throws Exception {
        return HouseAdServer.start(settings().getString("houseAdServer"));
    }

    /** The shipped settings, as the app reads them from its assets. */
    public static JSONObject settings() throws Exception {
        // The path is relative to the working directory, which is the module folder when Gradle
        // runs unit tests.
        try (FileInputStream in = new FileInputStream("src/main/assets/tgsdk.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
