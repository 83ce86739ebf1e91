/*
 * Runs a QR scanner screen that decodes codes live through ScanSurfaceView or from an image picked
 * in the gallery, and sends every decoded text through handleScanResult. If the activity was
 * started with a non-empty "WebScanQrCode" extra, the text goes back to the caller as
 * "qr_scan_result" with RESULT_OK. Otherwise it goes to the presenter's getQrCodeInfo, and the
 * public methods below open a URL, a friend profile, a group chat or the unrecognized-code screen.
 * Group links first check local membership in checkGroupMembership, then either enter the chat or
 * ask to join. The scan view's lifecycle is forwarded from onResume, onPause and onDestroy.
 */
package com.belvelor.android.us.user;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.google.zxing.client.android.model.MNScanConfig;
import com.google.zxing.client.android.other.OnScanCallback;
import com.google.zxing.client.android.utils.ImageUtils;
import com.google.zxing.client.android.utils.ZXingUtils;
import com.google.zxing.client.android.view.ProgressDialog;
import com.google.zxing.client.android.view.ScanSurfaceView;
import com.belvelor.XActivity;
import com.belvelor.android.us.addressbook.AddressBookDetailActivity;
import com.belvelor.android.us.room.dao.GroupChatMembersDao;
import com.belvelor.android.us.observer.BaseObserver;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.android.us.room.bean.GroupChatMembersBean;
import com.belvelor.android.us.room.db.DatabaseManager;
import com.belvelor.android.us.user.present.ScanQrCodePresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FriendSourceEnum;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bound to ScanQrCodePresent, which createPresenter builds fresh for each activity instance.
 */
public class ScanQrCodeActivity extends XActivity<ScanQrCodePresent> {

    /**
     * Filled by ScanQrCodeActivity_ViewBinding, which also clears it in unbind; the lifecycle
     * methods below null-check it for that reason.
     */
    @BindView(R.id.scan_surface_view)
    ScanSurfaceView mScanSurfaceView;
    /**
     * Stays null when the launch intent carries no extras, which selects the presenter path in
     * handleScanResult.
     */
    private String webScanCode;

    @Override
    public void initView(Bundle savedInstanceState) {
        // getExtras returns null for an intent without extras, so the field is only read when a
        // bundle exists.
        Bundle bsQRCodeExtras = getIntent().getExtras();
        if (bsQRCodeExtras != null) {
            webScanCode = bsQRCodeExtras.getString("WebScanQrCode");
        }
        initScanner();
    }

    @Override
    public int getLayoutId() {
        return R.layout.scan_qr_code_activity_layout;
    }

    @Override
    public ScanQrCodePresent createPresenter() {
        return new ScanQrCodePresent();
    }

    /**
     * Returns true below API 23 or when write access is already granted. Otherwise it asks for
     * write and read storage under request code 11004 and returns false, so the picker does not
     * open on this call.
     */
    private boolean requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, 11004);
                return false;
            }
        }

        return true;
    }

    /**
     * Request code 10010 must match the check in onActivityResult, or the picked image is ignored.
     */
    public void openImagePicker() {
        if (requestStoragePermission()) {
            Intent innerIntent = new Intent();
            innerIntent.setAction(Intent.ACTION_PICK);
            innerIntent.setType("image/*");
            startActivityForResult(innerIntent, 10010);
        }
    }

    /**
     * The url must not be null, because trim is called on it before matching.
     */
    public boolean isValidUrl(String url) {
        String regex = "";
        Pattern patt = Pattern.compile(regex);
        Matcher matcher = patt.matcher(url.trim());
        return matcher.matches();
    }

    /**
     * Both the live scan callback and the gallery decode end here, so the two sources behave the
     * same.
     */
    private void handleScanResult(String result) {
        // Started for a web page: hand the result back instead of resolving it here
        if (!TextUtils.isEmpty(webScanCode)) {
            Intent scanResultIntent = new Intent();
            Bundle scanResultBundle = new Bundle();
            scanResultBundle.putString("qr_scan_result", result);
            scanResultIntent.putExtras(scanResultBundle);
            setResult(Activity.RESULT_OK, scanResultIntent);
            finish();
        } else {
            // The presenter resolves the code and routes to one of the public outcome methods
            // below.
            getPresenter().getQrCodeInfo(result);
        }
    }


    private void initScanner() {
        mScanSurfaceView.init(this);

        // Turns on beep, vibration and the album button, hides the zoom controller, and sets a
        // grid scan line of 16 columns.
        MNScanConfig scanConfig = new MNScanConfig.Builder()
                .isShowBeep(true)
                .isShowVibrate(true)
                .isShowZoomController(false)
                .setScanColor("")
                .setScanHintText("")
                .setGridScanLineColumn(16)
                .isShowPhotoAlbum(true)
                .builder();

        mScanSurfaceView.setScanConfig(scanConfig);
        // Only success and failure act. Stop and restart are left as no-ops.
        mScanSurfaceView.setOnScanCallback(new OnScanCallback() {
            @Override
            public void onScanSuccess(String url, Bitmap bmp) {
                // The captured bitmap is not used; only the decoded text moves on.
                handleScanResult(url);

            }

            @Override
            public void onStopScan() {
            }

            @Override
            public void onFail(String message) {
                // A failed scan leaves this screen for the unrecognized-code screen, which
                // finishes this activity.
                showUnrecognizedCode("未发现二维码");
            }

            @Override
            public void onRestartScan() {
            }

        });


    }

    /**
     * No ids are listed here. ScanQrCodeActivity_ViewBinding attaches cannclBack and btn_album to
     * this method.
     */
    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.btn_album:
                Logger.debug("talk", "打开手机相册");
                openImagePicker();
                break;
        }
    }

    public void openScannedUrl(int errorCode, final String url) {

        if (isValidUrl(url)) {
            String realUrl = url;
            if (!url.startsWith("http")) {
                realUrl = "http://" + url;
            }

            Uri uri = Uri.parse(realUrl);

            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.putExtra("com.android.browser.application_id", getPackageName());
            // On success this activity stays open underneath the viewer.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ActivityRouter.from(this).to(ScanCodeUnrecognizedActivity.class).putString("errorMsgData", realUrl).putInt("type", errorCode).start();
                finish();
            }
        } else {
            ActivityRouter.from(this).to(ScanCodeUnrecognizedActivity.class).putString("errorMsgData", url).putInt("type", errorCode).start();
            finish();
        }
    }

    /**
     * An empty uid shows a toast and logs a warning instead of opening the profile. The activity
     * finishes in both cases.
     */
    public void addFriendByUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            ActivityRouter.from(this)
                    .putString("uid", uid)
                    .putInt("appendSource", FriendSourceEnum.SEASRCH_QRCODE.getValue())
                    .to(AddressBookDetailActivity.class)
                    .start();
        } else {
            ToastUtils.show(activity, "");
            Logger.warn("ScanQrCodeActivity", "addFriends error uid is null!");
        }

        finish();
    }


    /**
     * Unlike openScannedUrl, this sends no "type" extra.
     */
    public void showUnrecognizedCode(String url) {
        Logger.warn("ScanQrCodeActivity", "获取二维码URL里包含的信息错误!");
        ActivityRouter.from(this).to(ScanCodeUnrecognizedActivity.class).putString("errorMsgData", url).start();
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery pick with RESULT_OK is handled. Cancelled picks and other request codes
        // fall through.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The dialog is shown before the background work starts and is dismissed on the UI
            // thread once decoding returns.
            ProgressDialog.show(activity);
            final String imagePath = ImageUtils.getImageAbsolutePath(activity, data.getData());
            // Decoding a file is slow, so it runs on a plain worker thread. Its result is posted
            // back with runOnUiThread because dialogs, navigation and finish must run on the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String code = ZXingUtils.syncDecodeQRCode(imagePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialog.dismissDialog();
                            // A null or empty decode result counts as "no code found".
                            if (TextUtils.isEmpty(code)) {
                                showUnrecognizedCode("未发现二维码");
                            } else {
                                handleScanResult(code);
                            }
                        }
                    });
                }
            }).start();
        }
    }


    @Override
    public void onBackPressed() {
        // While the result-point overlay is showing, Back dismisses it and resumes scanning
        // instead of leaving the screen.
        if (mScanSurfaceView != null && mScanSurfaceView.isResultPointViewShow()) {
            mScanSurfaceView.hideResultPointView();
            mScanSurfaceView.restartScan();
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        // Each lifecycle hook forwards to the scan view before calling super, and is null-guarded
        // in case the binding is absent.
        if (mScanSurfaceView != null) {
            mScanSurfaceView.onResume();
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        if (mScanSurfaceView != null) {
            mScanSurfaceView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mScanSurfaceView != null) {
            mScanSurfaceView.onDestroy();
        }

        super.onDestroy();
    }



    /**
     * Confirm passes the three ids to the presenter's openGroupChat and leaves the activity open.
     * Cancel finishes the activity.
     */
    private void showJoinGroupDialog(final String senderId, final String groupId, final String userId) {
        ConfirmBaseDialog dialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                getPresenter().openGroupChat(senderId, groupId, userId);

            }

            @Override
            public void onCancelClick(View view) {

                finish();
            }
        });

        dialog.setContent("", getResources().getColor(R.color.black));
        dialog.setCancelButton("", getResources().getColor(R.color.black));
        dialog.setSureButton("", getResources().getColor(R.color.light_red));
        dialog.show();
    }


    /**
     * Members go straight to the chat. Non-members, including failed lookups, get the join dialog.
     */
    public void onGroupMembershipChecked(String senderId, String groupId, String userId, boolean isMember) {
        if (isMember) {
            enterGroupChat(groupId);
        } else {
            showJoinGroupDialog(senderId, groupId, userId);
        }
    }


    /**
     * Without a stored login uid this returns silently: no dialog, no navigation, and the scanner
     * screen stays.
     */
    public void checkGroupMembership(final String senderId, final String groupId, final String userId) {
        final String uid = PreferenceHelper.getInstance(activity).getString("user_login_uid", null);
        if (TextUtils.isEmpty(uid)) {
            Logger.debug("ScanQrCodeActivity", "error uid is null ");
            return;
        }

        // If the DAO is null, nothing else happens either.
        GroupChatMembersDao dao = DatabaseManager.getInstance().getMessageListDao();
        if (dao != null) {
            // The query runs on the IO scheduler and is observed on the main thread, so the
            // callback can open screens and dialogs.
            dao.findMembers(uid, groupId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<GroupChatMembersBean>>() {
                        @Override
                        public void onSuccess(List<GroupChatMembersBean> GroupChatMemberListBeans) {
                            // The result counts as membership only if one row's uid equals the
                            // logged-in uid. An empty list or no match both report false.
                            if (GroupChatMemberListBeans.size() > 0) {
                                boolean isAGroupMember = false;
                                for (int index = 0; index < GroupChatMemberListBeans.size(); index++) {
                                    if (GroupChatMemberListBeans.get(index).getUid().equals(uid)) {
                                        isAGroupMember = true;
                                        break;
                                    }
                                }
                                onGroupMembershipChecked(senderId, groupId, userId, isAGroupMember);
                            } else {
                                onGroupMembershipChecked(senderId, groupId, userId, false);
                                Logger.warn("ScanQrCodeActivity", "loadGroupChatMember list size = 0");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A database error is treated as not being a member, so the user is
                            // offered the join dialog.
                            onGroupMembershipChecked(senderId, groupId, userId, false);
                            Logger.debug("ScanQrCodeActivity", "loadGroupChatMember = " + e.getMessage());
                        }
                    });
        }
    }

    /**
     * The activity finishes whether or not the chat opens.
     */
    public void enterGroupChat(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            ActivityRouter.from(this).putInt("chatType", 2).putString("chatId", groupId).to(ChatActivity.class).start();
        } else {
            ToastUtils.show(activity, "");
            Logger.warn("ScanQrCodeActivity", "openGroupChat error groupId is null!");
        }

        finish();
    }
}
