/*
 * Shows the signed-in user's points and their place on the level ladder, using three server
 * requests sent with the token saved at login. getData reads the stored login values and starts
 * two requests: the account request, which fills integral and the points label, and the upgrade
 * request, which on success stores diff and then starts the level-list request. The level-list
 * handler turns the level thresholds into point ranges and adds diff to integral to find the next
 * level's threshold. It then makes one of three layouts (left, center, right) visible and fills
 * its icons and labels. The marking needs the account response to be handled before the level list
 * is, and any request answering 401 clears the saved login values and replaces this screen with
 * LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级说明
 */
public class LevelDescriptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views found in initUI. The left, center and right groups are alternative layouts, one set
     * for icons and one set for point labels; the level handler makes one of each visible at a
     * time.
     */
    private LinearLayout lin_level_back, lin_level_jifen_bg, lin_level_center, lin_level_left, lin_level_right, lin_level_jifen_center, lin_level_jifen_left, lin_level_jifen_right;
    private TextView tv_level_myjifen, tv_level_nextjifen, tv_level_jifen_left1, tv_level_jifen_left2, tv_level_jifen_left3, tv_level_jifen_center1, tv_level_jifen_center2, tv_level_jifen_center3, tv_level_jifen_right1, tv_level_jifen_right2, tv_level_jifen_right3;
    private ImageView img_level_show, img_levelcenter_icon1, img_levelcenter_icon2, img_levelcenter_icon3, img_levelleft_icon1, img_levelleft_icon2, img_levelleft_icon3, img_levelright_icon1, img_levelright_icon2, img_levelright_icon3;
    /**
     * Start empty and are overwritten in getData from preferences. A key that was never saved also
     * yields an empty string, and that is what gets sent as the token.
     */
    private String accessToken = "", phone = "";
    private SharedPreferences share_userinfo;
    private String userId;
    /**
     * Kept in fields so onDestroy can cancel the upgrade and level tasks. The level task stays
     * null until the upgrade request succeeds, which is why onDestroy checks it for null.
     */
    private GetCurrentUserAccountAsynctask getCurrentUserAccountAsynctask;
    private RequiredForUpgradeAsynctask requiredForUpgradeAsynctask;
    private GetLevelAllAsynctask getLevelAllAsynctask;

    /**
     * Filled by the level handler, first with each level's raw threshold and then with range
     * strings such as 100~299. It stays index for index with list_level_icon.
     */
    private List<String> list_level_integral = new ArrayList<>();
    /**
     * Icon addresses in the order the levels arrive, so index y is the icon of the level whose
     * range sits at index y.
     */
    private List<String> list_level_icon = new ArrayList<>();

    /**
     * User's current points as text from the account response. It stays empty until that response
     * succeeds, and the level handler parses it as an int.
     */
    private String integral = "";
    /**
     * Points still missing to the next level, as text from the upgrade response; the level handler
     * adds it to integral to get the next level's threshold.
     */
    private String diff = "";
    private String must;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(LevelDescriptionActivity.this,R.color.yellow);
        setContentView(R.layout.activity_level_description);
        // The requests start before initUI finds the views. Their handlers write to those views,
        // so they must not run until initUI has finished.
        getData();
        initUI();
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
        // The level request loads icons into this screen, so its chain stops when the screen goes.
        if (requiredForUpgradeAsynctask != null) {
            requiredForUpgradeAsynctask.cancel(true);
        }
        if (getLevelAllAsynctask != null) {
            getLevelAllAsynctask.cancel(true);
        }
        super.onDestroy();
    }

    private void getData() {
        // Private preferences file holding the login values; getString returns the empty default
        // for any key that was never stored.
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        // The account and upgrade requests run side by side with no order between them, while the
        // level request is started only from the upgrade handler.
        getCurrentUserAccountAsynctask = new GetCurrentUserAccountAsynctask();
        getCurrentUserAccountAsynctask.execute();
        requiredForUpgradeAsynctask = new RequiredForUpgradeAsynctask();
        requiredForUpgradeAsynctask.execute();
    }

    private void initUI() {
        lin_level_back = (LinearLayout) findViewById(R.id.lin_level_back);
        tv_level_myjifen = (TextView) findViewById(R.id.tv_level_myjifen);
        tv_level_nextjifen = (TextView) findViewById(R.id.tv_level_nextjifen);
        lin_level_jifen_bg = (LinearLayout) findViewById(R.id.lin_level_jifen_bg);
        img_level_show = (ImageView) findViewById(R.id.img_level_show);

        lin_level_center = (LinearLayout) findViewById(R.id.lin_level_center);
        img_levelcenter_icon1 = (ImageView) findViewById(R.id.img_levelcenter_icon1);
        img_levelcenter_icon2 = (ImageView) findViewById(R.id.img_levelcenter_icon2);
        img_levelcenter_icon3 = (ImageView) findViewById(R.id.img_levelcenter_icon3);

        lin_level_left = (LinearLayout) findViewById(R.id.lin_level_left);
        img_levelleft_icon1 = (ImageView) findViewById(R.id.img_levelleft_icon1);
        img_levelleft_icon2 = (ImageView) findViewById(R.id.img_levelleft_icon2);
        img_levelleft_icon3 = (ImageView) findViewById(R.id.img_levelleft_icon3);

        lin_level_right = (LinearLayout) findViewById(R.id.lin_level_right);
        img_levelright_icon1 = (ImageView) findViewById(R.id.img_levelright_icon1);
        img_levelright_icon2 = (ImageView) findViewById(R.id.img_levelright_icon2);
        img_levelright_icon3 = (ImageView) findViewById(R.id.img_levelright_icon3);

        lin_level_jifen_center = (LinearLayout) findViewById(R.id.lin_level_jifen_center);
        tv_level_jifen_center1 = (TextView) findViewById(R.id.tv_level_jifen_center1);
        tv_level_jifen_center2 = (TextView) findViewById(R.id.tv_level_jifen_center2);
        tv_level_jifen_center3 = (TextView) findViewById(R.id.tv_level_jifen_center3);

        lin_level_jifen_left = (LinearLayout) findViewById(R.id.lin_level_jifen_left);
        tv_level_jifen_left1 = (TextView) findViewById(R.id.tv_level_jifen_left1);
        tv_level_jifen_left2 = (TextView) findViewById(R.id.tv_level_jifen_left2);
        tv_level_jifen_left3 = (TextView) findViewById(R.id.tv_level_jifen_left3);

        lin_level_jifen_right = (LinearLayout) findViewById(R.id.lin_level_jifen_right);
        tv_level_jifen_right1 = (TextView) findViewById(R.id.tv_level_jifen_right1);
        tv_level_jifen_right2 = (TextView) findViewById(R.id.tv_level_jifen_right2);
        tv_level_jifen_right3 = (TextView) findViewById(R.id.tv_level_jifen_right3);


    }

    private void setLister() {
        lin_level_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back row has this listener, so the single case just closes the screen.
        switch (view.getId()) {
            case R.id.lin_level_back:
                finish();
                break;
        }
    }

    /**
     * 获取我的积分
     */
    private class GetCurrentUserAccountAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // Passes the base handler, the saved token and the current time in milliseconds as
            // text, and returns the raw response, which onPostExecute casts to String.
            return DataProvider.getCurrentUserAccount(getBaseHander(), accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object obj) {
            try {
                // A body that is not a JSON object, or one that lacks code or msg, throws
                // JSONException, which is caught below so nothing on screen changes.
                JSONObject jsonObject = new JSONObject((String) obj);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Stored in the field and not only shown, because GetLevelAllAsynctask later
                    // adds it to diff.
                    integral = data.getString("integral");
                    tv_level_myjifen.setText(integral + "");
                } else if (code == 401) {
                    // Code 401 empties the five saved login values with commit, which writes
                    // before returning, then opens LoginActivity and finishes so that back does
                    // not lead here again.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent = new Intent(LevelDescriptionActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other code only shows the server's message in a toast and leaves the
                    // labels as they were.
                    ToastUtil.makeText(LevelDescriptionActivity.this, msg + "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(obj);
        }
    }

    /**
     * 升级所需积分
     */
    private class RequiredForUpgradeAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // Same request shape as the account task, with the saved token and a millisecond
            // timestamp.
            return DataProvider.requiredForUpgrade(getBaseHander(), accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object obj) {
            try {
                JSONObject jsonObject = new JSONObject((String) obj);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Kept as text; the level handler parses it as an int, so a non-numeric value
                    // ends that handler before any view changes.
                    diff = data.getString("diff");
                    must = data.getString("must");
                    // The level list is fetched only once diff is known, because the level handler
                    // needs it. If this request fails, no level is marked at all.
                    getLevelAllAsynctask = new GetLevelAllAsynctask();
                    getLevelAllAsynctask.execute();
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent = new Intent(LevelDescriptionActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeText(LevelDescriptionActivity.this, msg + "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(obj);
        }
    }

    /**
     * 等级及积分
     */
    private class GetLevelAllAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // Fetches every level with its threshold and icon, with the same token and timestamp
            // as the other tasks.
            return DataProvider.getLevelAll(getBaseHander(), accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object obj) {
            try {
                // Both lists are emptied first, even if the response turns out bad, so a repeated
                // run never appends to old entries.
                list_level_integral.clear();
                list_level_icon.clear();
                JSONObject jsonObject = new JSONObject((String) obj);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // An empty level array changes nothing, and every level view keeps its layout
                    // state.
                    if (data.length() != 0) {
                        List<String> integrals = new ArrayList<>();
                        List<String> integralTwo = new ArrayList<>();
                        // Each entry needs a numeric integral and an icon. integrals keeps the
                        // thresholds, integralTwo keeps each threshold minus one, and the icon
                        // list keeps the same order.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = (JSONObject) data.get(i);
                            String integral = object.getString("integral");
                            String icon = object.getString("icon");
                            // A non-numeric threshold throws NumberFormatException here, before
                            // any view is touched, and the multi-catch at the end swallows it.
                            int intSize = Integer.valueOf(integral) - 1;
                            integrals.add(integral);
                            integralTwo.add(intSize + "");
                            list_level_integral.add(integral);
                            list_level_icon.add(icon);
                        }
                        //每个等级的区间: 本级积分~下一级积分-1
                        integralTwo.remove(0);
                        // Example with thresholds 0, 100, 300, 600: integralTwo starts as -1, 99,
                        // 299, 599. Removing the first and appending the last threshold gives 99,
                        // 299, 599, 600, so each index now holds the upper end of its own level.
                        // The last value is never read, because the final range takes the fixed
                        // bound instead.
                        integralTwo.add(list_level_integral.get(list_level_integral.size() - 1));
                        list_level_integral.clear();
                        // Rebuilds the list as range strings; for the example these are 0~99,
                        // 100~299, 300~599 and 600~300000. The ranges only fit together if the
                        // server lists levels in ascending threshold order.
                        for (int j = 0; j < integrals.size(); j++) {
                            if (j == integrals.size() - 1) {
                                // The highest level has no next threshold, so its range closes
                                // with the fixed upper bound text.
                                list_level_integral.add(integrals.get(integrals.size() - 1) + "~" + "300000");
                            } else {
                                list_level_integral.add(integrals.get(j) + "~" + integralTwo.get(j));
                            }
                        }

                        // The integral read here is the field filled by
                        // GetCurrentUserAccountAsynctask, not the loop's local of the same name,
                        // which is out of scope at this point. Own points plus points still
                        // missing equals the threshold of the next level, e.g. 60 + 40 = 100. Both
                        // strings must parse as int. When the account request failed, integral is
                        // still empty; the NumberFormatException ends in the handler below and no
                        // level is marked.
                        int myIntegral = Integer.valueOf(diff) + Integer.valueOf(integral);
                        // Looks for the range whose text contains myIntegral followed by ~, which
                        // is the range starting at the next level's threshold. So y is the index
                        // of the level being worked toward, not the current one. Example: 60
                        // points and diff 40 give 100, which matches 100~299 at y = 1.
                        for (int y = 0; y < list_level_integral.size(); y++) {
                            //根据分数判断处在哪个等级
                            String s = list_level_integral.get(y);
                            if (s.contains(myIntegral + "~")) {
                                // Shows "still need diff points to Lv(y+1)", with levels counted
                                // from 1; for the example, 还差40分到Lv2.
                                tv_level_nextjifen.setText("还差" + diff + "分到Lv" + (y + 1));
                                //判断左中右
                                if (y == 1) {
                                    // For y = 1 the left layout shows the icons at y-1, y and y+1,
                                    // so at least three levels must exist. Labels 2 and 3 get
                                    // thresholds y and y+1, which for the example are 100积分 and
                                    // 300积分.
                                    lin_level_jifen_bg.setBackgroundResource(R.mipmap.img_level_pic1);
                                    img_level_show.setBackgroundResource(R.mipmap.img_level1);
                                    lin_level_left.setVisibility(View.VISIBLE);
                                    lin_level_center.setVisibility(View.GONE);
                                    lin_level_right.setVisibility(View.GONE);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 1)).into(img_levelleft_icon1);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y)).into(img_levelleft_icon2);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y + 1)).into(img_levelleft_icon3);
                                    lin_level_jifen_left.setVisibility(View.VISIBLE);
                                    lin_level_jifen_center.setVisibility(View.GONE);
                                    lin_level_jifen_right.setVisibility(View.GONE);
                                    tv_level_jifen_left2.setText(integrals.get(y) + "积分");
                                    tv_level_jifen_left3.setText(integrals.get(y + 1) + "积分");
                                } else if (y == 2) {//其他中间
                                    // The branches for y from 2 to 7 differ only in their
                                    // background image. Each shows the center layout with the
                                    // icons at y-2 to y and fills labels 1 and 3 with thresholds
                                    // y-2 and y. A match at any other y changes only the text
                                    // above.
                                    lin_level_jifen_bg.setBackgroundResource(R.mipmap.img_level_pic2);
                                    // img_level2 is the marker image shared by every center case;
                                    // the left case uses img_level1 and the top-level case uses
                                    // img_level3.
                                    img_level_show.setBackgroundResource(R.mipmap.img_level2);
                                    lin_level_left.setVisibility(View.GONE);
                                    lin_level_center.setVisibility(View.VISIBLE);
                                    lin_level_right.setVisibility(View.GONE);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 2)).into(img_levelcenter_icon1);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 1)).into(img_levelcenter_icon2);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y)).into(img_levelcenter_icon3);
                                    lin_level_jifen_left.setVisibility(View.GONE);
                                    lin_level_jifen_center.setVisibility(View.VISIBLE);
                                    lin_level_jifen_right.setVisibility(View.GONE);
                                    tv_level_jifen_center1.setText(integrals.get(y - 2) + "积分");
                                    tv_level_jifen_center3.setText(integrals.get(y) + "积分");
                                } else if (y == 3) {//其他中间
                                    // Center case for y = 3 with the third background; example
                                    // thresholds 0, 100, 300, 600 would label 100积分 and 600积分.
                                    lin_level_jifen_bg.setBackgroundResource(R.mipmap.img_level_pic3);
                                    img_level_show.setBackgroundResource(R.mipmap.img_level2);
                                    lin_level_left.setVisibility(View.GONE);
                                    lin_level_center.setVisibility(View.VISIBLE);
                                    lin_level_right.setVisibility(View.GONE);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 2)).into(img_levelcenter_icon1);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 1)).into(img_levelcenter_icon2);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y)).into(img_levelcenter_icon3);
                                    lin_level_jifen_left.setVisibility(View.GONE);
                                    lin_level_jifen_center.setVisibility(View.VISIBLE);
                                    lin_level_jifen_right.setVisibility(View.GONE);
                                    tv_level_jifen_center1.setText(integrals.get(y - 2) + "积分");
                                    tv_level_jifen_center3.setText(integrals.get(y) + "积分");
                                } else if (y == 4) {//其他中间
                                    // Center case for y = 4, reached only when the list has at
                                    // least five levels.
                                    lin_level_jifen_bg.setBackgroundResource(R.mipmap.img_level_pic4);
                                    img_level_show.setBackgroundResource(R.mipmap.img_level2);
                                    lin_level_left.setVisibility(View.GONE);
                                    lin_level_center.setVisibility(View.VISIBLE);
                                    lin_level_right.setVisibility(View.GONE);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 2)).into(img_levelcenter_icon1);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 1)).into(img_levelcenter_icon2);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y)).into(img_levelcenter_icon3);
                                    lin_level_jifen_left.setVisibility(View.GONE);
                                    lin_level_jifen_center.setVisibility(View.VISIBLE);
                                    lin_level_jifen_right.setVisibility(View.GONE);
                                    tv_level_jifen_center1.setText(integrals.get(y - 2) + "积分");
                                    tv_level_jifen_center3.setText(integrals.get(y) + "积分");
                                } else if (y == 5) {//其他中间
                                    // Center case for y = 5, with icons from index 3 to 5.
                                    lin_level_jifen_bg.setBackgroundResource(R.mipmap.img_level_pic5);
                                    img_level_show.setBackgroundResource(R.mipmap.img_level2);
                                    lin_level_left.setVisibility(View.GONE);
                                    lin_level_center.setVisibility(View.VISIBLE);
                                    lin_level_right.setVisibility(View.GONE);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 2)).into(img_levelcenter_icon1);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 1)).into(img_levelcenter_icon2);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y)).into(img_levelcenter_icon3);
                                    lin_level_jifen_left.setVisibility(View.GONE);
                                    lin_level_jifen_center.setVisibility(View.VISIBLE);
                                    lin_level_jifen_right.setVisibility(View.GONE);
                                    tv_level_jifen_center1.setText(integrals.get(y - 2) + "积分");
                                    tv_level_jifen_center3.setText(integrals.get(y) + "积分");
                                } else if (y == 6) {//其他中间
                                    // Center case for y = 6, with the sixth background image.
                                    lin_level_jifen_bg.setBackgroundResource(R.mipmap.img_level_pic6);
                                    img_level_show.setBackgroundResource(R.mipmap.img_level2);
                                    lin_level_left.setVisibility(View.GONE);
                                    lin_level_center.setVisibility(View.VISIBLE);
                                    lin_level_right.setVisibility(View.GONE);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 2)).into(img_levelcenter_icon1);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 1)).into(img_levelcenter_icon2);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y)).into(img_levelcenter_icon3);
                                    lin_level_jifen_left.setVisibility(View.GONE);
                                    lin_level_jifen_center.setVisibility(View.VISIBLE);
                                    lin_level_jifen_right.setVisibility(View.GONE);
                                    tv_level_jifen_center1.setText(integrals.get(y - 2) + "积分");
                                    tv_level_jifen_center3.setText(integrals.get(y) + "积分");
                                } else if (y == 7) {//其他中间
                                    // Last center case (y = 7); a match here means the list holds
                                    // at least eight levels.
                                    lin_level_jifen_bg.setBackgroundResource(R.mipmap.img_level_pic7);
                                    img_level_show.setBackgroundResource(R.mipmap.img_level2);
                                    lin_level_left.setVisibility(View.GONE);
                                    lin_level_center.setVisibility(View.VISIBLE);
                                    lin_level_right.setVisibility(View.GONE);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 2)).into(img_levelcenter_icon1);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 1)).into(img_levelcenter_icon2);
                                    Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y)).into(img_levelcenter_icon3);
                                    lin_level_jifen_left.setVisibility(View.GONE);
                                    lin_level_jifen_center.setVisibility(View.VISIBLE);
                                    lin_level_jifen_right.setVisibility(View.GONE);
                                    tv_level_jifen_center1.setText(integrals.get(y - 2) + "积分");
                                    tv_level_jifen_center3.setText(integrals.get(y) + "积分");
                                }
                            } else if (y == list_level_integral.size() - 1 && myIntegral >= Integer.valueOf(integrals.get(y))) {//判断最高分数
                                // Reached only on the last range, when no range starts at
                                // myIntegral and myIntegral is at least the top threshold, e.g.
                                // 650 against 600. The text reads "already at the highest level".
                                tv_level_nextjifen.setText("已到最高等级");
                                lin_level_jifen_bg.setBackgroundResource(R.mipmap.img_level_pic8);
                                img_level_show.setBackgroundResource(R.mipmap.img_level3);
                                lin_level_left.setVisibility(View.GONE);
                                lin_level_center.setVisibility(View.GONE);
                                lin_level_right.setVisibility(View.VISIBLE);
                                // The right layout shows the last three icons and labels
                                // thresholds y-2 and y-1, so this branch needs three or more
                                // levels.
                                Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 2)).into(img_levelright_icon1);
                                Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y - 1)).into(img_levelright_icon2);
                                Glide.with(LevelDescriptionActivity.this).load(list_level_icon.get(y)).into(img_levelright_icon3);
                                lin_level_jifen_left.setVisibility(View.GONE);
                                lin_level_jifen_center.setVisibility(View.GONE);
                                lin_level_jifen_right.setVisibility(View.VISIBLE);
                                tv_level_jifen_right1.setText(integrals.get(y - 2) + "积分");
                                tv_level_jifen_right2.setText(integrals.get(y - 1) + "积分");
                            }
                        }
                    }

                } else if (code == 401) {
                    // Same logout path as in the other two handlers.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent = new Intent(LevelDescriptionActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeText(LevelDescriptionActivity.this, msg + "");
                }

            } catch (JSONException | NumberFormatException e) {
                // Every number is parsed before the first view change, so a parse failure leaves
                // the level views as they were.
                e.printStackTrace();
            }

            super.onPostExecute(obj);
        }
    }

}
