/*
 * Lists address-book contacts under letter section headers and reports a tapped contact to a
 * listener. onBindViewHolder shows the section letter on rows that start a section and the
 * username on every row. The view holder's click handler looks up the entity at the current
 * position and passes it to OnContactSelectedListener. As a LetterIndexer, it maps section keys to
 * positions through the map given to setIndexMap.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.addressbook.callback.LetterIndexer;
import com.belvelor.android.us.room.entity.AddressBookEntity;

import java.util.HashMap;
import java.util.Map;

public class SelectContactAdapter extends BaseListAdapter<AddressBookEntity, SelectContactAdapter.SelectContactViewHolder> implements LetterIndexer {
    private OnContactSelectedListener onSelectedListener = null;
    private Map<String, Integer> indexMap = new HashMap<>();

    public SelectContactAdapter(Context context) {
        super(context);
    }

    @Override
    public SelectContactViewHolder createViewHolder(View itemView) {
        return new SelectContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SelectContactViewHolder holder, int position) {
        AddressBookEntity entity = data.get(position);
        String firstLetter = entity.getFirstLetter();
        // Rows that start a section show the letter. Other rows hide the header and clear its
        // text, so recycled views drop an old letter.
        if (entity.isShowFuLayout()) {
            holder.flagView.setVisibility(View.VISIBLE);
            holder.flagView.setText(firstLetter);
        } else {
            holder.flagView.setVisibility(View.GONE);
            holder.flagView.setText("");
        }
        // Only the username is shown here; the remark is not used.
        holder.nameView.setText(entity.getUsername());
    }

    public void setIndexMap(Map<String, Integer> indexMap) {
        // Clearing first removes sections that no longer exist before the new entries are copied
        // in.
        this.indexMap.clear();
        this.indexMap.putAll(indexMap);
    }

    public void setOnSelectedListener(OnContactSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public int findIndex(String letter) {
        Integer index = indexMap.get(letter);
        // Returns -1 when the letter has no section.
        return index != null ? index : -1;
    }

    @Override
    public String getKey(int position) {
        String firstLetter = data.get(position).getFirstLetter();
        // US官方号 is keyed as "us"; other letters pass through unchanged.
        return "US官方号".equals(firstLetter) ? "us" : firstLetter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_contact;
    }


    public class SelectContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView flagView;

        public SelectContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_title);
            flagView = itemView.findViewById(R.id.tv_item_flag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressBookEntity entity = data.get(getLayoutPosition());
                    // Nothing happens until a listener is set.
                    if (entity != null && onSelectedListener != null) {
                        onSelectedListener.onSelected(entity);
                    }
                }
            });
        }
    }

    public interface OnContactSelectedListener {
        void onSelected(AddressBookEntity entity);
    }
}
