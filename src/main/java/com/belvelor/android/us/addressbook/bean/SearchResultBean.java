package com.belvelor.android.us.addressbook.bean;

import java.io.Serializable;

/**
 * 搜索结果用
 */
public interface SearchResultBean extends Serializable {
}
