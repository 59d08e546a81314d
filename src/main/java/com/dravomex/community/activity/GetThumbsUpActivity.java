/*
 * Shows a thumbs-up notification screen that only closes again: tapping either its confirm text or
 * its confirm image finishes the activity. It keeps no data and makes no requests, and onResume
 * and onPause report the visible period to the analytics agent.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravomex.community.R;
import com.umeng.analytics.MobclickAgent;

/*
* 获取点赞通知
* */
public class GetThumbsUpActivity extends Activity {

    private TextView tv_getdianzan_sure;
    private ImageView img_getdianzan_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_thumbs_up);
        img_getdianzan_sure = (ImageView) findViewById(R.id.img_getdianzan_sure);
        tv_getdianzan_sure = (TextView) findViewById(R.id.tv_getdianzan_sure);

        // Both views get the same action, so the text and the image confirm in the same way.
        tv_getdianzan_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_getdianzan_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
