/*
 * Helpers that tests use to start a screen and to read the list with id recycler_view. open points
 * the intent at the given class before building it, so a caller can pass an intent that another
 * screen started. count, row and title then read that screen's list, and row forces a layout first
 * so that view holders exist.
 */
package letest.ncertbooks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import telangana.board.textbooks.R;

/**
 * Starts a screen with the given extras, and reads the rows of its list.
 */
public class Screens {

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass replaces any component the intent already names, so an intent popped from
        // getNextStartedActivity opens the class it targeted.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The rows in the list of the screen (or of the view) given. */
    public static int count(Object screen) {
        // A View is searched the same way as an Activity; null, or a screen without the list,
        // gives -1, so a wait on count > 0 keeps polling instead of throwing.
        RecyclerView list = screen instanceof Activity ? ((Activity) screen).findViewById(R.id.recycler_view)
                : screen == null ? null : ((View) screen).findViewById(R.id.recycler_view);
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Row i of the screen's list, laid out. */
    public static View row(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // measure(0, 0) passes UNSPECIFIED specs, and the 4000-pixel-tall layout binds rows far
        // down the list; a position that is still unbound gives a null holder, and reading its
        // itemView throws.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static TextView title(Activity activity, int i) {
        return row(activity, i).findViewById(R.id.tv_class_text);
    }

    /** A tap on a link, as a WebView hands it to its client. */
    public static WebResourceRequest request(String url) {
        // Only the getters a client reads are given: a GET for the main frame with a user gesture,
        // no redirect and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
