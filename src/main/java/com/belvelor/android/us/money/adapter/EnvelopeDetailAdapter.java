/*
 * Binds received red-packet entries to list rows. onCreateViewHolder inflates a row and wraps it
 * in EnvelopeDetailHolder, which looks up its views once. onBindViewHolder then fills those views
 * from the entry at the given position in the inherited data list. The received amount is shown in
 * CNY using the exchange rate read from preferences. When a rate is stored, the raw amount follows
 * in USDT.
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
import com.belvelor.core.PreferenceHelper;

public class EnvelopeDetailAdapter  extends RecyclerAdapter<BaseReceiveRedPacketModel.ReceiveRedPacketListModel, RecyclerView.ViewHolder> {

    /**
     * Kept so onBindViewHolder can read preferences and load avatars with the same context the
     * adapter was built with.
     */
    private Context context;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.envelope_details_list_item_layout,parent,false);
        return new EnvelopeDetailHolder(view);
    }
    public EnvelopeDetailAdapter(Context context){
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final  BaseReceiveRedPacketModel.ReceiveRedPacketListModel  listModel = data.get(position);
        EnvelopeDetailHolder viewHolder  = (EnvelopeDetailHolder)holder;
        // The rate is re-read from preferences on every bind, so a newly saved rate appears the
        // next time a row is bound. The empty-string default marks that no rate is stored.
        String rate  = PreferenceHelper.getInstance(context).getString("record_latest_exchange_rate","");

        // INVISIBLE rather than GONE keeps the crown's space, so rows with and without a crown
        // line up the same way.
        if (listModel.hasTop){
            viewHolder.crown.setVisibility(View.VISIBLE);
        }else {
            viewHolder.crown.setVisibility(View.INVISIBLE);

        }
        if (listModel.recvAmount != null){
            viewHolder.balanceView.setText(  CommonUtils2.formatTwoDecimals( CommonUtils2.multiplyWithRate(rate,listModel.recvAmount)) + " CNY");
        }
        // The bracketed USDT figure is written only when a non-empty rate was found, and it is
        // rounded to four decimals.
        if (rate != null && !rate.equals("")){
            viewHolder.rmbView.setText( "("+ CommonUtils2.roundFourDecimals(listModel.recvAmount)+ " USDT)");
        }
        // A zero or negative opTime skips the setText, so the time view keeps whatever text it
        // already held.
        if (listModel.opTime > 0){
            viewHolder.dataView.setText(CommonUtils2.formatHourMinute(listModel.opTime));
        }
        if (listModel.recvIcon != null){
            ImageLoader2.loadImage(context,viewHolder.avatar,listModel.recvIcon);
        }
        if (listModel.recvName != null){
            viewHolder.nameView.setText(CommonUtils2.keepAsIs(listModel.recvName));

        }
        // Only the last entry hides its divider. The else branch restores it, because a recycled
        // holder may still carry INVISIBLE from an earlier last row.
        if (position == data.size()-1){
            viewHolder.line.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.line.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Caches the row's views by id so binding does not repeat findViewById. crown is a TextView
     * that is only shown or hidden, never given text here.
     */
    public class  EnvelopeDetailHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView  crown;
        TextView nameView;
        TextView dataView;
        TextView  balanceView;
        TextView  rmbView;
        View line;

        public EnvelopeDetailHolder(View view){
            super(view);
            avatar  = (ImageView)view.findViewById(R.id.userAvatar);
            crown = (TextView) view.findViewById(R.id.crownView);
            nameView  = (TextView)view.findViewById(R.id.envelopeName);
            dataView = (TextView) view.findViewById(R.id.envelopeData);
            balanceView = (TextView)view.findViewById(R.id.balanceName);
            rmbView = (TextView)view.findViewById(R.id.showMoneyNumRMB);
            line = view.findViewById(R.id.lineView);

        }
    }
}
