/*
 * Edits the user's nickname and avatar URL, held in the fields userName and avatar that every step
 * reads and writes. getData shows the values saved in "use_info" at once, then
 * GetUserInfoAsynctask replaces them with the server's and redraws. Tapping the avatar opens a
 * single-image gallery picker, and onActivityResult uploads the chosen file and sets avatar to the
 * uploaded URL on success. Save sends the current avatar and trimmed nickname and writes them back
 * to "use_info" on a 200 reply. A 401 reply from either request goes through toLogin.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.bean.UpLoadInfo;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.NetUtils;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * 修改个人信息：头像和昵称。
 * 进入时先显示 use_info 里的昵称、头像，再用 getUserInfo 取服务器上的；
 * 保存时 editUserInfo(头像, 昵称)，成功后写回 use_info 并关闭（设置页 onResume 时显示新的）。
 * 点头像从相册选一张图，上传后用它的地址作新头像；不选则沿用当前的地址。
 */
public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_modifyinfo_back;
    private CircleImageView cir_modifyinfo_head;
    private EditText et_modifyinfo_uname;
    private TextView tv_modifyinfo_save;

    /**
     * Opened in getData and used by toLogin and the save task, so getData must run before either
     * of them.
     */
    private SharedPreferences share_userinfo;
    private String accessToken = "";
    private String userName = "";
    /**
     * Holds the saved URL, then the server's, then an uploaded one; whatever it holds when save
     * runs is what gets sent.
     */
    private String avatar = "";

    private GetUserInfoAsynctask getUserInfoAsynctask;
    private EditUserInfoAsynctask editUserInfoAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//状态栏浅色模式
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);//状态栏白色
        ActivityTaskManager.getInstance().putActivity("ModifyUserInfoActivity", this);
        setContentView(R.layout.activity_modify_user_info);
        // initUI must come first because getData calls showUserInfo, which writes to the views.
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

    private void initUI() {
        lin_modifyinfo_back = (LinearLayout) findViewById(R.id.lin_modifyinfo_back);
        cir_modifyinfo_head = (CircleImageView) findViewById(R.id.cir_modifyinfo_head);
        et_modifyinfo_uname = (EditText) findViewById(R.id.et_modifyinfo_uname);
        tv_modifyinfo_save = (TextView) findViewById(R.id.tv_modifyinfo_save);
    }

    /**
     * 先显示本地保存的昵称、头像，再向服务器取最新的
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        userName = share_userinfo.getString("userName", "");
        avatar = share_userinfo.getString("avatar", "");
        showUserInfo();
        getUserInfoAsynctask = new GetUserInfoAsynctask();
        getUserInfoAsynctask.execute();
    }

    private void showUserInfo() {
        et_modifyinfo_uname.setText("" + userName);
        // Puts the cursor after the nickname so editing starts at its end.
        et_modifyinfo_uname.setSelection(et_modifyinfo_uname.getText().length());
        // Uses the application context, so the load is not tied to this activity.
        Glide.with(getApplicationContext())
                .load(avatar)
                .into(cir_modifyinfo_head);
    }

    private void setLister() {
        lin_modifyinfo_back.setOnClickListener(this);
        tv_modifyinfo_save.setOnClickListener(this);
        cir_modifyinfo_head.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_modifyinfo_back://返回
                finish();
                break;
            case R.id.tv_modifyinfo_save://保存
                // The trimmed nickname goes into the field the save task reads, so a name of only
                // spaces is rejected.
                userName = et_modifyinfo_uname.getText().toString().trim();
                if ("".equals(userName)) {
                    ToastUtil.makeText(this, "请输入昵称");
                    return;
                }
                editUserInfoAsynctask = new EditUserInfoAsynctask();
                editUserInfoAsynctask.execute();
                break;
            case R.id.cir_modifyinfo_head://换头像
                // Request code 1 matches the check in onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(1);
                break;
        }
    }

    /**
     * 选好的图片先上传，上传成功后显示并记下它的地址，保存时作为头像发出
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList.isEmpty()) {
            return;
        }
        // Only the first picked path is uploaded, and avatar changes only when the upload
        // succeeds, so a save pressed before then sends the previous URL.
        NetUtils.getInstance().upLoadFile(Collections.singletonList(selectList.get(0).getPath()), new NetUtils.UpLoadCall() {
            @Override
            public void success(List<UpLoadInfo> infos) {
                // The first returned UpLoadInfo's getoUrl value becomes the avatar to send.
                avatar = infos.get(0).getoUrl();
                Glide.with(getApplicationContext()).load(avatar).into(cir_modifyinfo_head);
            }

            @Override
            public void failed(String msg) {
                // On failure avatar and the shown image stay as they were.
                ToastUtil.makeText(ModifyUserInfoActivity.this, "" + msg);
            }
        });
    }

    /**
     * 未授权：清除登录信息，去登录
     */
    private void toLogin() {
        // Keys are blanked rather than removed, and commit writes them at once, before the login
        // screen opens.
        SharedPreferences.Editor editor = share_userinfo.edit();
        editor.putString("userId", "");
        editor.putString("phone", "");
        editor.putString("userName", "");
        editor.putString("avatar", "");
        editor.putString("accessToken", "");
        editor.commit();
        startActivity(new Intent(ModifyUserInfoActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 取用户信息：昵称、头像
     */
    private class GetUserInfoAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.getUserInfo(getBaseHander(), accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // A reply without an int "code" throws JSONException, caught below, which leaves
                // the locally saved values on screen.
                JSONObject obj = new JSONObject((String) result);
                int code = obj.getInt("code");
                String msg = "";
                try {
                    msg = obj.getString("msg");
                } catch (Exception e) {
                }
                if (code == 200) {
                    JSONObject data = obj.getJSONObject("data");
                    // userName is required: if it is missing, the exception skips showUserInfo,
                    // though a userName already read stays in the field; avatar is optional and
                    // keeps its local value when absent.
                    userName = data.getString("userName");
                    try {
                        avatar = data.getString("avatar");
                    } catch (Exception e) {
                    }
                    showUserInfo();
                } else if (code == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(ModifyUserInfoActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 修改头像、昵称
     */
    private class EditUserInfoAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // Sends avatar before userName, with the token and the current time in milliseconds as
            // a string.
            return DataProvider.editUserInfo(getBaseHander(), avatar, userName, accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject obj = new JSONObject((String) result);
                int code = obj.getInt("code");
                String msg = "";
                try {
                    msg = obj.getString("msg");
                } catch (Exception e) {
                }
                if (code == 200) {
                    ToastUtil.makeText(ModifyUserInfoActivity.this, "修改成功");
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    // Stores the values just sent, so later readers of "use_info" see the new
                    // nickname and avatar.
                    editor.putString("userName", "" + userName);
                    editor.putString("avatar", "" + avatar);
                    editor.commit();
                    finish();
                } else if (code == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(ModifyUserInfoActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after every branch, including the parse-failure path.
            super.onPostExecute(result);
        }
    }
}
