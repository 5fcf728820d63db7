// Stand-in for the maker's PDF library: the address of a PDF file for its viewer.
package com.pdfviewer.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class PdfUtil {

    /** The viewer runs in this app, so a file Uri serves. */
    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
