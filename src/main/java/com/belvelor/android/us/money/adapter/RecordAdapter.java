/*
 * Turns record entries into rows with a category name, an exclusive badge, the amount and a
 * month-day date. onCreateViewHolder inflates the row and RecordHolder caches its views.
 * onBindViewHolder fills them from the data list at the given position. It then installs a fresh
 * click listener that hands the entry to the base adapter's item-click callback.
 */
package com.belvelor.android.us.money.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.bean.BaseRedPacketRecordModel;

/**
 * Record rows showing the amount in 元, with hour-free dates. Tapping a row forwards it through
 * getRecItemClick().
 */
public class RecordAdapter  extends RecyclerAdapter<BaseRedPacketRecordModel.ReceiveRedPacketListModel, RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    public RecordAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecordHolder viewHolder = (RecordHolder) holder;
        final  BaseRedPacketRecordModel.ReceiveRedPacketListModel listModel = data.get(position);
        // GONE, not INVISIBLE, so the badge's space is released on rows that are not exclusive.
        if (listModel.exclusive){
            viewHolder.exclusive.setVisibility(View.VISIBLE);
        }else {
            viewHolder.exclusive.setVisibility(View.GONE);
        }
        // A null categoryStr or amount, or a non-positive opTime, skips that setText and leaves
        // the view's earlier text in place.
        if (listModel.categoryStr != null ){
            viewHolder.nameView.setText(listModel.categoryStr);
        }
        if (listModel.amount != null){
            viewHolder.amountView.setText(listModel.amount+ " 元");

        }
        if (listModel.opTime > 0){
            viewHolder.dataView.setText(CommonUtils2.formatMonthDay(listModel.opTime));
        }
        // Only the last entry hides its divider; every other position turns it back on.
        if (position == data.size()-1){
            viewHolder.line.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // Each bind replaces the previous listener with one that captures this bind's final
        // position and listModel. position is passed as both the first and the third argument.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing while getRecItemClick() returns null.
                if(getRecItemClick() != null){
                    getRecItemClick().onItemClick(position, listModel, position, viewHolder);
                }
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.alipay_envelope_record_item_layout, parent, false);
        return new RecordHolder(view);
    }
    /**
     * Holds the row's views, found by id once per inflated row.
     */
    public class  RecordHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView exclusive;
        TextView dataView;
        TextView  amountView;
        View line;

        public RecordHolder(View view){
            super(view);
            nameView = (TextView)view.findViewById(R.id.envelopeName);
            exclusive = (TextView) view.findViewById(R.id.envelopeExclusive);
            dataView = (TextView)view.findViewById(R.id.envelopeData);
            amountView = (TextView)view.findViewById(R.id.count);
            line = view.findViewById(R.id.lineView);
        }
    }
}
