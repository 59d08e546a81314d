/*
 * Shows the user's progress toward expert certification and lets them submit the application once
 * both targets are met. On creation it reads the stored credentials and starts a condition query.
 * The reply fills two progress labels, sets the isFinishAndAnswers and isFinishThumbup flags, and
 * restyles the two shortcut buttons. The submit click reads those flags, so until the reply
 * arrives both are false and submission is refused. A 401 reply clears the stored login and sends
 * the user to LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 达人认证
 */
public class DaRenAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_sqrz_back;
    private TextView tv_sqrz_question, tv_sqrz_thumbup, tv_sqrz_qfb, tv_sqrz_qfx, tv_sqrz_tjsq, tv_sqrz_wemedia;
    private SharedPreferences share_userinfo;
    private String userId, accessToken = "", phone = "";
    /**
     * Both start false and are set only by the condition query's reply, to true when the matching
     * count reaches its target and back to false otherwise.
     */
    private boolean isFinishThumbup = false, isFinishAndAnswers = false;
    private FindDarenApplyConditionAsynctask findDarenApplyConditionAsynctask;
    private ApplyDarenAsynctask applyDarenAsynctask;//申请认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_da_ren_authentication);
        // getData starts the condition query before initUI looks up the views, and the reply
        // handler writes to those views. It therefore depends on the reply being delivered after
        // onCreate has finished.
        getData();
        initUI();
        setLister();
    }

    /***
     * 获取数据
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        findDarenApplyConditionAsynctask = new FindDarenApplyConditionAsynctask();
        findDarenApplyConditionAsynctask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Rereads the credentials on every resume so the next request uses a login or logout made
        // in another screen. The condition query is not rerun here, so the counts shown stay the
        // ones fetched at creation.
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /***
     * 初始化UI
     */
    private void initUI() {
        lin_sqrz_back = (LinearLayout) findViewById(R.id.lin_sqrz_back);
        tv_sqrz_question = (TextView) findViewById(R.id.tv_sqrz_question);
        tv_sqrz_thumbup = (TextView) findViewById(R.id.tv_sqrz_thumbup);
        tv_sqrz_qfb = (TextView) findViewById(R.id.tv_sqrz_qfb);
        tv_sqrz_qfx = (TextView) findViewById(R.id.tv_sqrz_qfx);
        tv_sqrz_tjsq = (TextView) findViewById(R.id.tv_sqrz_tjsq);
        tv_sqrz_wemedia = (TextView) findViewById(R.id.tv_sqrz_wemedia);
    }

    private void setLister() {
        lin_sqrz_back.setOnClickListener(this);
        tv_sqrz_qfb.setOnClickListener(this);
        tv_sqrz_qfx.setOnClickListener(this);
        tv_sqrz_tjsq.setOnClickListener(this);
        tv_sqrz_wemedia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_sqrz_back://返回
                finish();
                break;
            case R.id.tv_sqrz_qfb://去发布问题
                // Both extras are empty strings, so the publish screen opens without a target
                // user.
                Intent intentpublish = new Intent(DaRenAuthenticationActivity.this, PublishProblemActivity.class);
                intentpublish.putExtra("uId", "");
                intentpublish.putExtra("uName", "");
                startActivity(intentpublish);
                break;
            case R.id.tv_sqrz_qfx://我的回答
                Intent intentMyanswers = new Intent(DaRenAuthenticationActivity.this, MyAnswerActivity.class);
                startActivity(intentMyanswers);
                break;
            case R.id.tv_sqrz_tjsq://提交申请
                // The question count is checked before the thumbs-up count, so a user short on
                // both targets sees only the question-count message.
                if (!isFinishAndAnswers) {
                    ToastUtil.makeText(DaRenAuthenticationActivity.this, "问题发布数不足");
                } else if (!isFinishThumbup) {
                    ToastUtil.makeText(DaRenAuthenticationActivity.this, "点赞数不足");
                } else {
                    applyDarenAsynctask = new ApplyDarenAsynctask();
                    applyDarenAsynctask.execute();
                }
                break;
            case R.id.tv_sqrz_wemedia://兽医认证

                Intent intentShouyi = new Intent(DaRenAuthenticationActivity.this, VeterinaryCertificationActivity.class);
                intentShouyi.putExtra("validateType", "2");
                startActivity(intentShouyi);
                break;
        }
    }

    /**
     * 查询达人申请条件
     */
    private class FindDarenApplyConditionAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // Each request sends the current time in milliseconds as a string, alongside the
            // token.
            return DataProvider.findDarenApplyCondition(getBaseHander(), accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {

            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String thumbupCount = dataObject.getString("thumbupCount");//点赞数
                    String questionsAndAnswersCount = dataObject.getString("questionsAndAnswersCount");//问题发布数
                    // Each label shows the count over a fixed target; for example, a count of "35"
                    // gives 发布问答（35/80）.
                    tv_sqrz_question.setText("发布问答（" + questionsAndAnswersCount + "/80）");
                    tv_sqrz_thumbup.setText("获得点赞（" + thumbupCount + "/1000）");
                    int answersCount = Integer.valueOf(questionsAndAnswersCount);
                    int thumbupNum = Integer.valueOf(thumbupCount);
                    // For example, a questionsAndAnswersCount of "85" gives 85 >= 80, so the flag
                    // becomes true and the publish shortcut is disabled with the bg_search style.
                    // A count of "79" leaves the shortcut enabled on the gray background. The
                    // thumbs-up block below follows the same pattern against 1000.
                    if (answersCount >= 80) {
                        isFinishAndAnswers = true;
                        tv_sqrz_qfb.setEnabled(false);
                        tv_sqrz_qfb.setBackgroundResource(R.drawable.bg_search);
                        tv_sqrz_qfb.setTextColor(getResources().getColor(R.color.text_black));
                    } else {
                        isFinishAndAnswers = false;
                        tv_sqrz_qfb.setEnabled(true);
                        tv_sqrz_qfb.setBackgroundResource(R.drawable.bg_gray);
                        tv_sqrz_qfb.setTextColor(getResources().getColor(R.color.deep_black));
                    }
                    if (thumbupNum >= 1000) {
                        isFinishThumbup = true;
                        tv_sqrz_qfx.setEnabled(false);
                        tv_sqrz_qfx.setBackgroundResource(R.drawable.bg_search);
                        tv_sqrz_qfx.setTextColor(getResources().getColor(R.color.text_black));
                    } else {
                        isFinishThumbup = false;
                        tv_sqrz_qfx.setEnabled(true);
                        tv_sqrz_qfx.setBackgroundResource(R.drawable.bg_gray);
                        tv_sqrz_qfx.setTextColor(getResources().getColor(R.color.deep_black));
                    }
                } else if (code == 401) {
                    // On code 401 the stored identity fields are blanked and committed before
                    // login opens and this screen closes, so later screens read an empty token.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(DaRenAuthenticationActivity.this, LoginActivity.class));
                    finish();
                } else {
                    // Any other code shows the server's message. A malformed body only prints the
                    // JSONException and leaves the labels and flags unchanged.
                    ToastUtil.makeText(DaRenAuthenticationActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);

        }
    }

    /**
     * 申请达人
     */
    private class ApplyDarenAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.applyDaren(getBaseHander(), accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                // Only a 200 reply gives feedback; any other code passes without a message and the
                // screen stays as it was.
                if (code == 200) {
                    ToastUtil.makeText(DaRenAuthenticationActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

}
