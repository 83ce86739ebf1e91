/*
 * Hosts a JavaScript-bridged WebView wallet screen: initData reads the launch extras, configures
 * the WebView, loads one page chosen by web_load_type, registers the handler names the page can
 * call, then pushes stored login data to the page. Page calls drive native actions: saving a QR
 * image once storage permission is held, scanning a QR code once camera and storage permission are
 * held, opening detail screens, and showing a pay-password dialog whose confirmation goes to the
 * presenter. showPasswordErrorDialog, showPaymentResult and onOpenVipSuccess close or update that
 * dialog and report a code back to the page through paymentCallback. Activity and permission
 * results are matched to their requests by fixed request codes shared between the requesting
 * methods and the callbacks.
 */
package com.belvelor.android.us.user;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import cn.com.talktous.R;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.belvelor.XActivity;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.MainActiivty;
import com.belvelor.android.us.money.EnvelopeDetailsActivity;
import com.belvelor.android.us.money.PayPasswordDialog;
import com.belvelor.android.us.money.SendGuarantyTransfersActivity;
import com.belvelor.android.us.money.TransferDetailsActivity;
import com.belvelor.android.us.user.present.UserWalletPresent;
import com.belvelor.android.us.utils.BaseSureConfirmDialog;
import com.belvelor.android.us.utils.ConfirmBaseDialog;
import com.belvelor.android.us.utils.FileUtils;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.Logger;
import com.belvelor.core.kit.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserWalletActivity extends XActivity<UserWalletPresent> {

    @BindView(R.id.mWebView)
    BridgeWebView mWebView;

    /**
     * Used only when webLoadType is 3; initData sets it to "" rather than null when the extra is
     * missing or empty.
     */
    private String orderOpenUrl;
    /**
     * Group values from the launch extras: sessionId is appended to the type-2 page address, and
     * all three are returned by getGroupDetails; each is null if its extra is absent.
     */
    String sessionId,groupName,groupAvatar;

    /**
     * Stays -1 when the intent has no extras, which falls through to the default wallet page.
     */
    private int webLoadType = -1;
    /**
     * Last image URL the page asked to save; kept so a storage grant under code 11004 can retry
     * the same download.
     */
    private String imageUrl;
    private ValueCallback legacyFileCallback;
    /**
     * Set in onShowFileChooser and answered then cleared in handleFileChooserResult; a chooser
     * that returned true must have its callback invoked once, or the page's file input gets no
     * answer.
     */
    private ValueCallback filePathCallback;

    /**
     * Replaced by each showPaymentDialog call; the result methods check it is non-null and showing
     * before dismissing or updating it.
     */
    private PayPasswordDialog payDialog;

    /**
     * Both are requested together under code 11004 if either one is missing.
     */
    String[] storagePermissions = new String[]{       // 存储读写权限数组
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Rebuilt from scratch on each requestStorageAndDownload call; only whether it is empty
     * decides if permission is asked.
     */
    List<String> missingPermissions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.user_wallet_activity_layout;
    }

    @Override
    public UserWalletPresent createPresenter() {
        return new UserWalletPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        if(getIntent() !=null){
            Bundle bundle = getIntent().getExtras();
            if(bundle!=null){
                // Normalising missing or empty to "" lets the type-3 branch test the URL with
                // isEmpty alone.
                orderOpenUrl = !TextUtils.isEmpty(bundle.getString("order_open_url"))?bundle.getString("order_open_url"):"";
                sessionId = bundle.getString("session_id");
                groupName = bundle.getString("group_name");
                groupAvatar = bundle.getString("profile_photo");

                // Bundle.getInt returns 0 when the key is absent, so extras without this key
                // overwrite -1 with 0, which also reaches the default page.
                webLoadType = bundle.getInt("web_load_type");
            }
        }

        // Bridge messages sent with no handler name go to DefaultHandler.
        mWebView.setDefaultHandler(new DefaultHandler());
        // Installed before the first load, so a file input on the initial page already reaches
        // onShowFileChooser.
        setupWebChromeClient();

        WebSettings webSettings = mWebView.getSettings();
        String defaultUserAgent = webSettings.getUserAgentString();
        // The suffix is appended straight onto the default user agent with no separating space, so
        // served pages see one combined string.
        webSettings.setUserAgentString(defaultUserAgent + "H5-USapp");

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be on for any of the bridge handlers below to be called.
        mWebView.getSettings().setJavaScriptEnabled(true);//允许使用js
        mWebView.getSettings().setSupportZoom(true);//设置是否可以缩放
        mWebView.getSettings().setUseWideViewPort(true);//支持viewport属性
        mWebView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        mWebView.getSettings().setAppCacheEnabled(false);
        // Gives the pages localStorage and sessionStorage.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        // Chooses the start page: 1, 2, 4 and 5 load fixed addresses, 2 adding sessionId as the
        // groupId query value; 3 loads the passed order URL; any other value, including -1 and 0,
        // loads the wallet home page.
        if(webLoadType == 1){
            mWebView.loadUrl("https://prod.h5.app.example/personal");
        }else if(webLoadType == 2){
            mWebView.loadUrl("https://prod.h5.app.example/upgrade?groupId="+sessionId);
        }else if(webLoadType == 3){
            // With type 3 and no URL nothing is loaded and the WebView stays blank.
            if(!TextUtils.isEmpty(orderOpenUrl))
            mWebView.loadUrl(orderOpenUrl);
        }else if(webLoadType == 4){
            mWebView.loadUrl("https://prod.h5.app.example/introduce");
        }else if(webLoadType == 5){
            mWebView.loadUrl("https://prod.h5.app.example/agreement/Alipay");
        }else {
            mWebView.loadUrl("https://prod.wallet.app.example/");
        }

        // loadUrl only starts loading and returns, so handlers registered here exist before the
        // page can call them.
        registerJsHandlers();
        // Sent once per initData with a null callback, so no reply is expected.
        sendAppInfoToWeb();
    }

    /**
     * Sends the stored login uid, token and phone plus a fixed channelId of "2" to the page's
     * appInsertToWebViewData handler; missing preferences are sent as empty strings, not omitted.
     */
    public void sendAppInfoToWeb(){

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("otherAccountId", PreferenceHelper.getInstance(activity).getString("user_login_uid",""));
            jsonObject.put("otherToken", PreferenceHelper.getInstance(activity).getString("user_login_token",""));
            jsonObject.put("channelId", "2");
            jsonObject.put("mobilePhone", PreferenceHelper.getInstance(activity).getString("user_login_phone",""));

            Logger.log("talk", " appInsertToWebViewData  data sent");

            mWebView.callHandler("appInsertToWebViewData", jsonObject.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("talk", " appInsertToWebViewData  Exception:" +e.toString());
        }
    }

    /**
     * Registers every name the page can call. Eight of the ten handlers echo the request string
     * back after acting, and for those a JSONException only prints a stack trace and the echo
     * still goes out; getGroupDetails and getUserInfo instead reply with their own JSON.
     */
    private void registerJsHandlers() {

        mWebView.registerHandler("saveWalletQrCodeUrl", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                Logger.log("talk", " saveWalletQrCodeUrl  onCallBack:" +s);
                try {
                    // Expects a JSON object with a url key; the value is stored in imageUrl so a
                    // later permission grant can retry it.
                    JSONObject  jsonObject = new JSONObject(s);
                    imageUrl = jsonObject.getString("url");
                    // Downloads at once if both storage permissions are held, otherwise asks first
                    // and retries from onRequestPermissionsResult.
                    requestStorageAndDownload(imageUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(s);
            }
        });

        mWebView.registerHandler("exitWebViewWalletView", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                Logger.log("talk", " exitWebViewWalletView  onCallBack:" +s);

                // finish() only schedules teardown, so the echo below still reaches the page.
                finish();
                callback.onCallBack(s);
            }
        });

        mWebView.registerHandler("openScanQrCode", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                Logger.log("talk", " openScanQrCode  onCallBack:" +s);
                // Here the echo goes out before the scanner opens; the scan text reaches the page
                // later through scanResultsToWebViewData.
                callback.onCallBack(s);
                openScanQrCode();
            }
        });

        mWebView.registerHandler("openUsActivity", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                Logger.log("talk", " openScanQrCode  onCallBack:" +s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String type = jsonObject.getString("type");
                    // Only type openMineView acts, opening the main screen with selected_fragment
                    // 3 and closing this one; other types are just echoed.
                    if(type.equals("openMineView")){
                        ActivityRouter.with(UserWalletActivity.this)
                                .to(MainActiivty.class).putInt("selected_fragment", 3).launch();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(s);
            }
        });

        mWebView.registerHandler("openRedEnvelopeDetailsActivity", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                Logger.log("talk", " openRedEnvelopeDetailsActivity  onCallBack:" +s);
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // Both type and transId must be present; if either is missing getString throws
                    // and no screen opens.
                    ActivityRouter.with(activity).to(EnvelopeDetailsActivity.class)
                            .putString("red_envelope_type",jsonObject.getString("type"))
                            .putString("transId", jsonObject.getString("transId"))
                            .launch();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(s);
            }
        });

        mWebView.registerHandler("openTransferDetailsActivity", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                Logger.log("talk", " openTransferDetailsActivity  onCallBack:" +s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    ActivityRouter.with(activity)
                            .to(TransferDetailsActivity.class)
                            .putInt("chat_type", Integer.valueOf(jsonObject.getString("type")))
                            .putString("transId", jsonObject.getString("transId"))
                            .launch();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(s);
            }
        });

        mWebView.registerHandler("openGuarantyTransferDetailsActivity", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                Logger.log("talk", " openGuarantyTransferDetailsActivity  onCallBack:" +s);
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // Both transId and sourceImMsgId are required, or nothing opens.
                    ActivityRouter.with(activity)
                            .to(SendGuarantyTransfersActivity.class)
                            .putString("transId", jsonObject.getString("transId"))
                            .putString("sourceImMsgId", jsonObject.getString("sourceImMsgId"))
                            .launch();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(s);
            }
        });

        mWebView.registerHandler("CallPayPopover", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                Logger.log("talk", " CallPayPopover  onCallBack:" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // months, amount and type are read first, so a missing one skips the dialog
                    // entirely.
                    int months = jsonObject.getInt("months");
                    String amount = jsonObject.getString("amount");
                    int type = jsonObject.getInt("type");

                    // Type 1 passes groupId as the id; type 2 passes the level as text, e.g. level
                    // 3 becomes "3"; any other type shows nothing.
                    if(type == 1){
                        String groupId = jsonObject.getString("groupId");
                        showPaymentDialog(type, groupId, months, amount);
                    }else if(type == 2){
                        int level = jsonObject.getInt("level");
                        showPaymentDialog(type, String.valueOf(level), months, amount);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(s);
            }
        });

        mWebView.registerHandler("getGroupDetails", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                Logger.log("talk", " getGroupDetails  onCallBack:" + s);

                try {
                    JSONObject jsonObject = new JSONObject();
                    // JSONObject.put with a null value removes the key, so absent group extras are
                    // simply left out of the reply.
                    jsonObject.put("group_id", sessionId);
                    jsonObject.put("group_name", groupName);
                    jsonObject.put("group_avatar", groupAvatar);

                    callback.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mWebView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                Logger.log("talk", " getUserInfo  onCallBack:" + s);

                try {
                    JSONObject jsonObject = new JSONObject();
                    // Null defaults mean a missing preference is left out of the reply, unlike
                    // sendAppInfoToWeb which sends empty strings.
                    jsonObject.put("u_id", PreferenceHelper.getInstance(activity).getString("user_login_uid",null));
                    jsonObject.put("u_name", PreferenceHelper.getInstance(activity).getString("user_login_nickname",null));
                    jsonObject.put("u_avatar", PreferenceHelper.getInstance(activity).getString("user_login_avatar",null));

                    callback.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a fresh pay-password dialog on each call. On confirm the password goes to the
     * presenter, type 1 for a group and type 2 for a user level, with groupId carrying the level
     * in the second case; a loading indicator then shows while the dialog stays open until a
     * result method closes or updates it.
     */
    public void showPaymentDialog(final int type, final String groupId, final int months, String openVipFee) {
        payDialog = new PayPasswordDialog(activity, new PayPasswordDialog.PasswordConfirmListener() {
            @Override
            public void confirm(String password) {
                // Taps rejected by isNotFastClick do nothing at all, not even the loading
                // indicator.
                if (XActivity.isNotFastClick()) {

                    if (type == 1) {
                        /**
                         * 开通vip群组
                         */
                        getPresenter().OpenVIPGroupBean(type, groupId, months, password);
                    } else if (type == 2) {
                        //开通VIP
                        getPresenter().OpenUserVIPData(type, groupId, months, password);
                    }
                    showLoading(0, "数据请求中...");
                }
            }
        });
        payDialog.setPayType(0);
        String rate = PreferenceHelper.getInstance(activity).getString("record_latest_exchange_rate", "");
        // The main amount is the fee converted with the stored latest exchange rate, which is ""
        // if none was ever stored; the raw fee follows in parentheses, formatted by
        // formatFourDecimals.
        payDialog.setMoney(CommonUtils2.multiplyWithRate(openVipFee, rate));
        payDialog.setRmbMoney("(" + CommonUtils2.formatFourDecimals(openVipFee) + " USDT )");
        payDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 11002 is the code openScanQrCode starts the scanner with; only a successful scan is
        // forwarded to the page.
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("qr_scan_result");
            sendScanResultToWeb(scanResult);
            Logger.log("talk"," 将扫描出的信息显示出来  scanResult:" + scanResult);

        } else if (requestCode == 10000) {
            if (legacyFileCallback == null && filePathCallback == null) {
                return;
            }

            // A cancelled or data-less result becomes null, which tells the callback that no file
            // was picked.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            // The array callback takes precedence; handleFileChooserResult builds its own URIs
            // from the intent.
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (legacyFileCallback != null) {
                legacyFileCallback.onReceiveValue(result);
                // Cleared so one chooser result is never delivered twice.
                legacyFileCallback = null;
            }
        }
    }

    /**
     * Wraps the scan text under a result key for the page's scanResultsToWebViewData handler; the
     * page's reply is only logged.
     */
    public void sendScanResultToWeb(String result){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("result",result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mWebView.callHandler("scanResultsToWebViewData", jsonObject.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String s) {
                Logger.log("talk", " scanResultsToWebViewData  onCallBack:" +s);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if(mWebView != null){
            // Back steps through the WebView's own history first and leaves the screen only when
            // there is none left.
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }else {
                finish();
            }
        }else {
            finish();
        }
    }

    /**
     * Saves the bitmap through FileUtils and then shows the success toast unconditionally.
     */
    public void saveQrCodeBitmap(Bitmap bitmap){
        FileUtils.saveBitmapToStorageRoot(activity, bitmap);
        showToast(activity, "图片保存成功");
    }

    /**
     * Opens the system page for this app so denied permissions can be granted by hand;
     * FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity context, and if the start
     * throws, the general settings screen opens instead.
     */
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.log("talk","******************当前手机型号为：" + CommonUtils2.getDeviceModel());
            // API 9 and up use the standard details action with a package URI; older devices
            // address the settings app's component directly, so every level gets an intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                Logger.log("talk","APPLICATION_DETAILS_SETTINGS");
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("talk", e.getLocalizedMessage());
            Intent localIntent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(localIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 11003 follows a camera or storage request from openScanQrCode, 11004 the storage request
        // from requestStorageAndDownload. On a grant the original action runs again, and it
        // re-checks every permission itself before going on.
        switch (requestCode){
            case 11003:
                if(grantResults.length > 0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){//允许
                    openScanQrCode();
                } else {//拒绝
                    // An empty grantResults, which the platform gives when the request is
                    // interrupted, also counts as denied.
                    showPermissionDeniedDialog();
                }
                break;
            case 11004:
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){//允许
                    requestStorageAndDownload(imageUrl);
                } else {//拒绝
                    showPermissionDeniedDialog();
                }
                break;
        }
    }



    /**
     * Checks camera then read-storage permission, asking for one at a time under code 11003; each
     * grant re-enters here, so the scanner opens only once both are held, started for result 11002
     * with WebScanQrCode set to "web".
     */
    private void openScanQrCode(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//请求拍照权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},11003);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//请求读存储空间权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},11003);
            return;
        }

        Intent intent = new Intent(activity, ScanQrCodeActivity.class);
        intent.putExtra("WebScanQrCode","web");
        startActivityForResult(intent,11002);
    }


    /**
     * Closes the pay dialog, shows the message in a confirm-only dialog, then reports payType to
     * the page as the paymentCallback code.
     */
    public void showPasswordErrorDialog(int payType, String msg){
        if (payDialog != null&& payDialog.isShowing()) {
            payDialog.dismiss();
        }
        BaseSureConfirmDialog baseSureConfirmDialog = new BaseSureConfirmDialog(activity);
        baseSureConfirmDialog.setTitle("密码错误", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.setContent(msg,activity.getResources().getColor(R.color.black));

        baseSureConfirmDialog.setSureButton("确定", activity.getResources().getColor(R.color.black));
        baseSureConfirmDialog.show();

        notifyPaymentCallback(payType);
    }

    /**
     * Unlike showPasswordErrorDialog, the pay dialog stays open and shows the message itself; the
     * page still gets payType as the code.
     */
    public void showPaymentResult(int payType, String msg){
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.showError(msg,true);
        }
        notifyPaymentCallback(payType);
    }


    /**
     * Clears and closes the dialog, records the purchase in preferences and reports code 0. Type 1
     * stores only a flag; type 2 stores the level and expiry time and passes duration to
     * BassApp.setCallDurationSeconds; level is unused for type 1.
     */
    public void onOpenVipSuccess(final int type, final int level, String dueTime, int duration){
        if (payDialog != null&& payDialog.isShowing()) {
            payDialog.clearPassword();
            payDialog.dismiss();
        }
        if (type == 1) {
            PreferenceHelper.getInstance(activity).putBoolean("Open_vip_Group", Boolean.TRUE);
        }else if (type == 2) {
            /**
             * 开通vip
             */
            PreferenceHelper.getInstance(activity).putInt("open_user_vip_level", level);
            BassApp.setCallDurationSeconds(duration);
            PreferenceHelper.getInstance(activity).putString("open_user_vip_expireTime",dueTime);
        }
        // The success path always reports 0, while the failure paths report their payType.
        notifyPaymentCallback(0);
    }

    /**
     * 通知js付款结果
     */
    private void notifyPaymentCallback(int state) {
        // Sends the state as a string under code, e.g. 0 becomes "0"; the page's reply is only
        // logged.
        try {
            JSONObject  jsonObject = new JSONObject();
            jsonObject.put("code", String.valueOf(state));
            mWebView.callHandler("paymentCallback", jsonObject.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String s) {
                    Logger.log("talk", " paymentCallback  onCallBack:" +s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void setupWebChromeClient() {
       // Only onShowFileChooser is overridden: it keeps the callback and opens an image picker,
       // and returning true tells the WebView this code will answer that callback.
       mWebView.setWebChromeClient(new WebChromeClient() {
        // Android 5.0: 使用 WebChromeClient.onShowFileChooser
          @Override
         public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            filePathCallback = valueCallback;
            UserWalletActivity.this.openFileChooser();
            return true;
          }
        });
    }

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Only chooser results with a waiting callback are handled.
        if (requestCode != 10000 || filePathCallback == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == RESULT_OK&& data != null) {
            String pathData = data.getDataString();
            ClipData clip = data.getClipData();

            // Multiple picks arrive as ClipData, one URI per item.
            if (clip != null) {
                results = new Uri[clip.getItemCount()];
                for (int i = 0; i < clip.getItemCount(); i++) {
                    ClipData.Item item = clip.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // Checked after ClipData, so a single data URI replaces the clip list; e.g. a result
            // with 2 clip items and a data string delivers just 1 URI. Cancel or no data leaves
            // null, meaning nothing was picked.
            if (pathData != null) {
                results = new Uri[]{Uri.parse(pathData)};
            }
        }

        // The callback is answered and cleared on every path past the guard, so the next file
        // input can open again.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    private void openFileChooser() {
        // Asks for any openable image through the system chooser; the result returns under 10000,
        // which onActivityResult routes to the stored callback.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10000 /* requestCode */);
    }


    /**
     * Collects the storage permissions not yet granted; if any are missing, both are requested
     * under 11004 and imageUrl is retried on a grant, otherwise the presenter downloads the image
     * at once.
     */
    private void requestStorageAndDownload(String imageUrl) {
        missingPermissions.clear();
        for (int i = 0; i < storagePermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, storagePermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(storagePermissions[i]);
            }
        }

        if (missingPermissions.size() > 0) {                //请求
            ActivityCompat.requestPermissions(this, storagePermissions, 11004);
        }else {
            getPresenter().downloadImg(imageUrl);
        }
    }

    /**
     * 显示提示框，告知用户被禁权限，并且给出如何授权的方式
     */
    private void showPermissionDeniedDialog() {
        // Offers a settings button that opens this app's details page through openAppSettings; the
        // cancel listener does nothing.
        ConfirmBaseDialog permissionDeniedDialog = new ConfirmBaseDialog(activity, new ConfirmBaseDialog.ConfirmBaseDialogListener() {
            @Override
            public void onSureClick(View widget) {
                //去设置打开权限页面
                openAppSettings(activity);
            }

            @Override
            public void onCancelClick(View widget) {

            }
        });
        permissionDeniedDialog.setContent("已禁用权限，请手动授予读写手机存储权限", activity.getResources().getColor(R.color.black));
        permissionDeniedDialog.setCancelButton("取消",activity.getResources().getColor(R.color.black));
        permissionDeniedDialog.setSureButton("设置",activity.getResources().getColor(R.color.theme_commit));
        permissionDeniedDialog.show();
    }


}
