package dalladex.com.facee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as the launcher does and follows the screens it opens. */
public final class AppStart {
    private AppStart() {
    }

    /** Launches SplashActivity2, lets its 5 s delay pass and returns the home screen it opens. */
    public static MainActivity home() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("dalladex.com.facee", SplashActivity2.class.getName());
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class, launch).setup().get();
        // Advances the paused main looper's clock by 5 s so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return follow(splash, MainActivity.class);
    }

    /** Creates, starts and resumes the activity that {@code from} started last, with its intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        // Runs whatever the new activity posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** True when something answers on the port of the app's server_url setting. */
    public static boolean serverUp() {
        // Opening the connection is the whole check, and the socket closes at once. 8089 must
        // match server_url.
        try (Socket socket = new Socket("127.0.0.1", 8089)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts the stand-in server (stubs/server/serve.py) unless one already answers; null then. */
    public static Process startServer() throws Exception {
        if (serverUp()) {
            // Null tells the caller not to stop a server it did not start.
            return null;
        }
        // Output is discarded so a full pipe cannot stall the server.
        Process server = new ProcessBuilder("python3", "stubs/server/serve.py", "8089")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Waits up to 10 s, polling every 50 ms; after that the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!serverUp()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("stand-in server did not start");
            }
            Thread.sleep(50);
        }
        return server;
    }

    /**
     * Asserts that the ad view (laid out, with a height) overlaps none of the activity's views
     * {@code ids} on the screen.
     */
    public static void assertAdCoversNone(Activity activity, View ad, int... ids) {
        // Layout has to run before the rectangles are read.
        shadowOf(Looper.getMainLooper()).idle();
        Rect adRect = onScreen(ad);
        assertTrue("the ad has no height", adRect.height() > 0);
        for (int id : ids) {
            View view = activity.findViewById(id);
            // Rect.intersects is false for rectangles that only share an edge, so views that just
            // touch the ad pass.
            assertFalse("the ad covers " + activity.getResources().getResourceEntryName(id),
                    Rect.intersects(adRect, onScreen(view)));
        }
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // For example, a view at (0, 1800) sized 1080x150 gives Rect(0, 1800, 1080, 1950).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Runs the main looper until {@code done} holds (background work posts back to it). */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        // Allows 15 s in all. Each round idles the looper, then sleeps 10 ms so background threads
        // can post back.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
