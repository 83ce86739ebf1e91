/*
 * Binds transfer records to list rows, taking the direction from transType. A value of "1" is an
 * outgoing transfer, shown with a minus sign in black. Any other non-null value is incoming, shown
 * with a plus sign in #FFFF7160. The CNY amount comes from multiplyByExchangeRate on transAmount,
 * formatted to two decimals, and the raw amount appears separately in USDT, rounded to four
 * decimals. onCreateViewHolder builds a TransferRecordHolder and onBindViewHolder fills it and
 * installs the click forwarding.
 */
package com.belvelor.android.us.money.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.bean.BaseTransferRecordModel;
import com.belvelor.core.common.image.ImageLoader2;

public class TransferRecordAdapter  extends RecyclerAdapter<BaseTransferRecordModel.RecordTransferModel, RecyclerView.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    public TransferRecordAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final TransferRecordHolder viewHolder = (TransferRecordHolder) holder;
        final BaseTransferRecordModel.RecordTransferModel model  = data.get(position);
        // A null transType skips both the name and the amount views, so they keep whatever the
        // recycled row showed. A non-null value other than "1" counts as incoming.
        if (model.transType != null ){
            if (model.transType.equals("1")){
                //转出
                if (model.fromName != null){
                    // The name view gets the outgoing prefix followed by fromName, and is written
                    // only when fromName is non-null.
                    viewHolder.nameView.setText("转账-转给" + CommonUtils2.keepAsIs(model.fromName));
                }
                viewHolder.amountView.setText(  "-"+ CommonUtils2.formatTwoDecimals( CommonUtils2.multiplyByExchangeRate(model.transAmount)) + "CNY");

                viewHolder.amountView.setTextColor(context.getResources().getColor(R.color.black));

            }else {
                //转入
                if (model.fromName != null){
                    // Same as the outgoing branch, but with the incoming prefix in front of
                    // fromName.
                    viewHolder.nameView.setText("转账-来自" + CommonUtils2.keepAsIs(model.fromName));
                }
                viewHolder.amountView.setText("+" + CommonUtils2.formatTwoDecimals( CommonUtils2.multiplyByExchangeRate(model.transAmount)) + "CNY");
                viewHolder.amountView.setTextColor(Color.parseColor("#FFFF7160"));
            }
        }
        if (model.fromIcon != null){
            ImageLoader2.loadImage( context,viewHolder.avatar,model.fromIcon);
        }
        if (!TextUtils.isEmpty(model.transAmount)){
            // The bracketed USDT figure is written for any non-empty transAmount, whatever the
            // transType.
            viewHolder.balanceView.setText( "(" + CommonUtils2.roundFourDecimals(model.transAmount)+ "USDT)" );

        }
        if (model.opTime > 0){
            // formatMonthDayTime includes the time of day, unlike the month-day dates in
            // RecordAdapter.
            viewHolder.dataView.setText(CommonUtils2.formatMonthDayTime(model.opTime));
        }
        // Only the last entry hides its divider; the else branch restores it on recycled rows.
        if (position == data.size()-1){
            viewHolder.line.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        // The listener is rebound on every bind with this row's position and model. Clicks are
        // ignored while getRecItemClick() is null.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getRecItemClick() != null){
                    getRecItemClick().onItemClick(position, model, position, viewHolder);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.transfer_record_list_item_layout, parent, false);
        return new TransferRecordHolder(view);
    }
    /**
     * amountView is bound to showMoneyNumRMB and carries the signed CNY amount. balanceView is
     * bound to balanceName and carries the USDT figure.
     */
    public class TransferRecordHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView dataView;
        ImageView avatar;
        TextView   balanceView;
        TextView   amountView;
        View        line;

        public TransferRecordHolder(View view){
            super(view);
            nameView = (TextView)view.findViewById(R.id.envelopeName);

            dataView = (TextView)view.findViewById(R.id.envelopeData);
            avatar = (ImageView) view.findViewById(R.id.userAvatar);
            balanceView = (TextView)view.findViewById(R.id.balanceName);
            amountView = (TextView)view.findViewById(R.id.showMoneyNumRMB);

            line = view.findViewById(R.id.lineView);
        }
    }
}
