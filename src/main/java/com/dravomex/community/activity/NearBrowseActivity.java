/*
 * Fetches three paged lists from DataProvider.findbrowseHistoryByType, one per tab, with type
 * codes "2", "1" and "3", and shows them in three MyListViews that header clicks switch between.
 * Each tab has its own task class. Its onPostExecute parses the JSON reply into that tab's
 * parallel string lists and notifies the tab's adapter, which reads those lists by row index.
 * Pull-to-refresh raises refreshGeneration, clears all three tabs and reloads page 1 of each,
 * while load-more advances the page of the visible tab only. Post and answer bodies are HTML whose
 * @mention anchors become colored, clickable spans that open a user page.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.dravomex.community.view.CustomRoundAngleImageView;
import com.dravomex.community.view.MyGridView;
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

public class NearBrowseActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout lin_zjllg_back;
    private PullToRefreshLayout pullToRefresh_zjllg;
    private SharedPreferences share_userinfo;
    private String userId;
    /**
     * Read once in getData and stays "" when nothing is stored. A tapped mention checks it and
     * goes to LoginActivity instead of the profile while it is empty.
     */
    private String accessToken = "";
    private String phone = "";
    private LinearLayout lin_history_dt;
    private LinearLayout lin_history_wd;
    private LinearLayout lin_history_xc;
    //动态
    private DTHistoryAsynctask dtHistoryAsynctask;
    /**
     * The page number is kept as a string and passed straight to the request. loadMore parses it,
     * adds one and stores it back before starting a task, and a failed reply steps it back through
     * previousPage.
     */
    private String page_dt = "1";
    /**
     * Set true when a 200 reply carries an empty data array and false when it carries rows. While
     * it is true, load-more on this tab shows a toast instead of sending a request.
     */
    private boolean isLast_dt = false;

    private LinearLayout lin_history_dt1;
    private LinearLayout lin_history_dt2;
    private LinearLayout lin_history_dt3;
    /**
     * The eleven post lists below are parallel. Each parsed row appends one value to every one of
     * them in the same pass, and DTClear empties them together, so index i means the same post in
     * all of them. The adapter and its click handlers depend on this.
     */
    private List<String> list_id_dt = new ArrayList<>();
    private List<String> list_uid_dt = new ArrayList<>();
    private List<String> list_content_dt = new ArrayList<>();
    private List<String> list_createTime_dt = new ArrayList<>();//时间
    private List<String> list_answerCount_dt = new ArrayList<>();//回复
    private List<String> list_thumbupCount_dt = new ArrayList<>();//点赞
    private List<String> list_uName_dt = new ArrayList<>();
    private List<String> list_uAvatar_dt = new ArrayList<>();
    private List<String> list_uIcon_dt = new ArrayList<>();
    /**
     * For each post, the "ourl" of every entry in its resources array, possibly none. Each inner
     * list is handed to a GridViewInAdapter and, on an image tap, to PictureDisplayActivity.
     */
    private List<List<String>> list_imgs_dt = new ArrayList<>();
    /**
     * For each post, one string per answer of the form userName:content, where the content keeps
     * its HTML with a space before each closing anchor tag.
     */
    private List<List<String>> list_answers_dt = new ArrayList<>();
    //问答
    private WDHistoryAsynctask wdHistoryAsynctask;
    private String page_wd = "1";
    private boolean isLast_wd = false;

    private LinearLayout lin_history_wd1;
    private LinearLayout lin_history_wd2;
    private LinearLayout lin_history_wd3;
    /**
     * Parallel in the same way as the post lists. The id kept here is the question's id, which
     * every tappable part of a row sends to AnswerDetailsActivity.
     */
    private List<String> list_id_wd = new ArrayList<>();//问题id
    private List<String> list_content_wd = new ArrayList<>();//回答内容
    private List<String> list_title_wd = new ArrayList<>();//问题名称
    private List<String> list_answerCount_wd = new ArrayList<>();//回答数
    private List<String> list_thumbupCount_wd = new ArrayList<>();//点赞数
    private List<String> list_isThumbup_wd = new ArrayList<>();//是否点赞
    private List<String> list_createTime_wd = new ArrayList<>();//回答时间
    private List<String> list_uName_id_wd = new ArrayList<>();//提任务的回答人id
    private List<String> list_uName_wd = new ArrayList<>();//提任务的回答人
    private List<String> list_uAvatar_wd = new ArrayList<>();//提任务的回答人头像
    private List<String> list_uImg_wd = new ArrayList<>();//问题图片
    //寻宠
    private XCHistoryAsynctask xcHistoryAsynctask;
    private String page_xc = "1";
    private boolean isLast_xc = false;

    private LinearLayout lin_history_xc1;
    private LinearLayout lin_history_xc2;
    private LinearLayout lin_history_xc3;
    /**
     * Parallel lists for the third tab. list_img_xc holds the first petInfo resource url, or ""
     * when there is none, and list_uid_xc with list_id_xc feed the list's item click.
     */
    private List<String> list_id_xc = new ArrayList<>();
    private List<String> list_img_xc = new ArrayList<>();
    private List<String> list_title_xc = new ArrayList<>();
    private List<String> list_lostAddress_xc = new ArrayList<>();
    private List<String> list_offerAReward_xc = new ArrayList<>();
    private List<String> list_beLostTime_xc = new ArrayList<>();
    private List<String> list_browseCount_xc = new ArrayList<>();
    private List<String> list_forwardCount_xc = new ArrayList<>();
    private List<String> list_uid_xc = new ArrayList<>();

    //1 动态 2 问答 3 寻宠
    private String history_flag = "1";
    // Raised on each refresh. Tasks started before it drop their results.
    private int refreshGeneration = 0;

    private MyListView list_history_dt;
    private MyListView list_history_wd;
    private MyListView list_history_xc;
    /**
     * Created in initUI but attached to their lists only in each task's onPostExecute after a 200
     * reply, so a tab's list has no adapter until its first successful response.
     */
    private DTAdapter dtAdapter;
    private WDAdapter wdAdapter;
    private XCAdapter xcAdapter;

    /**
     * Display size in pixels, recorded in getData; GridViewInAdapter derives each image cell's
     * size from it.
     */
    private int width;
    private int height;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.yellow);
        setContentView(R.layout.activity_near_browse);
        // getData starts the three requests before initUI has looked up any view. The tasks'
        // onPostExecute uses the list views and adapters that initUI assigns, so this order relies
        // on results being delivered after onCreate has returned.
        getData();
        initUI();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The same page name goes to onPageStart here and to onPageEnd in onPause, so the
        // analytics library can pair the two calls for this screen.
        MobclickAgent.onPageStart("NearBrowseActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("NearBrowseActivity");
    }

    /**
     * Loads the stored credentials, records the display size and starts page 1 of all three tabs.
     * The three requests are independent and may finish in any order, because each one writes only
     * its own tab's lists and flags.
     */
    private void getData(){
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        width = outSize.x;
        height = outSize.y;
        // Each task captures refreshGeneration, which is 0 at this point, when it is constructed,
        // so these first replies are only dropped if a refresh starts before they arrive.
        dtHistoryAsynctask = new DTHistoryAsynctask();
        dtHistoryAsynctask.execute();
        wdHistoryAsynctask = new WDHistoryAsynctask();
        wdHistoryAsynctask.execute();
        xcHistoryAsynctask = new XCHistoryAsynctask();
        xcHistoryAsynctask.execute();
    }

    /**
     * Looks up the three tab headers, each with three clickable parts, and the three lists. The
     * transparent selectors and setFocusable(false) make the lists draw no press highlight and
     * take no focus.
     */
    private void initUI(){
        lin_zjllg_back = (LinearLayout) findViewById(R.id.lin_zjllg_back);
        pullToRefresh_zjllg = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_zjllg);
        lin_history_dt = (LinearLayout) findViewById(R.id.lin_history_dt);
        lin_history_dt1 = (LinearLayout) findViewById(R.id.lin_history_dt1);
        lin_history_dt2 = (LinearLayout) findViewById(R.id.lin_history_dt2);
        lin_history_dt3 = (LinearLayout) findViewById(R.id.lin_history_dt3);
        lin_history_wd = (LinearLayout) findViewById(R.id.lin_history_wd);
        lin_history_wd1 = (LinearLayout) findViewById(R.id.lin_history_wd1);
        lin_history_wd2 = (LinearLayout) findViewById(R.id.lin_history_wd2);
        lin_history_wd3 = (LinearLayout) findViewById(R.id.lin_history_wd3);
        lin_history_xc = (LinearLayout) findViewById(R.id.lin_history_xc);
        lin_history_xc1 = (LinearLayout) findViewById(R.id.lin_history_xc1);
        lin_history_xc2 = (LinearLayout) findViewById(R.id.lin_history_xc2);
        lin_history_xc3 = (LinearLayout) findViewById(R.id.lin_history_xc3);

        list_history_wd = (MyListView) findViewById(R.id.list_history_wd);
        list_history_wd.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_history_wd.setFocusable(false);
        wdAdapter = new WDAdapter();

        list_history_dt = (MyListView) findViewById(R.id.list_history_dt);
        list_history_dt.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_history_dt.setFocusable(false);
        dtAdapter = new DTAdapter();

        list_history_xc = (MyListView) findViewById(R.id.list_history_xc);
        list_history_xc.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_history_xc.setFocusable(false);
        xcAdapter = new XCAdapter();

    }

    /**
     * Routes the back button and all nine header parts to onClick, wires the third tab's item
     * click, and installs the pull-to-refresh callbacks.
     */
    private void setLister(){
        lin_zjllg_back.setOnClickListener(this);
        lin_history_dt1.setOnClickListener(this);
        lin_history_dt2.setOnClickListener(this);
        lin_history_dt3.setOnClickListener(this);
        lin_history_wd1.setOnClickListener(this);
        lin_history_wd2.setOnClickListener(this);
        lin_history_wd3.setOnClickListener(this);
        lin_history_xc1.setOnClickListener(this);
        lin_history_xc2.setOnClickListener(this);
        lin_history_xc3.setOnClickListener(this);

        list_history_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent_xc = new Intent(NearBrowseActivity.this, SeekPetsDetailsActivity.class);
                // Position i indexes list_uid_xc and list_id_xc directly. This holds because
                // XCAdapter shows one row per entry of those same parallel lists, in order.
                intent_xc.putExtra("uid", ""+list_uid_xc.get(i));
                intent_xc.putExtra("id", ""+list_id_xc.get(i));
                startActivity(intent_xc);
            }
        });
        pullToRefresh_zjllg.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both refresh and loadMore delay their work by 1000 ms on a Handler before
                // touching the lists and page fields.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The generation is raised before the lists are cleared and the new tasks
                        // are built. A reply from an older task therefore cannot refill the
                        // emptied lists, and each new task captures the raised value.
                        refreshGeneration++;
                        DTClear();
                        WDClear();
                        XCClear();
                        page_dt = "1";
                        page_wd = "1";
                        page_xc = "1";
                        dtHistoryAsynctask = new DTHistoryAsynctask();
                        dtHistoryAsynctask.execute();
                        wdHistoryAsynctask = new WDHistoryAsynctask();
                        wdHistoryAsynctask.execute();
                        xcHistoryAsynctask = new XCHistoryAsynctask();
                        xcHistoryAsynctask.execute();
                        // finishRefresh runs as soon as the tasks are started, not when they
                        // complete, so the refresh indicator ends before the new rows arrive.
                        pullToRefresh_zjllg.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Only the tab named by history_flag advances. For example, with page_wd
                        // "2" and isLast_wd false, a load-more on the second tab sets page_wd to
                        // "3" and requests it; if that reply fails, previousPage puts it back to
                        // "2".
                        if ("1".equals(history_flag)){
                            if (!isLast_dt) {
                                // The page strings only ever hold digits written by this class, so
                                // Integer.valueOf here does not meet malformed input.
                                int page_i = Integer.valueOf(page_dt);
                                page_i = page_i + 1;
                                page_dt = "" + page_i;
                                dtHistoryAsynctask = new DTHistoryAsynctask();
                                dtHistoryAsynctask.execute();
                            } else {
                                ToastUtil.makeText(NearBrowseActivity.this, "我是有底线的");
                            }
                        }else if ("2".equals(history_flag)){
                            if (!isLast_wd) {
                                int page_i = Integer.valueOf(page_wd);
                                page_i = page_i + 1;
                                page_wd = "" + page_i;
                                wdHistoryAsynctask = new WDHistoryAsynctask();
                                wdHistoryAsynctask.execute();
                            } else {
                                ToastUtil.makeText(NearBrowseActivity.this, "我是有底线的");
                            }
                        }else if ("3".equals(history_flag)){
                            if (!isLast_xc) {
                                int page_i = Integer.valueOf(page_xc);
                                page_i = page_i + 1;
                                page_xc = "" + page_i;
                                xcHistoryAsynctask = new XCHistoryAsynctask();
                                xcHistoryAsynctask.execute();
                            } else {
                                ToastUtil.makeText(NearBrowseActivity.this, "我是有底线的");
                            }
                        }
                        // Also reached on the last-page branches where no request was made, so the
                        // load-more indicator is always closed.
                        pullToRefresh_zjllg.finishLoadMore();
                    }
                }, 1000);
            }
        });
    }

    private void parseString(String htmlStr, TextView textView) {
        // The first pattern finds @mentions of 1 to 30 characters in the plain text. The second
        // finds every anchor tag in the raw HTML. Each mention opens the user of the next anchor
        // whose text begins where the mention does; a mention with no such anchor gets no span.
        textView.setText(getClickSpannableString(htmlStr, getAtBeanList(htmlStr, "@[~#$*，。？：；‘’！“”—……、a-zA-Z0-9_一-龥]{1,30}"), getAtHtmlBeanList(htmlStr, "<a[^>]*>([^<]*)</a>")));
        // LinkMovementMethod routes taps on the text to the ClickableSpans. Without it the spans
        // are still drawn but never receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs the mention pattern over the plain text Jsoup extracts from the body, so start and end
     * are offsets into that text, not into the HTML. getClickSpannableString builds its
     * SpannableString from the same extraction of the same string, which keeps these offsets
     * aligned.
     */
    private List<AtBean> getAtBeanList(String text, String regexStr) {
        Document doc = Jsoup.parse(text);
        List<AtBean> atBeanList = new ArrayList<>();
        Pattern pattern = Pattern.compile(regexStr);
        // The pattern's class holds no space, so a match ends at the first space or at any
        // character outside the class, and is at most 30 characters after the @.
        Matcher matcher = pattern.matcher(doc.body().text());
        while (matcher.find()) {
            atBeanList.add(new AtBean(matcher.group(), matcher.start(), matcher.end()));
        }
        return atBeanList;
    }

    /**
     * Matches each anchor element in the raw HTML in document order, parses the match on its own
     * and records its id and class attributes. The pattern stops at the first '<', so an anchor
     * whose text contains a nested tag is not matched.
     */
    private List<AtHtmlBean> getAtHtmlBeanList(String text, String regexStr) {
        List<AtHtmlBean> atHtmlBeanList = new ArrayList<>();
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            Document doc1 = Jsoup.parse(matcher.group());
            Element element = doc1.select("a").first();
            atHtmlBeanList.add(new AtHtmlBean(element.attr("id"), element.attr("class")));
        }
        return atHtmlBeanList;
    }

    private SpannableString getClickSpannableString(String htmlStr, List<AtBean> atBeanList, final List<AtHtmlBean> atHtmlBeanList) {
        Document doc = Jsoup.parse(htmlStr);
        // Only the text is kept; the HTML markup is dropped, and the spans added below are the
        // only styling the TextView gets.
        final SpannableString spannableString = new SpannableString(doc.body().text());
        List<Element> anchors = doc.select("a");
        int nextAnchor = 0;
        for (int i = 0; i < atBeanList.size(); i++) {
            final int finalI = i;
            int anchorIndex = -1;
            for (int j = nextAnchor; j < anchors.size(); j++) {
                // An anchor pairs with a mention when the plain text at the mention's start begins
                // with the anchor's trimmed text. The trim removes the space the reply parsers put
                // before each closing tag, so the match depends on the text alone.
                if (spannableString.toString().startsWith(anchors.get(j).text().trim(), atBeanList.get(i).getStartPos())) {
                    anchorIndex = j;
                    break;
                }
            }
            // If no remaining anchor's text starts at this mention, the mention gets no span and
            // nextAnchor stays where it was, so later mentions can still use those anchors.
            if (anchorIndex < 0) {
                continue;
            }
            // Moving past the chosen anchor stops a later mention with the same text from pairing
            // with it again.
            nextAnchor = anchorIndex + 1;
            // A final local per mention, so each span's listener keeps its own id after the loop
            // moves on.
            final String uid = anchors.get(anchorIndex).attr("id");
            spannableString.setSpan(new Clickable(NearBrowseActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty token, such as the one stored after a 401 reply, sends the tap to
                    // LoginActivity instead of the profile page.
                    if ("".equals(accessToken)){
                        startActivity(new Intent(NearBrowseActivity.this, LoginActivity.class));
                    }else {
                    Intent intent = new Intent(NearBrowseActivity.this, PersonalCenterActivity.class);
                    // uid is the id of the anchor paired with this mention.
                    intent.putExtra("uid", ""+uid);
                    startActivity(intent);
                    }
                }
            }), atBeanList.get(i).getStartPos(), atBeanList.get(i).getEndPos(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Passes span taps to the wrapped listener and draws the span in the app's primary color
     * without the default link underline.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private Context context;
        private View.OnClickListener mListener;

        private Clickable(Context context, View.OnClickListener l) {
            this.context = context;
            this.mListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {//重写父类方法，设置样式
            // super sets the default link color and underline first; the two calls after it
            // override both.
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.colorPrimary));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {//点击事件
            mListener.onClick(view);
        }
    }

    /**
     * Empties every post list together so the parallel lists keep the same length, then notifies
     * the adapter so the list drops its rows now rather than on the next reply.
     */
    private void DTClear(){
        list_id_dt.clear();
        list_uid_dt.clear();
        list_content_dt.clear();
        list_createTime_dt.clear();//时间
        list_answerCount_dt.clear();//回复
        list_thumbupCount_dt.clear();//点赞
        list_uName_dt.clear();
        list_uAvatar_dt.clear();
        list_uIcon_dt.clear();
        list_imgs_dt.clear();
        list_answers_dt.clear();
        dtAdapter.notifyDataSetChanged();
    }
    /**
     * Same as DTClear for the question lists; refresh calls all three clear methods before
     * starting new requests.
     */
    private void WDClear(){
        list_id_wd.clear();//问题id
        list_content_wd.clear();//回答内容
        list_title_wd.clear();//问题名称
        list_answerCount_wd.clear();//回答数
        list_thumbupCount_wd.clear();//点赞数
        list_isThumbup_wd.clear();//是否点赞
        list_createTime_wd.clear();//回答时间
        list_uName_id_wd.clear();//提任务的回答人id
        list_uName_wd.clear();//提任务的回答人
        list_uAvatar_wd.clear();//提任务的回答人头像
        list_uImg_wd.clear();//问题图片
        wdAdapter.notifyDataSetChanged();
    }
    /**
     * Same as DTClear for the third tab's lists; the item click in setLister indexes these, so
     * they are cleared together.
     */
    private void XCClear(){
        list_id_xc.clear();
        list_img_xc.clear();
        list_title_xc.clear();
        list_lostAddress_xc.clear();
        list_offerAReward_xc.clear();
        list_beLostTime_xc.clear();
        list_browseCount_xc.clear();
        list_forwardCount_xc.clear();
        list_uid_xc.clear();
        xcAdapter.notifyDataSetChanged();
    }
    /**
     * Returns the page before the given one, never going below page 1.
     */
    private String previousPage(String page){
        // For example, "4" gives "3" and "1" gives "1", so a failed first page stays at page 1.
        int page_int = Integer.valueOf(page);
        return page_int > 1 ? String.valueOf(page_int - 1) : page;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin_zjllg_back:
                finish();
                break;
            case R.id.lin_history_dt1:
            case R.id.lin_history_dt2:
            case R.id.lin_history_dt3:
                lin_history_dt.setVisibility(View.VISIBLE);
                lin_history_wd.setVisibility(View.GONE);
                lin_history_xc.setVisibility(View.GONE);

                history_flag = "1";
                list_history_dt.setVisibility(View.VISIBLE);
                list_history_wd.setVisibility(View.GONE);
                list_history_xc.setVisibility(View.GONE);
                break;
            case R.id.lin_history_wd1:
            case R.id.lin_history_wd2:
            case R.id.lin_history_wd3:
                lin_history_dt.setVisibility(View.GONE);
                lin_history_wd.setVisibility(View.VISIBLE);
                lin_history_xc.setVisibility(View.GONE);
                history_flag = "2";
                list_history_dt.setVisibility(View.GONE);
                list_history_wd.setVisibility(View.VISIBLE);
                list_history_xc.setVisibility(View.GONE);
                break;
            case R.id.lin_history_xc1:
            case R.id.lin_history_xc2:
            case R.id.lin_history_xc3:
                lin_history_dt.setVisibility(View.GONE);
                lin_history_wd.setVisibility(View.GONE);
                lin_history_xc.setVisibility(View.VISIBLE);
                history_flag = "3";
                list_history_dt.setVisibility(View.GONE);
                list_history_wd.setVisibility(View.GONE);
                list_history_xc.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Requests page_dt with type "2", a page size of "10" and the current time in milliseconds.
     * page_dt is read when doInBackground runs, after loadMore has already stored the next page.
     */
    private class DTHistoryAsynctask extends BaseAsynctask<Object>{
        /**
         * A field initializer, so it runs when the task object is constructed. refresh raises
         * refreshGeneration before constructing its tasks, so only tasks built before that refresh
         * see a mismatch.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.findbrowseHistoryByType(getBaseHander(), "2", page_dt, "10", accessToken, System.currentTimeMillis()+"", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            // A stale reply still calls super.onPostExecute, as the normal path does at its end,
            // but changes neither the lists nor the page.
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }
            try {
                // A reply that is not JSON, or that lacks any key read below, throws
                // JSONException, which the catch turns into a page step-back.
                JSONObject json = new JSONObject((String)o);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 200){
                    JSONArray data = json.getJSONArray("data");
                    if (data.length()!=0){//没有到底
                        isLast_dt = false;
                        for (int i = 0;i<data.length();i++){
                            JSONObject dynamic0 = (JSONObject)data.get(i);
                            JSONObject dynamic = dynamic0.getJSONObject("dynamic");
                            String id = dynamic.getString("id");
                            String content = dynamic.getString("content");
                            // A space is inserted before each closing tag so the anchor's text
                            // ends with a space in the plain text. Because the mention pattern has
                            // no space in its class, "<a>@Tom</a>hi" yields the mention "@Tom"
                            // rather than "@Tomhi".
                            if (content.contains("</a>")){
                                content = content.replace("</a>"," </a>");
                            }
                            String createTime = dynamic.getString("createTime");
                            String answerCount = dynamic.getString("answerCount");
                            String thumbupCount = dynamic.getString("thumbupCount");

                            JSONObject user = dynamic.getJSONObject("user");
                            String uid = user.getString("userId");
                            String uName = user.getString("userName");
                            String uAvatar = user.getString("avatar");
                            // The level icon is read from the post object, beside user, not from
                            // inside user.
                            JSONObject level = dynamic.getJSONObject("level");
                            String uIcon = level.getString("icon");

                            JSONArray resources = dynamic.getJSONArray("resources");
                            List<String> list_img = new ArrayList<>();
                            if (resources.length()!=0){
                                for (int j = 0;j<resources.length();j++){
                                    JSONObject resourcesj = (JSONObject)resources.get(j);
                                    String url = resourcesj.getString("ourl");
                                    list_img.add(url);
                                }
                            }

                            JSONArray answers = dynamic.getJSONArray("answers");
                            List<String> list_answer = new ArrayList<>();
                            if (answers.length() != 0){
                                for (int k = 0;k<answers.length();k++){
                                    JSONObject a = (JSONObject)answers.get(k);
                                    String ac = a.getString("content");
                                    if (ac.contains("</a>")){
                                        ac = ac.replace("</a>"," </a>");
                                    }
                                    JSONObject u = a.getJSONObject("user");
                                    String un = u.getString("userName");
                                    list_answer.add(un+":"+ac);
                                }
                            }
                            // Every value of a row is read before any list is appended. A
                            // JSONException in a row therefore leaves the earlier rows of the page
                            // appended and this row absent, and the lists stay the same length.
                            list_id_dt.add(id);
                            list_uid_dt.add(uid);
                            list_content_dt.add(content);
                            list_createTime_dt.add(createTime);
                            list_answerCount_dt.add(answerCount);
                            list_thumbupCount_dt.add(thumbupCount);
                            list_uName_dt.add(uName);
                            list_uAvatar_dt.add(uAvatar);
                            list_uIcon_dt.add(uIcon);
                            list_imgs_dt.add(list_img);
                            list_answers_dt.add(list_answer);
                        }
                    }else {
                        // An empty page marks the end, and the next load-more on this tab shows a
                        // toast instead of a request.
                        isLast_dt = true;
                    }
                    // setAdapter is repeated on every successful reply. This is also where the
                    // list gets its adapter for the first time.
                    list_history_dt.setAdapter(dtAdapter);
                    dtAdapter.notifyDataSetChanged();
                }else if (code == 401){
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(NearBrowseActivity.this,LoginActivity.class));
                    finish();
                }else {
                    ToastUtil.makeText(NearBrowseActivity.this,""+msg);
                    // The failed page is given back, so the next load-more asks for it again.
                    page_dt = previousPage(page_dt);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                page_dt = previousPage(page_dt);
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Requests page_wd with type "1". On a code other than 200 it only steps the page back, with
     * no toast and no 401 handling.
     */
    private class WDHistoryAsynctask extends BaseAsynctask<Object>{
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.findbrowseHistoryByType(getBaseHander(), "1", page_wd, "10", accessToken, System.currentTimeMillis()+"", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }
            try {
                JSONObject json = new JSONObject((String)o);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 200){
                    JSONArray data = json.getJSONArray("data");
                    if (data.length()!=0){//没有到底
                        isLast_wd = false;
                        for (int i = 0;i<data.length();i++){
                            JSONObject dataj = (JSONObject)data.get(i);
                            String id = dataj.getString("id");

                            JSONObject question = dataj.getJSONObject("question");
                            String id_wd = question.getString("id");
                            String content_wd = question.getString("content");
                            // Same space insertion as for posts, so mentions in the question text
                            // end at their anchor.
                            if (content_wd.contains("</a>")){
                                content_wd = content_wd.replace("</a>"," </a>");
                            }
                            String title_wd = question.getString("title");
                            String thumbupCount_wd = question.getString("thumbupCount");
                            String answerCount_wd = question.getString("answerCount");
                            String createTime_wd = question.getString("createTime");
                            String isThumbup_wd = question.getString("isThumbup");
                            JSONObject user = question.getJSONObject("user");
                            String userId_wd = user.getString("userId");
                            String userName_wd = user.getString("userName");
                            String avatar_wd = user.getString("avatar");
                            JSONArray resources = question.getJSONArray("resources");
                            // Only the first resource's url is kept, or "" when there is none.
                            String ourl = "";
                            if (resources.length()!=0){
                                JSONObject resourcesj = (JSONObject)resources.get(0);
                                ourl = resourcesj.getString("ourl");
                            }

                            list_id_wd.add(id_wd);//问题id
                            list_content_wd.add(content_wd);//回答内容
                            list_title_wd.add(title_wd);//问题名称
                            list_answerCount_wd.add(answerCount_wd);//回答数
                            list_thumbupCount_wd.add(thumbupCount_wd);//点赞数
                            list_isThumbup_wd.add(isThumbup_wd);//是否点赞
                            list_createTime_wd.add(createTime_wd);//回答时间
                            list_uName_id_wd.add(userId_wd);//提任务的回答人id
                            list_uName_wd.add(userName_wd);//提任务的回答人
                            list_uAvatar_wd.add(avatar_wd);//提任务的回答人头像
                            list_uImg_wd.add(ourl);//问题图片
                        }
                    }else {
                        isLast_wd = true;
                    }
                    // Rebinds the list and, on the first success, attaches wdAdapter to it.
                    list_history_wd.setAdapter(wdAdapter);
                    wdAdapter.notifyDataSetChanged();
                }else {
                    page_wd = previousPage(page_wd);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                page_wd = previousPage(page_wd);
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Requests page_xc with type "3". Each row's values come from the seekPet object, including
     * its user id, and a non-200 code only steps the page back.
     */
    private class XCHistoryAsynctask extends BaseAsynctask<Object>{
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.findbrowseHistoryByType(getBaseHander(), "3", page_xc, "10", accessToken, System.currentTimeMillis()+"", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }
            try {
                JSONObject json = new JSONObject((String)o);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 200){
                    JSONArray data = json.getJSONArray("data");
                    if (data.length()!=0){//没有到底
                        isLast_xc = false;
                        for (int i = 0;i<data.length();i++){
                            JSONObject dataj = (JSONObject)data.get(i);
                            JSONObject seekPet = dataj.getJSONObject("seekPet");
                            String id = seekPet.getString("id");
                            String title = seekPet.getString("title");
                            String beLostTime = seekPet.getString("beLostTime");
                            String offerAReward = seekPet.getString("offerAReward");
                            String lostAddress = seekPet.getString("lostAddress");
                            String browseCount = seekPet.getString("browseCount");
                            String forwardCount = seekPet.getString("forwardCount");

                            // petInfo and its resources array must be present; a missing one
                            // throws and rolls back the page, but an empty array gives the row an
                            // image url of "".
                            JSONObject seekPet_petInfo = seekPet.getJSONObject("petInfo");
                            JSONArray resources = seekPet_petInfo.getJSONArray("resources");
                            String url = "";
                            if (resources.length() != 0){
                                JSONObject resourcesj = (JSONObject)resources.get(0);
                                url = resourcesj.getString("ourl");
                            }
                            JSONObject user = seekPet.getJSONObject("user");
                            String userId_sp = user.getString("userId");
                            list_uid_xc.add(userId_sp);
                            list_id_xc.add(id);
                            list_title_xc.add(title);
                            list_beLostTime_xc.add(beLostTime);
                            list_offerAReward_xc.add(offerAReward);
                            list_lostAddress_xc.add(lostAddress);
                            list_browseCount_xc.add(browseCount);
                            list_forwardCount_xc.add(forwardCount);
                            list_img_xc.add(url);
                        }
                    }else {
                        isLast_xc = true;
                    }
                    list_history_xc.setAdapter(xcAdapter);
                    xcAdapter.notifyDataSetChanged();
                }else {
                    // As in the other tabs, the page step-back lets the next load-more retry the
                    // same page.
                    page_xc = previousPage(page_xc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                page_xc = previousPage(page_xc);
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Builds each post row from the parallel post lists. Avatar, name, level icon, counters,
     * content, row container and answer list all open DynamicDetailsActivity for the row's post
     * with an empty title.
     */
    private class DTAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // The number of post ids, which equals the length of every other post list, so any
            // index below it is valid for all of them.
            return list_id_dt.size()!=0?list_id_dt.size():0;
        }

        @Override
        public Object getItem(int i) {
            // Rows are read by position from the lists, so getItem returns null and getItemId
            // returns 0.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null){
                view = LayoutInflater.from(NearBrowseActivity.this).inflate(R.layout.item_mydynamics_list,viewGroup,false);
            }
            CircleImageView img_head = (CircleImageView)view.findViewById(R.id.cir_item_wddt_img);
            TextView tv_name = (TextView)view.findViewById(R.id.tv_item_wddt_uname);
            ImageView img_h = (ImageView)view.findViewById(R.id.img_item_wddt_uicon);
            TextView tv_date = (TextView)view.findViewById(R.id.tv_item_wddt_date);
            LinearLayout lin_gz = (LinearLayout)view.findViewById(R.id.lin_item_wddt_gz);
            TextView tv_content = (TextView)view.findViewById(R.id.tv_item_wddt_content);
            LinearLayout lin_data = (LinearLayout)view.findViewById(R.id.lin_item_wddt_data);
            TextView tv_thumbcount = (TextView)view.findViewById(R.id.tv_item_wddt_thumbupcount);
            TextView tv_answercount = (TextView)view.findViewById(R.id.tv_item_wddt_answerCount);

            LinearLayout lin_br = (LinearLayout)view.findViewById(R.id.lin_item_wddt);
            MyGridView gridView = (MyGridView)view.findViewById(R.id.gridView_wddt);
            MyListView listview_wddt = (MyListView)view.findViewById(R.id.listview_wddt);
            //富文本
            String s = list_content_dt.get(i);
            if (!"".equals(s) || s != null){
                parseString(s, tv_content);
            }
            // Glide loads the url asynchronously. into() on a reused view replaces any load still
            // pending from that view's earlier row.
            Glide.with(NearBrowseActivity.this).load(list_uAvatar_dt.get(i)).into(img_head);
            tv_name.setText(""+list_uName_dt.get(i));
            Glide.with(NearBrowseActivity.this).load(list_uIcon_dt.get(i)).into(img_h);
            tv_date.setText(""+list_createTime_dt.get(i));
            tv_thumbcount.setText(""+list_thumbupCount_dt.get(i));
            tv_answercount.setText(""+list_answerCount_dt.get(i));
            if (list_imgs_dt.size()!=0){
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // A new GridViewInAdapter is made per call over row i's image list and the
                // poster's name, which PictureDisplayActivity receives when an image is tapped.
                gridView.setAdapter(new GridViewInAdapter(NearBrowseActivity.this,list_imgs_dt.get(i),list_uName_dt.get(i)));
            }
            if (list_answers_dt.size()!=0){
                listview_wddt.setSelector(new ColorDrawable(Color.TRANSPARENT));
                listview_wddt.setAdapter(new ListViewInAdapter(NearBrowseActivity.this,list_answers_dt.get(i)));
                // Tapping any answer opens the post itself; the tapped position pos is not passed
                // on.
                listview_wddt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                        Intent intent = new Intent(NearBrowseActivity.this, DynamicDetailsActivity.class);
                        intent.putExtra("id", ""+list_id_dt.get(i));
                        intent.putExtra("title", "");
                        startActivity(intent);
                    }
                });
            }
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NearBrowseActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_dt.get(i));
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NearBrowseActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_dt.get(i));
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });
            img_h.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NearBrowseActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_dt.get(i));
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });
            lin_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NearBrowseActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_dt.get(i));
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NearBrowseActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_dt.get(i));
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });
            lin_br.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NearBrowseActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_dt.get(i));
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });

            lin_gz.setVisibility(View.GONE);
            return view;
        }
    }
    /**
     * Builds each question row from the question lists; every tappable part opens
     * AnswerDetailsActivity.
     */
    private class WDAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return list_id_wd.size()!=0?list_id_wd.size():0;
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
                view = LayoutInflater.from(NearBrowseActivity.this).inflate(R.layout.item_wdtqhhd_list,viewGroup,false);
            }
            CircleImageView cir_pic = (CircleImageView)view.findViewById(R.id.cir_item_wdtwhhd_pic);
            TextView tv_name = (TextView)view.findViewById(R.id.tv_item_wdtwhhd_name);
            TextView tv_title = (TextView)view.findViewById(R.id.tv_item_wdtwhhd_title);
            TextView tv_content = (TextView)view.findViewById(R.id.tv_item_wdtwhhd_content);
            TextView tv_date = (TextView)view.findViewById(R.id.tv_item_wdtwhhd_date);
            ImageView img_dz = (ImageView)view.findViewById(R.id.img_item_wdtwhhd_dz);
            TextView tv_num = (TextView)view.findViewById(R.id.tv_item_wdtwhhd_num);
            LinearLayout lin_more = (LinearLayout)view.findViewById(R.id.lin_item_wdtwhhd_more);
            LinearLayout lin_skip = (LinearLayout)view.findViewById(R.id.lin_item_wdtwhhd_skip);
            //富文本
            String s = "你的回答:"+list_content_wd.get(i);
            if (!"".equals(s) || s != null){
                // parseString runs on the prefixed string, so mention offsets are computed after
                // the prefix and still line up with the displayed text.
                parseString(s, tv_content);
            }
            Glide.with(NearBrowseActivity.this).load(list_uAvatar_wd.get(i)).into(cir_pic);
            tv_name.setText(""+list_uName_wd.get(i));
            tv_title.setText("问题:"+list_title_wd.get(i));
            tv_date.setText(""+list_createTime_wd.get(i));
            //img_dz 我的点赞 :mipmap/img_dianzan 点赞后 R.mipmap.img_yidianzan
            tv_num.setText(""+list_thumbupCount_wd.get(i));
            // Only the exact string "false" shows the not-yet-liked icon; any other value,
            // including "true", shows the liked one. No click listener is set on the icon here.
            if ("false".equals(list_isThumbup_wd.get(i))){
                img_dz.setBackgroundResource(R.mipmap.img_dianzan);
            }else {
                img_dz.setBackgroundResource(R.mipmap.img_yidianzan);
            }

            // Content, the skip area, avatar, name and title all send the question id of row i.
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NearBrowseActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_wd.get(i));
                    startActivity(intent);
                }
            });
            lin_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NearBrowseActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_wd.get(i));
                    startActivity(intent);
                }
            });

            cir_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NearBrowseActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_wd.get(i));
                    startActivity(intent);
                }
            });
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NearBrowseActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_wd.get(i));
                    startActivity(intent);
                }
            });
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NearBrowseActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", ""+list_id_wd.get(i));
                    startActivity(intent);
                }
            });
            return view;
        }
    }
    /**
     * Shows one entry of the third tab per row. Taps are handled by the list's item click in
     * setLister, not inside the row.
     */
    private class XCAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return list_id_xc.size()!=0?list_id_xc.size():0;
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
                view = LayoutInflater.from(NearBrowseActivity.this).inflate(R.layout.item_tabthree_list,viewGroup,false);
            }
            TextView tv_title = (TextView)view.findViewById(R.id.tv_item_tabthree_title);
            TextView tv_add = (TextView)view.findViewById(R.id.tv_item_tabthree_add);
            TextView tv_price = (TextView)view.findViewById(R.id.tv_item_tabthree_price);
            TextView tv_ptext = (TextView)view.findViewById(R.id.tv_item_tabthree_p_text);
            CustomRoundAngleImageView img = (CustomRoundAngleImageView)view.findViewById(R.id.img_item_tabthree_pic);
            TextView tv_date1 = (TextView)view.findViewById(R.id.tv_item_tabthree_date);

            TextView tv_num1 = (TextView)view.findViewById(R.id.tv_item_tabthree_num1);
            TextView tv_num2 = (TextView)view.findViewById(R.id.tv_item_tabthree_num2);

            tv_title.setText(""+list_title_xc.get(i));
            Glide.with(NearBrowseActivity.this).load(list_img_xc.get(i)).into(img);
            tv_add.setText(""+list_lostAddress_xc.get(i));
            // offerAReward picks one of three displays. "-1" shows one fixed text with tv_ptext
            // visible, "0" hides tv_ptext and shows another fixed text, and any other value, for
            // example "200", is shown as it is with tv_ptext visible.
            if ("-1".equals(list_offerAReward_xc.get(i))){
                tv_ptext.setVisibility(View.VISIBLE);
                tv_price.setText("面议");
            }else if("0".equals(list_offerAReward_xc.get(i))){
                tv_ptext.setVisibility(View.GONE);
                tv_price.setText("无悬赏");
            }else {
                tv_ptext.setVisibility(View.VISIBLE);
                tv_price.setText(""+list_offerAReward_xc.get(i));
            }
            tv_date1.setText(""+list_beLostTime_xc.get(i));
            tv_num1.setText(""+list_browseCount_xc.get(i));
            tv_num2.setText(""+list_forwardCount_xc.get(i));
            return view;
        }
    }

    /**
     * Lists a post's answer strings, one TextView per entry, showing the stored userName:content
     * text as it is, without turning its HTML into spans.
     */
    private class ListViewInAdapter extends BaseAdapter {
        private List<String> data;
        private Context context;
        public ListViewInAdapter(Context context,List<String> data){
            this.context = context;
            this.data = data;
        }
        @Override
        public int getCount() {
            return data.size();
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
            if (convertView == null){
                // Inflating with a null parent drops the layout_ attributes on the item layout's
                // root view.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tabone_listview,null);
            }
            TextView textView = (TextView)convertView.findViewById(R.id.tv_item_tabone_in);
            textView.setText(""+data.get(position));
            return convertView;
        }
    }

    //Grid 适配器
    private class GridViewInAdapter extends BaseAdapter{
        private List<String> data;
        private Context context;
        private String name;
        /**
         * Holds one post's image urls and the poster's name, both forwarded to
         * PictureDisplayActivity when an image is tapped.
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
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A cell is a third of the screen width by a seventh of its height. On a 1080 by 1920
            // display that is 360 by 274 pixels, the height rounded down by integer division.
            int wedth = width/3;
            int height1 = height/7;
            if (convertView==null){
                imageView = new ImageView(context);
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(wedth, height1);
                imageView.setLayoutParams(param);
                // Size and padding are set only on newly created views; a reused view keeps the
                // values it was given when it was made.
                imageView.setPadding(0, 0, 30, 10);
            }else {
                imageView = (ImageView) convertView;
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(data.get(position)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(context,PictureDisplayActivity.class);
                    // The whole url list and the tapped position are passed so the viewer can open
                    // at this image. The cast holds because the post task builds each inner list
                    // as an ArrayList, which is Serializable.
                    intent1.putExtra("images", (Serializable) data);
                    intent1.putExtra("pos", position);
                    intent1.putExtra("name", ""+name);
                    startActivity(intent1);
                }
            });
            return imageView;
        }
    }
}
