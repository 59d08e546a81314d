// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (the members the app calls).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * A player that plays nothing: a black frame with a title, a back button (top left), a start
 * button (centre) and a fullscreen button (bottom right). setUp keeps the url and shows the title;
 * startPlayLogic (or a tap on the start button) turns it to "playing", which only hides the start
 * button and shows a line of text; onVideoPause and onVideoResume stop and go on with it;
 * GSYVideoManager.releaseAllVideos turns it back.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final ImageView mBackButton, mStartButton, mFullscreenButton;
    private final TextView mTitle, mState;
    private String mUrl;
    private boolean mPlaying, mPaused;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int pad = dp(8);

        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_media_previous);
        mBackButton.setPadding(pad, pad, pad, pad);
        addView(mBackButton, new LayoutParams(dp(40), dp(40), Gravity.TOP | Gravity.START));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mTitle.setPadding(dp(44), pad, pad, pad);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayLogic();
            }
        });

        mState = new TextView(context);
        mState.setTextColor(0xFFAAAAAA);
        mState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mState.setPadding(pad, pad, pad, pad);
        addView(mState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        mFullscreenButton.setPadding(pad, pad, pad, pad);
        addView(mFullscreenButton, new LayoutParams(dp(40), dp(40), Gravity.BOTTOM | Gravity.END));
        release();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Keeps the url (cacheWithPlay has no meaning here) and shows the title; the player is idle. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle.setText(title == null ? "" : title);
        GSYVideoManager.register(this);
        release();
        return true;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** "Plays" the url set up: nothing is decoded, the frame only says so. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.length() == 0) {
            mState.setText("没有视频地址");
            return;
        }
        mStartButton.setVisibility(GONE);
        mState.setText("正在播放（本机不解码视频）");
        mPlaying = true;
        mPaused = false;
    }

    /** A playing player stops where it is; the start button stays hidden. */
    public void onVideoPause() {
        if (mPlaying) {
            mPlaying = false;
            mPaused = true;
            mState.setText("已暂停");
        }
    }

    /** A paused player goes on playing. */
    public void onVideoResume() {
        if (mPaused) {
            startPlayLogic();
        }
    }

    /** Back to idle; called by GSYVideoManager.releaseAllVideos. */
    public void release() {
        mPlaying = false;
        mPaused = false;
        mStartButton.setVisibility(VISIBLE);
        mState.setText(mUrl == null ? "" : "点击播放");
    }
}
