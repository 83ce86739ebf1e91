/*
 * Shows the logged-in user's subscription-account header (avatar, name, description, follow and
 * fan counts, new-fan badge) above two tabs, each backed by a fragment in one container. initData
 * picks up any fragments the fragment manager has restored and opens tab 0. showTab restyles the
 * tab headers, hides both fragments and then shows or adds the chosen one by its tag. The header
 * data come from loadSubscribeInfo, which posts the stored login uid to the server on every tab
 * switch and on each onResume. showSubscribeInfo fills the views and keeps the response bean that
 * the more-icon and avatar clicks depend on.
 */
package com.belvelor.android.us.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.gcssloop.widget.RCImageView;
import com.belvelor.XActivity;
import com.belvelor.android.baselibs.net.ApiSubscriber;
import com.belvelor.android.baselibs.net.NetError;
import com.belvelor.android.baselibs.net.RxSchedulers;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.net.XApiManagers;
import com.belvelor.android.us.user.bean.FindSubscribeInfoBean;
import com.belvelor.android.us.user.fragment.UserSquareFragment;
import com.belvelor.android.us.user.fragment.UserSubscribeFragment;
import com.belvelor.android.us.utils.OrderedJsonObject;
import com.belvelor.core.common.image.ImageLoader2;
import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.core.kit.router.ActivityRouter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/*=======================================================================
 *
 * "我的"界面
 *
 * =======================================================================
 */
public class UserMyReleaseSquareActivity extends XActivity {

    @Override
    public int getLayoutId() {
        return R.layout.user_my_release_square_activity_layout;
    }

    /**
     * Follow and fans open the same BaseSubscribeActivity, told apart only by subscribe_type (2
     * from the follow view, 1 from the fans view). The moreIcon and avaterLayout clicks do nothing
     * until a successful response has set subscribeInfo.
     */
    @OnClick
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cannclBack://返回键
                finish();
                break;
            case R.id.userFocus://跳转到关注
                ActivityRouter.newIntent(activity)
                        .to(BaseSubscribeActivity.class)
                        .putInt("subscribe_type", 2)
                        .putString("subscribe_uid", getLoginUid())
                        .launch();
                break;
            case R.id.userFans://跳转到粉丝
                ActivityRouter.newIntent(activity)
                        .to(BaseSubscribeActivity.class)
                        .putInt("subscribe_type", 1)
                        .putString("subscribe_uid", getLoginUid())
                        .launch();
                break;
            case R.id.squareContontLayout://点击广场按钮
                showTab(1);
                break;
            case R.id.subscribeContontLayout://点击订阅号
                showTab(0);
                break;
            case R.id.userRelease://跳转到"发号"界面
                ActivityRouter.newIntent(activity)
                        .to(UserReleaseActivity.class)
                        .launch();
                // The activity finishes right after launching the release screen, so going back
                // from there does not return here.
                finish();
                break;
            case R.id.moreIcon:
                if(subscribeInfo != null){
                    ActivityRouter.newIntent(activity)
                            .to(SubsribeSettingActivity.class)
                            .putInt("toSquare", subscribeInfo.toSquare)
                            .launch();
                }
                break;
            case R.id.avaterLayout://跳转到订阅号头像界面
                if(subscribeInfo != null){
                    ActivityRouter.newIntent(activity)
                            .to(SubsribeAvatarActivity.class)
                            .putString("subscribe_avatar", subscribeInfo.profilePhoto)
                            .putString("subscribe_name", subscribeInfo.username)
                            .putString("subscribe_desc", subscribeInfo.description)
                            .launch();
                }
                break;
        }
    }

    /**
     * No presenter is used; the network call is made directly in loadSubscribeInfo.
     */
    @Override
    public Object createPresenter() {
        return null;
    }

    @BindView(R.id.userAvatar)
    RCImageView userAvatar;

    @BindView(R.id.userName)
    TextView userName;

    @BindView(R.id.userIntroduction)
    TextView userIntroduction;

    @BindView(R.id.userFocus)
    TextView userFocus;

    @BindView(R.id.userFans)
    TextView userFans;

    @BindView(R.id.newsFansNum)
    TextView newsFansNum;//未读粉丝

    @BindView(R.id.subscribeTag)
    TextView subscribeTag;

    @BindView(R.id.subscribeLine)
    View subscribeLine;

    @BindView(R.id.squareTag)
    TextView squareTag;

    @BindView(R.id.squareLine)
    View squareLine;

    //子view标签
    private List<TextView> tagViews = new ArrayList<>();
    /**
     * Index i in tagViews and lineViews is tab i (0 subscribe, 1 square), matching the type values
     * of showTab.
     */
    private List<View> lineViews = new ArrayList<>();

    /**
     * Null until a subscribe tab is first shown, or until initData finds a restored one.
     */
    UserSubscribeFragment subscribeFragment;

    /**
     * The tags are the only way the fragments are found again after the activity is recreated, so
     * each must stay unique within the container.
     */
    private String subscribeFragmentTag = "subscribe_fragment";

    UserSquareFragment squareFragment;

    private String squareFragmentTag = "square_fragment";

    /**
     * Null until the first response with statusCode 0; the moreIcon and avaterLayout clicks check
     * it before reading it.
     */
    FindSubscribeInfoBean.SubscribeInfoBean subscribeInfo;

    @Override
    public void initData(Bundle savedInstanceState) {
        // After recreation the manager holds both restored fragments; the fields are filled from it
        // so that showTab hides the one that was shown before.
        subscribeFragment = (UserSubscribeFragment) getSupportFragmentManager().findFragmentByTag(subscribeFragmentTag);
        squareFragment = (UserSquareFragment) getSupportFragmentManager().findFragmentByTag(squareFragmentTag);
        showTab(0);
    }

    /**
     * Type 0 shows the subscribe fragment and 1 the square fragment; any other value only restyles
     * the tabs and hides both. Each fragment is looked up by tag before one is created, so each is
     * added to the manager at most once. Because hideFragments runs first, picking the tab that is
     * already open hides and re-shows it in the same transaction, which leaves it visible.
     * commit() applies the change asynchronously on the main thread.
     */
    private void showTab(int type) {
        updateTabStyles(type);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (type) {
            case 1:
                squareFragment = (UserSquareFragment) getSupportFragmentManager().findFragmentByTag(squareFragmentTag);
                if (squareFragment != null) {
                    transaction.show(squareFragment);
                } else {
                    squareFragment = new UserSquareFragment();
                    transaction.add(R.id.fragmentLayout, squareFragment, squareFragmentTag);
                }
                break;
            case 0:
                subscribeFragment = (UserSubscribeFragment) getSupportFragmentManager().findFragmentByTag(subscribeFragmentTag);
                if (subscribeFragment != null) {
                    transaction.show(subscribeFragment);
                } else {
                    subscribeFragment = new UserSubscribeFragment();
                    transaction.add(R.id.fragmentLayout, subscribeFragment, subscribeFragmentTag);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Calls loadSubscribeInfo, so every tab switch, including the first showTab from initData,
     * fetches the header data again. The selected index gets orange text and a visible underline;
     * the other tab gets gray text and a GONE underline, which removes it from the layout.
     */
    private void updateTabStyles(int position) {
        loadSubscribeInfo();

        // The lists are rebuilt from the bound fields on each call, so they always hold the
        // current views and never grow.
        tagViews.clear();
        tagViews.add(subscribeTag);
        tagViews.add(squareTag);

        lineViews.clear();
        lineViews.add(subscribeLine);
        lineViews.add(squareLine);

        for (int i = 0; i < tagViews.size(); i++) {
            if (position == i) {
                lineViews.get(i).setVisibility(View.VISIBLE);
                tagViews.get(i).setTextColor(Color.parseColor("#EC7D36"));
            } else {
                lineViews.get(i).setVisibility(View.GONE);
                tagViews.get(i).setTextColor(Color.parseColor("#ABABAB"));
            }
        }
    }

    /**
     * Posts {"accountUid": uid} as JSON, sending an empty uid when none is stored. The response is
     * passed to the header views only when statusCode is 0. Any other status code, and any network
     * failure, is only logged, so the header keeps the values it already shows. bindToLifecycle
     * ties the request to the activity's lifecycle.
     */
    public void loadSubscribeInfo(){
        Logger.log("talk", "查看'订阅号'相关数据 ");
        try {
            OrderedJsonObject jsonObject = new OrderedJsonObject();
            jsonObject.put("accountUid", getLoginUid());

            Logger.log("talk", "查看'订阅号'相关数据  json ：" + jsonObject.toString());

            RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            XApiManagers.getxApiServices().findSubscribeInfoData(json)
                    .compose(RxSchedulers.getApiTransformer())
                    .compose(RxSchedulers.getScheduler())
                    .compose(bindToLifecycle())
                    .subscribe(new ApiSubscriber<FindSubscribeInfoBean>() {
                        @Override
                        protected void onFail(NetError error) {
                            Logger.log("talk", "查看'订阅号'相关数据 信息失败 ："+error.getMessage());
                        }

                        @Override
                        public void onNext(FindSubscribeInfoBean response) {
                            Logger.log("talk", "查看'订阅号'相关数据 信息成功 ："+response.toString());

                            if(response.statusCode == 0){
                                showSubscribeInfo(response.subscribeInfoBean);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns an empty string when no uid is stored; both the request body and the follow and fans
     * intents use this value as it is.
     */
    public String getLoginUid() {
        return PreferenceHelper.getInstance(BassApp.getAppContext()).getString("user_login_uid", "");
    }

    /**
     * Null checks are needed because a tab's fragment does not exist until that tab is first shown
     * or restored.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (subscribeFragment != null) {
            transaction.hide(subscribeFragment);
        }
        if (squareFragment != null) {
            transaction.hide(squareFragment);
        }
    }

    /**
     * A null bean is ignored entirely. An empty avatar, name or description leaves that view
     * unchanged, while both counts are always rewritten.
     */
    public void showSubscribeInfo(FindSubscribeInfoBean.SubscribeInfoBean subscribeInfoBean){
        if(subscribeInfoBean != null){
            subscribeInfo = subscribeInfoBean;
            if(!TextUtils.isEmpty(subscribeInfoBean.profilePhoto)){
                ImageLoader2.load(activity, userAvatar, subscribeInfoBean.profilePhoto);
            }
            if(!TextUtils.isEmpty(subscribeInfoBean.username)){
                userName.setText(subscribeInfoBean.username);
            }
            if(!TextUtils.isEmpty(subscribeInfoBean.description)){
                userIntroduction.setText(subscribeInfoBean.description);
            }
            //关注
            if(subscribeInfoBean.subscribeCount > 10000){
                double subscribeCountTemp = subscribeInfoBean.subscribeCount / 10000.0;
                // 调用BigDecimal的setScale方法，因为要保留1位小数，
                // 所以第一个参数就是1，第二个参数传入BigDecimal.ROUND_HALF_DOWN
                double subscribeCountRounded = new BigDecimal(subscribeCountTemp).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                userFocus.setText(subscribeCountRounded+"万 关注");
            }else {
                userFocus.setText(subscribeInfoBean.subscribeCount+" 关注");
            }
            //粉丝
            if(subscribeInfoBean.fansCount > 10000){
                double fansCountTemp = subscribeInfoBean.fansCount / 10000.0;
                // 调用BigDecimal的setScale方法，因为要保留1位小数，
                // 所以第一个参数就是1，第二个参数传入BigDecimal.ROUND_HALF_DOWN
                double fansCountRounded = new BigDecimal(fansCountTemp).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                userFans.setText(fansCountRounded+"万 粉丝");
            }else {
                userFans.setText(subscribeInfoBean.fansCount+" 粉丝");
            }
            //新增粉丝
            if(subscribeInfoBean.newFansCount > 0){
                if(subscribeInfoBean.newFansCount > 99){
                    newsFansNum.setText("+99");
                }else {
                    newsFansNum.setText("+"+subscribeInfoBean.newFansCount);
                }
                newsFansNum.setVisibility(View.VISIBLE);
            }else {
                newsFansNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refetches the header each time the screen comes to the front, so counts and profile fields
     * changed on screens opened from here are shown again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadSubscribeInfo();
    }
}
