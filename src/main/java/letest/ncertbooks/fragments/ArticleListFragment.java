/*
 * Adapts UpdatesFragment to NcertMcqActivity's arguments by copying them into the parent's fields
 * in readArguments.
 */
package letest.ncertbooks.fragments;

import android.os.Bundle;

import updates.UpdatesFragment;

/**
 * NcertMcqActivity's article list: the articles of its "cat_id" from the server, or, with
 * "isbookmark", that category's bookmarked ones.
 */
public class ArticleListFragment extends UpdatesFragment {

    public static ArticleListFragment newInstance() {
        return new ArticleListFragment();
    }

    @Override
    protected void readArguments(Bundle args) {
        bookmarks = args.getBoolean("isbookmark");
        categoryId = args.getInt("cat_id");
        // ids holds the single category id as text; for example, cat_id 12 gives "12".
        ids = String.valueOf(categoryId);
    }
}
