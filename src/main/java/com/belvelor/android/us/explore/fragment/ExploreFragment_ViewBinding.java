/*
 * Connects an ExploreFragment to its inflated layout. The constructor finds each required view by
 * id and stores it in the fragment's matching field. For the seven tappable tiles it also installs
 * a click listener that forwards to the fragment's onClick. The tile views are kept here as well,
 * and unbind clears only this object's references, not the fragment's fields or the listeners.
 */
package com.belvelor.android.us.explore.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.talktous.R;

public class ExploreFragment_ViewBinding<T extends ExploreFragment> implements Unbinder {
    protected T target;

    private View leisureLayoutView;
    private View squareLayoutView;
    private View smallVideoView;
    private View novelView;
    private View newsView;
    private View gameView;
    private View fortuneView;

    public ExploreFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The findRequired lookups throw an exception whose message uses the given description
        // when the id is missing, so every id here must exist in the fragment's layout.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        View view;
        // The same local view is reused for each tile: found once, cast to RelativeLayout for the
        // fragment's field, then kept in its own member for unbind.
        view = Utils.findRequiredView(source, R.id.leisure_layout, "field 'leisure_layout' and method 'onClick'");
        target.leisure_layout = Utils.castView(view, R.id.leisure_layout, "field 'leisure_layout'", RelativeLayout.class);
        leisureLayoutView = view;
        // DebouncingOnClickListener ignores a repeat tap that arrives before it re-enables, so a
        // quick double tap does not open a screen or send a report twice. doClick receives the
        // tapped view, and onClick switches on its id.
        leisureLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.square_layout, "field 'square_layout' and method 'onClick'");
        target.square_layout = Utils.castView(view, R.id.square_layout, "field 'square_layout'", RelativeLayout.class);
        squareLayoutView = view;
        squareLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.showLeisureLayout = Utils.findRequiredViewAsType(source, R.id.showLeisureLayout, "field 'showLeisureLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_small_video_layout, "field 'rlSmallVideoLayout' and method 'onClick'");
        target.rlSmallVideoLayout = Utils.castView(view, R.id.rl_small_video_layout, "field 'rlSmallVideoLayout'", RelativeLayout.class);
        smallVideoView = view;
        smallVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_novel_layout, "field 'rlNovelLayout' and method 'onClick'");
        target.rlNovelLayout = Utils.castView(view, R.id.rl_novel_layout, "field 'rlNovelLayout'", RelativeLayout.class);
        novelView = view;
        novelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_news_layout, "field 'rlNewsLayout' and method 'onClick'");
        target.rlNewsLayout = Utils.castView(view, R.id.rl_news_layout, "field 'rlNewsLayout'", RelativeLayout.class);
        newsView = view;
        newsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_game_layout, "field 'rlGameLayout' and method 'onClick'");
        target.rlGameLayout = Utils.castView(view, R.id.rl_game_layout, "field 'rlGameLayout'", RelativeLayout.class);
        gameView = view;
        gameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_constellation_fortune_layout, "field 'rlConstellationFortuneLayout' and method 'onClick'");
        target.rlConstellationFortuneLayout = Utils.castView(view, R.id.rl_constellation_fortune_layout, "field 'rlConstellationFortuneLayout'", RelativeLayout.class);
        fortuneView = view;
        fortuneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        target = null;
        leisureLayoutView = null;
        squareLayoutView = null;
        smallVideoView = null;
        novelView = null;
        newsView = null;
        gameView = null;
        fortuneView = null;
    }
}
