/*
 * Adds a pet or edits one; the isEdit extra chooses the mode. getData reads the token and the
 * default kind from the use_info preferences. In edit mode it also starts background tasks that
 * load the pet and, when isWeight is set, its newest weight, and these fill the same fields the
 * form writes. Clicks and picker results update petType, petSex and picUrl. Saving re-reads the
 * name and both dates, checks all fields in order, uploads a photo picked on this device first,
 * and then sends everything with AddPetAsynctask. A 200 reply sets refresh flags and closes the
 * page; a 401 reply clears the login and opens LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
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
import com.belrobex.lib.utils.DateUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加宠物 / 编辑宠物
 * isEdit "0" 添加，"1" 编辑（id 为宠物id，先查询宠物信息）；isWeight 宠物是否已有体重记录，有则显示最新体重。
 * 品种在 PetBreedsActivity 中选（返回 555，varieties），或在 DialogPetActivity 中填写（返回 666，name），
 * 作为 petType 提交。编辑时可删除宠物（DeletePetActivity，删除后按 "AddPetsActivity" 关闭本页）。
 */
public class AddPetsActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PIC = 1;       //选择头像
    /**
     * REQUEST_BREED and REQUEST_CUSTOM are sent as request codes. onActivityResult tells the two
     * replies apart by the result codes 555 and 666 that the child pages set.
     */
    private static final int REQUEST_BREED = 555;   //选择品种
    private static final int REQUEST_CUSTOM = 666;  //填写品种

    private LinearLayout lin_addpets_back;
    private TextView tv_addpets_title, tv_addpets_del;
    private CircleImageView cir_addpets_pic;
    private EditText et_addpets_name;
    //狗、猫（决定品种列表）
    private TextView tv_addpets_dog, tv_addpets_cat;
    private LinearLayout lin_addpets_breed;
    private TextView tv_addpets_breed, tv_addpets_custom;
    //公、母
    private TextView tv_addpets_boy, tv_addpets_girl;
    private LinearLayout lin_addpets_birthday, lin_addpets_hometime, lin_addpets_weight;
    private TextView tv_addpets_birthday, tv_addpets_hometime, tv_addpets_weight;
    private TextView tv_addpets_save;

    private SharedPreferences share_userinfo;
    private String accessToken = "";
    /**
     * getData overwrites both from the Intent; id becomes empty when the extra is missing, as in
     * add mode.
     */
    private String isEdit = "0", id = "";
    private boolean isWeight = false;

    /**
     * petType, petSex and picUrl are held only here. petName, birthday and homeTime are re-read
     * from the views when saving, and the background tasks read all six.
     */
    private String petName = "", petType = "", petSex = "", picUrl = "", birthday = "", homeTime = "";
    //品种列表的类别：0 狗，1 猫
    private String petKind = "0";

    private TimePickerView pvTime;
    /**
     * Each task is created anew for every run, because an AsyncTask can be executed only once.
     */
    private AddPetAsynctask addPetAsynctask;
    private FindByIdMyPetsAsynctask findByIdMyPetsAsynctask;
    private FindNewestTzByPetIdAsynctask findNewestTzByPetIdAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        // Registered under this key so another page can later close this activity through
        // ActivityTaskManager.
        ActivityTaskManager.getInstance().putActivity("AddPetsActivity", this);
        setContentView(R.layout.activity_add_pets);
        // Order matters: initUI must run before getData, which sets texts, colours and visibility
        // on the views, and listeners are attached last.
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
        lin_addpets_back = findViewById(R.id.lin_addpets_back);
        tv_addpets_title = findViewById(R.id.tv_addpets_title);
        tv_addpets_del = findViewById(R.id.tv_addpets_del);
        cir_addpets_pic = findViewById(R.id.cir_addpets_pic);
        et_addpets_name = findViewById(R.id.et_addpets_name);
        tv_addpets_dog = findViewById(R.id.tv_addpets_dog);
        tv_addpets_cat = findViewById(R.id.tv_addpets_cat);
        lin_addpets_breed = findViewById(R.id.lin_addpets_breed);
        tv_addpets_breed = findViewById(R.id.tv_addpets_breed);
        tv_addpets_custom = findViewById(R.id.tv_addpets_custom);
        tv_addpets_boy = findViewById(R.id.tv_addpets_boy);
        tv_addpets_girl = findViewById(R.id.tv_addpets_girl);
        lin_addpets_birthday = findViewById(R.id.lin_addpets_birthday);
        tv_addpets_birthday = findViewById(R.id.tv_addpets_birthday);
        lin_addpets_hometime = findViewById(R.id.lin_addpets_hometime);
        tv_addpets_hometime = findViewById(R.id.tv_addpets_hometime);
        lin_addpets_weight = findViewById(R.id.lin_addpets_weight);
        tv_addpets_weight = findViewById(R.id.tv_addpets_weight);
        tv_addpets_save = findViewById(R.id.tv_addpets_save);
    }

    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        //品种列表默认跟随首页选择的猫狗
        petKind = share_userinfo.getString("qType", "0");
        setKind(petKind);

        Intent intent = getIntent();
        // isEdit is null when the extra is missing; "1".equals then falls through to add mode.
        isEdit = intent.getStringExtra("isEdit");
        isWeight = intent.getBooleanExtra("isWeight", false);
        id = intent.getStringExtra("id");
        // Avoids null, because "" + id would otherwise send the text "null" to DeletePetActivity
        // and the requests.
        if (id == null) {
            id = "";
        }

        if ("1".equals(isEdit)) {
            //编辑：查询宠物信息，可删除
            tv_addpets_title.setText("编辑宠物");
            tv_addpets_del.setVisibility(View.VISIBLE);
            findByIdMyPetsAsynctask = new FindByIdMyPetsAsynctask();
            // Starts the load in the background; the reply fills the form in onPostExecute.
            findByIdMyPetsAsynctask.execute();
            //有体重记录时显示最新体重
            if (isWeight) {
                // Shown now, and hidden again by FindNewestTzByPetIdAsynctask if the reply carries
                // no content.
                lin_addpets_weight.setVisibility(View.VISIBLE);
                findNewestTzByPetIdAsynctask = new FindNewestTzByPetIdAsynctask();
                findNewestTzByPetIdAsynctask.execute();
            } else {
                lin_addpets_weight.setVisibility(View.GONE);
            }
        } else {
            tv_addpets_title.setText("添加宠物");
            tv_addpets_del.setVisibility(View.GONE);
            lin_addpets_weight.setVisibility(View.GONE);
        }
    }

    //设置监听
    private void setLister() {
        lin_addpets_back.setOnClickListener(this);
        tv_addpets_del.setOnClickListener(this);
        cir_addpets_pic.setOnClickListener(this);
        tv_addpets_dog.setOnClickListener(this);
        tv_addpets_cat.setOnClickListener(this);
        lin_addpets_breed.setOnClickListener(this);
        tv_addpets_custom.setOnClickListener(this);
        tv_addpets_boy.setOnClickListener(this);
        tv_addpets_girl.setOnClickListener(this);
        lin_addpets_birthday.setOnClickListener(this);
        lin_addpets_hometime.setOnClickListener(this);
        tv_addpets_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_addpets_back://返回
                finish();
                break;
            case R.id.tv_addpets_del://删除宠物
                Intent intentDel = new Intent(AddPetsActivity.this, DeletePetActivity.class);
                // The delete button is visible only in edit mode, so id is normally the pet id
                // here.
                intentDel.putExtra("id", "" + id);
                startActivity(intentDel);
                break;
            case R.id.cir_addpets_pic://选择头像
                // Opens the gallery in single-image mode; the chosen file comes back to
                // onActivityResult with REQUEST_PIC.
                PictureSelector.create(AddPetsActivity.this).openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE).forResult(REQUEST_PIC);
                break;
            case R.id.tv_addpets_dog://狗
                setKind("0");
                break;
            case R.id.tv_addpets_cat://猫
                setKind("1");
                break;
            case R.id.lin_addpets_breed://选择品种
                Intent intentBreed = new Intent(AddPetsActivity.this, PetBreedsActivity.class);
                // Passes the current kind, "0" for dog or "1" for cat, so the breed list matches
                // the highlighted button.
                intentBreed.putExtra("petType", petKind);
                startActivityForResult(intentBreed, REQUEST_BREED);
                break;
            case R.id.tv_addpets_custom://自己填写品种
                startActivityForResult(new Intent(AddPetsActivity.this, DialogPetActivity.class), REQUEST_CUSTOM);
                break;
            case R.id.tv_addpets_boy://公
                setSex("1");
                break;
            case R.id.tv_addpets_girl://母
                setSex("0");
                break;
            case R.id.lin_addpets_birthday://生日
                initTimePicker(tv_addpets_birthday, "宠物生日");
                break;
            case R.id.lin_addpets_hometime://到家日期
                initTimePicker(tv_addpets_hometime, "到家日期");
                break;
            case R.id.tv_addpets_save://保存
                // The name and both dates are read from the views here; breed, sex and photo were
                // set by earlier clicks and results.
                petName = et_addpets_name.getText().toString().trim();
                birthday = tv_addpets_birthday.getText().toString().trim();
                homeTime = tv_addpets_hometime.getText().toString().trim();
                // The checks run in this order and stop at the first failure, showing a single
                // toast; nothing is sent until all of them pass.
                if ("".equals(petName)) {
                    ToastUtil.makeText(AddPetsActivity.this, "请填写宠物昵称");
                } else if ("".equals(petType)) {
                    ToastUtil.makeText(AddPetsActivity.this, "请选择宠物品种");
                } else if ("".equals(petSex)) {
                    ToastUtil.makeText(AddPetsActivity.this, "请选择宠物性别");
                } else if (birthday.contains("请") || "".equals(birthday)) {
                    ToastUtil.makeText(AddPetsActivity.this, "请选择宠物生日");
                } else if (homeTime.contains("请") || "".equals(homeTime)) {
                    ToastUtil.makeText(AddPetsActivity.this, "请选择到家日期");
                } else if (homeTime.compareTo(birthday) < 0) {
                    //同为 yyyy-MM-dd，按字符串比较即按日期比较
                    ToastUtil.makeText(AddPetsActivity.this, "到家日期不能早于生日");
                } else if (!"".equals(picUrl) && !picUrl.startsWith("http")) {
                    //新选的头像先上传，用上传后的地址保存
                    upLoadPic();
                } else {
                    addPetAsynctask = new AddPetAsynctask();
                    addPetAsynctask.execute();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an Intent there are no extras to read, so every branch is skipped.
        if (data == null) {
            return;
        }
        // The photo branch checks both the request code and RESULT_OK, while the breed branches
        // check only the result code set by the child page.
        if (requestCode == REQUEST_PIC && resultCode == RESULT_OK) {
            //选中的图片（本机文件路径）
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            // The size check guards get(0). The stored path is local, and the save step later
            // detects that by the missing http prefix.
            if (medias.size() != 0) {
                picUrl = medias.get(0).getPath();
                Glide.with(AddPetsActivity.this).load(picUrl).into(cir_addpets_pic);
            }
        } else if (resultCode == 555) {
            //PetBreedsActivity 返回时带的是占位文字"请输入宠物品种"，视为没有选择
            String varieties = data.getStringExtra("varieties");
            if (varieties != null && !"".equals(varieties) && !varieties.contains("请")) {
                setBreed(varieties);
            }
        } else if (resultCode == 666) {
            //DialogPetActivity 取消时 name 为空
            String name = data.getStringExtra("name");
            if (name != null && !"".equals(name)) {
                setBreed(name);
            }
        }
    }

    //上传头像，成功后保存宠物
    private void upLoadPic() {
        // Uploads the single local file. On success the first returned URL replaces picUrl before
        // saving, so a repeated save sends the remote address and skips the upload.
        NetUtils.getInstance().upLoadFile(java.util.Collections.singletonList(picUrl), new NetUtils.UpLoadCall() {
            @Override
            public void success(List<UpLoadInfo> infos) {
                picUrl = infos.get(0).getoUrl();
                addPetAsynctask = new AddPetAsynctask();
                addPetAsynctask.execute();
            }

            @Override
            public void failed(String msg) {
                // On failure nothing is saved and picUrl stays local, so tapping save again
                // retries the upload.
                ToastUtil.makeText(AddPetsActivity.this, "" + msg);
            }
        });
    }

    //品种
    private void setBreed(String breed) {
        // The save check tests petType, so choosing or typing a breed is what lets saving pass
        // that step.
        petType = breed;
        tv_addpets_breed.setText(breed);
        tv_addpets_breed.setTextColor(getResources().getColor(R.color.color_33));
    }

    //猫狗（品种列表用）
    private void setKind(String kind) {
        // Any value other than "1" is treated as dog ("0"). The two buttons then always show
        // opposite styles.
        petKind = "1".equals(kind) ? "1" : "0";
        boolean dog = "0".equals(petKind);
        tv_addpets_dog.setBackgroundResource(dog ? R.drawable.bg_accent_round : R.drawable.bg_frame);
        tv_addpets_dog.setTextColor(dog ? Color.WHITE : getResources().getColor(R.color.color_accent));
        tv_addpets_cat.setBackgroundResource(dog ? R.drawable.bg_frame : R.drawable.bg_accent_round);
        tv_addpets_cat.setTextColor(dog ? getResources().getColor(R.color.color_accent) : Color.WHITE);
    }

    //性别：1公，0母
    private void setSex(String sex) {
        petSex = sex;
        // The two flags are tested separately, so a value that is neither "1" nor "0" leaves both
        // buttons unselected and petSex still set.
        boolean boy = "1".equals(sex);
        boolean girl = "0".equals(sex);
        tv_addpets_boy.setBackgroundResource(boy ? R.drawable.bg_accent_round : R.drawable.bg_frame);
        tv_addpets_boy.setTextColor(boy ? Color.WHITE : getResources().getColor(R.color.color_accent));
        tv_addpets_girl.setBackgroundResource(girl ? R.drawable.bg_accent_round : R.drawable.bg_frame);
        tv_addpets_girl.setTextColor(girl ? Color.WHITE : getResources().getColor(R.color.color_accent));
    }

    /**
     * 日期选择（年月日），从已选的日期开始；不能选今天以后的日期
     */
    private void initTimePicker(final TextView tv, String title) {
        // Starts from now. If the label parses as a date, the picker opens on that date instead.
        Calendar selected = Calendar.getInstance();
        try {
            // Parsing the prompt text fails, and the empty catch keeps today's date.
            selected.setTime(DateUtils.parse(tv.getText().toString().trim()));
        } catch (Exception e) {
            //还没有选过，从今天开始
        }
        // Builds a new picker on every click, with only the year, month and day wheels enabled.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String day = getTime(date);
                // A pick that sorts after DateUtils.getCurrentTime1() as a string is refused, and
                // the label keeps its previous value.
                if (day.compareTo(DateUtils.getCurrentTime1()) > 0) {
                    ToastUtil.makeText(AddPetsActivity.this, "不能选择今天以后的日期");
                    return;
                }
                tv.setText(day);
                tv.setTextColor(getResources().getColor(R.color.color_33));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDate(selected)
                .setTitleText(title)
                .setTitleColor(Color.BLACK)
                .setSubmitText("完成")
                .setCancelText("取消")
                .setTitleBgColor(Color.WHITE)
                .setSubCalSize(14)
                .setSubmitColor(getResources().getColor(R.color.wathetblue))
                .setCancelColor(getResources().getColor(R.color.wathetblue))
                .setTextColorCenter(Color.BLACK)
                .build();
        pvTime.show();
    }

    //将选择的日期格式化为 yyyy-MM-dd
    private String getTime(Date date) {
        // Zero-padded yyyy-MM-dd is what lets the string comparisons in the save check and the
        // picker order dates. A new formatter per call means no instance is shared.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //401：清空登录信息，去登录
    private void toLogin() {
        // Blanks the stored login fields including accessToken. commit writes them synchronously
        // before LoginActivity starts.
        SharedPreferences.Editor editor = share_userinfo.edit();
        editor.putString("userId", "");
        editor.putString("phone", "");
        editor.putString("userName", "");
        editor.putString("avatar", "");
        editor.putString("accessToken", "");
        editor.commit();
        startActivity(new Intent(AddPetsActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 添加（id 为空）或修改宠物
     */
    private class AddPetAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // Reads the shared fields on the background thread; save sets them just before
            // execute. Each request gets a fresh System.currentTimeMillis() string.
            return DataProvider.addPet(getBaseHander(), id, birthday, homeTime, petName, petType, petSex, picUrl,
                    accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // The reply must be JSON with code and msg. A JSONException is only logged, which
                // leaves the page open with no toast.
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    ToastUtil.makeText(AddPetsActivity.this, "" + msg);
                    //我的宠物列表和宠物记录页回来时刷新
                    share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
                    // commit writes both flags before finish, so they are already stored when the
                    // pet pages resume.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("petinfoIsRefresh", "1");
                    editor.putString("loginfoIsRefresh", "1");
                    editor.commit();
                    finish();
                } else if (code == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(AddPetsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called after the reply is handled on every path, including the JSON failure.
            super.onPostExecute(o);
        }
    }

    /**
     * 编辑时查询宠物信息
     */
    private class FindByIdMyPetsAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.findByIdMyPets(getBaseHander(), id, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // optString turns missing keys into empty strings, and the checks below treat
                    // those as unset.
                    petName = data.optString("petName", "");
                    picUrl = data.optString("picUrl", "");
                    String type = data.optString("petType", "");
                    String sex = data.optString("petSex", "");
                    birthday = data.optString("birthday", "");
                    homeTime = data.optString("homeTime", "");

                    et_addpets_name.setText(petName);
                    // Moves the cursor to the end of the loaded name.
                    et_addpets_name.setSelection(petName.length());
                    if (!"".equals(picUrl)) {
                        Glide.with(AddPetsActivity.this).load(picUrl).into(cir_addpets_pic);
                    }
                    if (!"".equals(type)) {
                        setBreed(type);
                    }
                    // Only "0" or "1" select a sex; any other value leaves petSex empty, so saving
                    // asks for it.
                    if ("0".equals(sex) || "1".equals(sex)) {
                        setSex(sex);
                    }
                    //只显示 yyyy-MM-dd
                    if (birthday.length() >= 10) {
                        // A longer value such as yyyy-MM-dd HH:mm:ss is cut to its first 10
                        // characters. A shorter one leaves the label unchanged, though the field
                        // holds it until save re-reads the label.
                        tv_addpets_birthday.setText(birthday.substring(0, 10));
                        tv_addpets_birthday.setTextColor(getResources().getColor(R.color.color_33));
                    }
                    if (homeTime.length() >= 10) {
                        tv_addpets_hometime.setText(homeTime.substring(0, 10));
                        tv_addpets_hometime.setTextColor(getResources().getColor(R.color.color_33));
                    }
                } else if (code == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(AddPetsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 最新体重
     */
    private class FindNewestTzByPetIdAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.findNewestTzByPetId(getBaseHander(), id, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    String content = "";
                    // optJSONObject gives null when data is missing or not an object, and that is
                    // handled like empty content.
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        content = data.optString("content", "");
                    }
                    if ("".equals(content)) {
                        lin_addpets_weight.setVisibility(View.GONE);
                    } else {
                        // Appends the unit to the value as sent; for example, content 5.2 is shown
                        // as 5.2kg.
                        tv_addpets_weight.setText(content + "kg");
                    }
                } else if (code == 401) {
                    // Codes other than 200 and 401 are ignored here, which leaves the weight row
                    // visible with its initial text.
                    toLogin();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }
}
