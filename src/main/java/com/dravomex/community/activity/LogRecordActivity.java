/*
 * Shows one pet's five record categories: quick note, weighing, vaccination, deworming and case
 * record. onCreate reads the stored userId and access token and the pet id from the launching
 * intent, then starts a background request for the record-type list. When the JSON reply arrives,
 * each category's icon and code text are filled from the entry whose title matches. Tapping a
 * category opens its entry screen with the pet id as "pid" and the code read back from that
 * category's TextView, so a tap before the reply lands sends whatever text the layout held. A 401
 * reply clears the stored login and sends the user to LoginActivity.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子病历
 */

public class LogRecordActivity extends Activity implements View.OnClickListener{

    /**
     * Row containers used as tap targets; every one except the back row opens an entry screen for
     * this pet.
     */
    private LinearLayout lin_record_back,  lin_record_ssj,  lin_record_ctz,  lin_record_dym,  lin_record_quchong,  lin_record_bingli;

    //随手记、称体重、打疫苗、驱虫、病历
    private TextView tv_record_ssj,  tv_record_ctz,  tv_record_dym,  tv_record_quchong,  tv_record_bingli;

    /**
     * Filled by Glide with the icon URL of the matching record type once the list request returns.
     */
    private ImageView img_record_ssj,  img_record_ctz,  img_record_dym,  img_record_quchong,  img_record_bingli;

    /**
     * Loaded from the "use_info" preferences in getData; empty when nothing is stored.
     */
    private String accessToken = "";
    /**
     * id is the pet id from the intent extra and is null if the extra is absent, in which case ""
     * + id in onClick passes the text "null".
     */
    private String userId,id;
    /**
     * Returned by getBaseHander and handed to DataProvider with each request.
     */
    private Handler mNetHandler;
    /**
     * Kept in a field so onDestroy can cancel the request still in flight.
     */
    private FindTypeListRecordAsynctask findTypeListRecordAsynctask;

    /**
     * The four lists run in parallel: index i in each describes the same record type from the
     * reply.
     */
    private List<String> list_id = new ArrayList<>();
    private List<String> list_title = new ArrayList<>();
    private List<String> list_icon = new ArrayList<>();
    private List<String> list_code = new ArrayList<>();

    private SharedPreferences share_userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setWindowStatusBarColor(LogRecordActivity.this, R.color.yellow);

        // Registers this instance with ActivityTaskManager under the key "LogRecordActivity".
        ActivityTaskManager.getInstance().putActivity("LogRecordActivity", LogRecordActivity.this);
        setContentView(R.layout.activity_log_record);

        // initUI must follow setContentView because findViewById searches the inflated layout;
        // setLister then needs the views found here.
        initUI();
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(LogRecordActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(LogRecordActivity.this);
    }

    @Override
    protected void onDestroy() {
        // The task is null only if getData never ran; a cancelled AsyncTask does not call
        // onPostExecute, so no views or preferences are touched after the screen is gone.
        if (findTypeListRecordAsynctask != null) {
            findTypeListRecordAsynctask.cancel(true);
        }
        super.onDestroy();
    }

    private void getData() {
        // share_userinfo is also used by the 401 branch to clear the login, so it must be set
        // before the task can finish.
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        id = getIntent().getStringExtra("id");           //宠物的 id

        // AsyncTask instances run once, so a new one is built for each load; the reply is handled
        // on the main thread in onPostExecute.
        findTypeListRecordAsynctask = new FindTypeListRecordAsynctask();
        findTypeListRecordAsynctask.execute();
    }

    private void initUI() {
        lin_record_back = (LinearLayout) findViewById(R.id.lin_record_back);

        lin_record_ssj = (LinearLayout) findViewById(R.id.lin_record_ssj);
        lin_record_ctz = (LinearLayout) findViewById(R.id.lin_record_ctz);
        lin_record_dym = (LinearLayout) findViewById(R.id.lin_record_dym);
        lin_record_quchong = (LinearLayout) findViewById(R.id.lin_record_quchong);
        lin_record_bingli = (LinearLayout) findViewById(R.id.lin_record_bingli);

        tv_record_ssj = (TextView) findViewById(R.id.tv_record_ssj);
        tv_record_ctz = (TextView) findViewById(R.id.tv_record_ctz);
        tv_record_dym = (TextView) findViewById(R.id.tv_record_dym);
        tv_record_quchong = (TextView) findViewById(R.id.tv_record_quchong);
        tv_record_bingli = (TextView) findViewById(R.id.tv_record_bingli);

        img_record_ssj = (ImageView) findViewById(R.id.img_record_ssj);
        img_record_ctz = (ImageView) findViewById(R.id.img_record_ctz);
        img_record_dym = (ImageView) findViewById(R.id.img_record_dym);
        img_record_quchong = (ImageView) findViewById(R.id.img_record_quchong);
        img_record_bingli = (ImageView) findViewById(R.id.img_record_bingli);


    }

    private void setLister() {
        lin_record_back.setOnClickListener(this);

        lin_record_ssj.setOnClickListener(this);
        lin_record_ctz.setOnClickListener(this);
        lin_record_dym.setOnClickListener(this);
        lin_record_quchong.setOnClickListener(this);
        lin_record_bingli.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.lin_record_back:                 //返回
                finish();
                break;

            case R.id.lin_record_ssj:               //随手记
                intent = new Intent(LogRecordActivity.this, NoteTakingActivity.class);
                intent.putExtra("id", "");
                intent.putExtra("pid", "" + id);
                // The code is taken from the TextView that onPostExecute filled, not from
                // list_code, so it matches what the screen currently shows.
                intent.putExtra("code", "" + tv_record_ssj.getText().toString().trim());
                intent.putExtra("isEdit", "0");
                startActivity(intent);
                break;

            // Unlike the other category cases, the weighing screen receives no "isEdit" extra.
            case R.id.lin_record_ctz:               //称体重
                intent = new Intent(LogRecordActivity.this, WeightInActivity.class);
                intent.putExtra("id", "");
                intent.putExtra("pid", "" + id);
                intent.putExtra("code", "" + tv_record_ctz.getText().toString().trim());
                startActivity(intent);
                break;

            case R.id.lin_record_dym:               //打疫苗
                intent = new Intent(LogRecordActivity.this, VaccinateActivity.class);
                intent.putExtra("id", "");
                intent.putExtra("pid", "" + id);
                intent.putExtra("code", "" + tv_record_dym.getText().toString().trim());
                intent.putExtra("isEdit", "0");
                startActivity(intent);
                break;

            case R.id.lin_record_quchong:               //驱虫
                intent = new Intent(LogRecordActivity.this, QuChongActivity.class);
                intent.putExtra("id", "");
                intent.putExtra("pid", "" + id);
                intent.putExtra("code", "" + tv_record_quchong.getText().toString().trim());
                intent.putExtra("isEdit", "0");
                startActivity(intent);
                break;

            case R.id.lin_record_bingli:               //病历
                intent = new Intent(LogRecordActivity.this, DiseaseCasesActivity.class);
                intent.putExtra("id", "");
                intent.putExtra("pid", "" + id);
                intent.putExtra("code", "" + tv_record_bingli.getText().toString().trim());
                intent.putExtra("isEdit", "0");
                startActivity(intent);
                break;
        }
    }

    protected Handler getBaseHander() {
        return mNetHandler;
    }

    private class FindTypeListRecordAsynctask extends BaseAsynctask<Object> {


        @Override
        protected Object doInBackground(Object... params) {
            // The current time in milliseconds is passed as a string with the token.
            return DataProvider.findTypeListRecord(getBaseHander(), accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // Clearing first keeps entries from an earlier reply from mixing with this one.
                list_id.clear();
                list_title.clear();
                list_icon.clear();
                list_code.clear();

                // result must be a String; any other non-null type throws ClassCastException,
                // which the JSONException handler below does not catch.
                JSONObject jsonObject = new JSONObject((String) result);//json字符串结果集
                // A missing "code" or "msg" key throws JSONException, so nothing below runs and
                // the views keep their layout defaults.
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");

                if (code == 200) {
                    JSONObject jo;
                    JSONArray array = jsonObject.getJSONArray("data");

                    // An empty "data" array leaves every category at its layout defaults.
                    if (array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            jo = (JSONObject) array.get(i);

                            String id = jo.getString("id");
                            String title = jo.getString("title");
                            String icon = jo.getString("icon");
                            String ecode = jo.getString("code");

                            list_id.add(id);
                            list_title.add(title);
                            list_icon.add(icon);
                            list_code.add(ecode);
                        }

                        // Each entry is matched to a category by its exact title, and titles
                        // matching none are skipped; if two entries share a title, the later one
                        // sets the icon and code last.
                        for (int i = 0; i < list_id.size(); i++) {
                            if ("随手记".equals(list_title.get(i))) {
                                Glide.with(LogRecordActivity.this).load(list_icon.get(i)).into(img_record_ssj);
                                tv_record_ssj.setText("" + list_code.get(i));
                            } else if ("称体重".equals(list_title.get(i))) {
                                Glide.with(LogRecordActivity.this).load(list_icon.get(i)).into(img_record_ctz);
                                tv_record_ctz.setText("" + list_code.get(i));
                            } else if ("打疫苗".equals(list_title.get(i))) {
                                Glide.with(LogRecordActivity.this).load(list_icon.get(i)).into(img_record_dym);
                                tv_record_dym.setText("" + list_code.get(i));
                            } else if ("驱虫".equals(list_title.get(i))) {
                                Glide.with(LogRecordActivity.this).load(list_icon.get(i)).into(img_record_quchong);
                                tv_record_quchong.setText("" + list_code.get(i));
                            } else if ("病例".equals(list_title.get(i))) {
                                Glide.with(LogRecordActivity.this).load(list_icon.get(i)).into(img_record_bingli);
                                tv_record_bingli.setText("" + list_code.get(i));
                            }
                        }
                    }
                } else if (code == 401) {
                    // Five login keys are blanked; commit writes them synchronously, so the values
                    // are stored before LoginActivity starts.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();

                    Intent intent = new Intent(LogRecordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing keeps Back from the login screen from returning here without a
                    // valid token.
                    finish();
                } else {
                    ToastUtil.makeText(LogRecordActivity.this, "" + msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

}
