/*
 * Declares the gateway's HTTP endpoints as a Retrofit interface that XApiManagers turns into one
 * shared proxy; each method becomes one request whose relative path is appended to the base URL's
 * path. Most calls are POSTs carrying a caller-built RequestBody that is sent unchanged, so
 * whoever builds it sets its format and content type, while a few POST nothing and three use GET.
 * Results come back as RxJava streams whose bodies the shared Retrofit's converter decodes into
 * the bean types, except downloadImg, which returns the raw body.
 */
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

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface XApiServices {



    /********************* 登录 *********************/

    @POST("v1/users/centers/login/password")
    Flowable<UserBean> LoginPwdUserData(@Body RequestBody requestBody);

    /**
     * Returns the same UserBean as password login and registerUserData, so the three sign-in
     * routes can share one result handler.
     */
    @POST("v1/users/centers/login/securityCode")
    Flowable<UserBean> LoginVifCodeUserData(@Body RequestBody requestBody);

    /**
     * Sending a code and checking it are two separate requests, each typed only as
     * BaseSuccessModel.
     */
    @POST("v1/users/centers/securityCode/sender")
    Flowable<BaseSuccessModel> sendSecurityCodeData(@Body RequestBody requestBody);

    @POST("v1/users/centers/securityCode/verify")
    Flowable<BaseSuccessModel> verifySecurityCodeData(@Body RequestBody requestBody);

    /**
     * Typed as BaseSuccessModel rather than UserBean, unlike the other login routes in this group.
     */
    @POST("v1/users/centers/login/updatePasswordAndLogin")
    Flowable<BaseSuccessModel> updatePwdData(@Body RequestBody requestBody);


    @POST("v1/users/centers/register/phone")
    Flowable<UserBean> registerUserData(@Body RequestBody requestBody);

    /********************* app版本更新 *********************/

    @POST("v1/users/version/info")
    Flowable<CheckVersionModel> checkAppVersion(@Body RequestBody requestBody);

    /********************* 图片上传凭证 *********************/

    @POST("v1/users/centers/profilePhoto/uploadToken")
    Flowable<OssModel> loadImgOssClient(@Body RequestBody requestBody);

    /******************** 查询钱包信息 *********************/

    @POST("v1/contacts/wallet/single/walletAndAccountInfo")
    Flowable<BaseWalletModel> getWalletInfo(@Body RequestBody requestBody);

    /**
     * Group counterpart of getWalletInfo; both decode into BaseWalletModel, so that one model has
     * to hold either the single or the group response.
     */
    @POST("v1/contacts/wallet/group/walletAndGroupInfo")
    Flowable<BaseWalletModel> getWalletGroupInfo(@Body RequestBody requestBody);

    @POST("v1/users/help/feedback")
    Flowable<BaseSuccessModel> userFeedBackData(@Body RequestBody requestBody);

    @POST("v1/contacts/rate/statistics/forexUSD")
    Flowable<BaseUserRoteModel> findUserRateInfoData();

    /******************** 各种红包 *********************/

    @POST("v1/contacts/redPacket/toClient/sendRedPacket")
    Flowable<BaseSuccessModel> sendSingleRedPacket(@Body RequestBody requestBody);

    /**
     * The cash-prefixed send decodes into AlipaySendRedPacketModel, while the plain
     * sendSingleRedPacket gets only BaseSuccessModel; the group pair sendGroupRedPacket and
     * sendGroupAlipayRedPacket split the same way.
     */
    @POST("v1/contacts/cash/redPacket/toClient/sendRedPacket")
    Flowable<AlipaySendRedPacketModel> sendSingleAlipayRedPacket(@Body RequestBody requestBody);

    /**
     * Every pull and recv route, cash or plain, single or group, decodes into
     * BaseReceiveRedPacketModel, so one model covers all of those responses.
     */
    @POST("v1/contacts/cash/redPacket/toClient/pullRedPacket")
    Flowable<BaseReceiveRedPacketModel> pullAlipayRedPacketData(@Body RequestBody requestBody);

    @POST("v1/contacts/cash/redPacket/toClient/recvRedPacket")
    Flowable<BaseReceiveRedPacketModel> receiveAlipayRedPacket(@Body RequestBody requestBody);

    @POST("v1/contacts/redPacket/toGroup/sendRedPacket")
    Flowable<BaseSuccessModel> sendGroupRedPacket(@Body RequestBody requestBody);

    @POST("v1/contacts/cash/redPacket/toGroup/sendRedPacket")
    Flowable<AlipaySendRedPacketModel> sendGroupAlipayRedPacket(@Body RequestBody requestBody);

    /**
     * Plain toClient pull; its cash counterpart is pullAlipayRedPacketData.
     */
    @POST("v1/contacts/redPacket/toClient/pullRedPacket")
    Flowable<BaseReceiveRedPacketModel> pullRedPacketData(@Body RequestBody requestBody);

    @POST(" v1/contacts/cash/redPacket/toGroup/pullRedPacket")
    Flowable<BaseReceiveRedPacketModel> pullGroupAlipayRedPacketData(@Body RequestBody requestBody);

    @POST("v1/contacts/redPacket/toGroup/pullRedPacket")
    Flowable<BaseReceiveRedPacketModel> pullGroupRedPacketData(@Body RequestBody requestBody);

    @POST("v1/contacts/redPacket/toClient/recvRedPacket")
    Flowable<BaseReceiveRedPacketModel> receiveSingleRedPacket(@Body RequestBody requestBody);

    @POST("v1/contacts/redPacket/toGroup/recvRedPacket")
    Flowable<BaseReceiveRedPacketModel> receiveGroupRedPacket(@Body RequestBody requestBody);

    @POST(" v1/contacts/cash/redPacket/toGroup/recvRedPacket")
    Flowable<BaseReceiveRedPacketModel> receiveGroupAlipayRedPacket(@Body RequestBody requestBody);

    /**
     * Plain red-packet history; alipayRedPacketRecordData reads the cash history into the same
     * BaseRedPacketRecordModel.
     */
    @POST("v1/contacts/redPacket/total/redPacketRecord")
    Flowable<BaseRedPacketRecordModel> redPacketRecordData(@Body RequestBody requestBody);

    /**
     * Guarantee transfers use their own path prefix; sending one returns BaseSuccessModel, and
     * apart from the record query every other guarantee call here decodes into
     * BaseReceiveTransferModel.
     */
    @POST("v1/contacts/guarantee/transfer/toClient/sendTransfer")
    Flowable<BaseSuccessModel> guarantyTransferInfoData(@Body RequestBody requestBody);

    /**
     * Guarantee and plain transfer histories (recordTransfer) both decode into
     * BaseTransferRecordModel.
     */
    @POST("v1/contacts/guarantee/transfer/total/transferRecord")
    Flowable<BaseTransferRecordModel> guarantyTransferRecordData(@Body RequestBody requestBody);

    /**
     * Detail lookups for guarantee and plain transfers (transferDetailData) share
     * BaseReceiveTransferModel with the pull, recv and deny calls.
     */
    @POST("v1/contacts/guarantee/transfer/total/transferDetail")
    Flowable<BaseReceiveTransferModel> guarantytransferDetailData(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/total/transferRecord")
    Flowable<BaseTransferRecordModel> recordTransfer(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/total/transferDetail")
    Flowable<BaseReceiveTransferModel> transferDetailData(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toGroup/sendTransfer")
    Flowable<BaseSuccessModel> sendGroupTransfer(@Body RequestBody requestBody);

    /**
     * Batch receive for group transfers is the only transfer call with its own result type,
     * OneKeyToGetMoneyModel.
     */
    @POST("v1/contacts/transfer/toGroup/recvBatch")
    Flowable<OneKeyToGetMoneyModel> oneKeyToGetMoneyData(@Body RequestBody requestBody);

    /**
     * Plain sends, single or group, return only BaseSuccessModel, like the guarantee send.
     */
    @POST("v1/contacts/transfer/toClient/sendTransfer")
    Flowable<BaseSuccessModel> sendSingleTransfer(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toClient/recvTransfer")
    Flowable<BaseReceiveTransferModel> receiveTransferData(@Body RequestBody requestBody);

    /**
     * Revoke, allow-revoke and deny-revoke exist only under the guarantee prefix; the plain
     * transfer routes have no revoke call.
     */
    @POST("v1/contacts/guarantee/transfer/toClient/revokeTransfer")
    Flowable<BaseReceiveTransferModel> revokeTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/guarantee/transfer/toClient/allowRevokeTransfer")
    Flowable<BaseReceiveTransferModel> allowRevokeTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/guarantee/transfer/toClient/denyRevokeTransfer")
    Flowable<BaseReceiveTransferModel> denyRevokeTransferData(@Body RequestBody requestBody);

    /**
     * Plain single transfers have pull, recv and deny routes; the group routes below mirror them
     * under toGroup.
     */
    @POST("v1/contacts/transfer/toClient/pullTransfer")
    Flowable<BaseReceiveTransferModel> pullTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toClient/denyTransfer")
    Flowable<BaseReceiveTransferModel> denyTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toGroup/recvTransfer")
    Flowable<BaseReceiveTransferModel> receiveGroupTransfer(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toGroup/denyTransfer")
    Flowable<BaseReceiveTransferModel> denyGroupTransfer(@Body RequestBody requestBody);

    @POST("v1/contacts/transfer/toGroup/pullTransfer")
    Flowable<BaseReceiveTransferModel> pullGroupTransferData(@Body RequestBody requestBody);

    /**
     * Guarantee single transfers add confirmFinishTransfer to their pull and deny routes and have
     * no recv route of their own.
     */
    @POST("v1/contacts/guarantee/transfer/toClient/pullTransfer")
    Flowable<BaseReceiveTransferModel> pullGuarantyTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/guarantee/transfer/toClient/denyTransfer")
    Flowable<BaseReceiveTransferModel> denyGuarantyTransferData(@Body RequestBody requestBody);

    @POST("v1/contacts/guarantee/transfer/toClient/confirmFinishTransfer")
    Flowable<BaseReceiveTransferModel> confirmFinishTransferData(@Body RequestBody requestBody);



    /******************** 通讯录 / 查询添加 *********************/

    @POST("v1/contacts/personal/personal/phoneList")
    Flowable<MobileContactUSBean> getContactsList(@Body RequestBody requestBody);

    @POST("v1/contacts/personal/newFriends/append")
    Flowable<BaseSuccessModel> addFriends(@Body RequestBody requestBody);

    /**
     * Sits under the users/manager prefix although it updates a friends entry, unlike the contacts
     * routes around it.
     */
    @POST("v1/users/manager/personal/friends/updater")
    Flowable<BaseSuccessModel> updaterFriendsTypeData(@Body RequestBody requestBody);

    @POST("v1/contacts/mygroup/personal/myGroup")
    Flowable<AllGroupChatBean> getAllGroupChat(@Body RequestBody requestBody);

    /**
     * Typed as BaseSuccessModel, so any search result has to be read from that model.
     */
    @POST("v1/contacts/mygroup/personal/searchGroup")
    Flowable<BaseSuccessModel> getSearchGroup(@Body RequestBody requestBody);


    /********************* 我 - 获取信息 ****************/
    //修改用户信息/用户退出
    @POST("v1/users/manager/personal/updater")
    Flowable<BaseSuccessModel> updaterUserInfoData(@Body RequestBody requestBody);

    /**
     * Changing the app code decodes into ModifyNewsUSCodeBean rather than the BaseSuccessModel
     * that the neighbouring personal updaters return.
     */
    @POST("v1/users/manager/personal/appcode/updater")
    Flowable<ModifyNewsUSCodeBean> updaterUSCodeData(@Body RequestBody requestBody);

    /**
     * Logout posts a caller-built body like the other calls, and its result is only
     * BaseSuccessModel.
     */
    @POST("v1/users/manager/personal/token/logout")
    Flowable<BaseSuccessModel> loginOut(@Body RequestBody requestBody);

    /**
     * Blacklist add and delete are POSTs with bodies, while the blacklist read below is a GET
     * keyed by uid.
     */
    @POST("v1/contacts/personal/blacklist/create")
    Flowable<BaseSuccessModel> addBlackListData(@Body RequestBody requestBody);

    @POST("v1/contacts/groupChat/members/append")
    Flowable<BaseSuccessModel> addGroupChatFriends(@Body RequestBody requestBody);

    /**
     * The only path parameter in this interface: Retrofit URL-encodes uid into {uid}, and a null
     * uid makes Retrofit throw instead of sending the request.
     */
    @GET("v1/contacts/personal/blacklist/list/{uid}")
    Flowable<UserBlackListBean> getBlackListData(@Path("uid") String uid);

    @POST("v1/contacts/personal/blacklist/delete")
    Flowable<BaseSuccessModel> deleteBlackListData(@Body RequestBody requestBody);

    /**
     * Background query and upload: the query posts nothing, and the upload sends the caller's
     * body.
     */
    @POST("v1/users/background/photo/query")
    Flowable<UserBackGroundBean> findUserInfoBackgroundData();

    @POST("v1/users/background/photo/upload")
    Flowable<BaseSuccessModel> updaterUserInfoBackgroundData(@Body RequestBody requestBody);

    @GET
    Flowable<GetQrCodeInfoBean>GetQrCodeInfoBean(@Url String url);

    /**
     * Resetting the QR code decodes into UserQrCodeBean, a different type from the
     * GetQrCodeInfoBean fetched above.
     */
    @POST("v1/users/manager/personal/qrcode/reset")
    Flowable<UserQrCodeBean> resetQrCodeInfoData(@Body RequestBody requestBody);

    @GET
    Observable<ResponseBody> downloadImg(@Url String url);

    /**
     * Mark query returns BaseCollectionModel; mark delete returns only BaseSuccessModel.
     */
    @POST("v1/users/mark/query")
    Flowable<BaseCollectionModel> userColloctionInfoData(@Body RequestBody requestBody);

    @POST("v1/users/mark/delete")
    Flowable<BaseSuccessModel> userDeleteColloctionInfoData(@Body RequestBody requestBody);

    /**
     * VIP detail query decodes into UserNewsAccountBean.
     */
    @POST("v1/users/vip/detail/query")
    Flowable<UserNewsAccountBean> findNewsAccountData(@Body RequestBody requestBody);

    /**
     * Subscription info query and createSubscribeData both decode into FindSubscribeInfoBean.
     */
    @POST("v1/users/subscribe/account/info")
    Flowable<FindSubscribeInfoBean> findSubscribeInfoData(@Body RequestBody requestBody);

    /**
     * The path keeps its trailing slash, which Retrofit sends as written, so the request goes to
     * the slash-terminated route.
     */
    @POST("v1/users/complaint/")
    Flowable<BaseSuccessModel> putComplaintData(@Body RequestBody requestBody);

    //主动发起订阅
    @POST("v1/users/subscribe/create")
    Flowable<FindSubscribeInfoBean> createSubscribeData(@Body RequestBody requestBody);

    //获取订阅账号内容信息
    @POST("v1/users/subscribe/v2/subscribe/list")
    Flowable<BaseSubscribeBean> subscribelistData(@Body RequestBody requestBody);

    //获取订阅粉丝账号信息
    @POST("v1/users/subscribe/v2/fans/list")
    Flowable<BaseSubscribeBean> subscribeFanslistData(@Body RequestBody requestBody);

    //获取订阅消息列表
    @POST("v1/users/subscribe/msg/list")
    Flowable<BaseReleaseBean> getFouceMsgData(@Body RequestBody requestBody);

    //修改自己的发布信息
    @POST("v1/users/subscribe/personal/updater")
    Flowable<BaseSuccessModel> updateSubscribeInfo(@Body RequestBody requestBody);

    //删除已发布的信息
    @POST("v1/users/subscribe/delete/msg")
    Flowable<BaseSuccessModel> deleteMsgData(@Body RequestBody requestBody);

    //获取广场接口
    @POST("v1/users/subscribe/square/ranking/list")
    Flowable<SquareListResponse> getSquareMsgData();

    //合并转发
    @POST("v1/contacts/youme/msg/merge/forward")
    Flowable<AddMergeMsgModel> msgMergeForwardData(@Body RequestBody requestBody);

    //查询自己发布信息
    @POST("v1/users/subscribe/person/msg/list")
    Flowable<BaseReleaseBean> getReleaseMsgListData(@Body RequestBody requestBody);

    //发布订阅信息
    @POST("v1/users/subscribe/publish/msg")
    Flowable<BaseSuccessModel> publishMsgData(@Body RequestBody requestBody);

    //发送广场
    @POST("v1/users/square/publish/msg")
    Flowable<BaseSuccessModel> sendSquareMsgData(@Body RequestBody requestBody);

    //删除广场的信息
    @POST("v1/users/square/delete/msg")
    Flowable<BaseSuccessModel> deleteSquareMsgData(@Body RequestBody requestBody);

    /*********************** 支付宝授权绑定相关 ***********************/

    @POST("v1/users/alipay/oauth/bind")
    Flowable<BaseSuccessModel> aliPayAuthBindData(@Body RequestBody requestBody);

    /**
     * Cash red-packet history sits in this group but shares BaseRedPacketRecordModel with
     * redPacketRecordData.
     */
    @POST("v1/contacts/cash/redPacket/total/redPacketRecord")
    Flowable<BaseRedPacketRecordModel> alipayRedPacketRecordData(@Body RequestBody requestBody);

    /**
     * Unbind, auth-code fetch and bind query take no parameters, so each is a POST with an empty
     * body.
     */
    @POST("v1/users/alipay/oauth/unbind")
    Flowable<BaseSuccessModel> unAlipayAuthBindData();

    @POST("v1/users/alipay/oauth/sdk/code/get")
    Flowable<BaseAuthAlipayModel> getAlipayAuthInfo();

    @POST("v1/users/alipay/oauth/query")
    Flowable<AlipayBindInfoBean> getQueryAlipayBindInfo();

    /*********************** 消息序号相关 ***********************/

    @POST("v1/contacts/chatMsg/msgSeq/detail")
    Flowable<GetLastMesgModel> getLastMessageId(@Body RequestBody requestBody);


    /**
     * Reading and writing the message sequence are separate calls, and the update reports only
     * BaseSuccessModel.
     */
    @POST("v1/contacts/chatMsg/msgSeq/update")
    Flowable<BaseSuccessModel> updataLastMessageId(@Body RequestBody requestBody);

    /*********************** 日志相关接口 ***********************/

    @POST("v1/users/gm/command/logs/task/status/update")
    Flowable<BaseSuccessModel> upDataLogTaskStatus(@Body RequestBody requestBody);

    /**
     * User and group VIP purchases both decode into OpenVIPGroupBean.
     */
    @POST("v1/users/vip/buy")
    Flowable<OpenVIPGroupBean> openedUserVIPInfo(@Body RequestBody requestBody);

    @POST("v1/contacts/group/vip/buy")
    Flowable<OpenVIPGroupBean> openedVIPGroup(@Body RequestBody requestBody);

    /**
     * Token refresh is an ordinary POST on the same shared proxy and decodes into
     * BaseRefreshTokenModel.
     */
    @POST("v1/users/manager/personal/token/refresh")
    Flowable<BaseRefreshTokenModel> refreshToken(@Body RequestBody requestBody);

    /*********************** JPush ***********************/
    @POST("v1/users/messages/pushMsg/register")
    Flowable<BaseSuccessModel> registerJPush(@Body RequestBody requestBody);
}
