/*
 * Builds and opens one link format. shareUpdatesArticleV1 puts id and cat_id into a JSON object,
 * base64-encodes it into the "extras" parameter, and shares the link DeepLinkHelper builds from
 * it. openActivity takes the extras as JSON text and opens DailyUpdateFullDesActivity with the
 * same two keys. Both sides must use the same key names, "id" and "cat_id".
 */
package letest.ncertbooks.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.deeplink.DeepLinkHelper;
import letest.ncertbooks.DailyUpdateFullDesActivity;

/**
 * Builds the share links of daily updates and opens the article a link names. The link's
 * "extras" parameter holds, base64 encoded, the JSON of the extras DailyUpdateFullDesActivity reads.
 */
public class DynamicUrlCreator {
    private final Activity activity;

    public DynamicUrlCreator(Activity activity) {
        this.activity = activity;
    }

    public static void openActivity(Activity activity, Uri uri, String extras) {
        // Null or empty extras open nothing.
        if (TextUtils.isEmpty(extras)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(extras);
            Intent intent = new Intent(activity, DailyUpdateFullDesActivity.class);
            // optInt gives 0 for a missing or non-numeric key, so a link without an id still opens
            // the screen with id 0.
            intent.putExtra("id", json.optInt("id"));
            intent.putExtra("cat_id", json.optInt("cat_id"));
            activity.startActivity(intent);
        } catch (JSONException e) {
            // Extras that are not a JSON object are logged, and nothing opens.
            Logger.e("DynamicUrlCreator", e.toString());
        }
    }

    public void shareUpdatesArticleV1(Activity activity, int id, int catId, String title, boolean isWhatsApp) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("cat_id", catId);
        } catch (JSONException e) {
            Logger.e("DynamicUrlCreator", e.toString());
        }
        HashMap<String, String> params = new HashMap<>();
        // The JSON is base64-encoded before it becomes a link parameter.
        params.put("extras", DeepLinkHelper.INSTANCE.encodeBase64(json.toString()));
        String link = DeepLinkHelper.INSTANCE.buildUpdateLink(activity, params);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
        if (isWhatsApp) {
            // Limits the share targets to that one package.
            intent.setPackage("com.whatsapp");
        }
        activity.startActivity(Intent.createChooser(intent, "Share with"));
    }
}
