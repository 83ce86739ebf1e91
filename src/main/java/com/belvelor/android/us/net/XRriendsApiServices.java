/*
 * Declares the HTTP endpoints the app calls for friends, group chats, subscriptions, official
 * accounts and a few user services, as a Retrofit service interface whose implementation Retrofit
 * generates at runtime. Two methods are GET requests that put the user id into the URL path, and
 * the rest are POSTs whose JSON the caller builds into an OkHttp RequestBody, except one that
 * takes no parameter. Each method returns an RxJava Flowable that emits the parsed response bean.
 * Nothing goes over the network until a caller subscribes, and each subscription issues its own
 * request.
 */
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

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit resolves paths that begin with a slash from the host root of the base URL, and appends
 * paths without one to the base URL's own path. The two forms reach the same place only when the
 * base URL has no path of its own, so check which form an endpoint uses before adding or moving
 * it. Operations that change data mostly return BaseSuccessModel, while queries and a few
 * management calls return their own bean.
 */
public interface XRriendsApiServices {

    /*当前la登录人的聊天界面通讯list*/
    @retrofit2.http.GET("v1/contacts/mygroup/personal/list/{uid}")
    Flowable<MyGroupChatBean> getMyGroupChatList(@Path("uid") String uid);

    /*查看好友列表*/
    @POST("v1/contacts/personal/friends/list")
    Flowable<GoodFriendBean> getGoodFriendsList(@Body RequestBody bodyJsonParams);

    /*查看好友关系*/
    @POST("v1/contacts/personal/contacts/queryAccount")
    Flowable<PersonalFriendReleBean> getPersonalRele(@Body RequestBody bodyJsonParams);


    /*查看新朋友列表*/
    @POST("v1/contacts/personal/newFriends/list")
    Flowable<NewFriendsBean> getNewFriendsList(@Body RequestBody bodyJsonParams);

    /*添加新朋友*/
    @POST("v1/contacts/personal/newFriends/append")
    Flowable<BaseSuccessModel> applyAddNewFriend(@Body RequestBody bodyJsonParams);

    /*查看用户基本信息*/
    @retrofit2.http.GET("/v1/users/manager/personal/details/{uid}")
    Flowable<UserInfoBean> getUserInfoData(@Path("uid") String uid);

    /*    查找email*/
    @POST("v1/contacts/personal/contacts/search")
    Flowable<SearchRangeFriendsBean> searchRangeFriends(@Body RequestBody bodyJsonParams);

    /*同意验证加好友*/
    @POST("v1/contacts/personal/friends/add")
    Flowable<BaseSuccessModel> verifyWithFriends(@Body RequestBody bodyJsonParams);

    /*删除朋友*/
    @POST("v1/contacts/personal/friends/delete")
    Flowable<BaseSuccessModel> deleteFriends(@Body RequestBody bodyJsonParams);

    /*修改备注*/
    @POST("v1/contacts/personal/friends/update")
    Flowable<BaseSuccessModel> setRemarkFriend(@Body RequestBody bodyJsonParams);

    /*移除置顶*/
    @POST("v1/contacts/personal/topChat/update")
    Flowable<BaseSuccessModel> updatePersonalTopChat(@Body RequestBody bodyJsonParams);

    /*单聊消息免打扰*/
    @POST("v1/contacts/personal/muteChat/update")
    Flowable<BaseSuccessModel> updatePersonalMute(@Body RequestBody bodyJsonParams);

    /*群聊消息置顶状态修改*/
    @POST("v1/contacts/mygroup/topChat/update")
    Flowable<BaseSuccessModel> updateTopChat(@Body RequestBody bodyJsonParams);

    /*群聊消息免打扰*/
    @POST("v1/contacts/mygroup/muteChat/update")
    Flowable<BaseSuccessModel> updateGroupChatmute(@Body RequestBody bodyJsonParams);

    /*移除show列表或保存到通信中心*/
    @POST("v1/contacts/mygroup/personal/saveGroup")
    Flowable<BaseSuccessModel> updateSaveGroup(@Body RequestBody bodyJsonParams);

    /*创建群聊*/
    @POST("v1/contacts/groupChat/members/createGroup")
    Flowable<NewGroupChatBean> createGroupChat(@Body RequestBody bodyJsonParams);

    /*删除置顶*/
    @POST("v1/contacts/mygroup/topChat/delete")
    Flowable<BaseSuccessModel> deleteTopChat(@Body RequestBody bodyJsonParams);

    /*群的所有信息*/
    @POST("v1/contacts/groupChat/info/query")
    Flowable<GroupChatAllBean> getGroupChatAllInfo(@Body RequestBody bodyJsonParams);

    /*群基本信息*/
    @POST("v1/contacts/groupChat/info/queryBaseInfo")
    Flowable<GroupChatInfoBean> getGroupChatInfo(@Body RequestBody bodyJsonParams);

    /*整个群的成员信息*/
    @POST("v1/contacts/groupChat/members/search")
    Flowable<GroupChatMemberBean> getGroupChatMembers(@Body RequestBody bodyJsonParams);

    /*群聊公告*/
    @POST("v1/contacts/groupChat/info/notice")
    Flowable<GroupChatNoticeBean> getGroupChatNotice(@Body RequestBody bodyJsonParams);

    /*设置群聊的名字和群公告*/
    @POST("v1/contacts/groupChat/info/update")
    Flowable<BaseSuccessModel> setGChatNoticeOrName(@Body RequestBody bodyJsonParams);

    /*群二维码*/
    @POST("v1/contacts/groupChat/info/reset")
    Flowable<GChatQRCodeBean> getGChatQRCode(@Body RequestBody bodyJsonParams);

    /*修改群成员信息群昵称、群禁言*/
    @POST("v1/contacts/groupChat/members/update")
    Flowable<BaseSuccessModel> updateGChatMemberInfo(@Body RequestBody bodyJsonParams);

    /*添加群成员*/
    @POST("v1/contacts/groupChat/members/append")
    Flowable<BaseSuccessModel> addGroupChatMember(@Body RequestBody bodyJsonParams);

    /*删除群成员*/
    @POST("v1/contacts/groupChat/members/delete")
    Flowable<BaseSuccessModel> deleteGroupChatMember(@Body RequestBody bodyJsonParams);

    /*群管理员变更*/
    @POST("/v1/contacts/groupChat/group/manager")
    Flowable<GroupChatAdminMemberBean> groupAdministrators(@Body RequestBody bodyJsonParams);

    /*群管理员转让*/
    @POST("/v1/contacts/groupChat/owner/change")
    Flowable<BaseSuccessModel> groupChatAdminMakeOver(@Body RequestBody bodyJsonParams);

    /*群黑名单处理*/
    @POST("/v1/contacts/group/manager/black/action")
    Flowable<GroupBlacklistBean> groupBlacklist(@Body RequestBody bodyJsonParams);

    /*群聊天属性设置*/
    @POST("/v1/contacts/group/manager/setting/update")
    Flowable<BaseSuccessModel> setGroupChatSetting(@Body RequestBody bodyJsonParams);

    /*增加群聊红包黑名单*/
    @POST("/v1/contacts/group/manager/redpacket/black/create")
    Flowable<BaseSuccessModel> addGroupRedPacketPeople(@Body RequestBody bodyJsonParams);

    /*删除群聊红包黑名单*/
    @POST("/v1/contacts/group/manager/redpacket/black/delete")
    Flowable<BaseSuccessModel> deleteGroupRedPacketPeople(@Body RequestBody bodyJsonParams);

    /*批量查询群聊红包黑名单*/
    @POST("/v1/contacts/group/manager/redpacket/black/list")
    Flowable<GroupRedPacketBlacklistBean> getRedPacketBlackListData(@Body RequestBody bodyJsonParams);

    /*设置第单聊天全局属性*/
    @POST("/v1/contacts/personal/vip/set")
    Flowable<BaseSuccessModel> setSingleChatVipSetting(@Body RequestBody bodyJsonParams);

    /*查看群聊天全局属性*/
    @POST("/v1/contacts/group/vip/query")
    Flowable<GroupChatVipBean> getGroupChatVipInfo(@Body RequestBody bodyJsonParams);

    /*上报点击次数*/
    @POST("/v1/users/explore/record/add")
    Flowable<BaseSuccessModel> reportHits(@Body RequestBody bodyJsonParams);

    /*关注列表*/
    @POST("/v1/users/subscribe/msg/list")
    Flowable<SubscribeMessageBean> getSubscribeMsgList(@Body RequestBody bodyJsonParams);
    /*我关注的列表*/
    @POST("/v1/users/subscribe/mysubscribe/msg/list")
    Flowable<BaseSubscibeBean> getMySubscribeMsgListData(@Body RequestBody bodyJsonParams);

    /*清空关注列表*/
    @POST("/v1/users/subscribe/clear/msg")
    Flowable<BaseSuccessModel> clearSubscribeMsg(@Body RequestBody bodyJsonParams);

    /*关注推送*/
    @POST("/v1/users/subscribe/last/session/msg")
    Flowable<SubscribeLastMsgBean> getSubscribeMsg(@Body RequestBody bodyJsonParams);

    /*设置关注*/
    @POST("/v1/users/subscribe/oper")
    Flowable<BaseSuccessModel> setSubscribeStatus(@Body RequestBody bodyJsonParams);

    /*置顶关注*/
    @POST("/v1/users/subscribe/top/update")
    Flowable<BaseSuccessModel> updateSubscribeTopChat(@Body RequestBody bodyJsonParams);

    /*官方号基础详情*/
    @POST("/v1/users/sys/team/detail")
    Flowable<OfficialNumberBean> getOfficialNumberInfo(@Body RequestBody bodyJsonParams);

    /*某账户是否离线*/
    @POST("/v1/im/query_im_user_state")
    Flowable<BaseSuccessModel> checkIMonLinStatus(@Body RequestBody bodyJsonParams);

    /*添加标签*/
    @POST("/v1/users/mark/add")
    Flowable<BaseSuccessModel> addMarkChatContont(@Body RequestBody bodyJsonParams);

    /*检测技巧提示*/
    @POST("/v1/users/help/risk/tips")
    Flowable<InscriptionsTipsBean> getInscriptionsTips();

    /**
     * 获取app日志上传路径
     */
    @POST("/v1/users/gm/command/app/logs/task")
    Flowable<LogPathBean> getLogPath(@Body RequestBody bodyJsonParams);
}
