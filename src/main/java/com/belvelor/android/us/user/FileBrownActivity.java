/*
 * Shows one file attachment from a message, downloads it through the presenter, and then opens or
 * shares the saved copy. initData reads the message id, file name, remote path, size and message
 * JSON body from the intent, and picks the icon from the file type. The download button's text
 * holds the state: while it reads "下载", a tap checks the storage permissions and then downloads.
 * Once onEnd sets the text to "打开", the same tap opens localFilePath through a chooser. Every
 * presenter callback is posted to the main-thread handler before it touches views. If the saved
 * file has disappeared, opening or sharing resets the screen to the download state.
 */
package com.belvelor.android.us.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.message.config.filetype.FileTypeHandler;
import com.belvelor.android.us.message.send.MessageSender;
import com.belvelor.android.us.user.present.FileBrownPresent;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.utils.MessageDialog;
import com.belvelor.android.us.utils.ShareUtils;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;
import com.belvelor.common.utils.cache.Obtain;
import com.belvelor.core.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载和打开的Activity
 */
public class FileBrownActivity extends XActivity<FileBrownPresent> implements View.OnTouchListener{

    @BindView(R.id.tv_file_name)
    TextView tvfileName;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_file_icon)
    ImageView ivFileIcon;
    @BindView(R.id.tv_progress)
    TextView tvProgress;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.download)
    Button download;

    @BindView(R.id.cl_progress)
    ConstraintLayout clProgress;

    /**
     * 布局总的容器
     */
    @BindView(R.id.cl_content_layout)
    ConstraintLayout clContentLayout;

    /**
     * These are filled from the intent in initData; localFilePath stays null until a download
     * ends, so open and share have nothing to act on before then.
     */
    private String fileName;
    private String fileNetPath;
    private long fileSize;
    private String localFilePath;

    private ScrollTouchListener touchHelper;

    // 获取一个Handler对象
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private FileTypeHandler fileType;

    private String msgId;//当前消息的id号
    /**
     * When this is non-empty, it is passed with the local path to MessageSender after the download
     * ends.
     */
    private String msgJsonBody;//标记源文件
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData( Bundle savedInstanceState) {
        Intent intent = getIntent();
        msgId = intent.getStringExtra("msg_id");
        fileName = intent.getStringExtra("file_name");
        fileNetPath = intent.getStringExtra("file_net_path");
        // Defaults to 0 when the extra is absent.
        fileSize = intent.getLongExtra("file_size", 0);
        msgJsonBody = intent.getStringExtra("msg_json_body");
        Logger.log("talk","获取当前传递的数据 msgJsonBody ："+msgJsonBody);
        Logger.log("talk","获取当前传递的数据 fileNetPath ："+fileNetPath);
        // The screen starts in the download state; this exact text is what
        // checkPermissionAndDownload and onRequestPermissionsResult compare against.
        download.setText("下载");

        if (!TextUtils.isEmpty(fileName)) {
            tvfileName.setText(fileName);
        }
        // The file type supplies both the icon shown here and the intent type that openFile uses
        // later.
        fileType = FileUtils.getFileType(fileName);
        ivFileIcon.setImageResource(fileType.getFileIcon());
        // The cast assumes setUpOverScroll returns a ScrollTouchListener; it is kept so onTouch
        // can feed the button's touches to it.
        touchHelper = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(clContentLayout, 0);
        // Touches that start on the button are also forwarded, so the over-scroll drag keeps
        // working there.
        download.setOnTouchListener(this);

    }
    String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * This list is rebuilt on every check, and only its size is used to decide whether to ask.
     */
    List<String> missingPermissions = new ArrayList<>();
    /**
     * The button text doubles as the state: "下载" means download, anything else means open the file
     * already saved. The whole of requiredPermissions is requested again even if only one permission is
     * missing.
     */
    protected void checkPermissionAndDownload(){
        missingPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if(ContextCompat.checkSelfPermission(this,requiredPermissions[i])!= PackageManager.PERMISSION_GRANTED){
                missingPermissions.add(requiredPermissions[i]);
            }
        }
        // Code 10011 must match the case in onRequestPermissionsResult, or the grant result would
        // not continue the download.
        if(missingPermissions.size()>0){
            int code = 10011;
            ActivityCompat.requestPermissions(this,requiredPermissions,code);
        }else{
            //下载逻辑
            if ("下载".equals(download.getText().toString().trim())) {
                //  下载逻辑
                if (!TextUtils.isEmpty(fileNetPath)) {
                    startDownload();
                } else {
                    showToast(this,"文件地址错误");
                }
            } else {
                // 打开逻辑
                // 有下载好的文件，判断是否存在
                openFile();
            }
        }
    }

    /**
     * 下载文件
     */
    public void startDownload() {
        // 下载并保存到本地
        getPresenter().download(fileNetPath, fileName, new FileBrownPresent.OnDownloadListener() {
            @Override
            public void onStart() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress area appears with zero of zero until the first onProgress
                        // call supplies real text.
                        clProgress.setVisibility(View.VISIBLE);
                        tvProgress.setText(String.format("正在下载...(%s/%s)",
                                FileUtils.formatFileSize(0), FileUtils.formatFileSize(0)));
                        progressBar.setProgress(0);
                    }
                });
            }

            @Override
            public void onProgress(final String string, final int progress) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress text arrives already formatted from the presenter and is
                        // shown as is.
                        tvProgress.setText(string);
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onEnd(final String path) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ivMore.setVisibility(View.VISIBLE);
                        download.setText("打开");
                        // Setting localFilePath is what makes openFile and the share icon work
                        // from now on.
                        localFilePath = path;
                        // The saved path is cached under the remote path.
                        Obtain.getInstance(BassApp.getAppContext()).putFilePath(fileNetPath,localFilePath);
                        // The file message is rebuilt with the local path only when a message JSON
                        // body came with the intent.
                        if(!TextUtils.isEmpty(msgJsonBody)){
                            MessageSender.buildFileMessageJson(msgJsonBody,path,msgId,
                                    17,true);
                        }

                    }
                });
            }

            @Override
            public void onFail() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(FileBrownActivity.this, "文件下载失败");
                        // Only the progress area is hidden; the button still reads "下载", so
                        // another tap retries the download.
                        clProgress.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * 恢复为初始下载状态
     */
    public void resetView() {
        // Used when the saved file is gone, so the next tap downloads again and sharing is hidden.
        download.setText("下载");
        clProgress.setVisibility(View.GONE);
        ivMore.setVisibility(View.GONE);
    }

    @Override
    public FileBrownPresent createPresenter() {
        return new FileBrownPresent();
    }


    /**
     * 打开文件
     */
    public void openFile() {
        // 跳转的时候需要判断文件是否存在
        if (!TextUtils.isEmpty(localFilePath)) {
            File file = new File(localFilePath);
            // The file may have been deleted since it was downloaded; that case falls back to the
            // download state.
            if (!file.exists()) {
                ToastUtils.show(this, "该文件已被删除");
                resetView();
            } else {
                // 使用关联关系打开文件
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK lets the viewer start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    //兼容高版本
                    Uri uri = FileProvider.getUriForFile(
                            BassApp.getAppContext(),
                            BassApp.getAppContext().getPackageName() + ".fileProvider",
                            new File(localFilePath));
                    intent.setDataAndType(uri, fileType.getIntentType());
                } else {
                    //兼容低版本
                    intent.setDataAndType(Uri.fromFile(new File(localFilePath)), fileType.getIntentType());
                }
                // The chooser lets the user pick which app opens the file even when several can
                // handle the type.
                startActivity(Intent.createChooser(intent, "请选择文件打开方式"));
            }
        } else {
            // Reached when nothing has been downloaded yet.
            ToastUtils.show(this, "无法打开文件");
        }
    }

    /**
     * Builds a two-button dialog: the positive button only dismisses it, and the negative button
     * opens this app's details page in system settings.
     */
    protected void showPermissionDialog(String title,String content){
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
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
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI points the settings screen at this app.
                localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                startActivity(localIntent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_brown_layout;
    }

    /**
     * One handler serves the back, download and share views, dispatching on the view id.
     */
    @OnClick({R.id.btn_back, R.id.download, R.id.iv_more})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.download:
                //首先检测权限
                checkPermissionAndDownload();
                break;
            case R.id.iv_more:
                // 更多,直接分享
                if (!TextUtils.isEmpty(localFilePath)) {
                    File file = new File(localFilePath);
                    if (!file.exists()) {
                        ToastUtils.show(this, "该文件已被删除");
                        resetView();
                    } else {
                        ShareUtils.shareFile(this, localFilePath, "US分享");
                    }
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10011://请求权限的返回请求码
                boolean isAllGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // A single denied permission is enough to take the settings-dialog branch.
                        isAllGranted = false;
                    }
                }
                // 检查是否同意
                if (isAllGranted) {
                    //下载逻辑
                    if ("下载".equals(download.getText().toString().trim())) {
                        //  下载逻辑
                        if (!TextUtils.isEmpty(fileNetPath)) {
                            startDownload();
                        } else {
                            showToast(this,"文件地址错误");
                        }
                    } else {
                        // 打开逻辑
                        // 有下载好的文件，判断是否存在
                        openFile();
                    }
                }else{
                    // Denial shows a dialog whose second button leads to the app's settings page.
                    showPermissionDialog("已禁用权限，请手动授予",
                            "请前往 “应用信息” - “权限管理” 选项中，" +
                                    "允许US访问您的录音权限");
                }
                break;
        }
    }
    /**
     * 是否解决了按钮和手势冲突
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch is fed to the over-scroll helper, and returning false leaves the button's
        // normal touch and click handling in place.
        touchHelper.onTouch(v, event);
        return false;
    }
}
