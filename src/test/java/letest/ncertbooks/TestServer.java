package letest.ncertbooks;

import static org.robolectric.Shadows.shadowOf;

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
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
