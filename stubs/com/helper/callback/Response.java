// Stand-in for the maker's helper library: callback types for results, clicks and list changes.
package com.helper.callback;

import android.view.View;

public interface Response {

    interface Callback<T> {
        void onSuccess(T response);

        void onFailure(Exception e);

        /** Called when the request can be sent again; by default nothing is offered. */
        default void onRetry(NetworkListener.Retry retry) {
        }
    }

    interface Status<T> {
        void onSuccess(T response);
    }

    interface OnClickListener<T> {
        void onItemClicked(View view, T item);
    }

    interface OnListUpdateListener<T> {
        void onRemovedListItem(View view, int position, T item);

        void onUpdateListItem(View view, int position, T item);
    }
}
