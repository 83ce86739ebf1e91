package com.belvelor.android.baselibs.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

/**
 * A RecyclerView adapter over a list of items: each row is inflated from getLayoutId and wrapped
 * by createViewHolder; subclasses bind the rows. The list and the row click callback are
 * RecyclerAdapter's.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerAdapter<T, VH> {

    public BaseListAdapter(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract VH createViewHolder(View itemView);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return createViewHolder(itemView);
    }

    public List<T> getData() {
        return data;
    }

    /** Puts item at position in place of the one there and redraws that row. */
    public void updateItem(int position, T item) {
        updateElement(item, position);
    }
}
