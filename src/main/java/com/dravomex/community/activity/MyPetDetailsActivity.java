/*
 * Shows one pet record chosen by the id in the starting Intent, and lets the user delete it or
 * open its edit screen. getData reads the token and the Intent extras, sets the title and starts
 * FindByIdRecordAsynctask. Its reply fills the date, content and remarks views according to the
 * record's type. A successful delete sets "loginfoIsRefresh" in the "use_info" preferences,
 * removes LogRecordActivity through ActivityTaskManager and closes this screen. Both tasks handle
 * a 401 by clearing the stored login and opening LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPetDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_mypetdet_back;
    private TextView tv_mypetdet_title,tv_mypetdet_del,tv_mypetdet_edit,tv_mypetdet_day,tv_mypetdet_yearmonth,
        tv_mypetdet_content,tv_mypetdet_remarks;

    private SharedPreferences share_userinfo;
    private String loginfoIsRefresh = "0",accessToken = "";

    /**
     * Set from the Intent extras in getData. An extra that was not supplied is null, and the ""+
     * concatenations used with these values turn null into "null".
     */
    private String id,pid,code,title,petName;

    private FindByIdRecordAsynctask findByIdRecordAsynctask;
    private DelByIdRecordAsynctask delByIdRecordAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_my_pet_details);

        // initUI must come before getData, since getData writes the title view and starts the
        // fetch whose reply fills the other views.
        initUI();
        getData();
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

    //初始化UI
    private void initUI() {
        lin_mypetdet_back = findViewById(R.id.lin_mypetdet_back);
        tv_mypetdet_title = findViewById(R.id.tv_mypetdet_title);
        tv_mypetdet_del = findViewById(R.id.tv_mypetdet_del);
        tv_mypetdet_edit = findViewById(R.id.tv_mypetdet_edit);

        tv_mypetdet_day = findViewById(R.id.tv_mypetdet_day);
        tv_mypetdet_yearmonth = findViewById(R.id.tv_mypetdet_yearmonth);
        tv_mypetdet_content = findViewById(R.id.tv_mypetdet_content);
        tv_mypetdet_remarks = findViewById(R.id.tv_mypetdet_remarks);
    }

    private void getData() {
        share_userinfo = getSharedPreferences("use_info",MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken","");

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        pid = intent.getStringExtra("pid");
        code = intent.getStringExtra("code");
        title = intent.getStringExtra("title");
        petName = intent.getStringExtra("petName");
        tv_mypetdet_title.setText(""+title);

        findByIdRecordAsynctask = new FindByIdRecordAsynctask();
        findByIdRecordAsynctask.execute();
    }

    //设置监听
    private void setLister() {
        lin_mypetdet_back.setOnClickListener(this);
        tv_mypetdet_del.setOnClickListener(this);
        tv_mypetdet_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_mypetdet_back:
                finish();
                break;
            case R.id.tv_mypetdet_del:
                // Each tap starts a new DelByIdRecordAsynctask for the same id.
                delByIdRecordAsynctask = new DelByIdRecordAsynctask();
                delByIdRecordAsynctask.execute();
                break;
            case R.id.tv_mypetdet_edit:
                //编辑：按记录类型打开称体重、打疫苗或驱虫页，保存后回到宠物记录页刷新
                Intent intent = new Intent(MyPetDetailsActivity.this, "称体重".equals(title) ? WeightInActivity.class
                        : "打疫苗".equals(title) ? VaccinateActivity.class : QuChongActivity.class);
                intent.putExtra("id", "" + id);
                intent.putExtra("pid", "" + pid);
                intent.putExtra("code", "" + code);
                intent.putExtra("isEdit", "1");
                startActivity(intent);
                finish();
                break;
        }
    }

    //根据id查询记录
    private class FindByIdRecordAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // Runs off the main thread with the record id, the token and the current time in
            // milliseconds as a string.
            String result = DataProvider.findByIdRecord(
                    getBaseHander(),
                    id,
                    accessToken,
                    System.currentTimeMillis() + "",
                    getApplicationContext()
            );
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            try{
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if(code == 200){
                    JSONObject object = jsonObject.getJSONObject("data");
                    String type = object.getString("type");
                    String content = object.getString("content");
                    String orderTime = object.getString("orderTime");
                    String remarks = object.getString("remarks");

                    // orderTime is cut at fixed positions of a yyyy-MM-dd prefix: characters 8-10
                    // give the day, 5-7 the month and 0-4 the year.
                    tv_mypetdet_day.setText(""+orderTime.substring(8,10));
                    tv_mypetdet_yearmonth.setText(orderTime.substring(5,7) + "月." + orderTime.substring(0,4));
                    // For type "QC" the first two characters of content pick the sentence, and the
                    // rest of content is inserted into it. With any prefix other than "0-" or "1-"
                    // the content view is left unchanged, but remarks are still set.
                    if("QC".equals(type)){
                        if("0-".equals(content.substring(0,2))){
                            tv_mypetdet_content.setText(""+petName+"使用了"+content.substring(2,content.length())+"进行了体内驱虫");
                        } else if("1-".equals(content.substring(0,2))){
                            tv_mypetdet_content.setText(""+petName+"使用了"+content.substring(2,content.length())+"进行了体外驱虫");
                        }
                        tv_mypetdet_remarks.setText(""+remarks);
                    } else if("TZ".equals(type)){
                        tv_mypetdet_content.setText(""+petName+"新体重"+content+"kg");
                        tv_mypetdet_remarks.setText(""+remarks);
                    } else if("YM".equals(type)){
                        tv_mypetdet_content.setText(""+petName+"打了"+content);
                        tv_mypetdet_remarks.setText(""+remarks);
                    }

                } else if(code == 401){
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();
                    startActivity(new Intent(MyPetDetailsActivity.this,LoginActivity.class));
                    finish();
                } else{
                    ToastUtil.makeText(MyPetDetailsActivity.this,""+msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    //根据id删除记录
    private class DelByIdRecordAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            String result = DataProvider.delByIdRecord(
                    getBaseHander(),
                    id,
                    accessToken,
                    System.currentTimeMillis() + "",
                    getApplicationContext()
            );
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            try{
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                // On success the server message is shown, "loginfoIsRefresh" is set to "1",
                // LogRecordActivity is removed through ActivityTaskManager, and this screen
                // closes.
                if(code == 200){
                    ToastUtil.makeText(MyPetDetailsActivity.this,""+msg);
                    share_userinfo = getSharedPreferences("use_info",MODE_PRIVATE);
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("loginfoIsRefresh","1");
                    edit.commit();
                    ActivityTaskManager.getInstance().removeActivity("LogRecordActivity");
                    finish();
                } else if(code == 401){
                    // A 401 clears the stored user fields and token, then replaces this screen
                    // with LoginActivity.
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();
                    startActivity(new Intent(MyPetDetailsActivity.this,LoginActivity.class));
                    finish();
                } else{
                    ToastUtil.makeText(MyPetDetailsActivity.this,""+msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

}
