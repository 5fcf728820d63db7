/*
 * Both slides move the view along X by its own width over 300 ms, with no vertical move. The
 * animation is set on the view itself, so starting one replaces any slide still running.
 */
package letest.ncertbooks.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides of the home toolbar's search box. The visibility changes at once; a hidden view is
 * still drawn until its slide ends.
 */
public class AnimationUtil {
    private static final long DURATION = 300;

    /**
     * Shows the view, sliding in from its left.
     */
    public static void slideLeftToRight(View view) {
        view.setVisibility(View.VISIBLE);
        // From -1 to 0 of its own width: it starts one full width to the left and ends at its
        // laid-out place.
        slide(view, -1f, 0f);
    }

    /**
     * Hides the view, sliding out to its left.
     */
    public static void slideRightToLeft(View view) {
        // The slide starts before the visibility change, so the animation is already attached
        // while the view is drawn out.
        slide(view, 0f, -1f);
        // GONE frees the view's layout space at once, so neighbouring views move before the slide
        // ends.
        view.setVisibility(View.GONE);
    }

    private static void slide(View view, float fromX, float toX) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
