/*
 * Shows each blocked user as a row with an avatar, a name, a divider and a switch. Flipping the
 * switch passes the row's position and bean to the base adapter's item-click callback, with 1 when
 * the switch is checked and 0 when it is unchecked. The `data` list and `getRecItemClick()` come
 * from the `RecyclerAdapter` base class.
 */
package com.belvelor.android.us.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.user.bean.BlackItemBean;
import com.belvelor.core.common.image.ImageLoader2;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class BlackListAdapter extends RecyclerAdapter<BlackItemBean, RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    public BlackListAdapter(Context context){
        super(context);
        this.context = context;
        // The inflater is created once here and reused for every row in `onCreateViewHolder`.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because `onCreateViewHolder` only ever returns a `BlackItemHolder`.
        BlackItemHolder blackItemHolder = (BlackItemHolder) holder;
        BlackItemBean bean = data.get(position);
        // `profilePhoto` must not be null, because `isEmpty()` is called on it directly. An empty
        // string skips the avatar load.
        if(!bean.profilePhoto.isEmpty()){
            ImageLoader2.loadAvatar(context,blackItemHolder.avatar,bean.profilePhoto);
        }
        // `username` has the same non-null precondition. When it is empty, `setText` is not
        // called.
        if(!bean.username.isEmpty()){
            blackItemHolder.nameText.setText(bean.username);
        }
        // Only the final row hides its divider. For example, with 5 entries only position 4
        // matches `data.size() - 1`. `INVISIBLE` keeps the divider's space in the layout.
        if(position == data.size() -1){
            blackItemHolder.divider.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on every bind, which replaces any listener left from an
        // earlier bind of this holder.
        blackItemHolder.removeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked passes 1 and unchecked passes 0. Position and bean are read again
                // through holder.getAdapterPosition() at toggle time, not taken from the bind-time position.
                if(isChecked){//解除拉黑
                    getRecItemClick().onItemClick(holder.getAdapterPosition(),data.get(holder.getAdapterPosition()),1,holder);
                }else{//增加拉黑
                    getRecItemClick().onItemClick(holder.getAdapterPosition(),data.get(holder.getAdapterPosition()),0,holder);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Passing the parent with `false` lets the parent's layout params apply without attaching
        // the view, because the RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.user_black_list_item_layout,parent,false);
        return new BlackItemHolder(view);
    }

    public class BlackItemHolder extends RecyclerView.ViewHolder{
        public RCImageView avatar;
        public TextView nameText;
        public Switch removeSwitch;
        View divider;
        public BlackItemHolder(View view) {
            super(view);
            avatar = (RCImageView) view.findViewById(R.id.userAvatar);
            nameText = (TextView) view.findViewById(R.id.userName);
            removeSwitch = (Switch) view.findViewById(R.id.removeSwitch);
            divider = view.findViewById(R.id.lineView);
        }
    }
}
