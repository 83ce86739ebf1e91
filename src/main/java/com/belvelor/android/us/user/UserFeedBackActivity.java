/*
 * Lets the user send either a complaint or a general feedback with a text description and up to
 * three images. initData reads the intent extras and switches the screen into complaint mode when
 * the title extra equals "投诉". It also attaches text watchers to the description, name and phone
 * fields. Each image slot's path is kept in PreferenceHelper under the keys oneImgView, twoImgView
 * and threeImgView, and onClickView, setImageToSlot, previewImages and both submit methods read or
 * write those keys. Tapping an empty slot runs checkPermissions, then the image selector, and then
 * onActivityResult passes the first picked file to the presenter's loadImgOssClient. The commit
 * button picks submitComplaint or submitFeedBack from the shown title, and each of these checks
 * the description length before calling the presenter.
 */
package com.belvelor.android.us.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.imageselector.utils.ImageSelector;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.message.bean.ImageViewInfo;
import com.belvelor.android.us.user.present.UserFeedBackPresent;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.android.us.widget.message.picture.GPreviewBuilder;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity and presenter are used here through XActivity members that are not declared in this
 * class: activity, showToast, getPresenter and the initData, getLayoutId and createPresenter
 * hooks.
 */
public class UserFeedBackActivity extends XActivity<UserFeedBackPresent> {

    /**
     * Thumbnail of slot 0. Tapping it previews the stored image, or starts the permission check
     * and picker when the slot is empty.
     */
    @BindView(R.id.oneImgView)
    ImageView oneImgView;
    /**
     * Delete button for slot 0. setImageToSlot makes it visible when the slot is filled, and it
     * hides itself again when pressed.
     */
    @BindView(R.id.deltOneImgView)
    ImageView deltOneImgView;
    @BindView(R.id.twoImgView)
    ImageView twoImgView;
    @BindView(R.id.deltTwoImgView)
    ImageView deltTwoImgView;
    @BindView(R.id.threeImgView)
    ImageView threeImgView;
    @BindView(R.id.deltThreeImgView)
    ImageView deltThreeImgView;
    /**
     * Page title. onClickView compares its text with "投诉" to choose the submit path, and only
     * initData sets it, and only in complaint mode.
     */
    @BindView(R.id.FeedBackTitle)
    TextView FeedBackTitleText;
    @BindView(R.id.feedBackType)
    TextView feedBackTypeText;
    /**
     * Live character count of the description, shown in the highlight colour only at exactly 200.
     */
    @BindView(R.id.contextInputNum)
    TextView contextInputNum;
    @BindView(R.id.contextNum)
    TextView contextNum;
    @BindView(R.id.feedBackContext)
    EditText feedBackContext;
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.userPhone)
    EditText userPhone;
    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    /**
     * Holds the name and phone inputs. It is hidden in complaint mode, and submitComplaint never
     * reads those fields.
     */
    @BindView(R.id.nameAndPhoneLinear)
    LinearLayout nameAndPhoneLinear;

    /**
     * Request code given to the image selector, and matched in onActivityResult to recognise the
     * selector's result.
     */
    private int requestCode = 10001;
    /**
     * Rebuilt from the three preference slots on each submit. Only non-null paths are added, in
     * slot order.
     */
    private List<String> selectedImagePaths = new ArrayList<>();
    /**
     * Slot (0, 1 or 2) whose thumbnail was tapped last. setImageToSlot writes into this slot, and
     * does nothing while the value is still -1.
     */
    private int selectedImageIndex = -1;

    /**
     * Data for the full-screen preview. previewImages clears and refills it on every call.
     */
    protected List<ImageViewInfo> previewImageList = new ArrayList<>();

    /**
     * Type taken from the selecte_feed_type extra and sent by both submit paths. It stays -1
     * unless an extra replaces it.
     */
    private int feedBackType = -1;
    private String pageTitle;
    /**
     * Category taken from the classify extra. Only the complaint call sends it.
     */
    private int feedBackClassify = -1;
    /**
     * Identity of the party being complained about, taken from the extras. Only submitComplaint
     * passes it, together with defendantName.
     */
    String defendantId;
    String defendantName;

    /****************************************申请读写存储权限**/
    //权限申请
    String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Permissions from requiredPermissions that are not yet granted. checkPermissions clears and
     * refills this list on each call.
     */
    List<String> deniedPermissions = new ArrayList<String>();
    /****************************************申请读写存储权限****/

    @Override
    public void initData(Bundle extras) {

        // Every extra is optional, so the bundle is read only when the intent actually carries
        // one.
        if (getIntent().getExtras() != null) {

            // In complaint mode the title, prompt and hint change and the name and phone block is
            // hidden. Any other title leaves the layout defaults as they are, including the title
            // text that commit later checks.
            if (getIntent().getExtras().getString("title") != null) {
                pageTitle = getIntent().getExtras().getString("title");
                if (pageTitle != null) {

                    //根据传过来的标题判断当然内容应用场景
                    if(pageTitle.equals("投诉")){
                        FeedBackTitleText.setText(pageTitle);
                        feedBackTypeText.setText(getString(R.string.input_complaint_reason));
                        feedBackContext.setHint(getString(R.string.input_complaint_reason_hiht));
                        nameAndPhoneLinear.setVisibility(View.GONE);
                    }
                }
            }

            if (getIntent().getExtras().getString("selecte_feed_title") != null) {
                feedBackTypeText.setText(getIntent().getExtras().getString("selecte_feed_title"));
            }

            if (getIntent().getExtras().getInt("selecte_feed_type") != -1) {
                feedBackType = getIntent().getExtras().getInt("selecte_feed_type");
            }

            if (getIntent().getExtras().getInt("classify") != -1) {
                feedBackClassify = getIntent().getExtras().getInt("classify");
            }

            // Passing the current field as the default keeps the existing value when the key is
            // absent.
            if(getIntent().getExtras().getString("defendantId",defendantId) != null){
                defendantId = getIntent().getExtras().getString("defendantId",defendantId);
            }

            if(getIntent().getExtras().getString("defendantName",defendantName) != null){
                defendantName = getIntent().getExtras().getString("defendantName",defendantName);
            }

            Logger.log("talk","获取选中的 type :"+feedBackType);
        }

        twinklingRefreshLayout.setPureScrollModeOn();

        selectedImagePaths.clear();
        feedBackContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only a length of exactly 200 gives the warning colour and toast. Any other
                // length resets the colour and shows the count, so 57 characters shows "57".
                if (editable.length() == 200) {
                    //长度刚好==200的时候
                    contextInputNum.setText("200");
                    contextInputNum.setTextColor(UserFeedBackActivity.this.getResources().getColor(R.color.theme_commit));
                    showToast(UserFeedBackActivity.this.activity, "描述的内容过长，不能超过200字！");
                } else {
                    contextInputNum.setTextColor(UserFeedBackActivity.this.getResources().getColor(R.color.light_black_b7));
                    contextInputNum.setText(editable.length() + "");
                }
            }
        });

        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // As soon as text is typed, the normal hint and colours return, replacing the red
                // "不能为空" styling that submitFeedBack sets on an empty field.
                if (editable.length() > 0) {
                    userName.setHint("请输入你的姓名");
                    userName.setHintTextColor(UserFeedBackActivity.this.getResources().getColor(R.color.bg_color_6b6b6b));
                    userName.setTextColor(UserFeedBackActivity.this.getResources().getColor(R.color.black));
                }
            }
        });

        userPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same reset for the phone field. Typing also clears the red text colour that a
                // phone number shorter than 10 characters set.
                if (editable.length() > 0) {
                    userPhone.setHint("请输入你的手机号");
                    userPhone.setHintTextColor(UserFeedBackActivity.this.getResources().getColor(R.color.bg_color_6b6b6b));
                    userPhone.setTextColor(UserFeedBackActivity.this.getResources().getColor(R.color.black));
                }
            }
        });

        //每次进来图片选择器以前假如有  就要清空图片
        clearSavedImages();
        // Clears both the stored slot paths and the selection that ImageSelector keeps for this
        // activity, so each visit starts with three empty slots.
        ImageSelector.clearSelected(activity);
    }

    // 清空保存的图片
    public void clearSavedImages() {
        // Storing null marks a slot empty, because every reader tests getString(key, null) !=
        // null. finishWithToast also calls this before the screen closes.
        PreferenceHelper.getInstance(activity).putString("oneImgView", null);
        PreferenceHelper.getInstance(activity).putString("twoImgView", null);
        PreferenceHelper.getInstance(activity).putString("threeImgView", null);
    }

    // 设置图片到指定位置
    public void setImageToSlot(String imagePath) {
        // Posted to the UI thread so that callers on another thread can use it. It stores the path
        // in the slot tapped last, shows that slot's delete button and loads the thumbnail.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // -1 means no slot has been tapped yet, so the path is dropped and nothing is
                // stored.
                if (selectedImageIndex != -1) {
                    // 保存图片到SharedPreferences
                    switch (selectedImageIndex) {
                        case 0:
                            PreferenceHelper.getInstance(activity).putString("oneImgView", imagePath);
                            deltOneImgView.setVisibility(View.VISIBLE);
                            ImageLoader2.load(activity, oneImgView, imagePath);
                            break;
                        case 1:
                            PreferenceHelper.getInstance(activity).putString("twoImgView", imagePath);
                            deltTwoImgView.setVisibility(View.VISIBLE);
                            ImageLoader2.load(activity, twoImgView, imagePath);
                            break;
                        case 2:
                            PreferenceHelper.getInstance(activity).putString("threeImgView", imagePath);
                            deltThreeImgView.setVisibility(View.VISIBLE);
                            ImageLoader2.load(activity, threeImgView, imagePath);
                            break;
                    }

                }
            }
        });

    }

    @Override
    public UserFeedBackPresent createPresenter() {
        return new UserFeedBackPresent();
    }

    //投诉功能实现
    private void submitComplaint() {
        // Slots are collected in order and empty ones are skipped. With slots 0 and 2 filled, the
        // list becomes [slot 0 path, slot 2 path].
        selectedImagePaths.clear();
        if (PreferenceHelper.getInstance(activity).getString("oneImgView", null) != null) {
            selectedImagePaths.add(PreferenceHelper.getInstance(activity).getString("oneImgView", null));
        }

        if (PreferenceHelper.getInstance(activity).getString("twoImgView", null) != null) {
            selectedImagePaths.add(PreferenceHelper.getInstance(activity).getString("twoImgView", null));
        }

        if (PreferenceHelper.getInstance(activity).getString("threeImgView", null) != null) {
            selectedImagePaths.add(PreferenceHelper.getInstance(activity).getString("threeImgView", null));
        }

        //如果填写的描述信息超过9个字
        if (feedBackContext.getText().length() > 9) {
            //判断所填写的描述信息是否过长
            if (feedBackContext.getText().length() > 9 && feedBackContext.getText().length() <= 200) {

                // Only a description of 10 to 200 characters reaches here. A 9-character text gets
                // the too-short toast and a 201-character text the too-long toast. The uid and
                // nickname come from preferences and may be null.
                getPresenter().putComplaintData(PreferenceHelper.getInstance(activity)
                                .getString("user_login_uid",null), PreferenceHelper.getInstance(activity).getString("user_login_nickname",null),
                        feedBackContext.getText().toString(),feedBackType,feedBackClassify, defendantId, defendantName, selectedImagePaths);

            } else {
                showToast(UserFeedBackActivity.this, "描述不能超过200个字");
            }
        } else {
            showToast(UserFeedBackActivity.this, "描述不能少于10个字");
        }
    }

    /**
     * Feedback path. It collects images and checks the 10 to 200 character description rule in the
     * same way as submitComplaint, then requires a name and a phone number before calling
     * userFeedBackData. Each failure shows a toast and marks the field red.
     */
    private void submitFeedBack() {

        selectedImagePaths.clear();
        if (PreferenceHelper.getInstance(activity).getString("oneImgView", null) != null) {
            selectedImagePaths.add(PreferenceHelper.getInstance(activity).getString("oneImgView", null));
        }

        if (PreferenceHelper.getInstance(activity).getString("twoImgView", null) != null) {
            selectedImagePaths.add(PreferenceHelper.getInstance(activity).getString("twoImgView", null));
        }

        if (PreferenceHelper.getInstance(activity).getString("threeImgView", null) != null) {
            selectedImagePaths.add(PreferenceHelper.getInstance(activity).getString("threeImgView", null));
        }

        //如果填写的描述信息超过9个字
        if (feedBackContext.getText().length() > 9) {
            //判断所填写的描述信息是否过长
            if (feedBackContext.getText().length() > 9 && feedBackContext.getText().length() <= 200) {
                //判断是否填写了姓名？
                if(userName.getText().length()> 0){
                    //判断是否填写了手机？
                    if(userPhone.getText().length()== 0){
                        // An empty phone stops here with a red hint, so the length check below is
                        // never reached for it.
                        userPhone.setHint("不能为空");
                        userPhone.setHintTextColor(this.getResources().getColor(R.color.x_red));
                        showToast(UserFeedBackActivity.this, "请输入手机号");
                        return;
                    }

                    // Only the length is checked, not which characters are used. A 9-character
                    // entry is refused, and its text stays red until the user edits it.
                    if(userPhone.getText().length()>= 10 ){
                        getPresenter().userFeedBackData(PreferenceHelper.getInstance(activity)
                                        .getString("user_login_uid",null), feedBackContext.getText().toString(),
                                feedBackType, userName.getText().toString(), userPhone.getText().toString(), selectedImagePaths);
                    }else{
                        showToast(UserFeedBackActivity.this, "手机号码有误，请重新输入");
                        userPhone.setTextColor(this.getResources().getColor(R.color.x_red));
                    }
                }else{
                    // With no name, both empty fields are marked at once, but only the name toast
                    // is shown and nothing is sent.
                    userName.setHint("不能为空");
                    userName.setHintTextColor(this.getResources().getColor(R.color.x_red));
                    showToast(UserFeedBackActivity.this, "请输入用户名");

                    //判断是否填写了手机？
                    if(userPhone.getText().length() == 0){
                        userPhone.setHint("不能为空");
                        userPhone.setHintTextColor(this.getResources().getColor(R.color.x_red));
                    }
                }

            } else {
                showToast(UserFeedBackActivity.this, "描述不能超过200个字");
            }
        } else {
            showToast(UserFeedBackActivity.this, "描述不能少于10个字");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data is ignored, so the tapped slot keeps its add icon.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                // The chosen paths arrive under the select_result key.
                ArrayList<String> imagePaths = data.getStringArrayListExtra("select_result");
                // 处理图片选择结果...
                handleSelectedImages(imagePaths);
            }
        }
    }

    /**
     * Only the first path is used, because each slot holds one image. Files over 8 MB (8 * 1024 *
     * 1024 = 8388608 bytes) are refused with a toast; any other file goes to the presenter's
     * upload together with the user id. A null list, or an error while reading the file, throws
     * inside the try and is only logged.
     */
    private void handleSelectedImages(List<String> imagePaths) {
        try {
            if (imagePaths.size() > 0) {
                File sendImgFile = new File(imagePaths.get(0));
                //判断图片是否大于8M
                long fileSize = FileUtils.getFileSize(sendImgFile);
                if(fileSize > 1024 * 1024 * 8){
                    showToast(UserFeedBackActivity.this, "您上传的照片大于8M,请重新上传");
                }else{
                    getPresenter().loadImgOssClient(activity, imagePaths.get(0), PreferenceHelper.getInstance(activity).getString("user_login_uid", null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("talk", "获取选中的图片大小 error：" + e.toString());
        }
    }

    /**
     * One handler for every bound click, chosen by view id. UserFeedBackActivity_ViewBinding
     * routes all eight listeners here.
     */
    @OnClick({R.id.oneImgView, R.id.deltOneImgView, R.id.twoImgView, R.id.deltTwoImgView,
            R.id.threeImgView, R.id.deltThreeImgView, R.id.cannclBack, R.id.commit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            case R.id.commit:
                if (XActivity.isNotFastClick()) {
                    // The mode is read from the shown title, which initData changes only for
                    // complaints.
                    if (FeedBackTitleText.getText().toString().equals("投诉")) {
                        submitComplaint();//处理投诉事件
                    } else {
                        submitFeedBack();
                    }
                }
                break;
            case R.id.oneImgView:
                // selectedImageIndex must be set before the picker opens, so that setImageToSlot
                // later knows which slot to fill. A filled slot opens the preview at this slot
                // instead.
                selectedImageIndex = 0;
                if (PreferenceHelper.getInstance(activity).getString("oneImgView", null) != null) {
                    previewImages(selectedImageIndex);
                } else {
                    // 打开图片选择Activity
                    checkPermissions();
                }
                break;
            case R.id.deltOneImgView:
                // Deleting clears the stored path and puts back the add icon. selectedImageIndex
                // is left unchanged.
                PreferenceHelper.getInstance(activity).putString("oneImgView", null);
                oneImgView.setImageResource(R.mipmap.add_img_icon);// 移除选中的图片
                deltOneImgView.setVisibility(View.GONE);
                break;
            case R.id.twoImgView:
                selectedImageIndex = 1;
                if (PreferenceHelper.getInstance(activity).getString("twoImgView", null) != null) {
                    previewImages(selectedImageIndex);
                } else {
                    // 打开图片选择Activity
                    checkPermissions();
                }
                break;
            case R.id.deltTwoImgView:
                PreferenceHelper.getInstance(activity).putString("twoImgView", null);
                twoImgView.setImageResource(R.mipmap.add_img_icon);// 移除选中的图片
                deltTwoImgView.setVisibility(View.GONE);
                break;
            case R.id.threeImgView:
                selectedImageIndex = 2;
                if (PreferenceHelper.getInstance(activity).getString("threeImgView", null) != null) {
                    previewImages(selectedImageIndex);
                } else {
                    // 打开图片选择Activity
                    checkPermissions();
                }
                break;
            case R.id.deltThreeImgView:
                PreferenceHelper.getInstance(activity).putString("threeImgView", null);
                threeImgView.setImageResource(R.mipmap.add_img_icon);// 移除选中的图片
                deltThreeImgView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Collects the camera and storage permissions that are not yet granted. If any remain, the
     * whole required set is requested under code 11003 and the picker opens later from
     * onRequestPermissionsResult; otherwise the picker opens at once.
     */
    private void checkPermissions() {
        //先清除之前的权限申请记录
        deniedPermissions.clear();

        //拿到未获得的权限
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions[i]);
            }
        }

        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 11003);
        } else {
            openImageSelector();
        }
    }
    /**
     * Opens the picker with camera, crop at aspect 1.2, preview and an 8 MB size limit. The result
     * comes back to onActivityResult under requestCode.
     */
    private void openImageSelector() {
        ImageSelector.getInstance()
                .showCamera(true)
                .crop(true)
                .setAspectRatio(1.2f)
                .setShowPreview(true)
                .setMaxFileSize(8 * 1024 * 1024)  // 8MB限制
                .start(this, requestCode);
    }

    /**
     * Shown when a requested permission was refused. Confirming opens this app's settings page,
     * and cancelling only closes the dialog.
     */
    private void showPermissionDeniedDialog(){
        ConfirmBaseDialog confirmExitDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View view) {
                openAppSettings(activity);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        confirmExitDialog.setContent("已禁用权限，请手动授予读写手机存储权限",activity.getResources().getColor(R.color.black));
        confirmExitDialog.setCancelButton("取消", activity.getResources().getColor(R.color.black));
        confirmExitDialog.setSureButton("设置", activity.getResources().getColor(R.color.theme_commit));
        confirmExitDialog.show();
    }
    /**
     * Opens this app's detail page in the system settings, in a new task. On API 9 and above it
     * uses ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI; the older branch targets the
     * InstalledAppDetails screen of the settings app. If starting it throws, the general settings
     * screen opens instead.
     */
    public void openAppSettings(Context context) {
        Intent mIntent = new Intent();
        try {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.log("talk","******************当前手机型号为："+CommonUtils2.getDeviceModel());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { // 2.3（ApiLevel 9）以上
                Logger.log("talk","APPLICATION_DETAILS_SETTINGS");
                mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                mIntent.setData(uri);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { // 2.2以下
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                mIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(mIntent);
        } catch (Exception e) {
            // 抛出异常就直接打开设置页面
            Logger.log("talk",e.getLocalizedMessage());
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 11003 from checkPermissions is handled. A result of -1, which is
        // PackageManager.PERMISSION_DENIED, for any permission shows the settings dialog;
        // otherwise the picker opens.
        if (11003 == requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                showPermissionDeniedDialog();
            } else {
                openImageSelector();
            }
        }
    }
    /**
     * Builds the preview from the non-empty slots in slot order and opens it at the image of slot
     * startIndex.
     */
    private void previewImages(int startIndex) {
        previewImageList.clear();
        // currentIndex is the list size just before the tapped slot is added. With slots 0 and 2
        // filled and startIndex 2, the list is [slot 0, slot 2] and currentIndex is 1, so the
        // preview opens on the second image.
        int currentIndex = 0;
        if (PreferenceHelper.getInstance(activity).getString("oneImgView", null) != null) {
            if (startIndex == 0) {
                currentIndex = previewImageList.size();
            }
            previewImageList.add(new ImageViewInfo(PreferenceHelper.getInstance(activity).getString("oneImgView", null), "", "", "", 1));
        }

        if (PreferenceHelper.getInstance(activity).getString("twoImgView", null) != null) {
            if (startIndex == 1) {
                currentIndex = previewImageList.size();
            }
            previewImageList.add(new ImageViewInfo(PreferenceHelper.getInstance(activity).getString("twoImgView", null), "", "", "", 1));
        }

        if (PreferenceHelper.getInstance(activity).getString("threeImgView", null) != null) {
            if (startIndex == 2) {
                currentIndex = previewImageList.size();
            }
            previewImageList.add(new ImageViewInfo(PreferenceHelper.getInstance(activity).getString("threeImgView", null), "", "", "", 1));
        }

        // Opens a full-screen, draggable preview with a numeric page indicator.
        GPreviewBuilder.from(this).setData(previewImageList).setCurrentIndex(currentIndex)
                .setFullscreen(true).setDrag(true).setSingleFling(false).setType(GPreviewBuilder.IndicatorType.Number).start();
    }

    /**
     * Shows the message, empties the three slots so the next visit starts clean, then closes the
     * screen.
     */
    public void finishWithToast(String message) {
        showToast(UserFeedBackActivity.this, message);
        clearSavedImages();
        finish();
    }

    @Override
    public int getLayoutId() {
        // Layout that must contain every id that UserFeedBackActivity_ViewBinding looks up.
        return R.layout.user_feedback_activity_layout;
    }
}
