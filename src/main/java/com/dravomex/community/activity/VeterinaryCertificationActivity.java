/*
 * Drives the vet or self-media certification form. On creation it chooses labels from the
 * validateType extra and queries the user's existing application: a pending or approved one locks
 * submission, and any matching one refills the form. The user fills the text fields and requests
 * an SMS code, which a 60-second countdown then guards. ID card and proof images are picked
 * through PictureSelector and come back via onActivityResult. Submitting checks the fields in
 * order, uploads only local image paths, swaps them for server addresses and then posts
 * everything. The request fields and image lists are instance state written on the UI thread and
 * read by the background tasks.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兽医认证 / 自媒体认证
 * 额外参数 validateType："1" 兽医（身份认证页），"2" 自媒体（达人认证页）。
 * 进入时查询我的认证信息（findMyValidateInfo）：审核中或已通过时只显示状态，不能再提交；
 * 未通过时把上次填写的内容带回表单。填写姓名、说明、手机号和验证码（sendMessage）、邮箱，
 * 选择身份证正反面和证明材料图片，提交（submitValidate）成功后关闭页面。
 */
public class VeterinaryCertificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 选图的请求码：身份证正面、反面、证明材料
     */
    private static final int REQUEST_ID_CARD_FACE = 1;
    /**
     * These codes are passed to the picker and compared in onActivityResult to decide which slot
     * the chosen images fill.
     */
    private static final int REQUEST_ID_CARD_BACK = 2;
    private static final int REQUEST_RESOURCES = 3;
    /**
     * 证明材料最多几张
     */
    private static final int MAX_RESOURCES = 3;

    private LinearLayout lin_vet_back;
    private TextView tv_vet_title, tv_vet_status, tv_vet_remarks_label, tv_vet_resources_label;
    private EditText et_vet_name, et_vet_remarks, et_vet_phone, et_vet_code, et_vet_email;
    private TextView tv_vet_getcode, tv_vet_submit;
    private ImageView img_vet_idcardface, img_vet_idcardback;
    private LinearLayout lin_vet_resources, lin_vet_addresource;

    private SharedPreferences share_userinfo;
    /**
     * Login values are read again in onResume, so tasks started after returning to the page carry
     * the latest stored token.
     */
    private String userId, accessToken = "", phone = "";
    /**
     * "1" 兽医，"2" 自媒体
     */
    private String validateType = "1";

    /**
     * 提交的内容：点提交时从输入框读出，任务在后台读取
     */
    private String validateName = "", validateRemarks = "", validatePhone = "", code = "", email = "";
    /**
     * Each holds either a local file path chosen in the gallery or an http address refilled from
     * an earlier application, and upLoadAndSubmit tells them apart by the "http" prefix. An empty
     * value means no image has been chosen, and it blocks submission.
     */
    private String idCardFace = "", idCardBack = "";
    /**
     * 证明材料图片，提交时用逗号连成 validateResources
     */
    private List<String> list_resources = new ArrayList<>();

    private FindMyValidateInfoAsynctask findMyValidateInfoAsynctask;
    private SendMessageAsynctask sendMessageAsynctask;
    private SubmitValidateAsynctask submitValidateAsynctask;
    /**
     * A new timer is created on each successful code request, and onDestroy cancels the last one
     * so no tick touches the views after the page is gone.
     */
    private TimeCountReg timeCountReg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_veterinary_certification);
        initUI();
        // getData must run after initUI because it sets texts on the views found there; it also
        // starts the first network query.
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // These are read again on every resume, so requests started later use the current stored
        // values.
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCountReg != null) {
            timeCountReg.cancel();
        }
    }

    private void initUI() {
        lin_vet_back = (LinearLayout) findViewById(R.id.lin_vet_back);
        tv_vet_title = (TextView) findViewById(R.id.tv_vet_title);
        tv_vet_status = (TextView) findViewById(R.id.tv_vet_status);
        et_vet_name = (EditText) findViewById(R.id.et_vet_name);
        tv_vet_remarks_label = (TextView) findViewById(R.id.tv_vet_remarks_label);
        et_vet_remarks = (EditText) findViewById(R.id.et_vet_remarks);
        et_vet_phone = (EditText) findViewById(R.id.et_vet_phone);
        et_vet_code = (EditText) findViewById(R.id.et_vet_code);
        tv_vet_getcode = (TextView) findViewById(R.id.tv_vet_getcode);
        et_vet_email = (EditText) findViewById(R.id.et_vet_email);
        img_vet_idcardface = (ImageView) findViewById(R.id.img_vet_idcardface);
        img_vet_idcardback = (ImageView) findViewById(R.id.img_vet_idcardback);
        tv_vet_resources_label = (TextView) findViewById(R.id.tv_vet_resources_label);
        lin_vet_resources = (LinearLayout) findViewById(R.id.lin_vet_resources);
        lin_vet_addresource = (LinearLayout) findViewById(R.id.lin_vet_addresource);
        tv_vet_submit = (TextView) findViewById(R.id.tv_vet_submit);
    }

    /**
     * 读登录信息和认证类型，按类型换标题和提示，再查询我的认证信息
     */
    private void getData() {
        // The preferences object is kept in a field because onResume and toLogin use it later;
        // onCreate runs first, so the field is set before onResume reads it.
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");

        String type = getIntent().getStringExtra("validateType");
        // Any value other than "2", including a missing extra, falls back to the vet form.
        if ("2".equals(type)) {
            validateType = "2";
            tv_vet_title.setText("自媒体认证");
            tv_vet_remarks_label.setText("自媒体信息");
            et_vet_remarks.setHint("平台、账号名称和粉丝数");
            tv_vet_resources_label.setText("账号主页截图（最多" + MAX_RESOURCES + "张）");
        } else {
            validateType = "1";
            tv_vet_title.setText("兽医认证");
            tv_vet_remarks_label.setText("执业信息");
            et_vet_remarks.setHint("执业医院或诊所、从业年限");
            tv_vet_resources_label.setText("执业兽医资格证书（最多" + MAX_RESOURCES + "张）");
        }
        // 默认用登录的手机号
        et_vet_phone.setText("" + phone);

        findMyValidateInfoAsynctask = new FindMyValidateInfoAsynctask();
        // When the reply arrives it may lock submission or overwrite these fields, including the
        // phone just set.
        findMyValidateInfoAsynctask.execute();
    }

    private void setLister() {
        lin_vet_back.setOnClickListener(this);
        tv_vet_getcode.setOnClickListener(this);
        img_vet_idcardface.setOnClickListener(this);
        img_vet_idcardback.setOnClickListener(this);
        lin_vet_addresource.setOnClickListener(this);
        tv_vet_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_vet_back://返回
                finish();
                break;
            case R.id.tv_vet_getcode://获取验证码
                validatePhone = et_vet_phone.getText().toString().trim();
                // Only an exact length of 11 characters is accepted; the characters themselves are
                // not checked.
                if ("".equals(validatePhone) || validatePhone.length() != 11) {
                    ToastUtil.makeText(this, "请输入正确的手机号");
                } else {
                    sendMessageAsynctask = new SendMessageAsynctask();
                    sendMessageAsynctask.execute();
                }
                break;
            case R.id.img_vet_idcardface://身份证正面
                // A limit of 1 lets the picker return a single image, and a new pick replaces the
                // previous one.
                openGallery(1, REQUEST_ID_CARD_FACE);
                break;
            case R.id.img_vet_idcardback://身份证反面
                openGallery(1, REQUEST_ID_CARD_BACK);
                break;
            case R.id.lin_vet_addresource://证明材料
                // Example: with 1 image already kept, the picker allows 3 - 1 = 2 more; with 3
                // kept, it is not opened.
                if (list_resources.size() >= MAX_RESOURCES) {
                    ToastUtil.makeText(this, "最多上传" + MAX_RESOURCES + "张");
                } else {
                    openGallery(MAX_RESOURCES - list_resources.size(), REQUEST_RESOURCES);
                }
                break;
            case R.id.tv_vet_submit://提交
                validateName = et_vet_name.getText().toString().trim();
                validateRemarks = et_vet_remarks.getText().toString().trim();
                validatePhone = et_vet_phone.getText().toString().trim();
                code = et_vet_code.getText().toString().trim();
                email = et_vet_email.getText().toString().trim();
                // The checks run in this order and only the first failing one is reported, so the
                // user fixes one field at a time.
                if ("".equals(validateName)) {
                    ToastUtil.makeText(this, "请输入真实姓名");
                } else if ("".equals(validateRemarks)) {
                    ToastUtil.makeText(this, "请填写" + tv_vet_remarks_label.getText());
                } else if ("".equals(validatePhone) || validatePhone.length() != 11) {
                    ToastUtil.makeText(this, "请输入正确的手机号");
                } else if ("".equals(code)) {
                    ToastUtil.makeText(this, "请输入验证码");
                } else if ("".equals(email) || !email.contains("@")) {
                    ToastUtil.makeText(this, "请输入正确的邮箱");
                } else if ("".equals(idCardFace) || "".equals(idCardBack)) {
                    ToastUtil.makeText(this, "请上传身份证正反面照片");
                } else if (list_resources.size() == 0) {
                    ToastUtil.makeText(this, "请上传证明材料");
                } else {
                    // Disabling the button stops a second submit during the upload; it is enabled
                    // again when the upload fails or when the submit reply arrives.
                    tv_vet_submit.setEnabled(false);
                    upLoadAndSubmit();
                }
                break;
        }
    }

    /**
     * 先上传本地图片（带回的上次图片已是服务器地址，不再上传），换成上传后的地址再提交
     */
    private void upLoadAndSubmit() {
        // all keeps the fixed order face, back, then proofs, so index 0, index 1 and the tail can
        // be put back after the upload.
        final List<String> all = new ArrayList<>();
        all.add(idCardFace);
        all.add(idCardBack);
        all.addAll(list_resources);
        final List<String> local = new ArrayList<>();
        for (String path : all) {
            // Refilled images already start with "http" and are sent as they are; only gallery
            // paths need uploading.
            if (!path.startsWith("http")) {
                local.add(path);
            }
        }
        // With nothing to upload, for example a resubmission that keeps all the earlier images,
        // the form goes straight to submission.
        if (local.size() == 0) {
            submitValidateAsynctask = new SubmitValidateAsynctask();
            submitValidateAsynctask.execute();
            return;
        }
        NetUtils.getInstance().upLoadFile(local, new NetUtils.UpLoadCall() {
            @Override
            public void success(List<UpLoadInfo> infos) {
                // The results must come back in the same order as local, because each non-http
                // slot takes the next result. Example: all = [local face, http back, local proof]
                // and local = [face, proof], so infos[0] goes to slot 0 and infos[1] to slot 2.
                for (int i = 0, k = 0; i < all.size(); i++) {
                    if (!all.get(i).startsWith("http")) {
                        all.set(i, infos.get(k++).getoUrl());
                    }
                }
                idCardFace = all.get(0);
                idCardBack = all.get(1);
                // A new list is stored so list_resources no longer depends on the subList view of
                // all.
                list_resources = new ArrayList<>(all.subList(2, all.size()));
                submitValidateAsynctask = new SubmitValidateAsynctask();
                submitValidateAsynctask.execute();
            }

            @Override
            public void failed(String msg) {
                tv_vet_submit.setEnabled(true);
                ToastUtil.makeText(VeterinaryCertificationActivity.this, "" + msg);
            }
        });
    }

    /**
     * 打开相册选图
     */
    private void openGallery(int max, int requestCode) {
        // The picker always runs in multiple mode, but maxSelectNum caps it, and minSelectNum 1
        // means at least one image must be chosen to confirm.
        PictureSelector.create(VeterinaryCertificationActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(max)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isGif(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(requestCode);
    }

    //得到选图返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current images unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
        if (localMedias == null || localMedias.size() == 0) {
            return;
        }
        if (requestCode == REQUEST_ID_CARD_FACE) {
            idCardFace = localMedias.get(0).getPath();
            Glide.with(VeterinaryCertificationActivity.this).load(idCardFace).into(img_vet_idcardface);
        } else if (requestCode == REQUEST_ID_CARD_BACK) {
            idCardBack = localMedias.get(0).getPath();
            Glide.with(VeterinaryCertificationActivity.this).load(idCardBack).into(img_vet_idcardback);
        } else if (requestCode == REQUEST_RESOURCES) {
            // The cap is checked again here, so the list never grows past MAX_RESOURCES even if
            // more images come back.
            for (int i = 0; i < localMedias.size() && list_resources.size() < MAX_RESOURCES; i++) {
                list_resources.add(localMedias.get(i).getPath());
            }
            showResources();
        }
    }

    /**
     * 重新排出证明材料图片，点一张图把它去掉；满了就隐藏添加按钮
     */
    private void showResources() {
        // 添加按钮始终是最后一个子 view，它前面的都是图片
        while (lin_vet_resources.getChildCount() > 1) {
            lin_vet_resources.removeViewAt(0);
        }
        for (int i = 0; i < list_resources.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_vet_resource, lin_vet_resources, false);
            ImageView img_item_vet_resource = (ImageView) view.findViewById(R.id.img_item_vet_resource);
            Glide.with(VeterinaryCertificationActivity.this).load(list_resources.get(i)).into(img_item_vet_resource);
            final int pos = i;
            // Capturing pos works because every removal rebuilds all items with new indexes.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_resources.remove(pos);
                    showResources();
                }
            });
            // Inserting at i rather than appending keeps the add button as the last child.
            lin_vet_resources.addView(view, i);
        }
        // Example: 3 images hide the add button, and removing one shows it again.
        lin_vet_addresource.setVisibility(list_resources.size() >= MAX_RESOURCES ? View.GONE : View.VISIBLE);
    }

    /**
     * 审核中或已通过：显示状态，不能再提交
     */
    private void lockSubmit(String text) {
        tv_vet_status.setVisibility(View.VISIBLE);
        tv_vet_status.setText(text);
        // Only the submit button's enabled state and look change here; the inputs stay editable.
        tv_vet_submit.setEnabled(false);
        tv_vet_submit.setBackgroundResource(R.drawable.bg_search);
        tv_vet_submit.setTextColor(getResources().getColor(R.color.text_black));
    }

    /**
     * 401：清除登录信息，去登录
     */
    private void toLogin() {
        // The login keys are overwritten with empty strings rather than removed. commit writes
        // them before the login page starts, and finish drops this page from the stack.
        SharedPreferences.Editor editor = share_userinfo.edit();
        editor.putString("userId", "");
        editor.putString("phone", "");
        editor.putString("userName", "");
        editor.putString("avatar", "");
        editor.putString("accessToken", "");
        editor.commit();
        startActivity(new Intent(VeterinaryCertificationActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 我的认证信息
     * data 为空：还没申请过；否则按 status 显示："0" 审核中，"1" 已通过，"2" 未通过（可重新提交）。
     * 只处理与本页同一类型的申请。
     */
    private class FindMyValidateInfoAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.findMyValidateInfo(getBaseHander(), accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // JSON errors are only logged, so a malformed reply leaves the form as it was.
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // An application of the other type is ignored, so a self-media application
                    // neither locks nor refills the vet page, and the other way round.
                    if (data != null && validateType.equals(data.optString("validateType"))) {
                        String status = data.optString("status");
                        if ("0".equals(status)) {
                            lockSubmit("你的认证申请正在审核中，请耐心等待");
                        } else if ("1".equals(status)) {
                            lockSubmit("你已通过" + tv_vet_title.getText());
                        } else if ("2".equals(status)) {
                            // A rejected application shows the notice but leaves submit enabled so
                            // the user can send it again.
                            tv_vet_status.setVisibility(View.VISIBLE);
                            tv_vet_status.setText("认证未通过，请修改后重新提交");
                        }
                        // 带回上次填写的内容
                        et_vet_name.setText(data.optString("validateName"));
                        et_vet_remarks.setText(data.optString("validateRemarks"));
                        // The refilled phone replaces the login phone only when the server sent a
                        // non-empty one.
                        if (!"".equals(data.optString("phone"))) {
                            et_vet_phone.setText(data.optString("phone"));
                        }
                        et_vet_email.setText(data.optString("email"));
                        // These refilled values are server addresses, so a resubmission that keeps
                        // them does not upload them again.
                        idCardFace = data.optString("idCardFace");
                        idCardBack = data.optString("idCardBack");
                        if (!"".equals(idCardFace)) {
                            Glide.with(VeterinaryCertificationActivity.this).load(idCardFace).into(img_vet_idcardface);
                        }
                        if (!"".equals(idCardBack)) {
                            Glide.with(VeterinaryCertificationActivity.this).load(idCardBack).into(img_vet_idcardback);
                        }
                        // The list is cleared first so the refill replaces any images picked
                        // before the reply arrived instead of adding to them.
                        list_resources.clear();
                        String resources = data.optString("validateResources");
                        if (!"".equals(resources)) {
                            // Example: "a, ,b,c,d" gives [a, b, c]: each part is trimmed, blanks
                            // are dropped, and the list stops at MAX_RESOURCES.
                            String[] arr = resources.split(",");
                            for (int i = 0; i < arr.length && list_resources.size() < MAX_RESOURCES; i++) {
                                if (!"".equals(arr[i].trim())) {
                                    list_resources.add(arr[i].trim());
                                }
                            }
                        }
                        showResources();
                    }
                } else if (code == 401) {
                    // A 401 reply signs the user out and sends them to the login page.
                    toLogin();
                } else {
                    ToastUtil.makeText(VeterinaryCertificationActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 发送验证码，type 用认证类型
     */
    private class SendMessageAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // validateType is sent as the message type, so the code request matches the form being
            // filled.
            return DataProvider.sendMessage(getBaseHander(), validatePhone, validateType, accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    ToastUtil.makeText(VeterinaryCertificationActivity.this, "" + msg);
                    //倒计时60s
                    timeCountReg = new TimeCountReg(60000, 500);
                    timeCountReg.start();
                } else if (code == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(VeterinaryCertificationActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 提交认证
     */
    private class SubmitValidateAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            String validateResources = "";
            // The items are joined with a leading comma that is then cut off: [a, b] gives ",a,b"
            // and then "a,b".
            for (int i = 0; i < list_resources.size(); i++) {
                validateResources = validateResources + "," + list_resources.get(i);
            }
            if (validateResources.length() > 0) {
                validateResources = validateResources.substring(1);
            }
            return DataProvider.submitValidate(getBaseHander(), validateType, validateName, validateRemarks,
                    validatePhone, code, email, idCardFace, idCardBack, validateResources,
                    accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            // The button is enabled again before parsing, so a failed or unreadable reply still
            // lets the user retry.
            tv_vet_submit.setEnabled(true);
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    ToastUtil.makeText(VeterinaryCertificationActivity.this, "" + msg);
                    // Only a successful submission closes the page.
                    finish();
                } else if (code == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(VeterinaryCertificationActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 验证码倒计时：倒计时中按钮不能点
     */
    private class TimeCountReg extends CountDownTimer {
        public TimeCountReg(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            tv_vet_getcode.setText("获取验证码");
            tv_vet_getcode.setTextColor(getResources().getColor(R.color.blue1));
            tv_vet_getcode.setClickable(true);
        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off on each tick and back on only in onFinish, so the code
            // button cannot be tapped during the countdown.
            tv_vet_getcode.setClickable(false);
            tv_vet_getcode.setText(millisUntilFinished / 1000 + "s");
            tv_vet_getcode.setTextColor(getResources().getColor(R.color.bg_gray));
        }
    }
}
