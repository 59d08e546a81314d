/*
 * Full-screen notice that the requested content has been deleted; its only control is a back row
 * that closes it.
 */
package com.dravomex.community.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dravomex.community.R;
import com.dravomex.community.util.StatusBarUtils;

/*
 * @描述：内容已删除提示页
 *
 */
public class DeletedActivity extends BaseActivity{
    private LinearLayout lin_deletecontent_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons are requested only on API 23 and up, where the light-status-bar
        // flag exists, so that they stay visible on the white bar set next.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        setContentView(R.layout.activity_deleted);
        lin_deletecontent_back = (LinearLayout) findViewById(R.id.lin_deletecontent_back);
        lin_deletecontent_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeletedActivity.this.finish();
            }
        });
    }
}
