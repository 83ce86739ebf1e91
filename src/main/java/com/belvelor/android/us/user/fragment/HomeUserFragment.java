/*
 * Shows the signed-in user's profile page and links to the other user screens. onResume reads
 * cached profile, VIP and version values from PreferenceHelper, fills the views, and asks
 * HomeUserPresent for fresh subscribe and user data, which returns through showSubscribeInfo and
 * showUserBackground. Clicks either open activities, gate features on VIP status, start a
 * share-image download after a storage permission check, or start a version check that ends in
 * onVersionChecked. From there an update dialog can download an APK into the cache directory on an
 * OkHttp thread and then install it. A local broadcast receiver, registered in initData and
 * unregistered in onDestroy, repaints the header background and VIP badge when VIP state changes.
 */
package com.belvelor.android.us.user.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.XFragment;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CacheKeys;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.user.AliPayActivity;
import com.belvelor.android.us.user.CreateSubsiceActivity;
import com.belvelor.android.us.user.MyCollectionActivity;
import com.belvelor.android.us.user.UserChangeBGActivity;
import com.belvelor.android.us.user.UserHelpToFeedBackActivity;
import com.belvelor.android.us.user.UserInfoActivity;
import com.belvelor.android.us.user.UserMyReleaseSquareActivity;
import com.belvelor.android.us.user.UserSettingActivity;
import com.belvelor.android.us.user.UserWalletActivity;
import com.belvelor.android.us.user.bean.FindSubscribeInfoBean;
import com.belvelor.android.us.user.bean.UserBackGroundBean;
import com.belvelor.android.us.user.present.HomeUserPresent;
import com.belvelor.android.us.utils.CheckVersionModel;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.ConfirmVersionDialog;
import com.belvelor.android.us.utils.DownloadProgressDialog;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.LocalBroadcastUtils;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.utils.ShareUtils;
import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.kit.router.ActivityRouter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The view side of the XFragment/HomeUserPresent pair: the presenter built in createPresenter
 * calls back into the public methods below (onVersionChecked, onImgDownloaded, onDownloadImgError,
 * showUserBackground, showSubscribeInfo).
 */
public class HomeUserFragment extends XFragment<HomeUserPresent> {
    @BindView(R.id.userNickName)
    TextView userNickName;
    @BindView(R.id.userAccountName)
    TextView userAccountName;
    @BindView(R.id.genderIcon)
    ImageView genderIcon;
    @BindView(R.id.userLevelIcon)
    ImageView userLevelIcon;
    @BindView(R.id.userAvatar)
    RCImageView userAvatar;
    @BindView(R.id.versionCodeName)
    TextView versionCodeName;
    @BindView(R.id.showReleaseUpdata)
    ImageView showReleaseUpdata;
    @BindView(R.id.walletLayout)
    LinearLayout walletLayout;
    @BindView(R.id.line_member)
    View line_member;
    @BindView(R.id.memberCenterLayout)
    LinearLayout memberCenterLayout;
    @BindView(R.id.userHeaderBg)
    ImageView userHeaderBg;
    @BindView(R.id.changeBGLayout)
    RelativeLayout changeBGLayout;
    /**
     * Last known profile values. Each one is passed as the default to the matching preference read
     * in onResume, so a key that is missing keeps the value from the previous resume.
     */
    String headerBgUrl = null;
    String avatarUrl = null;
    String nickName = null;
    String accountName = null;
    String sex = null;
    @BindView(R.id.showVersionUpdata)
    ImageView showVersionUpdata;
    /**
     * Version info cached under "app_version_updata" by onVersionChecked; onResume reads it back
     * to set the update dot without a network call.
     */
    CheckVersionModel.AppVersionModel versionModel;
    @BindView(R.id.clickActivate)
    TextView clickActivate;
    /**
     * VIP level read from "open_user_vip_level"; 0 is the default, and 1, 2 and 3 choose the gold,
     * platinum and masonry badge images.
     */
    int vipLevel;
    /**
     * Resolved once when the class is loaded. It prefers the app's external cache directory and
     * falls back to the internal cache directory when that is null. The downloaded APK is written
     * here.
     */
    private static final String CACHE_DIR = BassApp.getAppContext().getExternalCacheDir() != null
            ? BassApp.getAppContext().getExternalCacheDir().toString()
            : BassApp.getAppContext().getCacheDir().toString();
    /**
     * Set by downloadApk before the request starts, then read by the response callback (the write
     * target) and by the progress dialog's button (the install path).
     */
    private File apkFile;
    private String apkPath;
    /**
     * Expiry in epoch milliseconds, stored as a string preference and parsed with Long.parseLong.
     * The default "0" is always in the past, so a missing value counts as expired.
     */
    private long vipExpireTime;

    private BroadcastReceiver vipStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is passed to LocalBroadcastUtils in registerVipReceiver; the check
            // filters anything else delivered to the receiver.
            if (intent.getAction().equals("cn.im.intent.RECEIVER_USER_VIP_END_ACTION")) {
                vipLevel = PreferenceHelper.getInstance(context).getInt("open_user_vip_level", 0);
                vipExpireTime = Long.parseLong(PreferenceHelper.getInstance(BassApp.getAppContext()).getString("open_user_vip_expireTime","0"));
                // The custom header is shown only when all three hold: a level above 0, the
                // current time before the expiry, and a non-empty cached URL. For example, level 2
                // with an expiry one day ahead but an empty headerBgUrl still gets the default
                // image.
                if (vipLevel > 0 && System.currentTimeMillis() < vipExpireTime && !TextUtils.isEmpty(headerBgUrl)) {
                    ImageLoader2.loadImage(context, userHeaderBg, headerBgUrl);
                } else {
                    userHeaderBg.setImageResource(R.mipmap.user_header_bg_icon);
                }

                // The badge's visibility follows CommonUtils2.isVipActive rather than the level
                // and expiry test above. A level outside 1 to 3 makes the badge visible but leaves
                // its image unchanged.
                if (CommonUtils2.isVipActive(context)) {
                    userLevelIcon.setVisibility(View.VISIBLE);
                    switch (vipLevel) {
                        case 1:
                            userLevelIcon.setImageResource(R.mipmap.vip_gold_info_icon);
                            break;
                        case 2:
                            userLevelIcon.setImageResource(R.mipmap.vip_platinum_info_icon);
                            break;
                        case 3:
                            userLevelIcon.setImageResource(R.mipmap.vip_masonry_info_icon);
                            break;
                    }
                } else {
                    userLevelIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.home_user_fragment_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The receiver is registered once per fragment instance and is removed in onDestroy.
        registerVipReceiver();
    }

    /**
     * ButterKnife routes taps on each of these view ids to this method; an id added here needs a
     * matching case below.
     */
    @OnClick({R.id.releaseLayout, R.id.walletLayout, R.id.memberCenterLayout,

            R.id.userInfoLayout, R.id.userLevelIcon, R.id.userShareLayout, R.id.changeBGLayout,
            R.id.settingLayout, R.id.helpLayout, R.id.userCollectionLayout, R.id.newsVersionLayout,
            R.id.AlipayEnevlopeLayout})
    public void OnClick(View view) {
        switch (view.getId()) {

            case R.id.releaseLayout:
                // The flag is written by showSubscribeInfo. When it is set, the user's release
                // list opens and "openSubscribe" is stored, which hides the red dot the next time
                // updateReleaseRedDot runs (on resume or on a hidden change). Without the flag,
                // the create screen opens instead.
                if(PreferenceHelper.getInstance(context).getBoolean(CacheKeys.openSubscribeStatus,false)){
                    openActivity(UserMyReleaseSquareActivity.class, null);
                    PreferenceHelper.getInstance(context).putBoolean("openSubscribe",true);
                }else {
                   openActivity(CreateSubsiceActivity.class, null);
                }

                break;
            case R.id.walletLayout:
                openActivity(UserWalletActivity.class, null);
                break;
            case R.id.memberCenterLayout:
            // Both entries open the wallet screen with web_load_type 1, the same target that the
            // sure button in showVipDialog uses.
            case R.id.userLevelIcon:
                ActivityRouter.getInstance(context).target(UserWalletActivity.class).putExtra("web_load_type", 1).start();
                break;

            case R.id.userInfoLayout:
                openActivity(UserInfoActivity.class, null);
                break;

            case R.id.userShareLayout:
                // The channel name selects one of two share images. onRequestPermissionsResult
                // repeats this choice after a permission grant, so the two places must be kept in
                // step.
                if (CommonUtils2.getChannelName(context).equals("us")){
                    requestShareImageDownload("https://files.example/im/lpdown/share1.jpg");
                }else {
                    requestShareImageDownload("https://files.example/im/lpdown/share2.jpg");
                }
                break;
            case R.id.userCollectionLayout:
                openActivity(MyCollectionActivity.class, null);
                break;

            case R.id.changeBGLayout:
                // Changing the background is allowed only while CommonUtils2.isVipActive is true;
                // otherwise a dialog offers the VIP purchase.
                if (CommonUtils2.isVipActive(context)) {
                    openActivity(UserChangeBGActivity.class, null);
                } else {
                    showVipDialog();
                }
                break;
            case R.id.settingLayout:
                openActivity(UserSettingActivity.class, null);
                break;
            case R.id.helpLayout:
                openActivity(UserHelpToFeedBackActivity.class, null);
                break;


            case R.id.newsVersionLayout:
                // The check is asynchronous; its result comes back through onVersionChecked.
                getPresenter().checkAppVersion();
                break;
            case R.id.AlipayEnevlopeLayout:
                openActivity(AliPayActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * Tests the version a second time before building the dialog. Only the sure button starts
     * downloadApk. forceUpdate 1 removes the cancel button and divider, so the dialog offers
     * nothing but the update. A null desc keeps the dialog's own text, and a version that is not
     * newer only shows a toast.
     */
    private void showUpdateDialog(final String url, String version, String desc, int forceUpdate) {
        if (CommonUtils2.isAppVersionBelow(version)) {
            ConfirmVersionDialog confirmDialog = new ConfirmVersionDialog(context, new ConfirmVersionDialog.ConfirmVersionListener() {
                @Override
                public void onButtonClick(View v) {
                    if (v.getId() == R.id.sureView) {
                        downloadApk(url);
                    }
                }
            });
            if (forceUpdate == 1) {
                confirmDialog.hideCancelAndDivider();
            }
            if (desc != null) {
                confirmDialog.setDesc(desc);
            }
            confirmDialog.show();
        } else {
            ToastUtils.show(context, "当前已是最新版本！");
        }
    }

    /**
     * A null result is ignored. Otherwise the update dot and the dialog follow the version
     * comparison, and the model is saved even when no update is needed, so the next onResume sets
     * the dot from it.
     */
    public void onVersionChecked(CheckVersionModel.AppVersionModel versionInfo) {
        if (versionInfo != null) {
            if (CommonUtils2.isAppVersionBelow(versionInfo.version)) {
                showVersionUpdata.setVisibility(View.VISIBLE);
                showUpdateDialog(versionInfo.urlChannel, versionInfo.version, versionInfo.describe, versionInfo.forceUpdate);
            } else {
                showVersionUpdata.setVisibility(View.GONE);
                ToastUtils.show(context, "当前已是最新版本！");
            }
            PreferenceHelper.getInstance(context).putObject("app_version_updata", versionInfo);
        }
    }

    /**
     * Both storage permissions are checked before the share image is saved, and both are requested
     * together.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Reused across calls and cleared first, so it holds only the permissions that were denied on
     * the latest check.
     */
    List<String> deniedPermissions = new ArrayList<>();
    private void requestShareImageDownload(String imgUrl){
        deniedPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            int per = ContextCompat.checkSelfPermission(getActivity(), permissions[i]);
            if (per != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        // If any permission is missing, all of them are requested with code 11004, and
        // onRequestPermissionsResult calls this method again after a full grant. Otherwise the
        // presenter fetches the image and a loading view stays up until onImgDownloaded hides it.
        if (deniedPermissions.size() > 0) {
            requestPermissions(permissions,11004);
        } else {
            getPresenter().downloadImg(imgUrl);
            showLoading(0,"加载中...");
        }

    }

    private void registerVipReceiver() {
        String[] actions = {"cn.im.intent.RECEIVER_USER_VIP_END_ACTION"};
        LocalBroadcastUtils.registerReceivers(getActivity(), vipStatusReceiver, actions);
    }

    /**
     * Cancel has no action of its own. Sure routes to the wallet screen with web_load_type 1, like
     * the member center entry.
     */
    private void showVipDialog() {
        ConfirmBaseDialog confirmDialog = new ConfirmBaseDialog(context, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View v) {
                ActivityRouter.getInstance(context).target(UserWalletActivity.class).putExtra("web_load_type", 1).start();
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        confirmDialog.setContent("该功能为【会员】功能，请开通会员后使用！", context.getResources().getColor(R.color.black));
        confirmDialog.setCancelButton("取消", context.getResources().getColor(R.color.black));
        confirmDialog.setSureButton("开通VIP", context.getResources().getColor(R.color.theme_commit));
        confirmDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every field is read again on each resume, so edits made on other screens (nickname,
        // avatar, background) appear when the user comes back.
        headerBgUrl = PreferenceHelper.getInstance(context).getString("user_backgroud_avatar", headerBgUrl);
        avatarUrl = PreferenceHelper.getInstance(context).getString("user_login_avatar", avatarUrl);
        nickName = CommonUtils2.keepAsIs(PreferenceHelper.getInstance(context).getString("user_login_nickname", nickName));
        accountName = PreferenceHelper.getInstance(context).getString("user_login_account", accountName);
        sex = PreferenceHelper.getInstance(context).getString("user_login_sex", sex);
        // This is null when no version check has been stored yet; in that case the update dot
        // below keeps its current visibility.
        versionModel = (CheckVersionModel.AppVersionModel) PreferenceHelper.getInstance(context).getObject("app_version_updata");
        versionCodeName.setText("版本" + CommonUtils2.getAppVersionName(context));
        vipLevel = PreferenceHelper.getInstance(context).getInt("open_user_vip_level", 0);
        // The same level and expiry reads as in the receiver; they feed the header test further
        // down.
        vipExpireTime = Long.parseLong(PreferenceHelper.getInstance(BassApp.getAppContext()).getString("open_user_vip_expireTime","0"));
        Logger.info("talk", "获取本地存储版本信息 versionModel ：" + versionModel);

        // Both requests finish later and update the page through showSubscribeInfo and
        // showUserBackground, after the cached values below have already been drawn.
        getPresenter().findSubscribeInfoData();
        getPresenter().findUserInfoData();
        updateReleaseRedDot();
        if (versionModel != null) {
            boolean isNeedUpdate = CommonUtils2.isAppVersionBelow(versionModel.version);
            Logger.info("talk", "获取本地(ToolUtils.isNeedUpdate(versionModel.version)) ：" + isNeedUpdate);

            if (isNeedUpdate) {
                showVersionUpdata.setVisibility(View.VISIBLE);
            } else {
                showVersionUpdata.setVisibility(View.GONE);
            }
        }
        // Wallet status 1 shows the wallet, member center and background entries and hides the
        // activate prompt. Any other value hides the three entries and leaves the prompt's
        // visibility as it is.
        if (PreferenceHelper.getInstance(context).getInt("user_login_wallet_status", 0) == 1) {
            walletLayout.setVisibility(View.VISIBLE);
            line_member.setVisibility(View.VISIBLE);
            memberCenterLayout.setVisibility(View.VISIBLE);
            changeBGLayout.setVisibility(View.VISIBLE);
            clickActivate.setVisibility(View.GONE);
        } else {
            walletLayout.setVisibility(View.GONE);
            line_member.setVisibility(View.GONE);
            memberCenterLayout.setVisibility(View.GONE);
            changeBGLayout.setVisibility(View.GONE);
        }

        // With no cached avatar URL, the view keeps whatever image it already shows.
        if (avatarUrl != null) {
            ImageLoader2.loadAvatar(context, userAvatar, avatarUrl);
        }

        if (vipLevel > 0 && System.currentTimeMillis() < vipExpireTime && !TextUtils.isEmpty(headerBgUrl)) {
            ImageLoader2.loadImage(context, userHeaderBg, headerBgUrl);
        } else {
            userHeaderBg.setImageResource(R.mipmap.user_header_bg_icon);
        }


        if (nickName != null) {
            userNickName.setText(nickName);
        }
        if (accountName != null) {
            userAccountName.setText("US号：" + accountName);
        }
        if (sex != null) {
            // Sex "0" selects the male icon, any other non-null string selects the female icon,
            // and a null value hides the icon.
            if (sex.equals("0")) {
                genderIcon.setImageResource(R.mipmap.male_icon);
            } else {
                genderIcon.setImageResource(R.mipmap.famale_icon);
            }
        } else {
            genderIcon.setVisibility(View.INVISIBLE);
        }
        // The badge uses the same rules as in vipStatusReceiver, so a change here should be made
        // in both places.
        if (CommonUtils2.isVipActive(context)) {
            userLevelIcon.setVisibility(View.VISIBLE);
            switch (vipLevel) {
                case 1:
                    userLevelIcon.setImageResource(R.mipmap.vip_gold_info_icon);
                    break;
                case 2:
                    userLevelIcon.setImageResource(R.mipmap.vip_platinum_info_icon);
                    break;
                case 3:
                    userLevelIcon.setImageResource(R.mipmap.vip_masonry_info_icon);
                    break;
            }
        } else {
            userLevelIcon.setVisibility(View.INVISIBLE);
        }
    }




    /*
     *  联网开始下载新安装包
     */
    public void downloadApk(final String url) {
        File tempFile = new File(CACHE_DIR);
        // Creates the cache directory when it is missing or when the path is not a directory,
        // before the file is opened for writing.
        if (!tempFile.exists() || !tempFile.isDirectory()) {
            tempFile.mkdirs();
        }
        // Uses a fixed file name, so each download overwrites the previous APK.
        apkFile = new File(CACHE_DIR + "/us.apk");
        apkPath = apkFile.getAbsolutePath();
        Logger.info("talk", "开始下载文件 url:" + url);
        Logger.info("talk", "开始下载文件 apkUrl:" + apkPath);

        // The dialog's button installs from apkPath, which was set just above, so it points at the
        // file this download writes.
        final DownloadProgressDialog progressDialog = new DownloadProgressDialog(context, new ConfirmVersionDialog.ConfirmVersionListener() {
            @Override
            public void onButtonClick(View v) {
                installApk(apkPath);
            }
        });
        progressDialog.show();
        // Builds a new client with 30-second connect and read timeouts for each download. Because
        // the call is enqueued, its callbacks run on OkHttp's threads, so view updates inside them
        // are posted with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Request request = new Request.Builder().url(url).build();
                final Call call = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS).build()//设置超时时间
                        .newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure logs the exception and shows a failure toast.
                        Logger.info("talk", "开始下载文件 onFailure:" + e.toString());
                        ToastUtils.show(context, "版本更新失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        long total;
                        // The body is copied in chunks of 2048 bytes, and the progress is
                        // recomputed after each chunk.
                        byte[] buf = new byte[2048];
                        int len ;
                        long current = 0;
                        FileOutputStream fos = null;
                        Logger.info("talk", "开始下载文件 进度 :" + response.body().toString());
                        try {
                            is = response.body().byteStream();
                            total = response.body().contentLength();
                            Logger.info("talk", "开始下载文件 total :" + total);
                            fos = new FileOutputStream(apkFile);
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                current += len;
                                // Progress is a float share of contentLength scaled to a percent
                                // and truncated; for example, 1,048,576 bytes of 4,194,304 gives
                                // 0.25 × 100 = 25.
                                final int progress = (int)(current * 1.0f / total * 100);
                                Logger.info("talk", "开始下载文件 进度 :" + progress);
                                // Each chunk posts one update to the main thread, because the
                                // dialog is a view and this code runs on an OkHttp thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.updateProgress(progress);
                                    }
                                });

                            }
                            fos.flush();
                        } catch (Exception e) {
                            Logger.info("talk", "开始下载文件 Exception :" + e.toString());
                            // A failed copy deletes the partial APK so that a broken file is not
                            // installed. The dialog is dismissed and a toast shown only while the
                            // fragment is still attached to an activity.
                            apkFile.delete();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        ToastUtils.show(context, "版本更新失败");
                                    }
                                });
                            }
                        } finally {
                            // Each stream is closed on its own, and close errors are ignored, so a
                            // failing input close still lets the output stream be closed.
                            try {
                                if (is != null)
                                    is.close();
                            } catch (IOException e) {
                            }
                            try {
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that initData registered, so broadcasts stop reaching this
        // fragment's views.
        LocalBroadcastUtils.unregisterReceiver(context,vipStatusReceiver);
    }

    /**
     * The share picture failed to download; the presenter tries again at once, so the loading
     * stays up and only the failure is logged.
     */
    public void onDownloadImgError() {
        Logger.info("talk", "分享的US链接下载失败，重新下载");
    }

    /**
     * The bitmap is saved through FileUtils, the path of the returned Uri is stored under
     * "Share_download_url_img", and the Uri is handed to the system share flow. Hiding the loading
     * first ends the indicator shown in requestShareImageDownload.
     */
    public void onImgDownloaded(Bitmap bitmap) {
        hideLoading();
        Uri uri= FileUtils.saveBitmapToUri(context,bitmap);
        Logger.info("talk","分享的US链接下载成功 ："+uri);
        PreferenceHelper.getInstance(getActivity()).putString("Share_download_url_img",uri.getPath());
        ShareUtils.shareImage(context,uri,"US分享");
    }

    /**
     * Opens the package installer for the file at the given path.
     */
    public void installApk(String url) {
        Logger.info("talk", "安装路径==" + url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        File file = new File(url);
        Logger.info("talk", "安装路径==" + file.getAbsolutePath());
        if (Build.VERSION.SDK_INT >= 24) { //版本在7.0以上是不能直接通过uri访问的
            // FileProvider needs a provider declared with exactly this authority, the package name
            // plus ".fileProvider"; with a different authority getUriForFile throws instead of
            // returning a content Uri.
            String authority = context.getPackageName() + ".fileProvider";
            Logger.info("talk", "安装路径==authority :" + authority);
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            uri = Uri.fromFile(file); //获取文件file的Uri
            // On older systems the plain file Uri is used, and the intent is started as a new
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Logger.info("talk", "安装路径==Uri :" + uri.getPath());
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        getActivity().startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean fragment) {
        // Show and hide transactions do not call onResume, so the release red dot is refreshed
        // here as well.
        super.onHiddenChanged(fragment);
        updateReleaseRedDot();
    }

    @Override
    public HomeUserPresent createPresenter() {
        return new HomeUserPresent();
    }

    /**
     * Tells the user that a permission is off. The positive button only closes the dialog; the
     * negative button opens this app's details page in system settings, where the user can grant
     * the permission.
     */
    public void showPermissionDialog(String title,String content){
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        builder.setTitleAndContent(title,content);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 11004 is the request code used in requestShareImageDownload; other codes are left to the
        // superclass.
        if (11004 == requestCode) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int i=0; i<grantResults.length; i++) {
                // A single denied entry marks the request as failed. An empty result array leaves
                // the flag true, and the retried request then checks permissions again on its own.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                }
            }

            if (isAllGranted) {
                // Repeats the channel-based image choice from the share click, so the download
                // restarts with the same image after the grant.
                if (CommonUtils2.getChannelName(context).equals("us")){
                    requestShareImageDownload("https://files.example/im/lpdown/share1.jpg");
                }else {
                    requestShareImageDownload("https://files.example/im/lpdown/share2.jpg");
                }
            } else {
                showPermissionDialog("已禁用权限，请手动授予", "请前往 “应用信息” - “权限管理” 选项中，允许US访问您的文件存储权限");
            }
        }
    }

    /**
     * The dot stays visible until the release entry stores "openSubscribe" as true.
     */
    public void updateReleaseRedDot() {
        if (!PreferenceHelper.getInstance(context).getBoolean("openSubscribe",false)){
            showReleaseUpdata.setVisibility(View.VISIBLE);
        }else {
            showReleaseUpdata.setVisibility(View.GONE);
        }

    }

    /**
     * The update is posted to the main thread because it changes views. A null bean or an empty
     * photoUrl changes nothing. The new URL is saved for the next onResume and loaded only when
     * the VIP test passes. That test checks the headerBgUrl field from the last resume, so with no
     * earlier background URL the default image is set.
     */
    public void showUserBackground(final UserBackGroundBean.UserBean userBean) {
        if (userBean!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(userBean.photoUrl)) {
                        PreferenceHelper.getInstance(context).putString("user_backgroud_avatar", userBean.photoUrl);
                        vipLevel = PreferenceHelper.getInstance(context).getInt("open_user_vip_level", 0);
                        vipExpireTime = Long.parseLong(PreferenceHelper.getInstance(BassApp.getAppContext()).getString("open_user_vip_expireTime","0"));
                        if (vipLevel > 0&&System.currentTimeMillis()<vipExpireTime && !TextUtils.isEmpty(headerBgUrl)) {
                            ImageLoader2.loadImage(context, userHeaderBg, userBean.photoUrl);
                        } else {
                            userHeaderBg.setImageResource(R.mipmap.user_header_bg_icon);
                        }
                    }
                }
            });
        }

    }

    /**
     * Any non-null bean counts as having a subscription. The stored flag decides which screen the
     * release entry opens.
     */
    @SuppressLint("StringFormatMatches")
    public void showSubscribeInfo(FindSubscribeInfoBean.SubscribeInfoBean subscribeInfoBean) {
        if (subscribeInfoBean!=null){
            PreferenceHelper.getInstance(context).putBoolean(CacheKeys.openSubscribeStatus,true);
        }else {
            PreferenceHelper.getInstance(context).putBoolean(CacheKeys.openSubscribeStatus,false);
        }
    }
}
