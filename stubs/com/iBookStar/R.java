// Stand-in for the iBookStar reader SDK's resource class R: the resources the app reads through it, with the app's values.
package com.iBookStar;

public final class R {
    public static final class dimen {
        public static final int dp_131 = cn.com.talktous.R.dimen.dp_131;
    }

    public static final class id {
        public static final int addressBookLayout = cn.com.talktous.R.id.addressBookLayout;
        public static final int appCompatEditText = cn.com.talktous.R.id.appCompatEditText;
        public static final int checkbox = cn.com.talktous.R.id.checkbox;
        public static final int content_container = cn.com.talktous.R.id.content_container;
        public static final int et_search_input = cn.com.talktous.R.id.et_search_input;
        public static final int ivSearchIcon = cn.com.talktous.R.id.ivSearchIcon;
        public static final int iv_back = cn.com.talktous.R.id.iv_back;
        public static final int iv_close = cn.com.talktous.R.id.iv_close;
        public static final int iv_search_icon = cn.com.talktous.R.id.iv_search_icon;
        public static final int line = cn.com.talktous.R.id.line;
        public static final int line1 = cn.com.talktous.R.id.line1;
        public static final int line3 = cn.com.talktous.R.id.line3;
        public static final int recyclerView = cn.com.talktous.R.id.recyclerView;
        public static final int recyclerView1 = cn.com.talktous.R.id.recyclerView1;
        public static final int recyclerView2 = cn.com.talktous.R.id.recyclerView2;
        public static final int rlSearchResultLayout = cn.com.talktous.R.id.rlSearchResultLayout;
        public static final int rlSelectLayout = cn.com.talktous.R.id.rlSelectLayout;
        public static final int rl_completeLayout = cn.com.talktous.R.id.rl_completeLayout;
        public static final int rl_complete_layout = cn.com.talktous.R.id.rl_complete_layout;
        public static final int rl_search_result_layout = cn.com.talktous.R.id.rl_search_result_layout;
        public static final int rl_select_layout = cn.com.talktous.R.id.rl_select_layout;
        public static final int rl_switch_group_chat = cn.com.talktous.R.id.rl_switch_group_chat;
        public static final int scrollView = cn.com.talktous.R.id.scrollView;
        public static final int selectedAllLayout = cn.com.talktous.R.id.selectedAllLayout;
        public static final int share_group_chat = cn.com.talktous.R.id.share_group_chat;
        public static final int swipeRefreshLayout = cn.com.talktous.R.id.swipeRefreshLayout;
        public static final int title = cn.com.talktous.R.id.title;
        public static final int tv_complete = cn.com.talktous.R.id.tv_complete;
        public static final int tv_header_right = cn.com.talktous.R.id.tv_header_right;
        public static final int tv_list_null_tip = cn.com.talktous.R.id.tv_list_null_tip;
        public static final int tv_message = cn.com.talktous.R.id.tv_message;
        public static final int tv_net_tip = cn.com.talktous.R.id.tv_net_tip;
        public static final int tv_search_resule_tip = cn.com.talktous.R.id.tv_search_resule_tip;
        public static final int tv_search_result_tip = cn.com.talktous.R.id.tv_search_result_tip;
        public static final int tv_time = cn.com.talktous.R.id.tv_time;
        public static final int tv_title = cn.com.talktous.R.id.tv_title;
        public static final int user_avatar = cn.com.talktous.R.id.user_avatar;
    }

    public static final class layout {
        public static final int activity_find_chat_group_members = cn.com.talktous.R.layout.activity_find_chat_group_members;
        public static final int activity_my_group_chat = cn.com.talktous.R.layout.activity_my_group_chat;
        public static final int activity_new_friends = cn.com.talktous.R.layout.activity_new_friends;
        public static final int activity_new_group_chat = cn.com.talktous.R.layout.activity_new_group_chat;
    }

    public static final class mipmap {
        public static final int app_logo = cn.com.talktous.R.mipmap.app_logo;
    }

    public static final class string {
        public static final int app_name = cn.com.talktous.R.string.app_name;
    }
}
