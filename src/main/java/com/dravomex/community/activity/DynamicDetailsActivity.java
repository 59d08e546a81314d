/*
 * Shows one post and its answers. onCreate binds the views, then getData reads the stored login
 * and the "id" and "title" extras and starts two network tasks. DynamicDeatilsAsynctask fills the
 * header, the video or image grid, and the follow and like state. GetAnswerListAsynctask fills
 * thirteen parallel lists that CommentAdapter reads by row position. Both like tasks reload the
 * two tasks on success, and onResume reloads them when the "commentsIsRefresh" preference is "1".
 * parseString turns anchor tags in post and answer HTML into tappable spans that open a profile.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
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
 * 狗狗动态详情
 */
public class DynamicDetailsActivity extends BaseActivity implements View.OnClickListener {

    //返回键
    private LinearLayout lin_dynamicdetails_back;
    //用户头像
    private CircleImageView cir_dtxq_img;
    //认证图标
    private ImageView img_dtxq_renzheng, img_dtxq_renzheng1, img_dtxq_renzheng2;
    //动态标题
    private TextView tv_dtxq_ht;
    /**
     * Row that holds the topic title; the detail task shows it only when the "title" extra is
     * non-null and non-empty.
     */
    private LinearLayout lin_dtxq_ht;
    //用户 姓名
    private TextView tv_dtxq_uname;
    //用户 等级icon
    private ImageView img_dtxq_uicon;
    //是否关注
    private LinearLayout lin_dtxq_gz;
    /**
     * Part of the follow button: shown only while the author is not followed and hidden once
     * followed, in both the detail task and EditFansAsynctask.
     */
    private TextView tv_dtxq_gz1;
    /**
     * Label of the follow button; its text and colour are rewritten by each detail load and by
     * each successful follow toggle.
     */
    private TextView tv_dtxq_gz2;
    //动态 内容
    private TextView tv_dtxq_content;
    //动态 时间
    private TextView tv_dtxq_date;
    //动态 点赞数
    private TextView tv_dtxq_thumbupcount;
    //动态回答 数量
    private TextView tv_dtxq_answerCount;
    //动态回答 数量 2
    private TextView tv_dtxq_answer;
    //动态 评论
    private ImageView img_dtxq_pianzhao;
    //动态 评论2
    private TextView tv_dtxq_comment;
    //动态 点赞
    private LikeButton img_dtxq_dianzan;
    /**
     * Second like button for the same post: both buttons are set together from isThumbup, and both
     * start the same ThumbupAsynctask.
     */
    private LikeButton img_dtxq_dianzan1;
    //动态 分享
    private ImageView img_dtxq_fenxiang;
    //动态视频 横屏
    private LinearLayout lin_dtxq_video_hp;
    /**
     * Landscape player inside lin_dtxq_video_hp, used only when hsp_state is "0" after a detail
     * load.
     */
    private StandardGSYVideoPlayer video_dtxq_hp;
    //动态视频 竖屏
    private LinearLayout lin_dtxq_video_sp;
    /**
     * Portrait player inside lin_dtxq_video_sp, used only when hsp_state is "1" after a detail
     * load.
     */
    private StandardGSYVideoPlayer video_dtxq_sp;
    //动态图片 多张
    private MyGridView gridView_dtxq;
    /**
     * Adapter over list_img; it is attached to gridView_dtxq only when the first resource is not
     * an mp4.
     */
    private GridViewAdapter gridViewAdapter;
    //获取 动态详情
    private String id;
    //获取 动态详情
    private String content = "";
    //获取 屏幕尺寸
    private int width, height;
    //获取 用户信息
    private SharedPreferences share_userinfo;
    /**
     * An empty accessToken means "not logged in": every guarded action compares it with "" and
     * opens LoginActivity instead. userId is compared with each answer's author to decide whether
     * the delete label shows.
     */
    private String accessToken = "", userId;
    /**
     * Post author's name, set by the detail task; both image grids also pass it as "name" to
     * PictureDisplayActivity.
     */
    private String _atName;
    //动态 详情
    private DynamicDeatilsAsynctask dynamicDeatilsAsynctask;
    //回答 列表
    private String answers_id;
    private GetAnswerListAsynctask getAnswerListAsynctask;
    /**
     * URLs of the post's resources in server order. Element 0 decides between video and image
     * grid, is the played video URL, and is the share image.
     */
    private List<String> list_img = new ArrayList<>();
    /**
     * Start of the thirteen parallel answer lists: index i of each one describes the same answer.
     * They are appended together in GetAnswerListAsynctask and emptied together by clearAll;
     * CommentAdapter relies on all of them having equal length.
     */
    private List<String> list_ansId = new ArrayList<>();
    private List<String> list_content = new ArrayList<>();
    private List<String> list_createTime = new ArrayList<>();
    private List<String> list_thumbmpCount = new ArrayList<>();
    private List<Boolean> list_isThumbmp = new ArrayList<>();
    private List<String> list_userId = new ArrayList<>();
    private List<String> list_userName = new ArrayList<>();
    private List<String> list_avatar = new ArrayList<>();
    /**
     * Per-answer inner lists: image URLs of the answer here, then four lists with one entry per
     * reply, where a reply without "toUser" gets "" as its to-user name.
     */
    private List<List<String>> list_list_img = new ArrayList<>();
    private List<List<String>> list_list_replays_id = new ArrayList<>();
    private List<List<String>> list_list_replays_content = new ArrayList<>();
    private List<List<String>> list_list_replays_userName = new ArrayList<>();
    private List<List<String>> list_list_replays_toUserName = new ArrayList<>();
    //关注
    private EditFansAsynctask editFansAsynctask;
    /**
     * Post author's user id from the last successful detail load; it is the follow target and the
     * profile opened from the avatar.
     */
    private String uid;
    /**
     * Boolean objects that stay null until a successful detail load sets them; EditFansAsynctask
     * flips isfollow after each successful follow request.
     */
    private Boolean isfollow, isthumbup;
    //回答 列表
    private MyListView list_dynamicdetails;
    private CommentAdapter commentAdapter;
    //动态评论
    private String commentsIsRefresh = "0";
    //阴影
    private RelativeLayout rel_dtxq_line;
    //点赞
    private ThumbupAsynctask thumbupAsynctask;
    //视频地址
    private String video_url;
    //横屏 竖屏 状态
    private String hsp_state = "2"; //0:横屏  1:竖屏  2:其他
    //话题
    private String title = "";
    //单个点赞
    private ThumbupArtAsynctask thumbupArtAsynctask;


    /**
     * Order matters: initUI must bind the views before getData starts tasks whose results write
     * into them, and setLister needs the bound buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_dynamic_details);
        initUI();
        getData();
        setLister();
    }

    /**
     * Both like buttons act alike. A logged-out user is sent to login and the button is reset to
     * unliked. Otherwise ThumbupAsynctask starts on both like and unlike, so one request serves
     * both directions, and the next detail reload sets both buttons from the returned isThumbup.
     */
    private void setLister() {

        lin_dynamicdetails_back.setOnClickListener(this);
        img_dtxq_pianzhao.setOnClickListener(this);
        tv_dtxq_thumbupcount.setOnClickListener(this);
        img_dtxq_fenxiang.setOnClickListener(this);
        tv_dtxq_comment.setOnClickListener(this);
        cir_dtxq_img.setOnClickListener(this);//判断跳转
        //点赞
        img_dtxq_dianzan1.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if ("".equals(accessToken)) {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                    // Undoes the liked state that the tap just showed, because no request is sent
                    // while logged out.
                    img_dtxq_dianzan1.setLiked(false);
                    return;
                }
                thumbupAsynctask = new ThumbupAsynctask();
                thumbupAsynctask.execute();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if ("".equals(accessToken)) {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                    img_dtxq_dianzan1.setLiked(false);
                    return;
                }
                thumbupAsynctask = new ThumbupAsynctask();
                thumbupAsynctask.execute();
            }
        });
        img_dtxq_dianzan.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if ("".equals(accessToken)) {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                    img_dtxq_dianzan.setLiked(false);
                    return;
                }
                thumbupAsynctask = new ThumbupAsynctask();
                thumbupAsynctask.execute();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if ("".equals(accessToken)) {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                    img_dtxq_dianzan.setLiked(false);
                    return;
                }
                thumbupAsynctask = new ThumbupAsynctask();
                thumbupAsynctask.execute();
            }
        });
    }

    /**
     * Looks up every view of activity_dynamic_details. Both adapters are created here but are
     * attached only in the tasks' onPostExecute, once data has arrived.
     */
    private void initUI() {
        lin_dynamicdetails_back = (LinearLayout) findViewById(R.id.lin_dynamicdetails_back);
        cir_dtxq_img = (CircleImageView) findViewById(R.id.cir_dtxq_img);
        img_dtxq_renzheng = (ImageView) findViewById(R.id.img_dtxq_renzheng);
        img_dtxq_renzheng1 = (ImageView) findViewById(R.id.img_dtxq_renzheng1);
        img_dtxq_renzheng2 = (ImageView) findViewById(R.id.img_dtxq_renzheng2);
        tv_dtxq_uname = (TextView) findViewById(R.id.tv_dtxq_uname);
        img_dtxq_uicon = (ImageView) findViewById(R.id.img_dtxq_uicon);
        lin_dtxq_gz = (LinearLayout) findViewById(R.id.lin_dtxq_gz);
        tv_dtxq_gz1 = (TextView) findViewById(R.id.tv_dtxq_gz1);
        tv_dtxq_gz2 = (TextView) findViewById(R.id.tv_dtxq_gz2);
        tv_dtxq_content = (TextView) findViewById(R.id.tv_dtxq_content);
        tv_dtxq_date = (TextView) findViewById(R.id.tv_dtxq_date);
        tv_dtxq_thumbupcount = (TextView) findViewById(R.id.tv_dtxq_thumbupcount);
        tv_dtxq_answerCount = (TextView) findViewById(R.id.tv_dtxq_answerCount);
        tv_dtxq_answer = (TextView) findViewById(R.id.tv_dtxq_answer);
        img_dtxq_pianzhao = (ImageView) findViewById(R.id.img_dtxq_pianzhao);
        tv_dtxq_comment = (TextView) findViewById(R.id.tv_dtxq_comment);
        img_dtxq_dianzan = (LikeButton) findViewById(R.id.img_dtxq_dianzan);
        img_dtxq_dianzan1 = (LikeButton) findViewById(R.id.img_dtxq_dianzan1);
        img_dtxq_fenxiang = (ImageView) findViewById(R.id.img_dtxq_fenxiang);
        lin_dtxq_video_hp = (LinearLayout) findViewById(R.id.lin_dtxq_video_hp);
        video_dtxq_hp = (StandardGSYVideoPlayer) findViewById(R.id.video_dtxq_hp);
        lin_dtxq_video_sp = (LinearLayout) findViewById(R.id.lin_dtxq_video_sp);
        video_dtxq_sp = (StandardGSYVideoPlayer) findViewById(R.id.video_dtxq_sp);
        lin_dtxq_ht = (LinearLayout) findViewById(R.id.lin_dtxq_ht);
        tv_dtxq_ht = (TextView) findViewById(R.id.tv_dtxq_ht);
        //阴影
        rel_dtxq_line = (RelativeLayout) findViewById(R.id.rel_dtxq_line);
        //评论
        list_dynamicdetails = (MyListView) findViewById(R.id.list_dynamicdetails);
        list_dynamicdetails.setSelector(new ColorDrawable(Color.TRANSPARENT));  //去除item背景
        list_dynamicdetails.setFocusable(false);   //去除焦点
        // Created once and reused: every answer load calls setAdapter on the list with this same
        // instance.
        commentAdapter = new CommentAdapter();
        //多张图
        gridView_dtxq = (MyGridView) findViewById(R.id.gridView_dtxq);
        gridView_dtxq.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_dtxq.setFocusable(false);   //去除焦点
        // Created once; the detail task attaches it only for posts whose first resource is not an
        // mp4.
        gridViewAdapter = new GridViewAdapter();
    }

    /**
     * Login data comes from the "use_info" preferences in private mode (0). The screen size is
     * read in pixels, and both tasks start here without depending on each other.
     */
    private void getData() {
        // share_userinfo must be assigned here, because onResume runs after onCreate and reads it
        // on every resume.
        share_userinfo = getSharedPreferences("use_info", 0);
        accessToken = share_userinfo.getString("accessToken", "");
        userId = share_userinfo.getString("userId", "");
        //获取 屏幕尺寸
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the usable display size in pixels; width later sizes the video containers
        // and both image grids.
        display.getSize(size);
        width = size.x;
        height = size.y;
        //获取 传来参数
        Intent intent = getIntent();
        // getStringExtra returns null when the caller passed no "id", and that null then goes to
        // every request that uses id.
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        //动态 详情
        dynamicDeatilsAsynctask = new DynamicDeatilsAsynctask();
        dynamicDeatilsAsynctask.execute();
        //回答 列表
        getAnswerListAsynctask = new GetAnswerListAsynctask();
        getAnswerListAsynctask.execute();

    }

    /**
     * Also handles the return from login and comment screens. The reload flag is cleared right
     * after the reloads start, so each "1" written by another screen causes one reload. If the
     * flag is already "1" on the first resume, the tasks run twice, once from getData and once
     * from here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //恢复视频播放
        GSYVideoManager.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("DynamicDetailsActivity");
        // The token and user id are re-read so that a login completed in LoginActivity takes
        // effect on return.
        accessToken = share_userinfo.getString("accessToken", "");
        userId = share_userinfo.getString("userId", "");
        //登录 评论 刷新
        commentsIsRefresh = share_userinfo.getString("commentsIsRefresh", "0");
        // Only the exact string "1" triggers a reload; a missing key reads as "0".
        if ("1".equals(commentsIsRefresh)) {
            //动态 详情
            dynamicDeatilsAsynctask = new DynamicDeatilsAsynctask();
            dynamicDeatilsAsynctask.execute();
            //回答 列表
            getAnswerListAsynctask = new GetAnswerListAsynctask();
            getAnswerListAsynctask.execute();
            // Writes "0" with commit, which saves synchronously, so a quick second resume reads
            // the cleared flag.
            share_userinfo = getSharedPreferences("use_info", 0);
            SharedPreferences.Editor editor = share_userinfo.edit();
            editor.putString("commentsIsRefresh", "0");
            editor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放所有
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every player is released when the screen leaves the foreground, so no video keeps playing
     * behind another activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DynamicDetailsActivity");
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Turns post or answer HTML into tappable text. The @-mentions found in the plain text give
     * the span positions, and the anchor tags give the user ids. The k-th kept mention is paired
     * with the k-th anchor's id.
     */
    private void parseString(String str, TextView textView) {
        String AtRex = "@[~#$*，。？：；‘’！“”—……、a-zA-Z0-9_\u4e00-\u9fa5]{1,30}";
        String clickRex = "<a[^>]*>([^<]*)</a>";
        List<AtBean> atBeanList = getAtBeanList(str, AtRex);
        List<AtHtmlBean> atHtmlBeanList = getAtHtmlBeanList(str, clickRex);
        SpannableString spannableString = getClickSpannableString(str, atBeanList, atHtmlBeanList);
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private List<AtBean> getAtBeanList(String sourceStr, String rex) {
        Document mDocument = Jsoup.parse(sourceStr);
        List<AtBean> atBeanList = new ArrayList<>();
        Pattern pattern = Pattern.compile(rex);
        String text = mDocument.body().text();
        Matcher matcher = pattern.matcher(text);
        // Only a mention where the next anchor's text begins is kept, so a plain typed "@" word
        // does not shift the pairing with the anchor ids.
        List<String> anchorTexts = new ArrayList<>();
        Matcher anchorMatcher = Pattern.compile("<a[^>]*>([^<]*)</a>").matcher(sourceStr);
        while (anchorMatcher.find()) {
            // Jsoup.parse(...).text() trims and collapses whitespace, so the " </a>" padding added
            // by the tasks does not reach the compared anchor text.
            anchorTexts.add(Jsoup.parse(anchorMatcher.group(1)).text());
        }
        while (matcher.find()) {
            String name = matcher.group();
            // Compares against the next unpaired anchor, at index atBeanList.size(). The size test
            // stops the lookup once every anchor is paired, so later "@" words are skipped without
            // indexing past the end.
            if (atBeanList.size() >= anchorTexts.size() || !text.startsWith(anchorTexts.get(atBeanList.size()), matcher.start())) {
                continue;
            }
            int start = matcher.start();
            int end = matcher.end();
            AtBean atPersonBean = new AtBean(name, start, end);
            atBeanList.add(atPersonBean);
        }
        return atBeanList;
    }

    /**
     * Builds one AtHtmlBean per anchor tag in source order, with its id and class attributes;
     * Jsoup's attr gives "" when an attribute is missing. It uses the same anchor regex as
     * getAtBeanList, so both lists index the anchors alike.
     */
    private List<AtHtmlBean> getAtHtmlBeanList(String sourceStr, String clickRex) {
        List<AtHtmlBean> atHtmlBeanList = new ArrayList<>();
        Pattern pattern = Pattern.compile(clickRex);
        Matcher matcher = pattern.matcher(sourceStr);
        while (matcher.find()) {
            Document document = Jsoup.parse(matcher.group());
            Elements elementsATags = document.select("a");
            // The regex match always begins with "<a", so Jsoup finds at least one a element in
            // the parsed fragment.
            Element aTagEle = elementsATags.first();
            String id = aTagEle.attr("id");
            String clazz = aTagEle.attr("class");
            AtHtmlBean atHtmlBean = new AtHtmlBean(id, clazz);
            atHtmlBeanList.add(atHtmlBean);
        }
        return atHtmlBeanList;
    }

    /**
     * Each kept mention becomes a span bound to the id at the same index. getAtBeanList keeps at
     * most one mention per anchor and in the same order, so index i never passes atHtmlBeanList's
     * size.
     */
    private SpannableString getClickSpannableString(String sourceStr, List<AtBean> atBeanList, final List<AtHtmlBean> atHtmlBeanList) {
        Document mDocument = Jsoup.parse(sourceStr);
        SpannableString spannableString = new SpannableString(mDocument.body().text());

        for (int index = 0; index < atBeanList.size(); index++) {
            // The loop variable is copied into a final local so each anonymous listener keeps its
            // own index.
            final int i = index;
            spannableString.setSpan(new Clickable(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到指定用户页面
                    if ("".equals(accessToken)) {
                        startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                        return;
                    }
                    Intent intent = new Intent(DynamicDetailsActivity.this, PersonalCenterActivity.class);
                    intent.putExtra("uid", "" + atHtmlBeanList.get(i).getId());
                    startActivity(intent);
                }
            }), atBeanList.get(index).getStartPos()
                    , atBeanList.get(index).getEndPos(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * ClickableSpan that forwards taps to a plain View.OnClickListener and draws its text in
     * colorPrimary without an underline.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {

        private View.OnClickListener mListener;
        private Context context;

        private Clickable(Context context, View.OnClickListener mListener) {
            this.context = context;
            this.mListener = mListener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the default link styling first; the colour and underline
            // settings that follow then override it.
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.colorPrimary));
            ds.setUnderlineText(false);
        }
    }

    //单个 点赞
    private class ThumbupArtAsynctask extends BaseAsynctask<Object> {

        /**
         * Sends a like request for one answer, whose id arrives as params[0].
         */
        @Override
        protected Object doInBackground(Object... params) {
            // Targets the answer id passed to execute by the row's like listener. The type
            // string differs from the "5" used for the dynamic itself.
            return DataProvider.thumbup(getBaseHander(), (String) params[0], "6", accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        /**
         * On code 200 it reloads both the post and the answers, so counts and liked states come
         * from the server. Any other code shows msg as a toast. A reply that is not JSON is only
         * logged.
         */
        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    //动态 详情
                    dynamicDeatilsAsynctask = new DynamicDeatilsAsynctask();
                    dynamicDeatilsAsynctask.execute();
                    //回答 列表
                    getAnswerListAsynctask = new GetAnswerListAsynctask();
                    getAnswerListAsynctask.execute();
                } else {
                    ToastUtil.makeText(DynamicDetailsActivity.this, msg + "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    //点赞
    private class ThumbupAsynctask extends BaseAsynctask<Object> {

        /**
         * Sends a like request for the post itself, using the id extra.
         */
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.thumbup(getBaseHander(), id, "5", accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        /**
         * Same handling as ThumbupArtAsynctask: a full reload on 200, otherwise a toast with msg.
         */
        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    //动态 详情
                    dynamicDeatilsAsynctask = new DynamicDeatilsAsynctask();
                    dynamicDeatilsAsynctask.execute();
                    //回答 列表
                    getAnswerListAsynctask = new GetAnswerListAsynctask();
                    getAnswerListAsynctask.execute();
                } else {
                    ToastUtil.makeText(DynamicDetailsActivity.this, msg + "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    //关注
    private class EditFansAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // uid comes from the last successful detail load.
            return DataProvider.editFans(getBaseHander(), uid, accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        /**
         * On 200 this flips isfollow locally without reloading. It uses the btn_bg_red and
         * btn_bg_gray backgrounds and the "取关" label, whereas a detail load uses btn_guanzhu,
         * btn_yiguanzhu and "已关注", so the look changes again at the next reload. Both success and
         * failure show msg as a toast.
         */
        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    isfollow = !isfollow;
                    if (!isfollow) {
                        lin_dtxq_gz.setBackgroundResource(R.drawable.btn_bg_red);
                        tv_dtxq_gz1.setVisibility(View.VISIBLE);
                        tv_dtxq_gz2.setText("关注");
                        tv_dtxq_gz2.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        lin_dtxq_gz.setBackgroundResource(R.drawable.btn_bg_gray);
                        tv_dtxq_gz1.setVisibility(View.GONE);
                        tv_dtxq_gz2.setText("取关");
                        tv_dtxq_gz2.setTextColor(getResources().getColor(R.color.bg_gray));
                    }
                    ToastUtil.makeText(DynamicDetailsActivity.this, msg + "");
                } else {
                    ToastUtil.makeText(DynamicDetailsActivity.this, msg + "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    //动态 回复列表
    private class GetAnswerListAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Loads answers with one request only; this class has no paging.
            return DataProvider.getAnswerList(getBaseHander(), id, "1", "150", accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        /**
         * Non-200 replies change nothing and show no message. A JSONException in the middle of
         * parsing leaves the rows added so far and skips setAdapter.
         */
        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    // Clearing before parsing makes a reload replace the rows rather than append
                    // to them; a refused reply keeps the rows shown.
                    clearAll();
                    //获取 动态 回复列表
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) array.get(i);
                            //回复 id
                            String ansId = jsonObject1.getString("id");
                            //回复 内容
                            String content = jsonObject1.getString("content");
                            // Adds a space before each closing anchor tag so the mention regex
                            // stops at the tag. Without it, `<a>@Ann</a>好` would yield the match
                            // "@Ann好" and the span would cover one extra character.
                            if (content.contains("</a>")) {
                                content = content.replace("</a>", " </a>");
                            }
                            //回复 时间
                            String createTime = jsonObject1.getString("createTime");
                            //回复 点赞数量
                            String thumbmpCount = jsonObject1.getString("thumbmpCount");
                            //回复 是否点赞
                            String isThumbmp = jsonObject1.getString("isThumbmp");
                            Boolean isthumbp;
                            // Any value other than the exact string "false", including "true" or
                            // an unexpected value, counts as liked.
                            if ("false".equals(isThumbmp)) {
                                isthumbp = false;
                            } else {
                                isthumbp = true;
                            }
                            //回复 回复人信息
                            JSONObject userJson = jsonObject1.getJSONObject("user");
                            //用户id
                            String userId = userJson.getString("userId");
                            //用户姓名
                            String userName = userJson.getString("userName");
                            //用户头像
                            String avatar = userJson.getString("avatar");
                            //图片
                            JSONArray resourcesArray = jsonObject1.getJSONArray("resources");
                            List<String> list_temp = new ArrayList<>();
                            for (int x = 0; x < resourcesArray.length(); x++) {
                                JSONObject resourcesObject = (JSONObject) resourcesArray.get(x);
                                String ourl = resourcesObject.getString("ourl");
                                list_temp.add(ourl);
                            }
                            //回复回复
                            JSONArray replaysArray = jsonObject1.getJSONArray("replays");
                            List<String> list_temp_id = new ArrayList<>();
                            List<String> list_temp_content = new ArrayList<>();
                            List<String> list_temp_userName = new ArrayList<>();
                            List<String> list_temp_toUserName = new ArrayList<>();
                            for (int x = 0; x < replaysArray.length(); x++) {
                                JSONObject replaysJson = (JSONObject) replaysArray.get(x);
                                // This local id shadows the activity's id field inside the loop.
                                // It is the reply's id, not the post's.
                                String id = replaysJson.getString("id");
                                String c = replaysJson.getString("content");
                                list_temp_id.add(id);
                                list_temp_content.add(c);
                                JSONObject fromObject = replaysJson.getJSONObject("fromUser");
                                String fromUserName = fromObject.getString("userName");
                                list_temp_userName.add(fromUserName);
                                String userName1 = "";
                                // A missing or non-object "toUser" throws, and "" is added
                                // instead, so the to-user list stays the same length as the other
                                // reply lists.
                                try {
                                    JSONObject toUserObject = replaysJson.getJSONObject("toUser");
                                    userName1 = toUserObject.getString("userName");
                                    list_temp_toUserName.add(userName1);
                                } catch (Exception ex) {
                                    list_temp_toUserName.add("");
                                }

                            }

                            //装入总list
                            list_ansId.add(ansId);
                            list_content.add(content);
                            list_createTime.add(createTime);
                            list_thumbmpCount.add(thumbmpCount);
                            list_isThumbmp.add(isthumbp);
                            list_userId.add(userId);
                            list_userName.add(userName);
                            list_avatar.add(avatar);
                            list_list_img.add(list_temp);
                            list_list_replays_id.add(list_temp_id);
                            list_list_replays_content.add(list_temp_content);
                            list_list_replays_userName.add(list_temp_userName);
                            list_list_replays_toUserName.add(list_temp_toUserName);

                        }
                    }
                    // Setting the adapter again on each load makes the list rebuild all rows from
                    // the refreshed lists.
                    list_dynamicdetails.setAdapter(commentAdapter);
                    commentAdapter.notifyDataSetChanged();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Empties exactly the thirteen answer lists. list_img belongs to the detail task and is not
     * touched here.
     */
    private void clearAll() {
        list_content.clear();
        list_createTime.clear();
        list_thumbmpCount.clear();
        list_isThumbmp.clear();
        list_ansId.clear();
        list_userId.clear();
        list_userName.clear();
        list_avatar.clear();
        list_list_img.clear();
        list_list_replays_id.clear();
        list_list_replays_content.clear();
        list_list_replays_userName.clear();
        list_list_replays_toUserName.clear();
    }

    //点击监听
    @Override
    public void onClick(View v) {
        // The back view finishes the screen without any check. Comment, share and avatar taps
        // first require a non-empty accessToken.
        switch (v.getId()) {
            case R.id.lin_dynamicdetails_back:
                finish();
                break;
            case R.id.tv_dtxq_comment:
            case R.id.img_dtxq_pianzhao:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                    return;
                }
                //添加评论
                Intent intent7 = new Intent(DynamicDetailsActivity.this, PublishComments2Activity.class);
                // The post id goes as "questionId" with type "2" to the comment editor.
                intent7.putExtra("questionId", "" + id);
                intent7.putExtra("type", "2");
                startActivity(intent7);
                // overridePendingTransition takes effect only when called right after
                // startActivity, as here.
                overridePendingTransition(R.anim.tranlate_dialog_in, R.anim.tranlate_dialog_out);
                break;
            case R.id.img_dtxq_fenxiang:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                    return;
                }
                //分享
                Intent intent5 = new Intent(DynamicDetailsActivity.this, ShareActivity.class);
                intent5.putExtra("type", "0");
                // The share image is the first resource URL even when that resource is a video,
                // and "" when the post has none.
                if (list_img.size() != 0) {
                    intent5.putExtra("imgUrl", "" + list_img.get(0));
                } else {
                    intent5.putExtra("imgUrl", "");
                }
                intent5.putExtra("id", "" + id);
                // content is the post HTML after the " </a>" padding, not the displayed plain
                // text.
                intent5.putExtra("content", "" + content);
                startActivity(intent5);
                break;
            case R.id.cir_dtxq_img://判断跳转
                if ("".equals(accessToken)) {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                    return;
                }
                //个人中心
                Intent intent6 = new Intent(DynamicDetailsActivity.this, PersonalCenterActivity.class);
                // "" + uid gives the string "null" if no detail load has succeeded yet.
                intent6.putExtra("uid", "" + uid);
                startActivity(intent6);
                break;
            default:
                break;
        }
    }


    //动态 信息
    private class DynamicDeatilsAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Requests the post with the id extra and the current token.
            return DataProvider.dynamicDeatils(getBaseHander(), id, accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        /**
         * list_img is cleared before the reply is checked, so after any reply it holds only the
         * newly parsed URLs, or none. Code 200 fills the page, 401 logs the user out, and any
         * other code shows msg.
         */
        @Override
        protected void onPostExecute(Object result) {
            try {
                //清空 网格图 list
                list_img.clear();
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    //获取 动态详情 具体
                    JSONObject data = jsonObject.getJSONObject("data");
                    //动态 内容
                    try {
                        // A missing "content" becomes "", so the later contains and parseString
                        // calls get an empty string rather than failing.
                        content = data.getString("content");
                    } catch (Exception e) {
                        content = "";
                    }
                    if (content.contains("</a>")) {
                        content = content.replace("</a>", " </a>");
                    }
                    //动态 时间
                    String createTime = data.getString("createTime");
                    //动态 点赞数量
                    String thumbupCount = data.getString("thumbupCount");
                    //动态 回答数量
                    String answerCount = "0";
                    try {
                        // A missing "answerCount" leaves "0", which both answer-count views then
                        // show.
                        answerCount = data.getString("answerCount");
                    } catch (Exception e) {
                        answerCount = "0";
                    }
                    //动态  关注
                    String isFollow = data.getString("isFollow");
                    String isThumbup = data.getString("isThumbup");
                    // As with answers, any value other than "false" counts as liked or followed.
                    if ("false".equals(isThumbup)) {
                        isthumbup = false;
                    } else {
                        isthumbup = true;
                    }
                    if ("false".equals(isFollow)) {
                        isfollow = false;
                    } else {
                        isfollow = true;
                    }

                    //动态 信息姓名头像认证
                    JSONObject user = data.getJSONObject("user");
                    //用户id
                    uid = user.getString("userId");
                    _atName = user.getString("userName");
                    String avatar = user.getString("avatar");
                    // Chooses the badge layout further down. "0" shows only the level icon, "1"
                    // and "2" show three badge views with different images, and any other value
                    // leaves the views as they were.
                    String authStatus = user.getString("authStatus");

                    //狗狗 等级icon
                    JSONObject level = data.getJSONObject("level");
                    String icon = level.getString("icon");
                    String iconSmall = level.getString("iconSmall");

                    //图片 获取
                    JSONArray resources = data.getJSONArray("resources");
                    // Size of each resource. A missing height or width sets both to 0, which the
                    // check below treats as portrait.
                    int videoHeight;
                    int videoWidth;
                    if (resources.length() != 0) {
                        for (int i = 0; i < resources.length(); i++) {
                            JSONObject resources_img = (JSONObject) resources.get(i);
                            String ourl = resources_img.getString("ourl");
                            try {
                                videoHeight = resources_img.getInt("height");
                                videoWidth = resources_img.getInt("width");
                            } catch (Exception e) {
                                videoWidth = 0;
                                videoHeight = 0;
                            }
                            // The type comes from the last three characters of the URL, compared
                            // case-sensitively. "a.MP4" or "a.mp4?x=1" is therefore not taken as a
                            // video.
                            String endVideo = ourl.substring(ourl.length() - 3, ourl.length());
                            if (i == 0 && "mp4".equals(endVideo)) {
                                // A width greater than the height is landscape ("0"). Equal or
                                // smaller is portrait ("1"). Only the first resource sets
                                // hsp_state, matching the player choice below.
                                if (videoWidth > videoHeight) {
                                    hsp_state = "0";
                                } else {
                                    hsp_state = "1";
                                }
                            } else if (i == 0) {
                                hsp_state = "2";
                            }
                            list_img.add(ourl);

                        }
                    }
                    // Three cases: a first resource ending in mp4 shows a player; any other first
                    // resource shows every URL in the image grid; no resources hides all media
                    // views.
                    if (list_img.size() != 0) {
                        video_url = list_img.get(0);
                        String endVideo = video_url.substring(video_url.length() - 3, video_url.length());
                        if ("mp4".equals(endVideo)) {
                            if (!"".equals(title) && title != null) {
                                rel_dtxq_line.setVisibility(View.VISIBLE);
                            } else {
                                rel_dtxq_line.setVisibility(View.GONE);
                            }
                            gridView_dtxq.setVisibility(View.GONE);
                            if ("0".equals(hsp_state)) {
                                lin_dtxq_video_hp.setVisibility(View.VISIBLE);
                                lin_dtxq_video_sp.setVisibility(View.GONE);
                                video_dtxq_hp.setVisibility(View.VISIBLE);
                                video_dtxq_sp.setVisibility(View.GONE);
                                ViewGroup.LayoutParams params = video_dtxq_hp.getLayoutParams();
                                // The landscape box is the screen width minus 24 px at 16:9. With
                                // width 1080 it is 1056 wide and 1056 * 9 / 16 = 594 tall. The
                                // player's own LayoutParams object is reused and set on the
                                // container, so both views share that instance.
                                int h1 = (width - 24) * 9 / 16;
                                params.height = h1;
                                params.width = width - 24;
                                lin_dtxq_video_hp.setLayoutParams(params);
                                // The 24 px left padding matches the 24 px taken off the width
                                // above.
                                lin_dtxq_video_hp.setPadding(24, 0, 0, 0);
                                video_dtxq_hp.setUp(list_img.get(0), true, "");
                                //设置返回键
                                video_dtxq_hp.getBackButton().setVisibility(View.GONE);
                                //设置全屏按键功能
                                video_dtxq_hp.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent2 = new Intent(DynamicDetailsActivity.this, VideoFullPlayActivity.class);
                                        intent2.putExtra("url", list_img.get(0));
                                        startActivity(intent2);
                                    }
                                });
                                //开始播放
                                video_dtxq_hp.startPlayLogic();
                            } else if ("1".equals(hsp_state)) {
                                lin_dtxq_video_hp.setVisibility(View.GONE);
                                lin_dtxq_video_sp.setVisibility(View.VISIBLE);
                                video_dtxq_hp.setVisibility(View.GONE);
                                video_dtxq_sp.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams params = video_dtxq_sp.getLayoutParams();
                                // The portrait box is half the screen width at 9:16. With width
                                // 1080 it is 540 wide and 540 * 16 / 9 = 960 tall; the
                                // multiplication comes first, so the integer division rounds only
                                // once.
                                int h1 = (width / 2) * 16 / 9;
                                params.height = h1;
                                params.width = width / 2;
                                lin_dtxq_video_sp.setLayoutParams(params);
                                lin_dtxq_video_sp.setPadding(24, 0, 0, 0);
                                video_dtxq_sp.setUp(list_img.get(0), true, "");
                                //设置返回键
                                video_dtxq_sp.getBackButton().setVisibility(View.GONE);
                                //设置全屏按键功能
                                video_dtxq_sp.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent2 = new Intent(DynamicDetailsActivity.this, VideoFullPlayActivity.class);
                                        intent2.putExtra("url", list_img.get(0));
                                        startActivity(intent2);
                                    }
                                });
                                //开始播放
                                video_dtxq_sp.startPlayLogic();
                            }
                        } else {
                            rel_dtxq_line.setVisibility(View.GONE);
                            lin_dtxq_video_hp.setVisibility(View.GONE);
                            lin_dtxq_video_sp.setVisibility(View.GONE);
                            video_dtxq_hp.setVisibility(View.GONE);
                            video_dtxq_sp.setVisibility(View.GONE);
                            // The grid shows every URL in list_img, including any mp4 that is not
                            // first.
                            gridView_dtxq.setVisibility(View.VISIBLE);
                            gridView_dtxq.setAdapter(gridViewAdapter);
                            gridViewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        rel_dtxq_line.setVisibility(View.GONE);
                        lin_dtxq_video_hp.setVisibility(View.GONE);
                        lin_dtxq_video_sp.setVisibility(View.GONE);
                        video_dtxq_hp.setVisibility(View.GONE);
                        video_dtxq_sp.setVisibility(View.GONE);
                        gridView_dtxq.setVisibility(View.GONE);
                    }
                    // The avatar is loaded asynchronously by Glide into the circular view.
                    Glide.with(DynamicDetailsActivity.this).load(avatar).into(cir_dtxq_img);
                    tv_dtxq_uname.setText("" + _atName);
                    if (!"".equals(content) || content != null) {
                        parseString(content, tv_dtxq_content);
                    }
                    if (!"".equals(title) && title != null) {
                        lin_dtxq_ht.setVisibility(View.VISIBLE);
                        tv_dtxq_ht.setText("" + title);
                    } else {
                        lin_dtxq_ht.setVisibility(View.GONE);
                    }

                    // For a value shaped like yyyy-MM-dd HH:mm:ss this drops the first five and
                    // the last three characters, leaving MM-dd HH:mm. A shorter string makes
                    // substring throw.
                    tv_dtxq_date.setText("" + createTime.substring(5, createTime.length() - 3));
                    tv_dtxq_thumbupcount.setText("" + thumbupCount);
                    tv_dtxq_answerCount.setText("" + answerCount);
                    // Second count label: "共" + count + "个评论", for example "共3个评论" when
                    // answerCount is "3".
                    tv_dtxq_answer.setText("共" + answerCount + "个评论");

                    // Styles the follow button from the raw "isFollow" string; EditFansAsynctask
                    // later restyles it with different drawables.
                    if ("false".equals(isFollow)) {
                        lin_dtxq_gz.setBackgroundResource(R.drawable.btn_guanzhu);
                        tv_dtxq_gz1.setVisibility(View.VISIBLE);
                        tv_dtxq_gz2.setText("关注");
                        tv_dtxq_gz2.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        lin_dtxq_gz.setBackgroundResource(R.drawable.btn_yiguanzhu);
                        tv_dtxq_gz1.setVisibility(View.GONE);
                        tv_dtxq_gz2.setText("已关注");
                        tv_dtxq_gz2.setTextColor(getResources().getColor(R.color.bg_gray));
                    }
                    // Unboxes isthumbup, which was set a few lines above on this same successful
                    // path.
                    if (!isthumbup) {
                        img_dtxq_dianzan.setLiked(false);
                        img_dtxq_dianzan1.setLiked(false);
                    } else {
                        img_dtxq_dianzan.setLiked(true);
                        img_dtxq_dianzan1.setLiked(true);
                    }
                    if ("0".equals(authStatus)) {
                        img_dtxq_uicon.setVisibility(View.VISIBLE);
                        img_dtxq_renzheng.setVisibility(View.GONE);
                        img_dtxq_renzheng1.setVisibility(View.GONE);
                        img_dtxq_renzheng2.setVisibility(View.GONE);
                        Glide.with(DynamicDetailsActivity.this).load(icon).into(img_dtxq_uicon);
                    } else if ("2".equals(authStatus)) {
                        img_dtxq_uicon.setVisibility(View.GONE);
                        img_dtxq_renzheng.setVisibility(View.VISIBLE);
                        img_dtxq_renzheng1.setVisibility(View.VISIBLE);
                        img_dtxq_renzheng2.setVisibility(View.VISIBLE);
                        img_dtxq_renzheng.setBackgroundResource(R.mipmap.img_daren);
                        img_dtxq_renzheng2.setBackgroundResource(R.mipmap.img_daren1);
                        Glide.with(DynamicDetailsActivity.this).load(iconSmall).into(img_dtxq_renzheng1);
                    } else if ("1".equals(authStatus)) {
                        img_dtxq_uicon.setVisibility(View.GONE);
                        img_dtxq_renzheng.setVisibility(View.VISIBLE);
                        img_dtxq_renzheng1.setVisibility(View.VISIBLE);
                        img_dtxq_renzheng2.setVisibility(View.VISIBLE);
                        img_dtxq_renzheng.setBackgroundResource(R.mipmap.img_shouyi);
                        img_dtxq_renzheng2.setBackgroundResource(R.mipmap.img_shouyi1);
                        Glide.with(DynamicDetailsActivity.this).load(iconSmall).into(img_dtxq_renzheng1);
                    }

                    //关注
                    lin_dtxq_gz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(accessToken)) {
                                startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                                return;
                            }
                            editFansAsynctask = new EditFansAsynctask();
                            editFansAsynctask.execute();
                        }
                    });

                } else if (code == 401) {
                    //清空用户信息缓存
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.makeText(DynamicDetailsActivity.this, msg + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    //回答 列表适配器
    private class CommentAdapter extends BaseAdapter {

        /**
         * Row count comes from list_userName; the other twelve answer lists have the same length,
         * so any position below it is valid for all of them.
         */
        @Override
        public int getCount() {
            if (list_userName.size() != 0) {
                return list_userName.size();
            } else {
                return 0;
            }
        }

        /**
         * getItem and getItemId return placeholders; row taps are handled by listeners set in
         * getView, not through the adapter's item data.
         */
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
            // Recycled rows are reused, so every child view is looked up again and every listener
            // replaced on each call. This stops a recycled row from acting for its old position.
            if (convertView == null) {
                convertView = LayoutInflater.from(DynamicDetailsActivity.this).inflate(R.layout.item_dtxq_comment, parent, false);
            }
            CircleImageView cir_item_dtxq_img = (CircleImageView) convertView.findViewById(R.id.cir_item_dtxq_img);
            TextView tv_item_dtxq_uname = (TextView) convertView.findViewById(R.id.tv_item_dtxq_uname);
            TextView tv_item_dtxq_date = (TextView) convertView.findViewById(R.id.tv_item_dtxq_date);
            TextView tv_item_dtxq_content = (TextView) convertView.findViewById(R.id.tv_item_dtxq_content);
            LinearLayout linearLayout_item_dtxq = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_dtxq);
            TextView tv_item_dtxq_delete = (TextView) convertView.findViewById(R.id.tv_item_dtxq_delete);
            LikeButton img_item_dtxq_dz = (LikeButton) convertView.findViewById(R.id.img_item_dtxq_dz);
            TextView tv_item_dtxq_nums = (TextView) convertView.findViewById(R.id.tv_item_dtxq_nums);
            MyGridView gridView_dtxq_comment = (MyGridView) convertView.findViewById(R.id.gridView_dtxq_comment);
            MyListView listview_dtxq_comment = (MyListView) convertView.findViewById(R.id.listview_dtxq_comment);
            //删除 是否是自己的id
            if (userId.equals(list_userId.get(position))) {
                tv_item_dtxq_delete.setVisibility(View.VISIBLE);
            } else {
                tv_item_dtxq_delete.setVisibility(View.GONE);
            }
            tv_item_dtxq_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除评论
                    Intent intent = new Intent(DynamicDetailsActivity.this, DeleteCommentsActivity.class);
                    // The answer id goes to DeleteCommentsActivity with type "0".
                    intent.putExtra("_id", "" + list_ansId.get(position));
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            });
            //头像
            Glide.with(DynamicDetailsActivity.this).load(list_avatar.get(position)).into(cir_item_dtxq_img);
            //姓名
            tv_item_dtxq_uname.setText("" + list_userName.get(position));
            //动态 时间
            String createTime = list_createTime.get(position);
            // Same trimming as the post date: yyyy-MM-dd HH:mm:ss becomes MM-dd HH:mm.
            tv_item_dtxq_date.setText("" + createTime.substring(5, createTime.length() - 3));
            //回复 内容
            String c = list_content.get(position);
            if (!"".equals(c) || c != null) {
                parseString(c, tv_item_dtxq_content);
            }
            //回复 点赞数量
            tv_item_dtxq_nums.setText("" + list_thumbmpCount.get(position));
            //回复 图片
            if (list_list_img.size() != 0) {
                gridView_dtxq_comment.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // A new inner adapter is built for each bind from the row's own image URLs.
                gridView_dtxq_comment.setAdapter(new GridViewCommentAdapter(DynamicDetailsActivity.this, list_list_img.get(position), list_list_replays_userName.get(position)));
            }
            //回复 回复
            if (list_list_replays_userName.size() != 0) {
                listview_dtxq_comment.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // The three reply lists for this row are parallel: name, content and to-user name
                // at the same index.
                listview_dtxq_comment.setAdapter(new ListViewInAdapter(DynamicDetailsActivity.this, list_list_replays_userName.get(position), list_list_replays_content.get(position), list_list_replays_toUserName.get(position)));
            }
            //回复 是否点赞
            if (!list_isThumbmp.get(position)) {
                img_item_dtxq_dz.setLiked(false);
            } else {
                img_item_dtxq_dz.setLiked(true);
            }
            img_item_dtxq_dz.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if ("".equals(accessToken)) {
                        startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                        likeButton.setLiked(false);
                        return;
                    }
                    // The answer id is passed to execute, so each task keeps the answer it was
                    // started for.
                    answers_id = list_ansId.get(position);
                    thumbupArtAsynctask = new ThumbupArtAsynctask();
                    thumbupArtAsynctask.execute(answers_id);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if ("".equals(accessToken)) {
                        startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                        return;
                    }
                    answers_id = list_ansId.get(position);
                    thumbupArtAsynctask = new ThumbupArtAsynctask();
                    thumbupArtAsynctask.execute(answers_id);
                }
            });
            //回复 弹出对话框
            tv_item_dtxq_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DynamicDetailsActivity.this, CustomDialogActivity.class);
                    intent.putExtra("uName", "" + list_userName.get(position));
                    intent.putExtra("ansId", "" + list_ansId.get(position));
                    intent.putExtra("pId", "");
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            });
            //回复 弹出对话框2
            listview_dtxq_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    Intent intent = new Intent(DynamicDetailsActivity.this, CustomDialogActivity.class);
                    intent.putExtra("uName", "" + list_list_replays_userName.get(position).get(position1));
                    intent.putExtra("ansId", "" + list_ansId.get(position));
                    intent.putExtra("pId", "" + list_list_replays_id.get(position).get(position1));
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            });
            //点击跳转到用户页面
            cir_item_dtxq_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到指定用户页面
                    if ("".equals(accessToken)) {
                        startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                        return;
                    }
                    Intent intent = new Intent(DynamicDetailsActivity.this, PersonalCenterActivity.class);
                    intent.putExtra("uid", "" + list_userId.get(position));
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    //动态图 适配器
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (list_img.size() != 0) {
                return list_img.size();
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

        /**
         * Cells are square, one third of the width minus 40 px. With width 1080 that is 1040 / 3 =
         * 346 px, with 12 px right and 10 px bottom padding. A recycled cell keeps the size it was
         * created with.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView = null;
            int padding = 20;
            int picWidth = width - padding * 2;
            int itemLayoutWidth = picWidth / 3;
            int itemLayoutHeight = picWidth / 3;
            int leftRight_padding = 12;
            int top_padding = 10;
            if (convertView == null) {
                imageView = new ImageView(DynamicDetailsActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(itemLayoutWidth, itemLayoutHeight));
                imageView.setPadding(0, 0, leftRight_padding, top_padding);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(DynamicDetailsActivity.this).load(list_img.get(position)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看大图功能
                    Intent intent = new Intent(DynamicDetailsActivity.this, PictureDisplayActivity.class);
                    // The tapped cell's position and all post images go to the viewer, which can
                    // then page through every URL.
                    intent.putExtra("images", (Serializable) list_img);
                    intent.putExtra("pos", position);
                    intent.putExtra("name", "" + _atName);
                    startActivity(intent);
                }
            });
            return imageView;
        }
    }


    //回答回复 list 适配器
    private class ListViewInAdapter extends BaseAdapter {
        private Context context;
        private List<String> data1, data2, data3;

        //构造函数，传入三个数据源：用户名、内容、被回复人

        public ListViewInAdapter(Context context, List<String> data1, List<String> data2, List<String> data3) {
            this.context = context;
            this.data1 = data1;
            this.data2 = data2;
            this.data3 = data3;
        }

        @Override
        public int getCount() {
            return data1.size();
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
            if (convertView == null) {
                // Inflating with a null parent drops the root layout params of
                // item_comment_listview, so the list supplies default ones.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_listview, null);
            }
            TextView tv_item_comment_name = (TextView) convertView.findViewById(R.id.tv_item_comment_name);
            TextView tv_item_comment_content = (TextView) convertView.findViewById(R.id.tv_item_comment_content);

            // Worked example: name "Bo", content "hi" and to-user "Ann" show as "Bo:" and
            // "hi//Ann"; an empty to-user shows just "hi".
            tv_item_comment_name.setText("" + data1.get(position) + ":");
            if ("".equals(data3.get(position))) {
                tv_item_comment_content.setText("" + data2.get(position));
            } else {
                tv_item_comment_content.setText("" + data2.get(position) + "//" + data3.get(position));
            }

            return convertView;
        }
    }

    //回答回复 适配器
    private class GridViewCommentAdapter extends BaseAdapter {
        private Context context;
        private List<String> data, list_name;

        //构造函数，传入数据源
        public GridViewCommentAdapter(Context context, List<String> data, List<String> list_name) {
            this.context = context;
            this.data = data;
            this.list_name = list_name;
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
            // Cells are a third of the full screen width, for example 360 px at width 1080. The 40
            // px right and bottom padding set below leaves a 320 px image area.
            int itemLayoutWidth = width / 3;
            int itemLayoutHeight = width / 3;
            int leftRight_padding = 0;
            int top_padding = 0;
            ImageView cImageView = null;
            if (convertView == null) {
                //实例化imageview
                cImageView = new ImageView(context);
                //设置每个格子的长宽
                cImageView.setLayoutParams(new AbsListView.LayoutParams(itemLayoutWidth, itemLayoutHeight));
                //设置每个格子的内边框左、上、右、下的偏差，这样就能控制图片大小了
                cImageView.setPadding(leftRight_padding, top_padding, 40, 40);
            } else {
                //复用convertView
                cImageView = (ImageView) convertView;
            }
            //让ImageView根据长高，自动拉伸
            cImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //将本格子对应的图片，放入到ImageView中
            Glide.with(context).load(data.get(position)).into(cImageView);
            cImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看大图功能
                    Intent intent = new Intent(context, PictureDisplayActivity.class);
                    // Passes only this answer's images, so the viewer's "pos" indexes within that
                    // answer's list.
                    intent.putExtra("images", (Serializable) data);
                    intent.putExtra("pos", position);
                    intent.putExtra("name", "" + _atName);
                    startActivity(intent);
                }
            });

            return cImageView;
        }

    }

}
