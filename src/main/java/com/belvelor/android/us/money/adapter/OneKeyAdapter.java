/*
 * Binds BaseItemModel entries to list rows showing a type icon, the sender's avatar and name, the
 * amount in CNY, a message and a send time. onBindViewHolder reads the stored exchange rate for
 * each row and passes it with the item's amount to multiplyAmount. The result is then formatted to
 * two decimals by CommonUtils2. Empty text fields are set to "" so a recycled row drops its old
 * values. The avatar is left untouched when no photo URL is present.
 */
package com.belvelor.android.us.money.adapter;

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

import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.money.bean.BaseItemModel;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.PreferenceHelper;

import java.math.BigDecimal;

/**
 * Rows for items from OneKeyToGetMoneyModel. The amount is shown in CNY using the rate stored in
 * preferences, and a tap forwards the row through getRecItemClick().
 */
public class OneKeyAdapter extends RecyclerAdapter<BaseItemModel, RecyclerView.ViewHolder>  {
    /**
     * Kept so binds can reach preferences and the image loader with the adapter's own context.
     */
    private Context context;
    private LayoutInflater inflater;

    public OneKeyAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Multiplies amount by rate with BigDecimal and rounds half-up to two places. For example,
     * amount "1.005" and rate "7" give 7.035, which becomes "7.04". A null or empty rate returns
     * "" before amount is parsed. Otherwise both strings must be valid decimals, or the BigDecimal
     * constructor throws NumberFormatException.
     */
    private String multiplyAmount(String rate,String amount){
        if (rate == null || rate.equals("")){
            return "";
        }
        return new BigDecimal(amount).multiply(new BigDecimal(rate)).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final OneKeyHolder viewHolder = (OneKeyHolder)holder;
        final  BaseItemModel model = data.get(position);

        String rate  = PreferenceHelper.getInstance(context).getString("record_latest_exchange_rate","");

        // Only type 1 selects the transfer icon; every other value, including 0, gets the
        // red-packet icon.
        if (model.type  == 1){
            //定向转账
            viewHolder.typeIcon.setImageResource(R.mipmap.key_to_get_transfer_icon);
        }else {
            //红包
            viewHolder.typeIcon.setImageResource(R.mipmap.key_to_get_redevenolpe_icon);
        }



        if (!TextUtils.isEmpty(model.sendProfilePhoto)){
            ImageLoader2.loadImage(context,viewHolder.avatar,model.sendProfilePhoto);
        }
        if (!TextUtils.isEmpty(model.sendUsername)){
            viewHolder.userNameView.setText(model.sendUsername);
        }else {
            viewHolder.userNameView.setText("");
        }

        if (!TextUtils.isEmpty(model.amount)){
            // With no stored rate, multiplyAmount returns "", and that empty string is what
            // reaches formatTwoDecimals.
            String value = CommonUtils2.formatTwoDecimals( multiplyAmount(rate,model.amount));

            viewHolder.moneyView.setText(value+ " CNY");
        }else {
            viewHolder.moneyView.setText("");
        }
        if (!TextUtils.isEmpty(model.describe)){
            viewHolder.describeView.setText(model.describe);
        }else {
            viewHolder.describeView.setText("");
        }
        // A zero or negative sendTime clears the date view.
        if (model.sendTime > 0){
            viewHolder.dateView.setText( CommonUtils2.formatMonthDayTime(model.sendTime));
        }else {
            viewHolder.dateView.setText("");
        }

        // Only the last entry hides its divider. The else branch re-shows it on rows that were
        // recycled from an earlier last position.
        if (position == data.size()-1){
            viewHolder.line.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // The listener is rebound on every bind, so the captured position and model belong to the
        // row shown. Clicks do nothing while getRecItemClick() is null.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getRecItemClick() != null){
                    // The position is passed as both the first and the third argument, together
                    // with the model and the holder.
                    getRecItemClick().onItemClick(position, model, position, viewHolder);
                }
            }
        });



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view  = inflater.inflate(R.layout.one_key_to_get_list_item_layout,parent,false);
       return  new OneKeyHolder(view);
    }

    /**
     * Caches the row's views by id once per inflated row. avatar and typeIcon are images; the rest
     * are text or the divider.
     */
    public class  OneKeyHolder extends  RecyclerView.ViewHolder{
        ImageView avatar;
        ImageView  typeIcon;
        TextView  userNameView;
        TextView  moneyView;
        TextView  describeView;
        TextView  dateView;
        View   line;
        public OneKeyHolder(View view){
            super(view);
            this.avatar = (ImageView) view.findViewById(R.id.user_avatar);
            this.typeIcon = (ImageView) view.findViewById(R.id.itemStyleType);
            this.userNameView = (TextView) view.findViewById(R.id.user_name);
            this.moneyView = (TextView) view.findViewById(R.id.show_money_count);
            this.describeView = (TextView) view.findViewById(R.id.leave_msg);
            this.dateView = (TextView) view.findViewById(R.id.show_data);
            this.line = view.findViewById(R.id.lineView);
        }
    }
}
