/*
 * A form for adding or editing one pet: its category, nickname, breed, sex, age, weight and a
 * photo. getData turns a missing or "null" id into an empty one, which means a new pet; otherwise
 * FindByIdPetAsynctask fills the form, the choice icons and resourcesList. Picking a photo uploads
 * it immediately and stores the returned URL in resourcesList. Saving checks the fields in form
 * order, then EditPetAsynctask sends them together with resourcesList. A 200 reply closes the
 * screen, and a 401 clears the login and opens LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.bean.UpLoadInfo;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.NetUtils;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宠物信息：添加或编辑发布寻宠用的宠物（类别、昵称、品种、性别、年龄、体重）
 * 由选择宠物页打开：添加时 lostId 为 "0"、id 为空；编辑时 id 为宠物id，先用 mp/pet/findById 读出来填表，
 * 保存走 mp/pet/edit（id 为空即新增）
 */
public class PetMsgActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_petmsg_back;
    private TextView tv_petmsg_title;
    private TextView tv_petmsg_tip;
    private ImageView img_petmsg_pic;
    private LinearLayout lin_petmsg_dog, lin_petmsg_cat;
    private ImageView img_petmsg_dog, img_petmsg_cat;
    private EditText et_petmsg_name;
    private EditText et_petmsg_varieties;
    private LinearLayout lin_petmsg_boy, lin_petmsg_girl;
    private ImageView img_petmsg_boy, img_petmsg_girl;
    private EditText et_petmsg_age;
    private EditText et_petmsg_weight;
    private TextView tv_petmsg_save;

    private SharedPreferences share_userinfo;
    private String accessToken = "";
    private String lostId = "0";//宠物已发布的寻宠id，没有发布过为0
    private String id = "";//宠物id，为空是添加宠物
    private String petType = "";//0狗，1猫
    private String sex = "";//1弟弟，0妹妹
    /**
     * These are copied from the form only when save is tapped, or from the lookup reply, and are
     * then read by EditPetAsynctask.
     */
    private String name, varieties, age, weight;
    /**
     * 宠物已有的照片地址，编辑时原样带回，多张用逗号隔开；新宠物为空
     */
    private String resourcesList = "";
    /**
     * Holds the photo URLs from the lookup reply; only the first entry is displayed, while
     * resourcesList carries all of them.
     */
    private List<String> list_ourl = new ArrayList<>();
    /**
     * Request code for the single-photo gallery pick; onActivityResult ignores any other code.
     */
    private static final int REQUEST_PIC = 41;

    private FindByIdPetAsynctask findByIdPetAsynctask;
    private EditPetAsynctask editPetAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_pet_msg);
        // initUI must run before getData, because getData sets the tip visibility and the title.
        initUI();
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PetMsgActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PetMsgActivity");
    }

    @Override
    protected void onDestroy() {
        // Only the lookup task is cancelled here; a save already started with EditPetAsynctask is
        // not.
        if (findByIdPetAsynctask != null) {
            findByIdPetAsynctask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 读取用户信息和传过来的宠物id；有id就查询宠物信息
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        Intent intent = getIntent();
        lostId = intent.getStringExtra("lostId");
        id = intent.getStringExtra("id");
        // Null, an empty string and the literal "null" all count as having no published lost-pet
        // notice.
        if (lostId == null || "".equals(lostId) || "null".equals(lostId)) {
            lostId = "0";
        }
        // 已发布过寻宠的宠物，启事里显示的就是这里的宠物信息
        if ("0".equals(lostId)) {
            tv_petmsg_tip.setVisibility(View.GONE);
        } else {
            tv_petmsg_tip.setVisibility(View.VISIBLE);
        }
        // 选择宠物页传的是 ""+id，没选过宠物时会是 "null"
        if (id == null || "null".equals(id)) {
            id = "";
        }
        // An empty id shows the add title and skips the lookup, so the form starts empty with no
        // category or sex chosen.
        if ("".equals(id)) {
            tv_petmsg_title.setText("添加宠物");
        } else {
            tv_petmsg_title.setText("编辑宠物");
            findByIdPetAsynctask = new FindByIdPetAsynctask();
            findByIdPetAsynctask.execute();
        }
    }

    private void initUI() {
        lin_petmsg_back = (LinearLayout) findViewById(R.id.lin_petmsg_back);
        tv_petmsg_title = (TextView) findViewById(R.id.tv_petmsg_title);
        tv_petmsg_tip = (TextView) findViewById(R.id.tv_petmsg_tip);
        img_petmsg_pic = (ImageView) findViewById(R.id.img_petmsg_pic);
        lin_petmsg_dog = (LinearLayout) findViewById(R.id.lin_petmsg_dog);
        lin_petmsg_cat = (LinearLayout) findViewById(R.id.lin_petmsg_cat);
        img_petmsg_dog = (ImageView) findViewById(R.id.img_petmsg_dog);
        img_petmsg_cat = (ImageView) findViewById(R.id.img_petmsg_cat);
        et_petmsg_name = (EditText) findViewById(R.id.et_petmsg_name);
        et_petmsg_varieties = (EditText) findViewById(R.id.et_petmsg_varieties);
        lin_petmsg_boy = (LinearLayout) findViewById(R.id.lin_petmsg_boy);
        lin_petmsg_girl = (LinearLayout) findViewById(R.id.lin_petmsg_girl);
        img_petmsg_boy = (ImageView) findViewById(R.id.img_petmsg_boy);
        img_petmsg_girl = (ImageView) findViewById(R.id.img_petmsg_girl);
        et_petmsg_age = (EditText) findViewById(R.id.et_petmsg_age);
        et_petmsg_weight = (EditText) findViewById(R.id.et_petmsg_weight);
        tv_petmsg_save = (TextView) findViewById(R.id.tv_petmsg_save);
    }

    private void setLister() {
        lin_petmsg_back.setOnClickListener(this);
        lin_petmsg_dog.setOnClickListener(this);
        lin_petmsg_cat.setOnClickListener(this);
        lin_petmsg_boy.setOnClickListener(this);
        lin_petmsg_girl.setOnClickListener(this);
        tv_petmsg_save.setOnClickListener(this);
        img_petmsg_pic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_petmsg_back:
                finish();
                break;
            case R.id.img_petmsg_pic://换照片：从相册选一张
                // maxSelectNum(1) limits the pick to one picture, which matches onActivityResult
                // using only the first result.
                PictureSelector.create(PetMsgActivity.this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1).forResult(REQUEST_PIC);
                break;
            case R.id.lin_petmsg_dog://狗
                setPetType("0");
                break;
            case R.id.lin_petmsg_cat://猫
                setPetType("1");
                break;
            case R.id.lin_petmsg_boy://弟弟
                setSex("1");
                break;
            case R.id.lin_petmsg_girl://妹妹
                setSex("0");
                break;
            case R.id.tv_petmsg_save://保存
                name = et_petmsg_name.getText().toString().trim();
                varieties = et_petmsg_varieties.getText().toString().trim();
                age = et_petmsg_age.getText().toString().trim();
                weight = et_petmsg_weight.getText().toString().trim();
                // 按表单顺序检查，遇到第一个没填的就提示
                if ("".equals(petType)) {
                    ToastUtil.makeText(this, "请选择宠物类别");
                } else if ("".equals(name)) {
                    ToastUtil.makeText(this, "请输入宠物昵称");
                } else if ("".equals(varieties)) {
                    ToastUtil.makeText(this, "请输入宠物品种");
                } else if ("".equals(sex)) {
                    ToastUtil.makeText(this, "请选择宠物性别");
                } else if ("".equals(age)) {
                    ToastUtil.makeText(this, "请输入宠物年龄");
                } else if ("".equals(weight)) {
                    ToastUtil.makeText(this, "请输入宠物体重");
                } else {
                    // All six fields are set at this point. The photo is optional, and an empty
                    // resourcesList is sent when no photo was picked or loaded.
                    editPetAsynctask = new EditPetAsynctask();
                    editPetAsynctask.execute();
                }
                break;
        }
    }

    /**
     * 选好的照片先上传，上传后的地址作为宠物照片（替换原来的），保存时带上
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and an empty selection all return before any
        // upload starts.
        List<LocalMedia> localMedias = requestCode == REQUEST_PIC && resultCode == RESULT_OK ? PictureSelector.obtainMultipleResult(data) : null;
        if (localMedias == null || localMedias.size() == 0) {
            return;
        }
        List<String> paths = new ArrayList<>();
        paths.add(localMedias.get(0).getPath());
        NetUtils.getInstance().upLoadFile(paths, new NetUtils.UpLoadCall() {
            @Override
            public void success(List<UpLoadInfo> infos) {
                // The new URL replaces the whole resourcesList, so a pet loaded with several
                // photos, such as "u1,u2", is saved with only the new one. Until this callback
                // runs, resourcesList still holds the previous value.
                resourcesList = infos.get(0).getoUrl();
                Glide.with(PetMsgActivity.this).load(resourcesList).into(img_petmsg_pic);
            }

            @Override
            public void failed(String msg) {
                ToastUtil.makeText(PetMsgActivity.this, "" + msg);
            }
        });
    }

    /**
     * 类别单选：0狗，1猫
     */
    private void setPetType(String type) {
        // Values other than "0" and "1" are stored but change neither icon; for the two known
        // values, the swap keeps exactly one icon marked.
        petType = type;
        if ("0".equals(type)) {
            img_petmsg_dog.setBackgroundResource(R.mipmap.img_lostinfo_yxz);
            img_petmsg_cat.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
        } else if ("1".equals(type)) {
            img_petmsg_dog.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
            img_petmsg_cat.setBackgroundResource(R.mipmap.img_lostinfo_yxz);
        }
    }

    /**
     * 性别单选：1弟弟，0妹妹
     */
    private void setSex(String s) {
        // Follows the same pattern as setPetType: an unknown value is stored as it is, and both
        // icons stay as they were.
        sex = s;
        if ("1".equals(s)) {
            img_petmsg_boy.setBackgroundResource(R.mipmap.img_lostinfo_yxz);
            img_petmsg_girl.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
        } else if ("0".equals(s)) {
            img_petmsg_boy.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
            img_petmsg_girl.setBackgroundResource(R.mipmap.img_lostinfo_yxz);
        }
    }

    /**
     * 登录失效：清空用户信息，去登录
     */
    private void toLogin() {
        // Clears the identity and token keys in use_info, commits synchronously, then opens login
        // and closes this screen.
        SharedPreferences.Editor edit = share_userinfo.edit();
        edit.putString("userId", "");
        edit.putString("phone", "");
        edit.putString("userName", "");
        edit.putString("avatar", "");
        edit.putString("accessToken", "");
        edit.commit();
        Intent intent = new Intent(PetMsgActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 查询宠物信息并填表
     */
    private class FindByIdPetAsynctask extends BaseAsynctask<Object> {

        /**
         * Looks up the pet by the non-empty id set in getData, sending the stored access token and
         * a millisecond timestamp string.
         */
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.findByIdPet(getBaseHander(), id, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // getString throws when a key is missing. Fields assigned before that key stay
                    // filled, and the catch shows the load-failure toast.
                    name = data.getString("name");
                    varieties = data.getString("varieties");
                    age = data.getString("age");
                    weight = data.getString("weight");
                    et_petmsg_name.setText("" + name);
                    et_petmsg_varieties.setText("" + varieties);
                    et_petmsg_age.setText("" + age);
                    et_petmsg_weight.setText("" + weight);
                    // Both values go through the same setters as a tap, so the icons match and the
                    // save checks pass without choosing again.
                    setPetType(data.getString("petType"));
                    setSex(data.getString("sex"));
                    // 照片：第一张显示出来，全部地址保存时原样带回
                    list_ourl.clear();
                    JSONArray resources = data.optJSONArray("resources");
                    if (resources != null) {
                        for (int i = 0; i < resources.length(); i++) {
                            JSONObject res = (JSONObject) resources.get(i);
                            list_ourl.add(res.getString("ourl"));
                        }
                    }
                    // Joins the URLs with commas and no leading separator; for example, [u1, u2]
                    // gives "u1,u2". This string is sent back unchanged unless a new photo is
                    // picked.
                    resourcesList = "";
                    for (int i = 0; i < list_ourl.size(); i++) {
                        resourcesList = resourcesList + (i == 0 ? "" : ",") + list_ourl.get(i);
                    }
                    // An empty resources array leaves the picture view as it was.
                    if (list_ourl.size() != 0) {
                        Glide.with(PetMsgActivity.this).load(list_ourl.get(0)).into(img_petmsg_pic);
                    }
                } else if (code == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(PetMsgActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.makeText(PetMsgActivity.this, "获取宠物信息失败");
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 保存宠物信息，成功后回到选择宠物页（它在 onResume 里重新拉列表）
     */
    private class EditPetAsynctask extends BaseAsynctask<Object> {

        /**
         * An empty id asks the server to create a pet; otherwise the pet with this id is updated
         * with the form values and resourcesList.
         */
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.editPet(getBaseHander(), id, petType, name, varieties, sex, age, weight, resourcesList,
                    accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                // On success the screen just closes. Failures keep it open with the server
                // message, and a reply that does not parse shows the save-failed toast.
                if (code == 200) {
                    ToastUtil.makeText(PetMsgActivity.this, "保存成功");
                    finish();
                } else if (code == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(PetMsgActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.makeText(PetMsgActivity.this, "保存失败");
            }
            super.onPostExecute(o);
        }
    }
}
