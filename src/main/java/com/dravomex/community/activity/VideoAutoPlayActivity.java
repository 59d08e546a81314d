/*
 * Lets the user pick the video autoplay mode and hands the choice back to the caller. The incoming
 * "state" extra decides which of three marker layouts is shown. The back row, every option row and
 * the back key all leave the same way: setResult with code 333 and a "title" extra holding the
 * current state, then finish. The state field is the one value carried from launch to result, and
 * only an option tap overwrites it.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dravomex.community.R;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.StatusBarUtils;

/*
视频自动播放的操作选项
 */

public class VideoAutoPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Three marker layouts (wifi, 4gwifi, close) show the current mode. The numbered variants 1 to
     * 3 of each option are the tappable rows, and onClick treats all copies of one option alike.
     */
    private LinearLayout lin_videoautoplay_back, lin_videoautoplay_wifi, lin_videoautoplay_wifi1, lin_videoautoplay_4gwifi1,
            lin_videoautoplay_close1, lin_videoautoplay_4gwifi, lin_videoautoplay_wifi2, lin_videoautoplay_4gwifi2,
            lin_videoautoplay_close2, lin_videoautoplay_close, lin_videoautoplay_wifi3, lin_videoautoplay_4gwifi3, lin_videoautoplay_close3;
    /**
     * Mode text read from the launching intent and replaced when an option is tapped; it is
     * returned as the result "title".
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag only exists from API 23, so older devices keep the default
        // icons but still get the white bar color below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        // Registers this screen in ActivityTaskManager under the key "VideoAutoPlayActivity".
        ActivityTaskManager.getInstance().putActivity("VideoAutoPlayActivity",this);
        setContentView(R.layout.activity_video_auto_play);
        // The layout must be set before initUI looks up views, and both getData and setLister use
        // those views, so this order has to stay.
        initUI();
        getData();
        setLister();
    }

    private void initUI() {
        lin_videoautoplay_back = (LinearLayout) findViewById(R.id.lin_videoautoplay_back);
        lin_videoautoplay_wifi = (LinearLayout) findViewById(R.id.lin_videoautoplay_wifi);
        lin_videoautoplay_wifi1 = (LinearLayout) findViewById(R.id.lin_videoautoplay_wifi1);
        lin_videoautoplay_4gwifi1 = (LinearLayout) findViewById(R.id.lin_videoautoplay_4gwifi1);
        lin_videoautoplay_close1 = (LinearLayout) findViewById(R.id.lin_videoautoplay_close1);

        lin_videoautoplay_4gwifi = (LinearLayout) findViewById(R.id.lin_videoautoplay_4gwifi);
        lin_videoautoplay_wifi2 = (LinearLayout) findViewById(R.id.lin_videoautoplay_wifi2);
        lin_videoautoplay_4gwifi2 = (LinearLayout) findViewById(R.id.lin_videoautoplay_4gwifi2);
        lin_videoautoplay_close2 = (LinearLayout) findViewById(R.id.lin_videoautoplay_close2);

        lin_videoautoplay_close = (LinearLayout) findViewById(R.id.lin_videoautoplay_close);
        lin_videoautoplay_wifi3 = (LinearLayout) findViewById(R.id.lin_videoautoplay_wifi3);
        lin_videoautoplay_4gwifi3 = (LinearLayout) findViewById(R.id.lin_videoautoplay_4gwifi3);
        lin_videoautoplay_close3 = (LinearLayout) findViewById(R.id.lin_videoautoplay_close3);
    }

    private void getData() {
        state = getIntent().getStringExtra("state");
        // Each of the three known values shows exactly one marker. A null or unknown state matches
        // none of them and leaves the layout's own visibility as it is.
        if ("仅WiFi".equals(state)) {
            lin_videoautoplay_wifi.setVisibility(View.VISIBLE);
            lin_videoautoplay_4gwifi.setVisibility(View.GONE);
            lin_videoautoplay_close.setVisibility(View.GONE);
        } else if ("流量与WiFi".equals(state)) {
            lin_videoautoplay_wifi.setVisibility(View.GONE);
            lin_videoautoplay_4gwifi.setVisibility(View.VISIBLE);
            lin_videoautoplay_close.setVisibility(View.GONE);
        } else if ("关闭".equals(state)) {
            lin_videoautoplay_wifi.setVisibility(View.GONE);
            lin_videoautoplay_4gwifi.setVisibility(View.GONE);
            lin_videoautoplay_close.setVisibility(View.VISIBLE);
        }

    }

    private void setLister() {
        lin_videoautoplay_back.setOnClickListener(this);
        lin_videoautoplay_wifi1.setOnClickListener(this);
        lin_videoautoplay_wifi2.setOnClickListener(this);
        lin_videoautoplay_wifi3.setOnClickListener(this);
        lin_videoautoplay_4gwifi1.setOnClickListener(this);
        lin_videoautoplay_4gwifi2.setOnClickListener(this);
        lin_videoautoplay_4gwifi3.setOnClickListener(this);
        lin_videoautoplay_close1.setOnClickListener(this);
        lin_videoautoplay_close2.setOnClickListener(this);
        lin_videoautoplay_close3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lin_videoautoplay_back:
                intent=new Intent();
                // "" + state turns a null state into the text "null". Opening the screen without
                // the extra and backing out returns the title "null".
                intent.putExtra("title",""+state);
                // Every exit path in this class returns result code 333 with the same "title"
                // extra.
                setResult(333,intent);
                finish();
                break;
            case R.id.lin_videoautoplay_4gwifi1:
            case R.id.lin_videoautoplay_4gwifi2:
            case R.id.lin_videoautoplay_4gwifi3:
                // The markers are switched to the chosen mode before state is updated and the
                // screen closes.
                lin_videoautoplay_wifi.setVisibility(View.GONE);
                lin_videoautoplay_4gwifi.setVisibility(View.VISIBLE);
                lin_videoautoplay_close.setVisibility(View.GONE);
                state = "流量与WiFi";
                intent=new Intent();
                intent.putExtra("title",""+state);
                setResult(333,intent);
                finish();
                break;
            case R.id.lin_videoautoplay_wifi1:
            case R.id.lin_videoautoplay_wifi2:
            case R.id.lin_videoautoplay_wifi3:
                lin_videoautoplay_wifi.setVisibility(View.VISIBLE);
                lin_videoautoplay_4gwifi.setVisibility(View.GONE);
                lin_videoautoplay_close.setVisibility(View.GONE);
                state = "仅WiFi";
                intent=new Intent();
                intent.putExtra("title",""+state);
                setResult(333,intent);
                finish();
                break;
            case R.id.lin_videoautoplay_close1:
            case R.id.lin_videoautoplay_close2:
            case R.id.lin_videoautoplay_close3:
                lin_videoautoplay_wifi.setVisibility(View.GONE);
                lin_videoautoplay_4gwifi.setVisibility(View.GONE);
                lin_videoautoplay_close.setVisibility(View.VISIBLE);
                state = "关闭";
                intent=new Intent();
                intent.putExtra("title",""+state);
                setResult(333,intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the unchanged or last chosen state, the same way as the back row.
        // The event is still passed to super after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("title", "" + state);
            setResult(333, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
