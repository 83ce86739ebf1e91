/*
 * Shows a bubble dialog with two text actions, forward and delete, for an item on the collection
 * screen. The constructor inflates the layout and registers the dialog itself as the click
 * listener of both TextViews. A tap passes the tapped TextView to the ItemActionListener, if one
 * was given, and then cancels the dialog. Callers tell the two actions apart by comparing the view
 * they receive.
 */
package com.belvelor.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.talktous.R;

import com.xujiaji.happybubble.BubbleDialog;

/**
 * 收藏界面item的menu窗口
 */
public class CollectionItemMenuDialog extends BubbleDialog implements View.OnClickListener{

    private Context mContext;
    private ItemActionListener listener;
    private TextView forwardTextView;
    private TextView deleteTextView;

    public CollectionItemMenuDialog(Context context, ItemActionListener listener){
        super(context);
        this.mContext = context;
        this.listener = listener;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Clears the bubble's default background so that only the inflated layout is drawn.
        this.setTransParentBackground();
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.collection_item_menu_layout, null);
        this.setBubbleContentView(contentView);

        forwardTextView = (TextView)contentView.findViewById(R.id.forwardText);
        forwardTextView.setOnClickListener(this);

        deleteTextView = (TextView)contentView.findViewById(R.id.deleteText);
        deleteTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two menu entries falls through the switch and leaves the dialog
        // open.
        switch (v.getId()){
            case R.id.forwardText:
                if (listener!=null){
                    listener.onItemClick(forwardTextView);
                }
                this.cancel();
                break;

            case R.id.deleteText:
                if (listener!= null){
                    listener.onItemClick(deleteTextView);
                }
                this.cancel();
                break;
        }
    }

    /**
     * Receives either the forward or the delete TextView; it is called before the dialog cancels
     * itself.
     */
    public interface ItemActionListener{
        void onItemClick(View view);
    }
}
