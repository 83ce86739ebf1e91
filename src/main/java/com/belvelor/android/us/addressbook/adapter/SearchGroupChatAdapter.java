/*
 * Binds group-chat search results into rows that show an avatar, a name line and a divider,
 * colouring the part of a remark or username that matches the search text. onBindViewHolder builds
 * an ordered list of candidate JSON entries, and buildHighlight keeps the first one that yields a
 * highlight. A candidate is highlighted either by highlightText, for a literal case-insensitive
 * match, or by highlightSegments, for a match on the pinyin of the original text.
 * highlightSegments walks the pinyin syllables with matchKeywordIndex. Row clicks go to the item
 * callback held by BaseListAdapter.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.addressbook.bean.SearchGroupChatResultBean;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.core.common.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchGroupChatAdapter extends BaseListAdapter<SearchGroupChatResultBean, SearchGroupChatAdapter.GroupChatViewHolder> {

    public SearchGroupChatAdapter(Context context) {
        super(context);
    }

    //返回关键字匹配到的最后一个拼音的下标,未匹配返回-1
    public int matchKeywordIndex(String keyword, String[] words, int index) {
        // If the keyword begins with words[index], that syllable is stripped and the rest is tried
        // against the next syllable; if instead the syllable begins with the keyword, the keyword
        // ends inside it. With words {ZHANG, SAN}, "zhangs" strips ZHANG, then S is a prefix of
        // SAN, so 1 is returned. Once the words run out, any leftover keyword is ignored, so
        // "zhangsanfeng" also returns 1. Only the keyword is upper-cased, so only upper-case
        // syllables can match.
        keyword = keyword.toUpperCase();//转大写
        //检查是否开头匹配
        if (keyword.startsWith(words[index])) {
            String newKeyword = keyword.substring(words[index].length());
            if (!(newKeyword.length() > 0
                    && index + 1 < words.length)) {
                return index;
            }
            if (index + 1 < words.length) {
                return matchKeywordIndex(newKeyword, words, index + 1);
            }
            return -1;
        } else {
            if (words[index].startsWith(keyword)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_fourth_layout;
    }

    @Override
    public GroupChatViewHolder createViewHolder(View view) {
        return new GroupChatViewHolder(view);
    }

    /**
     * Colours the first case-insensitive occurrence of keyword in text. If there is none, indexOf
     * gives -1 and setSpan gets a negative start, so the caller must check containment first, as
     * buildHighlight does.
     */
    public SpannableStringBuilder highlightText(String keyword, String text) {
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(text);

        int beginIndex = textBuilder.toString().toUpperCase().indexOf(keyword.toUpperCase());

        SpannableStringBuilder highlighted = new SpannableStringBuilder(textBuilder);
        highlighted.setSpan(new ForegroundColorSpan(Color.parseColor("#5170B8")), beginIndex, keyword.length() + beginIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return highlighted;
    }

    @Override
    public void onBindViewHolder(GroupChatViewHolder holder, int position) {
        SearchGroupChatResultBean resultBean = data.get(position);
        ImageLoader2.loadImage(context, holder.headerIconView, resultBean.getProfilePhoto(), R.mipmap.default_avatar,
                R.mipmap.default_avatar);

        // Candidates are listed as remark, remark pinyin, username, username pinyin, so a remark
        // match wins over a username match. putOpt drops null values, so a null field leaves no
        // "value" key, and buildHighlight skips that entry as empty.
        List<JSONObject> matchs = new ArrayList<>();
        try {
            JSONObject item1 = new JSONObject();
            item1.putOpt("value", resultBean.getRemark());
            item1.putOpt("type", 1);
            JSONObject item2 = new JSONObject();
            item2.putOpt("value", resultBean.getRpinyin());
            item2.putOpt("c_value", resultBean.getRemark());
            item2.putOpt("type", 2);

            JSONObject item3 = new JSONObject();
            item3.putOpt("value", resultBean.getUsername());
            item3.putOpt("type", 1);
            JSONObject item4 = new JSONObject();
            item4.putOpt("value", resultBean.getUpinyin());
            item4.putOpt("c_value", resultBean.getUsername());
            item4.putOpt("type", 2);
            matchs.add(item1);
            matchs.add(item2);
            matchs.add(item3);
            matchs.add(item4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpannableStringBuilder membersGroupObj = buildHighlight(resultBean.getText(), matchs);
        // If no candidate matched, the name line is cleared rather than left with a recycled row's
        // text.
        if (membersGroupObj != null) {
            holder.userNameView.setText(membersGroupObj);
        } else {
            holder.userNameView.setText("");
        }
        // The divider is hidden only under the last row.
        if (position == data.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pairs words[i] with source.charAt(i), so toPinyinArray must give at most one entry per
     * character. Every matching run is coloured: with words {ZHANG, SAN} for 张三, "san" fails at 0,
     * matches at 1 and colours 三, while "zhangs" colours both. Null means that no index matched.
     */
    public SpannableStringBuilder highlightSegments(String keyword, String source) {
        String[] words = AddressBookUtils.toPinyinArray(source);

        //结束位置
        int endIndex = -1;
        //是否完成匹配
        boolean complete = false;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < words.length; i++) {
            endIndex = matchKeywordIndex(keyword, words, i);
            if (endIndex != -1) {
                if (endIndex > i) {
                    spannableStringBuilder.append(source.substring(i, endIndex + 1));
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5170B8")), i, endIndex + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableStringBuilder.append(source.charAt(i));
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5170B8")), i, i + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Skip the consumed syllables; i++ then resumes at endIndex + 1. The span offsets
                // stay valid because exactly one character is appended per index.
                i = endIndex;
                complete = true;
            } else {
                spannableStringBuilder.append(source.charAt(i));
            }
        }

        if (!complete) {
            return null;
        }
        return spannableStringBuilder;
    }

    public class GroupChatViewHolder extends RecyclerView.ViewHolder {

        private final ImageView headerIconView;
        private final TextView userNameView;
        private final View lineView;

        public GroupChatViewHolder(View itemView) {
            super(itemView);
            headerIconView = itemView.findViewById(R.id.tv_user_header_icon);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            lineView = itemView.findViewById(com.iBookStar.R.id.line);
            // A click looks up the bean by layout position at tap time and is dropped when no
            // callback is registered. -1 is passed as the third argument.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cn.droidlover.xrecyclerview.RecyclerItemCallback<SearchGroupChatResultBean, GroupChatViewHolder> clickListener = getRecItemClick();
                    if (clickListener != null) {
                        clickListener.onItemClick(getLayoutPosition(), data.get(getLayoutPosition()), -1, GroupChatViewHolder.this);
                    }
                }
            });
        }
    }

    /**
     * Returns the first non-null highlight in list order, or null. An entry is tried only when
     * both strings are non-empty and value contains searchValue, ignoring case. Type 1 (also the
     * default when type is absent) colours value itself; any other type runs highlightSegments on
     * c_value. A pinyin entry can contain the text yet give null when the text starts inside a
     * syllable, and the scan then moves on.
     */
    public SpannableStringBuilder buildHighlight(String searchValue, List<JSONObject> matchs) {
        SpannableStringBuilder retObj = null;
        for (int i = 0; i < matchs.size(); i++) {
            JSONObject matchObj = matchs.get(i);
            String value = matchObj.optString("value", "");
            int type = matchObj.optInt("type", 1);
            if (!TextUtils.isEmpty(searchValue) && !TextUtils.isEmpty(value) && value.toUpperCase().contains(searchValue.toUpperCase())) {
                if (type == 1) {
                    retObj = highlightText(searchValue, value);
                } else {
                    retObj = highlightSegments(searchValue, matchObj.optString("c_value", ""));
                }
                if (retObj != null) {
                    break;
                }
            }
        }
        return retObj;
    }

}
