// Stand-in for the maker's helper library: view animations.
package com.helper.util;

import android.view.View;

public class BaseAnimationUtil {

    /** Fades the view in (VISIBLE) or out, then applies the visibility. */
    public static void alphaAnimation(View view, int visibility, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (visibility == View.VISIBLE) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(duration).start();
        } else {
            view.animate().alpha(0f).setDuration(duration)
                    .withEndAction(() -> {
                        view.setVisibility(visibility);
                        view.setAlpha(1f);
                    }).start();
        }
    }
}
