/*
 * Shows the posts fetched for the stored user id in a pull-to-refresh list, with paging, image and
 * video previews, clickable @-mentions, nested comments and a delete button on each row. Login
 * values come from the "use_info" preferences. A background task fetches one page of 20 posts and
 * appends every field to thirteen parallel lists that share one index per post, and the adapters
 * read those lists by row position. Refresh and a successful delete clear the lists, reset the
 * page to "1" and bump a generation counter, so replies from earlier requests are dropped. A 401
 * reply from either request wipes the stored login and opens the login screen.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.dravomex.community.view.MyGridView;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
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
import org.jsoup.select.Elements;

/**
 * 个人中心 我的动态
 */
public class MyDynamicsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 控件区
     */
    private PullToRefreshLayout pullToRefresh_mydynamics;
    /**
     * Hidden whenever a page comes back with rows, and made visible only when page "1" comes back
     * with an empty data array.
     */
    private LinearLayout lin_mydynamics_nothing;       //空视图
    private LinearLayout lin_mydynamics_back;
    private MyListView list_mydynamics;
    /**
     * Created in initUI and attached to the list again after every successful page load.
     */
    private MyAdapter myAdapter;                 //自定义适配器

    /**
     * 数据区
     */
    private SharedPreferences share_userinfo;
    /**
     * Read in getData and again in each onResume. The fetch and delete tasks send whatever value
     * it holds at the moment their background step runs.
     */
    private String accessToken = ""; // 用户个人信息
    private String phone = "";
    private FindDynamicListByUserIdAsynctask findDynamicListByUserIdAsynctask;
    private DelDynamicByIdAsynctask delDynamicByIdAsynctask;
    /**
     * Inside the fetch task's parsing loop a local with the same name holds the poster's id, so
     * parsing never overwrites this field.
     */
    private String userId;
    /**
     * Passed as "name" to the picture viewer on every image tap.
     */
    private String userName;
    /**
     * Set by a row's delete button right before the delete task starts, and read by that task's
     * background step.
     */
    private String dt_id;     //存放动态的id
    /**
     * 1-based page number kept as a decimal string. loadMore advances it, stepPageBack moves it
     * back after a failed request, and refresh and a successful delete reset it to "1".
     */
    private String page = "1";         //页码
    /**
     * Becomes true when a page returns an empty data array, and false again when any page has
     * rows. loadMore requests nothing while it is true.
     */
    private boolean isLast = false;
    /**
     * Also bumped after a successful delete. Each fetch task copies it when it is constructed.
     * Example: a page-3 load starts at generation 2 and the user refreshes before it returns; the
     * counter becomes 3 and that page-3 reply is ignored, so it cannot be appended after the fresh
     * page-1 rows.
     */
    private int refreshGeneration = 0;  //每次刷新递增，刷新前发出的请求结果丢弃
    /**
     * The thirteen lists are parallel: index i in each of them describes the same post. The fetch
     * task appends to all of them together and DTClear empties all of them together, so they must
     * grow and shrink in step for the adapters' position lookups to line up.
     */
    private List<String> list_id_dt = new ArrayList<>();          //存放动态id
    private List<String> list_title_dt = new ArrayList<>();       //存放动态标题
    private List<String> list_uid_dt = new ArrayList<>();         //存放用户id
    private List<String> list_content_dt = new ArrayList<>();     //存放动态的内容
    private List<String> list_createTime_dt = new ArrayList<>();  //存放创建的时间
    private List<String> list_answerCount_dt = new ArrayList<>(); //存放回答个数
    private List<String> list_thumbupCount_dt = new ArrayList<>(); //存放点赞数
    private List<String> list_uName_dt = new ArrayList<>();       //存放用户昵称
    private List<String> list_uAvatar_dt = new ArrayList<>();     //存放用户头像
    private List<String> list_uIcon_dt = new ArrayList<>();       //存放用户等级图标
    private List<String> list_isFollow_dt = new ArrayList<>();    //存放用户关注状态
    /**
     * One list of resource URLs per post, possibly empty. A first entry ending in "mp4" makes the
     * row show a video preview instead of images.
     */
    private List<List<String>> list_imgs_dt = new ArrayList<>();  //存放动态图片
    /**
     * One list per post of strings built as "userName:content", with content still holding HTML
     * anchors for mentions.
     */
    private List<List<String>> list_answers_dt = new ArrayList<>(); //存放动态评论
    /**
     * Screen size in pixels, set once in getData. It sizes the fixed image views and the grid
     * cells, and stays 0 until getData runs.
     */
    private int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        // The layout must be set before initUI looks up views. initUI runs before getData so
        // myAdapter exists when the first reply attaches it, and setLister comes last because it
        // puts listeners on the views initUI found.
        setContentView(R.layout.activity_my_dynamics);
        //友盟统计
        MobclickAgent.onEvent(this,"mine_dynamic");
        //初始化视图数据
        initUI();
        //获取数据
        getData();
        //事件设置
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with releaseAllVideos in onPause and onDestroy, so video playback state follows
        // the screen's visibility.
        GSYVideoManager.onResume();
        //统计页面停留的时常
        MobclickAgent.onResume(this);
        //统计页面跳转的路径
        MobclickAgent.onPageStart("MyDynamicsActivity");

        // Re-reads the login values each time the screen returns, so a login change made elsewhere
        // is used by the next request. share_userinfo is already set here because onCreate calls
        // getData before the first onResume.
        userId = share_userinfo.getString("userId","");
        accessToken = share_userinfo.getString("accessToken","");
        phone = share_userinfo.getString("phone","");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player when the screen leaves the foreground, so nothing keeps
        // playing behind other screens.
        GSYVideoManager.releaseAllVideos();
        //友盟
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MyDynamicsActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    private void getData() {
        // Assigns share_userinfo, which onResume and both 401 handlers rely on, so this must run
        // before any of them.
        share_userinfo = getSharedPreferences("use_info",MODE_PRIVATE);
        userId = share_userinfo.getString("userId","");             //个人动态
        accessToken = share_userinfo.getString("accessToken","");  //用户信息
        phone = share_userinfo.getString("phone","");              //用户信息
        userName = share_userinfo.getString("userName","");        //用户信息

        ///获取本机的宽度
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Read once here. The single-image, two-image, four-image and grid layouts all derive
        // their sizes from these two values.
        display.getSize(size);
        width = size.x;
        height = size.y;

        /**
         * 默认执行
         */
        findDynamicListByUserIdAsynctask = new FindDynamicListByUserIdAsynctask();     //获取个人动态
        // First load: page is "1" and refreshGeneration is 0, so this task's captured generation
        // matches unless a refresh or delete happens before it returns.
        findDynamicListByUserIdAsynctask.execute();
    }

    /**
     * 初始化视图控件
     */
    private void initUI() {
        pullToRefresh_mydynamics = findViewById(R.id.pullToRefresh_mydynamics);
        lin_mydynamics_nothing = findViewById(R.id.lin_mydynamics_nothing);
        lin_mydynamics_back = findViewById(R.id.lin_mydynamics_back);
        list_mydynamics = findViewById(R.id.list_mydynamics);      //个人动态列表
        // A transparent selector keeps the list from drawing a highlight over whole rows when they
        // are pressed.
        list_mydynamics.setSelector(new ColorDrawable(Color.TRANSPARENT)); //背景透明
        list_mydynamics.setFocusable(false);//不获取焦点
        myAdapter = new MyAdapter();
    }

    /**
     * 设置事件
     */
    private void setLister() {
        lin_mydynamics_back.setOnClickListener(this);
        // The position indexes the parallel lists directly. The target is the same as the row-area
        // and content-text taps in getView: the detail screen with the post's id and title.
        list_mydynamics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyDynamicsActivity.this,DynamicDetailsActivity.class);
                intent.putExtra("id",""+list_id_dt.get(position));
                intent.putExtra("title",""+list_title_dt.get(position));
                startActivity(intent);
            }
        });
        pullToRefresh_mydynamics.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Runs 1000 ms later through a Handler. The lists are cleared and the adapter
                // notified before the new request, so no stale rows stay on screen. The generation
                // is bumped so earlier in-flight replies are discarded. finishRefresh is called
                // right after the request starts, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DTClear();                       //储存动态内容清空
                        myAdapter.notifyDataSetChanged();
                        page = "1";                      //页面初始为第一页
                        refreshGeneration++;
                        findDynamicListByUserIdAsynctask = new FindDynamicListByUserIdAsynctask(); //查询个人动态
                        findDynamicListByUserIdAsynctask.execute();
                        pullToRefresh_mydynamics.finishRefresh();
                    }
                },1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isLast is not reset here, so after an empty page further pulls only show
                        // a toast until a refresh or delete brings back rows. finishLoadMore is
                        // likewise called right away rather than on reply.
                        if(!isLast){
                            // page is kept as a decimal string and incremented by parsing it. It
                            // is advanced before the request is sent, and a failed request moves it
                            // back.
                            page = String.valueOf(Integer.valueOf(page) + 1);
                            findDynamicListByUserIdAsynctask = new FindDynamicListByUserIdAsynctask(); //查询个人动态
                            findDynamicListByUserIdAsynctask.execute();
                        }else{
                            ToastUtil.makeText(MyDynamicsActivity.this,"我是有底线的");
                        }
                        pullToRefresh_mydynamics.finishLoadMore();
                    }
                },1000);
            }
        });
    }


    /**
     * 使用SpannableString来识别@用户
     * @param htmlString
     * @param textView
     */
    private void parseString(String htmlString, TextView textView) {
        // Builds the shown text from the HTML's plain body text and makes each @-match clickable.
        // The mention pattern takes @ followed by 1 to 30 characters from its class, and that
        // class has no space, so a space ends a mention. The second pattern captures each anchor
        // tag in the raw HTML so the user id can be read from its id attribute.
        SpannableString spannableString = getClickSpannableString(htmlString, getAtBeanList(htmlString, "@[~#$*，。？：；‘’！“”—……、a-zA-Z0-9_一-龥]{1,30}"), getAtHtmlBeanList(htmlString, "<a[^>]*>([^<]*)</a>"));
        //对span设置点击事件的时候需要设置这一句
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * 返回@用户信息,用于生成可点击的SpannableString
     * @param html
     * @param regex 通过正则表达式获取@的字符串段
     * @return
     */
    private List<AtBean> getAtBeanList(String html, String regex) {
        //通过jsoup获取被直接显示的文本
        Document document = Jsoup.parse(html);
        // Matching runs on Jsoup's body text, not the raw HTML, so offsets line up with the
        // SpannableString built from the same text. Example: for "<p>hi <a id="7">@Ann </a>ok</p>"
        // the text is "hi @Ann ok", and "@Ann" matches from 3 to 7.
        String s = document.body().text();
        List<AtBean> receiveUserList = new ArrayList<>();
        //编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        //通过编译后的pattern创建出Matcher对象
        Matcher matcher = pattern.matcher(s);
        // Each match becomes an AtBean holding the matched text with its start and exclusive end
        // offsets, in the order the matches appear in the text.
        while (matcher.find()) {
            AtBean atBean = new AtBean(matcher.group(), matcher.start(), matcher.end());
            receiveUserList.add(atBean);
            Log.e("Find AT String", atBean.toString());
        }
        return receiveUserList;
    }

    /**
     * 返回用户html处理信息，将信息保存起来，提供点击跳转使用
     * @param html
     * @param regex
     * @return
     */
    private List<AtHtmlBean> getAtHtmlBeanList(String html, String regex) {
        List<AtHtmlBean> receiveUserList = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(html);
        // Each captured anchor is parsed on its own and only the first a element's id and class
        // are kept. The list order follows the tags' order in the HTML, and
        // getClickSpannableString pairs anchors with mentions by that order.
        while (matcher.find()) {
            Document document = Jsoup.parse(matcher.group());
            Elements elements = document.select("a");
            Element element = elements.first();
            String uid = element.attr("id");
            String className = element.attr("class");
            AtHtmlBean atHtmlBean = new AtHtmlBean(uid, className);
            receiveUserList.add(atHtmlBean);
            Log.e("Find AT String", atHtmlBean.toString());
        }
        return receiveUserList;
    }
    /**
     * 生成可点击功能的SpannableString
     *
     * @param html
     * @param atBeans
     * @param atHtmlBeans
     * @return
     */
    private SpannableString getClickSpannableString(String html, List<AtBean> atBeans, final List<AtHtmlBean> atHtmlBeans) {
        Document document = Jsoup.parse(html);
        // The text is rebuilt from the same Jsoup body text as in getAtBeanList, so every AtBean
        // offset falls inside it.
        SpannableString sp = new SpannableString(document.body().text());
        for (int i = 0; i < atBeans.size(); i++) {
            // The i-th mention span is paired with the i-th anchor by index alone. The index is
            // copied into a final local so the click listener can capture it.
            final int index = i;
            sp.setSpan(new Clickable(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到用户信息
                    if(index >= atHtmlBeans.size()){
                        return;
                    }
                    Intent intent = new Intent(MyDynamicsActivity.this,PersonalCenterActivity.class);
                    intent.putExtra("uid",""+atHtmlBeans.get(index).getId());
                    startActivity(intent);
                }
            }), atBeans.get(i).getStartPos(), atBeans.get(i).getEndPos(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * 默认的跳转方法
     *
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * The listener that gets each click. Clickable itself only changes how the span is drawn.
         */
        private View.OnClickListener mListener;
        private Context context;

        private Clickable(Context context, View.OnClickListener mListener) {
            this.context = context;
            this.mListener = mListener;
        }

        /**
         * 重写父类updateDrawState
         *
         * @param ds
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // The span text is drawn in the primary color without an underline, so mentions look
            // different from plain text.
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.colorPrimary));      //字体颜色
            ds.setUnderlineText(false);         //去掉下划线
        }

        @Override
        public void onClick(View v) {
            // All click handling goes to the listener passed in by getClickSpannableString.
            mListener.onClick(v);
        }
    }


    /**
     * 基本点击事件实现
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener, and it closes the screen.
        switch (v.getId()){
            case R.id.lin_mydynamics_back:
                finish();
                break;
        }
    }


    /**
     * 自定义Adapter
     */
    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // The row count comes from the id list alone, so every other parallel list must be at
            // least as long.
            if(list_id_dt.size() != 0){
                return list_id_dt.size();
            } else {
                return 0;
            }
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
            // Only a new view is inflated. A recycled view still carries the previous row's
            // visibility settings and listeners, so every branch below sets each media container's
            // visibility and each listener again.
            if(convertView == null){
                convertView = LayoutInflater.from(MyDynamicsActivity.this).inflate(R.layout.item_mydynamics_list,parent,false);
            }
            /**
             * 控件设置
             */
            CircleImageView cir_item_wddt_img = convertView.findViewById(R.id.cir_item_wddt_img);                   //用户头像
            TextView tv_item_wddt_uname = convertView.findViewById(R.id.tv_item_wddt_uname);                        //用户昵称
            ImageView img_item_wddt_uicon = convertView.findViewById(R.id.img_item_wddt_uicon);                     //用户等级
            TextView tv_item_wddt_date = convertView.findViewById(R.id.tv_item_wddt_date);                          //发布时间
            LinearLayout lin_item_wddt_gz = convertView.findViewById(R.id.lin_item_wddt_gz);                        //删除动态
            TextView tv_item_wddt_content = convertView.findViewById(R.id.tv_item_wddt_content);                    //动态内容
            TextView tv_item_wddt_thumbupcount = convertView.findViewById(R.id.tv_item_wddt_thumbupcount);          //点赞数量
            TextView tv_item_wddt_answerCount = convertView.findViewById(R.id.tv_item_wddt_answerCount);            //评论个数
            LinearLayout lin_item_wddt = convertView.findViewById(R.id.lin_item_wddt);                      //条目非控件区域可点击

            /**
             * 图片控件
             */
            ImageView imgView_wddt1 = convertView.findViewById(R.id.imgView_wddt1);                                 //单张图片
            LinearLayout lin_img_wddt = convertView.findViewById(R.id.lin_img_wddt);                                //两张图片布局
            ImageView imgView_wddt2 = convertView.findViewById(R.id.imgView_wddt2);
            ImageView imgView_wddt3 = convertView.findViewById(R.id.imgView_wddt3);
            LinearLayout lin_img4_wddt = convertView.findViewById(R.id.lin_img4_wddt);                              //四张图片布局
            ImageView imgView4_wddt1 = convertView.findViewById(R.id.imgView4_wddt1);
            ImageView imgView4_wddt2 = convertView.findViewById(R.id.imgView4_wddt2);
            ImageView imgView4_wddt3 = convertView.findViewById(R.id.imgView4_wddt3);
            ImageView imgView4_wddt4 = convertView.findViewById(R.id.imgView4_wddt4);

            /**
             * 视频控件
             */
            FrameLayout fra_wddt_video = convertView.findViewById(R.id.fra_wddt_video);                             //视频播放控件
            ImageView img_wddt_video1 = convertView.findViewById(R.id.img_wddt_video1);
            /**
             * 多图控件
             */
            MyGridView gridView_wddt = convertView.findViewById(R.id.gridView_wddt);                                //网格布局

            /**
             *  评论区
             */
            MyListView listview_wddt = convertView.findViewById(R.id.listview_wddt);                                //评论区域


            /**
             * 自定义视图赋值&设置
             */
            /**
             * 设置图片
             */
            Glide.with(MyDynamicsActivity.this).load(""+list_uAvatar_dt.get(position)).into(cir_item_wddt_img);
            // Values are prefixed with "" so each is handed over as a String.
            tv_item_wddt_uname.setText(""+list_uName_dt.get(position));
            Glide.with(MyDynamicsActivity.this).load(""+list_uIcon_dt.get(position)).into(img_item_wddt_uicon);
            tv_item_wddt_date.setText(""+list_createTime_dt.get(position));
            //设置动态内容
            String content = list_content_dt.get(position);
            // With a non-empty title the text is "#title#" followed by the content's plain text.
            // This branch uses setText directly, so mentions in it are not clickable.
            if(!"".equals(list_title_dt.get(position)) && list_title_dt.get(position) != null){
                // Example: title "Travel" (6 characters) gives "#Travel#..." and the color span
                // below runs from 0 to 6 + 2 = 8, covering the title and both # signs.
                String content_titlle = "#"+list_title_dt.get(position)+"#"+Jsoup.parse(content).body().text();
                //通过构造方法创建一个SpannableStringBuilder
                SpannableStringBuilder style = new SpannableStringBuilder(content_titlle);
                //设置字体的颜色
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue1)),0,list_title_dt.get(position).length()+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                //把SpannableStringBuilder设置给TextView
                tv_item_wddt_content.setText(style);
            } else{
                // Without a title, the content goes through parseString so that @-mentions become
                // clickable spans.
                if(!"".equals(content) || content != null){
                    parseString(content,tv_item_wddt_content);
                }
            }
            tv_item_wddt_thumbupcount.setText(""+list_thumbupCount_dt.get(position));   //点赞个数
            tv_item_wddt_answerCount.setText(""+list_answerCount_dt.get(position));     //回答个数

            /**
             * 设置图片值
             */
            if(list_imgs_dt.size() != 0){
                if(list_imgs_dt.get(position).size() != 0) {
                    String isImg = list_imgs_dt.get(position).get(0);
                    // The media type is chosen by the first resource's last three characters.
                    // Example: "v/clip.mp4" ends in "mp4" and takes the video branch, while
                    // "p/a.jpg" takes the image branches.
                    if("mp4".equals(isImg.substring(isImg.length()-3, isImg.length()))) {       //如果最后后三位是后缀

                        fra_wddt_video.setVisibility(View.VISIBLE);
                        imgView_wddt1.setVisibility(View.GONE);
                        lin_img_wddt.setVisibility(View.GONE);
                        lin_img4_wddt.setVisibility(View.GONE);
                        gridView_wddt.setVisibility(View.GONE);
                        gridView_wddt.setVisibility(View.GONE);

                        // The preview image is loaded by Glide from the video URL itself.
                        Glide.with(MyDynamicsActivity.this).load(list_imgs_dt.get(position).get(0)).into(img_wddt_video1);
                        fra_wddt_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MyDynamicsActivity.this, VideoFullPlayActivity.class);
                                // The full-screen player gets only the video's URL.
                                intent.putExtra("url", "" + list_imgs_dt.get(position).get(0));
                                startActivity(intent);
                            }
                        });

                    } else {                                                   //不是视频类型
                        fra_wddt_video.setVisibility(View.GONE);
                        // Each image count picks its layout: 1, 2 and 4 use fixed views, and every
                        // other count goes to the grid.
                        if(list_imgs_dt.get(position).size() == 1){
                            imgView_wddt1.setVisibility(View.VISIBLE);
                            lin_img_wddt.setVisibility(View.GONE);
                            lin_img4_wddt.setVisibility(View.GONE);
                            gridView_wddt.setVisibility(View.GONE);

                            //动态调整控件大小
                            ViewGroup.LayoutParams layoutParams = imgView_wddt1.getLayoutParams();
                            // The single image is a square of half the screen width minus 12 px.
                            // Example: width 1080 gives 540 - 12 = 528 px.
                            layoutParams.height = (width/2)-12;
                            layoutParams.width = (width/2)-12;
                            imgView_wddt1.setLayoutParams(layoutParams);
                            Glide.with(MyDynamicsActivity.this).load(list_imgs_dt.get(position).get(0)).into(imgView_wddt1);
                            imgView_wddt1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyDynamicsActivity.this, PictureDisplayActivity.class);
                                    // The viewer gets the post's whole image list, the start index
                                    // and the stored user name. The other image taps pass the same
                                    // list with their own index.
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(position));
                                    intent.putExtra("pos", 0);
                                    intent.putExtra("name", "" + userName);
                                    startActivity(intent);

                                }
                            });

                        } else if(list_imgs_dt.get(position).size() == 2){
                            // Two-image layout. Both views become squares of half the width minus
                            // 20 px; for width 1080 that is 520 px each.
                            imgView_wddt1.setVisibility(View.GONE);
                            lin_img_wddt.setVisibility(View.VISIBLE);
                            lin_img4_wddt.setVisibility(View.GONE);
                            gridView_wddt.setVisibility(View.GONE);

                            //动态调整控件大小
                            ViewGroup.LayoutParams layoutParams1 = imgView_wddt2.getLayoutParams();
                            ViewGroup.LayoutParams layoutParams2 = imgView_wddt3.getLayoutParams();
                            layoutParams1.height = (width/2)-20;
                            layoutParams1.width = (width/2)-20;
                            layoutParams2.height = (width/2)-20;
                            layoutParams2.width = (width/2)-20;
                            imgView_wddt2.setLayoutParams(layoutParams1);
                            imgView_wddt3.setLayoutParams(layoutParams2);

                            Glide.with(MyDynamicsActivity.this).load(list_imgs_dt.get(position).get(0)).into(imgView_wddt2);
                            Glide.with(MyDynamicsActivity.this).load(list_imgs_dt.get(position).get(1)).into(imgView_wddt3);
                            imgView_wddt2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyDynamicsActivity.this, PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(position));
                                    intent.putExtra("pos", 0);
                                    intent.putExtra("name", "" + userName);
                                    startActivity(intent);

                                }
                            });
                            // The second image opens the viewer at index 1 of the same list.
                            imgView_wddt3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyDynamicsActivity.this, PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(position));
                                    intent.putExtra("pos", 1);
                                    intent.putExtra("name", "" + userName);
                                    startActivity(intent);

                                }
                            });

                        } else if(list_imgs_dt.get(position).size() == 4){
                            // Four-image layout: four squares of half the width minus 20 px,
                            // filled in order from indexes 0 to 3.
                            imgView_wddt1.setVisibility(View.GONE);
                            lin_img_wddt.setVisibility(View.GONE);
                            lin_img4_wddt.setVisibility(View.VISIBLE);
                            gridView_wddt.setVisibility(View.GONE);

                            //动态调整控件大小
                            ViewGroup.LayoutParams layoutParams1 = imgView4_wddt1.getLayoutParams();
                            ViewGroup.LayoutParams layoutParams2 = imgView4_wddt2.getLayoutParams();
                            ViewGroup.LayoutParams layoutParams3 = imgView4_wddt3.getLayoutParams();
                            ViewGroup.LayoutParams layoutParams4 = imgView4_wddt4.getLayoutParams();
                            layoutParams1.height = (width/2)-20;
                            layoutParams1.width = (width/2)-20;
                            layoutParams2.height = (width/2)-20;
                            layoutParams2.width = (width/2)-20;
                            layoutParams3.height = (width/2)-20;
                            layoutParams3.width = (width/2)-20;
                            layoutParams4.height = (width/2)-20;
                            layoutParams4.width = (width/2)-20;
                            imgView4_wddt1.setLayoutParams(layoutParams1);
                            imgView4_wddt2.setLayoutParams(layoutParams2);
                            imgView4_wddt3.setLayoutParams(layoutParams3);
                            imgView4_wddt4.setLayoutParams(layoutParams4);

                            // Exactly four URLs exist in this branch, so indexes 0 to 3 are all
                            // valid.
                            Glide.with(MyDynamicsActivity.this).load(list_imgs_dt.get(position).get(0)).into(imgView4_wddt1);
                            Glide.with(MyDynamicsActivity.this).load(list_imgs_dt.get(position).get(1)).into(imgView4_wddt2);
                            Glide.with(MyDynamicsActivity.this).load(list_imgs_dt.get(position).get(2)).into(imgView4_wddt3);
                            Glide.with(MyDynamicsActivity.this).load(list_imgs_dt.get(position).get(3)).into(imgView4_wddt4);
                            imgView4_wddt1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyDynamicsActivity.this, PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(position));
                                    intent.putExtra("pos", 0);
                                    intent.putExtra("name", "" + userName);
                                    startActivity(intent);

                                }
                            });
                            imgView4_wddt2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyDynamicsActivity.this, PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(position));
                                    intent.putExtra("pos", 1);
                                    intent.putExtra("name", "" + userName);
                                    startActivity(intent);

                                }
                            });
                            imgView4_wddt3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyDynamicsActivity.this, PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(position));
                                    intent.putExtra("pos", 2);
                                    intent.putExtra("name", "" + userName);
                                    startActivity(intent);

                                }
                            });
                            imgView4_wddt4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyDynamicsActivity.this, PictureDisplayActivity.class);
                                    intent.putExtra("images", (Serializable) list_imgs_dt.get(position));
                                    intent.putExtra("pos", 3);
                                    intent.putExtra("name", "" + userName);
                                    startActivity(intent);

                                }
                            });

                        } else{
                            // Counts of 3 or of 5 and more land here. An empty list is handled by
                            // the outer else, and 1, 2 and 4 by the branches above.
                            imgView_wddt1.setVisibility(View.GONE);
                            lin_img_wddt.setVisibility(View.GONE);
                            lin_img4_wddt.setVisibility(View.GONE);
                            gridView_wddt.setVisibility(View.VISIBLE);

                            /**
                             * 自定义适配器
                             */
                            gridView_wddt.setSelector(new ColorDrawable(Color.TRANSPARENT));
                            // A new grid adapter is built on every getView call for this row's URL
                            // list.
                            gridView_wddt.setAdapter(new GridViewInAdapter(MyDynamicsActivity.this, list_imgs_dt.get(position)));

                        }
                    }
                } else{
                    // A post without resources hides every media container, so a recycled view
                    // shows no leftover media from another post.
                    fra_wddt_video.setVisibility(View.GONE);
                    gridView_wddt.setVisibility(View.GONE);
                    imgView_wddt1.setVisibility(View.GONE);
                    lin_img_wddt.setVisibility(View.GONE);
                    lin_img4_wddt.setVisibility(View.GONE);

                }
            }
            /**
             * 评论区域
             */
            if(list_answers_dt.size() != 0){
                // The comment list's adapter also gets this row's position, so taps on a comment
                // open the parent post.
                listview_wddt.setSelector(new ColorDrawable(Color.TRANSPARENT));
                listview_wddt.setAdapter(new ListViewInAdapter(MyDynamicsActivity.this,list_answers_dt.get(position),position));
            }

            /**
             * 设置点击事件
             */
            //条目的非控件区
            lin_item_wddt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the row's empty area open the same detail screen as a list item
                    // click.
                    Intent intent = new Intent(MyDynamicsActivity.this,DynamicDetailsActivity.class);
                    intent.putExtra("id",""+list_id_dt.get(position));
                    intent.putExtra("title",""+list_title_dt.get(position));
                    startActivity(intent);
                }
            });
            //点击文字跳转
            tv_item_wddt_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content text has its own listener with the same target, so taps on it
                    // also open the post.
                    Intent intent = new Intent(MyDynamicsActivity.this,DynamicDetailsActivity.class);
                    intent.putExtra("id",""+list_id_dt.get(position));
                    intent.putExtra("title",""+list_title_dt.get(position));
                    startActivity(intent);
                }
            });
            //删除当前动态
            lin_item_wddt_gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores this row's post id before starting the delete task. The list changes
                    // only after the server confirms the delete.
                    dt_id = list_id_dt.get(position);
                    delDynamicByIdAsynctask = new DelDynamicByIdAsynctask();
                    delDynamicByIdAsynctask.execute();
                }
            });
            return convertView;
        }
    }

    /**
     * 评论展示 => 针对于ListView嵌套
     */
    private class ListViewInAdapter extends BaseAdapter{
        private Context context;
        private List<String> data;
        /**
         * Row index of the parent post in the parallel lists, used by comment taps.
         */
        private int pos;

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
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tabone_listview,null);
            }
            TextView tv_item_tabone_in = convertView.findViewById(R.id.tv_item_tabone_in);

            // Each "name:content" string goes through parseString, so mentions inside comments
            // become clickable. Offsets are counted over the whole plain text, including the name
            // prefix.
            String content = data.get(position);
            if(!"".equals(content) || content != null){
                parseString(content,tv_item_tabone_in);
            }

            tv_item_tabone_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyDynamicsActivity.this,DynamicDetailsActivity.class);
                    // Uses pos, the parent row, not this comment's own position, so the detail
                    // screen opened is the post's.
                    intent.putExtra("id",""+list_id_dt.get(pos));
                    intent.putExtra("title",""+list_title_dt.get(pos));
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * 图片展示 => 针对于GridView嵌套
     */
    private class GridViewInAdapter extends BaseAdapter{
        private Context context;
        private List<String> data;
        public GridViewInAdapter(Context context,List<String> data){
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView images;
            // Every cell is a third of the screen width by a seventh of its height. Example: 1080
            // by 1920 gives 360 by 274 px, with integer division dropping the remainder.
            int wid = width/3;
            int hei = (height/7);
            if(convertView == null){
                images = new ImageView(context);
                images.setLayoutParams(new AbsListView.LayoutParams(wid,hei));
                // Padding of 30 px on the right and 10 px at the bottom separates neighboring
                // images inside each cell.
                images.setPadding(0,0,30,10);          //左 上 右 下
            } else{
                // Recycled cells are always ImageViews, because this adapter returns no other view
                // type.
                images = (ImageView) convertView;
            }
            images.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(data.get(position)).into(images);
            images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PictureDisplayActivity.class);
                    // The viewer gets this post's whole URL list and opens at the tapped cell's
                    // index.
                    intent.putExtra("images", (Serializable) data);
                    intent.putExtra("pos", position);
                    intent.putExtra("name", "" + userName);
                    startActivity(intent);
                }
            });
            return images;
        }
    }

    /**
     * 请求失败时页码回退
     */
    private void stepPageBack(){
        // Moves back one page but never below "1". Example: "3" becomes "2", while "1" stays "1".
        if(!"1".equals(page)){
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

    /**
     * 清空储存动态的数据
     */
    private void DTClear(){
        // Empties all thirteen parallel lists together so their indexes stay aligned. Callers
        // notify the adapter afterwards.
        list_id_dt.clear();
        list_title_dt.clear();
        list_uid_dt.clear();
        list_content_dt.clear();
        list_createTime_dt.clear();
        list_answerCount_dt.clear();
        list_thumbupCount_dt.clear();
        list_uName_dt.clear();
        list_uAvatar_dt.clear();
        list_uIcon_dt.clear();
        list_isFollow_dt.clear();
        list_imgs_dt.clear();
        list_answers_dt.clear();
    }

    /**
     * 查看个人动态
     */
    private class FindDynamicListByUserIdAsynctask extends BaseAsynctask<Object>{
        /**
         * The field initializer runs when the task is constructed, which is right before execute
         * at every call site, so it holds the counter as it was when the request was sent.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... objects) {
            // Reads userId, page and accessToken at the moment the background step runs, asks for
            // 20 posts per page, and sends the current time in milliseconds as a string.
            return DataProvider.findDynamicListByUserId(getBaseHander(), userId, page,"20",accessToken,System.currentTimeMillis()+"",getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            // A reply from an older generation is dropped without touching the lists, the page or
            // the empty view. Only the base class's post-execute step still runs.
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }
            try{
                String result = (String) o;
                JSONObject jonObj = new JSONObject(result);

                int code = jonObj.getInt("code");
                String msg = jonObj.getString("msg");

                // 200 means success, 401 means the login is no longer valid, and any other code is
                // shown to the user as a failure.
                if(code == 200){
                    JSONArray data = jonObj.getJSONArray("data");
                    //是否到底
                    if(data.length() != 0){
                        lin_mydynamics_nothing.setVisibility(View.GONE);
                        isLast = false;
                        for(int i = 0; i < data.length(); i++){
                            JSONObject object = (JSONObject) data.get(i);

                            String id = object.getString("id");
                            String content = object.getString("content");
                            // Adds a space before each closing anchor so the plain text has a
                            // space after the mentioned name, and the mention pattern stops there.
                            // Example: "<a>@Ann</a>hi" would read "@Annhi" and match as one
                            // mention, while "<a>@Ann </a>hi" reads "@Ann hi" and matches "@Ann".
                            if(content.contains("</a>")){          //有@用户
                                content = content.replace("</a>"," </a>");
                            }
                            String createTime = object.getString("createTime");
                            String answerCount = object.getString("answerCount");
                            String thumbupCount = object.getString("thumbupCount");
                            String isFollow = object.getString("isFollow");
                            JSONObject user = object.getJSONObject("user");
                            // This local shadows the activity's userId field, so the field keeps
                            // the stored login id.
                            String userId = user.getString("userId");
                            String userName = user.getString("userName");
                            String avatar = user.getString("avatar");
                            JSONObject level = object.getJSONObject("level");
                            String icon = level.getString("icon");
                            // Each resource's "ourl" is collected in order, so the first entry
                            // decides between video and image display.
                            JSONArray resources = object.getJSONArray("resources");   //得到数组
                            List<String> imgs = new ArrayList<>();
                            //图片数组
                            if(resources.length() != 0) {
                                for (int j = 0; j < resources.length(); j++) {
                                    JSONObject object1 = (JSONObject) resources.get(j);
                                    String ourl = object1.getString("ourl");     //图片的url
                                    imgs.add(ourl);
                                }
                            }
                            JSONArray answers = object.getJSONArray("answers");   //得到数组
                            List<String> answers_list = new ArrayList<>();
                            //answer数组
                            if(answers.length() != 0){
                                for(int m = 0; m < answers.length(); m++){
                                    JSONObject object2 = (JSONObject) answers.get(m);
                                    String answers_content = object2.getString("content");
                                    if(answers_content.contains("</a>")){          //有@用户
                                        answers_content = answers_content.replace("</a>"," </a>");
                                    }
                                    JSONObject object3 = object2.getJSONObject("user");
                                    String answer_username = object3.getString("userName");
                                    // Each comment is kept as "userName:content", and the comment
                                    // list shows it in that form.
                                    answers_list.add(answer_username+":"+answers_content);
                                }
                            }
                            //获取动态标题名
                            String title = "";         //避免标题不存在时的异常
                            // A missing or malformed dynamicType leaves the title empty, which
                            // sends the row to the title-less branch in getView.
                            try{
                                JSONObject object4 = object.getJSONObject("dynamicType");
                                title = object4.getString("title");
                            }catch (Exception ex){

                            }
                            //set值
                            list_id_dt.add(id);
                            // All thirteen lists are appended in the same step for each post,
                            // which keeps index i pointing to the same post in every list.
                            list_title_dt.add(title);
                            list_uid_dt.add(""+userId);
                            list_content_dt.add(content);
                            list_createTime_dt.add(""+createTime);
                            list_answerCount_dt.add(""+answerCount);
                            list_thumbupCount_dt.add(thumbupCount);
                            list_uName_dt.add(""+userName);
                            list_uAvatar_dt.add(""+avatar);
                            list_uIcon_dt.add(""+icon);
                            list_isFollow_dt.add(""+isFollow);
                            list_imgs_dt.add(imgs);
                            list_answers_dt.add(answers_list);
                        }
                    }else{
                        // On a later page the loaded rows stay visible, so the empty view appears
                        // only when page "1" itself is empty.
                        isLast = true;
                        if("1".equals(page)){
                            lin_mydynamics_nothing.setVisibility(View.VISIBLE);
                        }
                    }
                    // The adapter is attached again after every successful load, and the notify
                    // then makes the list redraw with the new lists.
                    list_mydynamics.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();               //更新数据

                } else if(code == 401) {
                    // Blanks every stored login field so other screens read no stale token.
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    // commit writes the blanked values synchronously before the login screen
                    // starts and this screen finishes.
                    edit.commit();
                    startActivity(new Intent(MyDynamicsActivity.this, LoginActivity.class));
                    finish();
                } else{
                    // Example: loadMore moved page from "2" to "3" and the server answers 500;
                    // page goes back to "2", so the next loadMore asks for "3" again.
                    stepPageBack();
                    ToastUtil.makeText(MyDynamicsActivity.this,""+msg);
                }
            }catch (JSONException e){
                // A malformed reply rolls the page back the same way as a non-200, non-401 code.
                e.printStackTrace();
                stepPageBack();
                ToastUtil.makeText(MyDynamicsActivity.this,"数据加载失败");
            }
            // Runs after the reply is handled, both here and on the discarded-generation path
            // above.
            super.onPostExecute(o);
        }
    }

    /**
     * 删除我的动态
     */
    private class DelDynamicByIdAsynctask extends BaseAsynctask<Object>{

        @Override
        protected Object doInBackground(Object... objects) {

            // Sends the post id held in dt_id at the moment this background step runs.
            return DataProvider.delDynamicById(getBaseHander(),dt_id,accessToken,System.currentTimeMillis()+"",getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try{
                String result = (String) o;
                JSONObject jonObj = new JSONObject(result);
                int code = jonObj.getInt("code");
                String msg = jonObj.getString("msg");

                if(code == 200){
                    ToastUtil.makeText(MyDynamicsActivity.this,""+msg);
                    // After a confirmed delete the list is rebuilt from page "1" instead of
                    // removing just the one row.
                    DTClear();    //清空动态数据
                    myAdapter.notifyDataSetChanged();
                    page = "1";
                    // Bumped so any page load still in flight from before the delete is dropped
                    // when it returns.
                    refreshGeneration++;
                    //获取个人动态
                    findDynamicListByUserIdAsynctask = new FindDynamicListByUserIdAsynctask();
                    findDynamicListByUserIdAsynctask.execute();
                } else if(code == 401) {
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();
                    startActivity(new Intent(MyDynamicsActivity.this, LoginActivity.class));
                    finish();
                } else{
                    // On any other code the server's message is shown and the loaded rows stay as
                    // they are.
                    ToastUtil.makeText(MyDynamicsActivity.this, ""+msg);
                }
            }catch (JSONException e){
                // A malformed reply is only logged, so the list stays unchanged.
                e.printStackTrace();
            }
            // The base class's post-execute step runs after every delete reply, whatever its
            // result.
            super.onPostExecute(o);
        }
    }
}
