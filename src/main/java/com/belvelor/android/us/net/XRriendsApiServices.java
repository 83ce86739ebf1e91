package com.belvelor.android.us.net;

import com.belvelor.android.us.addressbook.bean.BaseSubscibeBean;
import com.belvelor.android.us.addressbook.bean.GChatQRCodeBean;
import com.belvelor.android.us.addressbook.bean.GoodFriendBean;
import com.belvelor.android.us.addressbook.bean.GroupBlacklistBean;
import com.belvelor.android.us.addressbook.bean.GroupChatAdminMemberBean;
import com.belvelor.android.us.addressbook.bean.GroupChatAllBean;
import com.belvelor.android.us.addressbook.bean.GroupChatInfoBean;
import com.belvelor.android.us.addressbook.bean.GroupChatMemberBean;
import com.belvelor.android.us.addressbook.bean.GroupChatNoticeBean;
import com.belvelor.android.us.addressbook.bean.GroupChatVipBean;
import com.belvelor.android.us.addressbook.bean.GroupRedPacketBlacklistBean;
import com.belvelor.android.us.addressbook.bean.InscriptionsTipsBean;
import com.belvelor.android.us.addressbook.bean.MyGroupChatBean;
import com.belvelor.android.us.addressbook.bean.NewFriendsBean;
import com.belvelor.android.us.addressbook.bean.NewGroupChatBean;
import com.belvelor.android.us.addressbook.bean.OfficialNumberBean;
import com.belvelor.android.us.addressbook.bean.PersonalFriendReleBean;
import com.belvelor.android.us.addressbook.bean.SearchRangeFriendsBean;
import com.belvelor.android.us.addressbook.bean.UserInfoBean;
import com.belvelor.android.us.message.bean.SubscribeLastMsgBean;
import com.belvelor.android.us.message.bean.SubscribeMessageBean;
import com.belvelor.android.us.user.bean.LogPathBean;
import com.belvelor.android.us.utils.BaseSuccessModel;

import io.reactivex.f_2;

import okhttp3.a0;

import retrofit2.q.a_2;
import retrofit2.q.o;
import retrofit2.q.s;

public interface XRriendsApiServices {

    /*当前la登录人的聊天界面通讯list*/
    @retrofit2.q.f_2("v1/contacts/mygroup/personal/list/{uid}")
    f_2<MyGroupChatBean> getMyGroupChatList(@s("uid") String uid);

    /*查看好友列表*/
    @o("v1/contacts/personal/friends/list")
    f_2<GoodFriendBean> getGoodFriendsList(@a_2 a0 bodyJsonParams);

    /*查看好友关系*/
    @o("v1/contacts/personal/contacts/queryAccount")
    f_2<PersonalFriendReleBean> getPersonalRele(@a_2 a0 bodyJsonParams);


    /*查看新朋友列表*/
    @o("v1/contacts/personal/newFriends/list")
    f_2<NewFriendsBean> getNewFriendsList(@a_2 a0 bodyJsonParams);

    /*添加新朋友*/
    @o("v1/contacts/personal/newFriends/append")
    f_2<BaseSuccessModel> applyAddNewFriend(@a_2 a0 bodyJsonParams);

    /*查看用户基本信息*/
    @retrofit2.q.f_2("/v1/users/manager/personal/details/{uid}")
    f_2<UserInfoBean> getUserInfoData(@s("uid") String uid);

    /*    查找email*/
    @o("v1/contacts/personal/contacts/search")
    f_2<SearchRangeFriendsBean> searchRangeFriends(@a_2 a0 bodyJsonParams);

    /*同意验证加好友*/
    @o("v1/contacts/personal/friends/add")
    f_2<BaseSuccessModel> verifyWithFriends(@a_2 a0 bodyJsonParams);

    /*删除朋友*/
    @o("v1/contacts/personal/friends/delete")
    f_2<BaseSuccessModel> deleteFriends(@a_2 a0 bodyJsonParams);

    /*修改备注*/
    @o("v1/contacts/personal/friends/update")
    f_2<BaseSuccessModel> setRemarkFriend(@a_2 a0 bodyJsonParams);

    /*移除置顶*/
    @o("v1/contacts/personal/topChat/update")
    f_2<BaseSuccessModel> updatePersonalTopChat(@a_2 a0 bodyJsonParams);

    /*单聊消息免打扰*/
    @o("v1/contacts/personal/muteChat/update")
    f_2<BaseSuccessModel> updatePersonalMute(@a_2 a0 bodyJsonParams);

    /*群聊消息置顶状态修改*/
    @o("v1/contacts/mygroup/topChat/update")
    f_2<BaseSuccessModel> updateTopChat(@a_2 a0 bodyJsonParams);

    /*群聊消息免打扰*/
    @o("v1/contacts/mygroup/muteChat/update")
    f_2<BaseSuccessModel> updateGroupChatmute(@a_2 a0 bodyJsonParams);

    /*移除show列表或保存到通信中心*/
    @o("v1/contacts/mygroup/personal/saveGroup")
    f_2<BaseSuccessModel> updateSaveGroup(@a_2 a0 bodyJsonParams);

    /*创建群聊*/
    @o("v1/contacts/groupChat/members/createGroup")
    f_2<NewGroupChatBean> createGroupChat(@a_2 a0 bodyJsonParams);

    /*删除置顶*/
    @o("v1/contacts/mygroup/topChat/delete")
    f_2<BaseSuccessModel> deleteTopChat(@a_2 a0 bodyJsonParams);

    /*群的所有信息*/
    @o("v1/contacts/groupChat/info/query")
    f_2<GroupChatAllBean> getGroupChatAllInfo(@a_2 a0 bodyJsonParams);

    /*群基本信息*/
    @o("v1/contacts/groupChat/info/queryBaseInfo")
    f_2<GroupChatInfoBean> getGroupChatInfo(@a_2 a0 bodyJsonParams);

    /*整个群的成员信息*/
    @o("v1/contacts/groupChat/members/search")
    f_2<GroupChatMemberBean> getGroupChatMembers(@a_2 a0 bodyJsonParams);

    /*群聊公告*/
    @o("v1/contacts/groupChat/info/notice")
    f_2<GroupChatNoticeBean> getGroupChatNotice(@a_2 a0 bodyJsonParams);

    /*设置群聊的名字和群公告*/
    @o("v1/contacts/groupChat/info/update")
    f_2<BaseSuccessModel> setGChatNoticeOrName(@a_2 a0 bodyJsonParams);

    /*群二维码*/
    @o("v1/contacts/groupChat/info/reset")
    f_2<GChatQRCodeBean> getGChatQRCode(@a_2 a0 bodyJsonParams);

    /*修改群成员信息群昵称、群禁言*/
    @o("v1/contacts/groupChat/members/update")
    f_2<BaseSuccessModel> updateGChatMemberInfo(@a_2 a0 bodyJsonParams);

    /*添加群成员*/
    @o("v1/contacts/groupChat/members/append")
    f_2<BaseSuccessModel> addGroupChatMember(@a_2 a0 bodyJsonParams);

    /*删除群成员*/
    @o("v1/contacts/groupChat/members/delete")
    f_2<BaseSuccessModel> deleteGroupChatMember(@a_2 a0 bodyJsonParams);

    /*群管理员变更*/
    @o("/v1/contacts/groupChat/group/manager")
    f_2<GroupChatAdminMemberBean> groupAdministrators(@a_2 a0 bodyJsonParams);

    /*群管理员转让*/
    @o("/v1/contacts/groupChat/owner/change")
    f_2<BaseSuccessModel> groupChatAdminMakeOver(@a_2 a0 bodyJsonParams);

    /*群黑名单处理*/
    @o("/v1/contacts/group/manager/black/action")
    f_2<GroupBlacklistBean> groupBlacklist(@a_2 a0 bodyJsonParams);

    /*群聊天属性设置*/
    @o("/v1/contacts/group/manager/setting/update")
    f_2<BaseSuccessModel> setGroupChatSetting(@a_2 a0 bodyJsonParams);

    /*增加群聊红包黑名单*/
    @o("/v1/contacts/group/manager/redpacket/black/create")
    f_2<BaseSuccessModel> addGroupRedPacketPeople(@a_2 a0 bodyJsonParams);

    /*删除群聊红包黑名单*/
    @o("/v1/contacts/group/manager/redpacket/black/delete")
    f_2<BaseSuccessModel> deleteGroupRedPacketPeople(@a_2 a0 bodyJsonParams);

    /*批量查询群聊红包黑名单*/
    @o("/v1/contacts/group/manager/redpacket/black/list")
    f_2<GroupRedPacketBlacklistBean> getRedPacketBlackListData(@a_2 a0 bodyJsonParams);

    /*设置第单聊天全局属性*/
    @o("/v1/contacts/personal/vip/set")
    f_2<BaseSuccessModel> setSingleChatVipSetting(@a_2 a0 bodyJsonParams);

    /*查看群聊天全局属性*/
    @o("/v1/contacts/group/vip/query")
    f_2<GroupChatVipBean> getGroupChatVipInfo(@a_2 a0 bodyJsonParams);

    /*上报点击次数*/
    @o("/v1/users/explore/record/add")
    f_2<BaseSuccessModel> reportHits(@a_2 a0 bodyJsonParams);

    /*关注列表*/
    @o("/v1/users/subscribe/msg/list")
    f_2<SubscribeMessageBean> getSubscribeMsgList(@a_2 a0 bodyJsonParams);
    /*我关注的列表*/
    @o("/v1/users/subscribe/mysubscribe/msg/list")
    f_2<BaseSubscibeBean> getMySubscribeMsgListData(@a_2 a0 bodyJsonParams);

    /*清空关注列表*/
    @o("/v1/users/subscribe/clear/msg")
    f_2<BaseSuccessModel> clearSubscribeMsg(@a_2 a0 bodyJsonParams);

    /*关注推送*/
    @o("/v1/users/subscribe/last/session/msg")
    f_2<SubscribeLastMsgBean> getSubscribeMsg(@a_2 a0 bodyJsonParams);

    /*设置关注*/
    @o("/v1/users/subscribe/oper")
    f_2<BaseSuccessModel> setSubscribeStatus(@a_2 a0 bodyJsonParams);

    /*置顶关注*/
    @o("/v1/users/subscribe/top/update")
    f_2<BaseSuccessModel> updateSubscribeTopChat(@a_2 a0 bodyJsonParams);

    /*官方号基础详情*/
    @o("/v1/users/sys/team/detail")
    f_2<OfficialNumberBean> getOfficialNumberInfo(@a_2 a0 bodyJsonParams);

    /*某账户是否离线*/
    @o("/v1/im/query_im_user_state")
    f_2<BaseSuccessModel> checkIMonLinStatus(@a_2 a0 bodyJsonParams);

    /*添加标签*/
    @o("/v1/users/mark/add")
    f_2<BaseSuccessModel> addMarkChatContont(@a_2 a0 bodyJsonParams);

    /*检测技巧提示*/
    @o("/v1/users/help/risk/tips")
    f_2<InscriptionsTipsBean> getInscriptionsTips();

    /**
     * 获取app日志上传路径
     */
    @o("/v1/users/gm/command/app/logs/task")
    f_2<LogPathBean> getLogPath(@a_2 a0 bodyJsonParams);
}
