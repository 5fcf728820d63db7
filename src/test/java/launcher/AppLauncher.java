/*
 * A Robolectric run that walks the app screen by screen. It starts the content server from
 * TestServer, creates the manifest's content providers, then opens the launcher activity. After
 * each screen it follows the next activity that screen started, until none is started or the
 * screen limit is reached. Each screen's texts are printed and its view tree is drawn to a PNG.
 * The server is stopped even when a screen throws.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import letest.ncertbooks.TestServer;
import letest.ncertbooks.ViewTexts;

/**
 * Starts the app as a launcher would, under Robolectric against the content server stand-in:
 * the manifest's launcher activity, then each activity the app starts in turn. Prints the texts
 * of every screen and saves a picture of it under target/screens/. It checks nothing.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
public class AppLauncher {
    /**
     * Caps the walk, so screens that keep starting each other cannot loop forever.
     */
    private static final int MAX_SCREENS = 6;

    @Test
    public void launch() throws Exception {
        HttpServer server = TestServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Android creates the manifest's content providers when the process starts; Robolectric leaves that to us.
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                // create(provider) hands over the manifest's ProviderInfo, so each provider is
                // created with its declared authority.
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Finds the activity the manifest marks as the launcher, the same one a home screen
            // would start.
            ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(app, launcher.activityInfo.name);
            File dir = new File("target/screens");
            dir.mkdirs();
            // The walk ends when getNextStartedActivity returns null, that is, when a screen
            // started nothing.
            for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup runs create, start, post-create, resume and visible, so the decor view is
                // laid out before it is drawn.
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                View decor = activity.getWindow().getDecorView();
                System.out.println("== Screen " + screen + ": " + type.getName());
                for (String text : ViewTexts.of(decor)) {
                    System.out.println("   " + text.replace("\n", " "));
                }
                File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
                save(decor, png);
                System.out.println("   (picture: " + png.getPath() + ")");
                // The started activities are kept in one queue for the whole app.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop(0);
        }
    }

    /**
     * Runs the main looper through the 500 ms start and lets background requests answer.
     */
    private static void settle() throws InterruptedException {
        // Twenty rounds advance the main looper by 2 seconds of emulated time in total, well past
        // the 500 ms start. The 50 ms real sleeps, one second in all, give the server's responses
        // time to come back on background threads.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Runs whatever the last sleep made ready on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(View decor, File file) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out view still gives a
        // 1 by 1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
