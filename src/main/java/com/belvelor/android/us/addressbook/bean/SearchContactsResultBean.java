/*
 * Extends AddressBookEntity with the text to show for a search hit, the query text that produced
 * it and two display flags. It implements SearchResultBean so contact hits can be handled through
 * the same type as the other search results.
 */
package com.belvelor.android.us.addressbook.bean;

import com.belvelor.android.us.room.entity.AddressBookEntity;

/**
 * 用户搜索用返回
 */
public class SearchContactsResultBean extends AddressBookEntity implements SearchResultBean {
    private String text;        // 搜索展示文字
    private String sourceText;       // 搜索框的文字
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isShowLabel = false;        // 是否显示标题
    private boolean isShowMore = false;         // 是否显示更多

    public String getSourceText() {
        return sourceText;
    }

    public String getText() {
        return text;
    }

    public boolean isShowLabel() {
        return isShowLabel;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowLabel(boolean showLabel) {
        isShowLabel = showLabel;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setText(String text) {
        this.text = text;
    }
}
