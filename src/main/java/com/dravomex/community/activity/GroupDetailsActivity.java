/*
 * Shows the details of a group: getData reads the stored accessToken and starts
 * InterflowListAsynctask, whose 200 reply fills the avatar, the name with member count, the
 * remarks and wxCode from the first entry of the "data" array. initUI runs before getData so the
 * view fields are already set when the reply is posted. The copy button puts the last received
 * wxCode on the clipboard, and onDestroy cancels a running request. A 401 reply blanks the stored
 * login keys and opens LoginActivity, as in the other screens.
 */
package com.dravomex.community.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 群详情
* */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_petjl_back;
    private LinearLayout lin_group_home;
    private CircleImageView cir_group_acjl_pic;
    private TextView tv_group_acjl_num;
    private TextView tv_group_acjl_remarks;
    private TextView tv_group_ownnerwx;
    private TextView tv_group_copywx;
    private TextView tv_group_invitation;
    /**
     * Set only from a 200 reply with a non-empty "data" array; this is the text the copy button
     * uses.
     */
    private String wxCode;
    private String accessToken = "";
    private SharedPreferences share_userinfo;
    /**
     * Kept as a field so onDestroy can cancel it.
     */
    private InterflowListAsynctask interflowListAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_group_details);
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
        if (interflowListAsynctask != null) {
            // cancel(true) may interrupt the background work, and a cancelled AsyncTask gets
            // onCancelled instead of onPostExecute, so the reply cannot touch this finished
            // screen's views.
            interflowListAsynctask.cancel(true);
        }
        super.onDestroy();
    }

    private void getData() {
        share_userinfo = getSharedPreferences("use_info", 0);
        accessToken = share_userinfo.getString("accessToken", "");
        // Started from onCreate, so the group is fetched once each time the screen is created.
        interflowListAsynctask = new InterflowListAsynctask();
        interflowListAsynctask.execute();
    }

    private void initUI() {
        lin_petjl_back = (LinearLayout) findViewById(R.id.lin_petjl_back);
        cir_group_acjl_pic = (CircleImageView) findViewById(R.id.cir_group_acjl_pic);
        tv_group_acjl_num = (TextView) findViewById(R.id.tv_group_acjl_num);
        tv_group_acjl_remarks = (TextView) findViewById(R.id.tv_group_acjl_remarks);
        tv_group_ownnerwx = (TextView) findViewById(R.id.tv_group_ownnerwx);
        tv_group_copywx = (TextView) findViewById(R.id.tv_group_copywx);
        lin_group_home = (LinearLayout) findViewById(R.id.lin_group_home);
        tv_group_invitation = (TextView) findViewById(R.id.tv_group_invitation);
    }

    private void setLister() {
        lin_petjl_back.setOnClickListener(this);
        tv_group_copywx.setOnClickListener(this);
        lin_group_home.setOnClickListener(this);
        tv_group_invitation.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_petjl_back:
                finish();
                break;
            case R.id.tv_group_copywx:{
                // Copies the wxCode from the most recent reply and then shows "copied
                // successfully".
                copy_str(GroupDetailsActivity.this,wxCode);
                break;
            }
            case R.id.lin_group_home:{
                // The home view closes the screen exactly like the back view.
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 复制
     */
    @SuppressLint("NewApi")
    private void copy_str(Context context, CharSequence str) {
        // Above API 11 the content ClipboardManager is used; otherwise the older text
        // ClipboardManager, which also offers setText.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            c.setText(str);
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(str);
        }
        ToastUtil.makeText(GroupDetailsActivity.this, "复制成功");
    }

    private class InterflowListAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // Sends the token and a millisecond timestamp string; the result is parsed as a JSON
            // string in onPostExecute.
            return DataProvider.interflowList(getBaseHander(), accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jObject1 = new JSONObject((String) o);
                int code1 = jObject1.getInt("code");
                String msg1 = jObject1.getString("msg");
                if (code1 == 200) {
                    JSONArray dataJSON = jObject1.getJSONArray("data");
                    // An empty array leaves the views as laid out and shows no toast.
                    if (dataJSON.length()!=0){
                        // Only the first group is shown; any further entries are ignored.
                        JSONObject jObject2 = (JSONObject) dataJSON.get(0);
                        // All five fields are read before any view changes, so a missing key
                        // throws before a partial update.
                        String groupName = jObject2.getString("groupName");
                        String groupHeads = jObject2.getString("groupHeads");
                        String memberCount = jObject2.getString("memberCount");
                        String groupRemarks = jObject2.getString("groupRemarks");
                        wxCode = jObject2.getString("wxCode");
                        /*
                         * 群信息
                         * */
                        Glide.with(GroupDetailsActivity.this).load(groupHeads).into(cir_group_acjl_pic);
                        // For example, groupName "Pets" and memberCount "120" give "Pets(120人)".
                        tv_group_acjl_num.setText(groupName+"("+memberCount+"人)");
                        tv_group_acjl_remarks.setText(""+groupRemarks);
                        tv_group_ownnerwx.setText(""+wxCode);
                    }
                } else if (code1 == 401) {//未授权，清除登录信息
                    // The same five keys as on the other screens are set to "" and committed
                    // before LoginActivity opens.
                    SharedPreferences.Editor edit_use_clear = share_userinfo.edit();
                    edit_use_clear.putString("userId", "");
                    edit_use_clear.putString("phone", "");
                    edit_use_clear.putString("userName", "");
                    edit_use_clear.putString("avatar", "");
                    edit_use_clear.putString("accessToken", "");
                    edit_use_clear.commit();
                    Intent intent1 = new Intent(GroupDetailsActivity.this, LoginActivity.class);
                    startActivity(intent1);
                    finish();
                }else {
                    // Any other status shows the server's msg text.
                    ToastUtil.makeText(GroupDetailsActivity.this,""+msg1);
                }
            }catch (JSONException e) {
                // A malformed reply is only logged here, with no toast, so the views keep their
                // previous content.
                e.printStackTrace();
            }
            super.onPostExecute(o);

        }
    }

}
