/*
 * Shows a full-screen splash that waits for an advert list and then either shows one advert with a
 * countdown or opens MainActivity. Each onResume reloads the saved userId and accessToken, starts
 * GetAdvertListAsynctask and requests the audit status, which is stored as the isCheck preference.
 * When the advert response holds a matching entry, its image is loaded, the skip label counts down
 * through the shared timer and task, and a Handler runnable opens MainActivity once showTime
 * seconds pass. Tapping the skip label or the advert image removes that runnable, and onDestroy
 * cancels both the runnable and the timer.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.belrobex.lib.retrofit.BaseRespone;
import com.belrobex.lib.utils.VersionUtils;
import com.umeng.analytics.MobclickAgent;

import hjt.com.base.bean.AuditStatusBean;
import hjt.com.base.retrofit.BaseObserver;
import hjt.com.base.retrofit.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
    private ImageView img_welcome;
    private TextView tv_welcome;
    private GetAdvertListAsynctask getAdvertListAsynctask;
    private  SharedPreferences share_userinfo;
    private GetVersionAsynctasks getVersionAsynctasks;

    /**
     * Parallel lists filled from the same advert entries, so index i in each list describes the
     * same advert; all seven are cleared before each response is parsed.
     */
    private List<String> list_advertId=new ArrayList<>();
    private List<String>list_showImg=new ArrayList<>();
    private List<String>list_linkUrl=new ArrayList<>();
    private List<String>list_remarks=new ArrayList<>();
    private List<String>list_isUse=new ArrayList<>();
    private List<String>list_createDate=new ArrayList<>();
    private List<String>list_showTime=new ArrayList<>();
    private String accessToken="";

    /**
     * Handler and runnable that open MainActivity after the advert's showTime; runnable stays null
     * until an advert matches, which is why every removeCallbacks call checks it first.
     */
    private Handler handler;
    /**
     * Link of the last matched advert; the image click opens it only when it is non-null and
     * non-empty.
     */
    private String str_url;
    /**
     * Seconds left on the countdown, set from the advert's showTime and lowered by task once per
     * second.
     */
    public int delay_Time1=1;
    private Runnable runnable;
    /**
     * Created with the field so the cancel() calls in onDestroy and in the advert handler have a
     * timer even when no advert was shown.
     */
    Timer timer = new Timer();
    private String userId="";
    private String phone="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityTaskManager.getInstance().putActivity("WelcomeActivity",this);
        setContentView(R.layout.activity_welcome);
        initUI();
        getData();
        // Runs after initUI so tv_welcome and img_welcome are already bound when their click
        // handlers are attached.
        setLister();
    }

    /**
     * 初始化
     */
    private void initUI() {
        img_welcome=findViewById(R.id.img_welcome);
        tv_welcome=findViewById(R.id.tv_welcome);
    }
    /**
     * Reads login values from the "use_info" preferences, defaulting to empty strings; onResume
     * repeats the same reads, so values saved by other screens are picked up on return.
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", 0);
        userId=share_userinfo.getString("userId","");
        accessToken=share_userinfo.getString("accessToken", "");
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        share_userinfo = getSharedPreferences("use_info", 0);
        userId=share_userinfo.getString("userId","");
        accessToken=share_userinfo.getString("accessToken", "");
        //查询广告列表
        getAdvertListAsynctask = new GetAdvertListAsynctask();
        getAdvertListAsynctask.execute();
        // The audit request runs apart from the advert task; its result only updates preferences
        // and does not affect navigation.
        audistStatus();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Both click handlers remove the pending redirect runnable after finishing, so MainActivity is
     * not started a second time when the delay expires.
     */
    private void setLister() {
        tv_welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                if(runnable!=null){
                    handler.removeCallbacks(runnable);
                }
            }
        });
        img_welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image click does nothing until an advert has supplied a non-empty link.
                if(str_url!=null && !"".equals(str_url)) {
                    Intent intent = new Intent(WelcomeActivity.this, WebActivity.class);
                    intent.putExtra("str_url", str_url);//广告统一跳转链接页面
                    intent.putExtra("type", "2");//类型为2（从引导页进入）
                    startActivity(intent);
                    finish();
                    if(runnable!=null){
                        handler.removeCallbacks(runnable);
                    }
                }
            }
        });
    }
    /**
     * 获取审核状态  参数：版本号
     */
    private void audistStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("version", VersionUtils.getAppVersionName(this));
        RetrofitUtils.init().auditStatus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AuditStatusBean>() {
                    @Override
                    public void onSuccess(BaseRespone<AuditStatusBean> respone) {
                        AuditStatusBean data = respone.getData();
                        share_userinfo = getSharedPreferences("use_info", 0);
                        SharedPreferences.Editor edit = share_userinfo.edit();
                        if (null != data) {
                            edit.putString("isCheck", data.getAuditStatus() + "");
                        } else {
                            edit.putString("isCheck", "" + 0);
                        }
                        edit.commit();
                    }
                });

    }


    /**
     * 查询广告列表
     */
    private class GetAdvertListAsynctask extends BaseAsynctask<Object> {
        /**
         * Requests the advert list through DataProvider with the fixed arguments shown and the
         * current time in milliseconds; onPostExecute treats the result as a JSON string.
         */
        protected Object doInBackground(Object... params) {
            return DataProvider.getAdvertList1(getBaseHander(), "1", "1", "5", "", "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            // Every path that shows no advert opens MainActivity and finishes: a code other than
            // 200, an empty data array, no entry with the matching remarks, a JSONException or an
            // IndexOutOfBoundsException.
            try {
                // Clearing first keeps the parallel lists aligned with this response when a later
                // onResume triggers another request.
                list_advertId.clear();
                list_showImg.clear();
                list_linkUrl.clear();
                list_remarks.clear();
                list_isUse.clear();
                list_createDate.clear();
                list_showTime.clear();
                JSONObject jsonObject = new JSONObject((String) o);
                int code=jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if(code==200){
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if(jsonArray.length()==0){
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        // getString throws JSONException when any of the seven keys is missing,
                        // which lands in the catch below and opens MainActivity.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            String advertId = jsonObject1.getString("advertId");
                            String showImg = jsonObject1.getString("showImg");
                            String linkUrl = jsonObject1.getString("linkUrl");
                            String remarks = jsonObject1.getString("remarks");
                            String isUse = jsonObject1.getString("isUse");
                            String createDate = jsonObject1.getString("createDate");
                            String showTime = jsonObject1.getString("showTime");

                            list_advertId.add(advertId);
                            list_showImg.add(showImg);
                            list_linkUrl.add(linkUrl);
                            list_remarks.add(remarks);
                            list_isUse.add(isUse);
                            list_createDate.add(createDate);
                            list_showTime.add(showTime);
                        }
                        boolean matched=false;
                        // Each entry whose remarks equal the compared value is shown; with several
                        // matches, the last one's link, image, timer and runnable replace the
                        // earlier ones.
                        for(int i=0;i<list_showImg.size();i++){
                             if("安卓".equals(list_remarks.get(i))){
                                 str_url = list_linkUrl.get(i);
                                 matched=true;
                                 // Skips the image load when the activity is already finishing;
                                 // the countdown and redirect below are still set up.
                                 if(!isFinishing()) {
                                     // The default image address compared here is not loaded, so
                                     // img_welcome keeps whatever its layout gives it.
                                     if(!list_showImg.get(i).equals("http://cdn.example/images/default_advert.png")) {
                                         Glide.with(getApplicationContext()).load(list_showImg.get(i)).into(img_welcome);
                                     }
                                 }

                                 // For example, showTime "5" puts "5s跳过" on the label, the task
                                 // then lowers it once per second, and the runnable below fires
                                 // after 5000 ms.
                                 delay_Time1 = Integer.valueOf(list_showTime.get(i));
                                 tv_welcome.setVisibility(View.VISIBLE);
                                 tv_welcome.setText((delay_Time1) + "s跳过");
                                 // The old timer is cancelled and replaced because a cancelled
                                 // Timer cannot schedule again; the shared task then runs every
                                 // 1000 ms after a first delay of 1000 ms.
                                 timer.cancel();
                                 timer = new Timer();
                                 timer.schedule(new TimerTask() {
                                     @Override
                                     public void run() {
                                         task.run();
                                     }
                                 }, 1000, 1000);
                                 // Removes a redirect posted by an earlier match before a new one
                                 // is posted.
                                 if(runnable!=null){
                                     handler.removeCallbacks(runnable);
                                 }
                                 handler = new Handler();//计时器一到停留时间就跳转主页面
                                 handler.postDelayed(runnable = new Runnable() {
                                     @Override
                                     public void run() {
                                         Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                                         startActivity(intent);
                                         finish();
                                     }
                                 }, delay_Time1 * 1000);

                            }
                        }
                        if(!matched){
                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }else{
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }catch(IndexOutOfBoundsException e){
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Shared countdown step: on the UI thread it shows one less than delay_Time1, then decrements
     * it, and once the value drops below zero it cancels the timer and hides the label. With
     * delay_Time1 at 2, the ticks show 1, 0 and then -1 before the label is hidden.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
           runOnUiThread(new Runnable() {      // UI thread
              @Override
              public void run() {
                  tv_welcome.setText((delay_Time1-1)+"s跳过");
                  delay_Time1--;
                  if(delay_Time1<0) {
                      timer.cancel();
                      tv_welcome.setVisibility(View.GONE);
                  }
              }
          });
       }
    };

    /**
     * Clears Glide's memory cache whenever the screen stops, for example after it has started
     * MainActivity or WebActivity.
     */
    protected void onStop() {
        super.onStop();
        Glide.get(this).clearMemory();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(runnable!=null){
            handler.removeCallbacks(runnable);
        }
        timer.cancel();
    }

    /**
     * 查询版本信息
     */
    private class GetVersionAsynctasks extends BaseAsynctask<Object> {
        protected Object doInBackground(Object... params) {
            return DataProvider.versionInfo(getBaseHander(), accessToken, "" + System.currentTimeMillis(), getApplication());
        }
        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code=jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if(code==200){
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if(jsonArray.length()!=0){
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                        String iosDownloadUrl = jsonObject1.getString("iosDownloadUrl");
                        share_userinfo = getSharedPreferences("use_info", 0);
                        SharedPreferences.Editor edit = share_userinfo.edit();
                        edit.putString("isCheck",iosDownloadUrl);
                        edit.commit();
                    }
                }
            } catch (JSONException e) {
                    e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }
}
