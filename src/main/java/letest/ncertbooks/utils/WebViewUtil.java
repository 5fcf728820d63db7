/*
 * Wraps an HTML fragment in a page whose body takes the given text and background colours, then
 * loads it into a WebView.
 */
package letest.ncertbooks.utils;

import android.webkit.WebView;

/**
 * Shows an HTML fragment in a WebView as a page with the given colours.
 */
public class WebViewUtil {
    public static void setDataWebView(WebView webView, String data, String bgColor, String textColor) {
        // The colours go into the CSS as given, so they must be CSS colour values such as
        // "#ffffff". A null fragment gives an empty body.
        String page = "<html><head><style type=\"text/css\">body{color: " + textColor + "; background-color: "
                + bgColor + "}</style></head><body>" + (data == null ? "" : data) + "</body></html>";
        // A colour of 0 is fully transparent, so the WebView paints no background of its own
        // behind the page.
        webView.setBackgroundColor(0);
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
