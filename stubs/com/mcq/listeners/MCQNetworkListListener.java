// Stands in for the quiz engine's list-loading callback.
package com.mcq.listeners;

import java.util.ArrayList;

public interface MCQNetworkListListener<T> {
    void onDataRefresh(boolean refresh);

    void onSuccess(ArrayList<T> itemList);

    void onFailure(Exception e);
}
