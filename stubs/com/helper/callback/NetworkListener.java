// Stand-in for the maker's helper library: network callback types.
package com.helper.callback;

public interface NetworkListener {

    /** Given to a failed request's caller; onRetry sends the request again. */
    interface Retry {
        void onRetry();
    }
}
