/*
 * Lets a signed-in user post a text or picture update, with an optional topic. onCreate reads the
 * stored session and the launching intent's topic, binds the views, then attaches a PictureChooser
 * capped at nine images to the RecyclerView. On publish with no pictures, AddDynamicAsynctask runs
 * directly; otherwise the chooser uploads the pictures first and its success callback starts the
 * same task with the returned list. The fields content, resourceType, resourcesList, typeId and
 * title are set on the UI thread before the task reads them in the background. The publish button
 * stays disabled while an upload or request is in flight.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrobex.lib.utils.MessageEvent;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.picture.PictureChooser;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import hjt.com.base.constant.EventConstants;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表动态：文字、图片，可选一个话题
 * 从话题详情进入时带着话题（title 为 "#话题名"，typeId 为话题 id）；从发布选择进入时 title 为 ""、typeId 为 "0"
 */
public class PublishDynamicsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_fbdt_back;//左上角的返回
    private Button btn_fbdt_fb;//发布按钮
    private EditText et_fbdt_content;//动态内容
    private RecyclerView recycler_fbdt_pic;//选择图片
    private LinearLayout lin_fbdt_ht;//选择话题
    private TextView tv_fbdt_ht;//已选的话题

    //基本数据
    private SharedPreferences share_userinfo;
    private String accessToken = "";//令牌
    private String userId;//用户自己id
    private String phone = "";//用户的手机号
    /**
     * Read from the stored "qType" preference and sent unchanged as the request's pet type; "0"
     * when nothing is stored.
     */
    private String petType = "0";//宠物类型（狗/猫）
    /**
     * Built in onCreate with the RecyclerView and the limit 9; both publish paths ask it for
     * size(), and only the picture path calls upLoad.
     */
    private PictureChooser pictures;//选择图片，最多 9 张
    //发表动态需要的基础数据
    private String title = "";//话题名，格式为 "#话题名"
    private String typeId = "0";//话题id，"0" 为不选话题
    private String content = "";//动态内容
    /**
     * Set on each publish: "0" on the text-only path in onClick, "1" in the upload success
     * callback.
     */
    private String resourceType = "0";//资源类型 0：纯文字 1：图片
    /**
     * Holds the string given to the upload success callback, passed on as is; it is reset to "" on
     * the text-only path.
     */
    private String resourcesList = "";//图片
    //异步线程请求
    private AddDynamicAsynctask addDynamicAsynctask;//发表动态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(PublishDynamicsActivity.this, R.color.yellow);
        setContentView(R.layout.activity_publish_dynamics);
        // Order matters: getData must run before initUI because initUI ends with showTopic, which
        // reads typeId and title. The PictureChooser needs the RecyclerView found in initUI, so it
        // is built after.
        getData();//第一步加载基本数据
        initUI();//第二步加载ui
        pictures = new PictureChooser(this, recycler_fbdt_pic, 9);//第三步加载图片选择器
        setLister();//第四步加载点击事件
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 登录后返回时使用新的令牌
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 获取基本数据
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        petType = share_userinfo.getString("qType", "0");
        Intent intent = getIntent();
        // Null extras are normalised so showTopic and the request never see null. A missing title
        // becomes "", and a missing or empty typeId becomes "0", which is what a launch with no
        // extras produces.
        title = intent.getStringExtra("title");
        typeId = intent.getStringExtra("typeId");
        if (title == null) {
            title = "";
        }
        if (typeId == null || "".equals(typeId)) {
            typeId = "0";
        }
    }

    // 加载ui
    private void initUI() {
        lin_fbdt_back = (LinearLayout) findViewById(R.id.lin_fbdt_back);
        btn_fbdt_fb = (Button) findViewById(R.id.btn_fbdt_fb);
        et_fbdt_content = (EditText) findViewById(R.id.et_fbdt_content);
        recycler_fbdt_pic = (RecyclerView) findViewById(R.id.recycler_fbdt_pic);
        lin_fbdt_ht = (LinearLayout) findViewById(R.id.lin_fbdt_ht);
        tv_fbdt_ht = (TextView) findViewById(R.id.tv_fbdt_ht);
        showTopic();
    }

    //显示已选的话题
    private void showTopic() {
        // Either marker alone means no topic and shows the grey placeholder. For example, typeId
        // "12" with title "" still shows "选择话题".
        if ("0".equals(typeId) || "".equals(title)) {
            tv_fbdt_ht.setText("选择话题");
            tv_fbdt_ht.setTextColor(getResources().getColor(R.color.color_99));
        } else {
            tv_fbdt_ht.setText("" + title);
            tv_fbdt_ht.setTextColor(getResources().getColor(R.color.blue1));
        }
    }

    // 添加监听事件
    private void setLister() {
        lin_fbdt_back.setOnClickListener(this);
        btn_fbdt_fb.setOnClickListener(this);
        lin_fbdt_ht.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_fbdt_back://左上角的返回键
                hideKeyboard();
                finish();
                break;
            case R.id.lin_fbdt_ht://选择话题
                Intent intent_ht = new Intent(PublishDynamicsActivity.this, AllTopics1Activity.class);
                // The topic picker is started with request code 21; its answer is matched on
                // result code 21 in onActivityResult.
                startActivityForResult(intent_ht, 21);
                break;
            case R.id.btn_fbdt_fb://点击发布按钮
                hideKeyboard();
                // An empty token means not logged in. The login page opens on top of this one, and
                // onResume re-reads the token on return, so a second tap can publish without
                // losing the draft.
                if ("".equals(accessToken)) {
                    startActivity(new Intent(PublishDynamicsActivity.this, LoginActivity.class));
                    return;
                }
                // Trimming makes whitespace-only text count as empty. Text is rejected only when
                // no pictures are chosen either, so a picture-only post goes through with empty
                // content.
                content = et_fbdt_content.getText().toString().trim();
                if ("".equals(content) && pictures.size() == 0) {
                    ToastUtil.makeText(PublishDynamicsActivity.this, "请输入动态内容");
                    return;
                }
                if (pictures.size() == 0) {
                    //纯文字，直接发表
                    resourceType = "0";
                    resourcesList = "";
                    // Disabled before execute so a second tap cannot start a second request;
                    // onPostExecute re-enables it.
                    btn_fbdt_fb.setEnabled(false);
                    addDynamicAsynctask = new AddDynamicAsynctask();
                    addDynamicAsynctask.execute();
                } else if (pictures.upLoad(upLoadCall)) {
                    btn_fbdt_fb.setEnabled(false);
                }
                break;
        }
    }

    //隐藏软键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard closes whichever view holds focus;
        // clearing focus then removes the cursor from the content box.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        et_fbdt_content.clearFocus();
    }

    //图片上传完成：带图片发表动态；失败时提示
    private PictureChooser.UpLoadCall upLoadCall = new PictureChooser.UpLoadCall() {
        @Override
        public void success(String list) {
            // Switches to picture type and stores the uploaded list, then runs the same task as
            // the text path. The button remains disabled from onClick until onPostExecute.
            resourceType = "1";
            resourcesList = list;
            addDynamicAsynctask = new AddDynamicAsynctask();
            addDynamicAsynctask.execute();
        }

        @Override
        public void failed(String msg) {
            // Re-enables the button so the user can tap publish again after a failed upload.
            btn_fbdt_fb.setEnabled(true);
            ToastUtil.makeText(PublishDynamicsActivity.this, "" + msg);
        }
    };

    //得到活动返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images arrive with RESULT_OK and request code 1 and are handed to the chooser.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //图片选择结果回调
                pictures.add(data);
            }
        } else if (resultCode == 21 && data != null) {
            //选择话题返回；typeId 为 "0" 时不选话题
            String id = data.getStringExtra("typeId");
            String t = data.getStringExtra("title");
            // A missing, empty or "0" id clears the topic. Otherwise the title gets a "#" prefix,
            // e.g. id "7" with title "Walks" gives typeId "7" and title "#Walks".
            if (id == null || "0".equals(id) || "".equals(id)) {
                typeId = "0";
                title = "";
            } else {
                typeId = id;
                title = "#" + t;
            }
            showTopic();
        }
    }

    //发表动态异步任务
    private class AddDynamicAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // The user id joined to the millisecond clock, e.g. "42_" followed by the current
            // millis.
            String i_uuid = userId + "_" + System.currentTimeMillis();
            // Read from the clock separately, so it can differ from the millis inside i_uuid.
            String timeStamp = "" + System.currentTimeMillis();//时间戳
            // Runs off the UI thread. The result is cast to a JSON String in onPostExecute, so
            // anything else ends in the JSONException branch's failure toast.
            return DataProvider.addDynamic(getBaseHander(), petType, i_uuid, content, resourceType, resourcesList, typeId, accessToken, timeStamp, getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object object) {
            // Re-enabled first, so every outcome, including a parse failure, leaves the button
            // usable.
            btn_fbdt_fb.setEnabled(true);
            try {
                // "code" is required through getInt, so a missing code throws and shows the
                // generic failure toast. "msg" uses optString, so a missing msg becomes "".
                JSONObject jsC = new JSONObject((String) object);
                int code = jsC.getInt("code");
                String msg = jsC.optString("msg");
                if (code == 200) {//成功
                    ToastUtil.makeText(PublishDynamicsActivity.this, "发布动态成功");
                    //圈子列表刷新
                    EventBus.getDefault().post(new MessageEvent(EventConstants.MAIN_CIRCLE_UPDATE));
                    finish();
                } else if (code == 401) {//用户令牌过期了
                    // Blanks every stored session field, opens login and closes this page, so the
                    // typed draft is not kept.
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();
                    startActivity(new Intent(PublishDynamicsActivity.this, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.makeText(PublishDynamicsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.makeText(PublishDynamicsActivity.this, "发布动态失败，请稍后重试");
            }
            // The base class handling runs last, after this page's own UI updates.
            super.onPostExecute(object);
        }
    }
}
