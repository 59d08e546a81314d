/*
 * Lets a signed-in user ask a question with a title, a description that can mention users,
 * optional pictures, and a dog or cat type. The pet type starts from the stored "qType" preference
 * and is switched by the two selector rows. Mentions enter the MentionEditText either from the
 * launch extras or from the follow picker's reply. Publishing checks the title, then the
 * description, then either runs AddQuestionAsynctask directly or uploads the pictures first and
 * runs it from the chooser's success callback.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bobomee.android.mentions.edit.MentionEditText;
import com.dravomex.community.R;
import com.dravomex.community.bean.User;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.picture.PictureChooser;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问：问题标题、问题描述（可 @ 人）、图片（先上传）、宠物类型（狗/猫），发布到 mp/addQuestion。
 * 从问答页的广告图进来时带着达人的 uId、uName，描述里先 @ 上这位达人。
 * 发布成功后把宠物类型写进 qType、publishStatus 写 "2"，回到问答页时切到“等你解”看到刚提的问题。
 */
public class PublishProblemActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_fbwt_back;//返回
    private TextView tv_fbwt_fb;//发布
    private EditText et_fbwt_title;//标题
    private MentionEditText et_fbwt_content;//描述
    private RecyclerView recycler_fbwt_pic;//选择图片
    private LinearLayout lin_fbwt_at;//@功能
    private LinearLayout lin_fbwt_dog, lin_fbwt_cat;//宠物类型
    private TextView tv_fbwt_dog, tv_fbwt_cat;

    //基本数据
    private SharedPreferences share_userinfo;
    private String accessToken = "";//令牌
    private String userId = "";//用户自己id
    /**
     * Read only in getData; both must be non-empty before a mention is pre-inserted.
     */
    private String uId, uName;//要提问的达人
    private PictureChooser pictures;//选择图片，最多 9 张
    //发布问题需要的数据
    private String title = "";
    private String content = "";
    private String qType = "0";//0狗 1猫
    private String resourceType = "0";//资源类型 0：没有图片 1：图片
    private String resourcesList = "";//图片

    /**
     * Reassigned on each publish. The fields it reads (title, content, qType, resourceType,
     * resourcesList) are set on the UI thread before execute.
     */
    private AddQuestionAsynctask addQuestionAsynctask;//发布问题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_publish_problem);
        // initUI must come first because getData calls showPetType and inserts into
        // et_fbwt_content, and both need bound views. The chooser is built from the RecyclerView
        // before getData runs.
        initUI();
        pictures = new PictureChooser(this, recycler_fbwt_pic, 9);
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-read on every resume, so a login started from the publish button takes effect when
        // this page returns.
        accessToken = share_userinfo.getString("accessToken", "");
        userId = share_userinfo.getString("userId", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initUI() {
        lin_fbwt_back = (LinearLayout) findViewById(R.id.lin_fbwt_back);
        tv_fbwt_fb = (TextView) findViewById(R.id.tv_fbwt_fb);
        et_fbwt_title = (EditText) findViewById(R.id.et_fbwt_title);
        et_fbwt_content = (MentionEditText) findViewById(R.id.et_fbwt_content);
        recycler_fbwt_pic = (RecyclerView) findViewById(R.id.recycler_fbwt_pic);
        lin_fbwt_at = (LinearLayout) findViewById(R.id.lin_fbwt_at);
        lin_fbwt_dog = (LinearLayout) findViewById(R.id.lin_fbwt_dog);
        lin_fbwt_cat = (LinearLayout) findViewById(R.id.lin_fbwt_cat);
        tv_fbwt_dog = (TextView) findViewById(R.id.tv_fbwt_dog);
        tv_fbwt_cat = (TextView) findViewById(R.id.tv_fbwt_cat);
    }

    private void getData() {
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        userId = share_userinfo.getString("userId", "");
        //默认是问答页当前选的宠物类型
        qType = share_userinfo.getString("qType", "0");
        // showPetType treats only "1" as cat, so any other stored value, including the default
        // "0", selects dog.
        showPetType();

        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uName = intent.getStringExtra("uName");
        //向达人提问：先 @ 上他
        if (uId != null && !"".equals(uId) && uName != null && !"".equals(uName)) {
            et_fbwt_content.insert(new User(uId, uName));
        }
    }

    private void setLister() {
        lin_fbwt_back.setOnClickListener(this);
        tv_fbwt_fb.setOnClickListener(this);
        lin_fbwt_at.setOnClickListener(this);
        lin_fbwt_dog.setOnClickListener(this);
        lin_fbwt_cat.setOnClickListener(this);
    }

    //显示选中的宠物类型
    private void showPetType() {
        // Sets the layout and its text on each side, so exactly one side shows as selected at any
        // time.
        boolean cat = "1".equals(qType);
        lin_fbwt_dog.setSelected(!cat);
        lin_fbwt_cat.setSelected(cat);
        tv_fbwt_dog.setSelected(!cat);
        tv_fbwt_cat.setSelected(cat);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_fbwt_back://返回
                hideKeyboard();
                finish();
                break;
            case R.id.lin_fbwt_dog:
                qType = "0";
                showPetType();
                break;
            case R.id.lin_fbwt_cat:
                qType = "1";
                showPetType();
                break;
            case R.id.lin_fbwt_at://@关注的人，选中后以结果码31返回
                // The follow picker replies with result code 31. Calling overridePendingTransition
                // right after starting it applies the slide animation to this opening.
                startActivityForResult(new Intent(PublishProblemActivity.this, AtFollowActivity.class), 31);
                overridePendingTransition(R.anim.tranlate_dialog_in, R.anim.tranlate_dialog_out);
                break;
            case R.id.tv_fbwt_fb://发布
                hideKeyboard();
                // Same login guard as in the dynamics page: login opens on top, and onResume picks
                // up the new token.
                if ("".equals(accessToken)) {
                    startActivity(new Intent(PublishProblemActivity.this, LoginActivity.class));
                    return;
                }
                title = et_fbwt_title.getText().toString().trim();
                // Uses getFormatCharSequence rather than getText, so the mention-aware form of the
                // description is what gets trimmed and sent.
                content = et_fbwt_content.getFormatCharSequence().toString().trim();
                // Checks run in order: title, then description. Only the first missing field is
                // reported, and pictures stay optional.
                if ("".equals(title)) {
                    ToastUtil.makeText(PublishProblemActivity.this, "请输入问题标题");
                } else if ("".equals(content)) {
                    ToastUtil.makeText(PublishProblemActivity.this, "请描述一下你的问题");
                } else if (pictures.size() == 0) {
                    //没有图片，直接发布
                    resourceType = "0";
                    resourcesList = "";
                    // Disabled before execute to block a second request; onPostExecute re-enables
                    // it.
                    tv_fbwt_fb.setEnabled(false);
                    addQuestionAsynctask = new AddQuestionAsynctask();
                    addQuestionAsynctask.execute();
                } else if (pictures.upLoad(upLoadCall)) {
                    // The button is disabled only when upLoad returns true. When it returns false,
                    // the button stays enabled and nothing is sent.
                    tv_fbwt_fb.setEnabled(false);
                }
                break;
        }
    }

    //图片上传完成：带图片发布问题；失败时提示
    private PictureChooser.UpLoadCall upLoadCall = new PictureChooser.UpLoadCall() {
        @Override
        public void success(String list) {
            // Switches to picture type with the uploaded list and runs the same task as the
            // no-picture path. The button stays disabled until onPostExecute.
            resourceType = "1";
            resourcesList = list;
            addQuestionAsynctask = new AddQuestionAsynctask();
            addQuestionAsynctask.execute();
        }

        @Override
        public void failed(String msg) {
            // Re-enables publishing so the user can retry after a failed upload.
            tv_fbwt_fb.setEnabled(true);
            ToastUtil.makeText(PublishProblemActivity.this, "" + msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The follow picker is matched on result code 31, whatever the request code. A user whose
        // id is empty is ignored, so no blank mention is inserted.
        if (resultCode == 31 && data != null) {
            User user = (User) data.getSerializableExtra("RESULT_USER");
            if (user != null && !"".equals(user.getUserId())) {
                et_fbwt_content.insert(user);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            //图片选择结果回调
            pictures.add(data);
        }
    }

    //发布问题异步任务
    private class AddQuestionAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // The user id joined to the current millis, read separately from the timestamp passed
            // below.
            String formId = userId + "_" + System.currentTimeMillis();
            return DataProvider.addQuestion(getBaseHander(), formId, title, content, qType, resourceType, resourcesList,
                    accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object object) {
            // Re-enabled before parsing, so a malformed reply still leaves publishing available.
            tv_fbwt_fb.setEnabled(true);
            try {
                // "code" is required through getInt, and a missing one lands in the catch branch.
                // "msg" falls back to "" through optString.
                JSONObject jsC = new JSONObject((String) object);
                int code = jsC.getInt("code");
                String msg = jsC.optString("msg");
                if (code == 200) {//成功
                    ToastUtil.makeText(PublishProblemActivity.this, "发布成功");
                    //回到问答页时按这个宠物类型切到“等你解”
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    // commit writes synchronously, so both values are stored before finish returns
                    // control to the previous page.
                    edit.putString("qType", qType);
                    edit.putString("publishStatus", "2");
                    edit.commit();
                    finish();
                } else if (code == 401) {//用户令牌过期了
                    // An expired token blanks every stored session field, opens login and closes
                    // this page.
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();
                    startActivity(new Intent(PublishProblemActivity.this, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.makeText(PublishProblemActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any reply that isn't parseable JSON with a code shows this generic network
                // message.
                ToastUtil.makeText(PublishProblemActivity.this, "网络不给力，请稍后再试");
            }
            // The base class handling runs after the page's own reaction to the reply.
            super.onPostExecute(object);
        }
    }
}
