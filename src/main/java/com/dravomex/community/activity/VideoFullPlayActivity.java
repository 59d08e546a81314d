/*
 * Plays one video full screen with a GSY standard player and starts playback as soon as the page
 * is created. The url extra is the source, and a missing extra becomes an empty string. The back
 * and fullscreen buttons share one listener that closes the page. The activity lifecycle is passed
 * to GSYVideoManager, so playback pauses and resumes with the page and all players are released
 * when it is destroyed.
 */
package com.dravomex.community.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dravomex.community.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

/**
 * 全屏播放视频。参数：url（视频地址）。返回键和播放器的返回、全屏按钮都退出全屏
 */
public class VideoFullPlayActivity extends BaseActivity {
    private StandardGSYVideoPlayer video_full_play;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen window flag is set before setContentView, so the layout is shown without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_full_play);

        url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "";
        }
        video_full_play = (StandardGSYVideoPlayer) findViewById(R.id.video_full_play);
        video_full_play.setUp(url, true, "");
        View.OnClickListener exit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        video_full_play.getBackButton().setVisibility(View.VISIBLE);
        video_full_play.getBackButton().setOnClickListener(exit);
        video_full_play.getFullscreenButton().setOnClickListener(exit);
        video_full_play.startPlayLogic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
}
