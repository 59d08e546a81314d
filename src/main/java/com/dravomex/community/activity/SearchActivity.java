/*
 * Runs a question search screen. Saved history keywords come from preferences and show as tappable
 * chips, and suggested keywords are fetched in the background and show as a second chip row. A
 * search can start from the search button, the keyboard search action, a chip tap or
 * pull-to-refresh. Each one sets keyworld and page, calls clear() and then starts
 * GetSearchQuestionListAsynctask. That task parses the JSON reply into thirteen parallel lists,
 * which MyAdapter renders by row position. clear() raises refreshGeneration, so a task built
 * before the latest clear() drops its reply, and every start path calls clear() before
 * constructing the task.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.bean.AtBean;
import com.dravomex.community.bean.AtHtmlBean;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.dravomex.community.view.FlowLayout;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Routing target for the search path. Callers may pass a type and a keyword through the two extra
 * keys below. A non-empty keyword is only placed in the search box at start and does not run a
 * search.
 */
@Route(path = "/main/search")
public class SearchActivity extends BaseActivity implements View.OnClickListener{
    public static final String EXTRA_KEY_TYPE = "extra_key_type";
    public static final String EXTRA_KEY_KEYWORD = "extra_key_keyword";
    private LinearLayout lin_search_back;
    private TextView tv_sousuo;
    private ImageView img_search_cler;
    private MyListView myListView_search;

    /**
     * Raw history string as read in getData. Its entries are comma-terminated, newest first, for
     * example "cat,dog,".
     */
    private String history;

    /**
     * Handle to the "input" preferences file that holds the search history. It is fetched again at
     * several points, always for the same file.
     */
    private SharedPreferences mPref;
    /**
     * Preference key for the history string. save() writes the new keyword, a comma and then the
     * old string.
     */
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";

    private PullToRefreshLayout pullToRefresh_search;

    private FlowLayout mFlowLayout;
    private LayoutInflater mInflater;
    private MyAdapter myAdapter;
    private EditText input;
    private String mType;

    private String accessToken = "";
    /**
     * Read from the "qType" user preference, defaulting to "0", and sent with every search
     * request.
     */
    private String petType = "0";

    /**
     * Ids and texts of the suggested keywords, filled together by GetRandKeyworldAsynctask.
     * addViewHot reads list_id at the same index as list_keyWord, so the two lists must stay the
     * same length.
     */
    private List<String> list_id = new ArrayList<>();
    private List<String> list_keyWord = new ArrayList<>();
    /**
     * In-memory history, newest first. save() checks its size to cap the history.
     * initSearchHistory may replace the list object, so don't hold a reference to it elsewhere.
     */
    private List<String> mHistoryKeywords = new ArrayList<>();

    private FlowLayout flowlayout_hot;
    private LinearLayout lin_history;

    /**
     * Query text sent to the server. The text watcher updates it on every edit, and the search
     * paths overwrite it just before a request, so load-more uses whatever is in the box at that
     * moment.
     */
    private String keyworld = "";
    /**
     * Page number kept as a string. "1" is the first page, load-more adds one and backPage
     * subtracts one after a failed load.
     */
    private String page = "1";
    /**
     * Set when a page comes back with no rows. While it is true, load-more shows a toast instead
     * of requesting.
     */
    private boolean isLast = false;
    // Raised by each clear(). A search task started before it drops its result.
    private int refreshGeneration = 0;

    /**
     * Result lists kept parallel: each parsed row appends one entry to all thirteen lists, so
     * index i in every list describes the same question. MyAdapter takes its count from list_id_s
     * alone.
     */
    private List<String> list_id_s = new ArrayList<>();
    private List<String> list_content_s = new ArrayList<>();
    private List<String> list_title_s = new ArrayList<>();
    private List<String> list_answerCount_s = new ArrayList<>();
    private List<String> list_thumbupCount_s = new ArrayList<>();
    private List<String> list_createTime_s = new ArrayList<>();

    /**
     * Per-row data of the preferred answer's author, plus the question poster's name
     * (list_myName_s) and the first resource URL (list_uImg_s).
     */
    private List<String> list_uName_id_s = new ArrayList<>();
    private List<String> list_uName_s = new ArrayList<>();
    private List<String> list_myName_s = new ArrayList<>();
    private List<String> list_authStatus_s = new ArrayList<>();
    private List<String> list_levCode_s = new ArrayList<>();
    private List<String> list_uAvatar_s = new ArrayList<>();
    private List<String> list_uImg_s = new ArrayList<>();

    private SharedPreferences share_userinfo;
    private LinearLayout lin_search_nothing;


    //创建对象
    MainActivity main = new MainActivity();

    /**
     * Last-started task of each kind. The search task field is overwritten on every new request.
     */
    private GetSearchQuestionListAsynctask getSearchQuestionListAsynctask;
    private GetRandKeyworldAsynctask getRandKeyworldAsynctask;


    /**
     * initUI must run before getData, because getData inflates chips with mInflater into
     * mFlowLayout. setLister runs last because it reads intent extras into the EditText and loads
     * the history list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_search);

        initUI();
        getData();
        setLister();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 加载数据
     */
    private void getData() {
        // Token and question type are read from the "use_info" preferences each time getData runs.
        // Both are captured by later requests.
        share_userinfo = getSharedPreferences("use_info",MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken","");
        petType = share_userinfo.getString("qType","0");

        mPref = getSharedPreferences("input",MODE_PRIVATE);
        history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        mHistoryKeywords.clear();
        // The stored string ends with a comma, so the last character is dropped before splitting.
        // "cat,dog," becomes "cat,dog" and then ["cat","dog"].
        if(history.length() != 0){
            String historys = history.substring(0,history.length() - 1);
            String[] split = historys.split(",");
            for (int i = 0; i < split.length; i++){
                mHistoryKeywords.add(split[i]);
            }

            // Old chips are removed first so that a repeated call does not duplicate them.
            mFlowLayout.removeAllViews();
            for (int i = 0; i < mHistoryKeywords.size(); i++){
                TextView tv = (TextView) mInflater.inflate(R.layout.search_lable_tv, mFlowLayout, false);
                tv.setText(mHistoryKeywords.get(i));
                // Captured per chip so each click handler searches its own label.
                final String keyword = tv.getText().toString();
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same steps as the search button's search branch. Setting the input text
                        // fires the text watcher, which sets keyworld to the trimmed text; the
                        // next line then replaces it with the exact chip label.
                        tv_sousuo.setText("取消");
                        lin_history.setVisibility(View.GONE);
                        input.setText(""+keyword);
                        keyworld = keyword;
                        page = "1";
                        // clear() must come before the new task is constructed: the task copies
                        // refreshGeneration when it is built, so building it first would make it
                        // drop its own result.
                        clear();

                        getSearchQuestionListAsynctask = new GetSearchQuestionListAsynctask();
                        getSearchQuestionListAsynctask.execute();
                    }
                });
                mFlowLayout.addView(tv);
            }
        }

        // Suggested keywords are fetched on every getData call, independent of whether any history
        // exists.
        getRandKeyworldAsynctask = new GetRandKeyworldAsynctask();
        getRandKeyworldAsynctask.execute();
    }

    /**
     * 创建组件
     */
    private void initUI() {
        lin_search_back = (LinearLayout) findViewById(R.id.lin_search_back);
        lin_history = (LinearLayout) findViewById(R.id.lin_history);
        lin_search_nothing = (LinearLayout) findViewById(R.id.lin_search_nothing);
        pullToRefresh_search = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_search);
        myListView_search = (MyListView) findViewById(R.id.myListView_search);
        // Transparent selector, so tapping a row shows no highlight.
        myListView_search.setSelector(new ColorDrawable(Color.TRANSPARENT));
        myListView_search.setFocusable(false);
        // The adapter is created here but is attached to the list only when the first search reply
        // is handled.
        myAdapter = new MyAdapter();

        mFlowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        flowlayout_hot = (FlowLayout) findViewById(R.id.flowlayout_hot);
        mInflater = LayoutInflater.from(this);

        tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
        input = (EditText) findViewById(R.id.et_search);

        img_search_cler = (ImageView) findViewById(R.id.img_search_cler);
    }

    /**
     * 控件监听器
     */
    private void setLister() {
        lin_search_back.setOnClickListener(this);
        img_search_cler.setOnClickListener(this);

        // Row i opens the detail screen with the question id at the same index in list_id_s.
        myListView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SearchActivity.this,AnswerDetailsActivity.class);
                intent.putExtra("id",""+list_id_s.get(i));
                startActivity(intent);
            }
        });
        pullToRefresh_search.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The reload runs after a one-second delay. finishRefresh is called right after
                // the task starts, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-refresh restarts from page 1 with the current keyworld. clear()
                        // discards rows and invalidates any request still running.
                        page = "1";
                        clear();
                        getSearchQuestionListAsynctask = new GetSearchQuestionListAsynctask();
                        getSearchQuestionListAsynctask.execute();
                        pullToRefresh_search.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Next page: "2" becomes 3 and is stored as "3". Rows from the new page
                        // are appended to the existing lists, and a failed reply steps the page
                        // back through backPage.
                        if (!isLast){
                            int page_int = Integer.valueOf(page);
                            page_int += 1;
                            page = String.valueOf(page_int);
                            getSearchQuestionListAsynctask = new GetSearchQuestionListAsynctask();
                            getSearchQuestionListAsynctask.execute();
                        } else {
                            ToastUtil.makeText(SearchActivity.this,"我是有底线的");
                        }
                        // The load-more spinner is stopped whether or not a request was started.
                        pullToRefresh_search.finishLoadMore();
                    }
                }, 1000);
            }
        });

        mPref = getSharedPreferences("input",MODE_PRIVATE);
        // The type extra is stored here; the keyword extra only prefills the box.
        mType = getIntent().getStringExtra(EXTRA_KEY_TYPE);
        String keyword = getIntent().getStringExtra(EXTRA_KEY_KEYWORD);
        if(!TextUtils.isEmpty(keyword)){
            input.setText(keyword);
        }

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box reloads the in-memory history from preferences.
                if (s.length() == 0) {
                    initSearchHistory();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // keyworld follows the trimmed box text on every edit. Blank text switches the
                // screen back to the history panel and resets the button label from cancel to
                // search.
                keyworld = input.getText().toString().trim();
                if ("".equals(keyworld) || keyworld == null){
                    tv_sousuo.setText("搜索");
                    lin_history.setVisibility(View.VISIBLE);
                    pullToRefresh_search.setVisibility(View.GONE);
                }
            }
        });

        // The button toggles between search ("搜索") and cancel ("取消"). Any non-empty text is saved
        // to history first, even when the button then acts as cancel.
        tv_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = input.getText().toString();
                if(!TextUtils.isEmpty(key)){
                    save();
                }

                // With an empty box, the history chips are rebuilt from preferences, applying the
                // same trailing-comma handling as getData. Chips built here have click handlers
                // that do nothing.
                if ("".equals(key)){
                    mPref = getSharedPreferences("input",MODE_PRIVATE);
                    String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
                    mHistoryKeywords.clear();
                    mFlowLayout.removeAllViews();
                    if(history.length() != 0){
                        String historys = history.substring(0,history.length() - 1);
                        String[] split = historys.split(",");
                        for (int i = 0; i < split.length; i++){
                            mHistoryKeywords.add(split[i]);
                        }

                        for (int i = 0; i < mHistoryKeywords.size(); i++) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.search_lable_tv,
                                    mFlowLayout, false);
                            tv.setText(mHistoryKeywords.get(i));
                            final String keyworld = tv.getText().toString();
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            mFlowLayout.addView(tv);
                        }
                    }

                } else {
                    // Cancel branch: back to the history panel, and the results are cleared.
                    // Setting the input to "" fires the text watcher, which also resets the label.
                    if("取消".equals(tv_sousuo.getText().toString().trim())){
                        lin_history.setVisibility(View.VISIBLE);
                        pullToRefresh_search.setVisibility(View.GONE);
                        lin_search_nothing.setVisibility(View.GONE);

                        page = "1";
                        clear();
                        tv_sousuo.setText("搜索");
                        input.setText("");

                    } else {
                        // Search branch: uses the untrimmed box text as keyworld and restarts at
                        // page 1, calling clear() before building the task so the task keeps its
                        // result.
                        tv_sousuo.setText("取消");
                        lin_history.setVisibility(View.GONE);
                        keyworld = key;
                        page = "1";
                        clear();
                        getSearchQuestionListAsynctask = new GetSearchQuestionListAsynctask();
                        getSearchQuestionListAsynctask.execute();

                    }
                }
            }
        });

        // Keyboard search action, following the same logic as the search button.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled and consumed with true. Any other action
                // returns false and is left to the default handling.
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    String key = input.getText().toString();
                    if(!TextUtils.isEmpty(key)){
                        save();
                    }

                    if ("".equals(key)){
                        mPref = getSharedPreferences("input",MODE_PRIVATE);
                        String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
                        mHistoryKeywords.clear();
                        mFlowLayout.removeAllViews();
                        if(history.length() != 0){
                            String historys = history.substring(0,history.length() - 1);
                            String[] split = historys.split(",");
                            for (int k = 0; k < split.length; k++){
                                mHistoryKeywords.add(split[k]);
                            }

                            for (int j = 0; j < mHistoryKeywords.size(); j++) {
                                TextView tv = (TextView) mInflater.inflate(R.layout.search_lable_tv,
                                        mFlowLayout, false);
                                tv.setText(mHistoryKeywords.get(j));
                                final String keyworld = tv.getText().toString();
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                                mFlowLayout.addView(tv);
                            }
                        }

                    } else {
                        if("取消".equals(tv_sousuo.getText().toString().trim())){
                            lin_history.setVisibility(View.VISIBLE);
                            pullToRefresh_search.setVisibility(View.GONE);
                            lin_search_nothing.setVisibility(View.GONE);

                            page = "1";
                            clear();
                            tv_sousuo.setText("搜索");
                            input.setText("");

                        } else {
                            tv_sousuo.setText("取消");
                            lin_history.setVisibility(View.GONE);
                            keyworld = key;
                            page = "1";
                            clear();
                            getSearchQuestionListAsynctask = new GetSearchQuestionListAsynctask();
                            getSearchQuestionListAsynctask.execute();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Loads the in-memory history once the listeners are in place.
        initSearchHistory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Back closes the screen. The clear icon wipes stored history through cleanHistory.
            case R.id.lin_search_back:  //返回按钮
                SearchActivity.this.finish();
                break;
            case R.id.img_search_cler:  //清除按钮
                cleanHistory();
                break;
        }
    }

    /**
     * Empties all thirteen result lists together so they stay the same length.
     */
    private void clear() {
        list_id_s.clear();
        list_content_s.clear();
        list_title_s.clear();
        list_answerCount_s.clear();
        list_thumbupCount_s.clear();
        list_createTime_s.clear();

        list_uName_id_s.clear();
        list_uName_s.clear();
        list_myName_s.clear();
        list_authStatus_s.clear();
        list_levCode_s.clear();
        list_uAvatar_s.clear();
        list_uImg_s.clear();
        // Raising the generation makes any search task built before this call ignore its reply, so
        // a late page cannot refill the lists just emptied.
        refreshGeneration++;
        // Notifies the adapter, so the list shows no rows until new data arrives.
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Steps the page back after a failed load, never below page 1.
     */
    private void backPage() {
        // Page "3" becomes "2"; page "1" is left unchanged.
        if (!"1".equals(page)) {
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

    //获取搜索框内的内容并保存在SharedPreferences中
    public void save(){
        // Reads the raw box text, untrimmed, and the full stored history string.
        String newhistory = input.getText().toString();
        String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        if (!TextUtils.isEmpty(newhistory)) {
            // The duplicate check is a substring test on the whole stored string. For example,
            // "do" is not added while "dog," is stored.
            if (!history.contains(newhistory)) {
                // Nothing is saved once the in-memory list holds more than 10 entries, so the list
                // and the stored history stop growing at 11 entries.
                if(mHistoryKeywords.size() > 10){        //历史记录超过10条时不再保存
                    return;
                }
                SharedPreferences.Editor editor = mPref.edit();
                // Prepends the new entry, so "cat" with stored "dog," becomes "cat,dog,". commit()
                // writes synchronously before the in-memory list is updated.
                editor.putString(KEY_SEARCH_HISTORY_KEYWORD, newhistory+","+history);
                editor.commit();
                // Mirrors the stored order in memory, newest at index 0.
                mHistoryKeywords.add(0, newhistory);
            }
        }
    }

    //初始化搜索记录
    public void initSearchHistory(){
        // The string is split without removing the trailing comma: String.split drops trailing
        // empty strings, so "cat,dog," still yields ["cat","dog"]. Empty stored history leaves the
        // current list unchanged.
        String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        if (!TextUtils.isEmpty(history)) {
            List<String> search = new ArrayList<String>();
            String[] historys = history.split(",");
            for (String str : historys) {
                search.add(str);
            }
            mHistoryKeywords = search;
        }
    }

    /**
     * 清空记录所有
     */
    public void cleanHistory(){
        // Removes the history chips, the stored key and the in-memory entries. The
        // suggested-keyword chips are not touched.
        mFlowLayout.removeAllViews();
        mPref = getSharedPreferences("input",MODE_PRIVATE);
        mPref.edit().remove(KEY_SEARCH_HISTORY_KEYWORD).commit();
        mHistoryKeywords.clear();
    }

    //请求搜索结果
    private class GetSearchQuestionListAsynctask extends BaseAsynctask<Object> {
        /**
         * Generation copied when the task is built and compared with refreshGeneration when the
         * reply arrives.
         */
        private final int generation = refreshGeneration;


        @Override
        protected Object doInBackground(Object... params) {
            // Requests one page of 10 results for the current keyworld and page, sending the token
            // and the current time in milliseconds.
            return DataProvider.getSearchQuestionList(getBaseHander(),petType,keyworld,page,"10",accessToken,""+System.currentTimeMillis(),getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object object) {
            // A stale reply is discarded without touching the lists or the page number.
            // super.onPostExecute still runs so the base task finishes normally.
            if (generation != refreshGeneration) {
                super.onPostExecute(object);
                return;
            }
            try {
                // The reply must be a JSON string; a parse or type error goes to the JSONException
                // handler below.
                JSONObject jsonObject = new JSONObject((String) object);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if(code == 200){
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Rows are appended, not replacing earlier rows, so load-more pages build on
                    // earlier pages. Any non-empty page resets isLast.
                    if(data.length() != 0){
                        lin_search_nothing.setVisibility(View.GONE);
                        isLast = false;
                        for (int i = 0; i < data.length(); i++){
                            JSONObject jsonObject1 = (JSONObject) data.get(i);
                            //单条的数据
                            String id_s = jsonObject1.getString("id");
                            String title_s = jsonObject1.getString("title");
                            String thumbupCount_s = jsonObject1.getString("thumbupCount");
                            String answerCount_s = jsonObject1.getString("answerCount");
                            String createTime_s = jsonObject1.getString("createTime");

                            //优秀回答
                            String content_s;
                            String uName_id_s;
                            String uName_s;
                            String uAvatar_s;
                            String authStatus_s;
                            String levCode_s;
                            // If preferredAnswer or any of its fields is missing, all answer
                            // fields fall back to empty strings and both codes fall back to "0",
                            // which the adapter renders as the level-0 newcomer badge.
                            try {
                                JSONObject answerObject = jsonObject1.getJSONObject("preferredAnswer");
                                content_s = answerObject.getString("content");
                                if (content_s.contains("</a>")){
                                    // Puts a space before each closing tag so a link's text ends
                                    // with a space in the plain text. "<a>@tom</a>hi" then reads
                                    // "@tom hi", and the @ pattern, which excludes spaces, stops
                                    // at "@tom".
                                    content_s = content_s.replace("</a>"," </a>");
                                }
                                uName_id_s = answerObject.getString("user_id");
                                uName_s = answerObject.getString("user_name");
                                uAvatar_s = answerObject.getString("avatar");
                                authStatus_s = answerObject.getString("auth_status");
                                levCode_s = answerObject.getString("lev_code");
                            } catch (Exception ex){
                                content_s = "";
                                uName_id_s = "";
                                uName_s = "";
                                uAvatar_s = "";
                                authStatus_s = "0";
                                levCode_s = "0";
                            }

                            //原创问题
                            String myName_s;
                            // A missing poster object or name yields an empty name. That name is
                            // passed to the picture viewer.
                            try {
                                JSONObject user = jsonObject1.getJSONObject("user");
                                myName_s = user.getString("userName");
                            } catch (Exception ex1){
                                myName_s = "";
                            }

                            //问答宫格图片
                            JSONArray resources = jsonObject1.getJSONArray("resources");
                            String uImg_s = "";
                            if(resources.length() != 0){
                                // Only the first resource's "ourl" value is kept. With no
                                // resources the row has an empty URL, and the adapter then hides
                                // the image views.
                                JSONObject jsonObject3 = (JSONObject) resources.get(0);
                                uImg_s = jsonObject3.getString("ourl");  //图片路径
                            }

                            //添加数据到集合里面
                            list_id_s.add(id_s);
                            list_content_s.add(content_s);
                            list_title_s.add(title_s);
                            list_answerCount_s.add(answerCount_s);
                            list_thumbupCount_s.add(thumbupCount_s);
                            list_createTime_s.add(createTime_s);

                            list_uName_id_s.add(uName_id_s);
                            list_uName_s.add(uName_s);
                            list_myName_s.add(myName_s);
                            list_authStatus_s.add(authStatus_s);
                            list_levCode_s.add(levCode_s);
                            list_uAvatar_s.add(uAvatar_s);
                            list_uImg_s.add(uImg_s);
                        }
                        // Results replace the history panel, and the button switches to cancel.
                        lin_history.setVisibility(View.GONE);
                        pullToRefresh_search.setVisibility(View.VISIBLE);
                        tv_sousuo.setText("取消");

                    } else {
                        // An empty page marks the end of results. The "nothing found" panel
                        // appears only when page 1 is empty, so an empty later page just stops
                        // load-more.
                        isLast = true;
                        if("1".equals(page))
                            lin_search_nothing.setVisibility(View.VISIBLE);
                    }
                    // Attaches the adapter, which initUI created without attaching, and refreshes
                    // the rows.
                    myListView_search.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();

                } else {
                    // A non-200 code undoes the page increment, shows the server message and
                    // returns to the history panel.
                    backPage();
                    ToastUtil.makeText(SearchActivity.this,""+msg);
                    lin_history.setVisibility(View.VISIBLE);
                    pullToRefresh_search.setVisibility(View.GONE);
                }
            } catch (JSONException ex2) {
                // Malformed JSON also undoes the page increment.
                backPage();
                ex2.printStackTrace();
            }

            super.onPostExecute(object);
        }

    }

    //猜你想搜
    private class GetRandKeyworldAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Fetches suggested keywords with the token and the current time in milliseconds.
            return DataProvider.getRandKeyworld(getBaseHander(),accessToken,""+System.currentTimeMillis(),getApplication());
        }

        @Override
        protected void onPostExecute(Object object) {
            try {
                // Both lists are emptied before parsing, so repeated fetches do not pile up
                // entries.
                list_id.clear();
                list_keyWord.clear();
                JSONObject jsonObject = new JSONObject((String) object);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if(code == 200){
                    JSONArray data = jsonObject.getJSONArray("data");
                    if(data.length() != 0){
                        for (int i = 0; i < data.length(); i++){
                            JSONObject jsonObject1 = (JSONObject) data.get(i);
                            String id = jsonObject1.getString("id");
                            String keyWord = jsonObject1.getString("keyWord");

                            list_id.add(id);
                            list_keyWord.add(keyWord);
                        }
                        // Chips are rebuilt only when data is non-empty. An empty or failed reply
                        // leaves the previous chips in place.
                        addViewHot(list_keyWord);
                    }

                } else {
                    ToastUtil.makeText(SearchActivity.this,""+msg);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(object);
        }

    }

    //设置添加布局
    private void addViewHot(List<String> list) {
        // Clears old chips. The list passed in must be indexed in step with list_id.
        flowlayout_hot.removeAllViews();
        for (int i = 0; i < list.size(); i++){
            TextView tv = (TextView) mInflater.inflate(R.layout.search_lable_tv, flowlayout_hot, false);
            tv.setText(""+list.get(i));
            final String keyword = tv.getText().toString();
            String id = list_id.get(i);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same steps as a history chip tap: fill the box, restart at page 1, clear,
                    // then build and start the task.
                    tv_sousuo.setText("取消");
                    lin_history.setVisibility(View.GONE);
                    input.setText(""+keyword);
                    keyworld = keyword;
                    page = "1";
                    clear();

                    getSearchQuestionListAsynctask = new GetSearchQuestionListAsynctask();
                    getSearchQuestionListAsynctask.execute();
                }
            });

            flowlayout_hot.addView(tv);
        }
    }


    /**
     * 适配器
     */
    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Row count comes from list_id_s only. Every other result list must hold at least as
            // many entries, because getView indexes them by the same position.
            if (list_id_s.size() != 0){
                return list_id_s.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            // Returns no item and id 0, so click handlers work from the position into the result
            // lists instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View inflate = view;
            // Reuses a recycled row view when one is given. The child views are looked up again on
            // each call.
            if(inflate == null){
                inflate = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_tabtwo_hot_list,viewGroup,false);
            }
            TextView tv_item_tabtwo_hot_title = (TextView) inflate.findViewById(R.id.tv_item_tabtwo_hot_title);
            CircleImageView cir_item_tabtwo_hot_pic = (CircleImageView) inflate.findViewById(R.id.cir_item_tabtwo_hot_pic);
            TextView tv_item_tabtwo_hot_name = (TextView) inflate.findViewById(R.id.tv_item_tabtwo_hot_name);
            TextView tv_item_tabtwo_hot_content = (TextView) inflate.findViewById(R.id.tv_item_tabtwo_hot_content);
            ImageView img_item_tabtwo_hot_pic = (ImageView) inflate.findViewById(R.id.img_item_tabtwo_hot_pic);
            ImageView img_item_tabtwo_hot_pic1 = (ImageView) inflate.findViewById(R.id.img_item_tabtwo_hot_pic1);
            TextView tv_item_tabtwo_hot_num1 = (TextView) inflate.findViewById(R.id.tv_item_tabtwo_hot_num1);
            TextView tv_item_tabtwo_hot_num2 = (TextView) inflate.findViewById(R.id.tv_item_tabtwo_hot_num2);
            LinearLayout lin_item_tabtwo_hot_skip = (LinearLayout) inflate.findViewById(R.id.lin_item_tabtwo_hot_skip);

            //推荐等级
            ImageView img_item_tabtwo_hot_level2 = (ImageView) inflate.findViewById(R.id.img_item_tabtwo_hot_level2);
            ImageView img_item_tabtwo_hot_level1 = (ImageView) inflate.findViewById(R.id.img_item_tabtwo_hot_level1);
            ImageView img_item_tabtwo_hot_level0 = (ImageView) inflate.findViewById(R.id.img_item_tabtwo_hot_level0);
            // The level code ("0" to "7") selects the index into MainActivity's icon lists, with
            // codes "0" and "1" both using index 0. Auth status "0" shows the large icon and hides
            // the small one. Status "1" or "2" shows the small icon plus a second badge. For
            // example, level "3" with status "2" loads list_iconSmall.get(3) and the img_daren1
            // background. Other codes change none of the three badge views.
            if("0".equals(list_levCode_s.get(position))){
                if("0".equals(list_authStatus_s.get(position))){  //进来啦新手 ---- 铜牌
                    // INVISIBLE rather than GONE keeps the badge's space in the layout.
                    img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
                    img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_icon.get(0)).into(img_item_tabtwo_hot_level0);
                    img_item_tabtwo_hot_level1.setVisibility(View.GONE);

                }else if("2".equals(list_authStatus_s.get(position))){  //达人   ---- 银牌
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(0)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);

                }else if("1".equals(list_authStatus_s.get(position))){  //医生   ---- 银牌
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(0)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
                }

            }else if("1".equals(list_levCode_s.get(position))){
                if("0".equals(list_authStatus_s.get(position))){  //进来啦新手
                    img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
                    img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_icon.get(0)).into(img_item_tabtwo_hot_level0);
                    img_item_tabtwo_hot_level1.setVisibility(View.GONE);

                }else if("2".equals(list_authStatus_s.get(position))){  //达人
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(0)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);

                }else if("1".equals(list_authStatus_s.get(position))){  //医生
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(0)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
                }

            }else if("2".equals(list_levCode_s.get(position))){
                if("0".equals(list_authStatus_s.get(position))){  //进来啦新手
                    img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
                    img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_icon.get(2)).into(img_item_tabtwo_hot_level0);
                    img_item_tabtwo_hot_level1.setVisibility(View.GONE);

                }else if("2".equals(list_authStatus_s.get(position))){  //达人
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(2)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);

                }else if("1".equals(list_authStatus_s.get(position))){  //医生
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(2)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
                }

            }else if("3".equals(list_levCode_s.get(position))){
                if("0".equals(list_authStatus_s.get(position))){  //进来啦新手
                    img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
                    img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_icon.get(3)).into(img_item_tabtwo_hot_level0);
                    img_item_tabtwo_hot_level1.setVisibility(View.GONE);

                }else if("2".equals(list_authStatus_s.get(position))){  //达人
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(3)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);

                }else if("1".equals(list_authStatus_s.get(position))){  //医生
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(3)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
                }

            }else if("4".equals(list_levCode_s.get(position))){
                if("0".equals(list_authStatus_s.get(position))){  //进来啦新手
                    img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
                    img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_icon.get(4)).into(img_item_tabtwo_hot_level0);
                    img_item_tabtwo_hot_level1.setVisibility(View.GONE);

                }else if("2".equals(list_authStatus_s.get(position))){  //达人
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(4)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);

                }else if("1".equals(list_authStatus_s.get(position))){  //医生
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(4)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
                }

            }else if("5".equals(list_levCode_s.get(position))){
                if("0".equals(list_authStatus_s.get(position))){  //进来啦新手
                    img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
                    img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_icon.get(5)).into(img_item_tabtwo_hot_level0);
                    img_item_tabtwo_hot_level1.setVisibility(View.GONE);

                }else if("2".equals(list_authStatus_s.get(position))){  //达人
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(5)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);

                }else if("1".equals(list_authStatus_s.get(position))){  //医生
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(5)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
                }

            }else if("6".equals(list_levCode_s.get(position))){
                if("0".equals(list_authStatus_s.get(position))){  //进来啦新手
                    img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
                    img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_icon.get(6)).into(img_item_tabtwo_hot_level0);
                    img_item_tabtwo_hot_level1.setVisibility(View.GONE);

                }else if("2".equals(list_authStatus_s.get(position))){  //达人
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(6)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);

                }else if("1".equals(list_authStatus_s.get(position))){  //医生
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(6)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
                }

            }else if("7".equals(list_levCode_s.get(position))){
                if("0".equals(list_authStatus_s.get(position))){  //进来啦新手
                    img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
                    img_item_tabtwo_hot_level0.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_icon.get(7)).into(img_item_tabtwo_hot_level0);
                    img_item_tabtwo_hot_level1.setVisibility(View.GONE);

                }else if("2".equals(list_authStatus_s.get(position))){  //达人
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(7)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);

                }else if("1".equals(list_authStatus_s.get(position))){  //医生
                    img_item_tabtwo_hot_level0.setVisibility(View.GONE);
                    img_item_tabtwo_hot_level1.setVisibility(View.VISIBLE);
                    Glide.with(SearchActivity.this).load(main.list_iconSmall.get(7)).into(img_item_tabtwo_hot_level1);
                    img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
                }

            }

            tv_item_tabtwo_hot_title.setText(""+list_title_s.get(position));
            Glide.with(SearchActivity.this).load(list_uAvatar_s.get(position)).into(cir_item_tabtwo_hot_pic);
            tv_item_tabtwo_hot_name.setText(""+list_uName_s.get(position));
            String itemContent = list_content_s.get(position);

            // Answer HTML becomes plain text with clickable @mentions through parseString.
            if(!"".equals(itemContent) || itemContent != null){
                parseString(itemContent,tv_item_tabtwo_hot_content);
            }
            Glide.with(SearchActivity.this).load(list_uImg_s.get(position)).into(img_item_tabtwo_hot_pic);
            tv_item_tabtwo_hot_num1.setText(""+list_thumbupCount_s.get(position)+"个点赞");
            tv_item_tabtwo_hot_num2.setText(""+list_answerCount_s.get(position)+"个回答");

            //判断是否加载图片
            if(list_uImg_s.get(position) == null || "".equals(list_uImg_s.get(position))){
                img_item_tabtwo_hot_pic.setVisibility(View.GONE);
                img_item_tabtwo_hot_pic1.setVisibility(View.GONE);
            } else {
                //判断是否是视频
                String name = list_uImg_s.get(position);
                // The last three characters decide the media type; for example ".../a.mp4" gives
                // "mp4". This requires a URL of at least three characters.
                String substring = name.substring(name.length() - 3, name.length());
                if ("mp4".equals(substring)){   //视频加载
                    // Video rows show both image views, and a tap opens the question detail
                    // instead of the picture viewer.
                    img_item_tabtwo_hot_pic.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_pic1.setVisibility(View.VISIBLE);

                    img_item_tabtwo_hot_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(SearchActivity.this,AnswerDetailsActivity.class);
                            intent.putExtra("id",""+list_id_s.get(position));
                            startActivity(intent);
                        }
                    });
                } else {  //图片加载
                    // Image rows pass a one-element list to the picture viewer, opened at index 0,
                    // with the question poster's name.
                    final List<String> list_item_img = new ArrayList<>();
                    list_item_img.add(list_uImg_s.get(position));

                    img_item_tabtwo_hot_pic.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_pic1.setVisibility(View.GONE);
                    img_item_tabtwo_hot_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(SearchActivity.this,
                                    PictureDisplayActivity.class);
                            i.putExtra("images", (Serializable)list_item_img);
                            i.putExtra("pos", 0);
                            i.putExtra("name",""+list_myName_s.get(position));
                            startActivity(i);
                        }
                    });
                }
            }

            //点击头像跳转
            cir_item_tabtwo_hot_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("".equals(accessToken)){
                        startActivity(new Intent(SearchActivity.this,LoginActivity.class));
                    } else {
                        Intent intent = new Intent(SearchActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("uid", ""+list_uName_id_s.get(position));
                        startActivity(intent);
                    }
                }
            });

            //点击内容进入回答列表
            tv_item_tabtwo_hot_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchActivity.this,AnswerDetailsActivity.class);
                    intent.putExtra("id",""+list_id_s.get(position));
                    startActivity(intent);
                }
            });

            //点击标题进入回答列表
            tv_item_tabtwo_hot_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchActivity.this,AnswerDetailsActivity.class);
                    intent.putExtra("id",""+list_id_s.get(position));
                    startActivity(intent);
                }
            });

            //点击回答进入回答列表
            lin_item_tabtwo_hot_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchActivity.this,AnswerDetailsActivity.class);
                    intent.putExtra("id",""+list_id_s.get(position));
                    startActivity(intent);
                }
            });

            return inflate;
        }

    }

    private void parseString(String content, TextView tv) {
        List<AtBean> atBeanList;
        List<AtHtmlBean> atHtmlBeanList;
        SpannableString span_at;

        // Each @ match in the plain text is later paired with the next anchor found in the raw
        // HTML whose text starts at that match; other matches get no span. A match is "@"
        // followed by 1 to 30 letters, digits,
        // underscores, CJK characters or the listed punctuation. A space ends it.
        atBeanList = getAtBeanList(content, "@[~#$*，。？：；‘’！“”—……、a-zA-Z0-9_\u4e00-\u9fa5]{1,30}");
        // Matches anchors with no nested tags; group 1 is the anchor text. Their order here must
        // match the anchor-text order built in getClickSpannableString.
        atHtmlBeanList = getAtHtmlBeanList(content, "<a[^>]*>([^<]*)</a>");

        span_at = getClickSpannableString(content, atBeanList, atHtmlBeanList);

        // The link movement method lets taps reach the ClickableSpans; without it they would not
        // respond.
        tv.setText(span_at);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private List<AtBean> getAtBeanList(String html, String atPattern) {
        // Matches run on the Jsoup body text, with tags stripped and whitespace normalized.
        // Positions are offsets into that text, which getClickSpannableString rebuilds the same
        // way so the spans line up.
        Document doc = Jsoup.parse(html);
        List<AtBean> atBeanList = new ArrayList<>();
        String richStr = doc.body().text();
        Matcher matcher = Pattern.compile(atPattern).matcher(richStr);
        while (matcher.find()) {
            AtBean at = new AtBean(matcher.group(), matcher.start(),
                    matcher.end());
            atBeanList.add(at);
            // Logs each match at error level.
            Log.e("Find AT String", at.toString());
        }
        return atBeanList;
    }

    private List<AtHtmlBean> getAtHtmlBeanList(String html, String aPattern) {
        List<AtHtmlBean> atHtmlBeanList = new ArrayList<>();
        // Runs on the raw HTML, not the plain text. Each anchor's id and class attributes are kept
        // in document order, and the id is later sent as the profile uid.
        Matcher matcher = Pattern.compile(aPattern).matcher(html);
        while (matcher.find()) {
            Document doc = Jsoup.parse(matcher.group());
            Element a = doc.select("a").first();
            AtHtmlBean atHtml = new AtHtmlBean(a.attr("id"), a.attr("class"));
            atHtmlBeanList.add(atHtml);
            Log.e("Find AT String", atHtml.toString());
        }
        return atHtmlBeanList;
    }

    private SpannableString getClickSpannableString(String html,
                                                    List<AtBean> atBeanList, final List<AtHtmlBean> atHtmlBeanList) {
        // Rebuilds the same plain text as getAtBeanList, so the stored match offsets apply to this
        // string.
        Document doc = Jsoup.parse(html);
        String richStr = doc.body().text();
        SpannableString spannableString = new SpannableString(richStr);
        List<String> anchorTexts = new ArrayList<>();
        Matcher anchorMatcher = Pattern.compile("<a[^>]*>([^<]*)</a>").matcher(html);
        while (anchorMatcher.find()) {
            // Anchor text goes through Jsoup so entities and whitespace match the body text being
            // compared.
            anchorTexts.add(Jsoup.parse(anchorMatcher.group(1)).text());
        }

        // j indexes the next anchor not yet paired. Pairing stops when the anchors run out.
        int j = 0;
        for (int i = 0; i < atBeanList.size() && j < anchorTexts.size(); i++) {
            // A match whose position does not start the next anchor's text gets no span. With "hi
            // @tom and @ann" and one anchor "@ann", "@tom" at 3 is skipped, and "@ann" at 12 gets
            // a span from 12 to 16 tied to anchor 0.
            if (!richStr.startsWith(anchorTexts.get(j), atBeanList.get(i).getStartPos())) {
                continue;
            }
            // Copies j before it advances, so each listener keeps its own anchor index.
            final int finalI = j;
            j++;
            Clickable clickableId = new Clickable(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("".equals(accessToken)){
                        startActivity(new Intent(SearchActivity.this,LoginActivity.class));
                    } else {
                        Intent intent = new Intent(SearchActivity.this, PersonalCenterActivity.class);
                        // finalI ties this span to the anchor whose text starts at this match.
                        intent.putExtra("uid", "" + atHtmlBeanList.get(finalI).getId());
                        startActivity(intent);
                    }
                }
            });
            // The span covers exactly the match, from its start to its end offset in the plain
            // text.
            spannableString.setSpan(clickableId, atBeanList.get(i).getStartPos(),
                    atBeanList.get(i).getEndPos(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Click span that passes taps on to the given listener and draws the link in the primary
     * color.
     */
    private class Clickable extends ClickableSpan implements
            View.OnClickListener {
        private Context context;
        private View.OnClickListener mListener;

        private Clickable(Context context, View.OnClickListener listener) {
            this.context = context;
            this.mListener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.colorPrimary));
            // Link text is drawn without an underline.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

    }


}
