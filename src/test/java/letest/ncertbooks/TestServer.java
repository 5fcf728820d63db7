/*
 * Test plumbing for a local content server and for waiting on asynchronous app work. start must
 * run before any screen that loads data, because it stores the server's address as the app's base
 * URL. The wait helpers poll every 10 ms for up to ten seconds, so background threads can finish
 * while the test thread drives Robolectric's paused main looper.
 */
package letest.ncertbooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import letest.ncertbooks.utils.pref.AppPreferences;
import org.robolectric.RuntimeEnvironment;
import server.ContentServer;

/**
 * Starts the content server stand-in on a free port and points the app's base URL at it.
 */
public class TestServer {

    public static HttpServer start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress so the URL
        // matches whichever port was given.
        HttpServer server = ContentServer.start(0);
        AppPreferences.setBaseUrl(RuntimeEnvironment.getApplication(),
                "http://localhost:" + server.getAddress().getPort() + "/api/v7/");
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            // The sleep gives background threads time to post, and idle then runs what they
            // posted; only that run can make the condition true.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits, without running it, for work posted to the main looper; fails after 10 seconds. */
    public static void waitForPosted() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // isIdle stays true until something is queued, so this returns as soon as a post is
        // waiting and leaves it unrun, letting the test check the state before that post runs.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Waits for the next screen the activity starts. */
    public static Intent waitForStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in a
        // one-slot array and it is returned after the wait.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
