/*
 * Shows each red-packet recipient as an avatar with a status line. A non-empty recvAmount gives
 * the received status in black. Otherwise the status is a grey not-received text whose wording
 * depends on the mode passed to the constructor. Rows have no click handling and no divider.
 */
package com.belvelor.android.us.money.adapter;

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

import com.belvelor.android.us.money.bean.BaseReceiveRedPacketModel;
import com.belvelor.core.common.image.ImageLoader2;

public class SelectMemberAdapter extends RecyclerAdapter<BaseReceiveRedPacketModel.ReceiveRedPacketListModel, RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * A mode of 30 selects the alternate not-received wording; any other value uses the default
     * wording.
     */
    private  int mode;

    public SelectMemberAdapter(Context context,int mode) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectMemberHolder  viewHolder  = (SelectMemberHolder)holder;
        final  BaseReceiveRedPacketModel.ReceiveRedPacketListModel model = data.get(position);
        if (model.recvIcon != null){
            ImageLoader2.loadImage(context,viewHolder.avatar,model.recvIcon);
        }
        // TextUtils.isEmpty counts both null and "" as not received.
        if (!TextUtils.isEmpty(model.recvAmount)){
            viewHolder.statusView.setText("已领取");
            viewHolder.statusView.setTextColor(Color.parseColor("#FF000000"));
        }else {
            if (mode == 30){
                viewHolder.statusView.setText("未抢到");

            }else {
                viewHolder.statusView.setText("未领取");

            }
            // The colour is set in both branches, so a recycled row switches cleanly between the
            // received and not-received styles.
            viewHolder.statusView.setTextColor(Color.parseColor("#FFB9B9B9"));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = inflater.inflate(R.layout.envelope_details_selecte_member_list_item,parent,false);
        return   new SelectMemberHolder(view);
    }

    /**
     * Holds only the avatar and the status text, found by id once per inflated row.
     */
    public class  SelectMemberHolder extends  RecyclerView.ViewHolder{
        ImageView avatar;
        TextView  statusView;

        public SelectMemberHolder(View view){
            super(view);
            avatar = (ImageView)  view.findViewById(R.id.avaterView);
            statusView = (TextView) view.findViewById(R.id.statusView);
        }
    }
}
