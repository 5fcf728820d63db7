/*
 * Robolectric tests of DeepLinkHelper's link handling. A link built by buildUpdateLink must
 * validate when opened and carry its base64 extras and the app's package. Links with another host,
 * another scheme, another path, or no data must be rejected.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkHelperTest {

    private Activity activityFor(String link) {
        // A null link gives a VIEW intent with no data, the case the last assertion expects to be
        // invalid.
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        return Robolectric.buildActivity(Activity.class, intent).create().get();
    }

    @Test
    public void builtUpdateLinkIsValidAndCarriesItsExtras() {
        Activity activity = activityFor(null);
        HashMap<String, String> params = new HashMap<>();
        // Encoding with the helper's own encodeBase64 lets the decodeBase64 assertion check a full
        // round trip of the JSON.
        params.put("extras", DeepLinkHelper.INSTANCE.encodeBase64("{\"id\":7}"));
        String link = DeepLinkHelper.INSTANCE.buildUpdateLink(activity, params);

        Activity opened = activityFor(link);
        assertTrue(DeepLinkHelper.INSTANCE.isDeepLinkValid(opened));
        assertEquals("{\"id\":7}", DeepLinkHelper.INSTANCE.decodeBase64(Uri.parse(link).getQueryParameter("extras")));
        // The builder adds the caller's package name as the "package" query parameter.
        assertEquals(activity.getPackageName(), Uri.parse(link).getQueryParameter("package"));
    }

    @Test
    public void otherHostSchemeOrPathIsNotValid() {
        assertFalse(DeepLinkHelper.INSTANCE.isDeepLinkValid(activityFor("https://elsewhere.example.com/daily-update?x=1")));
        assertFalse(DeepLinkHelper.INSTANCE.isDeepLinkValid(activityFor("http://textbooks.example.org/daily-update")));
        assertFalse(DeepLinkHelper.INSTANCE.isDeepLinkValid(activityFor("https://textbooks.example.org/books")));
        // An activity whose intent has no data must also be rejected.
        assertFalse(DeepLinkHelper.INSTANCE.isDeepLinkValid(activityFor(null)));
    }
}
