/*
 * A confirmation screen for deleting the logged-in account. It reads userId and accessToken from
 * the "use_info" preferences. On confirmation it sends an HTTP DELETE through the application's
 * shared MyOkHttp client, with a signature and timestamp in the query string. The request is
 * tagged with this activity so that onDestroy can cancel it. On a reply code of 200 it clears the
 * stored session keys, finishes, removes SettingActivity from the task manager and shows the
 * server message. The class also holds an AsyncTask that does the same deletion through
 * DataProvider and additionally handles code 401 by routing to LoginActivity.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dravomex.community.R;
import com.dravomex.community.common.AppApplication;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.NetUtil;
import com.dravomex.community.util.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 注销账号
 * */
public class CancelAccountActivity extends Activity implements View.OnClickListener {

    private Button btn_cancel_canceluser;
    private Button btn_sure_canceluser;
    private String userId;
    private SharedPreferences share_userinfo;

    private String accessToken="";
    private DelAccountAsynctask delAccountAsynctask;
    /**
     * The client is shared through AppApplication rather than owned by this screen, so onDestroy
     * cancels only the requests tagged with this activity instead of shutting the client down.
     */
    private MyOkHttp myOkHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account);

        // 获取应用共用的OkHttp实例
       myOkHttp = AppApplication.getInstance().getMyOkHttp();

        // Listeners are attached last, so share_userinfo and accessToken are already loaded before
        // any click can start a request that uses them.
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

    @Override
    protected void onDestroy() {
        //注意，页面销毁时取消请求队列中此页面的相关请求
        myOkHttp.cancel(this);
        super.onDestroy();
    }

    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        // An empty string comes back when nothing is stored, and that empty token is then sent in
        // the request as-is.
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
    }

    private void initUI() {
        btn_cancel_canceluser = (Button) findViewById(R.id.btn_cancel_canceluser);
        btn_sure_canceluser = (Button) findViewById(R.id.btn_sure_canceluser);

    }

    private void setLister() {
        btn_cancel_canceluser.setOnClickListener(this);
        btn_sure_canceluser.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_canceluser:
                finish();
                break;
            // Only the confirm button starts a request; the cancel button just closes the screen.
            case R.id.btn_sure_canceluser:
                //账号注销接口
                deleteAccount();
                break;
        }
    }

    private Handler mNetHandler;

    /**
     * Hands the mNetHandler field to the DataProvider call made by the background task.
     */
    protected Handler getBaseHander(){
        return  mNetHandler;
    }

    public void deleteAccount() {
        //这里会自动把返回值转换成JSONObject
        String timestamp = System.currentTimeMillis() + "";//签名和请求用同一个时间戳
        // The token, signature, timestamp and random string all travel in the URL query, and the
        // signature is computed from the same token and timestamp that are sent.
        myOkHttp.delete()
                .url(NetUtil.BASE_URL + "mp/delAccount?accessToken="+accessToken+"&sign="
                        +DataProvider.sign(accessToken,timestamp)+"&timestamp="+timestamp
                        +"&randomStr="+DataProvider.randomStr)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A transport failure is logged and shown to the user, who stays on
                        // this screen.
                        Log.d("++", "doDelete onFailure:" + error_msg);
                        ToastUtil.makeText(CancelAccountActivity.this, "" + error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The callback receives the body already parsed; the server's own code
                        // field, not the HTTP status, decides the outcome below.
                        Log.d("--", "doDelete onSuccess:" + response.toString());
                            try {
                                // A missing "code" or "msg" throws here, so no toast is shown and
                                // the user stays on the screen.
                                int code = response.getInt("code");
                                String msg=response.getString("msg");

                                // Only 200 clears the stored session; every other server code,
                                // including 401, just shows the message and leaves the stored
                                // session untouched.
                                if(code == 200){
                                    SharedPreferences.Editor editor = share_userinfo.edit();
                                    editor.putString("userId", "");
                                    editor.putString("phone", "");
                                    editor.putString("userName", "");
                                    editor.putString("avatar", "");
                                    editor.putString("accessToken", "");
                                    editor.commit();
                                    finish();
                                    // The settings screen is taken off the manager so the user is
                                    // not left on settings for an account that no longer exists.
                                    ActivityTaskManager.getInstance().removeActivity("SettingActivity");
                                    ToastUtil.makeText(CancelAccountActivity.this,""+msg);
                                }else{
                                    ToastUtil.makeText(CancelAccountActivity.this,""+msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }
                });

    }
            /**
             * A second deletion path that goes through DataProvider instead of MyOkHttp; it reads
             * the accessToken field when it runs, so it uses the value loaded in getData.
             */
            private class DelAccountAsynctask extends BaseAsynctask<Object> {

                @Override
                protected Object doInBackground(Object... params) {
                    // The timestamp is generated here and passed to DataProvider, which builds the
                    // actual request.
                    return DataProvider.delAccount(getBaseHander(),accessToken,System.currentTimeMillis() + "", getApplication());
                }

                @Override
                protected void onPostExecute(Object result) {
                    try {
                        JSONObject obj = new JSONObject((String) result);
                        int code = obj.getInt("code");
                        String msg = obj.getString("msg");

                        // A success clears the five session keys and closes the screen without
                        // opening another one.
                        if (code == 200) {
                            //清除用户信息
                            SharedPreferences.Editor editor = share_userinfo.edit();
                            editor.putString("userId", "");
                            editor.putString("phone", "");
                            editor.putString("userName", "");
                            editor.putString("avatar", "");
                            editor.putString("accessToken", "");
                            editor.commit();
                            finish();
                        }  else if (code == 401) {
                            SharedPreferences.Editor editor = share_userinfo.edit();
                            editor.putString("userId", "");
                            editor.putString("phone", "");
                            editor.putString("userName", "");
                            editor.putString("avatar", "");
                            editor.putString("accessToken", "");
                            editor.commit();
                            startActivity(new Intent(CancelAccountActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            ToastUtil.makeText(CancelAccountActivity.this, "" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    super.onPostExecute(result);
                }
            }

        }
