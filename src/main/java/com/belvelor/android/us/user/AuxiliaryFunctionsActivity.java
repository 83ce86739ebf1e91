/*
 * A screen with two upload actions, one for the database and one for the log. Both go through the
 * presenter's exportDatabaseFile, with 3 for the database row and 2 for the log row. It loads
 * nothing in initData.
 */
package com.belvelor.android.us.user;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.user.present.AuxiliaryFunctionsPresent;

/**
 * 辅助功能
 */
public class AuxiliaryFunctionsActivity extends XActivity<AuxiliaryFunctionsPresent> {

  @Override
  public int getLayoutId() {
    return R.layout.activity_auxiliary_functions;
  }

  @Override
  public AuxiliaryFunctionsPresent createPresenter() {
    return new AuxiliaryFunctionsPresent();
  }

  @Override
  public void initData(Bundle savedInstanceState) {

  }

  @OnClick({R.id.tv_upload_database, R.id.tv_upload_log})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_upload_database: {
        //上传app数据库文件
        getPresenter().exportDatabaseFile(3);
      }
      break;
      // After this case the switch carries on into default, which does nothing further.
      case R.id.tv_upload_log: {
        getPresenter().exportDatabaseFile(2);
      }
      default:
        break;
    }
  }
}
