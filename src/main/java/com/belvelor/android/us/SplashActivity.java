/*
 * Runs the launch screen that decides where the app goes next. initView calls checkFirstOpen. On a
 * first launch the user sees an agreement dialog, and accepting it clears stored login data and
 * heads to login. Otherwise checkAppVersion asks the server for version info, and
 * handleVersionInfo either routes through a storage-permission check to an update dialog (which
 * can download and install an APK) or calls checkLoginState. checkLoginState refreshes the token
 * on a background thread, sets nextPage and calls showAdOrNavigate, which shows a once-a-day
 * countdown or goes straight to gotoMain/gotoLogin. Both of those wait in checkRoomUpgrade for a
 * database row before launching the target and finishing.
 */
package com.belvelor.android.us;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.google.gson.Gson;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.ActivityStack;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.baselibs.widget.ConfirmDialog;
import com.belvelor.android.us.im.mgr.YIMClientManager;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.room.bean.IndexTransIdBean;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.user.LoginActiivty;
import com.belvelor.android.us.utils.BaseRefreshTokenModel;
import com.belvelor.android.us.utils.CheckVersionModel;
import com.belvelor.android.us.utils.ConfirmVersionDialog;
import com.belvelor.android.us.utils.DownloadProgressDialog;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.android.ui.widget.UserAgreementDialog;
import com.belvelor.net.http.HttpClient;
import com.belvelor.net.http.HttpRequestImpl;
import com.belvelor.net.http.HttpResult;
import com.belvelor.core.LogUtils;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 闪屏页
 */
public class SplashActivity extends XActivity {

    /**
     * Resolved once, when the class loads, from the application context. It prefers the external
     * cache directory and falls back to the internal one when external storage returns null.
     * downloadApk writes us.apk here.
     */
    private static final String cacheDir = BassApp.getAppContext().getExternalCacheDir() != null
            ? BassApp.getAppContext().getExternalCacheDir().toString()
            : BassApp.getAppContext().getCacheDir().toString();
    /**
     * Holds the agreement dialog from checkFirstOpen. gotoLogin and gotoMain dismiss it when set;
     * it stays null for returning users.
     */
    private UserAgreementDialog dialog = null;
    //1 main 2 login
    private int nextPage = 1;

    /**
     * Shows the remaining countdown seconds and is also a click target in OnClick that skips the
     * wait.
     */
    @BindView(R.id.mTime)
    TextView mTime;
    /**
     * Created while the activity is constructed, so its runnables run on the main thread. It is
     * shared by the countdown ticks and the database loading post, and OnClick clears all of them
     * at once.
     */
    private Handler handler = new Handler();
    /**
     * Starts at 5 and is never reset. The ticks show 4, 3, 2 and 1, then the next tick navigates,
     * so the wait is about five seconds.
     */
    private int countdown = 5;

    /**
     * Made visible only while the daily countdown is shown, and hidden before direct navigation.
     */
    @BindView(R.id.actionLayout)
    RelativeLayout actionLayout;

    /**
     * Filled by handleIntent from the launch intent, then forwarded to the main screen as the
     * JMessageExtra extra. It is null when the intent carried neither a URI nor that extra.
     */
    private String notifyData;
    /**
     * Counts database retries for the life of the activity. The loading dialog is posted only when
     * it first reaches 1.
     */
    private int retryCount = 0;


    /**
     * Reads back the version model that handleVersionInfo cached. If none is stored, nothing is
     * shown and startup does not continue from here. Cancel resumes the normal login path, while
     * confirm downloads from urlChannel.
     */
    private void showVersionDialog() {
        CheckVersionModel.AppVersionModel data = (CheckVersionModel.AppVersionModel) PreferenceHelper.getInstance(activity).getSerializable("app_version_updata");
        if (data != null) {
            ConfirmVersionDialog dialog = new ConfirmVersionDialog(activity, new ConfirmVersionDialog.ConfirmVersionListener() {
                @Override
                public void onButtonClick(View v) {
                    int id = v.getId();
                    // Cancel continues exactly as if no update were available.
                    if (id == R.id.cancelView) {
                        checkLoginState();
                        return;
                    }
                    if (id == R.id.sureView) {
                        downloadApk(data.urlChannel);
                        return;
                    }
                }
            });
            // With forceUpdate equal to 1 the cancel button is hidden, so the only way forward is
            // the download.
            if (data.forceUpdate == 1) {
                dialog.hideCancelAndDivider();
            }
            String describe = data.describe;
            if (describe != null) {
                dialog.setDesc(describe);
            }
            dialog.show();
            // Recorded only after the dialog is actually shown, so this flag stays unset when no
            // cached version model exists.
            PreferenceHelper.getInstance(activity).putBoolean("show_version_dialog", true);
        }
    }

    /**
     * Initializes third-party SDKs before leaving the splash. The actual screen switch happens
     * later, in the checkRoomUpgrade success callback.
     */
    private void gotoLogin() {
        BassApp.initThirdPartySdks();
        if (dialog != null) {
            dialog.dismiss();
        }
        checkRoomUpgrade("login");
    }

    /**
     * Mirrors gotoLogin, but passes "main", so checkRoomUpgrade launches the main screen carrying
     * notifyData.
     */
    private void gotoMain() {
        BassApp.initThirdPartySdks();
        if (dialog != null) {
            dialog.dismiss();
        }
        checkRoomUpgrade("main");
    }

    /**
     * Each tick reposts the same runnable one second later until countdown reaches 1. For example,
     * 5 becomes 4, 3, 2 and 1 over four ticks, and the fifth tick calls showAdOrNavigate.
     */
    private void startCountdown() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdown == 1) {
                    showAdOrNavigate();
                } else {
                    countdown--;
                    mTime.setText(countdown + "S" + " 跳过");
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    //检测是否第一次打开app
    private void checkFirstOpen() {
        // The selected index is reset on every launch, before any branch can return.
        BassApp.setSelectedIndex(0);
        // If this activity is not the task root but was started by the launcher MAIN/LAUNCHER
        // intent, a task already exists, so the splash just finishes and brings that task forward
        // instead of running startup twice.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // The call channel status is reset to 0 on every normal launch.
        PreferenceHelper.getInstance(activity).putInt("callChannelStatus", 0);
        // Captures the notification payload before branching, so both the first-open path and the
        // returning path see notifyData.
        handleIntent(getIntent());
        // Defaults to false, so a fresh install or cleared preferences always shows the agreement.
        // The flag is set true only in onAgreeClick.
        boolean isFirstOpen = PreferenceHelper.getInstance(activity).getBoolean("is_first_open_app", false);
        if (!isFirstOpen) {
            dialog = new UserAgreementDialog(this, new UserAgreementDialog.AgreementListener() {
                @Override
                public void onAgreeClick(View view) {
                    PreferenceHelper.getInstance(activity).putBoolean("is_first_open_app", true);
                    // First acceptance wipes any stored credentials and goes to login directly,
                    // skipping the version check and the token refresh.
                    clearUserData();
                    gotoLogin();
                }
            });
            dialog.show();
        } else {
            // Returning users reach checkLoginState only through the version check callbacks.
            checkAppVersion(); // 检测版本更新
        }
    }

    /**
     * URI data wins. The JMessageExtra extra is read only when the URI is absent or empty, and a
     * null intent leaves notifyData unchanged.
     */
    private void handleIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        if (intent.getData() != null) {
            notifyData = intent.getData().toString();
        }

        if (TextUtils.isEmpty(notifyData) && intent.getExtras() != null) {
            notifyData = intent.getExtras().getString("JMessageExtra");
        }
        Log.e("SplashActivity", "notifyData = " + notifyData);
    }


    /**
     * Logs the IM client out, marks the user as logged out so checkLoginState routes to login, and
     * overwrites each profile key with an empty string rather than removing it.
     */
    private void clearUserData() { //清理登录数据
        YIMClientManager.rcIMLogout();
        PreferenceHelper.getInstance(activity).putBoolean("is_login_app", false);
        PreferenceHelper.getInstance(activity).putString("user_login_token", "");
        PreferenceHelper.getInstance(activity).putString("im_login_token", "");
        PreferenceHelper.getInstance(activity).putString("user_login_account", "");
        PreferenceHelper.getInstance(activity).putString("user_login_nickname", "");
        PreferenceHelper.getInstance(activity).putString("user_login_avatar", "");
        PreferenceHelper.getInstance(activity).putString("user_login_phone", "");
        PreferenceHelper.getInstance(activity).putString("user_login_sex", "");
        PreferenceHelper.getInstance(activity).putString("user_login_qrcode", "");
        PreferenceHelper.getInstance(activity).putString("user_login_uid", "");
        PreferenceHelper.getInstance(activity).putString("user_login_region", "");
        PreferenceHelper.getInstance(activity).putString("user_backgroud_avatar", "");
        PreferenceHelper.getInstance(activity).putString("user_login_validate", "");
    }

    /**
     * Resets the banned-dialog flag. A logged-in user gets a token refresh, which may pass an
     * empty uid if none was stored; anyone else goes to login immediately, with no countdown.
     */
    private void checkLoginState() {
        PreferenceHelper.getInstance(activity).putBoolean("is_show_Banned_dialog", false);
        boolean isLogin = PreferenceHelper.getInstance(activity).getBoolean("is_login_app", false);
        if (isLogin) {
            String uid = PreferenceHelper.getInstance(activity).getString("user_login_uid", "");
            refreshToken(uid);
        } else {
            gotoLogin();
        }
    }

    /**
     * A null object does nothing, so startup stops here. switchModels and version must be non-null
     * because isEmpty is called on them directly. An installed version below the server version
     * leads to checkPermissions; an equal or newer version, or an empty one, continues to login.
     */
    public void handleVersionInfo(CheckVersionModel.AppVersionModel object) {
        if (object != null) {
            if (!object.switchModels.isEmpty()) {
                PreferenceHelper.getInstance(activity).putSerializable("show_hide_explore", (Serializable) object.switchModels);
            } else {
                PreferenceHelper.getInstance(activity).putSerializable("show_hide_explore", null);
            }
            // Cached so showVersionDialog can reload it after the asynchronous permission request
            // returns.
            PreferenceHelper.getInstance(activity).putSerializable("app_version_updata", object);
            if (!object.version.isEmpty()) {
                if (CommonUtils2.isAppVersionBelow(object.version)) {
                    checkPermissions();
                } else {
                    checkLoginState();
                }
            } else {
                checkLoginState();
            }
        }
    }

    /**
     * Written by downloadApk and read by the progress dialog's install button and by the failure
     * path, which deletes the partial file.
     */
    private File apkFile;
    private String apkPath;

    /**
     * Always writes to the fixed name us.apk in cacheDir, overwriting any earlier download. A new
     * thread only builds and enqueues the request; OkHttp then runs the callbacks on its own
     * threads.
     */
    public void downloadApk(String url) {
        apkFile = new File(cacheDir);
        if (!apkFile.exists() || !apkFile.isDirectory()) {
            apkFile.mkdirs();

        }
        apkFile = new File(cacheDir + "/us.apk");
        apkPath = apkFile.getAbsolutePath();

        LogUtils.debug("talk", "开始下载文件 url:" + url);
        LogUtils.debug("talk", "开始下载文件 apkUrl:" + apkPath);

        DownloadProgressDialog progressDialog = new DownloadProgressDialog(activity, new ConfirmVersionDialog.ConfirmVersionListener() {
            @Override
            public void onButtonClick(View v) {
                installApk(apkPath);
            }
        });
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url).build();
                // A new client is built for each download, with 30-second connect and read
                // timeouts. The read timeout applies to each read, not to the whole transfer.
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A connection-level failure. No file was opened on this path, so there is
                        // nothing to delete.
                        LogUtils.debug("talk", "开始下载文件 onFailure:" + e.toString());
                        ToastUtils.show(activity, "版本更新失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        int len = 0;
                        byte[] buf = new byte[2048];
                        FileOutputStream fos = null;
                        InputStream is = null;
                        try {
                            // A non-2xx status is turned into an IOException so the same catch
                            // deletes the file and shows the failure toast.
                            if (!response.isSuccessful()) {
                                throw new IOException("http " + response.code());
                            }
                            is = response.body().byteStream();
                            // This is -1 when the server sends no length. With a known length,
                            // progress is before/total*100 truncated: 1,048,576 of 4,194,304 bytes
                            // gives 25.
                            long total = response.body().contentLength();
                            LogUtils.debug("talk", "开始下载文件 total :" + total);
                            long before = 0;
                            fos = new FileOutputStream(apkFile);
                            // Reads up to 2048 bytes per pass. Each chunk posts its own progress
                            // value to the UI thread, because the dialog must be updated there.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                before += len;
                                float tempProgress = 1f * before / total;
                                int progress = (int) (tempProgress * 100);
                                LogUtils.debug("talk", "开始下载文件 进度 :" + progress);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.updateProgress(progress);
                                    }
                                });
                            }
                            // Flushes before the finally block closes the stream.
                            fos.flush();
                        } catch (Exception e) {
                            LogUtils.debug("talk", "开始下载文件 Exception :" + e.toString());
                            // Removes the partially written file. The UI toast is posted because
                            // this runs on an OkHttp thread.
                            apkFile.delete();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(activity, "版本更新失败");
                                }
                            });
                        } finally {
                            // Both streams are closed on every path, and errors from close are
                            // ignored.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    @OnClick
    public void OnClick(View view) {
        // The details button opens an in-app browser page. Tapping the countdown label skips the
        // remaining wait.
        int id = view.getId();
        if (id == R.id.actionDetails) {
            ActivityRouter.newIntent(activity).to(PublicBrowserActivity.class).putString("title", "建新群，得现金").putString("url", "https://prod.h5.chat.example/describe").launch();
            return;
        }
        if (id == R.id.mTime) {
            // Drops every pending handler message, including a not-yet-run countdown tick, so
            // navigation cannot fire twice.
            handler.removeCallbacksAndMessages(null);
            showAdOrNavigate();
            return;
        }
    }

    @Override
    public int getLayoutId() {
        // Layout that contains mTime, actionLayout and the details button.
        return R.layout.splash_activity_layout;
    }

    @Override
    public Object createPresenter() {
        // No presenter is used; all logic lives in this activity.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The whole startup chain begins here.
        checkFirstOpen();
    }

    /**
     * 升级模块的数据库
     *
     * @param target
     */
    public void checkRoomUpgrade(String target) {

        // Looks up the index_trans_id row. Each attempt must emit within 1000 ms or it fails with
        // a timeout. retryWhen turns every error into a one-second timer and resubscribes, with no
        // limit, so an unavailable database costs about two seconds per cycle until a row arrives.
        // The query runs on the io scheduler and the result is delivered on the main thread.
        DatabaseManager.getInstance().getGroupChatInfoDao()
                .findDetail("index_trans_id")
                .timeout(1000, TimeUnit.MILLISECONDS)
                .retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Flowable<Throwable> throwableFlowable) throws Exception {
                        return throwableFlowable.flatMap(new Function<Throwable, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(Throwable throwable) throws Exception {
                                // The retry function runs off the main thread, so the loading
                                // dialog is posted through handler, and only on the first failure.
                                retryCount++;
                                if (retryCount == 1) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoadingCancelable(1, "数据库升级中...", true);
                                        }
                                    });
                                }
                                LogUtils.info("SplashActivity", "retryWhen error class = " + throwable.getClass() + ", message = " + throwable.getMessage());
                                // The timer's single emission triggers the resubscription one
                                // second later.
                                return Flowable.timer(1000, TimeUnit.MILLISECONDS);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<IndexTransIdBean>() {

                    @Override
                    public void onSuccess(IndexTransIdBean indexTransIdBean) {
                        // A null bean leaves the loading dialog up and does not navigate.
                        if (null != indexTransIdBean) {
                            hideLoading();
                            LogUtils.info("SplashActivity", "checkRoomUpgrading indexTransIdBean = " + indexTransIdBean.toString());
                            // "main" opens the main screen with mode=start and the notification
                            // payload; any other target opens the login screen.
                            if ("main".equals(target)) {
                                ActivityRouter.newIntent(SplashActivity.this).putString("mode", "start")
                                        .putString("JMessageExtra", notifyData)
                                        .to(MainActiivty.class)
                                        .launch();
                            } else {
                                openActivity(LoginActiivty.class, null);
                            }
                            // Finishes so Back does not return to the splash.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs; no navigation happens from this callback.
                        LogUtils.info("SplashActivity", "checkRoomUpgrading error class = " + e.getClass() + ", message = " + e.getMessage());
                    }
                });

    }


    /**
     * 检测应用版本是否最新版本
     */
    public void checkAppVersion() {
        // Posts the channel and version name as ordered JSON. If building the request throws, the
        // exception is only printed and startup does not continue.
        try {
            OrderedJsonObject param = new OrderedJsonObject();
            param.put("channel", CommonUtils2.getChannelName(BassApp.getAppContext()));
            param.put("version", CommonUtils2.getAppVersionName(BassApp.getAppContext()));

            LogUtils.debug("talk", "版本更新 json ：" + param.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
            // bindLifecycle ties the call to this activity's lifecycle; the other transformers set
            // up response handling and threading.
            XApiManagers.getxApiServices().checkAppVersion(body)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(bindLifecycle())
                    .subscribe(new ApiSubscriber<CheckVersionModel>() {

                        @Override
                        protected void onFail(NetError error) {
                            LogUtils.debug("talk", "版本更新 失败 ：" + error.getMessage());
                            PreferenceHelper.getInstance(activity).putSerializable("show_hide_explore", null);
                            checkLoginState();
                        }

                        @Override
                        public void onNext(CheckVersionModel object) {
                            // A null response does nothing. A response without a version model
                            // clears the switches and continues to login.
                            if (object != null) {
                                if (object.versionModel != null) {
                                    CheckVersionModel.AppVersionModel versionModel = object.versionModel;
                                    handleVersionInfo(versionModel);
                                } else {
                                    PreferenceHelper.getInstance(activity).putSerializable("show_hide_explore", null);
                                    checkLoginState();
                                }
                                LogUtils.debug("talk", "版本更新 成功 ：" + object.toString());
                            }
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the permissions still missing; only its size is used to decide whether to ask.
     */
    List<String> needPermissions = new ArrayList<>();
    /**
     * The storage permissions checked before the update dialog.
     */
    String[] requiredPermissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
    };

    /**
     * If any permission is missing, requests the full array under request code 11004. If all are
     * already granted, shows the update dialog directly.
     */
    public void checkPermissions() {
        needPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(requiredPermissions[i]);
            }
        }
        if (needPermissions.size() > 0) {
            //开始提交请求权限
            ActivityCompat.requestPermissions(this, requiredPermissions, 11004);
        } else {
            showVersionDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (11004 == requestCode) {
            boolean deniedPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermission = true;
                }
            }
            //拒绝后提示用户手动授予权限
            if (deniedPermission) {
                showPermissionDialog("已禁用权限，请手动授予", "请前往 “应用管理” - “权限管理” 选项中，允许US访问您的相机、存储权限");
            } else if (grantResults.length > 0) {
                showVersionDialog();
            }
        }
    }

    @Override
    protected void onRestart() {
        // Only delegates to super.
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Only delegates to super; no startup step is re-run on resume.
        super.onResume();
    }


    /**
     * On API 24 and above the file is shared through a FileProvider whose authority is the package
     * name plus ".fileProvider", which must match the manifest provider, and read access is
     * granted to the installer. Below that a file URI is used with FLAG_ACTIVITY_NEW_TASK. Both
     * branches set apkUri.
     */
    public void installApk(String FilePath) {
        LogUtils.debug("talk", "安装路径==" + FilePath);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        File file = new File(FilePath);
        Uri apkUri = null;
        LogUtils.debug("talk", "安装路径==" + file.getAbsolutePath());
        if (Build.VERSION.SDK_INT >= 24) {
            String mFileProviderName = activity.getPackageName() + ".fileProvider";
            LogUtils.debug("talk", "安装路径==authority :" + mFileProviderName);
            apkUri = FileProvider.getUriForFile(activity, mFileProviderName, file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LogUtils.debug("talk", "安装路径==Uri :" + apkUri.getPath());
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(installIntent);
    }


    /**
     * Always runs on the UI thread, because refreshToken calls it from a background thread. On the
     * first start of the day it shows the ad layout and the countdown, which calls back here when
     * done. Otherwise it navigates by nextPage, where values other than 1 or 2 do nothing.
     */
    public void showAdOrNavigate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isFirstStart = CommonUtils2.isFirstStartToday(activity);
                if (isFirstStart) {
                    actionLayout.setVisibility(View.VISIBLE);
                    startCountdown();
                } else {
                    actionLayout.setVisibility(View.GONE);
                    if (nextPage == 1) {
                        gotoMain();
                    } else if (nextPage == 2) {
                        gotoLogin();
                    }
                }
            }
        });

    }


    /**
     * 刷新token
     *
     * @param uid
     */
    public void refreshToken(String uid) {
        // Sends a blocking HTTP post on a new thread, carrying the app version, stored token,
        // channel and device headers plus the uid. Any exception leaves the model null, which
        // routes to the main screen.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpRequestImpl request = new HttpRequestImpl("https://pre.gateway.chat.example/v1/users/manager/personal/token/refresh");
                    request.addHeader("appVer", CommonUtils2.getAppVersionName(BassApp.getAppContext()));
                    request.addHeader("token", PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_token", ""));
                    request.addHeader("channel", CommonUtils2.getChannelName(BassApp.getAppContext()));
                    request.addHeader("device", CommonUtils2.getDeviceBrand() + "," + CommonUtils2.getDeviceModel());
                    request.addBody("uid", uid);
                    BaseRefreshTokenModel refreshTokenModel = null;
                    try {
                        HttpResult httpResult = (HttpResult) new HttpClient().post(request);
                        refreshTokenModel = new Gson().fromJson(httpResult.getBody(), BaseRefreshTokenModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (refreshTokenModel != null) {
                        LogUtils.debug("talk", "刷新 token成功：" + refreshTokenModel.toString());
                        int statusCode = refreshTokenModel.statusCode;
                        // Status 10403 shows the re-login dialog and skips showAdOrNavigate
                        // entirely.
                        if (statusCode == 10403) {
                            showReloginDialog(refreshTokenModel.statusMsg);
                        } else {
                            if (statusCode == 0) {
                                // New tokens are stored only when the response has a non-empty
                                // mToken. The route is main either way.
                                if (refreshTokenModel.refreshTokenModel != null && !TextUtils.isEmpty(refreshTokenModel.refreshTokenModel.mToken)) {
                                    PreferenceHelper.getInstance(activity).putString("user_login_token", refreshTokenModel.refreshTokenModel.mToken);
                                    PreferenceHelper.getInstance(activity).putString(CacheKeys.rcImToken, refreshTokenModel.refreshTokenModel.rcloudToken);
                                }
                                nextPage = 1;
                            } else if (statusCode == 10401 || statusCode == 10402 || statusCode == 10404) {
                                nextPage = 2;
                            } else {
                                nextPage = 1;
                            }
                            showAdOrNavigate();
                        }
                    } else {
                        nextPage = 1;
                        showAdOrNavigate();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog must be built on the UI thread because callers run on the refresh thread. Confirm
     * clears login data, finishes every activity in the stack and opens login. Cancel exits the
     * app.
     */
    public void showReloginDialog(String message) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConfirmDialog dialog = new ConfirmDialog(SplashActivity.this, new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onSureClick(View v) {
                            clearUserData();
                            ActivityStack.getInstance().finishAll();
                            // The click already runs on the UI thread, so runOnUiThread executes
                            // immediately and the SDKs initialize before login launches.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BassApp.initThirdPartySdks();
                                }
                            });
                            ActivityRouter.newIntent(activity).to(LoginActiivty.class).launch();
                        }

                        @Override
                        public void onCancelClick(View v) {
                            ActivityStack.getInstance().exitApp();
                        }
                    });
                    dialog.setContent(message, getResources().getColor(R.color.black));
                    dialog.setCancelButton("取消", getResources().getColor(R.color.black));
                    dialog.setSureButton("重新登录", getResources().getColor(R.color.theme_commit));
                    dialog.show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Exit finishes only this activity. Settings opens this package's app-details screen and
     * leaves the splash in place behind it.
     */
    protected void showPermissionDialog(String title, String content) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitleAndContent(title, content);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //查看权限
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                startActivity(localIntent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
