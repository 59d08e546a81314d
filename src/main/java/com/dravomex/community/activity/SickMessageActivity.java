/*
 * Shows, for one body part of a dog or cat, its symptom labels and the diseases under it, with the
 * labels acting as a single-choice filter. getData starts two independent requests. One fills
 * list_label and draws the label chips. The other walks the disease tree, keeps the part whose
 * code equals id, and fills three parallel lists of name, content and comma-separated labels.
 * showDiseases rebuilds list_show, the indexes into those lists that pass the current label, and
 * the adapter renders only those indexes.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按症状查疾病 -》某个部位的症状和可能的疾病
 * 从 SearchDiseaseActivity 进入：id 是部位的 code，type 是 "0" 狗 / "1" 猫
 */
public class SickMessageActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_sickmessage_back;
    private TextView tv_sickmessage_title;
    private LinearLayout lin_sickmessage_label;
    private ListView listView_sickmessage;
    /**
     * Created once in initUI; refreshed through notifyDataSetChanged whenever list_show is
     * rebuilt.
     */
    private MyAdapter myAdapter;
    private SharedPreferences share_userinfo;
    private String accessToken = "";
    private String id = "";
    /**
     * Only "1" selects the cat branch of the tree. Any other value, including null from a missing
     * extra, selects the dog branch.
     */
    private String type = "0";
    /**
     * 选中的症状标签，"" 表示全部
     */
    private String label = "";

    private FindDiseaseLabelAsynctask findDiseaseLabelAsynctask;
    private GetDiseaseByTreeAsynctask getDiseaseByTreeAsynctask;

    //症状标签
    private List<String> list_label = new ArrayList<>();
    //该部位的全部疾病
    private List<String> list_name = new ArrayList<>();
    /**
     * list_name, list_content and list_labels are filled together, one entry per disease, so the
     * same index always refers to the same disease.
     */
    private List<String> list_content = new ArrayList<>();
    private List<String> list_labels = new ArrayList<>();
    //当前显示的疾病（按选中的标签筛选后的下标）
    private List<Integer> list_show = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_sick_message);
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
        lin_sickmessage_back = (LinearLayout) findViewById(R.id.lin_sickmessage_back);
        tv_sickmessage_title = (TextView) findViewById(R.id.tv_sickmessage_title);
        lin_sickmessage_label = (LinearLayout) findViewById(R.id.lin_sickmessage_label);
        listView_sickmessage = (ListView) findViewById(R.id.listView_sickmessage);
        // A transparent selector removes the row press highlight.
        listView_sickmessage.setSelector(new ColorDrawable(Color.TRANSPARENT));
        myAdapter = new MyAdapter();
        listView_sickmessage.setAdapter(myAdapter);
    }

    private void getData() {
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        // Taken from the intent as is and may be null. A null id matches no part, leaving the
        // disease list empty.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        // Both requests start back to back without waiting on each other, so labels and diseases
        // can arrive in either order; each redraws only its own part.
        findDiseaseLabelAsynctask = new FindDiseaseLabelAsynctask();
        findDiseaseLabelAsynctask.execute();
        getDiseaseByTreeAsynctask = new GetDiseaseByTreeAsynctask();
        getDiseaseByTreeAsynctask.execute();
    }

    private void setLister() {
        lin_sickmessage_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_sickmessage_back:
                finish();
                break;
        }
    }

    //显示症状标签，点击标签只看有这个症状的疾病，再点一次取消
    private void showLabels() {
        lin_sickmessage_label.removeAllViews();
        for (int i = 0; i < list_label.size(); i++) {
            final String name = list_label.get(i);
            // Inflated against the row layout without attaching, then added explicitly below; the
            // item layout's root must be a TextView for the cast to hold.
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_sickmessage_label, lin_sickmessage_label, false);
            tv.setText(name);
            // Only the chip equal to the current label is marked selected; with label "" none are.
            tv.setSelected(name.equals(label));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected chip clears the filter; tapping another chip replaces
                    // it. For example, with label "fever", tapping "fever" gives "" and tapping
                    // "cough" gives "cough". Chips and list are then both redrawn.
                    label = name.equals(label) ? "" : name;
                    showLabels();
                    showDiseases();
                }
            });
            lin_sickmessage_label.addView(tv);
        }
    }

    private void showDiseases() {
        list_show.clear();
        for (int i = 0; i < list_name.size(); i++) {
            // An empty label keeps every disease. Otherwise the labels string is split on commas
            // and must contain the exact label: "cough,fever" matches "fever" but not "fev".
            if ("".equals(label) || Arrays.asList(list_labels.get(i).split(",")).contains(label)) {
                list_show.add(i);
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by both tasks on a 401: blanks the stored session, opens login and closes this page.
     */
    private void logout() {
        SharedPreferences.Editor editor = share_userinfo.edit();
        editor.putString("userId", "");
        editor.putString("phone", "");
        editor.putString("userName", "");
        editor.putString("avatar", "");
        editor.putString("accessToken", "");
        editor.commit();
        startActivity(new Intent(SickMessageActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 部位的症状标签
     */
    private class FindDiseaseLabelAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.findDiseaseLabel(getBaseHander(), id, accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // Cleared before parsing, but chips are only redrawn on code 200, so a failed
                // reply leaves the chips already on screen.
                list_label.clear();
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                // "msg" is read with getString, so a reply without it throws and is dropped with
                // only a stack trace.
                String msg = object.getString("msg");
                if (code == 200) {
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        // Only each label object's "name" is kept; it is the string compared
                        // against the disease label lists.
                        list_label.add(data.getJSONObject(i).getString("name"));
                    }
                    showLabels();
                } else if (code == 401) {
                    logout();
                } else {
                    ToastUtil.makeText(SickMessageActivity.this, msg + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 疾病树：data[0] 猫，data[1] 狗（和 getDiseaseTypeByTree 的顺序一样），每个部位下有它的疾病
     */
    private class GetDiseaseByTreeAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.getDiseaseByTree(getBaseHander(), accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                list_name.clear();
                list_content.clear();
                list_labels.clear();
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200) {
                    JSONArray data = object.getJSONArray("data");
                    // Tree index 0 is cat and 1 is dog, so type "1" reads data[0] and anything
                    // else reads data[1].
                    int index = "1".equals(type) ? 0 : 1;
                    // If the chosen branch is absent, the lists stay empty and showDiseases below
                    // shows nothing.
                    if (data.length() > index) {
                        JSONArray diseaseTypes = data.getJSONObject(index).getJSONArray("diseaseTypes");
                        for (int i = 0; i < diseaseTypes.length(); i++) {
                            JSONObject diseaseType = diseaseTypes.getJSONObject(i);
                            // Every part whose code equals id adds its diseases and sets the title
                            // to its name.
                            if (diseaseType.getString("code").equals(id)) {
                                tv_sickmessage_title.setText(diseaseType.getString("name"));
                                JSONArray diseases = diseaseType.getJSONArray("diseases");
                                for (int j = 0; j < diseases.length(); j++) {
                                    JSONObject disease = diseases.getJSONObject(j);
                                    list_name.add(disease.getString("name"));
                                    list_content.add(disease.getString("content"));
                                    list_labels.add(disease.getString("labels"));
                                }
                            }
                        }
                    }
                    // Called even when no part matched, so the list is cleared rather than left
                    // stale.
                    showDiseases();
                } else if (code == 401) {
                    logout();
                } else {
                    ToastUtil.makeText(SickMessageActivity.this, msg + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count comes from the filtered index list, not from list_name.
            return list_show.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when none is recycled; both texts are set on every call, so
            // reused rows never keep old text.
            if (convertView == null) {
                convertView = LayoutInflater.from(SickMessageActivity.this).inflate(R.layout.item_sickmessage, parent, false);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_item_sickmessage_name);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_item_sickmessage_content);
            // The position maps through list_show to a disease index. For example, if the filter
            // kept [2, 5], position 1 shows disease 5.
            int i = list_show.get(position);
            tv_name.setText(list_name.get(i));
            tv_content.setText(list_content.get(i));
            return convertView;
        }
    }
}
