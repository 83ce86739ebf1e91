/*
 * Screen that shows a scan result or error text passed in the intent extras. Type 1 shows the text
 * in the QR-content view, and any other type shows a warning icon with the error view. The back
 * button closes it, and it has no presenter.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;

public class ScanCodeUnrecognizedActivity extends XActivity {
  @BindView(R.id.errorMsg)
  TextView errorMsgTxt;
  @BindView(R.id.qr_code_content)
  TextView qrCodeContent;
  @BindView(R.id.icon_warn)
  ImageView iconWarn;

  private String errorMsg;
  private int msgType;

  @Override
  public int getLayoutId() {
    return R.layout.scan_code_unrecognized_layout;
  }

  @Override
  public Object createPresenter() {
    return null;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // With no extras, errorMsg stays null and msgType stays 0, so the warning layout appears with
    // its default text.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      errorMsg = bundle.getString("errorMsgData");
      msgType = bundle.getInt("type", 0);
    }
    // The text is set only when not empty, so an empty message leaves the layout's own text in
    // place.
    if (msgType == 1) {
      qrCodeContent.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(errorMsg)) {
        qrCodeContent.setText(errorMsg);
      }
    } else {
      iconWarn.setVisibility(View.VISIBLE);
      errorMsgTxt.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(errorMsg)) {
        errorMsgTxt.setText(errorMsg);
      }
    }
  }

  @OnClick({
          R.id.cannclBack
  })
  public void onClickView(View mView) {
    switch (mView.getId()) {
      case R.id.cannclBack:
        finish();
        break;
    }
  }
}
