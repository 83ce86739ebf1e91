/*
 * Holds push codes as String constants, grouped by the banner comments above each block. In most
 * fields the value is the digits in the name, as in IM_GCM_30502_CODE holding "30502". The
 * account-deletion and deletion-task blocks break this rule: IM_GCM_110701_CODE holds "-10701",
 * dropping the leading 1 and adding a minus. IM_GCM_110100_CODE to IM_GCM_110400_CODE keep the 1
 * and stay positive. Code that matches incoming pushes should compare these strings exactly, so
 * "-10701" and "10701" are different codes. The values are compile-time constants, so callers
 * inline them.
 */
package com.belvelor.android.us.im.define;

/**
 * IM的推送Code存储
 */
public final class IMGCMCode {

    /**
     * -------------------------------------好友关系部分--------------------------------------
     * -------------- 不用是否判断通知类型，里面已封装
     */
    /**
     * 好友申请Code
     */
    public static final String IM_GCM_20101_CODE = "20101";
    /**
     * Holds "20102". It is in the same block as 20101 above, and its name matches its value.
     */
    public static final String IM_GCM_20102_CODE = "20102";
    /**
     * Holds "20103", the last of the three codes that share the block with 20101.
     */
    public static final String IM_GCM_20103_CODE = "20103";
    /**
     * 会话操作
     */
    public static final String IM_GCM_20104_CODE = "20104";
    /**
     * 粉丝变好友
     */
    public static final String IM_GCM_20105_CODE = "20105";
    /**
     * 移除好友
     */
    public static final String IM_GCM_20106_CODE = "20106";
    /**
     * 禁止陌生留言
     */
    public static final String IM_GCM_20107_CODE = "20107";
    /**
     * Holds "20108". It sits between 20107 and 20109 and follows the usual name-to-value rule.
     */
    public static final String IM_GCM_20108_CODE = "20108";
    /**
     * 狼王榜奖励
     */
    public static final String IM_GCM_20109_CODE = "20109";
    /**
     * 陌生留言
     */
    public static final String IM_GCM_20110_CODE = "20110";
    /**
     * 联系人alias更新
     */
    public static final String IM_GCM_20111_CODE = "20111";

    /**
     * The 203xx codes have no banner of their own. Each value is the digits in its name, for
     * example "20301".
     */
    public static final String IM_GCM_20301_CODE = "20301";
    /**
     * Holds "20302"; the same rule applies.
     */
    public static final String IM_GCM_20302_CODE = "20302";
    /**
     * Holds "20303", the last of the 203xx group.
     */
    public static final String IM_GCM_20303_CODE = "20303";

    /**
     * Holds "50100". The 50101 below it has its own note, but this one has none.
     */
    public static final String IM_GCM_50100_CODE = "50100";
    /**
     * 注册账号的
     * 个推
     */
    public static final String IM_GCM_50101_CODE = "50101";
    /**
     * -------------------------------------测试推送--------------------------------------
     * -------------- 不用是否判断通知类型，里面已封装
     */
    public static final String IM_GCM_60101_CODE = "60101";

    /**
     * -------------------------------------通知--------------------------------------
     * -------------- 不用是否判断通知类型，里面已封装
     */
    public static final String IM_GCM_40102_CODE = "40102";
    /**
     * Holds "40303". It falls in the notification block with 40102, which starts with a different
     * digit group.
     */
    public static final String IM_GCM_40303_CODE = "40303";
    /**
     * Holds "40304", the next code after 40303.
     */
    public static final String IM_GCM_40304_CODE = "40304";
    /**
     * -------------------------------------VIP--------------------------------------
     * -------------- 不用是否判断通知类型，里面已封装
     */
    public static final String IM_GCM_30104_CODE = "30104";
    /**
     * Holds "30101". Inside the VIP block the codes are listed out of numeric order, since 30104
     * comes before it.
     */
    public static final String IM_GCM_30101_CODE = "30101";
    /**
     * 已支付通知处理结果
     */
    public static final String IM_GCM_30103_CODE = "30103";
    /**
     * Holds "30201". It follows 30103 in the VIP block.
     */
    public static final String IM_GCM_30201_CODE = "30201";
    /**
     * Holds "30301".
     */
    public static final String IM_GCM_30301_CODE = "30301";
    /**
     * Holds "30302", the next code after 30301.
     */
    public static final String IM_GCM_30302_CODE = "30302";
    /**
     * 优惠详情的
     */
    public static final String IM_GCM_30401_CODE = "30401";
    /**
     * 优惠详情的 多次
     */
    public static final String IM_GCM_30402_CODE = "30402";

    /**
     * 福利任务完成通知
     */
    public static final String IM_GCM_30501_CODE = "30501";
    /**
     * VIP即将到期
     */
    public static final String IM_GCM_30502_CODE = "30502";
    /**
     * Holds "30503", which follows 30502 and closes the VIP block.
     */
    public static final String IM_GCM_30503_CODE = "30503";
    /**
     * -------------------------------------跳转部分--------------------------------------
     * -------------- 系统相关
     * 在线直播关闭
     * 视频直播关闭
     * 本场直播结束
     */
    public static final String IM_GCM_20501_CODE = "20501";
    /**
     * 互访记录
     */
    public static final String IM_GCM_20502_CODE = "20502";
    /**
     * 清理消息
     */
    public static final String IM_GCM_20503_CODE = "20503";
    /**
     * -------------------------------------点赞部分--------------------------------------
     */
    public static final String IM_GCM_11000_CODE = "11000";
    /**
     * -------------------------------------任务间--------------------------------------
     */
    public static final String IM_GCM_10900_CODE = "10900";
    /**
     * -------------------------------------账号手机状态1020--------------------------------------
     */
    /**
     * +抱抱
     */
    public static final String IM_GCM_10201_CODE = "10201";
    /**
     * +信任
     */
    public static final String IM_GCM_10202_CODE = "10202";
    /**
     * 封号
     */
    public static final String IM_GCM_10203_CODE = "10203";
    /**
     * 解除封号
     */
    public static final String IM_GCM_10204_CODE = "10204";
    /**
     * -------------------------------------账号登录1030--------------------------------------
     */
    /**
     * 封号——永久
     * 本场直播结束
     */
    public static final String IM_GCM_10301_CODE = "10301";
    /**
     * 解封—包含半自动化的本场结束
     * 本场直播结束
     */
    public static final String IM_GCM_10302_CODE = "10302";
    /**
     * Holds "10303". It belongs to the 1030 login block, with 10301 and 10302 above it.
     */
    public static final String IM_GCM_10303_CODE = "10303";
    /**
     * Holds "10304", the last code in the 1030 block.
     */
    public static final String IM_GCM_10304_CODE = "10304";
    /**
     * -------------------------------------账号登录1040--------------------------------------
     */
    /**
     * 被信任告警专用
     */
    public static final String IM_GCM_10401_CODE = "10401";
    /**
     * 取消关注告警
     */
    public static final String IM_GCM_10402_CODE = "10402";
    /**
     * 半自动化告警
     */
    public static final String IM_GCM_10403_CODE = "10403";
    /**
     * 冻结用户名修改权
     */
    public static final String IM_GCM_10404_CODE = "10404";
    /**
     * -------------------------------------封号预警1050--------------------------------------
     */
    public static final String IM_GCM_10501_CODE = "10501";
    /**
     * Holds "10502". It and the four fields below it, up to 10506, follow 10501 in the 1050 block,
     * and each value matches its name.
     */
    public static final String IM_GCM_10502_CODE = "10502";
    /**
     * Holds "10503".
     */
    public static final String IM_GCM_10503_CODE = "10503";
    /**
     * Holds "10504".
     */
    public static final String IM_GCM_10504_CODE = "10504";
    /**
     * Holds "10505".
     */
    public static final String IM_GCM_10505_CODE = "10505";
    /**
     * Holds "10506", the last code in the 1050 block.
     */
    public static final String IM_GCM_10506_CODE = "10506";
    /**
     * -------------------------------------任务1060--------------------------------------
     */
    /**
     * 经验系统任务
     */
    public static final String IM_GCM_10601_CODE = "10601";
    /**
     * 经验系统回退任务
     */
    public static final String IM_GCM_10602_CODE = "10602";
    /**
     * 经验系统任务处理成功的业务使用
     */
    public static final String IM_GCM_10603_CODE = "10603";
    /**
     * -------------------------------------每日收藏1070--------------------------------------
     */
    /**
     * 每日收藏1070
     */
    public static final String IM_GCM_10701_CODE = "10701";
    /**
     * 藏金阁
     */
    public static final String IM_GCM_10702_CODE = "10702";
    /**
     * 离职免费
     */
    public static final String IM_GCM_10703_CODE = "10703";
    /**
     * 返回刷新
     */
    public static final String IM_GCM_10704_CODE = "10704";
    /**
     * -------------------------------------主页抽奖110100--------------------------------------
     */
    public static final String IM_GCM_110100_CODE = "110100";
    /**
     * -------------------------------------主页抽奖110200--------------------------------------
     */
    public static final String IM_GCM_110200_CODE = "110200";
    /**
     * Holds "110300". Unlike the 1107xx and 1108xx names further down, this value keeps its
     * leading 1 and has no minus sign.
     */
    public static final String IM_GCM_110300_CODE = "110300";
    /**
     * Holds "110400", which is positive and keeps all six digits, like 110300.
     */
    public static final String IM_GCM_110400_CODE = "110400";
    /**
     * -------------------------------------聊天--------------------------------------
     */
    public static final String IM_GCM_10101_CODE = "10101";
    /**
     * Holds "10102". It sits in the chat block between 10101 and 10103.
     */
    public static final String IM_GCM_10102_CODE = "10102";
    /**
     * 超声波
     */
    public static final String IM_GCM_10103_CODE = "10103";
    /**
     * -------------------------------------申请直播--------------------------------------
     */
    public static final String IM_GCM_20404_CODE = "20404";
    /**
     * Holds "20405". The live-streaming codes here are listed in the order 20404, 20405, then
     * 20401 to 20403.
     */
    public static final String IM_GCM_20405_CODE = "20405";
    /**
     * Holds "20401".
     */
    public static final String IM_GCM_20401_CODE = "20401";
    /**
     * Holds "20402".
     */
    public static final String IM_GCM_20402_CODE = "20402";
    /**
     * Holds "20403", the last code in the live-streaming block.
     */
    public static final String IM_GCM_20403_CODE = "20403";
    /**
     * -------------------------------------注销账号--------------------------------------
     */
    public static final String IM_GCM_110700_CODE = "-10700";
    /**
     * As with 110700 above, the value is the name minus its leading 1 with a minus sign added:
     * 110701 gives "-10701".
     */
    public static final String IM_GCM_110701_CODE = "-10701";
    /**
     * 110702 gives "-10702".
     */
    public static final String IM_GCM_110702_CODE = "-10702";
    /**
     * 110703 gives "-10703".
     */
    public static final String IM_GCM_110703_CODE = "-10703";
    /**
     * 110704 gives "-10704".
     */
    public static final String IM_GCM_110704_CODE = "-10704";
    /**
     * 110705 gives "-10705".
     */
    public static final String IM_GCM_110705_CODE = "-10705";
    /**
     * 110706 gives "-10706".
     */
    public static final String IM_GCM_110706_CODE = "-10706";
    /**
     * 110707 gives "-10707", the last code in the account-deletion block.
     */
    public static final String IM_GCM_110707_CODE = "-10707";
    /**
     * -------------------------------------注销任务--------------------------------------
     */
    public static final String IM_GCM_110800_CODE = "-10800";
    /**
     * The deletion-task block uses the same mapping as 1107xx: 110801 gives "-10801".
     */
    public static final String IM_GCM_110801_CODE = "-10801";
    /**
     * 110802 gives "-10802".
     */
    public static final String IM_GCM_110802_CODE = "-10802";
    /**
     * 110803 gives "-10803".
     */
    public static final String IM_GCM_110803_CODE = "-10803";
    /**
     * 110804 gives "-10804".
     */
    public static final String IM_GCM_110804_CODE = "-10804";
    /**
     * 110805 gives "-10805".
     */
    public static final String IM_GCM_110805_CODE = "-10805";
    /**
     * 110806 gives "-10806".
     */
    public static final String IM_GCM_110806_CODE = "-10806";
    /**
     * 110807 gives "-10807".
     */
    public static final String IM_GCM_110807_CODE = "-10807";
    /**
     * 110808 gives "-10808".
     */
    public static final String IM_GCM_110808_CODE = "-10808";
    /**
     * 110809 gives "-10809". The next field, 110810, gives "-10810".
     */
    public static final String IM_GCM_110809_CODE = "-10809";
    /**
     * 新个人中心刷新通用
     */
    public static final String IM_GCM_110810_CODE = "-10810";

}
