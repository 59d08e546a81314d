/*
 * Shows the signed-in user's own questions in a pull-to-refresh list, loaded 20 per page from the
 * server through DataProvider on background tasks. Ten parallel lists, one per field, are filled
 * in the same order by FindMyQuestionAsynctask, so index i in each describes the same question,
 * and the adapter reads them by row position. Refresh, load-more and a successful delete each
 * reset or advance the page string and start a new fetch. refreshGeneration lets a fetch begun
 * before a reset drop its result. A row's more button stores questionId and opens a bottom popup
 * whose delete action runs DelQuestionAsynctask, and a 401 reply from either task wipes stored
 * credentials and opens LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravomex.community.R;
import com.dravomex.community.bean.AtBean;
import com.dravomex.community.bean.AtHtmlBean;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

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
 * The activity is its own click listener only for the back row; onClick handles just that id.
 */
public class MyQuestionsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_myquestions_back, lin_myquestions_nothing;
    private MyListView list_myquestions;

    private SharedPreferences share_userinfo;
    private String accessToken = "";
    private String phone = "";
    private String userId;
    /**
     * Set true when a page comes back empty and false when one has items; loadMore checks it
     * before advancing the page.
     */
    private boolean isLast = false;
    /**
     * Kept as a string because it is passed as-is to findMyQuestion; it is parsed to int only to
     * step it up or back, and "1" marks the first page.
     */
    private String page = "1";
    // Bumped on each refresh; a task started before it drops its result.
    private int refreshGeneration = 0;
    private FindMyQuestionAsynctask findMyQuestionAsynctask;
    private DelQuestionAsynctask delQuestionAsynctask;

    /**
     * The ten lists are parallel: every fetched item appends one entry to each, and clear empties
     * them all together, so they keep equal length and getCount can use list_id alone.
     */
    private List<String> list_id = new ArrayList<>();
    private List<String> list_content = new ArrayList<>();
    private List<String> list_title = new ArrayList<>();
    private List<String> list_answerCount = new ArrayList<>();
    private List<String> list_isThumbup = new ArrayList<>();
    private List<String> list_thumbupCount = new ArrayList<>();
    private List<String> list_createTime = new ArrayList<>();
    private List<String> list_uName_id = new ArrayList<>();
    private List<String> list_uName = new ArrayList<>();
    private List<String> list_uAvatar = new ArrayList<>();

    private MyAdapter myAdapter;
    private PopupWindow pop;
    /**
     * Written by a row's more button before the popup opens and read later by
     * DelQuestionAsynctask's background work.
     */
    private String questionId;
    private PullToRefreshLayout pullToRefresh_myquestions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_my_questions);
        // The fetch started here handles its result in onPostExecute, which uses the views and
        // myAdapter that initUI assigns below.
        getData();
        initUI();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Must pair with the onPageEnd call in onPause under the same page name.
        MobclickAgent.onPageStart("MyQuestionsActivity"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MyQuestionsActivity");
    }

    //****************************************************数据方法*************************************************************

    //获取数据
    private void getData(){
        // Credentials are read once; missing keys give empty strings. accessToken goes with every
        // request, and the 401 branches overwrite these same keys.
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        userId = share_userinfo.getString("userId","");
        accessToken = share_userinfo.getString("accessToken","");
        phone = share_userinfo.getString("phone","");

        findMyQuestionAsynctask = new FindMyQuestionAsynctask();
        findMyQuestionAsynctask.execute();
    }

    //**********************************************************UI设置********************************************************

    //初始化控件
    private void initUI(){

        lin_myquestions_back = (LinearLayout)findViewById(R.id.lin_myquestions_back);

        pullToRefresh_myquestions = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_myquestions);
        lin_myquestions_nothing = (LinearLayout)findViewById(R.id.lin_myquestions_nothing);

        list_myquestions = (MyListView)findViewById(R.id.list_myquestions);
        list_myquestions.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_myquestions.setFocusable(false);
        // Created but not attached here; FindMyQuestionAsynctask sets it on the list after each
        // successful reply.
        myAdapter = new MyAdapter();

    }

    //设置点击事件监听
    private void setLister(){

        lin_myquestions_back.setOnClickListener(this);

        list_myquestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes list_id directly, since rows map one to one onto the
                // lists.
                Intent intent = new Intent(MyQuestionsActivity.this,AnswerDetailsActivity.class);
                intent.putExtra("id",""+list_id.get(position));
                startActivity(intent);
            }
        });

        pullToRefresh_myquestions.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The Handler posts to the main thread, so the refresh work runs there after a
                // 1000 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = "1";
                        // Order matters: page back to "1", lists emptied, then the generation
                        // bumped so a load-more still in flight is ignored instead of appending an
                        // old page onto the cleared lists.
                        clear();
                        refreshGeneration++;
                        findMyQuestionAsynctask = new FindMyQuestionAsynctask();
                        findMyQuestionAsynctask.execute();
                        // Called right after starting the fetch, so the indicator hides before the
                        // new data arrives.
                        pullToRefresh_myquestions.finishRefresh();
                    }
                },1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When the last page was already reached, the page is not advanced and no
                        // request is made; only a toast appears.
                        if(false == isLast){
                            // Example: page "2" becomes 3 and is stored back as "3".
                            int p = Integer.valueOf(page).intValue();
                            p++;
                            page = "" + p;
                            // No generation bump here: load-more appends to the current lists, and
                            // a refresh started later will discard this result.
                            findMyQuestionAsynctask = new FindMyQuestionAsynctask();
                            findMyQuestionAsynctask.execute();
                        }else{
                            ToastUtil.makeText(MyQuestionsActivity.this,"我是有底线的");
                        }
                        pullToRefresh_myquestions.finishLoadMore();
                    }
                },1000);
            }
        });

    }

    //清空数组
    private void clear(){
        list_id.clear();
        list_content.clear();
        list_title.clear();
        list_answerCount.clear();
        list_isThumbup.clear();
        list_thumbupCount.clear();
        list_createTime.clear();
        list_uName_id.clear();
        list_uName.clear();
        list_uAvatar.clear();
        // Notifying right away keeps the ListView from reading indices that no longer exist.
        myAdapter.notifyDataSetChanged();
    }

    //加载更多失败时页码退回上一页
    private void backPage(){
        // Undoes a load-more step after a failed fetch: "3" becomes "2", while "1" stays, so the
        // page never drops to 0.
        if(!"1".equals(page)){
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

    //解析字符串
    private void parseString(String msg, TextView textView) {

        // Matches @ followed by 1 to 30 characters from the listed class; matching is greedy and
        // stops at the first character outside it, such as a space.
        String AT_pattern = "@[~#$*\uff0c\u3002\uff1f\uff1a\uff1b\u2018\u2019\uff01\u201c\u201d\u2014\u2026\u2026\u3001a-zA-Z0-9_\u4e00-\u9fa5]{1,30}"; //过滤@字符

        // Captures each anchor element whose inner text holds no further tags.
        String TOPIC_pattern = "<a[^>]*>([^<]*)</a>"; //过滤话题字符

        // Mention positions come from the plain text and anchors from the raw HTML;
        // getClickSpannableString pairs them by index.
        List<AtBean> mAtBeanList = getAtBeanList(msg, AT_pattern);

        List<AtHtmlBean> mTopicBeanList = getAtHtmlBeanList(msg, TOPIC_pattern);

        SpannableString spannableString = getClickSpannableString(msg, mAtBeanList, mTopicBeanList);

        textView.setText(spannableString);

        textView.setMovementMethod(LinkMovementMethod.getInstance()); // 开始响应点击事件

    }

    //获取目标字符串在文本中的位置，如@喵呜~
    private List<AtBean> getAtBeanList(String msg, String AT_pattern) {

        Document doc = Jsoup.parse(msg);
        List<AtBean> mAtBeanList = new ArrayList<>();

        Pattern pattern = Pattern.compile(AT_pattern);
        // Matching runs on the tag-stripped body text, so start and end are offsets into the same
        // string the SpannableString is built from.
        Matcher matcher = pattern.matcher(doc.body().text());
        while (matcher.find()) {
            AtBean bean = new AtBean(matcher.group(), matcher.start(), matcher.end());
            mAtBeanList.add(bean);
            Log.e("Find AT String", bean.toString());
        }
        return mAtBeanList;
    }

    //获取目标Html在文本中的位置，如<a>@喵呜~</a>
    private List<AtHtmlBean> getAtHtmlBeanList(String msg, String TOPIC_pattern) {

        List<AtHtmlBean> mTopicBeanList = new ArrayList<>();

        Pattern pattern = Pattern.compile(TOPIC_pattern);
        Matcher matcher = pattern.matcher(msg);
        Element element;

        while (matcher.find()) {
            // Each matched anchor is parsed on its own to read its id and class attributes into an
            // AtHtmlBean.
            element = Jsoup.parse(matcher.group()).select("a").first();
            AtHtmlBean bean = new AtHtmlBean(element.attr("id"), element.attr("class"));
            mTopicBeanList.add(bean);
            Log.e("Find AT String", bean.toString());
        }
        return mTopicBeanList;
    }

    //文本中目标字符添加点击事件
    private SpannableString getClickSpannableString(String msg, List<AtBean> mAtBeanList, final List<AtHtmlBean> atHtmlBeanList) {
        Document doc = Jsoup.parse(msg);
        SpannableString spannableString = new SpannableString(doc.body().text());
        // The i-th @ match is paired with the i-th anchor, and the loop stops at the shorter list.
        // Example: 3 matches and 2 anchors give spans on the first two matches only.
        for (int i = 0; i < mAtBeanList.size() && i < atHtmlBeanList.size(); i++) {

            // A final copy of i is needed for the anonymous listener to capture it.
            final int finalI = i;
            spannableString.setSpan(new Clickable(MyQuestionsActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyQuestionsActivity.this,PersonalCenterActivity.class);
                    // Opens the profile named by the paired anchor's id attribute.
                    intent.putExtra("uid",""+atHtmlBeanList.get(finalI).getId());
                    startActivity(intent);
                }
            }), mAtBeanList.get(i).getStartPos(), mAtBeanList.get(i).getEndPos(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    //设置点击事件
    private class Clickable extends ClickableSpan implements View.OnClickListener {

        private Context context;

        /**
         * Receives the click that onClick passes on.
         */
        private View.OnClickListener mListener;

        private Clickable(Context context, View.OnClickListener mListener) {
            this.context = context;
            this.mListener = mListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the span in colorPrimary with no underline.
            ds.setColor(getResources().getColor(R.color.colorPrimary));
            ds.setUnderlineText(false);
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            //执行具体的业务逻辑
            mListener.onClick(v);
        }

    }

    //listView适配器
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows list_id, which grows and shrinks in step with the other lists.
            if (0 == list_id.size())
                return 0;
            else
                return list_id.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position in the lists, so getItem and getItemId return null
            // and 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if(null == convertView){
                // Rows are recycled; the child views are looked up and rebound on every call.
                convertView = LayoutInflater.from(MyQuestionsActivity.this).inflate(R.layout.item_wdtqhhd1_list,parent,false);
            }

            TextView tv_item_wdtwhhd1_title = (TextView)convertView.findViewById(R.id.tv_item_wdtwhhd1_title);
            TextView tv_item_wdtwhhd1_num = (TextView)convertView.findViewById(R.id.tv_item_wdtwhhd1_num);
            LinearLayout lin_item_wdtwhhd1_more = (LinearLayout)convertView.findViewById(R.id.lin_item_wdtwhhd1_more);
            LinearLayout lin_item_wdtwhhd1_hd = (LinearLayout)convertView.findViewById(R.id.lin_item_wdtwhhd1_hd);

            // In this screen the shared row layout shows the more button and hides the other
            // section.
            lin_item_wdtwhhd1_more.setVisibility(View.VISIBLE);
            lin_item_wdtwhhd1_hd.setVisibility(View.GONE);

            //数据解析
            tv_item_wdtwhhd1_title.setText("" + list_title.get(position));
            // The answer count is shown as the raw string taken from the JSON.
            tv_item_wdtwhhd1_num.setText(list_answerCount.get(position) + "个回答");


            //*************************************************************************************************************
            //设置点击事件

            //更多
            lin_item_wdtwhhd1_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves this row's id into the shared field that the delete task reads later.
                    questionId = list_id.get(position);
                    showPop();
                }
            });

            //标题
            tv_item_wdtwhhd1_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyQuestionsActivity.this,AnswerDetailsActivity.class);
                    intent.putExtra("id",""+list_id.get(position));
                    startActivity(intent);
                }
            });

            //回答数
            tv_item_wdtwhhd1_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyQuestionsActivity.this,AnswerDetailsActivity.class);
                    intent.putExtra("id",""+list_id.get(position));
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }

    //**********************************************************pop***********************************************************

    /**
     * 选择删除对话框
     */
    private void showPop(){

        // Each call builds a new popup and replaces pop.
        View view = View.inflate(this, R.layout.layout_bottom_del_dialog, null);
        TextView tv_album_del = (TextView) view.findViewById(R.id.tv_album_del);
        TextView tv_cancel_del = (TextView) view.findViewById(R.id.tv_cancel_del);

        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的宽度
        // 参数3：height 指定PopupWindow的高度
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置弹框外可点击
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);// 设置可以获得焦点

        // 窗口背景变暗
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the window to half alpha; onDismiss restores it to 1 for any way the popup closes.
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);

        // 添加PopupWindow窗口关闭事件
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });

        // 设置加载动画
        pop.setAnimationStyle(R.style.main_menu_photo_anim);

        // 设置整个PopupWindow的显示位置
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // 为popupWindow的子控件设置点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the delete button starts a task; both buttons then close the popup.
                switch (v.getId()) {
                    case R.id.tv_album_del:
                        delQuestionAsynctask = new DelQuestionAsynctask();
                        delQuestionAsynctask.excute();
                        break;
                }
                // Dismissing here also triggers onDismiss, which restores brightness.
                closePopupWindow();
            }
        };
        tv_album_del.setOnClickListener(listener);
        tv_cancel_del.setOnClickListener(listener);
    }
    /**
     * 关闭popupWindow
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            // Cleared after dismissing, so a second call does nothing.
            pop = null;
        }
    }

    //*****************************************************点击事件*****************************************************************

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.lin_myquestions_back:
                finish();
                break;

        }

    }

    //*****************************************************联网操作*****************************************************************

    //删除已提交的问题
    private class DelQuestionAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // questionId is read when the task runs, and the current time goes in as a string.
            return DataProvider.delQuestion(MyQuestionsActivity.this.getBaseHander(),questionId,accessToken,System.currentTimeMillis()+"", MyQuestionsActivity.this.getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {

            try {
                // The result is treated as a JSON string; a reply that does not parse lands in the
                // catch and is only printed.
                JSONObject jsonObject = new JSONObject((String) result);

                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");

                if(code == 200){
                    // On success the first page is reloaded exactly as on a pull refresh,
                    // including the generation bump.
                    page = "1";
                    clear();
                    refreshGeneration++;
                    findMyQuestionAsynctask = new FindMyQuestionAsynctask();
                    findMyQuestionAsynctask.execute();
                }else if(code == 401){
                    //清空本地用户存储数据
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId","");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar","");
                    editor.putString("accessToken", "");
                    editor.commit();

                    startActivity(new Intent(MyQuestionsActivity.this,LoginActivity.class));
                    finish();

                }else{
                    ToastUtil.makeText(MyQuestionsActivity.this,""+msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }


    //查询我的提问
    private class FindMyQuestionAsynctask extends BaseAsynctask<Object> {
        /**
         * Captured when the task is constructed and compared with the activity's counter once the
         * reply arrives.
         */
        private final int generation = refreshGeneration;

        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.findMyQuestion(MyQuestionsActivity.this.getBaseHander(),page,"20",accessToken,System.currentTimeMillis()+"", MyQuestionsActivity.this.getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            // A result from before the latest reset is dropped, but the base onPostExecute still
            // runs.
            if (generation != refreshGeneration) {
                super.onPostExecute(result);
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject((String) result);

                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");

                if(code == 200){

                    // Items are appended to the existing lists; for page 1 they were emptied
                    // before the fetch.
                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    if (0 != dataArray.length()) {

                        lin_myquestions_nothing.setVisibility(View.GONE);
                        isLast = false;
                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject jsonObject1 = (JSONObject) dataArray.get(i);

                            String id = jsonObject1.getString("id");
                            String content = jsonObject1.getString("content");
                            if(content.contains("</a>")){
                                // A space before each closing tag makes the mention end with a
                                // space in the body text, outside the @ pattern. Example:
                                // "<a>@ab</a>cd" gives text "@abcd", but with the space it gives
                                // "@ab cd", so the match stops at "@ab".
                                content = content.replace("</a>"," </a>");
                            }
                            String title = jsonObject1.getString("title");
                            String thumbupCount = jsonObject1.getString("thumbupCount");
                            String isThumbup = jsonObject1.getString("isThumbup");
                            String answerCount = jsonObject1.getString("answerCount");
                            String createTime = jsonObject1.getString("createTime");

                            JSONObject jsonUser = jsonObject1.getJSONObject("user");

                            String u_id = jsonUser.getString("userId");
                            String u_name = jsonUser.getString("userName");
                            String u_photo = jsonUser.getString("avatar");

                            list_id.add(id);
                            list_content.add(content);
                            list_title.add(title);
                            list_answerCount.add(answerCount);
                            list_isThumbup.add(isThumbup);
                            list_thumbupCount.add(thumbupCount);
                            list_createTime.add(createTime);

                            list_uName_id.add(u_id);
                            list_uName.add(u_name);
                            list_uAvatar.add(u_photo);

                        }

                    } else {

                        // An empty page marks the end, so later load-more attempts make no
                        // request.
                        isLast = true;

                        // The empty-state view appears only when the first page itself is empty.
                        if("1".equals(page)){
                            //第一页没有数据
                            lin_myquestions_nothing.setVisibility(View.VISIBLE);
                        }

                    }

                    // Setting the adapter again on every success also covers the first reply,
                    // since the adapter is not attached earlier.
                    list_myquestions.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();

                }else if(code == 401){
                    //清空本地用户存储数据
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId","");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar","");
                    editor.putString("accessToken", "");
                    editor.commit();

                    startActivity(new Intent(MyQuestionsActivity.this,LoginActivity.class));
                    finish();

                }else{
                    // Rolling the page back makes the next load-more ask for the same page again.
                    backPage();
                    ToastUtil.makeText(MyQuestionsActivity.this,""+msg);
                }

            } catch (JSONException e) {
                // An unparsable reply also rolls the page back.
                backPage();
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }

}
