/*
 * Shows the signed-in user's collected questions as a paged list with pull-to-refresh and
 * load-more. onCreate reads the stored credentials and starts the page "1" fetch, then binds the
 * views. Each GetMyCollectQuestionListAsynctask appends the parsed items to eleven parallel lists,
 * which MyAdapter reads by position. Refresh clears the lists, bumps refreshGeneration so older
 * in-flight results are dropped, and refetches; load-more advances page and steps it back on
 * failure. Question bodies are HTML, and parseString renders them as plain text whose @mentions
 * become clickable spans carrying user ids taken from the anchors.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.bean.AtBean;
import com.dravomex.community.bean.AtHtmlBean;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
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
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {

    //个人信息
    private SharedPreferences share_userinfo;
    /**
     * Reloaded from preferences in onResume; an empty accessToken is treated everywhere as "not
     * logged in" and sends clicks to LoginActivity.
     */
    private String userId;
    private String accessToken = "";
    private String phone = "";

    //刷新布局
    private PullToRefreshLayout pullToRefresh_mycollection;

    //无结果界面
    private LinearLayout lin_mycollection_nothing;

    //返回按钮
    private LinearLayout lin_mycollection_back;


    //我的收藏列表
    private MyListView list_mycollection;
    private MyAdapter myAdapter;
    /**
     * Set true when a page comes back with an empty data array and false on any non-empty page;
     * while true, loadMore only shows a toast.
     */
    private boolean isLast = false;  //是否已是最后一页

    //question列表
    private String page = "1";
    private int refreshGeneration = 0;  //每次刷新递增，刷新前发出的请求结果丢弃
    private GetMyCollectQuestionListAsynctask getMyCollectQuestionListAsynctask;
    /**
     * Parallel lists: index i in every list describes the same collected question. They are
     * appended together in onPostExecute and cleared together in clear(), and list_id's size is
     * the row count, so they must always grow and shrink in step.
     */
    private List<String> list_id = new ArrayList<String>();
    private List<String> list_content = new ArrayList<String>();
    private List<String> list_title = new ArrayList<String>();
    private List<String> list_answerCount = new ArrayList<String>();
    private List<String> list_thumbupCount = new ArrayList<String>();
    private List<String> list_createTime = new ArrayList<String>();
    private List<String> list_uName_id = new ArrayList<String>();
    private List<String> list_uName = new ArrayList<String>();
    private List<String> list_uAvatar = new ArrayList<String>();
    private List<String> list_authStatus = new ArrayList<String>();
    private List<String> list_uImg = new ArrayList<String>();


    /**
     * getData starts the first request before initUI finds the views, and the result handler uses
     * those views, so that handler must not run before onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(MyCollectionActivity.this, R.color.yellow);
        setContentView(R.layout.activity_my_collection);
        getData();
        initUI();
        setLister();


    }

    /**
     * Reads the "use_info" preferences; missing keys become empty strings, so a logged-out user
     * still fetches, just with an empty token.
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        getMyCollectQuestionListAsynctask = new GetMyCollectQuestionListAsynctask();
        getMyCollectQuestionListAsynctask.execute();

    }

    /**
     * The adapter is created here but attached only in onPostExecute, on every successful
     * response.
     */
    private void initUI() {
        pullToRefresh_mycollection = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_mycollection);
        lin_mycollection_nothing = (LinearLayout) findViewById(R.id.lin_mycollection_nothing);
        lin_mycollection_back = (LinearLayout) findViewById(R.id.lin_mycollection_back);
        list_mycollection = (MyListView) findViewById(R.id.list_mycollection);
        // A transparent selector keeps rows from showing a pressed highlight; taps are handled by
        // the per-view listeners set in getView.
        list_mycollection.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_mycollection.setFocusable(false);
        myAdapter = new MyAdapter();
    }


    //适配器，用于显示列表数据
    private class MyAdapter extends BaseAdapter {

        /**
         * Row count is list_id.size(); both branches give the same value, and zero when nothing is
         * loaded.
         */
        @Override
        public int getCount() {
            int size = 0;
            if (list_id.size() != 0) {
                size = list_id.size();
            } else
                size = 0;

            return size;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Rows are recycled, so each call rebinds text and images and replaces every click
         * listener with one that captures the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            View item = convertView;
            if (item == null) {
                item = LayoutInflater.from(MyCollectionActivity.this).inflate(R.layout.item_tabtwo_hot_list, viewGroup, false);
            }
            final TextView tv_item_tabtwo_hot_title = (TextView) item.findViewById(R.id.tv_item_tabtwo_hot_title);
            final CircleImageView cir_item_tabtwo_hot_pic = (CircleImageView) item.findViewById(R.id.cir_item_tabtwo_hot_pic);
            TextView tv_item_tabtwo_hot_name = (TextView) item.findViewById(R.id.tv_item_tabtwo_hot_name);
            final TextView tv_item_tabtwo_hot_content = (TextView) item.findViewById(R.id.tv_item_tabtwo_hot_content);
            final ImageView img_item_tabtwo_hot_pic = (ImageView) item.findViewById(R.id.img_item_tabtwo_hot_pic);
            ImageView img_item_tabtwo_hot_pic1 = (ImageView) item.findViewById(R.id.img_item_tabtwo_hot_pic1);
            TextView tv_item_tabtwo_hot_num1 = (TextView) item.findViewById(R.id.tv_item_tabtwo_hot_num1);
            TextView tv_item_tabtwo_hot_num2 = (TextView) item.findViewById(R.id.tv_item_tabtwo_hot_num2);
            LinearLayout lin_item_tabtwo_hot_skip = (LinearLayout) item.findViewById(R.id.lin_item_tabtwo_hot_skip);
            ImageView img_item_tabtwo_hot_level2 = (ImageView) item.findViewById(R.id.img_item_tabtwo_hot_level2);

            //用户级别
            if ("0".equals(list_authStatus.get(position))) {  //普通用户
                img_item_tabtwo_hot_level2.setVisibility(View.INVISIBLE);
            } else if ("2".equals(list_authStatus.get(position))) {  //达人
                img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_daren1);
            } else if ("1".equals(list_authStatus.get(position))) {  //兽医
                img_item_tabtwo_hot_level2.setVisibility(View.VISIBLE);
                img_item_tabtwo_hot_level2.setBackgroundResource(R.mipmap.img_shouyi1);
            }

            tv_item_tabtwo_hot_title.setText("" + list_title.get(position));
            Glide.with(MyCollectionActivity.this).load(list_uAvatar.get(position)).into(cir_item_tabtwo_hot_pic);
            tv_item_tabtwo_hot_name.setText("" + list_uName.get(position));

            //话题内容
            String html_content = list_content.get(position);
            if (!"".equals(html_content) || html_content != null) {
                parseString(html_content, tv_item_tabtwo_hot_content);
            }

            Glide.with(MyCollectionActivity.this).load(list_uImg.get(position)).into(img_item_tabtwo_hot_pic);

            // The first counter is hidden and the second shows the answer count, for example
            // "5个回答" for answerCount "5".
            tv_item_tabtwo_hot_num1.setVisibility(View.GONE);
            tv_item_tabtwo_hot_num2.setText(list_answerCount.get(position) + "个回答");
            if (list_uImg.get(position) != null && !"".equals(list_uImg.get(position))) {
                String url = list_uImg.get(position);
                // Media type is chosen by the last three characters of the first resource URL:
                // "…/clip.mp4" gives "mp4" and takes the video branch, showing the overlay icon
                // and opening the question; anything else, such as "jpg", is treated as an image.
                String end = url.substring(url.length() - 3, url.length());
                if ("mp4".equals(end)) {  //如果是视频, 第一张图片设置相应的点击事件
                    img_item_tabtwo_hot_pic.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_pic1.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyCollectionActivity.this, AnswerDetailsActivity.class);
                            intent.putExtra("id", "" + list_id.get(position));
                            startActivity(intent);
                        }
                    });

                } else {  //显示图片
                    // A one-element list, so the picture viewer opens at index 0 showing only this
                    // image; the ArrayList is passed as a Serializable extra.
                    final List<String> list_item_img = new ArrayList<>();
                    list_item_img.add(list_uImg.get(position));

                    img_item_tabtwo_hot_pic.setVisibility(View.VISIBLE);
                    img_item_tabtwo_hot_pic1.setVisibility(View.GONE);
                    img_item_tabtwo_hot_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyCollectionActivity.this, PictureDisplayActivity.class);
                            intent.putExtra("images", (Serializable) list_item_img);
                            intent.putExtra("pos", 0);
                            intent.putExtra("name", "" + list_uName.get(position));

                            startActivity(intent);
                        }
                    });
                }
            } else {
                // No resource URL: both image views are hidden, so a recycled row does not keep
                // the previous item's picture.
                img_item_tabtwo_hot_pic.setVisibility(View.GONE);
                img_item_tabtwo_hot_pic1.setVisibility(View.GONE);
            }

            //点击头像--进入个人中心
            cir_item_tabtwo_hot_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("".equals(accessToken)) {  //用户没登录，跳转到登录界面
                        startActivity(new Intent(MyCollectionActivity.this, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(MyCollectionActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("uid", "" + list_uName_id.get(position));
                        startActivity(intent);
                    }
                }
            });

            //点击话题内容--进入问号详情
            tv_item_tabtwo_hot_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCollectionActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", "" + list_id.get(position));
                    startActivity(intent);
                }
            });


            // Title, content and the "more" link all open the same question detail by list_id.
            tv_item_tabtwo_hot_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCollectionActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", "" + list_id.get(position));
                    startActivity(intent);
                }
            });

            //点击查看更多--进入问号详情
            lin_item_tabtwo_hot_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCollectionActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", "" + list_id.get(position));
                    startActivity(intent);

                }
            });

            return item;

        }
    }


    /**
     * Wires the back button, whole-row taps and the pull-to-refresh callbacks.
     */
    private void setLister() {
        lin_mycollection_back.setOnClickListener(this);

        list_mycollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectionActivity.this, AnswerDetailsActivity.class);
                intent.putExtra("id", "" + list_id.get(position));
                startActivity(intent);

            }
        });

        //下拉刷新、加载更多
        pullToRefresh_mycollection.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {

                // Each action runs after a 1000 ms delay on a Handler bound to the main thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //...进行更新问号等操作
                        page = "1";
                        // The lists are emptied and the adapter notified before the new request,
                        // so the old rows disappear at once.
                        clear();
                        myAdapter.notifyDataSetChanged();
                        // Incremented before the new task is built, so the new task captures the
                        // new value while any task already in flight keeps the old one and its
                        // result is discarded.
                        refreshGeneration++;

                        getMyCollectQuestionListAsynctask = new GetMyCollectQuestionListAsynctask();
                        getMyCollectQuestionListAsynctask.execute();

                        // The refresh indicator is closed as soon as the request starts, not when
                        // its data arrives.
                        pullToRefresh_mycollection.finishRefresh();

                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //...进行加载更多问号等操作
                        if (!isLast) {
                            // The page advances before the request; for example "2" becomes "3",
                            // and if the response fails onPostExecute puts it back to "2".
                            // Load-more does not change refreshGeneration, so every outstanding
                            // load-more result is appended.
                            int p = Integer.valueOf(page) + 1;
                            page = String.valueOf(p);

                            getMyCollectQuestionListAsynctask = new GetMyCollectQuestionListAsynctask();
                            getMyCollectQuestionListAsynctask.execute();

                        } else {
                            ToastUtil.makeText(MyCollectionActivity.this, "我是有底线的");
                        }

                        pullToRefresh_mycollection.finishLoadMore();

                    }
                }, 1000);
            }
        });
    }

    /**
     * Only the back button is registered with this listener; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lin_mycollection_back) {
            finish();
        }
    }


    //根据html格式字符串解析内容，并将@的匹配内容进行设置点击响应事件
    private void parseString(String html_content, TextView textView) {
        SpannableString clickSpannableString = getClickSpannableString(html_content,
                getAtBeanList(html_content, "@[~#$*，。？：；‘’！“”—……、a-zA-Z0-9_\u4e00-\u9fa5]{1,30}"),
                getAtHtmlBeanList(html_content, "<a[^>]*>([^<]*)</a>"));

        textView.setText(clickSpannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * <p>从文本中提取@消息提醒内容及其位置</p>
     *
     * @param txt Text，包含@消息提醒的文本
     * @param reg 识别文本中@消息提醒的正则表达式，例如 "@[\\u4e00-\\u9fa5\\w\\-]+"
     * @return 获取文本中@提醒的内容
     */
    private List<AtBean> getAtBeanList(String txt, String reg) {
        // Positions are taken in document.body().text(), the same text getClickSpannableString
        // builds its SpannableString from, so the start and end indexes line up with the displayed
        // string.
        Document document = Jsoup.parse(txt);
        List<AtBean> resultList = new ArrayList<AtBean>();
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(document.body().text());
        while (matcher.find()) {
            AtBean bean = new AtBean(matcher.group(), matcher.start(), matcher.end());
            resultList.add(bean);
            Log.e("Find AT String", bean.toString());
        }

        return resultList;
    }

    /**
     * <p>从文本中提取@消息提醒内容，获取用户id</p>
     *
     * @param txt Text，包含@消息提醒的文本
     * @param reg 识别文本中@消息提醒的正则表达式，例如 "@[\\u4e00-\\u9fa5\\w\\-]+"
     * @return 获取文本中@提醒的内容
     */
    private List<AtHtmlBean> getAtHtmlBeanList(String txt, String reg) {
        List<AtHtmlBean> resultList = new ArrayList<AtHtmlBean>();
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(txt);
        while (matcher.find()) {
            // Each matched anchor fragment is reparsed on its own, and its id and class attributes
            // are stored; the id is later passed as uid to the personal center.
            Element p = Jsoup.parse(matcher.group()).select("a").first();
            AtHtmlBean atHtmlBean = new AtHtmlBean(p.attr("id"), p.attr("class"));
            resultList.add(atHtmlBean);
            Log.e("Find AT String", atHtmlBean.toString());
        }

        return resultList;
    }

    /**
     * 定义textview点击效果
     *
     * @param txt            显示的文本
     * @param atBeanList     被@用户的名字+起始和截止位置
     * @param atHtmlBeanList 被@用户id+用户名字
     * @return textview的文本
     */
    private SpannableString getClickSpannableString(String txt, final List<AtBean> atBeanList, final List<AtHtmlBean> atHtmlBeanList) {
        // anchorNames is built with the same anchor pattern as getAtHtmlBeanList, so index k here
        // refers to the same anchor as index k in atHtmlBeanList. Trimming drops the space
        // inserted before "</a>" in onPostExecute. Example: text "hi @Tom ok" with anchor text
        // "@Tom " gives the name "@Tom"; the @ match starts at 3, startsWith("@Tom", 3) is true,
        // and span 3..7 opens that anchor's id.
        Document document = Jsoup.parse(txt);
        SpannableString spanString = new SpannableString(document.body().text());
        ClickableSpan span = null;
        List<String> anchorNames = new ArrayList<String>();
        Matcher anchorMatcher = Pattern.compile("<a[^>]*>([^<]*)</a>").matcher(txt);
        while (anchorMatcher.find()) {
            anchorNames.add(Jsoup.parse(anchorMatcher.group()).text().trim());
        }
        int anchorIndex = 0;
        for (int i = 0; i < atBeanList.size(); i++) {
            // The search starts after the last anchor used, so anchors are consumed in order and
            // none is paired twice.
            int k = anchorIndex;
            while (k < anchorNames.size() && !spanString.toString().startsWith(anchorNames.get(k), atBeanList.get(i).getStartPos())) {
                k++;
            }
            if (k >= anchorNames.size()) {
                continue;
            }
            anchorIndex = k + 1;
            // Captures the anchor index, not the @ match index, because skipped matches make the
            // two differ.
            final int finalI = k;
            span = new MyCollectionActivity.Clickable(MyCollectionActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("".equals(accessToken)) {
                        startActivity(new Intent(MyCollectionActivity.this, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(MyCollectionActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("uid", "" + atHtmlBeanList.get(finalI).getId());
                        startActivity(intent);
                    }
                }
            });
            // Each @ match found in the plain text is paired with the next anchor in the raw HTML
            // whose text begins where the match does. Matches with no such anchor get no span.
            spanString.setSpan(span, atBeanList.get(i).getStartPos(), atBeanList.get(i).getEndPos(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanString;
    }

    /**
     * 定义一个文本的可点击类
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener mListener;
        private Context context;

        private Clickable(Context context, View.OnClickListener listener) {
            this.context = context;
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.colorPrimary));
            ds.setUnderlineText(false);
        }
    }




    //问题列表
    private class GetMyCollectQuestionListAsynctask extends BaseAsynctask<Object> {
        /**
         * Field initializers run when the task is constructed, so this holds the refresh counter
         * at the moment the request was created.
         */
        private final int generation = refreshGeneration;

        @Override
        protected Object doInBackground(Object... params) {
            // Requests 20 items of the current page, passing the current millisecond time as an
            // extra parameter.
            return DataProvider.getMyCollectQuestionList(getBaseHander(), page, "20", accessToken,"" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            // A result started before the latest refresh is dropped without touching the lists or
            // page, though the base class's onPostExecute still runs.
            if (generation != refreshGeneration) {
                super.onPostExecute(result);
                return;
            }

            try {
                JSONObject json = new JSONObject((String) result);
                int code = json.getInt("code");
                String msg = json.getString("msg");

                if (code == 200) {
                    JSONArray data = json.getJSONArray("data");
                    if (data.length() != 0) {
                        lin_mycollection_nothing.setVisibility(View.GONE);
                        isLast = false;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = (JSONObject) data.get(i);
                            String id = item.getString("id");
                            String content = item.getString("content");
                            // A space before each closing anchor makes the anchor's text end in a
                            // space in the plain text. Because the @ pattern admits no spaces, the
                            // match stops at the end of the name instead of running into following
                            // characters.
                            if (content.contains("</a>")) {  //在</a>前补一个空格

                                content = content.replace("</a>", " </a>");
                            }

                            String title = item.getString("title");
                            String thumbupCount = item.getString("thumbupCount"); //点赞数
                            // answerCount and authStatus are optional; if either field is missing,
                            // its value stays "0" (authStatus "0" means an ordinary user).
                            String answerCount = "0";
                            try {
                                answerCount = item.getString("answerCount"); //回复数
                            } catch (Exception e) {

                            }
                            String createTime = item.getString("createTime");

                            JSONObject user = item.getJSONObject("user");
                            String userId = user.getString("userId");
                            String userName = user.getString("userName");
                            String avatar = user.getString("avatar");
                            String authStatus = "0";   //0普通用户 1兽医 2达人
                            try {
                                authStatus = user.getString("authStatus");
                            } catch (Exception e) {
                            }

                            // Only the first resource's URL is kept; an empty resources array
                            // leaves "", which getView shows as no media.
                            String ourl = "";  //第一个图片的地址
                            JSONArray resources = item.getJSONArray("resources");
                            if (resources.length() != 0) { //有图片
                                JSONObject src = (JSONObject) resources.get(0);
                                ourl = src.getString("ourl");  //可能是mp4
                            }

                            // One value is appended to each list per item, keeping them in step.
                            list_id.add(id);
                            list_content.add(content);
                            list_title.add(title);
                            list_answerCount.add(answerCount);
                            list_thumbupCount.add(thumbupCount);
                            list_createTime.add(createTime);
                            list_uName_id.add(userId);
                            list_uName.add(userName);
                            list_uAvatar.add(avatar);
                            list_authStatus.add(authStatus);
                            list_uImg.add(ourl);


                        }
                    } else {
                        // An empty page marks the end of data, and the empty-result view is shown
                        // only when the very first page is empty.
                        isLast = true;
                        if ("1".equals(page)) {  //首页
                            lin_mycollection_nothing.setVisibility(View.VISIBLE);
                        }
                    }

                    // The adapter is re-set and notified after every successful page, including
                    // empty ones.
                    list_mycollection.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                } else if (code == 401) {
                    //清空登录信息
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();

                    startActivity(new Intent(MyCollectionActivity.this, LoginActivity.class));
                    finish();
                } else {
                    // A failed load-more steps page back, for example "3" to "2", so the next
                    // load-more asks for the same page again; page "1" is left as is.
                    if (!"1".equals(page)) {
                        page = String.valueOf(Integer.valueOf(page) - 1);
                    }
                    ToastUtil.makeText(MyCollectionActivity.this, "" + msg);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (!"1".equals(page)) {
                    page = String.valueOf(Integer.valueOf(page) - 1);
                }
                ToastUtil.makeText(MyCollectionActivity.this, "数据解析失败");
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Empties all eleven parallel lists together; the caller must notify the adapter afterwards.
     */
    private void clear() {
        list_id.clear();
        list_content.clear();
        list_title.clear();
        list_answerCount.clear();
        list_thumbupCount.clear();
        list_createTime.clear();
        list_uName_id.clear();
        list_uName.clear();
        list_uAvatar.clear();
        list_authStatus.clear();
        list_uImg.clear();


    }

    /**
     * Credentials are reread on each resume, so a login done in LoginActivity takes effect for
     * click handlers and later requests without recreating the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MyCollectionActivity");
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");



    }

    /**
     * Ends the analytics page session opened in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MyCollectionActivity");
    }
}
