/*
 * Shows one user's profile page, chosen by the "uid" intent extra. It has a header with name,
 * counts, avatar and follow button, and three paged lists of that user's dynamics, answers and
 * questions, shown one at a time. getData starts the header request and page 1 of dynamics. After
 * that, tab clicks, pull-to-refresh and load-more start the task for the tab named in flag_grzx,
 * and each task's onPostExecute appends a page of rows into that tab's parallel field lists, which
 * an adapter reads by row index. A sticky copy of the tab bar appears once the scroll view passes
 * the inline tab area, and HTML anchors in text become clickable @ spans that open this same
 * screen for the linked user.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dravomex.community.view.MyGridView;
import com.dravomex.community.view.MyListView;
import com.dravomex.community.view.MyScrollView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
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
 * All screen state lives in fields shared by the inner task and adapter classes rather than being
 * passed between them. This activity is the click listener for the header and both tab bars, and
 * onClick dispatches on the view id.
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read from the "use_info" preferences in getData and again in onResume, and sent with every
     * request. The like, reply and answer handlers treat an empty value as not logged in and open
     * LoginActivity instead of acting.
     */
    private String accessToken = "";
    private String phone = "";
    private String userId;
    /**
     * Whether the signed-in user follows this profile. It is null until the first successful
     * user-info response sets it from isFans, and it is flipped after each successful follow
     * toggle.
     */
    private Boolean isfollow;

    /**
     * The "use_info" preferences file, opened in getData; onResume reads from it as well, which
     * works because onCreate runs getData before the first onResume.
     */
    private SharedPreferences share_userinfo;

    //屏幕尺寸
    private int width;
    /**
     * Together with width above, filled from the default display size in getData; the adapters
     * size images and video covers from width, which is 0 until getData has run.
     */
    private int height;

    /**
     * Recomputed on every scroll event from fra_grzx.getTop() rather than cached, so the
     * sticky-bar threshold always matches the current layout.
     */
    private int scroll_height;//滚动布局距离顶部高度
    private PullToRefreshLayout pullToRefresh_grzx;
    private MyScrollView myScrollView_grzx;
    /**
     * Three clickable views for each of the dt, hd and tw tabs in the inline tab bar; any of the
     * three selects that tab in onClick.
     */
    private LinearLayout lin_grzx_dt1,lin_grzx_dt2,lin_grzx_dt3;
    private LinearLayout lin_grzx_hd1,lin_grzx_hd2,lin_grzx_hd3;
    private LinearLayout lin_grzx_tw1,lin_grzx_tw2,lin_grzx_tw3;
    /**
     * The same three-per-tab views in the sticky bar inside fra_grzx_top, wired to the same
     * onClick cases so both bars switch tabs identically.
     */
    private LinearLayout lin_top_grzx_dt1,lin_top_grzx_dt2,lin_top_grzx_dt3;
    private LinearLayout lin_top_grzx_hd1,lin_top_grzx_hd2,lin_top_grzx_hd3;
    private LinearLayout lin_top_grzx_tw1,lin_top_grzx_tw2,lin_top_grzx_tw3;
    /**
     * One container per tab in the inline bar; onClick makes exactly one of the three visible to
     * mark the selected tab.
     */
    private LinearLayout lin_grzx_dt,lin_grzx_hd,lin_grzx_tw;
    /**
     * The sticky bar's per-tab containers, kept in step with the inline ones by onClick and by the
     * scroll listener.
     */
    private LinearLayout lin_top_grzx_dt,lin_top_grzx_hd,lin_top_grzx_tw;
    /**
     * fra_grzx is the inline tab area whose top offset is the scroll threshold; fra_grzx_top is
     * the sticky bar shown once the scroll position reaches that offset.
     */
    private FrameLayout fra_grzx,fra_grzx_top;
    /**
     * Placeholder shown instead of all three lists when page 1 of the selected tab comes back
     * empty.
     */
    private LinearLayout lin_grzx_nothing;
    private CircleImageView cir_grzx_pic;
    private TextView tv_grzx_uname,tv_grzx_uid,tv_grzx_huozan,tv_grzx_guanzhu,tv_grzx_fensi,tv_grzx_gz2,tv_grzx_sx;
    private LinearLayout lin_grzx_guanzhu,lin_grzx_fensi,lin_grzx_gz;
    private LinearLayout lin_personcenter_back;
    /**
     * img_grzx_level receives the level icon from the user-info response; the other two get badge
     * backgrounds chosen by authStatus.
     */
    private ImageView img_grzx_level,img_grzx_leve2,img_grzx_leve3;//下面三个图标
    /**
     * The three tab lists; list_grzx_tw gets its adapter in initUI, the other two get theirs each
     * time a page result arrives.
     */
    private MyListView list_grzx_dt,list_grzx_hd,list_grzx_tw;
    /**
     * Each adapter reads its tab's field lists directly, so all three are created in initUI before
     * getData starts the first list task.
     */
    private DynamicAdapter dynamicAdapter;

    private AnswerAdapter answerAdapter;
    private QuestionsAdapter questionsAdapter;

    /**
     * initUI must run first because getData starts tasks whose results write into the views, and
     * setLister attaches listeners to the views initUI finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_personal_center);
        initUI();
        getData();
        setLister();
    }

    /**
     * Makes this activity the click listener for the back button, all eighteen tab views, the
     * avatar, the follow and fan counts and the message button, then wires pull-to-refresh and the
     * scroll listener.
     */
    private void setLister() {
        lin_personcenter_back.setOnClickListener(this);
        lin_grzx_dt1.setOnClickListener(this);
        lin_grzx_dt2.setOnClickListener(this);
        lin_grzx_dt3.setOnClickListener(this);
        lin_grzx_hd1.setOnClickListener(this);
        lin_grzx_hd2.setOnClickListener(this);
        lin_grzx_hd3.setOnClickListener(this);
        lin_grzx_tw1.setOnClickListener(this);
        lin_grzx_tw2.setOnClickListener(this);
        lin_grzx_tw3.setOnClickListener(this);
        lin_top_grzx_dt1.setOnClickListener(this);
        lin_top_grzx_dt2.setOnClickListener(this);
        lin_top_grzx_dt3.setOnClickListener(this);
        lin_top_grzx_hd1.setOnClickListener(this);
        lin_top_grzx_hd2.setOnClickListener(this);
        lin_top_grzx_hd3.setOnClickListener(this);
        lin_top_grzx_tw1.setOnClickListener(this);
        lin_top_grzx_tw2.setOnClickListener(this);
        lin_top_grzx_tw3.setOnClickListener(this);
        cir_grzx_pic.setOnClickListener(this);
        lin_grzx_guanzhu.setOnClickListener(this);
        lin_grzx_fensi.setOnClickListener(this);
        tv_grzx_sx.setOnClickListener(this);
        // Both refresh and load-more wait 1000 ms on a new Handler before acting. They then call
        // finishRefresh or finishLoadMore right after starting the task, so the spinner closes
        // before the new page arrives.
        pullToRefresh_grzx.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the tab named in flag_grzx is reloaded. Its lists are cleared and
                        // the adapter notified first, its page is reset to "1", and a new task is
                        // stored in the field, which makes any older task of that kind drop its
                        // result in onPostExecute.
                        if ("1".equals(flag_grzx)){//动态
                            DTClear();
                            page_dt ="1";
                            findDynamicListByUserIdAsynctask = new FindDynamicListByUserIdAsynctask();
                            findDynamicListByUserIdAsynctask.execute();
                        }else if ("2".equals(flag_grzx)){//回答
                            HDClear();
                            page_hd = "1";
                            findV2AnswerHistoryListAsynctask = new FindV2AnswerHistoryListAsynctask();
                            findV2AnswerHistoryListAsynctask.execute();
                        }else if ("3".equals(flag_grzx)){//提问
                            TWClear();
                            page_tw ="1";
                            getHisQuestionsAsynctask = new GetHisQuestionsAsynctask();
                            getHisQuestionsAsynctask.execute();
                        }
                        // The header is reloaded on every refresh whatever the tab, so counts and
                        // follow state are fetched again along with the list.
                        getUserInfoByUserIdAsynctask = new GetUserInfoByUserIdAsynctask();
                        getUserInfoByUserIdAsynctask.execute();
                        pullToRefresh_grzx.finishRefresh();
                    }
                },1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("1".equals(flag_grzx)){//动态
                            // Pages advance only while the tab's isLast flag is false. For
                            // example, with page_dt at "2" the request goes out for "3"; if it
                            // fails, the task steps page_dt back to "2", so the next load-more
                            // asks for "3" again.
                            if (!isLast_dt){
                                int temp = Integer.valueOf(page_dt) + 1;
                                page_dt = String.valueOf(temp);
                                findDynamicListByUserIdAsynctask = new FindDynamicListByUserIdAsynctask();
                                findDynamicListByUserIdAsynctask.execute();
                            }else {
                                // Once a page has come back empty, no request is made and only a
                                // toast is shown, until a reload of page 1 returns rows and sets
                                // the flag back to false.
                                ToastUtil.makeText(PersonalCenterActivity.this,"我是有底线的");
                            }

                        }else if ("2".equals(flag_grzx)){//回答
                            if (!isLast_hd){
                                int temp = Integer.valueOf(page_hd) + 1;
                                page_hd = String.valueOf(temp);
                                findV2AnswerHistoryListAsynctask = new FindV2AnswerHistoryListAsynctask();
                                findV2AnswerHistoryListAsynctask.execute();
                            }else {
                                ToastUtil.makeText(PersonalCenterActivity.this,"我是有底线的");
                            }
                        }else if ("3".equals(flag_grzx)){//提问
                            if (!isLast_tw){
                                int temp = Integer.valueOf(page_tw) + 1;
                                page_tw = String.valueOf(temp);
                                getHisQuestionsAsynctask = new GetHisQuestionsAsynctask();
                                getHisQuestionsAsynctask.execute();
                            }else {
                                ToastUtil.makeText(PersonalCenterActivity.this,"我是有底线的");
                            }

                        }
                        pullToRefresh_grzx.finishLoadMore();
                    }
                },1000);

            }
        });
        // Only onScroll does work; the touch and position callbacks are left empty.
        myScrollView_grzx.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onTouchEvent(MotionEvent ev) {

            }

            @Override
            public void onScroll(int scrollY) {
                // Read on each call so the threshold follows the current layout of the header
                // above the tab area.
                scroll_height = fra_grzx.getTop();
                // Between the top and the threshold the sticky bar is hidden; at or past it the
                // bar shows, with the container matching flag_grzx. A scrollY of exactly 0 falls
                // in neither branch and leaves visibility unchanged, which is why tab clicks hide
                // the bar themselves before scrolling to the top. Example: with fra_grzx at top
                // 600, scrollY 300 hides the bar and 600 shows it.
                if ((scrollY > 0) && (scrollY < scroll_height)){
                    fra_grzx_top.setVisibility(View.GONE);
                }else if(scrollY >= scroll_height){
                    fra_grzx_top.setVisibility(View.VISIBLE);
                    if ("1".equals(flag_grzx)){//动态
                        lin_top_grzx_dt.setVisibility(View.VISIBLE);
                        lin_top_grzx_hd.setVisibility(View.GONE);
                        lin_top_grzx_tw.setVisibility(View.GONE);
                    }else if ("2".equals(flag_grzx)){//回答
                        lin_top_grzx_dt.setVisibility(View.GONE);
                        lin_top_grzx_hd.setVisibility(View.VISIBLE);
                        lin_top_grzx_tw.setVisibility(View.GONE);
                    }else if ("3".equals(flag_grzx)){//提问
                        lin_top_grzx_dt.setVisibility(View.GONE);
                        lin_top_grzx_hd.setVisibility(View.GONE);
                        lin_top_grzx_tw.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrollPosition(int l) {

            }
        });
    }

    /**
     * Looks up every view from activity_personal_center. Later code dereferences these fields
     * without null checks, so each id must exist in that layout.
     */
    private void initUI() {
        pullToRefresh_grzx = findViewById(R.id.pullToRefresh_grzx);
        myScrollView_grzx = findViewById(R.id.myScrollView_grzx);
        lin_personcenter_back = findViewById(R.id.lin_personcenter_back);
        lin_grzx_dt = findViewById(R.id.lin_grzx_dt);
        lin_grzx_dt1 = findViewById(R.id.lin_grzx_dt1);
        lin_grzx_dt2 = findViewById(R.id.lin_grzx_dt2);
        lin_grzx_dt3 = findViewById(R.id.lin_grzx_dt3);
        lin_grzx_hd = findViewById(R.id.lin_grzx_hd);
        lin_grzx_hd1 = findViewById(R.id.lin_grzx_hd1);
        lin_grzx_hd2 = findViewById(R.id.lin_grzx_hd2);
        lin_grzx_hd3 = findViewById(R.id.lin_grzx_hd3);
        lin_grzx_tw = findViewById(R.id.lin_grzx_tw);
        lin_grzx_tw1 = findViewById(R.id.lin_grzx_tw1);
        lin_grzx_tw2 = findViewById(R.id.lin_grzx_tw2);
        lin_grzx_tw3 = findViewById(R.id.lin_grzx_tw3);
        fra_grzx = findViewById(R.id.fra_grzx);
        fra_grzx_top = findViewById(R.id.fra_grzx_top);
        lin_top_grzx_dt = findViewById(R.id.lin_top_grzx_dt);
        lin_top_grzx_dt1 = findViewById(R.id.lin_top_grzx_dt1);
        lin_top_grzx_dt2 = findViewById(R.id.lin_top_grzx_dt2);
        lin_top_grzx_dt3 = findViewById(R.id.lin_top_grzx_dt3);
        lin_top_grzx_hd = findViewById(R.id.lin_top_grzx_hd);
        lin_top_grzx_hd1 = findViewById(R.id.lin_top_grzx_hd1);
        lin_top_grzx_hd2 = findViewById(R.id.lin_top_grzx_hd2);
        lin_top_grzx_hd3 = findViewById(R.id.lin_top_grzx_hd3);
        lin_top_grzx_tw = findViewById(R.id.lin_top_grzx_tw);
        lin_top_grzx_tw1 = findViewById(R.id.lin_top_grzx_tw1);
        lin_top_grzx_tw2 = findViewById(R.id.lin_top_grzx_tw2);
        lin_top_grzx_tw3 = findViewById(R.id.lin_top_grzx_tw3);
        cir_grzx_pic = findViewById(R.id.cir_grzx_pic);
        tv_grzx_uname = findViewById(R.id.tv_grzx_uname);
        img_grzx_level = findViewById(R.id.img_grzx_level);
        img_grzx_leve2 = findViewById(R.id.img_grzx_leve2);
        img_grzx_leve3 = findViewById(R.id.img_grzx_leve3);
        tv_grzx_uid = findViewById(R.id.tv_grzx_uid);
        lin_grzx_gz = findViewById(R.id.lin_grzx_gz);
        tv_grzx_gz2 = findViewById(R.id.tv_grzx_gz2);
        tv_grzx_huozan = findViewById(R.id.tv_grzx_huozan);
        tv_grzx_guanzhu = findViewById(R.id.tv_grzx_guanzhu);
        tv_grzx_fensi = findViewById(R.id.tv_grzx_fensi);
        tv_grzx_sx = findViewById(R.id.tv_grzx_sx);
        lin_grzx_guanzhu = findViewById(R.id.lin_grzx_guanzhu);
        lin_grzx_fensi = findViewById(R.id.lin_grzx_fensi);
        list_grzx_dt = findViewById(R.id.list_grzx_dt);
        // ColorDrawable(0) is a fully transparent colour, so pressed rows show no selector
        // highlight; the same is done for all three lists.
        list_grzx_dt.setSelector(new ColorDrawable(0));
        list_grzx_dt.setFocusable(false);
        // Only the questions list is bound to its adapter here; the dynamics and answers lists are
        // bound in their tasks' onPostExecute whenever a page arrives.
        dynamicAdapter = new DynamicAdapter();
        list_grzx_hd = findViewById(R.id.list_grzx_hd);
        list_grzx_hd.setSelector(new ColorDrawable(0));
        list_grzx_hd.setFocusable(false);
        answerAdapter = new AnswerAdapter();
        list_grzx_tw = findViewById(R.id.list_grzx_tw);
        list_grzx_tw.setSelector(new ColorDrawable(0));
        list_grzx_tw.setFocusable(false);
        questionsAdapter = new QuestionsAdapter();
        list_grzx_tw.setAdapter(questionsAdapter);
        lin_grzx_nothing = findViewById(R.id.lin_grzx_nothing);
    }

    /**
     * 获取Uid
     */
    private String uid;
    /**
     * 获取用户信息
     */
    private GetUserInfoByUserIdAsynctask getUserInfoByUserIdAsynctask;
    /**
     * 动态列表
     */
    private FindDynamicListByUserIdAsynctask findDynamicListByUserIdAsynctask;
    /**
     * 回答列表
     */
    private FindV2AnswerHistoryListAsynctask findV2AnswerHistoryListAsynctask;
    /**
     * 提问列表
     */
    private GetHisQuestionsAsynctask getHisQuestionsAsynctask;
    /**
     * 获取聊天室ID
     */
    private GetRoomIdByUserIdAsynctask getRoomIdByUserIdAsynctask;

    /**
     * 昵称
     */
    private String uname;


    /**
     * Loads the stored login values and the screen width, reads the viewed profile's uid from the
     * launching intent, and starts the header request and page 1 of dynamics, the default tab
     * since flag_grzx starts at "1".
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info",MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");

        //获取屏幕尺寸
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        width = outSize.x;
        height = outSize.y;

        // uid is the profile being viewed, as opposed to userId, the signed-in user; every list,
        // follow and chat request sends uid. A missing extra leaves it null.
        uid = getIntent().getStringExtra("uid");

        getUserInfoByUserIdAsynctask = new GetUserInfoByUserIdAsynctask();
        getUserInfoByUserIdAsynctask.execute();
        findDynamicListByUserIdAsynctask = new FindDynamicListByUserIdAsynctask();
        findDynamicListByUserIdAsynctask.execute();
    }

    /**
     * Rereads the login values so that a login completed in LoginActivity, which several handlers
     * open, is used by the next request from this screen. Video and MobclickAgent resume here and
     * pause in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        MobclickAgent.onResume(this);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
    }

    /**
     * Releases any player still held by GSYVideoManager when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Videos are released, not paused, so any playing video stops whenever another screen covers
     * this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Renders HTML text into tv as plain body text with each paired @ mention turned into a
     * clickable span. Both match lists come from the same input so getClickSpannableString can
     * pair them, and LinkMovementMethod lets taps on ClickableSpan reach Clickable.
     */
    private void parseString( String text, TextView tv) {
        //设置正则表达式的规则
        String regex = "@[~#$*，。？：；‘’！“”—……、a-zA-Z0-9_一-龥]{1,30}";
        // Captures an anchor whose text contains no nested tag. getClickSpannableString uses the
        // same pattern, so both methods see the same anchors in the same order.
        String regex1 = "<a[^>]*>([^<]*)</a>";
        //获取正则表达式解析器
        List<AtBean> list = getAtBeanList(text,regex);
        List<AtHtmlBean> list1 = getAtHtmlBeanList(text, regex1);
        //获取 可以设置点击的string
        SpannableString str = getClickSpannableString(text,list,list1);
        tv.setText(str);
        //设置显示的textview可以点击
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取@的相关字符串
     * @param text
     * @param regex
     * @return
     */
    private List<AtBean> getAtBeanList( String text, String regex) {
        //获取正则表达式解析器
        Document doc = Jsoup.parse(text);
        // Matches run over Jsoup's body text, not the raw HTML, so start and end positions index
        // the same string that getClickSpannableString wraps. Example: "<a id=\"7\">@bob </a>hi"
        // becomes "@bob hi", giving one bean for "@bob" from 0 to 4.
        List<AtBean> mList = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(doc.body().text());
        while (matcher.find())
        {
            AtBean mPattern = new AtBean(matcher.group(), matcher.start(), matcher.end());
            mList.add(mPattern);
            Log.e("Find AT String",mPattern.toString());
        }
        return mList;
    }

    /**
     * 获取@里的相关字符串
     * @param text
     * @param regex
     * @return
     */
    private List<AtHtmlBean> getAtHtmlBeanList( String text, String regex) {
        // Anchors are collected in document order. getClickSpannableString pairs each anchor with
        // the @ match where its text begins.
        List<AtHtmlBean> mList = new ArrayList<>();
        // Each matched anchor is parsed on its own so its id and class attributes can be read;
        // Jsoup's attr returns an empty string for an absent attribute, which then becomes an
        // empty uid extra on click.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find())
        {
            Document doc = Jsoup.parse(matcher.group());
            Element element = doc.select("a").first();
            String id = element.attr("id");
            String classStr = element.attr("class");
            AtHtmlBean mPattern = new AtHtmlBean(id,classStr);
            mList.add(mPattern);
            Log.e("Find AT String",mPattern.toString());
        }
        return mList;
    }

    /**
     * Builds the display text and attaches one Clickable per @ match that can be paired with an
     * anchor. Tapping it opens a new PersonalCenterActivity whose uid extra is that anchor's id
     * attribute.
     */
    private SpannableString getClickSpannableString(String text, List<AtBean> list, final List<AtHtmlBean> atHtmlBeanList) {
        Document doc = Jsoup.parse(text);
        SpannableString str = new SpannableString(doc.body().text());
        // Text of each anchor, in the same order as atHtmlBeanList.
        List<String> anchorTexts = new ArrayList<>();
        Matcher anchorMatcher = Pattern.compile("<a[^>]*>([^<]*)</a>").matcher(text);
        while (anchorMatcher.find()) {
            // trim removes the space the list tasks add before "</a>", so the anchor text compares
            // equal to the @ match. Example: body "@ann hi @bob" with anchors "@ann" and "@bob":
            // the match at 0 pairs with anchor 0, and the match at 8 pairs with anchor 1.
            anchorTexts.add(Jsoup.parse(anchorMatcher.group()).text().trim());
        }
        int nextAnchor = 0;
        for (int i = 0; i < list.size(); i++) {
            int k = nextAnchor;
            // Anchors are used in order: once one is paired, the search for the next @ match
            // starts after it, so no anchor is linked twice.
            while (k < anchorTexts.size() && !str.toString().startsWith(anchorTexts.get(k), list.get(i).getStartPos())) {
                k++;
            }
            // An @ word where no later anchor's text begins gets no link.
            if (k >= anchorTexts.size()) {
                continue;
            }
            nextAnchor = k + 1;
            // Copied to a final local so each listener captures its own anchor's index.
            final int finalI = k;
            // The span covers exactly the matched characters, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // it from growing if text is inserted at either edge.
            str.setSpan(new Clickable(PersonalCenterActivity.this,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalCenterActivity.this, PersonalCenterActivity.class);
                    intent.putExtra("uid", "" +atHtmlBeanList.get(finalI).getId());
                    startActivity(intent);
                }
            }), list.get(i).getStartPos(), list.get(i).getEndPos(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    /**
     * isBack becomes "1" only when a video cover opens VideoFullPlayActivity. The first back
     * key-down after that only resets isBack to "0" and returns false without finishing, and the
     * next one finishes this screen. In the "0" state back finishes at once and reports the key as
     * handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ("0".equals(isBack)){
                finish();
                return true;
            }else{
                isBack = "0";
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Each tab case clears that tab's data, resets its page, starts a fresh request, shows
        // that tab's containers in both bars, records the tab in flag_grzx, hides the sticky bar
        // and scrolls to the top. Clearing comes first, so the adapter is notified of the empty
        // lists before the request can fill them.
        switch (v.getId()){
            //返回键
            case R.id.lin_personcenter_back:
                finish();
                break;
            //点击动态
            case R.id.lin_grzx_dt1:
            case R.id.lin_grzx_dt2:
            case R.id.lin_grzx_dt3:
            case R.id.lin_top_grzx_dt1:
            case R.id.lin_top_grzx_dt2:
            case R.id.lin_top_grzx_dt3:
                DTClear();
                page_dt ="1";
                findDynamicListByUserIdAsynctask = new FindDynamicListByUserIdAsynctask();
                findDynamicListByUserIdAsynctask.execute();
                lin_grzx_dt.setVisibility(View.VISIBLE);
                lin_grzx_hd.setVisibility(View.GONE);
                lin_grzx_tw.setVisibility(View.GONE);
                lin_top_grzx_dt.setVisibility(View.VISIBLE);
                lin_top_grzx_hd.setVisibility(View.GONE);
                lin_top_grzx_tw.setVisibility(View.GONE);
                flag_grzx = "1";
                fra_grzx_top.setVisibility(View.GONE);
                myScrollView_grzx.scrollTo(0,0);
                break;
            //点击回答
            case R.id.lin_grzx_hd1:
            case R.id.lin_grzx_hd2:
            case R.id.lin_grzx_hd3:
            case R.id.lin_top_grzx_hd1:
            case R.id.lin_top_grzx_hd2:
            case R.id.lin_top_grzx_hd3:
                HDClear();
                page_hd = "1";
                findV2AnswerHistoryListAsynctask = new FindV2AnswerHistoryListAsynctask();
                findV2AnswerHistoryListAsynctask.execute();
                lin_grzx_dt.setVisibility(View.GONE);
                lin_grzx_hd.setVisibility(View.VISIBLE);
                lin_grzx_tw.setVisibility(View.GONE);
                lin_top_grzx_dt.setVisibility(View.GONE);
                lin_top_grzx_hd.setVisibility(View.VISIBLE);
                lin_top_grzx_tw.setVisibility(View.GONE);
                flag_grzx = "2";
                fra_grzx_top.setVisibility(View.GONE);
                myScrollView_grzx.scrollTo(0,0);
                break;
            case R.id.lin_grzx_tw1:
            case R.id.lin_grzx_tw2:
            case R.id.lin_grzx_tw3:
            case R.id.lin_top_grzx_tw1:
            case R.id.lin_top_grzx_tw2:
            case R.id.lin_top_grzx_tw3:
                TWClear();
                page_tw = "1";
                getHisQuestionsAsynctask = new GetHisQuestionsAsynctask();
                getHisQuestionsAsynctask.execute();
                lin_grzx_dt.setVisibility(View.GONE);
                lin_grzx_hd.setVisibility(View.GONE);
                lin_grzx_tw.setVisibility(View.VISIBLE);
                lin_top_grzx_dt.setVisibility(View.GONE);
                lin_top_grzx_hd.setVisibility(View.GONE);
                lin_top_grzx_tw.setVisibility(View.VISIBLE);
                flag_grzx = "3";
                fra_grzx_top.setVisibility(View.GONE);
                myScrollView_grzx.scrollTo(0,0);
                break;
            //点击图片
            case R.id.cir_grzx_pic:
                // The avatar opens the picture viewer on list_imgs, which the user-info task fills
                // with just the avatar URL; before that response arrives the list is empty.
                Intent intent = new Intent(PersonalCenterActivity.this,PictureDisplayActivity.class);
                intent.putExtra("images", (Serializable) list_imgs);
                intent.putExtra("pos",0);
                intent.putExtra("name",""+uname);
                startActivity(intent);
                break;
            //点击关注
            case R.id.lin_grzx_guanzhu:
                // Both count areas open FollowAndFansActivity: the type extra "gz" or "fs" selects
                // the list, and userId carries the viewed profile's uid, not the signed-in user's.
                intent = new Intent(PersonalCenterActivity.this,FollowAndFansActivity.class);
                intent.putExtra("userId",""+uid);
                intent.putExtra("type","gz");
                startActivity(intent);
                break;
            //点击粉丝
            case R.id.lin_grzx_fensi:
                intent = new Intent(PersonalCenterActivity.this,FollowAndFansActivity.class);
                intent.putExtra("userId",""+uid);
                intent.putExtra("type","fs");
                startActivity(intent);
                break;
            //点击私信
            case R.id.tv_grzx_sx:
                // Chat needs a room id from the server first; GetRoomIdByUserIdAsynctask opens
                // ChatDetailsActivity once one comes back.
                getRoomIdByUserIdAsynctask = new GetRoomIdByUserIdAsynctask();
                getRoomIdByUserIdAsynctask.execute();
                break;
            default:
                break;
        }
    }

    /**
     * 动态列表
     */
    private String page_dt = "1";
    /**
     * page_dt is the last page requested, stepped back when that request fails, as a string
     * starting at "1". isLast_dt becomes true when a page returns no rows, and false again on any
     * non-empty page.
     */
    private boolean isLast_dt = false;
    /**
     * Parallel lists holding one entry per loaded dynamic at the same index.
     * FindDynamicListByUserIdAsynctask appends to all fifteen for each row, DTClear empties all of
     * them, and DynamicAdapter takes its row count from list_id_dt, so a new field must be added
     * in both places or rows read mismatched entries.
     */
    private List<String> list_id_dt = new ArrayList<>();
    private List<String> list_title_dt = new ArrayList<>();
    private List<String> list_uid_dt = new ArrayList<>();
    private List<String> list_content_dt = new ArrayList<>();
    private List<String> list_createTime_dt = new ArrayList<>();
    private List<String> list_answerCount_dt = new ArrayList<>();
    private List<String> list_thumbupCount_dt = new ArrayList<>();
    private List<Boolean> list_isThumbup_dt = new ArrayList<>();
    private List<String> list_uName_dt = new ArrayList<>();
    private List<String> list_uAvatar_dt = new ArrayList<>();
    private List<String> list_uIcon_dt = new ArrayList<>();
    private List<String> list_isFollow_dt = new ArrayList<>();
    /**
     * For each row, every resource URL in server order; list_hsp_dt holds that row's layout code
     * "0", "1" or "2", set while the resources are read.
     */
    private List<List<String>> list_imgs_dt = new ArrayList<>();
    private List<List<String>> list_answers_dt = new ArrayList<>();
    private List<String> list_hsp_dt = new ArrayList<>();
    /**
     * Notifies the adapter right after clearing, so the list does not draw rows whose backing
     * entries are gone.
     */
    private void DTClear(){
        list_id_dt.clear();
        list_title_dt.clear();
        list_uid_dt.clear();
        list_content_dt.clear();
        list_createTime_dt.clear();
        list_answerCount_dt.clear();
        list_isThumbup_dt.clear();
        list_thumbupCount_dt.clear();
        list_uName_dt.clear();
        list_uAvatar_dt.clear();
        list_uIcon_dt.clear();
        list_isFollow_dt.clear();
        list_imgs_dt.clear();
        list_answers_dt.clear();
        list_hsp_dt.clear();
        dynamicAdapter.notifyDataSetChanged();
    }


    /**
     * Loads one page of 10 dynamics for uid and appends them to the _dt lists. Any code other than
     * 200 steps page_dt back without a message. A JSONException does the same and prints its trace.
     */
    private class FindDynamicListByUserIdAsynctask extends BaseAsynctask<Object>{

        /**
         * Reads uid, page_dt and accessToken from the activity when it runs and asks for 10 rows;
         * the current time in milliseconds is sent along as a string.
         */
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.findDynamicListByUserId(getBaseHander(),
                    uid,page_dt,"10",accessToken,System.currentTimeMillis()+"",getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            // A result from a task that is no longer the one stored in the field is dropped, so an
            // older request never appends rows after a newer refresh or tab click.
            // super.onPostExecute still runs in both cases.
            if (this != findDynamicListByUserIdAsynctask) {
                super.onPostExecute(o);
                return;
            }
            try {
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    JSONArray array = object.getJSONArray("data");
                    if (array.length() != 0){
                        // The list is made visible only if the dynamics tab is still selected, so
                        // a late page does not appear over another tab.
                        if ("1".equals(flag_grzx)) {
                            lin_grzx_nothing.setVisibility(View.GONE);
                            list_grzx_dt.setVisibility(View.VISIBLE);
                            list_grzx_hd.setVisibility(View.GONE);
                            list_grzx_tw.setVisibility(View.GONE);
                        }
                        isLast_dt = false;
                        for (int i = 0;i<array.length();i++){
                            JSONObject object1 = (JSONObject) array.get(i);
                            String id = object1.getString("id");
                            String content = "";
                            // content is optional and stays "" when missing. The space added
                            // before each closing anchor tag makes the @ mention end at the
                            // anchor's text when parseString matches it.
                            try {
                                content = object1.getString("content");
                            }catch (Exception e){
                            }
                            if (content.contains("</a>")){
                                content = content.replace("</a>"," </a>");
                            }
                            String createTime = object1.getString("createTime");
                            String answerCount = object1.getString("answerCount");
                            String thumbupCount = object1.getString("thumbupCount");
                            String isFollow = object1.getString("isFollow");
                            String theIsThumbup = "false";
                            try {
                                theIsThumbup = object1.getString("isThumbup");
                            }catch (Exception e){

                            }
                            Boolean isThumbup;
                            // Anything other than the exact string "false", including "true",
                            // counts as liked; a missing key counts as not liked.
                            if ("false".equals(theIsThumbup)){
                                isThumbup = false;
                            }else {
                                isThumbup = true;
                            }
                            JSONObject object2 = object1.getJSONObject("user");
                            String uid = object2.getString("userId");
                            String uname = object2.getString("userName");
                            String uAvatar = object2.getString("avatar");

                            JSONObject object3 = object1.getJSONObject("level");
                            String uIcon = object3.getString("icon");
                            JSONArray resources = object1.getJSONArray("resources");
                            List<String > imgs = new ArrayList<>();
                            String hsp = "2";
                            // hsp ends up describing the last resource: for an mp4 URL it is "0"
                            // when width exceeds height and "1" otherwise, and for any other URL
                            // it is "2". Missing dimensions leave both at 0, giving "1". Example:
                            // a 1920 by 1080 video gives "0", a 720 by 1280 one gives "1".
                            if (resources.length() != 0){
                                for (int j = 0; j<resources.length();j++){
                                    JSONObject object4 = (JSONObject) resources.get(j);
                                    String img = object4.getString("ourl");
                                    int height = 0;
                                    int width = 0;
                                    try {
                                        height = object4.getInt("height");
                                        width = object4.getInt("width");
                                    } catch (Exception e) {
                                        height = 0;
                                    }
                                    // The test compares the last three characters, so "clip.mp4"
                                    // counts as video and "clip.MP4" does not; the adapter applies
                                    // the same test to the first URL.
                                    if ("mp4".equals(img.substring(img.length() - 3, img.length()))){
                                        if (width > height) {
                                            hsp = "0";
                                        } else {
                                            hsp = "1";
                                        }
                                    }else {
                                        hsp = "2";
                                    }
                                    imgs.add(img);
                                }


                            }
                            // Each answer becomes one string "userName:content", which
                            // ListViewInAdapter later renders through parseString.
                            JSONArray answers = object1.getJSONArray("answers");
                            List<String> list_answers = new ArrayList<>();
                            if (answers.length() != 0){
                                for (int k = 0;k<answers.length();k++){
                                    JSONObject object5 = (JSONObject) answers.get(k);
                                    String answerContent = object5.getString("content");
                                    if (answerContent.contains("</a>")){
                                        answerContent = answerContent.replace("</a>"," </a>");
                                    }
                                    JSONObject object6 = object5.getJSONObject("user");
                                    String oNamer = object6.getString("userName");
                                    list_answers.add(oNamer+":"+answerContent);
                                }
                            }

                            //解析话题内容
                            String title = "";
                            // dynamicType is optional; without it title stays "" and the adapter
                            // shows the content without the coloured topic prefix.
                            try {
                                JSONObject object7 = object1.getJSONObject("dynamicType");
                                title = object7.getString("title");
                            }catch (Exception e){

                            }

                            list_id_dt.add(id);
                            list_title_dt.add(title);
                            list_uid_dt.add(uid);
                            list_content_dt.add(content);
                            list_createTime_dt.add(createTime);
                            list_answerCount_dt.add(answerCount);
                            list_isThumbup_dt.add(isThumbup);
                            list_thumbupCount_dt.add(thumbupCount);
                            list_uName_dt.add(uname);
                            list_uAvatar_dt.add(uAvatar);
                            list_uIcon_dt.add(uIcon);
                            list_isFollow_dt.add(isFollow);
                            list_imgs_dt.add(imgs);
                            list_answers_dt.add(list_answers);
                            list_hsp_dt.add(hsp);
                        }

                    }else {
                        // An empty page marks the end. The placeholder replaces all lists only for
                        // page 1 on the selected tab, so an empty later page leaves the rows
                        // already loaded in place.
                        isLast_dt = true;
                        if ("1".equals(page_dt) && "1".equals(flag_grzx)){
                            lin_grzx_nothing.setVisibility(View.VISIBLE);
                            list_grzx_dt.setVisibility(View.GONE);
                            list_grzx_hd.setVisibility(View.GONE);
                            list_grzx_tw.setVisibility(View.GONE);
                        }
                    }
                    // setAdapter runs for every page and rebinds the list; rows already loaded
                    // remain because they live in the field lists.
                    list_grzx_dt.setAdapter(dynamicAdapter);
                    dynamicAdapter.notifyDataSetChanged();
                }else {
                    page_dt = previousPage(page_dt);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                page_dt = previousPage(page_dt);
            }
            super.onPostExecute(o);
        }
    }

    /**回答列表*/
    private String page_hd="1";
    private boolean isLast_hd = false;
    /**
     * Parallel per-answer lists, filled row by row by FindV2AnswerHistoryListAsynctask and emptied
     * by HDClear; AnswerAdapter sizes itself from list_id_hd and reads the others at the same
     * index.
     */
    private List<String> list_id_hd = new ArrayList<>();
    private List<String> list_content_hd = new ArrayList<>();
    private List<String> list_title_hd = new ArrayList<>();
    private List<String> list_answerCount_hd = new ArrayList<>();
    private List<String> list_thumbupCount_hd = new ArrayList<>();
    private List<String> list_createTime_hd = new ArrayList<>();
    private List<String> list_uName_hd = new ArrayList<>();
    private List<Boolean> list_isThumbup_hd = new ArrayList<>();
    private List<String> list_uAvatar_hd = new ArrayList<>();
    /**
     * The image for each row: the nested answer's first resource when present, otherwise the
     * top-level first resource, or "" when the answer object cannot be read.
     */
    private List<String> list_uImg_hd = new ArrayList<>();
    /**
     * The nested answer object's text, while list_content_hd holds the top-level content.
     */
    private List<String> list_content_in_hd = new ArrayList<>();
    private void HDClear(){
        list_id_hd.clear();
        list_content_hd.clear();
        list_title_hd.clear();
        list_answerCount_hd.clear();
        list_thumbupCount_hd.clear();
        list_createTime_hd.clear();
        list_uName_hd.clear();
        list_isThumbup_hd.clear();
        list_uAvatar_hd.clear();
        list_uImg_hd.clear();
        list_content_in_hd.clear();
        answerAdapter.notifyDataSetChanged();
    }
    /**
     * Loads page page_hd of 10 entries for uid and appends them to the _hd lists, with the same
     * stale-result check, visibility rule, empty-page handling and one-page step back on a non-200
     * code or JSONException as the dynamics task.
     */
    private class FindV2AnswerHistoryListAsynctask extends BaseAsynctask<Object>{

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.findV2AnswerHistoryList(getBaseHander(),
                    uid,page_hd,"10",accessToken,System.currentTimeMillis()+"",getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            if (this != findV2AnswerHistoryListAsynctask) {
                super.onPostExecute(o);
                return;
            }
            try {
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    JSONArray array = object.getJSONArray("data");
                    if (array.length() != 0){
                        if ("2".equals(flag_grzx)) {
                            lin_grzx_nothing.setVisibility(View.GONE);
                            list_grzx_dt.setVisibility(View.GONE);
                            list_grzx_hd.setVisibility(View.VISIBLE);
                            list_grzx_tw.setVisibility(View.GONE);
                        }
                        isLast_hd = false;
                        for (int i = 0 ;i < array.length() ; i ++){
                            JSONObject object1 = (JSONObject) array.get(i);
                            String id = object1.getString("id");
                            String content = object1.getString("content");
                            if (content.contains("</a>")){
                                content = content.replace("</a>"," </a>");
                            }
                            String title = object1.getString("title");
                            String thumbupCount = object1.getString("thumbupCount");
                            String answerCount = object1.getString("answerCount");
                            String createTime = object1.getString("createTime");
                            String theIsThumbup = "false";
                            try {
                                theIsThumbup = object1.getString("isThumbup");
                            }catch (Exception e){

                            }
                            Boolean isThumbup;
                            if ("false".equals(theIsThumbup)){
                                isThumbup = false;
                            }else {
                                isThumbup = true;
                            }
                            JSONObject object2 = object1.getJSONObject("user");
                            String uName = object2.getString("userName");
                            String uAvatar = object2.getString("avatar");
                            // The top-level first resource is only a fallback; a resource on the
                            // nested answer replaces it below.
                            JSONArray resources = object1.getJSONArray("resources");
                            String uImg = "";
                            if (resources.length()!=0) {
                                JSONObject object3 = (JSONObject) resources.get(0);
                                uImg = object3.getString("ourl");
                            }

                            //解析回答内容
                            String content_in = "";
                            // If the answer object, its content or its resources array is missing,
                            // both the answer text and the image are reset to "", discarding the
                            // top-level image found above as well.
                            try {
                                JSONObject object4 = object1.getJSONObject("answer");
                                content_in = object4.getString("content");
                                JSONArray resources1 = object4.getJSONArray("resources");
                                if (resources1.length() != 0){
                                    JSONObject object5 = (JSONObject) resources1.get(0);
                                    uImg = object5.getString("ourl");
                                }
                            }catch (Exception e){
                                content_in = "";
                                uImg = "";
                            }
                            if (content_in.contains("</a>")){
                                content_in = content_in.replace("</a>"," </a>");
                            }

                            list_id_hd.add(id);
                            list_content_hd.add(content);
                            list_title_hd.add(title);
                            list_answerCount_hd.add(answerCount);
                            list_thumbupCount_hd.add(thumbupCount);
                            list_createTime_hd.add(createTime);
                            list_uName_hd.add(uName);
                            list_isThumbup_hd.add(isThumbup);
                            list_uAvatar_hd.add(uAvatar);
                            list_uImg_hd.add(uImg);
                            list_content_in_hd.add(content_in);
                        }

                    }else {
                        isLast_hd = true;
                        if ("1".equals(page_hd) && "2".equals(flag_grzx)){
                            lin_grzx_nothing.setVisibility(View.VISIBLE);
                            list_grzx_dt.setVisibility(View.GONE);
                            list_grzx_hd.setVisibility(View.GONE);
                            list_grzx_tw.setVisibility(View.GONE);
                        }
                    }
                    list_grzx_hd.setAdapter(answerAdapter);
                    answerAdapter.notifyDataSetChanged();
                }else {
                    page_hd = previousPage(page_hd);
                }
            }catch (JSONException e){
                e.printStackTrace();
                page_hd = previousPage(page_hd);
            }
            super.onPostExecute(o);
        }
    }
    private class GetHisAnswerAsynctask extends BaseAsynctask<Object>{

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.getHisAnswer(getBaseHander(),
                    uid,page_hd,"10",accessToken,System.currentTimeMillis()+"",getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    JSONArray array = object.getJSONArray("data");
                    if (array.length() != 0){
                        lin_grzx_nothing.setVisibility(View.GONE);
                        list_grzx_dt.setVisibility(View.GONE);
                        list_grzx_hd.setVisibility(View.VISIBLE);
                        list_grzx_tw.setVisibility(View.GONE);
                        isLast_hd = false;

                        for (int i = 0;i<array.length();i++){
                            JSONObject object1 = (JSONObject) array.get(i);
                            String id = object1.getString("id");
                            String content = object1.getString("content");
                            if (content.contains("</a>")){
                                content = content.replace("</a>"," </a>");
                            }
                            String title = object1.getString("title");
                            String thumbupCount = object1.getString("thumbupCount");
                            String answerCount = object1.getString("answerCount");
                            String createTime = object1.getString("createTime");
                            JSONObject object2 = object1.getJSONObject("user");
                            String uName = object2.getString("userName");
                            String uAvatar = object2.getString("avatar");
                            JSONArray resources = object1.getJSONArray("resources");
                            String img = "";
                            if (resources.length() != 0){
                                JSONObject object3 = (JSONObject) resources.get(0);
                                img = object3.getString("ourl");
                            }
                            list_id_hd.add(id);
                            list_content_hd.add(content);
                            list_title_hd.add(title);
                            list_answerCount_hd.add(answerCount);
                            list_thumbupCount_hd.add(thumbupCount);
                            list_createTime_hd.add(createTime);
                            list_uName_hd.add(uName);
                            list_uAvatar_hd.add(uAvatar);
                            list_uImg_hd.add(img);
                        }
                    }else {
                        isLast_hd = true;
                        if ("1".equals(page_hd)){
                            lin_grzx_nothing.setVisibility(View.VISIBLE);
                            list_grzx_dt.setVisibility(View.GONE);
                            list_grzx_hd.setVisibility(View.GONE);
                            list_grzx_tw.setVisibility(View.GONE);
                        }

                    }
                    list_grzx_hd.setAdapter(answerAdapter);
                    answerAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**提问列表*/
    private String page_tw = "1";
    private boolean isLast_tw = false;
    /**
     * Parallel per-question lists appended by GetHisQuestionsAsynctask and emptied by TWClear;
     * QuestionsAdapter reads only the id, title and answer-count entries at each index.
     */
    private List<String> list_id_tw = new ArrayList<>();
    private List<String> list_content_tw = new ArrayList<>();
    private List<String> list_title_tw = new ArrayList<>();
    private List<String> list_answerCount_tw = new ArrayList<>();
    private List<String> list_thumbupCount_tw = new ArrayList<>();
    private List<String> list_createTime_tw = new ArrayList<>();
    private List<String> list_uName_tw = new ArrayList<>();
    private List<String> list_uAvatar_tw = new ArrayList<>();
    private List<String> list_uImg_tw = new ArrayList<>();
    private void TWClear(){
        list_id_tw.clear();
        list_content_tw.clear();
        list_title_tw.clear();
        list_answerCount_tw.clear();
        list_thumbupCount_tw.clear();
        list_createTime_tw.clear();
        list_uName_tw.clear();
        list_uAvatar_tw.clear();
        list_uImg_tw.clear();
        questionsAdapter.notifyDataSetChanged();
    }
    /**
     * Returns the page before the given one, never going below page 1.
     */
    private String previousPage(String page){
        // Example: "3" gives "2", while "1" stays "1", so a failed first page never leaves page 0
        // behind.
        int page_int = Integer.valueOf(page);
        return page_int > 1 ? String.valueOf(page_int - 1) : page;
    }
    /**
     * Loads page page_tw of 10 questions for uid, with the same stale-result check, visibility
     * rule, empty-page handling and step back on failure as the dynamics task.
     */
    private class GetHisQuestionsAsynctask extends BaseAsynctask<Object>{

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.getHisQuestions(getBaseHander(),
                    uid,page_tw,"10",accessToken,System.currentTimeMillis()+"",getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            if (this != getHisQuestionsAsynctask) {
                super.onPostExecute(o);
                return;
            }
            try {
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    JSONArray array = object.getJSONArray("data");
                    if (array.length() != 0){
                        if ("3".equals(flag_grzx)) {
                            lin_grzx_nothing.setVisibility(View.GONE);
                            list_grzx_dt.setVisibility(View.GONE);
                            list_grzx_hd.setVisibility(View.GONE);
                            list_grzx_tw.setVisibility(View.VISIBLE);
                        }
                        isLast_tw = false;
                        for (int i = 0;i<array.length();i++){
                            JSONObject object1 = (JSONObject) array.get(i);
                            String id = object1.getString("id");
                            String content = object1.getString("content");
                            if (content.contains("</a>")){
                                content = content.replace("</a>"," </a>");
                            }
                            String title = object1.getString("title");
                            String thumbupCount = object1.getString("thumbupCount");
                            String answerCount = object1.getString("answerCount");
                            String createTime = object1.getString("createTime");
                            JSONObject object2 = object1.getJSONObject("user");
                            String uName = object2.getString("userName");
                            String uAvatar = object2.getString("avatar");
                            JSONArray resources = object1.getJSONArray("resources");
                            String img = "";
                            // Only the first resource URL of each question is kept.
                            if (resources.length() != 0){
                                JSONObject object3 = (JSONObject) resources.get(0);
                                img = object3.getString("ourl");
                            }
                            list_id_tw.add(id);
                            list_content_tw.add(content);
                            list_title_tw.add(title);
                            list_answerCount_tw.add(answerCount);
                            list_thumbupCount_tw.add(thumbupCount);
                            list_createTime_tw.add(createTime);
                            list_uName_tw.add(uName);
                            list_uAvatar_tw.add(uAvatar);
                            list_uImg_tw.add(img);
                        }
                    }else {
                        isLast_tw = true;
                        if ("1".equals(page_tw) && "3".equals(flag_grzx)){
                            lin_grzx_nothing.setVisibility(View.VISIBLE);
                            list_grzx_dt.setVisibility(View.GONE);
                            list_grzx_hd.setVisibility(View.GONE);
                            list_grzx_tw.setVisibility(View.GONE);
                        }

                    }
                    list_grzx_tw.setAdapter(questionsAdapter);
                    questionsAdapter.notifyDataSetChanged();
                }else {
                    page_tw = previousPage(page_tw);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                page_tw = previousPage(page_tw);
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 图片列表
     */
    private List<String> list_imgs = new ArrayList<>();
    /*
        动态界面显示
         */
    private class DynamicAdapter extends BaseAdapter{

        /**
         * The row count is the size of list_id_dt; getView reads every other _dt list at the same
         * index, so they must be at least as long.
         */
        @Override
        public int getCount() {
            if (list_id_dt.size()!=0){
                return list_id_dt.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Views are recycled, so the media branches below set the visibility of the containers
            // they do not use and rebind every listener with the current row index i.
            if (view == null) {
                view = LayoutInflater.from(PersonalCenterActivity.this).inflate(R.layout.item_tabone_list, viewGroup, false);
            }

            final CircleImageView cir_item_tabone_img = view.findViewById(R.id.cir_item_tabone_img);
            final TextView tv_item_tabone_uname = view.findViewById(R.id.tv_item_tabone_uname);
            ImageView img_item_tabone_uicon = view.findViewById(R.id.img_item_tabone_uicon);
            TextView tv_item_tabone_date = view.findViewById(R.id.tv_item_tabone_date);
            LinearLayout lin_item_tabone_gz = view.findViewById(R.id.lin_item_tabone_gz);
            final TextView tv_item_tabone_gz1 = view.findViewById(R.id.tv_item_tabone_gz1);
            final TextView tv_item_tabone_gz2 = view.findViewById(R.id.tv_item_tabone_gz2);
            TextView tv_content = view.findViewById(R.id.tv_item_tabone_content);
            final TextView tv_thumbupcount = view.findViewById(R.id.tv_item_tabone_thumbupcount);
            TextView tv_item_tabone_answerCount = view.findViewById(R.id.tv_item_tabone_answerCount);
            LinearLayout lin_item_tabone = view.findViewById(R.id.lin_item_tabone);
            ImageView imgView_tabone1 = view.findViewById(R.id.imgView_tabone1);
            LinearLayout lin_img_tabone = view.findViewById(R.id.lin_img_tabone);
            ImageView imgView_tabone2 = view.findViewById(R.id.imgView_tabone2);
            ImageView imgView_tabone3 = view.findViewById(R.id.imgView_tabone3);
            LinearLayout lin_img4_tabone = view.findViewById(R.id.lin_img4_tabone);
            ImageView imgView4_tabone1 = view.findViewById(R.id.imgView4_tabone1);
            ImageView imgView4_tabone2 = view.findViewById(R.id.imgView4_tabone2);
            ImageView imgView4_tabone3 = view.findViewById(R.id.imgView4_tabone3);
            ImageView imgView4_tabone4 = view.findViewById(R.id.imgView4_tabone4);
            ImageView img_tabone_video1 = view.findViewById(R.id.img_tabone_video1);
            ImageView img_tabone_video2 = view.findViewById(R.id.img_tabone_video2);
            FrameLayout fra_tabone_video1 = view.findViewById(R.id.fra_tabone_video1);
            FrameLayout fra_tabone_video2 = view.findViewById(R.id.fra_tabone_video2);
            MyGridView gridView_tabone = view.findViewById(R.id.gridView_tabone);
            MyListView listview_tabone = view.findViewById(R.id.listview_tabone);
            final LikeButton img_item_thumbup = view.findViewById(R.id.img_item_tabone_thumbup);
            //用于判断是否那点赞了
            if (!list_isThumbup_dt.get(i)){
                img_item_thumbup.setLiked(false);
            }else {
                img_item_thumbup.setLiked(true);
            }
            // Both liked and unLiked run the same toggle, and the stored state, not the callback,
            // decides its direction. A liked row becomes unliked with its count shown one lower,
            // though a count of 0 stays shown as 0. An unliked row becomes liked with the count
            // raised by one, for example 12 becomes 13. A like request with the row id and type
            // "5" follows.
            img_item_thumbup.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Without a token the tap only opens login and puts the button back to
                    // unliked; the stored state and count do not change.
                    if ("".equals(accessToken)){
                        startActivity(new Intent(PersonalCenterActivity.this,LoginActivity.class));
                        img_item_thumbup.setLiked(false);
                    }else {
                        Boolean bool = list_isThumbup_dt.get(i);
                        int tid = Integer.valueOf(list_thumbupCount_dt.get(i));
                        if (bool){
                            // Removing and re-adding at index i replaces the entry in place,
                            // keeping the parallel lists the same length and aligned.
                            list_isThumbup_dt.remove(i);
                            list_isThumbup_dt.add(i,false);
                            list_thumbupCount_dt.remove(i);
                            if (tid==0){
                                tv_thumbupcount.setText(""+tid);
                            }else {
                                tv_thumbupcount.setText("" + (tid - 1));
                            }
                            list_thumbupCount_dt.add(i,String.valueOf(tid-1));
                            img_item_thumbup.setLiked(false);
                        }else {
                            list_isThumbup_dt.remove(i);
                            list_isThumbup_dt.add(i,true);
                            list_thumbupCount_dt.remove(i);
                            tv_thumbupcount.setText("" + (tid + 1));
                            list_thumbupCount_dt.add(i,String.valueOf(tid + 1));
                            img_item_thumbup.setLiked(true);
                        }
                        // thumbup_id and thumbup_type are activity fields that ThumbupAsynctask
                        // reads when it runs, so they are set just before excute.
                        thumbup_id = list_id_dt.get(i);
                        thumbup_type = "5";
                        thumbupAsynctask = new ThumbupAsynctask();
                        thumbupAsynctask.excute();
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if ("".equals(accessToken)){
                        startActivity(new Intent(PersonalCenterActivity.this,LoginActivity.class));
                        img_item_thumbup.setLiked(false);
                    }else {
                        Boolean bool = list_isThumbup_dt.get(i);
                        int tid = Integer.valueOf(list_thumbupCount_dt.get(i));
                        if (bool){
                            list_isThumbup_dt.remove(i);
                            list_isThumbup_dt.add(i,false);
                            list_thumbupCount_dt.remove(i);
                            if (tid==0){
                                tv_thumbupcount.setText(""+tid);
                            }else {
                                tv_thumbupcount.setText("" + (tid - 1));
                            }
                            list_thumbupCount_dt.add(i,String.valueOf(tid-1));
                            img_item_thumbup.setLiked(false);
                        }else {
                            list_isThumbup_dt.remove(i);
                            list_isThumbup_dt.add(i,true);
                            list_thumbupCount_dt.remove(i);
                            tv_thumbupcount.setText("" + (tid + 1));
                            list_thumbupCount_dt.add(i,String.valueOf(tid + 1));
                            img_item_thumbup.setLiked(true);
                        }
                        thumbup_id = list_id_dt.get(i);
                        thumbup_type = "5";
                        thumbupAsynctask = new ThumbupAsynctask();
                        thumbupAsynctask.excute();
                    }
                }
            });
            //设置内容
            Glide.with(PersonalCenterActivity.this).load(list_uAvatar_dt.get(i)).into(cir_item_tabone_img);
            tv_item_tabone_uname.setText(""+list_uName_dt.get(i));
            Glide.with(PersonalCenterActivity.this).load(list_uIcon_dt.get(i)).into(img_item_tabone_uicon);
            String date = list_createTime_dt.get(i);
            // Drops the first 5 and the last 3 characters of createTime; for a 19-character value
            // that keeps characters 5 through 15.
            tv_item_tabone_date.setText(""+date.substring(5,date.length()-3));
            String content = list_content_dt.get(i);
            // With a topic title the text is "#title#content", and the R.color.blue1 span covers
            // the title plus both # marks, so title "abc" colours characters 0 to 5. In this
            // branch the content is added as stored, without parseString, so it gets no @ links.
            if (!"".equals(list_title_dt.get(i)) && list_title_dt.get(i) != null){
                String theContent = "#"+list_title_dt.get(i)+"#"+content;
                SpannableStringBuilder style=new SpannableStringBuilder(theContent);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue1)),0,list_title_dt.get(i).length() +2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_content.setText(style);
            }else {
                // Without a title, the content goes through parseString so paired anchors become
                // clickable @ spans.
                if (!"".equals(content) || content != null){
                    parseString(content, tv_content);
                }
            }

            tv_thumbupcount.setText(""+list_thumbupCount_dt.get(i));
            tv_item_tabone_answerCount.setText(""+list_answerCount_dt.get(i));
            // isFollow is compared with the string "false"; any other value shows the followed
            // style.
            if ("false".equals(list_isFollow_dt.get(i))){
                lin_item_tabone_gz.setBackgroundResource(R.drawable.btn_guanzhu);
                tv_item_tabone_gz1.setVisibility(View.VISIBLE);
                tv_item_tabone_gz2.setText("关注");
                tv_item_tabone_gz2.setTextColor(getResources().getColor(R.color.red));
            }else {
                lin_item_tabone_gz.setBackgroundResource(R.drawable.btn_yiguanzhu);
                tv_item_tabone_gz1.setVisibility(View.GONE);
                tv_item_tabone_gz2.setText("已关注");
                tv_item_tabone_gz2.setTextColor(getResources().getColor(R.color.bg_gray));
            }

           // The first URL decides between video and images; for video, list_hsp_dt selects the
           // landscape frame ("0") or the portrait frame ("1").
           if (list_imgs_dt.size() != 0) {
                if (list_imgs_dt.get(i).size() != 0) {
                    String string = list_imgs_dt.get(i).get(0);
                    if ("mp4".equals(string.substring(string.length() - 3, string.length()))) {//展示视频
                        gridView_tabone.setVisibility(View.GONE);
                        imgView_tabone1.setVisibility(View.GONE);
                        lin_img_tabone.setVisibility(View.GONE);
                        lin_img4_tabone.setVisibility(View.GONE);
                        if ("0".equals(list_hsp_dt.get(i))) {
                            fra_tabone_video1.setVisibility(View.GONE);
                            img_tabone_video1.setVisibility(View.GONE);
                            fra_tabone_video2.setVisibility(View.VISIBLE);
                            img_tabone_video2.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams params = img_tabone_video2.getLayoutParams();
                            // The landscape cover fills the width less 70 px at 16:9, so a 1080 px
                            // screen gives 1010 by 568. The image's params object is handed to the
                            // frame, so both share it.
                            params.height = (width - 70)*9/16;
                            params.width = (width - 70);
                            fra_tabone_video2.setLayoutParams(params);
                            fra_tabone_video2.setPadding(24,0,0,0);
                            Glide.with(PersonalCenterActivity.this).load(list_imgs_dt.get(i).get(0)).into(img_tabone_video2);
                            fra_tabone_video2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Setting isBack to "1" makes the first back key after the
                                    // player not finish this screen; see onKeyDown.
                                    isBack = "1";
                                    Intent intent = new Intent(PersonalCenterActivity.this, VideoFullPlayActivity.class);
                                    String url = list_imgs_dt.get(i).get(0);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                }
                            });
                        } else if ("1".equals(list_hsp_dt.get(i))) {
                            fra_tabone_video1.setVisibility(View.VISIBLE);
                            img_tabone_video1.setVisibility(View.VISIBLE);
                            fra_tabone_video2.setVisibility(View.GONE);
                            img_tabone_video2.setVisibility(View.GONE);
                            ViewGroup.LayoutParams params = imgView_tabone1.getLayoutParams();
                            // The portrait cover is half the width less 50 px at 9:16, so a 1080
                            // px screen gives 490 by 871.
                            params.height = (width / 2 - 50)*16/9;
                            params.width = width / 2 - 50;
                            fra_tabone_video1.setLayoutParams(params);
                            Glide.with(PersonalCenterActivity.this).load(list_imgs_dt.get(i).get(0)).into(img_tabone_video1);
                            fra_tabone_video1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    isBack ="1";
                                    Intent intent = new Intent(PersonalCenterActivity.this, VideoFullPlayActivity.class);
                                    String url = list_imgs_dt.get(i).get(0);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {//展示图片
                        fra_tabone_video1.setVisibility(View.GONE);
                        fra_tabone_video2.setVisibility(View.GONE);
                        img_tabone_video1.setVisibility(View.GONE);
                        img_tabone_video2.setVisibility(View.GONE);

                        // One image is a square of half the width less 12 px, 528 px on a 1080 px
                        // screen, and tapping it opens the viewer at position 0.
                        if (list_imgs_dt.get(i).size() == 1) {//一张图
                            imgView_tabone1.setVisibility(View.VISIBLE);
                            lin_img_tabone.setVisibility(View.GONE);
                            lin_img4_tabone.setVisibility(View.GONE);
                            gridView_tabone.setVisibility(View.GONE);
                            ViewGroup.LayoutParams params = imgView_tabone1.getLayoutParams();
                            params.height = width / 2 - 12;
                            params.width = width / 2 - 12;
                            imgView_tabone1.setLayoutParams(params);
                            Glide.with(PersonalCenterActivity.this).load(list_imgs_dt.get(i).get(0)).into(imgView_tabone1);
                            imgView_tabone1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(PersonalCenterActivity.this,PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(i));
                                    intent.putExtra("pos",0);
                                    intent.putExtra("name",""+list_uName_dt.get(i));
                                    startActivity(intent);
                                }
                            });
                        } else if (list_imgs_dt.get(i).size() == 2) {//两张大图
                            // Two images are shown as two squares of half the width less 20 px,
                            // 520 px at 1080, and each tap opens the viewer at that image's index.
                            imgView_tabone1.setVisibility(View.GONE);
                            lin_img_tabone.setVisibility(View.VISIBLE);
                            lin_img4_tabone.setVisibility(View.GONE);
                            gridView_tabone.setVisibility(View.GONE);
                            ViewGroup.LayoutParams params1 = imgView_tabone2.getLayoutParams();
                            ViewGroup.LayoutParams params2 = imgView_tabone3.getLayoutParams();
                            params1.height = width / 2 - 20;
                            params1.width = width / 2 - 20;
                            params2.height = width / 2 - 20;
                            params2.width = width / 2 - 20;
                            imgView_tabone2.setLayoutParams(params1);
                            imgView_tabone3.setLayoutParams(params2);
                            Glide.with(PersonalCenterActivity.this).load(list_imgs_dt.get(i).get(0)).into(imgView_tabone2);
                            Glide.with(PersonalCenterActivity.this).load(list_imgs_dt.get(i).get(1)).into(imgView_tabone3);
                            imgView_tabone2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(PersonalCenterActivity.this,PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(i));
                                    intent.putExtra("pos",0);
                                    intent.putExtra("name",""+list_uName_dt.get(i));
                                    startActivity(intent);
                                }
                            });
                            imgView_tabone3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(PersonalCenterActivity.this,PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(i));
                                    intent.putExtra("pos",1);
                                    intent.putExtra("name",""+list_uName_dt.get(i));
                                    startActivity(intent);
                                }
                            });
                        } else if (list_imgs_dt.get(i).size() == 4) {
                            // Four images use four squares of the same 520 px size at 1080 width,
                            // and the viewer positions 0 to 3 follow the load order.
                            imgView_tabone1.setVisibility(View.GONE);
                            lin_img_tabone.setVisibility(View.GONE);
                            lin_img4_tabone.setVisibility(View.VISIBLE);
                            gridView_tabone.setVisibility(View.GONE);
                            ViewGroup.LayoutParams params1 = imgView4_tabone1.getLayoutParams();
                            ViewGroup.LayoutParams params2 = imgView4_tabone2.getLayoutParams();
                            ViewGroup.LayoutParams params3 = imgView4_tabone3.getLayoutParams();
                            ViewGroup.LayoutParams params4 = imgView4_tabone4.getLayoutParams();
                            params1.height = width / 2 - 20;
                            params1.width = width / 2 - 20;
                            params2.height = width / 2 - 20;
                            params2.width = width / 2 - 20;
                            params3.height = width / 2 - 20;
                            params3.width = width / 2 - 20;
                            params4.height = width / 2 - 20;
                            params4.width = width / 2 - 20;
                            imgView4_tabone1.setLayoutParams(params1);
                            imgView4_tabone2.setLayoutParams(params2);
                            imgView4_tabone3.setLayoutParams(params3);
                            imgView4_tabone4.setLayoutParams(params4);
                            Glide.with(PersonalCenterActivity.this).load(list_imgs_dt.get(i).get(0)).into(imgView4_tabone1);
                            Glide.with(PersonalCenterActivity.this).load(list_imgs_dt.get(i).get(1)).into(imgView4_tabone2);
                            Glide.with(PersonalCenterActivity.this).load(list_imgs_dt.get(i).get(2)).into(imgView4_tabone3);
                            Glide.with(PersonalCenterActivity.this).load(list_imgs_dt.get(i).get(3)).into(imgView4_tabone4);
                            imgView4_tabone1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(PersonalCenterActivity.this,PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(i));
                                    intent.putExtra("pos",0);
                                    intent.putExtra("name",""+list_uName_dt.get(i));
                                    startActivity(intent);
                                }
                            });
                            imgView4_tabone2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(PersonalCenterActivity.this,PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(i));
                                    intent.putExtra("pos",1);
                                    intent.putExtra("name",""+list_uName_dt.get(i));
                                    startActivity(intent);
                                }
                            });
                            imgView4_tabone3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(PersonalCenterActivity.this,PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(i));
                                    intent.putExtra("pos",2);
                                    intent.putExtra("name",""+list_uName_dt.get(i));
                                    startActivity(intent);
                                }
                            });
                            imgView4_tabone4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(PersonalCenterActivity.this,PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(i));
                                    intent.putExtra("pos",3);
                                    intent.putExtra("name",""+list_uName_dt.get(i));
                                    startActivity(intent);
                                }
                            });
                        } else {//其他数量的图片用网格显示
                            // Three, or five and more, images go into a grid whose cell size
                            // GridViewInAdapter computes.
                            imgView_tabone1.setVisibility(View.GONE);
                            lin_img_tabone.setVisibility(View.GONE);
                            lin_img4_tabone.setVisibility(View.GONE);
                            gridView_tabone.setVisibility(View.VISIBLE);
                            gridView_tabone.setSelector(new ColorDrawable(0));
                            gridView_tabone.setAdapter(new GridViewInAdapter(PersonalCenterActivity.this,list_imgs_dt.get(i),list_uName_dt.get(i)));
                        }
                    }
                } else {//图片的长度为0
                    // A row without media hides every media container, so a recycled view keeps
                    // none from an earlier row.
                    fra_tabone_video1.setVisibility(View.GONE);
                    fra_tabone_video2.setVisibility(View.GONE);
                    img_tabone_video1.setVisibility(View.GONE);
                    img_tabone_video2.setVisibility(View.GONE);
                    gridView_tabone.setVisibility(View.GONE);
                    imgView_tabone1.setVisibility(View.GONE);
                    lin_img_tabone.setVisibility(View.GONE);
                    lin_img4_tabone.setVisibility(View.GONE);
                }
            }

            if (list_answers_dt.size() != 0){

                listview_tabone.setSelector(new ColorDrawable(0));
                // Each row gets a new ListViewInAdapter over its answer strings, and i is passed
                // so that taps in the nested list open this row's details.
                listview_tabone.setAdapter(new ListViewInAdapter(PersonalCenterActivity.this,list_answers_dt.get(i),i));

            }

            //跳转到动态详情页面
            lin_item_tabone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalCenterActivity.this,DynamicDetailsActivity.class);
                    intent.putExtra("id",""+list_id_dt.get(i));
                    intent.putExtra("title",""+list_title_dt.get(i));
                    startActivity(intent);
                }
            });
            // The content text gets the same details listener as the whole row, passing the row's
            // id and title.
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalCenterActivity.this,DynamicDetailsActivity.class);
                    intent.putExtra("id",""+list_id_dt.get(i));
                    intent.putExtra("title",""+list_title_dt.get(i));
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /*
    多图片列表显示
     */
    private class GridViewInAdapter extends BaseAdapter{

        private Context context;
        private List<String> data;
        private String name;

        /**
         * Holds one row's image URL list and author name; the same list object is passed on to the
         * picture viewer.
         */
        public GridViewInAdapter(Context context,List<String> data,String name){
            this.context = context;
            this.data = data;
            this.name = name;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ImageView imageView;
            // Cells are square, a third of the width less 80 px, so 333 px on a 1080 px screen.
            // Size and padding are set only on a newly made view, and a recycled view keeps the
            // ones it had.
            int itemWidth = (width -80) / 3;
            int itemHeight = (width -80) / 3;
            if (view == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                imageView.setPadding(10, 0, 10, 10);
            } else {
                imageView = (ImageView) view;
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Glide.with(context).load(data.get(i)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer receives the whole list, with the tapped index i as its start
                    // position.
                    Intent intent = new Intent(context,PictureDisplayActivity.class);
                    intent.putExtra("images", (Serializable) data);
                    intent.putExtra("pos",i);
                    intent.putExtra("name",""+name);
                    startActivity(intent);
                }
            });
            return imageView;
        }
    }

    /*
   多回答列表显示
    */
    private class ListViewInAdapter extends BaseAdapter{
        private Context context;
        private List<String> data;
        private int pos;
        /**
         * pos is the parent dynamic's row index, used to look up that dynamic's id and title when
         * an answer is tapped.
         */
        public ListViewInAdapter(Context context,List<String> data,int pos){
            this.context = context;
            this.data = data;
            this.pos = pos;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, final ViewGroup viewGroup) {
            if (view == null){
                view = LayoutInflater.from(context).inflate(R.layout.item_tabone_listview,null);
            }
            TextView tv_item_tabone_in = view.findViewById(R.id.tv_item_tabone_in);
            String content = data.get(i);
            // Each "name:content" answer string goes through parseString, so @ mentions inside it
            // become clickable.
            if (!"".equals(content) || content != null){
                parseString( content, tv_item_tabone_in);
            }
            tv_item_tabone_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping an answer opens the parent dynamic's details, not a page for the
                    // answer.
                    Intent intent = new Intent(PersonalCenterActivity.this,DynamicDetailsActivity.class);
                    intent.putExtra("id",""+list_id_dt.get(pos));
                    intent.putExtra("title",""+list_title_dt.get(pos));
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Binds one entry of the _hd lists per row using item_tabtwo_gz_list; the message area and
     * divider of that layout are hidden for every row.
     */
    private class AnswerAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            if (list_id_hd.size() != 0){
                return list_id_hd.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null){
                view = LayoutInflater.from(PersonalCenterActivity.this).inflate(R.layout.item_tabtwo_gz_list,
                        viewGroup,false);
            }
            CircleImageView cir_item_tabtwo_gz_pic = view.findViewById(R.id.cir_item_tabtwo_gz_pic);
            TextView tv_item_tabtwo_gz_name = view.findViewById(R.id.tv_item_tabtwo_gz_name);
            TextView tv_item_tabtwo_gz_text = view.findViewById(R.id.tv_item_tabtwo_gz_text);
            TextView tv_item_tabtwo_hot_gz_title = view.findViewById(R.id.tv_item_tabtwo_hot_gz_title);
            RelativeLayout rel_item_tabtwo_gz_content = view.findViewById(R.id.rel_item_tabtwo_gz_content);
            final TextView tv_item_tabtwo_gz_content = view.findViewById(R.id.tv_item_tabtwo_gz_content);
            FrameLayout fra_item_tabtwo_gz_pic = view.findViewById(R.id.fra_item_tabtwo_gz_pic);
            ImageView img_item_tabtwo_gz_pic = view.findViewById(R.id.img_item_tabtwo_gz_pic);
            ImageView img_item_tabtwo_gz_pic1 = view.findViewById(R.id.img_item_tabtwo_gz_pic1);
            LinearLayout lin_tabtwo_line = view.findViewById(R.id.lin_tabtwo_line);
            LinearLayout lin_item_tabtwo_gz_skip = view.findViewById(R.id.lin_item_tabtwo_gz_skip);
            LinearLayout lin_item_tabtwo_gz_num1 = view.findViewById(R.id.lin_item_tabtwo_gz_num1);
            final LikeButton img_item_tabtwo_gz_num1 = view.findViewById(R.id.img_item_tabtwo_gz_num1);
            LinearLayout lin_item_tabtwo_gz_num2 = view.findViewById(R.id.lin_item_tabtwo_gz_num2);
            ImageView img_item_tabtwo_gz_level2 = view.findViewById(R.id.img_item_tabtwo_gz_level2);
            LinearLayout lin_item_tabtwo_gz_msg = view.findViewById(R.id.lin_item_tabtwo_gz_msg);
            lin_item_tabtwo_gz_msg.setVisibility(View.GONE);
            lin_tabtwo_line.setVisibility(View.GONE);
            //标题
            tv_item_tabtwo_hot_gz_title.setText(""+list_title_hd.get(i));
            rel_item_tabtwo_gz_content.setVisibility(View.VISIBLE);
            //内容
            String string = list_content_in_hd.get(i);
            // The body shown is the nested answer text from list_content_in_hd, not the top-level
            // content.
            if (!"".equals(string) || string != null){
                parseString( string, tv_item_tabtwo_gz_content);
            }
            //图片
            if ("".equals(list_uImg_hd.get(i))){
                // An empty image URL hides the picture frame; otherwise only the first of its two
                // image views is shown and loaded.
                fra_item_tabtwo_gz_pic.setVisibility(View.GONE);
            }else {
                fra_item_tabtwo_gz_pic.setVisibility(View.VISIBLE);
                img_item_tabtwo_gz_pic.setVisibility(View.VISIBLE);
                img_item_tabtwo_gz_pic1.setVisibility(View.GONE);
                Glide.with(PersonalCenterActivity.this).load(list_uImg_hd.get(i)).into(img_item_tabtwo_gz_pic);
            }
            //一个人限制点赞一次
            if (!list_isThumbup_hd.get(i)){
                img_item_tabtwo_gz_num1.setLiked(false);
            }else {
                img_item_tabtwo_gz_num1.setLiked(true);
            }
            // The like toggle mirrors the dynamics list but keeps no count: only list_isThumbup_hd
            // flips, followed by a request with the row id and type "4".
            img_item_tabtwo_gz_num1.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if ("".equals(accessToken)){
                        startActivity(new Intent(PersonalCenterActivity.this,LoginActivity.class));
                        img_item_tabtwo_gz_num1.setLiked(false);
                    }else {
                        Boolean bool = list_isThumbup_hd.get(i);
                        if (bool){
                            list_isThumbup_hd.remove(i);
                            list_isThumbup_hd.add(i,false);
                            img_item_tabtwo_gz_num1.setLiked(false);
                        }else {
                            list_isThumbup_hd.remove(i);
                            list_isThumbup_hd.add(i,true);
                            img_item_tabtwo_gz_num1.setLiked(true);
                        }
                        thumbup_id = list_id_hd.get(i);
                        thumbup_type = "4";
                        thumbupAsynctask = new ThumbupAsynctask();
                        thumbupAsynctask.excute();
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if ("".equals(accessToken)){
                        startActivity(new Intent(PersonalCenterActivity.this,LoginActivity.class));
                        img_item_tabtwo_gz_num1.setLiked(false);
                    }else {
                        Boolean bool = list_isThumbup_hd.get(i);
                        if (bool){
                            list_isThumbup_hd.remove(i);
                            list_isThumbup_hd.add(i,false);
                            img_item_tabtwo_gz_num1.setLiked(false);
                        }else {
                            list_isThumbup_hd.remove(i);
                            list_isThumbup_hd.add(i,true);
                            img_item_tabtwo_gz_num1.setLiked(true);
                        }
                        thumbup_id = list_id_hd.get(i);
                        thumbup_type = "4";
                        thumbupAsynctask = new ThumbupAsynctask();
                        thumbupAsynctask.excute();
                    }
                }
            });

            //点赞数的点击事件
            lin_item_tabtwo_gz_num1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the area around the like button runs the same toggle and request as
                    // the button itself.
                    if ("".equals(accessToken)){
                        startActivity(new Intent(PersonalCenterActivity.this,LoginActivity.class));
                        img_item_tabtwo_gz_num1.setLiked(false);
                    }else {
                        Boolean bool = list_isThumbup_hd.get(i);
                        if (bool){
                            list_isThumbup_hd.remove(i);
                            list_isThumbup_hd.add(i,false);
                            img_item_tabtwo_gz_num1.setLiked(false);
                        }else {
                            list_isThumbup_hd.remove(i);
                            list_isThumbup_hd.add(i,true);
                            img_item_tabtwo_gz_num1.setLiked(true);
                        }
                        thumbup_id = list_id_hd.get(i);
                        thumbup_type = "4";
                        thumbupAsynctask = new ThumbupAsynctask();
                        thumbupAsynctask.excute();
                    }
                }
            });
            //点击问题
            tv_item_tabtwo_hot_gz_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the title and the content open AnswerDetailsActivity with the row id.
                    Intent intent = new Intent(PersonalCenterActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", "" + list_id_hd.get(i));
                    startActivity(intent);
                }
            });
            //点击内容
            tv_item_tabtwo_gz_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PersonalCenterActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", "" + list_id_hd.get(i));
                    startActivity(intent);
                }
            });
            //点击回复
            lin_item_tabtwo_gz_num2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replying requires a token. With one, it starts AnswerDetailsActivity and
                    // then PublishComments2Activity with type "0", so the comment form is started
                    // last, with a custom transition.
                    if ("".equals(accessToken)){
                        startActivity(new Intent(PersonalCenterActivity.this,LoginActivity.class));
                    }else {
                        Intent intent = new Intent(PersonalCenterActivity.this, AnswerDetailsActivity.class);
                        intent.putExtra("id", "" + list_id_hd.get(i));
                        startActivity(intent);
                        Intent intent2 = new Intent(PersonalCenterActivity.this, PublishComments2Activity.class);
                        intent2.putExtra("questionId", "" + list_id_hd.get(i));
                        intent2.putExtra("type", "0");
                        startActivity(intent2);
                        overridePendingTransition(R.anim.tranlate_dialog_in, R.anim.tranlate_dialog_out);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Binds one question per row from the _tw lists, showing the title and answer count, with the
     * "more" area hidden and the answer area shown.
     */
    private class QuestionsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            if (list_id_tw.size() != 0) {
                return list_id_tw.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(PersonalCenterActivity.this).inflate(R.layout.item_wdtqhhd1_list,
                        viewGroup, false);
            }
            TextView tv_item_wdtwhhd1_title = view.findViewById(R.id.tv_item_wdtwhhd1_title);
            TextView tv_item_wdtwhhd1_num = view.findViewById(R.id.tv_item_wdtwhhd1_num);
            LinearLayout lin_item_wdtwhhd1_more = view.findViewById(R.id.lin_item_wdtwhhd1_more);
            LinearLayout lin_item_wdtwhhd1_hd = view.findViewById(R.id.lin_item_wdtwhhd1_hd);
            lin_item_wdtwhhd1_more.setVisibility(View.GONE);
            lin_item_wdtwhhd1_hd.setVisibility(View.VISIBLE);
            //设置内容
            tv_item_wdtwhhd1_title.setText("" + list_title_tw.get(i));
            tv_item_wdtwhhd1_num.setText(list_answerCount_tw.get(i) + "个回答");
            //点击回答
            tv_item_wdtwhhd1_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PersonalCenterActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_tw.get(i));
                    startActivity(intent);
                }
            });
            //点击标题
            tv_item_wdtwhhd1_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PersonalCenterActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_tw.get(i));
                    startActivity(intent);
                }
            });
            //点击回答
            lin_item_wdtwhhd1_hd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Answering requires a token; like the answers list, it starts
                    // AnswerDetailsActivity and then PublishComments2Activity with type "0".
                    if ("".equals(accessToken)) {
                        startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(PersonalCenterActivity.this, AnswerDetailsActivity.class);
                        intent.putExtra("id", ""+list_id_tw.get(i));
                        startActivity(intent);
                        Intent intent2 = new Intent(PersonalCenterActivity.this, PublishComments2Activity.class);
                        intent2.putExtra("questionId", ""+list_id_tw.get(i));
                        intent2.putExtra("type", "0");
                        startActivity(intent2);
                        overridePendingTransition(R.anim.tranlate_dialog_in, R.anim.tranlate_dialog_out);
                    }
                }
            });
            return view;
        }
    }

    /**
     * 用户关注
     */
    private EditFansAsynctask editFansAsynctask;
    /**
     * 点赞
     */
    private ThumbupAsynctask thumbupAsynctask;
    /**
     * Set by a like handler right before a ThumbupAsynctask starts; thumbup_type is "5" for
     * dynamics and "4" for answers.
     */
    private String thumbup_id;
    private String thumbup_type;

    /**
     * Fetches the viewed user's profile by uid and fills the header; each success also rebuilds
     * list_imgs and reattaches the follow button's listener.
     */
    private  class GetUserInfoByUserIdAsynctask extends BaseAsynctask<Object>{

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.getUserInfoByUserId(getBaseHander(),
                    uid,accessToken,System.currentTimeMillis()+"",getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // Cleared before parsing so the list holds at most the one avatar URL across
                // refreshes; after a failed response it stays empty.
                list_imgs.clear();
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");

                if (code == 200){
                    JSONObject object1 = object.getJSONObject("data");
                    // This local uid shadows the field, which keeps the value from the intent.
                    String uid = object1.getString("userId");
                    uname = object1.getString("userName");
                    String avatar = object1.getString("avatar");
                    list_imgs.add(avatar);
                    String endorsementsNum = object1.getString("endorsementsNum");//花圈
                    String fansCount = object1.getString("fansCount");//粉丝数
                    String followCount = object1.getString("followCount");//关注数
                    String isFans = object1.getString("isFans");//是否已关注

                    //判断是否是达人user
                    String authStatus = object1.getString("authStatus");
                    // Only the exact string "false" means the signed-in user does not follow this
                    // profile.
                    if ("false".equals(isFans)){
                        isfollow = false;
                    }else {
                        isfollow = true;
                    }
                    JSONObject object2 = object1.getJSONObject("level");
                    String icon = object2.getString("icon");
                    tv_grzx_uname.setText(""+uname);
                    tv_grzx_uid.setText("ID："+uid);
                    tv_grzx_huozan.setText(""+endorsementsNum);
                    tv_grzx_guanzhu.setText(""+followCount);
                    tv_grzx_fensi.setText(""+fansCount);
                    Glide.with(PersonalCenterActivity.this).load(avatar).into(cir_grzx_pic);
                    Glide.with(PersonalCenterActivity.this).load(icon).into(img_grzx_level);
                    // authStatus "0" hides both badges, while "1" and "2" set different badge
                    // backgrounds; any other value leaves the badges as they were.
                    if ("0".equals(authStatus)){
                        img_grzx_leve2.setVisibility(View.INVISIBLE);
                        img_grzx_leve3.setVisibility(View.INVISIBLE);
                    }else if ("2".equals(authStatus)){
                        img_grzx_leve2.setBackgroundResource(R.mipmap.img_daren1);
                        img_grzx_leve3.setBackgroundResource(R.mipmap.img_daren);
                    }else if ("1".equals(authStatus)){
                        img_grzx_leve2.setBackgroundResource(R.mipmap.img_shouyi1);
                        img_grzx_leve3.setBackgroundResource(R.mipmap.img_shouyi);
                    }

                    if (!isfollow){
                        lin_grzx_gz.setBackgroundResource(R.drawable.btn_bg_red);
                        tv_grzx_gz2.setText("关注");
                        tv_grzx_gz2.setTextColor(getResources().getColor(R.color.white));
                    }else {
                        lin_grzx_gz.setBackgroundResource(R.drawable.btn_bg_gray);
                        tv_grzx_gz2.setText("取关");
                        tv_grzx_gz2.setTextColor(getResources().getColor(R.color.bg_gray));
                    }
                    //点击关注
                    lin_grzx_gz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is attached only after a successful load, so isfollow
                            // already holds a value when EditFansAsynctask negates it.
                            editFansAsynctask = new EditFansAsynctask();
                            editFansAsynctask.execute();
                        }
                    });
                } else if (code == 401){
                    // A 401 clears the stored user id, phone, name, avatar and token with commit,
                    // opens login and finishes this screen.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(PersonalCenterActivity.this,LoginActivity.class));
                    finish();
                }else {
                    ToastUtil.makeText(PersonalCenterActivity.this,""+msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Sends only uid with no direction. On 200 it flips isfollow and restyles the button to match,
     * then shows the server message.
     */
    private class EditFansAsynctask extends BaseAsynctask<Object>{

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.editFans(getBaseHander(),
                    uid,accessToken,System.currentTimeMillis()+"",getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    isfollow = !isfollow;
                    if (!isfollow){
                        lin_grzx_gz.setBackgroundResource(R.drawable.btn_bg_red);
                        tv_grzx_gz2.setText("关注");
                        tv_grzx_gz2.setTextColor(getResources().getColor(R.color.white));
                    }else {
                        lin_grzx_gz.setBackgroundResource(R.drawable.btn_bg_gray);
                        tv_grzx_gz2.setText("取关");
                        tv_grzx_gz2.setTextColor(getResources().getColor(R.color.bg_gray));
                    }
                    ToastUtil.makeText(PersonalCenterActivity.this,""+msg);
                }else if (code == 401) {
                    // A 401 clears the same stored keys as the user-info task and opens login, but
                    // this screen stays open.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class));
                }else {
                    ToastUtil.makeText(PersonalCenterActivity.this,""+msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Read by refresh, load-more, the scroll listener and each list task; only onClick changes it.
     */
    private String flag_grzx = "1";/**1:动态；2：回答；3：提问**/

    /**
     * Asks for the chat room with uid; ChatDetailsActivity receives uid, the room id and the name
     * stored by the user-info task.
     */
    private class GetRoomIdByUserIdAsynctask extends BaseAsynctask<Object>{

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.getRoomIdByUserId(getBaseHander(),
                    uid,accessToken,System.currentTimeMillis()+"",getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code == 200){
                    JSONObject data = object.getJSONObject("data");
                    String roomId = data.getString("id");
                    // An empty room id opens nothing and shows no message.
                    if (!"".equals(roomId) && roomId != null){
                        Intent intent = new Intent(PersonalCenterActivity.this, ChatDetailsActivity.class);
                        intent.putExtra("uid", "" + uid);
                        intent.putExtra("roomId", "" + roomId);
                        intent.putExtra("uname","" + uname);
                        startActivity(intent);
                    }
                }else {
                    ToastUtil.makeText(PersonalCenterActivity.this,""+msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Sends one like toggle for thumbup_id of kind thumbup_type after the UI has already changed.
     * On a non-200 code it only shows the server message, and the local state stays as it was set.
     */
    private class ThumbupAsynctask extends BaseAsynctask<Object>{
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.thumbup(getBaseHander(),
                    thumbup_id,thumbup_type,accessToken,System.currentTimeMillis()+"",getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject object = new JSONObject((String) o);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                if (code != 200){
                    ToastUtil.makeText(PersonalCenterActivity.this,""+msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    //点击返回是否直接关闭页面
    private String isBack = "0";

    /*
    用于包含可点击的文本类
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * The listener this span delegates to; getClickSpannableString gives each span its own,
         * capturing that span's anchor index.
         */
        private View.OnClickListener mListener;
        private Context context;
        private Clickable(Context context,View.OnClickListener listener) {
            this.context = context;
            mListener = listener;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            // ClickableSpan.onClick and View.OnClickListener.onClick share this signature, so the
            // one method serves both and forwards the tap.
            mListener.onClick(v);
        }

        /**
         * 重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等...
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // After the default link styling from super, the text is drawn in R.color.colorPrimary
            // with the underline turned off.
            super.updateDrawState(ds);
            //设置文字颜色
            ds.setColor(getResources().getColor(R.color.colorPrimary));
            // 设置下划线
            ds.setUnderlineText(false);
        }
    }
}
