/*
 * Confirmation dialog for deleting one of the user's pets, which is identified by the "id" intent
 * extra. Cancel just closes it, and confirm starts the delete request with the stored access
 * token. On a 200 reply it shows the server message and sets "petinfoIsRefresh" to "1" in the
 * use_info preferences for another screen to notice. It then asks ActivityTaskManager to remove
 * the AddPetsActivity and RecordActivity entries and closes itself.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 删除宠物
 */
public class DeletePetActivity extends Activity implements View.OnClickListener {
    private Button btn_cancel_deletepet, btn_sure_deletepet;
    private SharedPreferences share_userinfo;
    private String accessToken = "";
    private String id, type;
    private DelByIdMyPetsAsynctask delByIdMyPetsAsynctask;
    private Handler mNetHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-status-bar flag exists only from API 23, so the icon style is changed only on
        // those versions.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.transparent_background);
        setContentView(R.layout.activity_delete_pet);
        initUI();
        getData();
        setLister();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        btn_cancel_deletepet = (Button) findViewById(R.id.btn_cancel_deletepet);
        btn_sure_deletepet = (Button) findViewById(R.id.btn_sure_deletepet);
    }

    /***
     * 获取数据
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        Intent intent = getIntent();
        // A missing extra leaves id null, and that null is passed unchanged to the delete call.
        id = intent.getStringExtra("id");


    }

    private void setLister() {
        btn_cancel_deletepet.setOnClickListener(this);
        btn_sure_deletepet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_deletepet://取消
                DeletePetActivity.this.finish();
                break;
            case R.id.btn_sure_deletepet://确定
                // Each confirm tap starts a new request, and the field keeps only the most recent
                // task.
                delByIdMyPetsAsynctask = new DelByIdMyPetsAsynctask();
                delByIdMyPetsAsynctask.execute();
                break;
        }
    }

    protected Handler getBaseHander() {
        return mNetHandler;
    }

    /**
     * 删除宠物
     */
    private class DelByIdMyPetsAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.delByIdMyPets(getBaseHander(), id, accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {

            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                // Any other code, or a malformed body that only prints its JSONException, leaves
                // the dialog open without a message.
                if (code == 200) {
                    ToastUtil.makeText(DeletePetActivity.this, "" + msg);
                    share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("petinfoIsRefresh", "1");
                    editor.commit();
                    // The screens tied to the deleted pet are removed by name before this dialog
                    // finishes.
                    ActivityTaskManager.getInstance().removeActivity("AddPetsActivity");
                    ActivityTaskManager.getInstance().removeActivity("RecordActivity");
                    DeletePetActivity.this.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }
}
