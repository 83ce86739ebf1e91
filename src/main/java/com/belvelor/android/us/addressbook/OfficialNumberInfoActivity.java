/*
 * Shows the profile of one official account and lets the user open a chat with it. initData reads
 * the uid from the launching intent and installs an over-scroll helper on the content container,
 * whose swipe callback stretches the top background. It then asks the presenter for the account.
 * showOfficialNumberInfo fills the views and stores the result, which the send-message click needs
 * to build the chat intent. Until a result is stored, tapping send-message does nothing.
 */
package com.belvelor.android.us.addressbook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.belvelor.XActivity;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;
import com.belvelor.android.us.widget.scroll.SwipeCallback;
import com.belvelor.android.us.widget.scroll.SwipeChild;
import com.belvelor.android.us.addressbook.bean.OfficialNumberBean;
import com.belvelor.android.us.addressbook.present.OfficialNumberInfoPresent;
import com.belvelor.android.us.message.ChatActivity;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.kit.router.ActivityRouter;

public class OfficialNumberInfoActivity extends XActivity<OfficialNumberInfoPresent> {

    @BindView(R.id.top_bg_view)
    public View topBgView;

    @BindView(R.id.userAvatar)
    public ImageView userAvatar;

    @BindView(R.id.friendName)
    public TextView friendName;

    @BindView(R.id.tv_function_value)
    public TextView tvFunctionValue;

    @BindView(R.id.tv_account_subject_value)
    public TextView tvAccountSubjectValue;

    @BindView(R.id.sendMessageLinear)
    public LinearLayout sendMessageLinear;

    @BindView(R.id.content_container)
    public LinearLayout contentContainer;

    /**
     * Assigned only by showOfficialNumberInfo, so it stays null until a non-null result is
     * delivered.
     */
    private OfficialNumberBean.OfficialNumberInfo officialNumberInfo;

    private ScrollTouchListener slideHelper;

    private String officialNumberUid;

    /**
     * A null argument is ignored, which leaves the stored info and any values already shown in
     * place. The default avatar is used both as the placeholder and as the error image.
     */
    public void showOfficialNumberInfo(OfficialNumberBean.OfficialNumberInfo officialNumberInfo) {
        if(officialNumberInfo != null){
            this.officialNumberInfo = officialNumberInfo;
            ImageLoader2.load(activity, userAvatar, officialNumberInfo.getProfilePhoto(), R.mipmap.default_avatar, R.mipmap.default_avatar);
            friendName.setText(officialNumberInfo.getUsername());
            tvFunctionValue.setText(officialNumberInfo.getAbout());
            tvAccountSubjectValue.setText(officialNumberInfo.getType());
        }
    }

    @Override
    public OfficialNumberInfoPresent createPresenter() {
        return new OfficialNumberInfoPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_official_number_info;
    }

    @OnClick({R.id.cannclBack, R.id.sendMessageLinear})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.cannclBack:
                finish();
                break;
            // Opens ChatActivity with chatType 1 and the account's uid, name and photo as extras.
            // The null check is needed because the account info may not have loaded yet.
            case R.id.sendMessageLinear:
                if (officialNumberInfo != null) {
                    ActivityRouter
                            .newIntent(this)
                            .putInt("chatType", 1)
                            .putString("chatId", officialNumberInfo.getUid())
                            .putString("chatTitle", officialNumberInfo.getUsername())
                            .putString("chatPhoto", officialNumberInfo.getProfilePhoto())
                            .to(ChatActivity.class)
                            .launch();
                }
                break;


        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData(Bundle savedInstanceState) {
        // If the intent has no extras, the uid stays null and is still passed to the presenter.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            officialNumberUid = bundle.getString("uid");
        }
        // The helper is cast to ScrollTouchListener so that a swipe callback can be set on it and
        // touches from sendMessageLinear can be forwarded to it.
        slideHelper = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(contentContainer, 0);
        sendMessageLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the view still handles it and
                // the bound OnClick still fires after the helper has seen the drag.
                slideHelper.onTouch(v, event);
                return false;
            }
        });
        slideHelper.setSwipeCallback(new SwipeCallback() {
            @Override
            public void onSwipe(SwipeChild view, int dir, float distanceX) {
                // Stretch the top background along with the pull distance
                if (distanceX >= 0) {
                    // The cast requires topBgView's parent to be a LinearLayout, otherwise it
                    // throws ClassCastException. For example, a distanceX of 40.5 gives a height
                    // of (int) 43.5 = 43, a distanceX of 0 collapses the view, and negative values
                    // leave the height unchanged.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBgView.getLayoutParams();
                    params.height = distanceX > 0 ? (int) (distanceX + 3) : 0;
                    topBgView.setLayoutParams(params);
                }
            }
        });
        getPresenter().getOfficialNumberInfo(officialNumberUid);
    }

}
