/*
 * Binds received red-packet entries to rows in the same shape as EnvelopeDetailAdapter, but
 * applies no exchange rate and so never touches preferences. recvAmount is shown as it is, with
 * the 元 suffix. onCreateViewHolder inflates the row into a ReceiveDetailHolder. onBindViewHolder
 * fills it from the entry at the position and hides the divider on the last row only.
 */
package com.belvelor.android.us.money.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.bean.BaseReceiveRedPacketModel;
import com.belvelor.core.common.image.ImageLoader2;

public class ReceiveDetailAdapter extends RecyclerAdapter<BaseReceiveRedPacketModel.ReceiveRedPacketListModel, RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.alipay_envelope_details_list_item_layout,parent,false);
        return new ReceiveDetailHolder(view);
    }
    public ReceiveDetailAdapter(Context context){
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final  BaseReceiveRedPacketModel.ReceiveRedPacketListModel  listModel = data.get(position);
        ReceiveDetailHolder viewHolder  = (ReceiveDetailHolder)holder;

        // INVISIBLE keeps the crown's space, so names stay aligned whether or not the entry has
        // the top flag.
        if (listModel.hasTop){
            viewHolder.crown.setVisibility(View.VISIBLE);
        }else {
            viewHolder.crown.setVisibility(View.INVISIBLE);
        }
        // The string is printed verbatim without rounding; for example, "0.5" shows as "0.5 元".
        if (listModel.recvAmount != null){
            viewHolder.balanceView.setText(  listModel.recvAmount + " 元");
        }
        // A zero or negative opTime skips the setText, so the time view keeps its previous text.
        if (listModel.opTime > 0){
            viewHolder.dataView.setText(CommonUtils2.formatHourMinute(listModel.opTime));
        }
        if (listModel.recvIcon != null){
            ImageLoader2.loadImage(context,viewHolder.avatar,listModel.recvIcon);
        }
        if (listModel.recvName != null){
            viewHolder.nameView.setText(CommonUtils2.keepAsIs(listModel.recvName));

        }
        // The else branch matters because holders are recycled: a row that was last before must
        // get its divider back.
        if (position == data.size()-1){
            viewHolder.line.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.line.setVisibility(View.VISIBLE);

        }


    }




    /**
     * Holds the row's views, found by id once when the row is inflated.
     */
    public class  ReceiveDetailHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView  crown;
        TextView nameView;
        TextView dataView;
        TextView  balanceView;
        View line;

        public ReceiveDetailHolder(View view){
            super(view);
            avatar  = (ImageView)view.findViewById(R.id.userAvatar);
            crown = (TextView) view.findViewById(R.id.crownView);
            nameView  = (TextView)view.findViewById(R.id.envelopeName);
            dataView = (TextView) view.findViewById(R.id.envelopeData);
            balanceView = (TextView)view.findViewById(R.id.balanceName);
            line = view.findViewById(R.id.lineView);

        }
    }

}
