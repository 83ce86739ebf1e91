/*
 * Shows the explore page: an over-scrolling scroll view holding a leisure tile, a square tile and
 * five content tiles. Taps reach onClick, which switches the page into leisure mode, opens the
 * square screen, opens an in-app browser with a fixed title and address, or requests permissions
 * and opens a reader. Most tiles also report a numbered click event through the presenter. The
 * five content tiles also pass their touches to the over-scroll helper, so a scroll started on a
 * tile still gets its effect.
 */
package com.belvelor.android.us.explore.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talktous.R;

import com.iBookStar.views.YmConfig;
import com.belvelor.android.baselibs.mvp.XFragment;
import com.belvelor.android.us.PublicBrowserActivity;
import com.belvelor.android.us.explore.UserSquareActivity;
import com.belvelor.android.us.explore.presenter.ExplorePresenter;
import com.belvelor.android.us.widget.scroll.RecyclerViewHelper;
import com.belvelor.android.us.widget.scroll.ScrollTouchListener;
import com.belvelor.core.kit.router.ActivityRouter;

import io.reactivex.functions.Consumer;

public class ExploreFragment extends XFragment<ExplorePresenter> implements View.OnTouchListener {

    @BindView(R.id.scroll_view)
    public ScrollView scrollView;//整体布局
    @BindView(R.id.leisure_layout)
    public RelativeLayout leisure_layout;//休闲娱乐
    @BindView(R.id.square_layout)
    public RelativeLayout square_layout;//广场
    @BindView(R.id.showLeisureLayout)
    public RelativeLayout showLeisureLayout;//休闲娱乐

    @BindView(R.id.rl_small_video_layout)
    public RelativeLayout rlSmallVideoLayout;//小视频
    @BindView(R.id.rl_novel_layout)
    public RelativeLayout rlNovelLayout;//电子小说
    @BindView(R.id.rl_news_layout)
    public RelativeLayout rlNewsLayout;//新闻热点
    @BindView(R.id.rl_game_layout)
    public RelativeLayout rlGameLayout;//游戏
    @BindView(R.id.rl_constellation_fortune_layout)
    public RelativeLayout rlConstellationFortuneLayout;//星座运势

    private ScrollTouchListener touchHelper;

    @Override
    public int getLayoutId() {
        return R.layout.home_explore_fragment_layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData(Bundle bundle) {
        // setUpOverScroll's result is cast to ScrollTouchListener and must be stored before the
        // tiles get this fragment as touch listener, since onTouch calls it with no null check.
        touchHelper = (ScrollTouchListener) RecyclerViewHelper.setUpOverScroll(scrollView);
        rlSmallVideoLayout.setOnTouchListener(this);
        rlNovelLayout.setOnTouchListener(this);
        rlNewsLayout.setOnTouchListener(this);
        rlGameLayout.setOnTouchListener(this);
        rlConstellationFortuneLayout.setOnTouchListener(this);
    }

    @Override
    public ExplorePresenter createPresenter() {
        return new ExplorePresenter();
    }

    /**
     * true hides the leisure and square tiles and shows the leisure content. false makes both
     * tiles visible again without changing the leisure content's visibility.
     */
    public void setLeisureMode(boolean isLeisure) {
        if (isLeisure) {
            leisure_layout.setVisibility(View.GONE);
            square_layout.setVisibility(View.GONE);
            showLeisureLayout.setVisibility(View.VISIBLE);
        } else {
            leisure_layout.setVisibility(View.VISIBLE);
            square_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler for all seven tiles, dispatched on the tapped view's id. The codes sent to
     * reportClickEvent are 1000 for small video, 2000 for novel, 3000 for news and 4000 for
     * constellation fortune; the game tile sends none.
     */
    @OnClick({R.id.leisure_layout, R.id.square_layout, R.id.rl_small_video_layout, R.id.rl_novel_layout, R.id.rl_news_layout, R.id.rl_game_layout
            , R.id.rl_constellation_fortune_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leisure_layout:
                setLeisureMode(true);
                break;
            case R.id.square_layout:
                ActivityRouter.newIntent(context).to(UserSquareActivity.class).launch();
                break;
            case R.id.rl_small_video_layout:   //小视频
                ActivityRouter.newIntent(getActivity())
                        .to(PublicBrowserActivity.class)
                        .putString("title", "小视频")
                        .putString("url", "https://www.meipai.com/")
                        .launch();
                getP().reportClickEvent(1000);
                break;
            case R.id.rl_novel_layout:   //电子小说
            {
                // The reader opens only when the permission request emits true. The click is
                // reported right away below whether or not permission is granted, since that
                // report sits outside the subscriber.
                getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    YmConfig.setTitleBarColors(0xFFFFFFFF, 0xFF000000);
                                    YmConfig.openReader();
                                }
                            }
                        });
                getP().reportClickEvent(2000);
            }
            break;
            case R.id.rl_news_layout:   //新闻热点
                ActivityRouter.newIntent(getActivity())
                        .to(PublicBrowserActivity.class)
                        .putString("title", "新闻热点")
                        .putString("url", "https://news.baidu.com/")
                        .launch();
                getP().reportClickEvent(3000);
                break;
            case R.id.rl_game_layout:   //游戏
                ActivityRouter.newIntent(getActivity())
                        .to(PublicBrowserActivity.class)
                        .putString("title", "游戏")
                        .putString("url", "http://h.lequ.com/webgame/in/id/11/gid/10001/lq_sid/YOUR_LEQU_SID")
                        .launch();
                break;
            case R.id.rl_constellation_fortune_layout:   //星座运势
                ActivityRouter.newIntent(getActivity())
                        .to(PublicBrowserActivity.class)
                        .putString("title", "星座运势")
                        .putString("url", "https://m.xzw.com/fortune/")
                        .launch();
                getP().reportClickEvent(4000);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the tile still handles it and its click
        // listener still fires; the helper's own return value is ignored.
        touchHelper.onTouch(v, event);
        return false;
    }
}
