/*
 * Binds the same record entries as RecordAdapter, but converts each amount to CNY with a rate
 * fixed at construction. When that rate is non-empty, the original amount appears beside it in
 * USDT. Because the rate is passed in once and not read from preferences, a changed rate takes
 * effect only with a new adapter. onCreateViewHolder builds a RecordRateHolder and
 * onBindViewHolder fills it, including the item-click forwarding.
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

public class RecordRateAdapter extends RecyclerAdapter<BaseRedPacketRecordModel.ReceiveRedPacketListModel, RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Used for every row. It must be non-null, since onBindViewHolder calls isEmpty() on it, and
     * an empty string hides the USDT line.
     */
    private String rate;
    public RecordRateAdapter(Context context,String rate) {
        super(context);
        this.context = context;
        this.rate = rate;
        this.inflater = LayoutInflater.from(context);
    }
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecordRateHolder viewHolder = (RecordRateHolder) holder;
        final  BaseRedPacketRecordModel.ReceiveRedPacketListModel listModel = data.get(position);
        if (listModel.exclusive){
            viewHolder.exclusive.setVisibility(View.VISIBLE);
        }else {
            viewHolder.exclusive.setVisibility(View.GONE);
        }
        if (listModel.categoryStr != null ){
            viewHolder.nameView.setText(listModel.categoryStr);
        }
        if (listModel.amount != null){
            // The amount and the rate go to multiplyWithRate in that order, and the product is
            // formatted to two decimals before the CNY suffix.
            viewHolder.countView.setText( CommonUtils2.formatTwoDecimals( CommonUtils2.multiplyWithRate(listModel.amount,rate)) + " CNY");

        }
        // rmbView is set to VISIBLE or GONE on every bind, so a recycled row's visibility follows
        // this entry. The USDT text is the raw amount string, unrounded.
        if (!rate.isEmpty()){
            viewHolder.rmbView.setVisibility(View.VISIBLE);
            viewHolder.rmbView.setText("(" + listModel.amount + " USDT)");
        }else {
            viewHolder.rmbView.setVisibility(View.GONE);
        }
        if (listModel.opTime > 0){
            viewHolder.dataView.setText(CommonUtils2.formatMonthDay(listModel.opTime));
        }
        // Only the last entry hides its divider; other positions restore it.
        if (position == data.size()-1){
            viewHolder.line.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // The listener is rebound on every bind, so it always carries this row's position and
        // model. Clicks are ignored while getRecItemClick() is null.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getRecItemClick() != null){
                    getRecItemClick().onItemClick(position, listModel, position, viewHolder);
                }
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.envelope_record_item_layout, parent, false);
        return new RecordRateHolder(view);
    }
    /**
     * Holds the row's views, found by id once per inflated row.
     */
    public class RecordRateHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView exclusive;
        TextView dataView;
        TextView  countView;
        TextView  rmbView;
        View line;

        public RecordRateHolder(View view){
            super(view);
            nameView = (TextView)view.findViewById(R.id.envelopeName);
            exclusive = (TextView) view.findViewById(R.id.envelopeExclusive);
            dataView = (TextView)view.findViewById(R.id.envelopeData);
            countView = (TextView)view.findViewById(R.id.count);
            rmbView = (TextView) view.findViewById(R.id.showMoneyNumRMB);
            line = view.findViewById(R.id.lineView);
        }
    }
}
