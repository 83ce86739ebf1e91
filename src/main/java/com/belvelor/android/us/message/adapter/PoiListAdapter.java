/*
 * Lists place search results, each showing a title, a distance, an address and a tick on the
 * checked entry. Every row has a divider below it except the last. Each bind reads the wrapped
 * PoiItem from a CustomPoiItem and attaches a click listener that reports the bound position to
 * getRecItemClick(). Only one view type and layout are used.
 */
package com.belvelor.android.us.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.belvelor.android.us.message.bean.CustomPoiItem;

public class PoiListAdapter extends RecyclerAdapter<CustomPoiItem, RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    public PoiListAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        PoiListAdapter.PoiViewHolder holder = (PoiListAdapter.PoiViewHolder) viewHolder;
        // Tags the row view with its bind-time position.
        holder.itemView.setTag(position);
        CustomPoiItem bean = data.get(position);
        // An empty title is set to "" rather than skipped, so a recycled row doesn't keep the
        // previous title.
        if (!TextUtils.isEmpty(bean.getPoiItem().getTitle())) {
            holder.provinceView.setText(bean.getPoiItem().getTitle());
        } else {
            holder.provinceView.setText("");
        }
        //获取距离
        if (bean.getPoiItem().getDistance() > 0) {
            holder.distanceView.setText(bean.getPoiItem().getDistance() + "m内");
        } else {
            holder.distanceView.setText((int) bean.getCustomDistance() + "m内");
        }
        if(!TextUtils.isEmpty(bean.getPoiItem().getSnippet())){
            holder.addressView.setText(bean.getPoiItem().getSnippet());
        } else {
            holder.addressView.setText("");
        }

        if (bean.isCheck()) {
            holder.selectedIcon.setImageResource(R.mipmap.selecte_icon);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the text doesn't shift between checked and
            // unchecked rows.
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        // Only the last row hides its divider; with one item, row 0 hides it.
        if (position == data.size()-1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind and keeps that bind's position. It passes the
        // position both as the index and as the action code.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, data.get(position), position, viewHolder);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored; every row uses the same layout.
        View view = inflater.inflate(R.layout.location_more_citys_list_layout, viewGroup, false);
        return new PoiListAdapter.PoiViewHolder(view);
    }

    public class PoiViewHolder extends RecyclerView.ViewHolder {
        public TextView provinceView;
        public TextView distanceView;
        public TextView addressView;
        public ImageView selectedIcon;
        public View lineView;

        public PoiViewHolder(View itemView) {
            super(itemView);
            provinceView = itemView.findViewById(R.id.provinceName);
            distanceView = itemView.findViewById(R.id.distanceName);
            addressView = itemView.findViewById(R.id.detailedAddress);
            selectedIcon = itemView.findViewById(R.id.isSelected);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }
}
