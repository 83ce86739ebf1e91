package com.belvelor.android.us.net;

import com.belvelor.android.us.addressbook.bean.AllGroupChatBean;
import com.belvelor.android.us.addressbook.bean.MobileContactUSBean;
import com.belvelor.android.us.explore.model.SquareListResponse;
import com.belvelor.android.us.message.bean.BaseAuthAlipayModel;
import com.belvelor.android.us.money.bean.AlipaySendRedPacketModel;
import com.belvelor.android.us.money.bean.BaseReceiveRedPacketModel;
import com.belvelor.android.us.money.bean.BaseReceiveTransferModel;
import com.belvelor.android.us.money.bean.BaseRedPacketRecordModel;
import com.belvelor.android.us.money.bean.BaseTransferRecordModel;
import com.belvelor.android.us.money.bean.BaseUserRoteModel;
import com.belvelor.android.us.money.bean.BaseWalletModel;
import com.belvelor.android.us.money.bean.OneKeyToGetMoneyModel;
import com.belvelor.android.us.user.bean.AlipayBindInfoBean;
import com.belvelor.android.us.user.bean.BaseCollectionModel;
import com.belvelor.android.us.user.bean.BaseReleaseBean;
import com.belvelor.android.us.user.bean.BaseSubscribeBean;
import com.belvelor.android.us.user.bean.FindSubscribeInfoBean;
import com.belvelor.android.us.user.bean.GetQrCodeInfoBean;
import com.belvelor.android.us.user.bean.ModifyNewsUSCodeBean;
import com.belvelor.android.us.user.bean.OpenVIPGroupBean;
import com.belvelor.android.us.user.bean.UserBackGroundBean;
import com.belvelor.android.us.user.bean.UserBean;
import com.belvelor.android.us.user.bean.UserBlackListBean;
import com.belvelor.android.us.user.bean.UserNewsAccountBean;
import com.belvelor.android.us.user.bean.UserQrCodeBean;
import com.belvelor.android.us.utils.AddMergeMsgModel;
import com.belvelor.android.us.utils.BaseRefreshTokenModel;
import com.belvelor.android.us.utils.BaseSuccessModel;
import com.belvelor.android.us.utils.CheckVersionModel;
import com.belvelor.android.us.utils.GetLastMesgModel;
import com.belvelor.android.us.utils.OssModel;

import io.reactivex.f_2;
import io.reactivex.n;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Retrofit endpoint declarations. Every path is relative to the base URL used to build the proxy,
 * so adding a leading slash would drop any path that base URL carries. Each RequestBody is sent as
 * the caller built it, content type included.
 */
public interface XApiServices {



    /********************* 登录 *********************/

    @POST("v1/users/centers/login/password")
    f_2<UserBean> LoginPwdUserData(@Body RequestBody requestBody);

    /**
     * Returns the same UserBean type as password login and phone registration.
     */
    @POST("v1/users/centers/login/securityCode")
    f_2<UserBean> LoginVifCodeUserData(@Body RequestBody requestBody);

    /**
     * Sending and verifying a security code both answer with BaseSuccessModel only, with no typed
     * payload.
     */
    @POST("v1/users/centers/securityCode/sender")
    f_2<BaseSuccessModel> sendSecurityCodeData(@Body RequestBody requestBody);

    @POST("v1/users/centers/securityCode/verify")
    f_2<BaseSuccessModel> verifySecurityCodeData(@Body RequestBody requestBody);

    /**
     * Unlike the other login calls this returns BaseSuccessModel, not UserBean.
     */
    @POST("v1/users/centers/login/updatePasswordAndLogin")
    f_2<BaseSuccessModel> updatePwdData(@Body RequestBody requestBody);


    @POST("v1/users/centers/register/phone")
    f_2<UserBean> registerUserData(@Body RequestBody requestBody);

    /********************* app版本更新 *********************/

    @POST("v1/users/version/info")
    f_2<CheckVersionModel> checkAppVersion(@Body RequestBody requestBody);

    /********************* 图片上传凭证 *********************/

    @POST("v1/users/centers/profilePhoto/uploadToken")
    f_2<OssModel> loadImgOssClient(@Body RequestBody requestBody);

    /******************** 查询钱包信息 *********************/

    @POST("v1/contacts/wallet/single/walletAndAccountInfo")
    f_2<BaseWalletModel> getWalletInfo(@Body RequestBody requestBody);

    /**
     * Group form of the wallet query, with the same BaseWalletModel response as the single form.
     */
    @POST("v1/contacts/wallet/group/walletAndGroupInfo")
    f_2<BaseWalletModel> getWalletGroupInfo(@Body RequestBody requestBody);

    @POST("v1/users/help/feedback")
    f_2<BaseSuccessModel> userFeedBackData(@Body RequestBody requestBody);

    /**
     * Takes no parameter, so Retrofit sends this POST with an empty body.
     */
    @POST("v1/contacts/rate/statistics/forexUSD")
    f_2<BaseUserRoteModel> findUserRateInfoData();

    /******************** 各种红包 *********************/

    @POST("v1/contacts/redPacket/toClient/sendRedPacket")
    f_2<BaseSuccessModel> sendSingleRedPacket(@Body RequestBody requestBody);

    /**
     * The cash/ send paths return AlipaySendRedPacketModel while the plain send paths return
     * BaseSuccessModel. Keep each response type paired with its path when moving calls.
     */
    @POST("v1/contacts/cash/redPacket/toClient/sendRedPacket")
    f_2<AlipaySendRedPacketModel> sendSingleAlipayRedPacket(@Body RequestBody requestBody);

    /**
     * Cash pull and receive share BaseReceiveRedPacketModel with the plain red packet calls.
     */
    @POST("v1/contacts/cash/redPacket/toClient/pullRedPacket")
    f_2<BaseReceiveRedPacketModel> pullAlipayRedPacketData(@Body RequestBody requestBody);

    @POST("v1/contacts/cash/redPacket/toClient/recvRedPacket")
    f_2<BaseReceiveRedPacketModel> receiveAlipayRedPacket(@Body RequestBody requestBody);

    @POST("v1/contacts/redPacket/toGroup/sendRedPacket")
    f_2<BaseSuccessModel> sendGroupRedPacket(@Body RequestBody requestBody);

    @POST("v1/contacts/cash/redPacket/toGroup/sendRedPacket")
    f_2<AlipaySendRedPacketModel> sendGroupAlipayRedPacket(@Body RequestBody requestBody);

    /**
     * toClient and toGroup pulls differ only in path and use the same response type.
     */
    @POST("v1/contacts/redPacket/toClient/pullRedPacket")
    f_2<BaseReceiveRedPacketModel> pullRedPacketData(@Body RequestBody requestBody);

    @POST(" v1/contacts/cash/redPacket/toGroup/pullRedPacket")
    f_2<BaseReceiveRedPacketModel> pullGroupAlipayRedPacketData(@Body RequestBody requestBody);

    @POST("v1/contacts/redPacket/toGroup/pullRedPacket")
    f_2<BaseReceiveRedPacketModel> pullGroupRedPacketData(@Body RequestBody requestBody);

    @POST("v1/contacts/redPacket/toClient/recvRedPacket")
    f_2<BaseReceiveRedPacketModel> receiveSingleRedPacket(@Body RequestBody requestBody);

    @POST("v1/contacts/redPacket/toGroup/recvRedPacket")
    f_2<BaseReceiveRedPacketModel> receiveGroupRedPacket(@Body RequestBody requestBody);

    @POST(" v1/contacts/cash/redPacket/toGroup/recvRedPacket")
    f_2<BaseReceiveRedPacketModel> receiveGroupAlipayRedPacket(@Body RequestBody requestBody);

    /**
     * Shares BaseRedPacketRecordModel with the cash record call further down.
     */
    @POST("v1/contacts/redPacket/total/redPacketRecord")
    f_2<BaseRedPacketRecordModel> redPacketRecordData(@Body RequestBody requestBody);

    /**
     * A guarantee transfer is sent with a BaseSuccessModel reply. Its later steps (pull, deny,
     * revoke, finish) all return BaseReceiveTransferModel.
     */
    @POST("v1/contacts/guarantee/transfer/toClient/sendTransfer")
    f_2<BaseSuccessModel> guarantyTransferInfoData(@Body RequestBody requestBody);

    /**
     * Guarantee and plain transfer records use the same BaseTransferRecordModel.
     */
    @POST("v1/contacts/guarantee/transfer/total/transferRecord")
    f_2<BaseTransferRecordModel> guarantyTransferRecordData(@Body RequestBody requestBody);

    @POST("v1/contacts/guarantee/transfer/total/transferDetail")
    f_2<BaseReceiveTransferModel> guarantytransferDetailData(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/total/transferRecord")
    f_2<BaseTransferRecordModel> recordTransfer(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/total/transferDetail")
    f_2<BaseReceiveTransferModel> transferDetailData(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toGroup/sendTransfer")
    f_2<BaseSuccessModel> sendGroupTransfer(@Body RequestBody requestBody);

    /**
     * Batch receive is the one transfer call with its own response type, OneKeyToGetMoneyModel.
     */
    @POST("v1/contacts/transfer/toGroup/recvBatch")
    f_2<OneKeyToGetMoneyModel> oneKeyToGetMoneyData(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toClient/sendTransfer")
    f_2<BaseSuccessModel> sendSingleTransfer(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toClient/recvTransfer")
    f_2<BaseReceiveTransferModel> receiveTransferData(@Body RequestBody requestBody);

    /**
     * Revoke, allow revoke and deny revoke exist only under guarantee/ paths.
     */
    @POST("v1/contacts/guarantee/transfer/toClient/revokeTransfer")
    f_2<BaseReceiveTransferModel> revokeTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/guarantee/transfer/toClient/allowRevokeTransfer")
    f_2<BaseReceiveTransferModel> allowRevokeTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/guarantee/transfer/toClient/denyRevokeTransfer")
    f_2<BaseReceiveTransferModel> denyRevokeTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toClient/pullTransfer")
    f_2<BaseReceiveTransferModel> pullTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toClient/denyTransfer")
    f_2<BaseReceiveTransferModel> denyTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toGroup/recvTransfer")
    f_2<BaseReceiveTransferModel> receiveGroupTransfer(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toGroup/denyTransfer")
    f_2<BaseReceiveTransferModel> denyGroupTransfer(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toGroup/pullTransfer")
    f_2<BaseReceiveTransferModel> pullGroupTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/guarantee/transfer/toClient/pullTransfer")
    f_2<BaseReceiveTransferModel> pullGuarantyTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/guarantee/transfer/toClient/denyTransfer")
    f_2<BaseReceiveTransferModel> denyGuarantyTransferData(@Body RequestBody requestBody);

    /**
     * Confirming a finished transfer also exists only under the guarantee/ paths.
     */
    @POST("v1/contacts/guarantee/transfer/toClient/confirmFinishTransfer")
    f_2<BaseReceiveTransferModel> confirmFinishTransferData(@Body RequestBody requestBody);



    /******************** 通讯录 / 查询添加 *********************/

    @POST("v1/contacts/personal/personal/phoneList")
    f_2<MobileContactUSBean> getContactsList(@Body RequestBody requestBody);

    @POST("v1/contacts/personal/newFriends/append")
    f_2<BaseSuccessModel> addFriends(@Body RequestBody requestBody);

    @POST("v1/users/manager/personal/friends/updater")
    f_2<BaseSuccessModel> updaterFriendsTypeData(@Body RequestBody requestBody);

    @POST("v1/contacts/mygroup/personal/myGroup")
    f_2<AllGroupChatBean> getAllGroupChat(@Body RequestBody requestBody);

    /**
     * Group search returns BaseSuccessModel, not the AllGroupChatBean list that getAllGroupChat
     * returns.
     */
    @POST("v1/contacts/mygroup/personal/searchGroup")
    f_2<BaseSuccessModel> getSearchGroup(@Body RequestBody requestBody);


    /********************* 我 - 获取信息 ****************/
    //修改用户信息/用户退出
    @POST("v1/users/manager/personal/updater")
    f_2<BaseSuccessModel> updaterUserInfoData(@Body RequestBody requestBody);

    /**
     * Returns ModifyNewsUSCodeBean instead of the BaseSuccessModel used by the other personal
     * updaters.
     */
    @POST("v1/users/manager/personal/appcode/updater")
    f_2<ModifyNewsUSCodeBean> updaterUSCodeData(@Body RequestBody requestBody);

    @POST("v1/users/manager/personal/token/logout")
    f_2<BaseSuccessModel> loginOut(@Body RequestBody requestBody);

    @POST("v1/contacts/personal/blacklist/create")
    f_2<BaseSuccessModel> addBlackListData(@Body RequestBody requestBody);

    @POST("v1/contacts/groupChat/members/append")
    f_2<BaseSuccessModel> addGroupChatFriends(@Body RequestBody requestBody);

    /**
     * The only GET with a path parameter. Retrofit URL-encodes uid and throws
     * IllegalArgumentException when it is null.
     */
    @GET("v1/contacts/personal/blacklist/list/{uid}")
    f_2<UserBlackListBean> getBlackListData(@Path("uid") String uid);

    @POST("v1/contacts/personal/blacklist/delete")
    f_2<BaseSuccessModel> deleteBlackListData(@Body RequestBody requestBody);

    /**
     * No body parameter, so Retrofit sends an empty POST body.
     */
    @POST("v1/users/background/photo/query")
    f_2<UserBackGroundBean> findUserInfoBackgroundData();

    @POST("v1/users/background/photo/upload")
    f_2<BaseSuccessModel> updaterUserInfoBackgroundData(@Body RequestBody requestBody);

    /**
     * The caller passes the whole address. An absolute URL replaces the base URL, and a relative
     * one is resolved against it.
     */
    @GET
    f_2<GetQrCodeInfoBean>GetQrCodeInfoBean(@Url String url);

    @POST("v1/users/manager/personal/qrcode/reset")
    f_2<UserQrCodeBean> resetQrCodeInfoData(@Body RequestBody requestBody);

    @GET
    n<ResponseBody> downloadImg(@Url String url);

    @POST("v1/users/mark/query")
    f_2<BaseCollectionModel> userColloctionInfoData(@Body RequestBody requestBody);

    @POST("v1/users/mark/delete")
    f_2<BaseSuccessModel> userDeleteColloctionInfoData(@Body RequestBody requestBody);

    @POST("v1/users/vip/detail/query")
    f_2<UserNewsAccountBean> findNewsAccountData(@Body RequestBody requestBody);

    @POST("v1/users/subscribe/account/info")
    f_2<FindSubscribeInfoBean> findSubscribeInfoData(@Body RequestBody requestBody);

    /**
     * The trailing slash is part of this path and is sent as written.
     */
    @POST("v1/users/complaint/")
    f_2<BaseSuccessModel> putComplaintData(@Body RequestBody requestBody);

    //主动发起订阅
    @POST("v1/users/subscribe/create")
    f_2<FindSubscribeInfoBean> createSubscribeData(@Body RequestBody requestBody);

    //获取订阅账号内容信息
    @POST("v1/users/subscribe/v2/subscribe/list")
    f_2<BaseSubscribeBean> subscribelistData(@Body RequestBody requestBody);

    //获取订阅粉丝账号信息
    @POST("v1/users/subscribe/v2/fans/list")
    f_2<BaseSubscribeBean> subscribeFanslistData(@Body RequestBody requestBody);

    //获取订阅消息列表
    @POST("v1/users/subscribe/msg/list")
    f_2<BaseReleaseBean> getFouceMsgData(@Body RequestBody requestBody);

    //修改自己的发布信息
    @POST("v1/users/subscribe/personal/updater")
    f_2<BaseSuccessModel> updateSubscribeInfo(@Body RequestBody requestBody);

    //删除已发布的信息
    @POST("v1/users/subscribe/delete/msg")
    f_2<BaseSuccessModel> deleteMsgData(@Body RequestBody requestBody);

    //获取广场接口
    @POST("v1/users/subscribe/square/ranking/list")
    f_2<SquareListResponse> getSquareMsgData();

    //合并转发
    @POST("v1/contacts/youme/msg/merge/forward")
    f_2<AddMergeMsgModel> msgMergeForwardData(@Body RequestBody requestBody);

    //查询自己发布信息
    @POST("v1/users/subscribe/person/msg/list")
    f_2<BaseReleaseBean> getReleaseMsgListData(@Body RequestBody requestBody);

    //发布订阅信息
    @POST("v1/users/subscribe/publish/msg")
    f_2<BaseSuccessModel> publishMsgData(@Body RequestBody requestBody);

    //发送广场
    @POST("v1/users/square/publish/msg")
    f_2<BaseSuccessModel> sendSquareMsgData(@Body RequestBody requestBody);

    //删除广场的信息
    @POST("v1/users/square/delete/msg")
    f_2<BaseSuccessModel> deleteSquareMsgData(@Body RequestBody requestBody);

    /*********************** 支付宝授权绑定相关 ***********************/

    @POST("v1/users/alipay/oauth/bind")
    f_2<BaseSuccessModel> aliPayAuthBindData(@Body RequestBody requestBody);

    /**
     * Shares BaseRedPacketRecordModel with the plain redPacketRecord call.
     */
    @POST("v1/contacts/cash/redPacket/total/redPacketRecord")
    f_2<BaseRedPacketRecordModel> alipayRedPacketRecordData(@Body RequestBody requestBody);

    /**
     * Unbind, auth code and bind query take no body parameter, so each POST goes out with an empty
     * body.
     */
    @POST("v1/users/alipay/oauth/unbind")
    f_2<BaseSuccessModel> unAlipayAuthBindData();

    @POST("v1/users/alipay/oauth/sdk/code/get")
    f_2<BaseAuthAlipayModel> getAlipayAuthInfo();

    @POST("v1/users/alipay/oauth/query")
    f_2<AlipayBindInfoBean> getQueryAlipayBindInfo();

    /*********************** 消息序号相关 ***********************/

    @POST("v1/contacts/chatMsg/msgSeq/detail")
    f_2<GetLastMesgModel> getLastMessageId(@Body RequestBody requestBody);


    /**
     * Pairs with getLastMessageId on the same msgSeq path but only reports success.
     */
    @POST("v1/contacts/chatMsg/msgSeq/update")
    f_2<BaseSuccessModel> updataLastMessageId(@Body RequestBody requestBody);

    /*********************** 日志相关接口 ***********************/

    @POST("v1/users/gm/command/logs/task/status/update")
    f_2<BaseSuccessModel> upDataLogTaskStatus(@Body RequestBody requestBody);

    /**
     * User and group VIP purchases share OpenVIPGroupBean as their response.
     */
    @POST("v1/users/vip/buy")
    f_2<OpenVIPGroupBean> openedUserVIPInfo(@Body RequestBody requestBody);

    @POST("v1/contacts/group/vip/buy")
    f_2<OpenVIPGroupBean> openedVIPGroup(@Body RequestBody requestBody);

    /**
     * Token refresh goes through this same shared proxy as the calls it renews the token for.
     */
    @POST("v1/users/manager/personal/token/refresh")
    f_2<BaseRefreshTokenModel> refreshToken(@Body RequestBody requestBody);

    /*********************** JPush ***********************/
    @POST("v1/users/messages/pushMsg/register")
    f_2<BaseSuccessModel> registerJPush(@Body RequestBody requestBody);
}
