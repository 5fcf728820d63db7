// Stands in for the quiz engine's screen launcher: the performance screen is the plain quiz screen.
package com.mcq.util;

import android.content.Context;

import com.mcq.activity.MCQScreenActivity;

public class MCQClassUtil {

    public static void openPerformanceActivity(Context context, String userId) {
        MCQScreenActivity.open(context, "Performance of " + userId, 0, null);
    }
}
