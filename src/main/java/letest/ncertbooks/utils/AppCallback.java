/*
 * Groups the callback interfaces that lists and server calls use to report back to their screens.
 */
package letest.ncertbooks.utils;

import android.view.View;

import com.helper.callback.NetworkListener;

import java.util.ArrayList;

import letest.ncertbooks.model.ClassModel;

/**
 * Callbacks of the app's lists and server calls.
 */
public interface AppCallback {

    /**
     * The children of a category tree node; extra is the node itself.
     */
    interface SubCatCallback {
        /**
         * NetworkUtil.getSubCategoriesTree calls this with true right before onSuccess, and never
         * on failure.
         */
        void onDataRefreshFromServer(boolean isDataSyncedWithServer);

        void onSuccess(ArrayList<ClassModel> result, ClassModel extra);

        void onFailure(Exception e);

        /**
         * Does nothing by default, so only callers that offer a retry override it.
         */
        default void onRetry(NetworkListener.Retry retry) {
        }
    }

    /**
     * Item clicks and scroll requests from a home list adapter, typed by its item.
     */
    interface HomeAdapterListener<T> {
        void onItemClicked(View view, T item);

        void onScrollToPosition(View view, int position);
    }
}
