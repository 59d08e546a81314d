/*
 * Shows a dog-or-cat body-part picker and opens SickMessageActivity for the tapped part. On
 * creation it binds the views and reads the saved access token. It then starts a background
 * request whose JSON reply fills parallel code and name lists for cats and dogs. A tap on a
 * body-part label looks up the code whose name equals that part's Chinese label, then sends it
 * with a species flag ("0" from dog labels, "1" from cat labels). The dog and cat rows swap which
 * header and frame are visible, and a 401 reply clears the stored login and opens LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * The activity is the single click listener for every bound view, and onClick picks the action by
 * the tapped view's id.
 */
public class SearchDiseaseActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Read from preferences in getData before the request starts, so the background thread sends
     * the stored value, or "" if none was saved.
     */
    private String accessToken = "";

    /**
     * Opened in getData before the task starts, so it is already set when the 401 branch edits it.
     */
    private SharedPreferences share_userinfo;

    private GetDiseaseByTreeAsynctask getDiseaseByTreeAsynctask;
    private GetDiseaseTypeByTreeAsynctask getDiseaseTypeByTreeAsynctask;

    private LinearLayout lin_bzzc_back;

    //狗
    private LinearLayout lin_bzzc_dog;
    /**
     * Tapping either row switches to the dog view; lin_bzzc_dog is the layout shown or hidden with
     * it.
     */
    private LinearLayout lin_bzzc_dog1, lin_bzzc_dog2;
    //猫
    private LinearLayout lin_bzzc_cat;
    /**
     * Tapping either row switches to the cat view; lin_bzzc_cat is shown or hidden the same way.
     */
    private LinearLayout lin_bzzc_cat1, lin_bzzc_cat2;
    //狗
    private TextView tv_bzzc_feibu, tv_bzzc_erduo, tv_bzzc_yanjing, tv_bzzc_bizi, tv_bzzc_quanshen, tv_bzzc_mnl, tv_bzzc_kouq, tv_bzzc_pifu, tv_bzzc_sizhi;
    private TextView tv_bzzc_rufang, tv_bzzc_fubu, tv_bzzc_gangm;
    //猫
    private TextView tv_bzzc_cat_feibu, tv_bzzc_cat_erduo, tv_bzzc_cat_yanjing, tv_bzzc_cat_bizi, tv_bzzc_cat_quanshen, tv_bzzc_cat_mnl, tv_bzzc_cat_kouq, tv_bzzc_cat_pifu, tv_bzzc_cat_sizhi;
    private TextView tv_bzzc_cat_rufang, tv_bzzc_cat_fubu, tv_bzzc_cat_gangm;

    //显示隐藏
    private FrameLayout fra_bzzc_dog;
    /**
     * Frames holding each species' body-part labels; after any toggle click one is VISIBLE and the
     * other GONE.
     */
    private FrameLayout fra_bzzc_cat;


    /**
     * Holds the code from the latest lookup; each onClick case writes and reads it straight away,
     * so only the last tap's value remains.
     */
    private String id; //症状id


    /**
     * Parallel lists: the code at index i of list_code_dog belongs to the name at index i of
     * list_name_dog. Both stay empty until a 200 reply is parsed.
     */
    private List<String> list_code_dog = new ArrayList<>();
    private List<String> list_name_dog = new ArrayList<>();

    /**
     * Same pairing for cats; element 0 of the reply's data array fills these.
     */
    private List<String> list_code_cat = new ArrayList<>();
    private List<String> list_name_cat = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);

        setContentView(R.layout.activity_search_disease);
        // initUI must run before setLister, because setLister calls setOnClickListener on the
        // fields initUI assigns and would hit null fields otherwise.
        initUI();
        // Only starts the request; the lists fill later in onPostExecute, so a tap before the
        // reply arrives finds no code.
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session hooks; onResume and onPause stay paired so each visit to this
        // screen is recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 初始化数据
    private void getData() {
        // The same "use_info" file whose user keys the 401 branch later blanks.
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");

        //发起请求
        getDiseaseTypeByTreeAsynctask = new GetDiseaseTypeByTreeAsynctask();
        // The token must be assigned above first, since doInBackground reads the field.
        getDiseaseTypeByTreeAsynctask.execute();
    }

    // 初始化UI
    private void initUI() {
        // Each cast must match the view type in activity_search_disease; a mismatch throws
        // ClassCastException here, during onCreate.
        lin_bzzc_back = (LinearLayout) findViewById(R.id.lin_bzzc_back);

        //狗
        lin_bzzc_dog = (LinearLayout) findViewById(R.id.lin_bzzc_dog);
        lin_bzzc_dog1 = (LinearLayout) findViewById(R.id.lin_bzzc_dog1);
        lin_bzzc_dog2 = (LinearLayout) findViewById(R.id.lin_bzzc_dog2);

        //猫
        lin_bzzc_cat = (LinearLayout) findViewById(R.id.lin_bzzc_cat);
        lin_bzzc_cat1 = (LinearLayout) findViewById(R.id.lin_bzzc_cat1);
        lin_bzzc_cat2 = (LinearLayout) findViewById(R.id.lin_bzzc_cat2);

        //狗
        tv_bzzc_feibu = (TextView) findViewById(R.id.tv_bzzc_feibu);
        tv_bzzc_erduo = (TextView) findViewById(R.id.tv_bzzc_erduo);
        tv_bzzc_yanjing = (TextView) findViewById(R.id.tv_bzzc_yanjing);
        tv_bzzc_bizi = (TextView) findViewById(R.id.tv_bzzc_bizi);
        tv_bzzc_quanshen = (TextView) findViewById(R.id.tv_bzzc_quanshen);
        tv_bzzc_mnl = (TextView) findViewById(R.id.tv_bzzc_mnl);
        tv_bzzc_kouq = (TextView) findViewById(R.id.tv_bzzc_kouq);
        tv_bzzc_pifu = (TextView) findViewById(R.id.tv_bzzc_pifu);
        tv_bzzc_sizhi = (TextView) findViewById(R.id.tv_bzzc_sizhi);

        tv_bzzc_rufang = (TextView) findViewById(R.id.tv_bzzc_rufang);
        tv_bzzc_fubu = (TextView) findViewById(R.id.tv_bzzc_fubu);
        tv_bzzc_gangm = (TextView) findViewById(R.id.tv_bzzc_gangm);

        //猫
        tv_bzzc_cat_feibu = (TextView) findViewById(R.id.tv_bzzc_cat_feibu);
        tv_bzzc_cat_erduo = (TextView) findViewById(R.id.tv_bzzc_cat_erduo);
        tv_bzzc_cat_yanjing = (TextView) findViewById(R.id.tv_bzzc_cat_yanjing);
        tv_bzzc_cat_bizi = (TextView) findViewById(R.id.tv_bzzc_cat_bizi);
        tv_bzzc_cat_quanshen = (TextView) findViewById(R.id.tv_bzzc_cat_quanshen);
        // Bound to id tv_bzzc_cat_mnb, the same id the cat urinary case in onClick matches.
        tv_bzzc_cat_mnl = (TextView) findViewById(R.id.tv_bzzc_cat_mnb);
        tv_bzzc_cat_kouq = (TextView) findViewById(R.id.tv_bzzc_cat_kouq);
        tv_bzzc_cat_pifu = (TextView) findViewById(R.id.tv_bzzc_cat_pifu);
        tv_bzzc_cat_sizhi = (TextView) findViewById(R.id.tv_bzzc_cat_sizhi);

        tv_bzzc_cat_rufang = (TextView) findViewById(R.id.tv_bzzc_cat_rufang);
        tv_bzzc_cat_fubu = (TextView) findViewById(R.id.tv_bzzc_cat_fubu);
        tv_bzzc_cat_gangm = (TextView) findViewById(R.id.tv_bzzc_cat_gangm);

        //显示隐藏
        fra_bzzc_dog = (FrameLayout) findViewById(R.id.fra_bzzc_dog);
        fra_bzzc_cat = (FrameLayout) findViewById(R.id.fra_bzzc_cat);
    }

    // 设置监听
    private void setLister() {
        // All these views share this activity as listener, so a new clickable view needs a line
        // here and a case in onClick.
        lin_bzzc_back.setOnClickListener(this);
        lin_bzzc_dog1.setOnClickListener(this);
        lin_bzzc_dog2.setOnClickListener(this);
        lin_bzzc_cat1.setOnClickListener(this);
        lin_bzzc_cat2.setOnClickListener(this);

        tv_bzzc_feibu.setOnClickListener(this);
        tv_bzzc_erduo.setOnClickListener(this);
        tv_bzzc_yanjing.setOnClickListener(this);
        tv_bzzc_bizi.setOnClickListener(this);
        tv_bzzc_quanshen.setOnClickListener(this);
        tv_bzzc_mnl.setOnClickListener(this);
        tv_bzzc_kouq.setOnClickListener(this);
        tv_bzzc_pifu.setOnClickListener(this);
        tv_bzzc_sizhi.setOnClickListener(this);

        tv_bzzc_rufang.setOnClickListener(this);
        tv_bzzc_fubu.setOnClickListener(this);
        tv_bzzc_gangm.setOnClickListener(this);

        tv_bzzc_cat_feibu.setOnClickListener(this);
        tv_bzzc_cat_erduo.setOnClickListener(this);
        tv_bzzc_cat_yanjing.setOnClickListener(this);
        tv_bzzc_cat_bizi.setOnClickListener(this);
        tv_bzzc_cat_quanshen.setOnClickListener(this);
        tv_bzzc_cat_mnl.setOnClickListener(this);
        tv_bzzc_cat_kouq.setOnClickListener(this);
        tv_bzzc_cat_pifu.setOnClickListener(this);
        tv_bzzc_cat_sizhi.setOnClickListener(this);
        tv_bzzc_cat_rufang.setOnClickListener(this);
        tv_bzzc_cat_fubu.setOnClickListener(this);
        tv_bzzc_cat_gangm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built on every click, but only the body-part cases fill and start it; back and toggle
        // clicks discard it.
        Intent intent = new Intent(SearchDiseaseActivity.this, SickMessageActivity.class);
        switch (v.getId()) {
            case R.id.lin_bzzc_back:
                // Closes this screen and returns to the previous one in the back stack.
                finish();
                break;
            case R.id.lin_bzzc_dog1:
            case R.id.lin_bzzc_dog2:
                // Either dog row shows the dog header and frame and hides both cat ones; the cat
                // rows below do the reverse.
                lin_bzzc_dog.setVisibility(View.VISIBLE);
                lin_bzzc_cat.setVisibility(View.GONE);
                fra_bzzc_dog.setVisibility(View.VISIBLE);
                fra_bzzc_cat.setVisibility(View.GONE);
                break;
            case R.id.lin_bzzc_cat1:
            case R.id.lin_bzzc_cat2:
                lin_bzzc_dog.setVisibility(View.GONE);
                lin_bzzc_cat.setVisibility(View.VISIBLE);
                fra_bzzc_dog.setVisibility(View.GONE);
                fra_bzzc_cat.setVisibility(View.VISIBLE);
                break;
            //狗
            case R.id.tv_bzzc_feibu:
                // Finds the dog code whose name is "肺部". If the reply has not arrived or holds no
                // such name, id is "" and an empty id is sent. Every dog case sends type "0".
                this.id = getIdNom("狗", "肺部");
                intent.putExtra("id", this.id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_erduo:
                // Each dog case repeats the same lookup with its own label text, which must equal
                // a name in list_name_dog exactly.
                this.id = getIdNom("狗", "耳朵");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_yanjing:
                this.id = getIdNom("狗", "眼睛");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_bizi:
                this.id = getIdNom("狗", "鼻子");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_quanshen:
                this.id = getIdNom("狗", "全身");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_mnl:
                this.id = getIdNom("狗", "泌尿部");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_kouq:
                this.id = getIdNom("狗", "口腔");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_pifu:
                this.id = getIdNom("狗", "皮肤");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_sizhi:
                this.id = getIdNom("狗", "四肢");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;

            case R.id.tv_bzzc_rufang:
                this.id = getIdNom("狗", "乳房");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_fubu:
                this.id = getIdNom("狗", "腹部");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_gangm:
                this.id = getIdNom("狗", "肛门");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            //猫
            case R.id.tv_bzzc_cat_feibu:
                // Cat cases mirror the dog ones but read the cat lists and send type "1".
                this.id = getIdNom("猫", "肺部");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_cat_erduo:
                this.id = getIdNom("猫", "耳朵");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_cat_yanjing:
                this.id = getIdNom("猫", "眼睛");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_cat_bizi:
                this.id = getIdNom("猫", "鼻子");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_cat_quanshen:
                this.id = getIdNom("猫", "全身");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            // Matches tv_bzzc_cat_mnb, the id that initUI bound to the field tv_bzzc_cat_mnl.
            case R.id.tv_bzzc_cat_mnb:
                this.id = getIdNom("猫", "泌尿部");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_cat_kouq:
                this.id = getIdNom("猫", "口腔");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_cat_pifu:
                this.id = getIdNom("猫", "皮肤");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_cat_sizhi:
                this.id = getIdNom("猫", "四肢");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;

            case R.id.tv_bzzc_cat_rufang:
                this.id = getIdNom("猫", "乳房");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_cat_fubu:
                this.id = getIdNom("猫", "腹部");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_bzzc_cat_gangm:
                this.id = getIdNom("猫", "肛门");
                intent.putExtra("id", id + "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }

    //获取ID
    private String getIdNom(String name, String code) {
        // Starts at "" so an unknown species, empty lists or no match all return "". The name
        // argument picks the list by "狗" or "猫", and code is the body-part text to find.
        String id = "";
        if ("狗".equals(name)) {
            // Scans the whole list without breaking, so with duplicate names the last match's code
            // wins. Example: names ["耳朵","眼睛"] and codes ["a1","a2"] with code "眼睛": index 0
            // fails, index 1 matches, and "a2" is returned.
            for (int i = 0; i < list_name_dog.size(); i++) {
                if (code.equals(list_name_dog.get(i))) {
                    id = list_code_dog.get(i);
                }
            }
        } else if ("猫".equals(name)) {
            // Same scan over the cat pair; it relies on both lists having equal length, which the
            // parser keeps by adding code and name together.
            for (int i = 0; i < list_name_cat.size(); i++) {
                if (code.equals(list_name_cat.get(i))) {
                    id = list_code_cat.get(i);
                }
            }
        }
        return id;
    }

    private class GetDiseaseByTreeAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.getDiseaseByTree(SearchDiseaseActivity.this.getBaseHander(), accessToken, System.currentTimeMillis() + "", SearchDiseaseActivity.this.getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String message = object.getString("msg");
                if (code == 200) {
                    // 成功时不做处理
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(SearchDiseaseActivity.this, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.makeText(SearchDiseaseActivity.this, message + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }

    }

    /**
     * Fetches disease types for both species; its reply fills the four lists that getIdNom reads.
     */
    private class GetDiseaseTypeByTreeAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Runs off the main thread, passing the token and the current time in milliseconds as
            // a decimal string. The result is parsed as a JSON string in onPostExecute.
            return DataProvider.getDiseaseTypeByTree(SearchDiseaseActivity.this.getBaseHander(), accessToken, System.currentTimeMillis() + "", SearchDiseaseActivity.this.getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // Clearing first makes each reply replace earlier entries. On a non-200 code or a
                // parse failure the lists stay empty, and every lookup returns "".
                list_code_dog.clear();
                list_name_dog.clear();
                list_code_cat.clear();
                list_name_cat.clear();
                // A non-JSON reply or a missing "code" or "msg" key throws JSONException, caught
                // below, and skips the rest of the branch.
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String message = object.getString("msg");
                // Only 200 fills the lists; 401 logs out; any other code shows the server's msg as
                // a toast.
                if (code == 200) {
                    JSONArray data = object.getJSONArray("data");
                    // An empty data array leaves all four lists empty without error.
                    if (data.length() != 0) {
                        //猫
                        JSONObject data1 = (JSONObject) data.get(0);
                        data1.getString("code");
                        JSONArray diseaseTypes1 = data1.getJSONArray("diseaseTypes");
                        if (diseaseTypes1.length() != 0) {
                            // Both getString calls run before either add, so a missing key throws
                            // before any partial pair is stored. The lists keep the entries added
                            // so far and stay aligned.
                            for (int j = 0; j < diseaseTypes1.length(); j++) {
                                JSONObject object2 = (JSONObject) diseaseTypes1.get(j);
                                String code2 = object2.getString("code");
                                String name2 = object2.getString("name");
                                //获取到症状Id
                                list_code_cat.add(code2);
                                list_name_cat.add(name2);
                            }
                        }
                        //狗
                        JSONObject data2 = (JSONObject) data.get(1);
                        data2.getString("code");
                        JSONArray diseaseTypes2 = data2.getJSONArray("diseaseTypes");
                        if (diseaseTypes2.length() != 0) {
                            // Same loop as the cat one; index j in both dog lists refers to the
                            // same reply entry.
                            for (int j = 0; j < diseaseTypes2.length(); j++) {
                                JSONObject object2 = (JSONObject) diseaseTypes2.get(j);
                                String code4 = object2.getString("code");
                                String name2 = object2.getString("name");
                                //获取到症状Id
                                list_code_dog.add(code4);
                                list_name_dog.add(name2);
                            }
                        }
                    }
                } else if (code == 401) {
                    // Blanks the stored user fields. commit writes them synchronously before
                    // LoginActivity starts, then finish removes this screen so back does not
                    // return to it.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(SearchDiseaseActivity.this, LoginActivity.class));
                    finish();
                } else {
                    // Shows the server's msg text for any code other than 200 or 401.
                    ToastUtil.makeText(SearchDiseaseActivity.this, message + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Hands the reply on to BaseAsynctask's own onPostExecute after this handling, on
            // every path including a caught JSONException.
            super.onPostExecute(o);
        }

    }
}
