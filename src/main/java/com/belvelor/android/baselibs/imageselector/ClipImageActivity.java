/*
 * Runs a two-step pick-and-crop flow. onCreate reads the RequestConfig, forces single selection
 * and opens the image selector with the same request code. The result comes back through
 * onActivityResult, which loads the first chosen image into the crop view. On confirm, the cropped
 * bitmap is saved to the image cache directory and checked against the optional size limit. The
 * path and camera flag are then returned under the same extra keys the selector used, and the
 * activity finishes. The request code, ratio, size limit and camera flag are fields shared between
 * these callbacks.
 */
package com.belvelor.android.baselibs.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.imageselector.utils.AndroidVersionUtils;
import com.belvelor.android.baselibs.imageselector.utils.BitmapUtils;
import com.belvelor.android.baselibs.imageselector.utils.FileSizeUtils;
import com.belvelor.android.baselibs.imageselector.utils.StringUtils;
import com.belvelor.android.baselibs.imageselector.entry.RequestConfig;
import com.belvelor.android.baselibs.imageselector.view.ClipImageView;
import com.belvelor.core.res.LayoutIds;
import com.belvelor.core.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ClipImageActivity extends Activity {

    private ClipImageView clipImageView;
    private FrameLayout confirmButton, backButton;
    /**
     * Crop aspect ratio, copied from the config in onCreate before initViews passes it to the
     * view.
     */
    private float ratio;

    /** 最大的文件大小0表示没有设置最大值 */
    private Long maxFileSize=0L;

    /** 是否来自相机 */
    private boolean isCameraImage;

    /**
     * 启动裁剪图片页面
     */
    public static void start(Activity activity, int requestCode, RequestConfig config) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        // onCreate reads the config back under this same key.
        intent.putExtra("key_config", config);
        activity.startActivityForResult(intent, requestCode);
    }


    /** 保存剪切后图片 */
    private void saveClippedBitmap(Bitmap bitmap) {
        String bitmapPath = null;
        if (bitmap != null) {
            String timestamp = DateFormat.format("", Calendar.getInstance(Locale.getDefault())).toString();
            File file = BitmapUtils.getImageCacheDir(this);
            bitmapPath = BitmapUtils.saveBitmap(bitmap, file, timestamp);
            // The bitmap is recycled once saved, so it must not be drawn or reused afterwards.
            bitmap.recycle();
        }
        try {
            // If saving produced no path, or the file is over the limit, no result is set. The
            // caller then gets the default RESULT_CANCELED.
            if (StringUtils.isNotEmpty(bitmapPath)) {
                if (maxFileSize>0){
                    if (FileSizeUtils.getFileSize(new File(bitmapPath))>maxFileSize){
                        /** 超过最大的限值 */
                        ToastUtils.showToast(ClipImageActivity.this,"" + FileSizeUtils.formatFileSize(maxFileSize) +"");
                    }else {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(bitmapPath);
                        Intent data = new Intent();
                        data.putStringArrayListExtra("select_result", list);
                        data.putExtra("is_camera_image", isCameraImage);
                        setResult(RESULT_OK, data);
                    }
                }else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(bitmapPath);
                    Intent data = new Intent();
                    data.putStringArrayListExtra("select_result", list);
                    data.putExtra("is_camera_image", isCameraImage);
                    setResult(RESULT_OK, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, including exceptions, so this screen always closes after confirm.
        finish();
    }

    /** 初始化 View */
    private void initViews() {
        clipImageView = (ClipImageView) findViewById(ViewIds.process_img);
        confirmButton = (FrameLayout) findViewById(ViewIds.btn_confirm);
        backButton = (FrameLayout) findViewById(ViewIds.btn_back);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a selected image has been loaded into the view.
                if (clipImageView.getDrawable() != null) {
                    // Disabling the button stops a second tap from clipping and saving again while
                    // the first save runs.
                    confirmButton.setEnabled(false);
                    saveClippedBitmap(clipImageView.clipImage());
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clipImageView.setRatio(ratio);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(LayoutIds.activity_clip_image);
        RequestConfig config = (RequestConfig) getIntent().getParcelableExtra("key_config");
        // Kept in a field so onActivityResult accepts only the selector's own reply.
        int requestCode = this.requestCode = config.requestCode;
        // 设置参数
        config.single = true;
        config.maxSelectCount = 0;
        ratio = config.cropRatio;
        this.maxFileSize = config.maxFileSize;
        applyStatusBarStyle();
        // The selector's result is delivered after onCreate returns, by which time initViews has
        // set up the crop view.
        ImageSelectorActivity.openForResult(this, requestCode, config);
        // 初始化 View
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data or a different request code, for example when the selector is dismissed,
        // closes this screen as well.
        if (data != null && requestCode == this.requestCode) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            this.isCameraImage = data.getBooleanExtra("is_camera_image", false);
            // Only the first returned path is used, loaded with the bounds 720 and 1080.
            Bitmap bitmap = BitmapUtils.loadBitmap(this, list.get(0), 720, 1080);
            if (bitmap != null) {
                clipImageView.setBitmapData(bitmap);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private int requestCode;

    /**
     * Status Bar Color
     */
    private void applyStatusBarStyle() {
        // Window.setStatusBarColor exists only from API 21, and it needs the
        // system-bar-backgrounds flag to take effect.
        if (AndroidVersionUtils.isAtLeastLollipop()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(""));
        }
    }
}
