/*
 * A RecyclerView adapter that draws a ranked list of users. Each row shows an avatar, a name, an
 * account code and a description. Rows 0 to 2 get their own rank and label images, text colors and
 * backgrounds. Later rows show their rank as a number instead. A row click goes to the callback
 * registered with setRecItemClick, looked up at click time.
 */
package com.belvelor.android.us.explore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talktous.R;
import cn.droidlover.xrecyclerview.RecyclerAdapter;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.us.explore.model.SquareListResponse.SquareListItem;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;

public class SquareListAdapter extends RecyclerAdapter<SquareListItem, RecyclerView.ViewHolder> {

    /**
     * Kept for ImageLoader2 calls when rows are bound.
     */
    private Context context;
    private LayoutInflater inflater;

    public SquareListAdapter(Context context){
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = this.inflater.inflate(R.layout.square_list_item_layout, parent, false);
        return new SquareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") int position) {
        // This cast relies on onCreateViewHolder only ever creating SquareViewHolder.
        SquareViewHolder viewHolder = (SquareViewHolder) holder;
        SquareListItem listItem = this.data.get(position);
        Logger.info("talk","onBindViewHolder ："+listItem.toString());

        // Avatar, name and code are set only when non-empty. The description falls back to a fixed
        // placeholder text instead.
        if(!TextUtils.isEmpty(listItem.profilePhoto)){
            ImageLoader2.load(this.context,viewHolder.avatarImage, listItem.profilePhoto);
        }
        if (!TextUtils.isEmpty(listItem.username)){
            viewHolder.nameText.setText(listItem.username);
        }
        if (!TextUtils.isEmpty(listItem.accountCode)){
            viewHolder.usCodeText.setText("US号："+listItem.accountCode);
        }
        if (!TextUtils.isEmpty(listItem.description)){
            viewHolder.descText.setText(listItem.description);
        }else {
            viewHolder.descText.setText("未设置个人简介！");
        }


        //设置 排名 名次和颜色
        if (position>2){
            viewHolder.rankNumberText.setVisibility(View.VISIBLE);
            viewHolder.rankNumberText.setText(""+(position+1));
            viewHolder.rankImage.setVisibility(View.GONE);
            viewHolder.labelImage.setVisibility(View.GONE);
        }else {
            viewHolder.rankNumberText.setVisibility(View.GONE);
            viewHolder.rankImage.setVisibility(View.VISIBLE);
            viewHolder.labelImage.setVisibility(View.VISIBLE);
        }

        // Each case sets rank image, label image, three text colors and background together.
        // Because holders are reused, default sets the colors and background back to the plain
        // style. It does not touch the images, since the branch above hides them for those rows.
        switch (position){
            case 0: //钻石
                viewHolder.rankImage.setImageResource(R.mipmap.square_one_list_rank);
                viewHolder.labelImage.setImageResource(R.mipmap.square_diamond_list_lable);
                viewHolder.nameText.setTextColor(Color.parseColor("#ff684710"));
                viewHolder.usCodeText.setTextColor(Color.parseColor("#ffa78751"));
                viewHolder.descText.setTextColor(Color.parseColor("#ff684710"));
                viewHolder.itemLayout.setBackgroundResource(R.drawable.shape_diamond_corner_10);
                break;
            case 1:  //黄金
                viewHolder.rankImage.setImageResource(R.mipmap.square_two_list_rank);
                viewHolder.labelImage.setImageResource(R.mipmap.square_gold_list_lable);
                viewHolder.nameText.setTextColor(Color.parseColor("#ff524f71"));
                viewHolder.usCodeText.setTextColor(Color.parseColor("#ff8783ab"));
                viewHolder.descText.setTextColor(Color.parseColor("#ff524f71"));
                viewHolder.itemLayout.setBackgroundResource(R.drawable.shape_gold_corner_10);
                break;
            case 2: //白金
                viewHolder.rankImage.setImageResource(R.mipmap.square_three_list_rank);
                viewHolder.labelImage.setImageResource(R.mipmap.square_platinum_list_lable);
                viewHolder.nameText.setTextColor(Color.parseColor("#ff6a2c13"));
                viewHolder.usCodeText.setTextColor(Color.parseColor("#ffb1765e"));
                viewHolder.descText.setTextColor(Color.parseColor("#ff6a2c13"));
                viewHolder.itemLayout.setBackgroundResource(R.drawable.shape_platinum_corner_10);
                break;
            default:
                //默认
                viewHolder.nameText.setTextColor(Color.parseColor("#ff000000"));
                viewHolder.usCodeText.setTextColor(Color.parseColor("#ffababab"));
                viewHolder.descText.setTextColor(Color.parseColor("#ff000000"));
                viewHolder.itemLayout.setBackgroundResource(R.drawable.shape_white_corner_10);
                break;
        }

        // A new listener is set on every bind. It captures this bind's position and item, and
        // passes position as both position arguments.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //实现自己独立的点击事件
                if(getRecItemClick() != null){
                    RecyclerItemCallback<SquareListItem, RecyclerView.ViewHolder> listener = getRecItemClick();
                    listener.onItemClick(position,listItem,position,viewHolder);
                }
            }
        });

    }

    /**
     * Looks up the row's child views once so binding does not search the layout again.
     */
    public class SquareViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout itemLayout;
        public ImageView rankImage;
        public RCImageView avatarImage;
        public TextView nameText;
        public ImageView labelImage;
        public TextView rankNumberText;
        public TextView usCodeText;
        public TextView descText;

        public SquareViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.itemMainLayout);
            this.rankImage = (ImageView) itemView.findViewById(R.id.listImgTag);
            this.nameText = (TextView) itemView.findViewById(R.id.userName);
            this.avatarImage = itemView.findViewById(R.id.userAvatar);
            this.labelImage = itemView.findViewById(R.id.squareListLable);

            this.rankNumberText = itemView.findViewById(R.id.listTag);
            this.usCodeText = itemView.findViewById(R.id.squareUsCode);
            this.descText = itemView.findViewById(R.id.squareDesc);
        }
    }


}
