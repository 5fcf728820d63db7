// Stand-in for the maker's PDF library: storage permission check.
package com.pdfviewer.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PDFFileUtil {

    /** True below Android 13 while external storage may not yet be read; from 13 on that permission is never granted. */
    public static boolean shouldAskPermissions(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }
}
