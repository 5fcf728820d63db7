/*
 * Checks that the main fragment first shows its built-in default sections without asking the
 * server, and replaces them with the server's sections only once a network-available callback
 * fires. A local HttpServer from TestServer serves the sections and is always stopped in the
 * finally block. ViewTexts gathers the texts under the window's decor view, and TestServer.waitFor
 * polls until a condition holds. The last step taps a section tile and checks which activity the
 * fragment starts.
 */
package letest.ncertbooks.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;

import java.util.List;

import letest.ncertbooks.App;
import letest.ncertbooks.TestServer;
import letest.ncertbooks.ViewTexts;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void showsTheDefaultSectionsThenTheServersOnceTheNetworkComes() throws Exception {
        HttpServer server = TestServer.start();
        try {
            // The config must not be loaded yet; otherwise the server's sections could appear with
            // no network event, and the first phase would prove nothing.
            assertFalse(App.getInstance().getConfigManager().isConfigLoaded());
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MainFragment.newInstance()).commitNow();
            View root = activity.getWindow().getDecorView();
            // The default tile text is shown without the server, so it is the first thing to wait
            // for.
            TestServer.waitFor(() -> ViewTexts.of(root).contains("RD Sharma Solutions"));
            // Nothing is asked of the server before the network comes.
            Thread.sleep(200);
            // Running the main looper after the pause flushes posted work, so a stray server
            // response would reach the view before the check below.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ViewTexts.of(root).contains("Video Lectures"));

            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The shadow ConnectivityManager records every registered NetworkCallback. Calling
            // onAvailable on each with a fake network simulates the network arriving, which should
            // start the request.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            }
            TestServer.waitFor(() -> ViewTexts.of(root).contains("Video Lectures"));
            List<String> texts = ViewTexts.of(root);
            assertTrue(texts.contains("Books & Solutions"));
            // The server's sections replace the defaults rather than being added after them.
            assertFalse(texts.contains("RD Sharma Solutions"));

            // Taps are routed as the Ref Book tab routes them: "Sections" (997) opens its classes.
            ((View) ViewTexts.find(root, "Sections").getParent()).performClick();
            assertEquals("letest.ncertbooks.activity.SectionClassActivity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave its port
            // bound for later tests.
            server.stop(0);
        }
    }
}
