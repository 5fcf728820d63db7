/*
 * Builds and checks https deep links whose host and path come from two string resources, and
 * Base64-encodes text for use in query parameters. buildUpdateLink produces links of that shape.
 * isDeepLinkValid tests the incoming intent's URI against the same resources. openFromIntent
 * decodes the "extras" query parameter with decodeBase64 and hands it, with the URI, to
 * DynamicUrlCreator.openActivity.
 */
package app.deeplink

import android.app.Activity
import android.net.Uri
import android.util.Base64
import java.io.UnsupportedEncodingException
import java.util.HashMap
import letest.ncertbooks.utils.DynamicUrlCreator
import telangana.board.textbooks.R

object DeepLinkHelper {
    private const val charsetName = "UTF-8"

    fun buildUpdateLink(activity: Activity, paramMap: HashMap<String, String>): String {
        val domain = activity.getString(R.string.deep_link_web_domain).trimEnd('/')
        val path = activity.getString(R.string.deep_link_web_domain_update_path).trimStart('/')
        // This changes the caller's map, so it still holds the "package" entry after the call, and
        // any existing "package" value is overwritten.
        paramMap.put("package", activity.packageName)
        val builder = Uri.Builder().scheme("https").authority(domain).appendPath(path)
        paramMap.entries.forEach { e ->
            builder.appendQueryParameter(e.key, e.value)
        }
        return builder.build().toString()
    }

    /**
     * Uses the URL-safe alphabet ('-' and '_' in place of '+' and '/'), matching encodeBase64.
     * An encoding failure, or input that is not Base64, returns the input unchanged.
     */
    fun decodeBase64(s: String?): String? {
        if (s == null) {
            return s
        }
        return try {
            return String(
                Base64.decode(s, Base64.URL_SAFE),
                charset(charsetName)
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            s
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            s
        }
    }

    /**
     * With only URL_SAFE set, Android's encoder keeps '=' padding and ends the output with a line
     * break, so "hi" gives "aGk=" plus a newline. A null input comes back as null.
     */
    fun encodeBase64(s: String?): String? {
        if (s == null) {
            return s
        }
        return try {
            Base64.encodeToString(s.toByteArray(charset(charsetName)), Base64.URL_SAFE)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            s
        }
    }

    fun openFromIntent(activity: Activity) {
        // With no intent data nothing happens. A link without "extras" passes null, because
        // decodeBase64 returns a null input unchanged.
        activity.intent?.data?.let {
            DynamicUrlCreator.openActivity(
                activity, it,
                decodeBase64(it.getQueryParameter("extras"))
            )
        }
    }

    fun isDeepLinkValid(activity: Activity): Boolean {
        val uri = activity.intent?.data ?: return false
        try {
            val host = activity.getString(R.string.deep_link_web_domain).trim().lowercase()
            val path =
                activity.getString(R.string.deep_link_web_domain_update_path).trim().lowercase()
            // Scheme and host must match exactly, ignoring case, but the URI path only has to
            // contain the configured path, so "/a/update/b" passes for a configured "update".
            return (uri.scheme.equals("https", true) && uri.host.equals(
                host,
                true
            ) && uri.path?.lowercase()?.contains(path) == true)
        } catch (ignored: Exception) {
        }
        return false
    }
}
