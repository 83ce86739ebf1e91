/*
 * Bottom-sheet menu for QR-code and map-navigation actions. One layout holds four action rows,
 * their dividers and a cancel row. updateMenu(type) hides and relabels rows so the same layout
 * serves different screens, and the set...Text methods let callers override labels and colors
 * afterwards. Tapping an action row passes that TextView to the QrMoreActionListener and cancels
 * the dialog; the cancel row only cancels.
 */
package com.belvelor.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.talktous.R;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.utils.MapNavUtils;

/**
 * 二维码更多选项dialog（重设/扫描二维码、保存至手机、地图导航）
 */
public class QrMoreDialog extends Dialog implements View.OnClickListener {
    private QrMoreActionListener listener;
    private TextView viewTop;
    private View divider0;
    private TextView viewTop1;
    private TextView saveQrPhone;
    private View divider1;
    private View divider;
    private TextView scanQrCode;
    private View divider2;
    private TextView cancelView;

    public QrMoreDialog(Context context, QrMoreActionListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.confirm_qr_more_dialog, null);
        Window window = getWindow();
        // Docked to the bottom at full width with the content behind dimmed by half. Assigning
        // flags replaces every existing window flag with FLAG_DIM_BEHIND alone.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        // Outside taps do not close the dialog; back still cancels it because setCancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
        cancelView = (TextView) view.findViewById(R.id.cannel);
        cancelView.setOnClickListener(this);

        viewTop = (TextView)view.findViewById(R.id.view_top);
        viewTop.setOnClickListener(this);
        divider = view.findViewById(R.id.ling);

        viewTop1 = (TextView)view.findViewById(R.id.view_top1);
        viewTop1.setOnClickListener(this);
        divider0 = view.findViewById(R.id.ling0);

        saveQrPhone = view.findViewById(R.id.saveQrPhone);
        saveQrPhone.setOnClickListener(this);
        divider1 = view.findViewById(R.id.ling1);

        scanQrCode = view.findViewById(R.id.scanQrCode);
        scanQrCode.setOnClickListener(this);
        divider2 = view.findViewById(R.id.ling2);
    }

    /**
     * viewTop and divider0 are hidden on every call, and only type 4 can show them again. Type -1
     * hides the scan row, types 1 and 2 only relabel it, and type 3 relabels the save row and
     * hides the scan row. Other values change nothing further.
     */
    public void updateMenu(int type){
        viewTop.setVisibility(View.GONE);
        divider0.setVisibility(View.GONE);
        if (type == -1){
            scanQrCode.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }else if (type == 1){
            scanQrCode.setText("重置二维码");
        } else if (type == 2){
            scanQrCode.setText("扫描二维码");
        } else if (type == 3){
            saveQrPhone.setText("发送给朋友");
            scanQrCode.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        } else if (type == 4){
            // Type 4 turns the rows into navigation choices, one row for each installed map app
            // that MapNavUtils detects.
            boolean isInstallAny = MapNavUtils.isAmapInstalled() || MapNavUtils.isTencentMapInstalled()
                    || MapNavUtils.isGoogleMapsInstalled() || MapNavUtils.isBaiduMapInstalled();
            // With no map app installed, the scan row shows a not-installed notice and the save
            // row is hidden. The notice row stays tappable and is still reported to the listener.
            if (!isInstallAny){
                scanQrCode.setText("未安装导航软件");
                saveQrPhone.setTextColor(BassApp.getAppContext().getResources().getColor(R.color.light_red));
                saveQrPhone.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
            }else {
                // Each installed app shows its own row. The bottom two rows are hidden when their
                // app is missing, and either one missing hides divider1.
                if (MapNavUtils.isTencentMapInstalled()) {
                    viewTop.setText("腾讯地图");
                    divider.setVisibility(View.VISIBLE);
                    viewTop.setVisibility(View.VISIBLE);
                }
                if (MapNavUtils.isGoogleMapsInstalled()) {
                    viewTop1.setText("谷歌地图");
                    divider0.setVisibility(View.VISIBLE);
                    viewTop1.setVisibility(View.VISIBLE);
                }

                if (MapNavUtils.isBaiduMapInstalled()) {
                    saveQrPhone.setText("百度地图");
                }else {
                    saveQrPhone.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                }

                if (MapNavUtils.isAmapInstalled()) {
                    scanQrCode.setText("高德地图");
                }else {
                    scanQrCode.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null or empty text keeps the current label, and a color of -1 keeps the current color. -1
     * is also opaque white in ARGB, so white cannot be set through this method.
     */
    public void setSaveQrPhoneText(String txt, int color){
        if (!TextUtils.isEmpty(txt)){
            saveQrPhone.setText(txt);
        }
        if (color != -1){
            saveQrPhone.setTextColor(color);
        }
    }

    /**
     * Uses the same empty-text and -1 color rules as setSaveQrPhoneText.
     */
    public void setCancelText(String txt, int color){
        if (!TextUtils.isEmpty(txt)){
            cancelView.setText(txt);
        }
        if (color != -1){
            cancelView.setTextColor(color);
        }
    }

    /**
     * Uses the same empty-text and -1 color rules as setSaveQrPhoneText.
     */
    public void setScanQrCodeText(String txt, int color){
        if (!TextUtils.isEmpty(txt)){
            scanQrCode.setText(txt);
        }
        if (color != -1){
            scanQrCode.setTextColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener tells rows apart only by the view it receives, and updateMenu may have
        // changed that view's label.
        switch (v.getId()) {
            case R.id.scanQrCode:
                if (listener != null){
                    listener.onItemClick(scanQrCode);
                }
                cancel();
                break;

            case R.id.saveQrPhone:
                if (listener != null){
                    listener.onItemClick(saveQrPhone);
                }
                cancel();
                break;

            case R.id.view_top:
                if (listener != null){
                    listener.onItemClick(viewTop);
                }
                cancel();
                break;

            case R.id.view_top1:
                if (listener != null){
                    listener.onItemClick(viewTop1);
                }
                cancel();
                break;

            // Cancelling reports nothing to the listener.
            case R.id.cannel:
                cancel();
                break;
        }
    }

    public interface QrMoreActionListener{
        void onItemClick(View view);
    }
}
