/*
 * Robolectric tests of the splash screen's hand-off to the dashboard. Each test runs against a
 * local content server; setUp starts it, and TestServer writes its port into the base URL
 * preference. start drives the splash through its delayed start and checks that it finished. It
 * then builds the dashboard from the intent the splash sent, so the tests can check how the
 * dashboard handles the forwarded links and extras. The login flag in AppStyle is static, so the
 * test that sets it restores it in finally.
 */
package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.config.statistics.model.StatisticsLevel;
import com.google.gson.reflect.TypeToken;
import com.helper.util.ListMaintainer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.deeplink.DeepLinkHelper;
import letest.ncertbooks.utils.AppStyle;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once without waiting for open exchanges, so each test works
        // against its own server.
        server.stop(0);
    }

    /** Starts the splash with the intent, runs its 500 ms start and returns the dashboard it opened. */
    private HomeDashboard start(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Right after setup nothing has been started: the splash moves on only when the main
        // looper reaches its delayed task.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // idleFor advances the paused looper's clock by 500 ms and runs the tasks that fall due;
        // that is when the splash starts the dashboard and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeDashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building from the splash's own intent carries over whatever data and extras the splash
        // forwarded to the dashboard.
        return Robolectric.buildActivity(HomeDashboard.class, next).setup().get();
    }

    @Test
    public void startClearsTheStatsTrailAndOpensTheDashboard() {
        // A trail is saved first, so the empty list read afterwards shows that the start cleared
        // it, not that nothing was ever there.
        ListMaintainer.saveList(RuntimeEnvironment.getApplication(), "last_stats",
                Collections.singletonList(new StatisticsLevel(1, "Class X")));
        HomeDashboard dashboard = start(null);
        List<StatisticsLevel> trail = ListMaintainer.getList(dashboard, "last_stats", new TypeToken<List<StatisticsLevel>>() {
        });
        assertTrue(trail.isEmpty());
        assertEquals("Home", ((TextView) dashboard.findViewById(com.adssdk.R.id.tv_title)).getText().toString());
    }

    @Test
    public void withTheLoginSettingTheSkippedLoginOpensTheDashboard() {
        // With this flag on, the dashboard is started during setup with no looper idling; the flag
        // is reset in finally because the static value would otherwise carry into later tests.
        AppStyle.applyNewLoginMobileProcess = true;
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(HomeDashboard.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppStyle.applyNewLoginMobileProcess = false;
        }
    }

    @Test
    public void updateLinkOpensItsDailyUpdateThroughTheDashboard() {
        // The extras are JSON encoded with the app's own helper, and the dashboard decodes id 5
        // and cat_id 2 into the extras of the article intent.
        String extras = DeepLinkHelper.INSTANCE.encodeBase64("{\"id\":5,\"cat_id\":2}");
        HomeDashboard dashboard = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://textbooks.example.org/daily-update")
                .buildUpon().appendQueryParameter("extras", extras).build()));
        Intent article = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("letest.ncertbooks.DailyUpdateFullDesActivity", article.getComponent().getClassName());
        assertEquals(5, article.getIntExtra("id", 0));
        assertEquals(2, article.getIntExtra("cat_id", 0));

        // The same path and extras on another host start nothing from the dashboard, so the link's
        // host is part of what is matched.
        dashboard = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example.com/daily-update")
                .buildUpon().appendQueryParameter("extras", extras).build()));
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // Extras that are not Base64 open the dashboard alone.
        dashboard = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://textbooks.example.org/daily-update?extras=not*base64")));
        // The dashboard still opens and starts no article, so a failed decode does not throw out
        // of start.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }
}
