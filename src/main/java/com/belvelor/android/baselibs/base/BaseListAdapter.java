package com.belvelor.android.baselibs.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.List;

/**
 * A RecyclerAdapter whose rows are each inflated from getLayoutId and wrapped by createViewHolder;
 * subclasses bind the rows. The list, the context and the item callback are RecyclerAdapter's.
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

    /** Puts item at position and redraws that row. */
    public void updateItem(int position, T item) {
        updateElement(item, position);
    }

    public List<T> getData() {
        return data;
    }
}
