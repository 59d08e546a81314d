/*
 * Shows the confirm-order screen with a light status bar and a back control; tapping the back
 * container finishes the activity and returns to whatever started it.
 */
package com.dravomex.community.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dravomex.community.R;
import com.dravomex.community.util.StatusBarUtils;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_confirmorder_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above the light-status-bar flag draws dark status icons, so they stay
        // visible once the bar is colored from the white resource below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(ConfirmOrderActivity.this, R.color.white);
        setContentView(R.layout.activity_confirm_order);
        initUI();
        getData();
        setLister();
    }

    private void initUI() {
        lin_confirmorder_back = (LinearLayout) findViewById(R.id.lin_confirmorder_back);

    }

    private void setLister() {
        lin_confirmorder_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_confirmorder_back:
                finish();
                break;
        }
    }

    private void getData() {

    }

}
