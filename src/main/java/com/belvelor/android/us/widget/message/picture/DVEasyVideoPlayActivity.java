/*
 * Plays the path from the intent's "videoPath" extra in a full-screen VideoView with a standard
 * MediaController, and closes with a toast when the extra is empty. onCreate sets full screen
 * first, then inflates the layout, finds the views and starts playback. Tapping the back area
 * finishes the activity.
 */
package com.belvelor.android.us.widget.message.picture;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import cn.com.talktous.R;

public class DVEasyVideoPlayActivity extends AppCompatActivity implements View.OnClickListener {

    private String videoPath;
    private VideoView videoView;
    private MediaController mediaController;
    private RelativeLayout backLayout;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_dv_esay_video_play, null);
        setContentView(contentView);
        initViews();
        startPlayback();
    }

    private void startPlayback() {
        // Null and empty paths are treated alike; finish() followed by return stops any player
        // setup.
        videoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "视频地址为空无法播放", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoView.setVideoPath(videoPath);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.start();
        // The controller is shown from a post on the content view, 100 ms later, after onCreate
        // has returned, rather than directly.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaController.show();
            }
        },100);
    }

    private void initViews() {
        videoView = (VideoView) findViewById(R.id.videoView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
    }

    /**
     * 设置全屏
     */
    private void setFullScreen() {
        // Must run before setContentView, which onCreate guarantees by calling this first;
        // requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
