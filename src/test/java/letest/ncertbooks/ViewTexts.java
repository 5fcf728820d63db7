/*
 * Walks a view tree depth first and reads its TextViews, skipping any view that is not VISIBLE
 * along with all of its children. of gathers every non-empty text in tree order through collect.
 * find returns the first TextView whose text matches exactly, which tests use to tap a labelled
 * option in a dialog.
 */
package letest.ncertbooks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts a screen shows: the non-empty TextViews of the shown part of a view tree.
 */
public class ViewTexts {

    public static List<String> of(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView find(View view, String text) {
        // An INVISIBLE or GONE group hides all its children, so the search stops here instead of
        // going down into it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text adds nothing, and texts are listed in child index order,
        // depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
