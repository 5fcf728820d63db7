// Stand-in for the maker's ads SDK: a list adapter over the given list, with no ad rows, that asks for more at the end.
package com.adssdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.OnCustomLoadMore;

import java.util.List;

public abstract class NativeAdsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<?> list;
    private final OnCustomLoadMore onCustomLoadMore;

    /** adLayoutRes is the ad card layout; no ads are shown, so it is unused. */
    public NativeAdsListAdapter(Activity activity, List<?> list, int adLayoutRes, OnCustomLoadMore onCustomLoadMore) {
        this.list = list;
        this.onCustomLoadMore = onCustomLoadMore;
    }

    protected abstract RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onAbstractCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onAbstractBindViewHolder(holder, position);
        if (onCustomLoadMore != null && position == getItemCount() - 1) {
            onCustomLoadMore.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
