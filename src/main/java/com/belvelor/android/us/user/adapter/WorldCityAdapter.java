/*
 * Binds AllWorldBean rows, each with a city name and a code, plus a letter header shown on rows
 * whose isShowFuLayout() is true. BaseListAdapter gets the row layout from getLayoutId and the
 * holder from createViewHolder. As a LetterIndexer, the adapter answers findIndex from
 * letterIndex, a map from key to row position that updateLetterIndex refills. getKey returns each
 * row's first-letter field, with one fixed label mapped to "us". Clicks are passed, with the row
 * and its position, to the WorldCityListener set through setListener; with no listener set, a
 * click does nothing.
 */
package com.belvelor.android.us.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.addressbook.callback.LetterIndexer;
import com.belvelor.android.us.user.bean.AllWorldBean;
import com.belvelor.core.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class WorldCityAdapter extends BaseListAdapter<AllWorldBean, WorldCityAdapter.WorldCityHolder>
        implements LetterIndexer{
    private Context context;
    private WorldCityListener listener = null;
    /**
     * Maps an index key to the row position where that group starts. It is read by findIndex and
     * replaced as a whole by updateLetterIndex.
     */
    public Map<String, Integer> letterIndex = new HashMap<>();
    public WorldCityAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public class WorldCityHolder extends RecyclerView.ViewHolder {
        private final TextView cityNameView;
        private final TextView flagView;
        private final TextView cityCodeView;
        private final LinearLayout itemLayout;
        private final View lineView;
        public WorldCityHolder(View view) {
            super(view);
            cityNameView = (TextView) view.findViewById(R.id.cityName);
            flagView = (TextView) view.findViewById(R.id.tv_item_flag);
            cityCodeView = (TextView) view.findViewById(R.id.cityCode);
            itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
            lineView = view.findViewById(com.iBookStar.R.id.line);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_world_city_layout;
    }

    @Override
    public WorldCityHolder createViewHolder(View view) {
        return new WorldCityHolder(view);
    }

    @Override
    public void onBindViewHolder(WorldCityHolder holder, @SuppressLint("RecyclerView") final int position) {
        final AllWorldBean data = getData().get(position);
        // Logs every bound row's toString under the "talk" tag.
        LogUtils.log("talk", "获取好友列表数据 data:" + data.toString());
        final String isFistLetter = data.getIsFistLetter();
        // A header is shown only on rows flagged by isShowFuLayout(), and it shows the row's
        // first-letter value on the line_color background.
        if (data.isShowFuLayout()) {
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setText(isFistLetter);
            holder.flagView.setBackgroundColor(context.getResources().getColor(R.color.line_color));
        } else {
            holder.flagView.setVisibility(View.GONE);
            // Hidden headers are also emptied, so a recycled holder does not keep an old letter.
            holder.flagView.setText("");
        }
        if (!TextUtils.isEmpty(data.getCityName())){
            holder.cityNameView.setText(data.getCityName());
        }
        if (!TextUtils.isEmpty(data.getCode())){
            holder.cityCodeView.setText(data.getCode());
        }
        // Only the last row hides its divider; every other row sets it back to VISIBLE.
        if (position == (getData().size() - 1)){
            holder.lineView.setVisibility(View.INVISIBLE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The row is read from getData() again at click time, using the position captured
                // at bind.
                AllWorldBean worldBean = getData().get(position);
                if (listener!=null){
                    listener.onItemClick(worldBean,position);
                }
            }
        });
    }

    /**
     * Clears the map and then copies in the given entries, so keys that are missing from the new
     * map are dropped. Later changes to the caller's map are not reflected here.
     */
    public void updateLetterIndex(Map<String, Integer> letterIndex) {
        this.letterIndex.clear();
        this.letterIndex.putAll(letterIndex);
    }

    public void setListener(WorldCityListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen that hosts the list, to receive the chosen row and its position.
     */
    public interface WorldCityListener{
        void onItemClick(AllWorldBean cityBean, int position);
    }
    @Override
    public int findIndex(String key) {
        // Example: with letterIndex {"A"→0, "B"→7}, findIndex("B") returns 7 and findIndex("Z")
        // returns -1, because a missing key gives null.
        Integer position = letterIndex.get(key);
        return position != null ? position : -1;
    }

    @Override
    public String getKey(int position) {
        String letter = getData().get(position).getIsFistLetter();
        // The label is compared with equals on the constant, so a null first-letter value does not
        // throw here and is returned as null.
        if("US官方号".equals(letter)){
            letter = "us";
        }
        return letter;
    }



}
