// Stand-in for the maker's ads SDK: asks the list's owner for more items.
package com.adssdk;

public interface OnCustomLoadMore {
    void onLoadMore();
}
