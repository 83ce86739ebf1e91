/*
 * Entry screen for adding friends: it shows the user's account number and offers search, the
 * user's own QR code, QR scanning and phone contacts. initData installs an over-scroll effect on
 * the scroll view and sends touches from four tappable areas through the same touch listener, so a
 * drag that starts on them still moves the content. click turns each tap into a screen launch. The
 * contacts and scan entries first check a runtime permission.
 */
package com.belvelor.android.us.addressbook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.addressbook.present.AddFriendsPresent;
import com.belvelor.android.us.user.ModifyQrCodeActivity;
import com.belvelor.android.us.user.ScanQrCodeActivity;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;

import io.reactivex.functions.Consumer;

import java.text.MessageFormat;

/**
 * 添加好友页面
 */
public class AddFriendsActivity extends XActivity<AddFriendsPresent> implements View.OnTouchListener {

    @BindView(R.id.content_container)
    public ScrollView contentContainer;

    @BindView(R.id.rl_search_input_seat)
    public RelativeLayout rlSearchInputSeat;

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.iv_qr_code)
    public ImageView ivQrCode;

    @BindView(R.id.cl_scan_code_layout)
    public ConstraintLayout clScanCodeLayout;

    @BindView(R.id.cl_mobile_feiend_layout)
    public ConstraintLayout clMobileFeiendLayout;

    @BindView(R.id.tv_my_id)
    public TextView tvMyId;

    /**
     * Returned by the over-scroll setup in initData; onTouch forwards every event to it, so
     * touches must not reach onTouch before initData has run.
     */
    private ScrollTouchListener touchListener;

    @Override
    public AddFriendsPresent createPresenter() {
        return new AddFriendsPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast relies on setUpOverScroll returning a ScrollTouchListener for a ScrollView.
        touchListener = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(contentContainer);
        // When no account is stored, the default empty string gives a label with nothing after the
        // colon.
        String myId = PreferenceHelper.getInstance(BassApp.getAppContext()).getString(
                "user_login_account", "");
        // MessageFormat replaces {0} with the account; for example "10086" gives "我的US号：10086".
        String myid = MessageFormat.format("我的US号：{0}", myId) ;
        tvMyId.setText(myid);


        bindTouchListeners();
    }

    @OnClick(value = {R.id.rl_search_input_seat, R.id.iv_qr_code, R.id.cl_scan_code_layout, R.id.cl_mobile_feiend_layout, R.id.iv_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_search_input_seat:
                openSearch();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_qr_code:
                // Opens the QR code screen with both the "type" and "is_reset_qrcode" extras set
                // to 1.
                ActivityRouter.newIntent(this).putInt("type", 1).putInt("is_reset_qrcode", 1).to(ModifyQrCodeActivity.class).launch();
                break;
            case R.id.cl_scan_code_layout:
                startQrScan();
                break;
            case R.id.cl_mobile_feiend_layout:
                // 通讯录权限
                createPermissions().request(android.Manifest.permission.READ_CONTACTS)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    ActivityRouter.newIntent(AddFriendsActivity.this)
                                            .to(MobileContactAccountActivity.class).launch();
                                }
                            }
                        });
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindTouchListeners() {
        // Only these four areas forward touches to the scroll listener; the back icon does not.
        rlSearchInputSeat.setOnTouchListener(this);
        clScanCodeLayout.setOnTouchListener(this);
        clMobileFeiendLayout.setOnTouchListener(this);
        ivQrCode.setOnTouchListener(this);
    }

    public void openSearch() {
        ActivityRouter.newIntent(this)
                .to(SearchActivity.class)
                .putInt("search_type", 2)
                .launch();
    }

    private void startQrScan() {
        // Camera access is checked on every tap; the scanner opens only in the else branch, once
        // the permission is already held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 权限还没有授予，申请相机权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // 用户之前拒绝过权限时提示去权限中心打开
                showToast(activity, "请至权限中心打开本应用的相机访问权限");
            }
            // 11003 is the request code the system reports the permission result with; the scanner
            // is not opened from this branch.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    11003);
        } else {
            // 权限已经被授予，直接打开扫码页面
            ActivityRouter.newIntent(this).to(ScanQrCodeActivity.class).launch();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friends;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchListener.onTouch(v, event);
        // Returning false leaves the event unconsumed, so the view still handles it and taps still
        // reach click().
        return false;
    }
}
