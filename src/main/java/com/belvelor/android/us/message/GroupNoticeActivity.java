/*
 * Shows a group's notice with its author, avatar and update time, and lets permitted members open
 * an editor for it. initData reads the group id and category from the launching intent and asks
 * the presenter to load the notice and the operation permission. showNotice then fills the views,
 * stores the author's uid and shows or hides the edit button. Tapping edit launches
 * EditGroupNoticeActivity with request code 1, and any result carrying that code reloads the
 * notice.
 */
package com.belvelor.android.us.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.android.us.addressbook.bean.GroupChatNoticeBean;
import com.belvelor.android.us.message.present.GroupNoticePresent;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.kit.router.ActivityRouter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GroupNoticeActivity extends XActivity<GroupNoticePresent> {

    @BindView(R.id.tv_header_right)
    public TextView tvHeaderRight;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.tv_notice_up_time)
    public TextView tvNoticeUpTime;
    @BindView(R.id.iv_user_header)
    public ImageView ivUserHeader;
    @BindView(R.id.tv_notice_content)
    public TextView tvNoticeContent;

    private String groupId;
    private String uid;
    /**
     * Parses the incoming time text in yyyy-MM-dd'T'HH:mm:ss form. noticeDateFormat re-renders it
     * with a dotted date and minutes only, dropping the seconds.
     */
    private SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINESE);
    private SimpleDateFormat noticeDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINESE);
    /**
     * Read from the intent and 0 when absent. With 0, only the notice's author may edit; any other
     * value shows the edit button to everyone.
     */
    private int groupCategory;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_notice;
    }

    @Override
    public GroupNoticePresent createPresenter() {
        return new GroupNoticePresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, groupId stays null and groupCategory stays 0, yet both presenter
        // requests still run.
        if (null != bundle) {
            groupId = bundle.getString("group_id");
            groupCategory = bundle.getInt("group_category");
        }
        getPresenter().getGroupChatNotice(groupId);
        getPresenter().getOperationPermission(groupId);
    }

    @OnClick({R.id.iv_back, R.id.tv_header_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_header_right:
                // uid is set only by showNotice, so taps that arrive before the notice has loaded
                // are ignored.
                if (TextUtils.isEmpty(uid))
                    return;
                // Applies the same rule as showNotice. With category 0, only a user whose uid
                // matches the notice's uid passes; anyone else gets a toast and no editor.
                if (!uid.equals(getPresenter().getUid()) && groupCategory == 0) {
                    ToastUtils.show(this, "只有群主和管理员可以编辑");
                    return;
                }
                // Passes the current notice text so the editor starts from it. Request code 1
                // links the result back to onActivityResult.
                ActivityRouter.newIntent(this).requestCode(1).putString("group_id", groupId).putString("group_notice", tvNoticeContent.getText().toString()).to(EditGroupNoticeActivity.class).launch();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, including a cancelled edit.
        if (requestCode == 1)
            getPresenter().getGroupChatNotice(groupId);
    }

    public void showNotice(GroupChatNoticeBean.GroupChatNoticeInfo noticeInfo) {
        uid = noticeInfo.getUid();
        tvUserName.setText(CommonUtils2.keepAsIs(noticeInfo.getUsername() != null ? noticeInfo.getUsername() : ""));
        // An empty time leaves the previous text in place. A time that fails to parse is logged
        // and also leaves the text unchanged.
        if (!TextUtils.isEmpty(noticeInfo.getGroupNoticeTime())) {
            try {
                Date date = inputDateFormat.parse(noticeInfo.getGroupNoticeTime());
                String dateStr = noticeDateFormat.format(date);
                tvNoticeUpTime.setText(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        tvNoticeContent.setText(CommonUtils2.keepAsIs(noticeInfo.getGroupNotice() != null ? noticeInfo.getGroupNotice() : ""));
        /**加载头像*/
        ImageLoader2.loadImage(activity, ivUserHeader, noticeInfo.getUserPhoto(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        // Examples: a matching uid with category 0 shows the button, a different uid with category
        // 0 hides it, and any nonzero category shows it.
        if (noticeInfo.getUid().equals(getPresenter().getUid()) || groupCategory != 0) {
            tvHeaderRight.setVisibility(View.VISIBLE);
        } else {
            tvHeaderRight.setVisibility(View.GONE);
        }
    }
}
