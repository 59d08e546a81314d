/*
 * Lets the user pick one of two certification screens and routes to the chosen one. onCreate sets
 * a yellow status bar, inflates the layout, then binds three rows to the activity's own click
 * handler. onClick finishes on back, or logs an analytics event and starts
 * DaRenAuthenticationActivity or VeterinaryCertificationActivity. onResume and onPause report the
 * page session to the analytics agent.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dravomex.community.R;
import com.dravomex.community.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

public class IdAuthenticationActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout lin_idrz_back;//返回
    private LinearLayout lin_idrz_cwdr;//宠物达人
    private LinearLayout lin_idrz_sy;//兽医

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_id_authentication);
        getData();
        initUI();
        setLister();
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

    private void initUI() {
        lin_idrz_back =(LinearLayout) this.findViewById(R.id.lin_idrz_back);
        lin_idrz_cwdr =(LinearLayout) this.findViewById(R.id.lin_idrz_cwdr);
        lin_idrz_sy =(LinearLayout) this.findViewById(R.id.lin_idrz_sy);
    }

    private void setLister() {
        lin_idrz_back.setOnClickListener(this);
        lin_idrz_cwdr.setOnClickListener(this);
        lin_idrz_sy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin_idrz_back:finish();break;
            case R.id.lin_idrz_cwdr://宠物达人
                // Each choice records its own analytics event before the next screen is started.
                MobclickAgent.onEvent(IdAuthenticationActivity.this,"mine_daren");
                startActivity(new Intent(IdAuthenticationActivity.this,DaRenAuthenticationActivity.class));
                break;
            case R.id.lin_idrz_sy://兽医
                MobclickAgent.onEvent(IdAuthenticationActivity.this,"mine_doctor");
                Intent intent = new Intent(IdAuthenticationActivity.this,VeterinaryCertificationActivity.class);
                // Only the veterinary screen receives an extra, validateType set to the string
                // "1"; the other screen is started with none.
                intent.putExtra("validateType","1");
                startActivity(intent);
                break;
        }
    }

    private void getData() {
    }
}
