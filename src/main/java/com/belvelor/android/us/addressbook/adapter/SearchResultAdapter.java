/*
 * Binds a mixed list of search results into one row layout: contacts, group chats and chat-history
 * hits. The bean's runtime type decides what the avatar, title, subtitle, time, section header and
 * "more" footer show. Titles and subtitles are coloured where the search text matches a remark,
 * username, group name or their pinyin. onBindViewHolder lists the candidates in priority order,
 * buildHighlight keeps the first that works, and highlightSegments with matchKeywordIndex handles
 * pinyin matches. Chat-history rows show a message time from formatMessageTime, and taps on the
 * row body and on the footer go to separate callbacks of the OnSearchItemListener given to
 * setListener.
 */
package com.belvelor.android.us.addressbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.baselibs.base.BaseListAdapter;
import com.belvelor.android.us.addressbook.bean.SearchChatContentResultBean;
import com.belvelor.android.us.addressbook.bean.SearchContactsResultBean;
import com.belvelor.android.us.addressbook.bean.SearchGroupChatResultBean;
import com.belvelor.android.us.addressbook.bean.SearchResultBean;
import com.belvelor.android.us.utils.AddressBookUtils;
import com.belvelor.core.common.image.ImageLoader2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class SearchResultAdapter extends BaseListAdapter<SearchResultBean, SearchResultAdapter.SearchResultViewHolder> {

    /**
     * Receives row and footer taps. It stays null until setListener is called, and while it is
     * null taps are ignored.
     */
    private OnSearchItemListener listener = null;

    public SearchResultAdapter(Context context) {
        super(context);
    }

    /**
     * Compares calendar fields of the message time with the current time, coarsest first. An
     * earlier year gives year年month月day日. Otherwise an earlier month gives month月day日, and
     * otherwise an earlier day of the month gives 昨天. In all remaining cases the result is
     * hour时minute分. Calendar.MONTH counts from 0, hence the +1. Fields are not zero-padded, so
     * hour 9 and minute 5 render as 9时5分. Calendar.getInstance uses the default time zone and
     * locale.
     */
    private String formatMessageTime(long msg_time) {
        StringBuilder timeBuilder = new StringBuilder();

        Calendar messageData = Calendar.getInstance();
        messageData.setTimeInMillis(msg_time);

        Calendar currentData = Calendar.getInstance();

        if (currentData.get(Calendar.YEAR) - messageData.get(Calendar.YEAR) > 0) {
            timeBuilder.append(messageData.get(Calendar.YEAR));
            timeBuilder.append("年");
            timeBuilder.append(messageData.get(Calendar.MONTH) + 1);
            timeBuilder.append("月");
            timeBuilder.append(messageData.get(Calendar.DAY_OF_MONTH));
            timeBuilder.append("日");
        } else {
            if (currentData.get(Calendar.MONTH) - messageData.get(Calendar.MONTH) > 0) {
                timeBuilder.append(messageData.get(Calendar.MONTH) + 1);
                timeBuilder.append("月");
                timeBuilder.append(messageData.get(Calendar.DAY_OF_MONTH));
                timeBuilder.append("日");
            } else {
                if (currentData.get(Calendar.DAY_OF_MONTH) - messageData.get(Calendar.DAY_OF_MONTH) > 0) {
                    timeBuilder.append("昨天");
                } else {
                    timeBuilder.append(messageData.get(Calendar.HOUR_OF_DAY));
                    timeBuilder.append("时");
                    timeBuilder.append(messageData.get(Calendar.MINUTE));
                    timeBuilder.append("分");
                }
            }
        }
        return timeBuilder.toString();
    }

    //返回关键字匹配到的最后一个拼音的下标,未匹配返回-1
    public int matchKeywordIndex(String keyword, String[] words, int index, boolean first) {
        // Each syllable that begins the keyword is stripped, and matching moves to the next
        // syllable. The walk stops when the keyword ends inside a syllable, nothing is left, or
        // the words run out. With words {LI, MING}, "lim" strips LI, then M prefixes MING, so 1 is
        // returned. Only the keyword is upper-cased, so only upper-case syllables can match.
        keyword = keyword.toUpperCase();//转大写
        //检查是否开头匹配
        if (keyword.startsWith(words[index])) {
            String newKeyword = keyword.substring(words[index].length());
            if (!(newKeyword.length() > 0
                    && index + 1 < words.length)) {
                return index;
            }
            if (index + 1 < words.length) {
                return matchKeywordIndex(newKeyword, words, index + 1, false);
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
        return R.layout.item_search_layout;
    }

    @Override
    public SearchResultViewHolder createViewHolder(View view) {
        return new SearchResultViewHolder(view);
    }

    /**
     * Colours the first case-insensitive occurrence of keyword. With no occurrence, indexOf
     * returns -1 and setSpan gets a negative start, so callers must check containment first.
     */
    public SpannableStringBuilder highlightText(String keyword, String text) {
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(text);

        int beginIndex = textBuilder.toString().toUpperCase().indexOf(keyword.toUpperCase());

        SpannableStringBuilder highlighted = new SpannableStringBuilder(textBuilder);
        highlighted.setSpan(new ForegroundColorSpan(Color.parseColor("#5170B8")), beginIndex, keyword.length() + beginIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return highlighted;
    }

    /**
     * Holders are recycled across the three bean types, so each branch sets the visibility of
     * every optional view in both arms of its conditions. A new branch or view must do the same,
     * or a row keeps another type's state. A bean of any other type matches no branch and leaves
     * the holder unchanged.
     */
    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        SearchResultBean item = data.get(position);
        if (item instanceof SearchContactsResultBean) {
            SearchContactsResultBean resultBean = (SearchContactsResultBean) item;
            ImageLoader2.loadImage(context, holder.headerIconView, ((SearchContactsResultBean) item).getProfilePhoto(), R.mipmap.default_avatar,
                    R.mipmap.default_avatar);

            // A row flagged as first of its section shows the header text in place of the divider.
            if (resultBean.isShowLabel()) {
                holder.lineView.setVisibility(View.GONE);
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText("联系人");
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.labelView.setVisibility(View.GONE);
            }

            // Remark comes first, then remark pinyin. putOpt drops null values, so a null remark
            // leaves no "value" key and buildHighlight skips it.
            List<JSONObject> matchs = new ArrayList<>();
            try {
                JSONObject item1 = new JSONObject();
                item1.putOpt("value", resultBean.getRemark());
                item1.putOpt("type", 1);
                JSONObject item2 = new JSONObject();
                item2.putOpt("value", resultBean.getRpinyin());
                item2.putOpt("c_value", resultBean.getRemark());
                item2.putOpt("type", 2);
                matchs.add(item1);
                matchs.add(item2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // showUserName becomes false only when the remark produced a highlight, and the
            // nickname subtitle is then hidden. Otherwise the subtitle shows the username,
            // highlighted when it or its pinyin matched.
            boolean showUserName = true;
            SpannableStringBuilder nickNameObj = buildHighlight(resultBean.getText(), matchs);
            if (nickNameObj != null) {
                showUserName = false;
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText(nickNameObj);
            } else {
                // Without a remark match, the title falls back to the plain remark. The title row
                // is hidden when there is no remark.
                if (!TextUtils.isEmpty(resultBean.getRemark())) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleView.setText(resultBean.getRemark());
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
            }
            holder.membersCountView.setVisibility(View.GONE);


            //显示用户名
            if (showUserName) {
                List<JSONObject> userNameMatchs = new ArrayList<>();
                try {
                    JSONObject item1 = new JSONObject();
                    item1.putOpt("value", resultBean.getUsername());
                    item1.putOpt("type", 1);
                    JSONObject item2 = new JSONObject();
                    item2.putOpt("value", resultBean.getUpinyin());
                    item2.putOpt("c_value", resultBean.getUsername());
                    item2.putOpt("type", 2);
                    userNameMatchs.add(item1);
                    userNameMatchs.add(item2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SpannableStringBuilder usernameObj = buildHighlight(resultBean.getText(), userNameMatchs);
                if (usernameObj != null) {
                    holder.subTitleView.setText(usernameObj);
                } else {
                    holder.subTitleView.setText(resultBean.getUsername());
                }
                holder.subTitleFlagView.setVisibility(View.VISIBLE);
                holder.subTitleFlagView.setText("昵称：");
                holder.subTitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subTitleFlagView.setVisibility(View.GONE);
                holder.subTitleView.setVisibility(View.GONE);
            }

            //显示更多联系人
            if (resultBean.isShowMore()) {
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.moreDataView.setText("更多联系人");
            } else {
                holder.moreLayout.setVisibility(View.GONE);
            }
            holder.timeView.setVisibility(View.GONE);
        } else if (item instanceof SearchGroupChatResultBean) {
            SearchGroupChatResultBean resultBean = (SearchGroupChatResultBean) item;
            ImageLoader2.loadImage(context, holder.headerIconView, resultBean.getGroupIcon(), R.mipmap.group_chat_default_icon,
                    R.mipmap.group_chat_default_icon);
            if (resultBean.isShowLabel()) {
                holder.lineView.setVisibility(View.GONE);
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText("群聊");
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.labelView.setVisibility(View.GONE);
            }
            holder.titleLayout.setVisibility(View.VISIBLE);

            List<JSONObject> matchs = new ArrayList<>();
            try {
                JSONObject item1 = new JSONObject();
                item1.putOpt("value", resultBean.getGroupName());
                item1.putOpt("type", 1);
                JSONObject item2 = new JSONObject();
                item2.putOpt("value", resultBean.getGpinyin());
                item2.putOpt("c_value", resultBean.getGroupName());
                item2.putOpt("type", 2);
                matchs.add(item1);
                matchs.add(item2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The group name is matched against getSourceText(), while the member fields below use
            // getText().
            SpannableStringBuilder groupName = buildHighlight(resultBean.getSourceText(), matchs);
            if (groupName != null) {
                holder.titleView.setText(groupName);
            } else {
                holder.titleView.setText(resultBean.getGroupName());
            }

            holder.membersCountView.setVisibility(View.VISIBLE);
            holder.membersCountView.setText("(" + resultBean.getMembersCount() + ")");

            // Member candidates come in the order remark, remark pinyin, username, username
            // pinyin. The first that highlights becomes the subtitle after 包含：, and if none
            // matches, both subtitle views are hidden.
            List<JSONObject> memberMatchs = new ArrayList<>();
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
                memberMatchs.add(item1);
                memberMatchs.add(item2);
                memberMatchs.add(item3);
                memberMatchs.add(item4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SpannableStringBuilder membersGroupObj = buildHighlight(resultBean.getText(), memberMatchs);
            if (membersGroupObj != null) {
                holder.subTitleFlagView.setVisibility(View.VISIBLE);
                holder.subTitleFlagView.setText("包含：");
                holder.subTitleView.setVisibility(View.VISIBLE);
                holder.subTitleView.setText(membersGroupObj);
            } else {
                holder.subTitleFlagView.setVisibility(View.GONE);
                holder.subTitleView.setVisibility(View.GONE);
            }

            //显示更多群聊
            if (resultBean.isShowMore()) {
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.moreDataView.setText("更多群聊");
            } else {
                holder.moreLayout.setVisibility(View.GONE);
            }
            holder.timeView.setVisibility(View.GONE);

        } else if (item instanceof SearchChatContentResultBean) {

            SearchChatContentResultBean resultBean = (SearchChatContentResultBean) item;
            // chatType 1 uses default_avatar, takes the title from chatTitle or else the session
            // id, and hides the member count. Every other value uses the group icon, falls back to
            // 群聊 as the title and shows the member count.
            if (resultBean.getChatType() == 1) {
                ImageLoader2.loadImage(context, holder.headerIconView, resultBean.getChatIcon(), R.mipmap.default_avatar, R.mipmap.default_avatar);
                holder.titleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(resultBean.getChatTitle())) {
                    holder.titleView.setText(resultBean.getChatTitle());
                } else {
                    holder.titleView.setText(resultBean.getSessionId());
                }
                holder.membersCountView.setVisibility(View.GONE);
            } else {
                ImageLoader2.loadImage(context, holder.headerIconView, resultBean.getChatIcon(), R.mipmap.group_chat_default_icon,
                        R.mipmap.group_chat_default_icon);

                holder.titleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(resultBean.getChatTitle())) {
                    holder.titleView.setText(resultBean.getChatTitle());
                } else {
                    holder.titleView.setText("群聊");
                }
                holder.membersCountView.setVisibility(View.VISIBLE);
                holder.membersCountView.setText("(" + resultBean.getMembersCount() + ")");
            }
            // Several hits collapse into a count such as 3条相关聊天记录, and the time is hidden.
            // MessageFormat formats a numeric argument with the default locale's grouping, so 1234
            // shows as 1,234.
            if (resultBean.getCount() > 1) {
                holder.timeView.setVisibility(View.GONE);
                holder.subTitleFlagView.setVisibility(View.GONE);
                holder.subTitleView.setVisibility(View.VISIBLE);
                holder.subTitleView.setText(MessageFormat.format("{0}条相关聊天记录", resultBean.getCount()));
            } else {
                holder.timeView.setText(formatMessageTime(resultBean.getMsgTime()));
                holder.subTitleFlagView.setVisibility(View.GONE);
                holder.subTitleView.setVisibility(View.VISIBLE);
                // The body is shown only when it contains getText(), ignoring case, with the first
                // occurrence coloured; getText() must be non-null here. Otherwise the subtitle is
                // emptied rather than left with a recycled row's text.
                if (resultBean.getMsgDody() != null && resultBean.getMsgDody().toUpperCase().contains(resultBean.getText().toUpperCase())) {
                    String msg = resultBean.getMsgDody();
                    int beginIndex = msg.toUpperCase().indexOf(resultBean.getText().toUpperCase());
                    SpannableStringBuilder highlighted = new SpannableStringBuilder(msg);
                    highlighted.setSpan(new ForegroundColorSpan(Color.parseColor("#5170B8")), beginIndex, resultBean.getText().length() + beginIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.subTitleView.setText(highlighted);
                } else {
                    holder.subTitleView.setText("");
                }
                holder.timeView.setVisibility(View.VISIBLE);
            }
            // Header and footer are handled as in the other branches, with chat-history labels.
            if (resultBean.isShowLabel()) {
                holder.lineView.setVisibility(View.GONE);
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText("聊天记录");
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.labelView.setVisibility(View.GONE);
            }
            if (resultBean.isShowMore()) {
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.moreDataView.setText("更多聊天记录");
            } else {
                holder.moreLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pairs words[i] with source.charAt(i), so toPinyinArray must give at most one entry per
     * character of source. Exactly one character is appended per index, so builder offsets equal
     * source offsets and the spans line up. Every matching run is coloured: with source 李明 and
     * words {LI, MING}, "ming" fails at 0 and colours 明, while "lim" colours both. Null means that
     * no index matched.
     */
    public SpannableStringBuilder highlightSegments(String keyword, String source) {
        String[] words = AddressBookUtils.toPinyinArray(source);

        //结束位置
        int endIndex = -1;
        //是否完成匹配
        boolean complete = false;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < words.length; i++) {
            endIndex = matchKeywordIndex(keyword, words, i, true);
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
                // Skip the consumed syllables; the loop's i++ resumes at endIndex + 1.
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

    class SearchResultViewHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout contentLayout;
        private final ConstraintLayout moreLayout;
        private final TextView labelView;
        private final TextView moreDataView;
        private final TextView titleView;
        private final TextView subTitleView;
        private final ImageView headerIconView;
        private final TextView timeView;
        private final LinearLayout titleLayout;
        private final TextView membersCountView;
        private final TextView subTitleFlagView;
        private final View lineView;


        public SearchResultViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.cl_content_layout);
            moreLayout = itemView.findViewById(R.id.cl_more_layout);
            labelView = itemView.findViewById(R.id.tv_label);
            moreDataView = itemView.findViewById(R.id.tv_more_data);
            titleView = itemView.findViewById(com.iBookStar.R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            headerIconView = itemView.findViewById(R.id.tv_user_header_icon);
            timeView = itemView.findViewById(com.iBookStar.R.id.tv_time);
            titleLayout = itemView.findViewById(R.id.ll_title_layout);
            membersCountView = itemView.findViewById(R.id.tv_members_count);
            subTitleFlagView = itemView.findViewById(R.id.tv_sub_title_flag);
            lineView = itemView.findViewById(com.iBookStar.R.id.line1);
            // The row body and the footer get separate handlers. Each handler looks up the bean by
            // layout position at tap time and does nothing while no listener is set.
            bindClickListeners();
        }

        private void bindClickListeners() {
            contentLayout.setOnClickListener(this::onContentClick);
            moreLayout.setOnClickListener(this::onMoreClick);
        }

        private void onContentClick(View view) {
            if (listener != null) {
                SearchResultBean item = data.get(getLayoutPosition());
                listener.onItemClick(item);
            }
        }

        private void onMoreClick(View view) {
            if (listener != null) {
                SearchResultBean item = data.get(getLayoutPosition());
                listener.onMoreClick(item);
            }
        }
    }

    /**
     * Replaces any previous listener; passing null turns click handling off.
     */
    public void setListener(OnSearchItemListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick fires for taps on the row body and onMoreClick for the footer. Both receive the
     * bean at the tapped position.
     */
    public interface OnSearchItemListener {

        void onItemClick(SearchResultBean item);

        void onMoreClick(SearchResultBean item);
    }

    /**
     * Returns the first non-null highlight over the candidates in list order, or null. A candidate
     * qualifies only when searchValue and value are non-empty and value contains searchValue,
     * ignoring case. Type 1 (also the default when type is absent) colours value itself; other
     * types colour c_value through highlightSegments. A pinyin value can contain the text yet give
     * null when the text begins inside a syllable, and the scan then continues.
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
