/*
 * Lets the user write a dated text note with up to nine pictures. It can create a new note, or,
 * when opened with isEdit "1", load, change or delete an existing one. initUI, getData and
 * setLister run in that order in onCreate, because getData already touches the delete button and
 * may start FindByIdRecordAsynctask, which fills the date, the text and list_pic. Saving reads the
 * date and text into fields and uploads any local pictures through NetUtils. It then swaps their
 * paths in list_pic for the returned URLs, and AddRecordAsynctask sends everything. A 200 reply
 * ends in onSaved and a 401 in toLogin, while the shared list_pic also drives PicAdapter's grid.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dravomex.community.view.MyGridView;
import com.belrobex.lib.utils.DateUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随手记
 * 由 LogRecordActivity 打开（id 为空，pid 宠物id，code 记录类型，isEdit "0"）；
 * isEdit "1" 时 id 为记录id，先查询记录，可修改、删除。
 * 保存走 addRecord（日期、内容、图片），成功后 loginfoIsRefresh 置 "1"，宠物记录页回来时刷新。
 */
public class NoteTakingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to PictureSelector; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int REQUEST_PIC = 1;  //选择图片
    /**
     * Upper bound on list_pic, kept in three places: the gallery's remaining selection count, the
     * add loop in onActivityResult, and PicAdapter dropping its add cell at nine.
     */
    private static final int MAX_PIC = 9;      //最多9张

    private LinearLayout lin_notetaking_back, lin_notetaking_date;
    private TextView tv_notetaking_del, tv_notetaking_date, tv_notetaking_save;
    private EditText et_notetaking_content;
    private MyGridView gridview_notetaking;
    private PicAdapter picAdapter;

    private SharedPreferences share_userinfo;
    /**
     * orderTime and content are read from the form only when save is tapped and are then used by
     * AddRecordAsynctask. id is the record id in edit mode and null when adding. pid and type come
     * from the launching intent.
     */
    private String accessToken = "", orderTime, content = "", id, pid, type, isEdit;
    //图片地址
    private List<String> list_pic = new ArrayList<>();

    /**
     * Each of these fields holds only the most recently created picker or task; every use builds a
     * new one.
     */
    private TimePickerView pvTime;
    private AddRecordAsynctask addRecordAsynctask;
    private FindByIdRecordAsynctask findByIdRecordAsynctask;
    private DelByIdRecordAsynctask delByIdRecordAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_note_taking);
        // Order matters: getData shows or hides the delete button and may start the record lookup,
        // so the views must already be found.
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
        lin_notetaking_back = (LinearLayout) findViewById(R.id.lin_notetaking_back);
        tv_notetaking_del = (TextView) findViewById(R.id.tv_notetaking_del);
        lin_notetaking_date = (LinearLayout) findViewById(R.id.lin_notetaking_date);
        tv_notetaking_date = (TextView) findViewById(R.id.tv_notetaking_date);
        et_notetaking_content = (EditText) findViewById(R.id.et_notetaking_content);
        gridview_notetaking = (MyGridView) findViewById(R.id.gridview_notetaking);
        tv_notetaking_save = (TextView) findViewById(R.id.tv_notetaking_save);
        // Grid cells show no press highlight; clicks are handled per cell inside PicAdapter.
        gridview_notetaking.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview_notetaking.setFocusable(false);
        picAdapter = new PicAdapter();
        gridview_notetaking.setAdapter(picAdapter);
        //默认今天
        tv_notetaking_date.setText("" + DateUtils.getCurrentTime1());
    }

    private void getData() {
        // The access token read here is sent with every request, and toLogin later writes through
        // this same preferences object.
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        pid = intent.getStringExtra("pid");
        type = intent.getStringExtra("code");
        isEdit = intent.getStringExtra("isEdit");
        // Only the exact string "1" enables edit mode. A missing or any other value gives a new
        // note with the delete button hidden, so a delete request can only be sent for a loaded
        // record.
        if ("1".equals(isEdit)) {
            tv_notetaking_del.setVisibility(View.VISIBLE);
            findByIdRecordAsynctask = new FindByIdRecordAsynctask();
            findByIdRecordAsynctask.execute();
        } else {
            tv_notetaking_del.setVisibility(View.GONE);
        }
    }

    private void setLister() {
        lin_notetaking_back.setOnClickListener(this);
        tv_notetaking_del.setOnClickListener(this);
        lin_notetaking_date.setOnClickListener(this);
        tv_notetaking_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_notetaking_back:
                finish();
                break;
            case R.id.lin_notetaking_date:
                initTimePicker(tv_notetaking_date);
                break;
            case R.id.tv_notetaking_save:
                orderTime = tv_notetaking_date.getText().toString().trim();
                content = et_notetaking_content.getText().toString().trim();
                // Both values are trimmed before the checks. Date text containing 请 counts as a
                // prompt rather than a date. Only when both checks pass does saving go on, and it
                // always passes through the picture upload step first.
                if (orderTime.contains("请") || "".equals(orderTime)) {
                    ToastUtil.makeText(NoteTakingActivity.this, "请选择日期");
                } else if ("".equals(content)) {
                    ToastUtil.makeText(NoteTakingActivity.this, "请填写内容");
                } else {
                    upLoadPics();
                }
                break;
            case R.id.tv_notetaking_del:
                // Deletes at once with no confirmation step; on success onSaved runs just as after
                // a save.
                delByIdRecordAsynctask = new DelByIdRecordAsynctask();
                delByIdRecordAsynctask.execute();
                break;
        }
    }

    /**
     * 日期选择（年月日），不能选今天以后
     */
    private void initTimePicker(final TextView tv) {
        // The picker opens on the date already shown. If that text cannot be parsed, the exception
        // is swallowed and the Calendar stays at the current moment.
        Calendar selected = Calendar.getInstance();
        try {
            selected.setTime(DateUtils.parse(tv.getText().toString().trim()));
        } catch (Exception e) {
            //从今天开始
        }
        // Only the year, month and day wheels are shown; the boolean array switches off hour,
        // minute and second.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String day = getTime(date);
                // Future dates are rejected by a string comparison. With both sides zero-padded
                // year-month-day text, lexical order equals date order, so this holds only while
                // DateUtils.getCurrentTime1 uses the same yyyy-MM-dd layout as getTime. A rejected
                // choice leaves the shown date unchanged.
                if (day.compareTo(DateUtils.getCurrentTime1()) > 0) {
                    ToastUtil.makeText(NoteTakingActivity.this, "不能选择今天以后的日期");
                    return;
                }
                tv.setText(day);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDate(selected)
                .setSubmitText("完成").setCancelText("取消")
                .setTitleBgColor(Color.WHITE).setSubCalSize(12)
                .setSubmitColor(getResources().getColor(R.color.wathetblue))
                .setCancelColor(getResources().getColor(R.color.wathetblue))
                .setTextColorCenter(Color.BLACK)
                .build();
        pvTime.show();
    }

    //将选择的日期格式化为 yyyy-MM-dd
    private String getTime(Date date) {
        // A new formatter is made per call. The result has the same year-month-day shape as the
        // date text, which is later sent as orderTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //选择图片（可多选）
    private void choosePic() {
        // Limits the gallery to the remaining slots; for example, with four pictures already
        // chosen, at most five more can be picked.
        PictureSelector.create(NoteTakingActivity.this).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(MAX_PIC - list_pic.size()).forResult(REQUEST_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null result all leave the list untouched.
        if (requestCode != REQUEST_PIC || resultCode != RESULT_OK || data == null) {
            return;
        }
        //选中的图片（本机文件路径）
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            // Selections past nine are dropped silently. Each entry added here is a local file
            // path, which upLoadPics later picks out because it does not start with http.
            if (list_pic.size() < MAX_PIC) {
                list_pic.add(media.getPath());
            }
        }
        picAdapter.notifyDataSetChanged();
    }

    //本机图片先上传，换成上传后的地址再保存
    private void upLoadPics() {
        // Collects every entry that does not start with http. Entries from the loaded record that
        // do start with http are kept as they are and are not uploaded again.
        final List<String> local = new ArrayList<>();
        for (String pic : list_pic) {
            if (!pic.startsWith("http")) {
                local.add(pic);
            }
        }
        // With nothing to upload, the record is saved at once with the current list.
        if (local.size() == 0) {
            addRecordAsynctask = new AddRecordAsynctask();
            addRecordAsynctask.execute();
            return;
        }
        NetUtils.getInstance().upLoadFile(local, new NetUtils.UpLoadCall() {
            @Override
            public void success(List<UpLoadInfo> infos) {
                // Results are paired with local paths by position, and each path is looked up
                // again in list_pic, so picture order is kept. For example, list_pic [http-url,
                // /b.jpg, /c.jpg] with two results puts result 0 at index 1 and result 1 at index
                // 2. If fewer results come back, the unmatched paths stay local and are sent as
                // they are.
                for (int i = 0; i < infos.size() && i < local.size(); i++) {
                    int index = list_pic.indexOf(local.get(i));
                    if (index >= 0) {
                        list_pic.set(index, infos.get(i).getoUrl());
                    }
                }
                addRecordAsynctask = new AddRecordAsynctask();
                addRecordAsynctask.execute();
            }

            @Override
            public void failed(String msg) {
                // On upload failure only a toast is shown. Nothing is saved and list_pic keeps its
                // local paths, so tapping save again retries the upload.
                ToastUtil.makeText(NoteTakingActivity.this, "" + msg);
            }
        });
    }

    //图片地址用逗号连接
    private String getResourcesList() {
        // Joins list_pic with commas and no trailing separator; for example, three URLs give
        // "u1,u2,u3", and an empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list_pic.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list_pic.get(i));
        }
        return sb.toString();
    }

    //保存或删除成功：记录页刷新，关闭选择记录类型的弹框
    private void onSaved(String msg) {
        ToastUtil.makeText(NoteTakingActivity.this, msg + "");
        // commit writes synchronously, so the refresh flag is stored before this screen finishes
        // and the record page can read it on return.
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        Editor editor = share_userinfo.edit();
        editor.putString("loginfoIsRefresh", "1");
        editor.commit();
        ActivityTaskManager.getInstance().removeActivity("LogRecordActivity");
        finish();
    }

    //401：清空登录信息，去登录
    private void toLogin() {
        // Clears the stored user identity and token so that the login screen starts signed out.
        Editor editor = share_userinfo.edit();
        editor.putString("userId", "");
        editor.putString("phone", "");
        editor.putString("userName", "");
        editor.putString("avatar", "");
        editor.putString("accessToken", "");
        editor.commit();
        startActivity(new Intent(NoteTakingActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 图片列表，最后一格为添加（不满9张时）
     */
    private class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Adds one extra cell for adding pictures while below nine: three pictures give four
            // cells, and nine give nine cells with no add cell.
            return list_pic.size() < MAX_PIC ? list_pic.size() + 1 : list_pic.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(NoteTakingActivity.this).inflate(R.layout.item_notetaking_pic, parent, false);
            }
            ImageView img_item_notetaking_pic = (ImageView) convertView.findViewById(R.id.img_item_notetaking_pic);
            TextView tv_item_notetaking_add = (TextView) convertView.findViewById(R.id.tv_item_notetaking_add);
            TextView tv_item_notetaking_del = (TextView) convertView.findViewById(R.id.tv_item_notetaking_del);
            // Positions below list_pic.size() show a picture with its delete button; the one
            // position past the end is the add cell.
            if (position < list_pic.size()) {
                img_item_notetaking_pic.setVisibility(View.VISIBLE);
                tv_item_notetaking_del.setVisibility(View.VISIBLE);
                tv_item_notetaking_add.setVisibility(View.GONE);
                Glide.with(NoteTakingActivity.this).load(list_pic.get(position)).into(img_item_notetaking_pic);
                tv_item_notetaking_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the index bound when this cell was last drawn.
                        // notifyDataSetChanged then redraws every cell, so later positions are
                        // rebound to their new indexes.
                        list_pic.remove(position);
                        notifyDataSetChanged();
                    }
                });
                // A recycled view may still carry the add cell's click listener, so it is cleared
                // for picture cells.
                convertView.setOnClickListener(null);
            } else {
                img_item_notetaking_pic.setVisibility(View.GONE);
                tv_item_notetaking_del.setVisibility(View.GONE);
                tv_item_notetaking_add.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosePic();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * 添加或修改记录
     */
    private class AddRecordAsynctask extends BaseAsynctask<Object> {
        /**
         * The date sent is orderTime with the characters of DateUtils.getCurrentTime() from index
         * 10 onward appended. Pictures go as the comma-joined list from getResourcesList.
         */
        @Override
        protected Object doInBackground(Object... params) {
            // 选择的日期加上当前的时分秒
            return DataProvider.addRecord(getBaseHander(), orderTime + DateUtils.getCurrentTime().substring(10, DateUtils.getCurrentTime().length()),
                    id, pid, type, content, "", getResourcesList(), accessToken, System.currentTimeMillis() + "",
                    getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // Expects a JSON reply with code and msg. A 200 finishes through onSaved, a 401
                // signs the user out, and any other code shows msg. A reply that does not parse is
                // only logged, and the screen stays open.
                JSONObject jso = new JSONObject((String) result);
                int status = jso.getInt("code");
                String msg = jso.getString("msg");
                if (status == 200) {
                    onSaved(msg);
                } else if (status == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(NoteTakingActivity.this, msg + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 删除记录
     */
    private class DelByIdRecordAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.delByIdRecord(getBaseHander(), id, accessToken, System.currentTimeMillis() + "",
                    getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // Uses the same reply handling as saving; a successful delete also sets the
                // refresh flag and closes the screen through onSaved.
                JSONObject jso = new JSONObject((String) result);
                int status = jso.getInt("code");
                String msg = jso.getString("msg");
                if (status == 200) {
                    onSaved(msg);
                } else if (status == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(NoteTakingActivity.this, msg + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 编辑时查询记录详情
     */
    private class FindByIdRecordAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.findByIdRecord(getBaseHander(), id, accessToken, System.currentTimeMillis() + "",
                    getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject jso = new JSONObject((String) result);
                int status = jso.getInt("code");
                String msg = jso.getString("msg");
                if (status == 200) {
                    // The first ten characters of orderTime become the shown date, and a shorter
                    // value leaves today's date in place. The cursor is moved to the end of the
                    // loaded text.
                    JSONObject data = jso.getJSONObject("data");
                    content = data.optString("content", "");
                    String otme = data.optString("orderTime", "");
                    if (otme.length() >= 10) {
                        tv_notetaking_date.setText(otme.substring(0, 10));
                    }
                    et_notetaking_content.setText(content);
                    et_notetaking_content.setSelection(content.length());
                    // list_pic is replaced, not merged. Entries in resources that are not objects
                    // or have an empty ourl are skipped.
                    list_pic.clear();
                    JSONArray resources = data.optJSONArray("resources");
                    if (resources != null) {
                        for (int i = 0; i < resources.length(); i++) {
                            JSONObject o = resources.optJSONObject(i);
                            if (o != null && !"".equals(o.optString("ourl", ""))) {
                                list_pic.add(o.optString("ourl"));
                            }
                        }
                    }
                    picAdapter.notifyDataSetChanged();
                } else if (status == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(NoteTakingActivity.this, msg + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
