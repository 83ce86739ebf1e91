/*
 * Shows the pictures passed by GPreviewBuilder in a ViewPager over a black page, reading every
 * option from the launching Intent's extras in onCreate. The page list is built once from the
 * items, and the pager adapter only hands out those ready fragments, so items, fragments and pager
 * positions share one index. The indicator text follows the pager through a page-change listener.
 * The optional buttons act on the shared fullscreen flag or the current pager item, or finish the
 * activity.
 */
package com.belvelor.android.us.widget.message.picture;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvelor.android.us.widget.message.audio.AudioDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture preview opened by GPreviewBuilder: one BasePhotoFragment page per item, a
 * "current/total" indicator, and the close, zoom and save buttons the builder asks for.
 */
public class GPreviewActivity extends FragmentActivity {
    /**
     * Extra names shared with GPreviewBuilder, which writes the values this activity reads.
     */
    static final String KEY_IMAGE_PATHS = "imagePaths";
    static final String KEY_POSITION = "position";
    static final String KEY_TYPE = "type";
    static final String KEY_SINGLE_FLING = "isSingleFling";
    static final String KEY_DRAG = "isDrag";
    static final String KEY_UP_DOWN_CLOSE = "isUpDownClose";
    static final String KEY_FULLSCREEN = "isFullscreen";
    static final String KEY_SHOW_ZOOM = "showZoom";
    static final String KEY_SHOW_CLOSE = "showClose";
    static final String KEY_SHOW_DOWNLOAD = "showDownload";

    /**
     * Finished picture loads of all preview pages; BasePhotoFragment counts up and reads it.
     */
    public static int loadCount = 0;

    private final List<BasePhotoFragment> fragments = new ArrayList<>();
    private List<IThumbViewInfo> items;
    private ViewPager viewPager;
    private boolean fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getIntent().getParcelableArrayListExtra(KEY_IMAGE_PATHS);
        // A launch without a list shows an empty pager instead of failing.
        if (items == null) {
            items = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        boolean singleFling = getIntent().getBooleanExtra(KEY_SINGLE_FLING, false);
        boolean drag = getIntent().getBooleanExtra(KEY_DRAG, false);
        // Up-and-down close defaults to on; every other switch defaults to off.
        boolean upDownClose = getIntent().getBooleanExtra(KEY_UP_DOWN_CLOSE, true);
        fullscreen = getIntent().getBooleanExtra(KEY_FULLSCREEN, false);
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        for (int i = 0; i < items.size(); i++) {
            // Only the page at the start position is flagged as the one opened. Drag close is
            // passed on only when both drag and up-and-down close are on.
            fragments.add(BasePhotoFragment.newInstance(BasePhotoFragment.class, items.get(i), i == position,
                    singleFling, drag, 0.5f, "", drag && upDownClose));
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        // FragmentStatePagerAdapter places its fragments into the pager by view id, so a pager
        // built in code needs a generated id.
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Margins and paddings here are raw pixels, not scaled for density.
        indicatorParams.topMargin = 48;
        root.addView(indicator, indicatorParams);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        if (getIntent().getBooleanExtra(KEY_SHOW_CLOSE, false)) {
            addButton(buttons, "关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPreview();
                }
            });
        }
        if (getIntent().getBooleanExtra(KEY_SHOW_ZOOM, false)) {
            addButton(buttons, "全屏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The zoom button toggles the window's fullscreen flag and keeps the field in
                    // step, so the next tap does the opposite.
                    if (fullscreen) {
                        exitFullScreen();
                    } else {
                        fullscreen = true;
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            });
        }
        if (getIntent().getBooleanExtra(KEY_SHOW_DOWNLOAD, false)) {
            addButton(buttons, "保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCurrent();
                }
            });
        }
        root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Hands out the prebuilt fragment for a position instead of making a new one.
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Pages are counted from one: page index 2 of 5 reads "3/5".
                indicator.setText((i + 1) + "/" + items.size());
            }
        });
        viewPager.setCurrentItem(position);
        // The listener may not fire for the first page, so the starting text is set here too; with
        // no items it stays empty.
        indicator.setText(items.isEmpty() ? "" : (position + 1) + "/" + items.size());
        // A single picture needs no indicator.
        indicator.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void addButton(LinearLayout bar, String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(40, 30, 40, 30);
        button.setOnClickListener(listener);
        bar.addView(button);
    }

    /** Saves the shown picture into the public Pictures folder. */
    private void saveCurrent() {
        if (items.isEmpty()) {
            return;
        }
        // The shown page's index picks the item, since pages and items share positions.
        IThumbViewInfo info = items.get(viewPager.getCurrentItem());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final Handler main = new Handler(Looper.getMainLooper());
        // Each save gets a new name stamped with the current millisecond, so saving twice keeps
        // both files.
        AudioDownloader.getInstance().download(info.getUrl(), dir.getPath(), System.currentTimeMillis() + ".jpg", new AudioDownloader.DownloadCallback() {
            @Override
            public void onFailure(Exception e) {
                toast("网络异常保存失败，请重试");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(File file) {
                toast("保存图片相册成功");
            }

            private void toast(final String text) {
                // Toasts go through the main-looper Handler so they show on the UI thread,
                // whichever thread runs the download callback.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GPreviewActivity.this, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /** Leaves full screen, as when a video page closes its floating player. */
    public void exitFullScreen() {
        fullscreen = false;
        // Clearing the flag and the field together keeps the zoom button's toggle in step.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitPreview() {
        finish();
        // Closes with no animation, matching the way the builder opens the preview.
        overridePendingTransition(0, 0);
    }
}
