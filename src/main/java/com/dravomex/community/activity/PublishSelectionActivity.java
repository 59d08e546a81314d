/*
 * Menu screen offering three things to publish: a dynamic, a post article, or a search for samples
 * through other pet owners. Each option first checks the stored access token, and when it is empty
 * the user is sent to LoginActivity instead. onResume reads the token again from the "use_info"
 * preferences, so after logging in and coming back, the same tap opens the chosen screen.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dravomex.community.R;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 发表内容的选择界面（动态/帖文/找样本）
 * 未登录时跳转到登录界面
 */

public class PublishSelectionActivity extends Activity implements View.OnClickListener{
    private LinearLayout lin_fbxz_back;//返回
    private LinearLayout lin_fbxz_fbdt;//发表动态
    private LinearLayout lin_fbxz_tw;//帖文
    private LinearLayout lin_fbxz_find;//问宠友主人找样本

    //基本数据
    private SharedPreferences share_userinfo;
    private String accessToken="";//令牌
    private String userId;//用户自己id
    private String phone="";//用户的手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(PublishSelectionActivity.this, R.color.yellow);
        // Registers this instance with ActivityTaskManager under the key
        // "PublishSelectionActivity" before the layout is set.
        ActivityTaskManager.getInstance().putActivity("PublishSelectionActivity",PublishSelectionActivity.this);
        setContentView(R.layout.activity_publish_selection);
        getData();//第一步加载基本数据
        initUI();//第二步加载ui
        setLister();//第三步加载点击事件
    }

    // 获取基本数据
    private void getData(){
        // These are the same preferences the other screens use. Absent keys default to "", which
        // onClick treats as logged out.
        share_userinfo=getSharedPreferences("use_info",MODE_PRIVATE);
        userId=share_userinfo.getString("userId","");
        accessToken=share_userinfo.getString("accessToken","");
        phone = share_userinfo.getString("phone", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Read again on every resume, because a login finished in LoginActivity updates the
        // preferences while this screen is in the background.
        userId=share_userinfo.getString("userId","");
        accessToken=share_userinfo.getString("accessToken","");
        phone = share_userinfo.getString("phone", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 加载ui
    private void initUI() {
        lin_fbxz_back = (LinearLayout) findViewById(R.id.lin_fbxz_back);
        lin_fbxz_fbdt=(LinearLayout)findViewById(R.id.lin_fbxz_fbdt);
        lin_fbxz_tw=(LinearLayout)findViewById(R.id.lin_fbxz_tw);
        lin_fbxz_find=(LinearLayout)findViewById(R.id.lin_fbxz_find);
    }

    // 添加监听事件
    private void setLister(){
        lin_fbxz_back.setOnClickListener(this);
        lin_fbxz_fbdt.setOnClickListener(this);
        lin_fbxz_tw.setOnClickListener(this);
        lin_fbxz_find.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        Intent intent_publish;
        switch (view.getId()){
            case R.id.lin_fbxz_back://左上角的返回
                finish();
                break;
            case R.id.lin_fbxz_fbdt://点击发表动态
                // Only accessToken decides the login state here; userId and phone are loaded but
                // not checked.
                if("".equals(accessToken)){
                    startActivity(new Intent(PublishSelectionActivity.this, LoginActivity.class));
                }else{
                    intent_publish = new Intent(PublishSelectionActivity.this, PublishDynamicsActivity.class);
                    // PublishDynamicsActivity starts with an empty title and typeId "0".
                    intent_publish.putExtra("title", "");
                    intent_publish.putExtra("typeId", "0");
                    startActivity(intent_publish);
                }
                break;
            case R.id.lin_fbxz_tw://点击帖文
                if("".equals(accessToken)){
                    startActivity(new Intent(PublishSelectionActivity.this, LoginActivity.class));
                }else{
                    intent_publish = new Intent(PublishSelectionActivity.this, PublishProblemActivity.class);
                    // PublishProblemActivity receives empty uId and uName.
                    intent_publish.putExtra("uId", "");
                    intent_publish.putExtra("uName", "");
                    startActivity(intent_publish);
                }
                break;
            case R.id.lin_fbxz_find://问宠友主人找样本
                if("".equals(accessToken)){
                    startActivity(new Intent(PublishSelectionActivity.this, LoginActivity.class));
                }else{
                    // ChosePetsActivity is opened with no extras.
                    startActivity(new Intent(PublishSelectionActivity.this,ChosePetsActivity.class));
                }
                break;
        }
    }
}
