/*
 * Lets the user create or edit a lost-pet notice and publish it. The stored user id and token and
 * the pet and notice ids from the launching intent are read first; when the notice id is not "0",
 * a background fetch fills the form from the existing notice. Click handlers, a text watcher and
 * the place-picker result write into shared string fields (title, time, place, contacts, reward).
 * The publish button checks those fields in a fixed order before a second background task sends
 * them all. Both tasks treat code 401 as an expired login: they wipe the stored credentials, open
 * the login screen and close this one.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LostInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_lostinfo_back;
    private LinearLayout lin_lostinfo_losttime;
    private TextView tv_losttime;
    private EditText et_lostinfo_pettitle;
    private EditText et_lostinfo_wx;
    private EditText et_lostinfo_content;
    private EditText et_lostinfo_money;
    private EditText et_lostinfo_phone;
    private LinearLayout lin_lostinfo_place;
    private TextView tv_lostinfo_location;
    private LinearLayout lin_lostinfo_samewx;
    private ImageView img_lostinfo_samewx;
    private LinearLayout lin_lostinfo_face;
    private ImageView img_lostinfo_face;
    private LinearLayout lin_lostinfo_nothing;
    private ImageView img_lostinfo_nothing;
    private TextView tv_lostinfo_done;
    private TimePickerView pvTime;
    private SharedPreferences share_userinfo;
    private SharedPreferences share_loc;
    private String accessToken = "";
    private boolean isWxNo = false;
    private String lostAddress = "";
    private String lostLgt = "";
    private String lostLat = "";
    private String province = "";
    private String city = "";
    /**
     * Reward choice sent to the server: "-1" for the option on lin_lostinfo_face, "0" for the
     * option on lin_lostinfo_nothing, "" while nothing is chosen, or the typed amount once publish
     * resolves it.
     */
    private String offerAReward = "";
    private String resourcesList = "";
    private String petId;
    /**
     * Trimmed text of the money field, refreshed by the text watcher on every edit; publish reads
     * this copy, not the field, to decide whether an amount was typed.
     */
    private String money = "";
    /**
     * "0" marks a new notice; getData replaces it with the intent extra, and it also decides
     * whether the form is prefilled and which id is sent.
     */
    private String lostId = "0";
    private String title;
    private String beLostTime;
    private String phone;
    private String wxCode;
    private String content;
    private SeekFindByIdAsynctask seekFindByIdAsynctask;
    private String userId;
    private AddSeekAsynctask addSeekAsynctask;
    /**
     * Notice id sent with the publish request: empty for a new notice, otherwise lostId. It is set
     * just before the publish task starts.
     */
    private String id = "";

    /**
     * initUI must run before setLister, because the listeners attach to the views that initUI
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_lost_info);
        getData();
        initUI();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page start here pairs with the page end in onPause under the same page
        // name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("LostInfoActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("LostInfoActivity");
    }

    /**
     * Reads the credentials from the "use_info" preferences and the ids from the intent. The
     * stored location preferences are opened but not read in this class.
     */
    private void getData() {
        share_loc = getSharedPreferences("myapp_loc", MODE_PRIVATE);
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        Intent intent = getIntent();
        petId = intent.getStringExtra("petId");
        lostId = intent.getStringExtra("lostId");
        // Any id other than "0" is taken as an existing notice, so its saved values are loaded
        // into the form.
        if (!"0".equals(lostId)) {
            seekFindByIdAsynctask = new SeekFindByIdAsynctask();
            seekFindByIdAsynctask.execute();
        }
    }

    private void initUI() {
        lin_lostinfo_back = (LinearLayout) findViewById(R.id.lin_lostinfo_back);
        lin_lostinfo_losttime = (LinearLayout) findViewById(R.id.lin_lostinfo_losttime);
        tv_losttime = (TextView) findViewById(R.id.tv_lostinfo_losttime);
        et_lostinfo_pettitle = (EditText) findViewById(R.id.et_lostinfo_pettitle);
        et_lostinfo_wx = (EditText) findViewById(R.id.et_lostinfo_wx);
        et_lostinfo_content = (EditText) findViewById(R.id.et_lostinfo_content);
        et_lostinfo_money = (EditText) findViewById(R.id.et_lostinfo_money);
        et_lostinfo_phone = (EditText) findViewById(R.id.et_lostinfo_phone);
        lin_lostinfo_place = (LinearLayout) findViewById(R.id.lin_lostinfo_place);
        tv_lostinfo_location = (TextView) findViewById(R.id.tv_lostinfo_location);
        lin_lostinfo_samewx = (LinearLayout) findViewById(R.id.lin_lostinfo_samewx);
        img_lostinfo_samewx = (ImageView) findViewById(R.id.img_lostinfo_samewx);
        lin_lostinfo_face = (LinearLayout) findViewById(R.id.lin_lostinfo_face);
        img_lostinfo_face = (ImageView) findViewById(R.id.img_lostinfo_face);
        lin_lostinfo_nothing = (LinearLayout) findViewById(R.id.lin_lostinfo_nothing);
        img_lostinfo_nothing = (ImageView) findViewById(R.id.img_lostinfo_nothing);
        tv_lostinfo_done = (TextView) findViewById(R.id.tv_lostinfo_done);
    }

    private void setLister() {
        lin_lostinfo_back.setOnClickListener(this);
        lin_lostinfo_losttime.setOnClickListener(this);
        lin_lostinfo_samewx.setOnClickListener(this);
        lin_lostinfo_face.setOnClickListener(this);
        lin_lostinfo_nothing.setOnClickListener(this);
        lin_lostinfo_place.setOnClickListener(this);
        tv_lostinfo_done.setOnClickListener(this);
        // Typing an amount overrides the two fixed reward choices. A non-empty amount clears
        // offerAReward and un-highlights both choice icons, so at most one kind of reward stays
        // selected.
        et_lostinfo_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                money = et_lostinfo_money.getText().toString().trim();
                // Clearing the field, as the choice handlers do with setText(""), leaves money
                // empty, so offerAReward keeps the value the handler just set.
                if (!"".equals(money)) {
                    offerAReward = "";
                    img_lostinfo_face.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
                    img_lostinfo_nothing.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by their resource id; each case updates the shared fields that
        // publish reads later.
        switch (v.getId()) {
            case R.id.lin_lostinfo_back:
                finish();
                break;
            case R.id.lin_lostinfo_losttime:
                initTimePicker();
                break;
            case R.id.lin_lostinfo_place:
                Intent intent = new Intent(LostInfoActivity.this, LostPlaceActivity.class);
                // The place picker is opened with request code 31; onActivityResult fills in the
                // address and coordinates.
                startActivityForResult(intent, 31);
                break;
            case R.id.lin_lostinfo_samewx:
                phone = et_lostinfo_phone.getText().toString().trim();
                // The toggle works only when a phone number has been entered; otherwise a prompt
                // is shown and isWxNo stays unchanged.
                if (!"".equals(phone)) {
                    isWxNo = !isWxNo;
                    if (isWxNo) {
                        img_lostinfo_samewx.setBackgroundResource(R.mipmap.img_lostinfo_yxz);
                        // This copies the phone number once. Editing the phone field later does
                        // not update the WeChat field.
                        et_lostinfo_wx.setText("" + phone);
                    } else {
                        img_lostinfo_samewx.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
                        et_lostinfo_wx.setText("");
                    }
                } else {
                    ToastUtil.makeText(this, "请填写正确的手机号码");
                }
                break;
            case R.id.lin_lostinfo_face:
                // The reward is set before the money field is cleared; the watcher then sees empty
                // text and leaves "-1" in place.
                offerAReward = "-1";
                img_lostinfo_face.setBackgroundResource(R.mipmap.img_lostinfo_yxz);
                img_lostinfo_nothing.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
                et_lostinfo_money.setText("");
                break;
            case R.id.lin_lostinfo_nothing:
                // Same order as the other choice, storing "0" and highlighting this option's icon
                // instead.
                offerAReward = "0";
                img_lostinfo_face.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
                img_lostinfo_nothing.setBackgroundResource(R.mipmap.img_lostinfo_yxz);
                et_lostinfo_money.setText("");
                break;
            case R.id.tv_lostinfo_done:
                // The analytics event fires before validation, so it also counts taps that are
                // rejected.
                MobclickAgent.onEvent(this,"seek_publish");
                title = et_lostinfo_pettitle.getText().toString().trim();
                beLostTime = tv_losttime.getText().toString().trim();
                phone = et_lostinfo_phone.getText().toString().trim();
                wxCode = et_lostinfo_wx.getText().toString().trim();
                content = et_lostinfo_content.getText().toString().trim();
                // Checks run in this order and only the first failing one shows a prompt, so the
                // user fixes one field per tap.
                if ("".equals(title)) {
                    ToastUtil.makeText(this, "请输入寻宠标题");
                } else if ("".equals(beLostTime) || beLostTime.contains("请选择")) {
                    ToastUtil.makeText(this, "请输入丢失时间");
                } else if (tv_lostinfo_location.getText().toString().trim().contains("定位")) {
                    ToastUtil.makeText(this, "请定位走失地点");
                } else if ("".equals(phone)) {
                    ToastUtil.makeText(this, "请输入手机号");
                } else if ("".equals(wxCode)) {
                    ToastUtil.makeText(this, "请输入微信号");
                } else if ("".equals(content)) {
                    ToastUtil.makeText(this, "请输入详情描述");
                } else {
                    // With no typed amount a fixed choice is required: offerAReward "-1" or "0"
                    // passes, "" stops publishing. With an amount typed, e.g. "50", offerAReward
                    // becomes "50" and any earlier choice is dropped.
                    if ("".equals(money)) {
                        if ("".equals(offerAReward)) {
                            ToastUtil.makeText(this, "请选择悬赏金");
                            return;
                        }
                    } else {
                        offerAReward = et_lostinfo_money.getText().toString().trim();
                    }
                    // The "0" sentinel maps to an empty id for a new notice; any other value is
                    // sent so the server gets the notice id.
                    if ("0".equals(lostId)) {
                        id = "";
                    } else {
                        id = lostId;
                    }
                    addSeekAsynctask = new AddSeekAsynctask();
                    addSeekAsynctask.execute();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose result code is 31 are read; any other result leaves the place fields
        // untouched.
        if (resultCode == 31) {
            lostAddress = data.getStringExtra("Address");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            lostLat = data.getStringExtra("latitude");
            lostLgt = data.getStringExtra("longitude");
            // An empty address puts the placeholder text back, so the publish check still treats
            // the place as missing.
            if ("".equals(lostAddress)) {
                tv_lostinfo_location.setText("请定位走失地点");
            } else {
                tv_lostinfo_location.setText("" + lostAddress);
            }
        }
    }

    private void initTimePicker() {
        // A new picker is built on every tap of the time row. The chosen date is formatted into
        // the label, which is then drawn in black instead of its placeholder colour.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_losttime.setText(getTime(date));
                tv_losttime.setTextColor(getResources().getColor(R.color.black));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setSubmitText("完成")
                .setCancelText("取消")
                .setTitleBgColor(0xFFFFFFFF)
                .setSubCalSize(12)
                .setSubmitColor(getResources().getColor(R.color.wathetblue))
                .setCancelColor(getResources().getColor(R.color.wathetblue))
                .setTextColorCenter(0xFF000000)
                .build();
        pvTime.show();
    }

    private String getTime(Date date) {
        // Produces year-month-day hour:minute, with zero-padded month, day, hour and minute and
        // hours from 0 to 23.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Loads an existing notice by lostId and copies its values into both the shared fields and the
     * form views.
     */
    private class SeekFindByIdAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // The current time in milliseconds is passed as a decimal string alongside the id and
            // token.
            return DataProvider.seekFindById(getBaseHander(), lostId, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // The result is cast to String and parsed as JSON with integer "code", string
                // "msg" and, on success, a "data" object.
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    title = data.getString("title");
                    beLostTime = data.getString("beLostTime");
                    content = data.getString("content");
                    lostAddress = data.getString("lostAddress");
                    lostLgt = data.getString("lostLgt");
                    lostLat = data.getString("lostLat");
                    province = data.getString("province");
                    city = data.getString("city");
                    phone = data.getString("phone");
                    wxCode = data.getString("wxCode");
                    offerAReward = data.getString("offerAReward");
                    et_lostinfo_pettitle.setText("" + title);
                    tv_losttime.setText("" + beLostTime);
                    tv_lostinfo_location.setText("" + lostAddress);
                    et_lostinfo_phone.setText("" + phone);
                    et_lostinfo_wx.setText("" + wxCode);
                    et_lostinfo_content.setText("" + content);
                    // Matching phone and WeChat values restore the same-as-phone toggle, so a
                    // later tap un-ticks it and clears the WeChat field.
                    if (phone.equals(wxCode)) {
                        isWxNo = true;
                        img_lostinfo_samewx.setBackgroundResource(R.mipmap.img_lostinfo_yxz);
                    }else{
                        isWxNo=false;
                        img_lostinfo_samewx.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
                    }
                    // The reward is shown by its encoding. For an amount, offerAReward first holds
                    // e.g. "30"; setText then fires the watcher, which sets money to "30" and
                    // clears offerAReward, and publish later reads "30" back from the field.
                    if ("0".equals(offerAReward)) {
                        et_lostinfo_money.setText("");
                        img_lostinfo_face.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
                        img_lostinfo_nothing.setBackgroundResource(R.mipmap.img_lostinfo_yxz);
                    } else if ("-1".equals(offerAReward)) {
                        et_lostinfo_money.setText("");
                        img_lostinfo_face.setBackgroundResource(R.mipmap.img_lostinfo_yxz);
                        img_lostinfo_nothing.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
                    } else {
                        et_lostinfo_money.setText("" + offerAReward);
                        img_lostinfo_face.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
                        img_lostinfo_nothing.setBackgroundResource(R.mipmap.img_lostinfo_wxz);
                    }
                } else if (code == 401) {
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    // commit writes synchronously, so the credentials are already cleared when the
                    // login screen starts.
                    edit.commit();
                    Intent intent = new Intent(LostInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeText(LostInfoActivity.this, "" + msg);
                }

            } catch (JSONException e) {
                // A malformed response is only logged, leaving the form with whatever it already
                // held.
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    private class AddSeekAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Sends every shared field as it stands. resourcesList is never assigned in this class
            // and always goes out as an empty string.
            return DataProvider.addSeek(getBaseHander(), id, petId, title, beLostTime, content, lostAddress, lostLgt,
                    lostLat, province, city, phone, wxCode, offerAReward, resourcesList, accessToken, System.currentTimeMillis() + "",getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                // Success closes the screen after a confirmation toast; the caller gets no result
                // intent.
                if (code == 200) {
                    ToastUtil.makeText(LostInfoActivity.this, "发布成功");
                    finish();
                } else if (code == 401) {
                    // Same credential wipe and redirect as in the fetch task.
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();
                    Intent intent = new Intent(LostInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeText(LostInfoActivity.this, "" + msg);
                }

            } catch (JSONException e) {
                // Unlike the fetch task, a parse failure here also tells the user that publishing
                // failed and can be retried.
                e.printStackTrace();
                ToastUtil.makeText(LostInfoActivity.this, "发布失败，请重试");
            }
            super.onPostExecute(o);
        }
    }
}
