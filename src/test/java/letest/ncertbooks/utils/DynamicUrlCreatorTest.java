/*
 * Tests sharing of daily-update articles. The share button of DailyUpdateFullDesActivity starts a
 * chooser whose inner intent carries the plain-text title and a link. The link's extras query
 * parameter holds Base64 JSON with id and cat_id, which SupportUtil.handleNotification turns back
 * into an intent for the same article. The second test calls DynamicUrlCreator directly with its
 * last flag true and expects the inner intent to name a fixed package.
 */
package letest.ncertbooks.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.squareup.picasso.PicassoProvider;

import java.util.Collections;

import app.deeplink.DeepLinkHelper;
import letest.ncertbooks.App;
import letest.ncertbooks.DailyUpdateFullDesActivity;
import letest.ncertbooks.model.DailyUpdatesModel;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class DynamicUrlCreatorTest {

    @Before
    public void setUp() {
        // What the picture loader's manifest provider does at app start.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** The share FAB of an article, then the link the chosen app gets. */
    private static Intent shareFromArticle(DailyUpdateFullDesActivity activity) {
        // The share button starts a chooser; the intent the chosen app receives is inside it as
        // EXTRA_INTENT.
        activity.findViewById(R.id.fb_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharedLinkCarriesTheArticleAndOpensItAgain() {
        DailyUpdatesModel update = new DailyUpdatesModel();
        update.setId(12);
        update.setCategory_id(27126);
        update.setTitle("<b>Model papers</b> released");
        // The article is put in the database first, so the screen can load it by id 12 and
        // category 27126. Its title contains HTML tags.
        App.getInstance().getDatabase().insertDailyUpdates(Collections.singletonList(update), null);
        Intent open = new Intent(App.getAppContext(), DailyUpdateFullDesActivity.class).putExtra("id", 12).putExtra("cat_id", 27126);
        Intent shared = shareFromArticle(Robolectric.buildActivity(DailyUpdateFullDesActivity.class, open).setup().get());
        // A plain share names no package, so any app may handle it.
        assertNull(shared.getPackage());
        String[] text = shared.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        // The HTML tags are stripped from the title's text, leaving "Model papers released".
        assertEquals("Model papers released", text[0]);
        Uri link = Uri.parse(text[1]);
        // Clearing the query separates the base link from its parameters.
        assertEquals("https://textbooks.example.org/daily-update", link.buildUpon().clearQuery().toString());
        assertEquals("telangana.board.textbooks", link.getQueryParameter("package"));
        // The decoded extras hold the same id and cat_id that opened the article.
        assertEquals("{\"id\":12,\"cat_id\":27126}", DeepLinkHelper.INSTANCE.decodeBase64(link.getQueryParameter("extras")));

        // create alone is enough, because handleNotification reads the view intent's data, not a
        // laid-out screen.
        Activity opened = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, link)).create().get();
        SupportUtil.handleNotification(opened);
        Intent article = shadowOf(opened).getNextStartedActivity();
        assertEquals(DailyUpdateFullDesActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(12, article.getIntExtra("id", 0));
        assertEquals(27126, article.getIntExtra("cat_id", 0));
    }

    @Test
    public void whatsAppShareGoesToWhatsApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        new DynamicUrlCreator(activity).shareUpdatesArticleV1(activity, 5, 2, "Title", true);
        // The shared intent is again read from the chooser's EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", shared.getPackage());
        // Even aimed at that package, the text is still the title, a newline and then an https
        // link.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title\nhttps://"));
    }
}
