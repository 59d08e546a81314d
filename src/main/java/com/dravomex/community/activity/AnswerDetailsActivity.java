/*
 * Shows one question with its media and its answers, and lets a signed-in user collect, like,
 * share, comment and reply. onCreate finds the views, loads the stored accessToken and the
 * question id from the intent, then starts QuestionDeatilsAsynctask and GetAnswerListAsynctask.
 * Their onPostExecute handlers fill the header fields and several groups of parallel lists, which
 * the adapters read by row index. An empty accessToken means signed out, and most actions test for
 * it first and open LoginActivity instead. The collect and question-like tasks flip a local flag
 * on success, the answer-like task reloads both fetches, and onResume reloads them too when the
 * commentsIsRefresh preference is "1".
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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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

/**
 * getData reads the question id from the intent extra "id", so any caller, through this route or
 * an explicit Intent, must supply it.
 */
@Route(path = "/main/answerdetails")
public class AnswerDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Milliseconds that read_remind waits before reporting the read. The field is public and
     * static, so changing it affects every later instance of this screen.
     */
    public static int Delay_Time = 3000;
    /**
     * id is the question id from the intent. uid and atName come from the question's author in
     * QuestionDeatilsAsynctask and stay null until that fetch succeeds. accessToken is the stored
     * login token, and "" is the signed-out value that every token check compares against.
     */
    private String id, uid, atName, commentsIsRefresh = "0", accessToken = "";
    private FrameLayout fra_wdxq_collection;
    private MyListView list_answerdetails,list_best_answerdetails;
    private ImageView img_wtxq_pianzhao,img_wtxq_fenxiang;
    private TextView tv_wtxq_pinglun;
    private QuestionDeatilsAsynctask questionDeatilsAsynctask;
    private CollectAsynctask collectAsynctask;
    private GetAnswerListAsynctask getAnswerListAsynctask;
    private ThumbupAsynctask thumbupAsynctask;
    private ThumbupArtAsynctask thumbupArtAsynctask;
    private ReadingAsynctask readingAsynctask;
    private AnswerAdapter answerAdapter;
    private BestAnswerAdapter bestAnswerAdapter;
    private MyGridView gridView_wdxq;
    private GridViewAdapter gridViewAdapter;
    private TextView tv_wdxq_title, tv_wdxq_content, tv_wdxq_uname, tv_wdxq_ansnum, tv_wdxq_date, tv_wdxq_ansshuliang;
    private CircleImageView cir_wdxq_upic;
    /**
     * Local mirrors of whether the question is collected and liked. QuestionDeatilsAsynctask sets
     * them from the server, and the collect and like tasks flip them on each code 200, so they
     * stay correct only while each request really toggles the server state.
     */
    private boolean isCollect, isThumbs;
    private ImageView img_wtxq_collection, img_wdxq_level2;
    private LikeButton img_wtxq_dianzan;
    /**
     * answers_id is the answer that ThumbupArtAsynctask likes: a row listener writes it just
     * before execute, and the task reads it in doInBackground. content holds the question text
     * with a space inserted before each </a>, and it is also the text passed to ShareActivity.
     */
    private String answers_id,content;
    private SharedPreferences share_userinfo;
    private LinearLayout lin_wdxq_ycollection, lin_wdxq_wcollection, lin_answerdetails_back, lin_best_answerdetails;
    /**
     * Window size in pixels, taken in onCreate. width drives the video frame sizes and both image
     * grids.
     */
    private int width, height;
    /**
     * Resource URLs of the question itself, rebuilt by QuestionDeatilsAsynctask. Entry 0 decides
     * between video and image display and is also the image sent with a share.
     */
    private List<String> list_img = new ArrayList<>();
    /**
     * Parallel lists for answers whose isTop is not "1". Index k in every list of this group
     * describes the same answer, and AnswerAdapter reads them all at its row position.
     * list_replynum_in holds a reply count as text, and list_list_img holds that answer's resource
     * URLs.
     */
    private List<String> list_id_ans = new ArrayList<>();
    private List<String> list_content_ans = new ArrayList<>();
    private List<String> list_createTime_ans = new ArrayList<>();
    private List<String> list_thumbmpCount_ans = new ArrayList<>();
    private List<Boolean> list_isThumbmp_ans = new ArrayList<>();//是否点赞
    private List<String> list_userId_in = new ArrayList<>();
    private List<String> list_userName_in = new ArrayList<>();
    private List<String> list_uavatar_in = new ArrayList<>();
    private List<String> list_authStatus_in = new ArrayList<>();
    private List<String> list_levCode_in = new ArrayList<>();
    private List<String> list_replynum_in = new ArrayList<>();
    private List<List<String>> list_list_img = new ArrayList<>();
    private List<String> list_isTop = new ArrayList<>();

    /**
     * Same layout as the group above, but only for answers whose isTop is exactly "1";
     * BestAnswerAdapter reads these lists.
     */
    private List<String> list_id_ans_best = new ArrayList<>();
    private List<String> list_content_ans_best = new ArrayList<>();
    private List<String> list_createTime_ans_best = new ArrayList<>();
    private List<String> list_thumbmpCount_ans_best = new ArrayList<>();
    private List<Boolean> list_isThumbmp_ans_best = new ArrayList<>();//是否点赞
    private List<String> list_userId_in_best = new ArrayList<>();
    private List<String> list_userName_in_best = new ArrayList<>();
    private List<String> list_uavatar_in_best = new ArrayList<>();
    private List<String> list_authStatus_in_best = new ArrayList<>();
    private List<String> list_levCode_in_best = new ArrayList<>();
    private List<String> list_replynum_in_best = new ArrayList<>();
    private List<List<String>> list_list_img_best = new ArrayList<>();
    private List<String> list_isTop_best = new ArrayList<>();

    /**
     * Every answer in server order, top or not, filled alongside whichever of the two groups above
     * the answer went to.
     */
    private List<String> list_img_all = new ArrayList<>();
    private List<String> list_id_ans_all = new ArrayList<>();
    private List<String> list_content_ans_all = new ArrayList<>();
    private List<String> list_createTime_ans_all = new ArrayList<>();
    private List<String> list_thumbmpCount_ans_all = new ArrayList<>();
    private List<Boolean> list_isThumbmp_ans_all = new ArrayList<>();//是否点赞
    private List<String> list_userId_in_all = new ArrayList<>();
    private List<String> list_userName_in_all = new ArrayList<>();
    private List<String> list_uavatar_in_all = new ArrayList<>();
    private List<String> list_authStatus_in_all = new ArrayList<>();
    private List<String> list_levCode_in_all = new ArrayList<>();
    private List<String> list_replynum_in_all = new ArrayList<>();
    private List<List<String>> list_list_img_all = new ArrayList<>();
    private List<String> list_isTop_all = new ArrayList<>();
    private StandardGSYVideoPlayer video_wdxq_hp,video_wdxq_sp;
    private LinearLayout lin_wdxq_video_hp,lin_wdxq_video_sp;
    /**
     * hsp_state is "0" for a landscape video, "1" for a portrait video and "2" for a non-video.
     * The resource loop sets it from the first resource, the same URL that display is chosen
     * from.
     */
    private String video_url,hsp_state = "2";

    /**
     * Order matters here. initUI must find the views before getData starts the tasks whose results
     * write to them. getData must also run before the accessToken test, because getData is what
     * loads the token; before that, accessToken is still "". The read report is scheduled only
     * when a token was stored at creation, so signing in later on this screen does not schedule
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        this.setContentView(R.layout.activity_answer_details);

        // getSize fills point with the window size in pixels, for example x = 1080 on a
        // 1080-pixel-wide screen. The layout maths later divides this width up.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);

        width = point.x;
        height = point.y;

        initUI();
        getData();

        if(!"".equals(accessToken)){
            read_remind();
        }

        setLister();
    }

    /**
     * Binds the header controls to onClick. The question like button runs the same code for liked
     * and unLiked. When signed out, it undoes the tap and opens login. When signed in, it sends
     * one toggle request and lets ThumbupAsynctask set the final state from isThumbs, so the
     * direction of the tap itself is never sent.
     */
    private void setLister() {
        lin_answerdetails_back.setOnClickListener(this);
        fra_wdxq_collection.setOnClickListener(this);
        img_wtxq_collection.setOnClickListener(this);
        img_wtxq_fenxiang.setOnClickListener(this);
        tv_wtxq_pinglun.setOnClickListener(this);
        img_wtxq_pianzhao.setOnClickListener(this);
        cir_wdxq_upic.setOnClickListener(this);
        img_wtxq_dianzan.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if("".equals(accessToken)){
                    startActivity(new Intent(AnswerDetailsActivity.this,LoginActivity.class));
                    img_wtxq_dianzan.setLiked(false);
                }else{
                    thumbupAsynctask = new ThumbupAsynctask();
                    thumbupAsynctask.execute();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if("".equals(accessToken)){
                    startActivity(new Intent(AnswerDetailsActivity.this,LoginActivity.class));
                    img_wtxq_dianzan.setLiked(false);
                }else{
                    thumbupAsynctask = new ThumbupAsynctask();
                    thumbupAsynctask.execute();
                }
            }
        });
    }

    /**
     * Only finds views and creates adapters. No adapter is attached here, because the fetch
     * handlers call setAdapter once data arrives. All three lists get a transparent selector so
     * rows show no press highlight, and the question grid is made non-focusable.
     */
    private void initUI() {
        lin_answerdetails_back = (LinearLayout) findViewById(R.id.lin_answerdetails_back);

        tv_wdxq_title = (TextView) findViewById(R.id.tv_wdxq_title);
        tv_wdxq_content = (TextView) findViewById(R.id.tv_wdxq_content);
        cir_wdxq_upic = (CircleImageView) findViewById(R.id.cir_wdxq_upic);
        tv_wdxq_uname = (TextView) findViewById(R.id.tv_wdxq_uname);
        img_wdxq_level2 = (ImageView) findViewById(R.id.img_wdxq_level2);
        fra_wdxq_collection = (FrameLayout) findViewById(R.id.fra_wdxq_collection);
        lin_wdxq_ycollection = (LinearLayout) findViewById(R.id.lin_wdxq_ycollection);
        lin_wdxq_wcollection = (LinearLayout) findViewById(R.id.lin_wdxq_wcollection);
        tv_wdxq_ansnum = (TextView) findViewById(R.id.tv_wdxq_ansnum);
        tv_wdxq_date = (TextView) findViewById(R.id.tv_wdxq_date);
        tv_wdxq_ansshuliang = (TextView) findViewById(R.id.tv_wdxq_ansshuliang);
        img_wtxq_collection = (ImageView) findViewById(R.id.img_wtxq_collection);
        img_wtxq_dianzan = (LikeButton) findViewById(R.id.img_wtxq_dianzan);
        img_wtxq_fenxiang = (ImageView) findViewById(R.id.img_wtxq_fenxiang);
        img_wtxq_pianzhao = (ImageView) findViewById(R.id.img_wtxq_pianzhao);
        tv_wtxq_pinglun = (TextView) findViewById(R.id.tv_wtxq_pinglun);
        lin_wdxq_video_hp = (LinearLayout) findViewById(R.id.lin_wdxq_video_hp);
        video_wdxq_hp = (StandardGSYVideoPlayer) findViewById(R.id.video_wdxq_hp);
        lin_wdxq_video_sp = (LinearLayout) findViewById(R.id.lin_wdxq_video_sp);
        video_wdxq_sp = (StandardGSYVideoPlayer) findViewById(R.id.video_wdxq_sp);

        gridView_wdxq = (MyGridView) findViewById(R.id.gridView_wdxq);
        gridView_wdxq.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_wdxq.setFocusable(false);
        gridViewAdapter = new GridViewAdapter();

        list_answerdetails = (MyListView) findViewById(R.id.list_answerdetails);
        list_answerdetails.setSelector(new ColorDrawable(Color.TRANSPARENT));
        answerAdapter = new AnswerAdapter();

        lin_best_answerdetails = (LinearLayout) findViewById(R.id.lin_best_answerdetails);
        list_best_answerdetails = (MyListView) findViewById(R.id.list_best_answerdetails);
        list_best_answerdetails.setSelector(new ColorDrawable(Color.TRANSPARENT));
        bestAnswerAdapter = new BestAnswerAdapter();
    }

    private void getData() {

        // This is the preferences file "use_info" that onResume and the 401 branch also read and
        // write.
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");

        id = getIntent().getStringExtra("id");

        // Both fetches start together and run independently, so the header and the answers can
        // appear in either order.
        questionDeatilsAsynctask = new QuestionDeatilsAsynctask();
        questionDeatilsAsynctask.execute();

        getAnswerListAsynctask = new GetAnswerListAsynctask();
        getAnswerListAsynctask.execute();

    }

    /**
     * The Handler is created on the main thread, so the runnable, and the execute call inside it,
     * run on the main thread Delay_Time ms after creation (3000 by default).
     */
    private void read_remind() {
        new Handler().postDelayed(new Runnable(){
            public void run() {
                readingAsynctask = new ReadingAsynctask();
                readingAsynctask.execute();
            }
        }, Delay_Time);
    }

    /**
     * Reads the token again because the user may have signed in from a LoginActivity opened by
     * this screen. When commentsIsRefresh is "1", both fetches rerun and the flag is written back
     * as "0" with commit, so each setting causes one reload. onResume also follows onCreate, so a
     * flag already at "1" at creation starts a second pair of fetches.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        MobclickAgent.onResume(AnswerDetailsActivity.this);
        MobclickAgent.onPageStart("AnswerDetailsActivity");

        accessToken = share_userinfo.getString("accessToken", "");
        commentsIsRefresh = share_userinfo.getString("commentsIsRefresh", "0");

        if("1".equals(commentsIsRefresh)){
            questionDeatilsAsynctask = new QuestionDeatilsAsynctask();
            questionDeatilsAsynctask.execute();
            getAnswerListAsynctask = new GetAnswerListAsynctask();
            getAnswerListAsynctask.execute();

            share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share_userinfo.edit();
            editor.putString("commentsIsRefresh", "0");
            editor.commit();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * releaseAllVideos runs on pause as well as on destroy. The players are set up again only by
     * QuestionDeatilsAsynctask, through setUp and startPlayLogic.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(AnswerDetailsActivity.this);
        MobclickAgent.onPageEnd("AnswerDetailsActivity");
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Every case except back needs a token; without one it opens LoginActivity and does nothing
     * else. The avatar click uses uid, and the share uses content and list_img, all filled by
     * QuestionDeatilsAsynctask. Before that fetch succeeds, the string concatenation turns a null
     * uid or content into the text "null".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_answerdetails_back:
                finish();
                break;
            case R.id.fra_wdxq_collection://收藏
            case R.id.img_wtxq_collection:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(AnswerDetailsActivity.this, LoginActivity.class));
                } else {
                    collectAsynctask = new CollectAsynctask();
                    collectAsynctask.execute();
                }
                break;
            case R.id.cir_wdxq_upic:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(AnswerDetailsActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(AnswerDetailsActivity.this, PersonalCenterActivity.class);
                    intent.putExtra("uid", "" + uid);
                    startActivity(intent);
                }
                break;
            case R.id.img_wtxq_fenxiang:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(AnswerDetailsActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(AnswerDetailsActivity.this, ShareActivity.class);
                    intent.putExtra("type", "1");
                    // Shares the first resource URL, which is the video URL when the question
                    // leads with an mp4, or "" when there are no resources.
                    if (list_img.size() != 0) {
                        intent.putExtra("imgUrl", "" + list_img.get(0));
                    } else {
                        intent.putExtra("imgUrl", "");
                    }
                    intent.putExtra("id", "" + id);
                    intent.putExtra("content", "" + content);
                    startActivity(intent);
                }
                break;
            case R.id.tv_wtxq_pinglun://评论
            case R.id.img_wtxq_pianzhao:
                if ("".equals(accessToken)) {
                    startActivity(new Intent(AnswerDetailsActivity.this, LoginActivity.class));
                } else {
                    // Opens the composer for this question with type "0". When the user returns,
                    // onResume reloads only if commentsIsRefresh was set to "1" in the meantime.
                    Intent intent = new Intent(AnswerDetailsActivity.this, PublishComments2Activity.class);
                    intent.putExtra("questionId", "" + id);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                    overridePendingTransition(R.anim.tranlate_dialog_in, R.anim.tranlate_dialog_out);
                }
                break;
        }
    }

    /**
     * Sends the collect request with the question id, the token and the current time in
     * milliseconds as a string. The request carries no wanted state. On code 200 the handler flips
     * isCollect and redraws both indicators, the header block and the bottom icon; any other code
     * shows the server's msg.
     */
    private class CollectAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.collect(getBaseHander(), id, accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // The task result is treated as the JSON text of the response. A body that fails
                // to parse only prints the stack trace and leaves the screen unchanged.
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("msg");
                if (code == 200) {
                    isCollect = !isCollect;
                    if (isCollect) {
                        lin_wdxq_ycollection.setVisibility(View.VISIBLE);
                        lin_wdxq_wcollection.setVisibility(View.GONE);
                        img_wtxq_collection.setBackgroundResource(R.mipmap.img_wdxq_ysc);
                        ToastUtil.makeText(AnswerDetailsActivity.this, "收藏成功");
                    } else {
                        lin_wdxq_ycollection.setVisibility(View.GONE);
                        lin_wdxq_wcollection.setVisibility(View.VISIBLE);
                        img_wtxq_collection.setBackgroundResource(R.mipmap.img_wdxq_wsc);
                        ToastUtil.makeText(AnswerDetailsActivity.this, "取消收藏");
                    }
                } else {
                    ToastUtil.makeText(AnswerDetailsActivity.this, "" + message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Likes or unlikes the single answer whose id the row listener stored in answers_id. This task
     * keeps no local flag. On code 200 it refetches both the question and the answer list, so the
     * server's counts and like states replace the count the row drew ahead of time.
     */
    private class ThumbupArtAsynctask extends BaseAsynctask<Object>{

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.thumbup(getBaseHander(), answers_id, "0", accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("msg");
                if (code == 200) {
                    questionDeatilsAsynctask = new QuestionDeatilsAsynctask();
                    questionDeatilsAsynctask.execute();
                    getAnswerListAsynctask = new GetAnswerListAsynctask();
                    getAnswerListAsynctask.execute();
                } else {
                    ToastUtil.makeText(AnswerDetailsActivity.this, "" + message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Question-level like, sent with the question id and type "4". For example: isThumbs is false,
     * the user taps, and the server returns 200, so isThumbs becomes true and setLiked(true) keeps
     * the button liked. On any other code the msg is shown and isThumbs stays unchanged.
     */
    private class ThumbupAsynctask extends BaseAsynctask<Object>{

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.thumbup(getBaseHander(), id, "4", accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("msg");
                if (code == 200) {
                    isThumbs = !isThumbs;
                    if (isThumbs) {
                        img_wtxq_dianzan.setLiked(true);
                        ToastUtil.makeText(AnswerDetailsActivity.this, "点赞成功");
                    } else {
                        img_wtxq_dianzan.setLiked(false);
                        ToastUtil.makeText(AnswerDetailsActivity.this, "取消点赞");
                    }
                } else {
                    ToastUtil.makeText(AnswerDetailsActivity.this, "" + message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Reports that the question was read. On code 200 the integral field is parsed with
     * Integer.valueOf, so it must be a numeric string. A toast appears only when the parsed value
     * is above 0; other codes are silent.
     */
    private class ReadingAsynctask extends BaseAsynctask<Object>{

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.reading(getBaseHander(), id,accessToken,System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("msg");
                if (code == 200) {
                    String integral = jsonObject.getString("integral");
                    int integral_int = Integer.valueOf(integral);
                    if(integral_int > 0){
                        ToastUtil.makeText(AnswerDetailsActivity.this, "阅读积分增加1分");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Fetches the answers of question id with the fixed arguments "1" and "100", and sorts each
     * answer into the top or normal group as well as the all group. Only a code 200 reply clears
     * and rebuilds the lists. Any other code leaves the earlier lists and views as they were and
     * shows no message.
     */
    private class GetAnswerListAsynctask extends BaseAsynctask<Object>{

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.getAnswerList(getBaseHander(),id,"1","100",accessToken,System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("msg");
                if (code == 200) {
                    // Lists are cleared before parsing, so every successful response rebuilds them
                    // from scratch. The adapters read these lists directly, so they hold new data
                    // as soon as this method runs.
                    clearAll();
                    // With an empty data array the lists stay cleared and the normal list is
                    // hidden, while the best section keeps whatever visibility it had before.
                    JSONArray data = jsonObject.getJSONArray("data");
                    if(data.length() != 0){
                        for(int i = 0; i < data.length();i++){
                            JSONObject dataInfo = (JSONObject) data.get(i);
                            // This local id shadows the question id field, so inside the loop id
                            // is the answer's own id.
                            String id = dataInfo.getString("id");
                            String content = dataInfo.getString("content");
                            // The added space ends the link text in the plain text that Jsoup
                            // produces. The @ pattern in parseString has no space in its character
                            // class, so it then stops at the name instead of running into the
                            // following words. Jsoup trims the link text itself, so it still
                            // matches the name at the same position.
                            if(content.contains("</a>")){
                                content = content.replace("</a>", " </a>");//在</a>前补一个空格
                            }
                            String createTime = dataInfo.getString("createTime");
                            String thumbmpCount = dataInfo.getString("thumbmpCount");
                            String isThumbmp = dataInfo.getString("isThumbmp");
                            boolean isThumbmp_boolean;
                            // Only the exact string "false" counts as not liked. Any other value,
                            // "0" included, is treated as liked.
                            if("false".equals(isThumbmp)){
                                isThumbmp_boolean = false;
                            }else{
                                isThumbmp_boolean = true;
                            }
                            String isTop = dataInfo.getString("isTop");

                            JSONObject user = dataInfo.getJSONObject("user");
                            String userId = user.getString("userId");
                            String userName = user.getString("userName");
                            String avatar = user.getString("avatar");
                            // authStatus and levCode fall back to "0" when absent, because
                            // getString throws for a missing key and the empty catch keeps the
                            // default.
                            String authStatus = "0";

                            try{
                                authStatus = user.getString("authStatus");
                            }catch (Exception e){}

                            String levCode = "0";
                            try{
                                levCode = user.getString("levCode");
                            }catch (Exception e){}

                            // Only the number of replies is kept. Each reply's content is
                            // collected just to be counted, so an answer with 3 replies stores
                            // "3".
                            JSONArray replays = dataInfo.getJSONArray("replays");
                            List<String> list_content = new ArrayList<>();
                            if(replays.length() != 0){
                                for(int i2 = 0; i2 < replays.length(); i2++){
                                    JSONObject replaysInfo = replays.getJSONObject(i2);
                                    String contentIn = replaysInfo.getString("content");
                                    String createTimeIn = replaysInfo.getString("createTime");
                                    list_content.add(contentIn);
                                }
                            }

                            // Each answer gets its own new URL list, so the inner grids of
                            // different rows never share a list.
                            JSONArray resources = dataInfo.getJSONArray("resources");
                            List<String> list_images = new ArrayList<>();
                            if(resources.length() != 0){
                                for(int i3 = 0; i3 < resources.length(); i3++){
                                    JSONObject resourcesInfo = resources.getJSONObject(i3);
                                    String ourl = resourcesInfo.getString("ourl");
                                    list_images.add(ourl);
                                }
                            }

                            // Only the exact string "1" marks a top answer. Such an answer goes to
                            // the best group and any other to the normal group, and every answer
                            // also goes to the all group. An index in one group therefore does not
                            // point to the same answer in another group.
                            if("1".equals(isTop)){
                                list_list_img_best.add(list_images);
                                list_id_ans_best.add(id);
                                list_content_ans_best.add(content);
                                list_createTime_ans_best.add(createTime);
                                list_thumbmpCount_ans_best.add(thumbmpCount);
                                list_isThumbmp_ans_best.add(isThumbmp_boolean);
                                list_userId_in_best.add(userId);
                                list_userName_in_best.add(userName);
                                list_uavatar_in_best.add(avatar);
                                list_authStatus_in_best.add(authStatus);
                                list_levCode_in_best.add(levCode);
                                list_replynum_in_best.add(list_content.size()+"");
                                list_isTop_best.add(isTop);
                            }else{
                                list_list_img.add(list_images);
                                list_id_ans.add(id);
                                list_content_ans.add(content);
                                list_createTime_ans.add(createTime);
                                list_thumbmpCount_ans.add(thumbmpCount);
                                list_isThumbmp_ans.add(isThumbmp_boolean);
                                list_userId_in.add(userId);
                                list_userName_in.add(userName);
                                list_uavatar_in.add(avatar);
                                list_authStatus_in.add(authStatus);
                                list_levCode_in.add(levCode);
                                list_replynum_in.add(list_content.size()+"");
                                list_isTop.add(isTop);
                            }

                            list_list_img_all.add(list_images);
                            list_id_ans_all.add(id);
                            list_content_ans_all.add(content);
                            list_createTime_ans_all.add(createTime);
                            list_thumbmpCount_ans_all.add(thumbmpCount);
                            list_isThumbmp_ans_all.add(isThumbmp_boolean);
                            list_userId_in_all.add(userId);
                            list_userName_in_all.add(userName);
                            list_uavatar_in_all.add(avatar);
                            list_authStatus_in_all.add(authStatus);
                            list_levCode_in_all.add(levCode);
                            list_replynum_in_all.add(list_content.size()+"");
                            list_isTop_all.add(isTop);
                        }

                        // The best section is shown only when at least one top answer arrived.
                        // setAdapter is repeated on every success, and the adapters always read
                        // the current lists.
                        if(list_isTop_best.size() == 0){
                            lin_best_answerdetails.setVisibility(View.GONE);
                            list_best_answerdetails.setVisibility(View.GONE);
                        }else{
                            lin_best_answerdetails.setVisibility(View.VISIBLE);
                            list_best_answerdetails.setVisibility(View.VISIBLE);
                            list_best_answerdetails.setAdapter(bestAnswerAdapter);
                            bestAnswerAdapter.notifyDataSetChanged();
                        }

                        list_answerdetails.setVisibility(View.VISIBLE);
                        list_answerdetails.setAdapter(answerAdapter);
                        answerAdapter.notifyDataSetChanged();
                    }else{
                        list_answerdetails.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                // clearAll has already run, so a parse failure can leave the lists partly rebuilt.
                // Both adapters are told to redraw from whatever the lists now hold.
                e.printStackTrace();
                answerAdapter.notifyDataSetChanged();
                bestAnswerAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Fetches the question and fills the header: title, content with clickable @ names, author,
     * counts, date, collect and like state, and the media area. list_img is cleared before the
     * code is checked, so after a failed fetch it is empty and a share sends an empty image URL.
     */
    private class QuestionDeatilsAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.questionDeatils(getBaseHander(), id, accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                list_img.clear();
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("msg");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String title = data.getString("title");
                    content = data.getString("content");
                    if(content.contains("</a>")){
                        content = content.replace("</a>", " </a>");//在</a>前补一个空格
                    }
                    String collectStatus = data.getString("isCollect");
                    String isThumbup = data.getString("isThumbup");
                    String answerCount = data.getString("answerCount");
                    String createTime = data.getString("createTime");

                    // uid and atName are kept on the activity because the avatar click and the
                    // image viewers read them after this handler has returned.
                    JSONObject user = data.getJSONObject("user");
                    uid = user.getString("userId");
                    atName = user.getString("userName");
                    String avatar = user.getString("avatar");
                    String authStatus = "0";
                    try{
                        authStatus = user.getString("authStatus");
                    }catch (Exception e){}

                    String levCode = "0";
                    try{
                        levCode = user.getString("levCode");
                    }catch (Exception e){}

                    JSONArray resources = data.getJSONArray("resources");
                    if (resources.length() != 0) {
                        for (int i = 0; i < resources.length(); i++) {
                            JSONObject resourcesInfo = (JSONObject) resources.get(i);

                            String ourl = resourcesInfo.getString("ourl");

                            // If height or width is missing, both end at 0. A missing height
                            // throws before either is set; a missing width throws after height was
                            // set, and the catch resets height. With 0 by 0, width > height is
                            // false, so such a first video counts as portrait.
                            int height = 0;
                            int width = 0;
                            try{
                                height = resourcesInfo.getInt("height");
                                width = resourcesInfo.getInt("width");
                            }catch (Exception e){
                                height = 0;
                            }

                            // The type test looks only at the last three characters of the URL:
                            // "a.mp4" counts as video, but "a.MP4" and "a.mp4?x=1" do not. ourl
                            // needs at least 3 characters, or substring throws.
                            if(i == 0 && "mp4".equals(ourl.substring(ourl.length()-3,ourl.length()))){//是video
                                if(width > height){//横屏
                                    hsp_state = "0";
                                }else{//竖屏
                                    hsp_state = "1";
                                }
                            }else if(i == 0){//不是video
                                hsp_state = "2";
                            }

                            list_img.add(ourl);
                        }
                    }

                    //判断显示图片还是视频
                    if(list_img.size() != 0){
                        // Display follows the first resource only. A leading mp4 plays that one
                        // video and hides the grid, so the other resources are not shown. A
                        // leading image shows every URL in the grid, any later mp4 URLs included.
                        video_url = list_img.get(0);
                        if("mp4".equals(video_url.substring(video_url.length()-3,video_url.length()))){//是video

                            gridView_wdxq.setVisibility(View.GONE);

                            if("0".equals(hsp_state)){//横屏
                                lin_wdxq_video_hp.setVisibility(View.VISIBLE);
                                lin_wdxq_video_sp.setVisibility(View.GONE);
                                video_wdxq_hp.setVisibility(View.VISIBLE);
                                video_wdxq_sp.setVisibility(View.GONE);

                                ViewGroup.LayoutParams layoutParams = video_wdxq_hp.getLayoutParams ();
                                // Landscape frame: the full width minus 24 pixels, at 16:9. For
                                // width 1080 this gives 1056 wide and 1056*9/16 = 594 high, and
                                // the left padding of 24 matches the 24 pixels taken off the
                                // width.
                                layoutParams.height = (width-2*12) * 9 / 16;
                                layoutParams.width = width-2*12;
                                lin_wdxq_video_hp.setLayoutParams(layoutParams);
                                lin_wdxq_video_hp.setPadding(2*12,0,0,0);

                                // setUp followed by startPlayLogic starts playback as soon as the
                                // question loads. The back button is hidden. The fullscreen button
                                // gets a listener that opens VideoFullPlayActivity with the same
                                // URL.
                                video_wdxq_hp.setUp(list_img.get(0), true, "");
                                video_wdxq_hp.getBackButton().setVisibility(View.GONE);

                                video_wdxq_hp.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AnswerDetailsActivity.this,VideoFullPlayActivity.class);
                                        intent.putExtra("url",list_img.get(0));
                                        startActivity(intent);
                                    }
                                });

                                video_wdxq_hp.startPlayLogic();
                            }else if("1".equals(hsp_state)){//竖屏
                                lin_wdxq_video_hp.setVisibility(View.GONE);
                                lin_wdxq_video_sp.setVisibility(View.VISIBLE);
                                video_wdxq_hp.setVisibility(View.GONE);
                                video_wdxq_sp.setVisibility(View.VISIBLE);

                                ViewGroup.LayoutParams layoutParams = video_wdxq_sp.getLayoutParams ();
                                // Portrait frame: half the width at 9:16, computed in integer
                                // maths from left to right. For width 1080: 1080/2 = 540, 540*16 =
                                // 8640, 8640/9 = 960, so the frame is 540 by 960.
                                layoutParams.height = width/2*16/9;
                                layoutParams.width = width/2;
                                lin_wdxq_video_sp.setLayoutParams(layoutParams);
                                lin_wdxq_video_sp.setPadding(2*12,0,0,0);

                                video_wdxq_sp.setUp(list_img.get(0), true, "");
                                video_wdxq_sp.getBackButton().setVisibility(View.GONE);

                                video_wdxq_sp.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AnswerDetailsActivity.this,VideoFullPlayActivity.class);
                                        intent.putExtra("url",list_img.get(0));
                                        startActivity(intent);
                                    }
                                });
                                video_wdxq_sp.startPlayLogic();
                            }
                        }else{//不是video
                            lin_wdxq_video_hp.setVisibility(View.GONE);
                            lin_wdxq_video_sp.setVisibility(View.GONE);
                            video_wdxq_hp.setVisibility(View.GONE);
                            video_wdxq_sp.setVisibility(View.GONE);
                            gridView_wdxq.setVisibility(View.VISIBLE);
                            gridView_wdxq.setAdapter(gridViewAdapter);
                            gridViewAdapter.notifyDataSetChanged();
                        }
                    }else{//没有图片或者视频
                        lin_wdxq_video_hp.setVisibility(View.GONE);
                        lin_wdxq_video_sp.setVisibility(View.GONE);
                        video_wdxq_hp.setVisibility(View.GONE);
                        video_wdxq_sp.setVisibility(View.GONE);
                        gridView_wdxq.setVisibility(View.GONE);
                    }

                    // Any value other than the exact string "false" counts as collected, and the
                    // same rule applies to isThumbup below. Both flags are reset here, so later
                    // toggles start from the server's state.
                    if ("false".equals(collectStatus)) {//未收藏
                        isCollect = false;
                        lin_wdxq_ycollection.setVisibility(View.GONE);
                        lin_wdxq_wcollection.setVisibility(View.VISIBLE);
                        img_wtxq_collection.setBackgroundResource(R.mipmap.img_wdxq_wsc);
                    } else {
                        isCollect = true;
                        lin_wdxq_ycollection.setVisibility(View.VISIBLE);
                        lin_wdxq_wcollection.setVisibility(View.GONE);
                        img_wtxq_collection.setBackgroundResource(R.mipmap.img_wdxq_ysc);
                    }

                    if ("false".equals(isThumbup)) {//未点赞
                        isThumbs = false;
                        img_wtxq_dianzan.setLiked(false);
                    } else {
                        isThumbs = true;
                        img_wtxq_dianzan.setLiked(true);
                    }

                    tv_wdxq_title.setText("" + title);
                    // parseString turns the tagged content into plain text with clickable @ names;
                    // a plain setText would show the raw tags.
                    if(!"".equals(content) || content != null){
                        parseString(content,tv_wdxq_content);
                    }
                    Glide.with(AnswerDetailsActivity.this).load(avatar).into(cir_wdxq_upic);
                    tv_wdxq_uname.setText("" + atName);
                    tv_wdxq_ansnum.setText("共" + answerCount + "个回答");
                    tv_wdxq_ansshuliang.setText("" + answerCount + "个回答");
                    // Keeps the first 10 characters of createTime, so the value must be at least
                    // that long; a 19-character timestamp is cut to its first 10.
                    tv_wdxq_date.setText("" + createTime.substring(0, 10));
                    // authStatus "0" hides the badge but keeps its space, because the code uses
                    // INVISIBLE. "2" and "1" each set one of two badge images. Any other value
                    // leaves the badge as it was.
                    if("0".equals(authStatus)){//普通用户
                        img_wdxq_level2.setVisibility(View.INVISIBLE);
                    }else if("2".equals(authStatus)){//达人
                        img_wdxq_level2.setVisibility(View.VISIBLE);
                        img_wdxq_level2.setBackgroundResource(R.mipmap.img_daren1);
                    }else if("1".equals(authStatus)){//守艺
                        img_wdxq_level2.setVisibility(View.VISIBLE);
                        img_wdxq_level2.setBackgroundResource(R.mipmap.img_shouyi1);
                    }
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(AnswerDetailsActivity.this, LoginActivity.class));
                    finish();
                }else {
                    ToastUtil.makeText(AnswerDetailsActivity.this, "" + message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Builds styled text for a TextView. The @ pattern finds names of 1 to 30 characters made of
     * letters, digits, underscore, a set of punctuation marks and a CJK ideograph range. The link
     * pattern finds <a> elements that contain plain text only. LinkMovementMethod is what lets the
     * ClickableSpans receive taps.
     */
    private void parseString(String content,TextView tv) {

        //获取正则匹配后的@实体，包含名字和起止位置
        List<AtBean> mAtList = getAtBeanList(content, "@[~#$*，。？：；‘’！“”—……、a-zA-Z0-9_一-龥]{1,30}");
        List<AtHtmlBean> atHtmlBeanList = getAtHtmlBeanList(content, "<a[^>]*>([^<]*)</a>");
        //传入参数并获取处理后的字符串
        SpannableString clickSpannableString = getClickSpannableString(content, mAtList, atHtmlBeanList);
        tv.setText(clickSpannableString);
        //开始响应点击事件
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //定义一个方法获取正则匹配后的实体
    private List<AtBean> getAtBeanList(String content, String regular) {
        // Matching runs over the plain body text, not the HTML. Start and end are therefore
        // positions in the same string that getClickSpannableString builds from content, which is
        // what lets them serve as span bounds.
        Document doc = Jsoup.parse(content);
        String text = doc.body().text();
        List<AtBean> list = new ArrayList<>();
        //正则匹配过滤
        Pattern compile = Pattern.compile(regular);
        Matcher matcher = compile.matcher(text);
        //遍历匹配
        while (matcher.find()) {
            //把获取的字段实体封装到atbean中
            AtBean atBean = new AtBean(matcher.group(), matcher.start(), matcher.end());
            list.add(atBean);
        }
        return list;
    }

    //定义一个方法获取正则匹配后的实体
    private List<AtHtmlBean> getAtHtmlBeanList(String content, String regular) {
        // Runs over the raw HTML. Each match is parsed again on its own to read its id and class
        // attributes, which Jsoup returns as "" when absent. The list keeps document order, with
        // one entry per matched <a> element.
        List<AtHtmlBean> list = new ArrayList<>();
        //正则匹配过滤
        Pattern compile = Pattern.compile(regular);
        Matcher matcher = compile.matcher(content);
        //遍历匹配
        while (matcher.find()) {
            //取出<a>标签的id和class封装到AtHtmlBean中
            Document doc = Jsoup.parse(matcher.group());
            Element a = doc.select ("a").first ();
            AtHtmlBean atHtmlBean = new AtHtmlBean(a.attr("id"), a.attr("class"));
            list.add(atHtmlBean);
        }
        return list;
    }

    //传入参数并获取处理后的数据
    private SpannableString getClickSpannableString(final String content, List<AtBean> mAList, final List<AtHtmlBean> atHtmlBeanList) {
        // linkTexts uses the same link pattern over the same content as atHtmlBeanList, so index n
        // in both lists is the nth link. link counts how many links have been used, and finalI
        // fixes the index for this span's click handler.
        Document doc = Jsoup.parse(content);
        SpannableString spannableString = new SpannableString(doc.body().text());

        String text = spannableString.toString();
        List<String> linkTexts = new ArrayList<>();
        Matcher linkMatcher = Pattern.compile("<a[^>]*>([^<]*)</a>").matcher(content);
        while (linkMatcher.find()) {
            linkTexts.add(Jsoup.parse(linkMatcher.group(1)).body().text());
        }
        int link = 0;

        // Worked case: the plain text "ask @Lee now" with one link whose text is "@Lee" gives an @
        // match from 4 to 8. text.startsWith("@Lee", 4) is true, so characters 4 to 8 become
        // clickable and open the profile of the first link's id. The loop ends when every link has
        // a span or all @ matches have been tried.
        for (int i = 0; i < mAList.size() && link < linkTexts.size(); i++) {
            // Only an @ match where the next link's text begins is made clickable, so a plain @
            // such as one in an email address does not take a link's place.
            if (!text.startsWith(linkTexts.get(link), mAList.get(i).getStartPos())) {
                continue;
            }
            final int finalI = link++;
            // The span uses the @ match's own bounds, which can differ in length from the link
            // text it was paired with.
            spannableString.setSpan(new Clickable(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到被@用户的个人中心
                    if("".equals(accessToken)){
                        startActivity(new Intent(AnswerDetailsActivity.this,LoginActivity.class));
                    }else{
                        Intent intent = new Intent(AnswerDetailsActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("uid", "" + atHtmlBeanList.get(finalI).getId());
                        startActivity(intent);
                    }
                }
            }), mAList.get(i).getStartPos(), mAList.get(i).getEndPos(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Wraps a listener as a span: onClick forwards to it, and updateDrawState draws the text in
     * colorPrimary without the default underline.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        private Context context;

        private Clickable(Context context, View.OnClickListener mListener) {
            this.context = context;
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //改变@文字的颜色
            ds.setColor(getResources().getColor(R.color.colorPrimary));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Empties all three answer groups, but not list_img, which belongs to the question. Any list
     * added to a group must also be cleared here; otherwise it keeps rows from an earlier fetch
     * and its indexes stop lining up with the rest of its group.
     */
    private void clearAll(){
        list_id_ans.clear();
        list_content_ans.clear();
        list_createTime_ans.clear();
        list_thumbmpCount_ans.clear();
        list_isThumbmp_ans.clear();//是否点赞
        list_userId_in.clear();
        list_userName_in.clear();
        list_authStatus_in.clear();
        list_levCode_in.clear();
        list_uavatar_in.clear();
        list_list_img.clear();
        list_replynum_in.clear();
        list_isTop.clear();

        list_id_ans_best.clear();
        list_content_ans_best.clear();
        list_createTime_ans_best.clear();
        list_thumbmpCount_ans_best.clear();
        list_isThumbmp_ans_best.clear();//是否点赞
        list_userId_in_best.clear();
        list_userName_in_best.clear();
        list_authStatus_in_best.clear();
        list_levCode_in_best.clear();
        list_uavatar_in_best.clear();
        list_list_img_best.clear();
        list_replynum_in_best.clear();
        list_isTop_best.clear();

        list_id_ans_all.clear();
        list_content_ans_all.clear();
        list_createTime_ans_all.clear();
        list_thumbmpCount_ans_all.clear();
        list_isThumbmp_ans_all.clear();//是否点赞
        list_userId_in_all.clear();
        list_userName_in_all.clear();
        list_authStatus_in_all.clear();
        list_levCode_in_all.clear();
        list_uavatar_in_all.clear();
        list_list_img_all.clear();
        list_replynum_in_all.clear();
        list_isTop_all.clear();
    }

    /**
     * Rows for the normal answers, each read from the normal-group lists at its row position.
     * getItem returns null and getItemId returns 0.
     */
    private class AnswerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if(list_id_ans.size() != 0){
                return list_id_ans.size();
            }else{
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
            // A recycled row is reused as it is, and every view value and listener is set again
            // below. Each listener therefore refers to the current position i, not to the answer
            // the row showed before.
            if(view == null){
                view = LayoutInflater.from(AnswerDetailsActivity.this).inflate(R.layout.item_answerdetails_list,viewGroup,false);
            }

            CircleImageView cir_item_ansdet_pic = (CircleImageView) view.findViewById(R.id.cir_item_ansdet_pic);
            TextView tv_item_ansdet_name = (TextView) view.findViewById(R.id.tv_item_ansdet_name);
            TextView tv_item_ansdet_connent = (TextView) view.findViewById(R.id.tv_item_ansdet_connent);
            TextView tv_item_ansdet_date = (TextView) view.findViewById(R.id.tv_item_ansdet_date);
            TextView tv_item_ansdet_reply = (TextView) view.findViewById(R.id.tv_item_ansdet_reply);
            LinearLayout lin_item_ansdet_dz = (LinearLayout) view.findViewById(R.id.lin_item_ansdet_dz);
            final LikeButton img_item_ansdet_dz = (LikeButton) view.findViewById(R.id.img_item_ansdet_dz);
            final TextView tv_item_ansdet_nums = (TextView) view.findViewById(R.id.tv_item_ansdet_nums);
            ImageView img_item_ansdet_level2 = (ImageView) view.findViewById(R.id.img_item_ansdet_level2);
            MyGridView gridView_wtxq_comment = (MyGridView) view.findViewById(R.id.gridView_wtxq_comment);

            if("0".equals(list_authStatus_in.get(i))){//普通用户
                img_item_ansdet_level2.setVisibility(View.INVISIBLE);
            }else if("2".equals(list_authStatus_in.get(i))){//达人
                img_item_ansdet_level2.setVisibility(View.VISIBLE);
                img_item_ansdet_level2.setBackgroundResource(R.mipmap.img_daren1);
            }else if("1".equals(list_authStatus_in.get(i))){//守艺
                img_item_ansdet_level2.setVisibility(View.VISIBLE);
                img_item_ansdet_level2.setBackgroundResource(R.mipmap.img_shouyi1);
            }

            Glide.with(AnswerDetailsActivity.this).load(list_uavatar_in.get(i)).into(cir_item_ansdet_pic);
            tv_item_ansdet_name.setText(""+list_userName_in.get(i));
            String content = list_content_ans.get(i);
            if(!"".equals(content) || content != null){
                parseString(content,tv_item_ansdet_connent);
            }
            // Same 10-character date cut as the header, so createTime must be at least that long
            // here too.
            tv_item_ansdet_date.setText(""+list_createTime_ans.get(i).substring(0,10));
            tv_item_ansdet_reply.setText(list_replynum_in.get(i)+"回复");
            tv_item_ansdet_nums.setText(""+list_thumbmpCount_ans.get(i));

            cir_item_ansdet_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("".equals(accessToken)){
                        startActivity(new Intent(AnswerDetailsActivity.this,LoginActivity.class));
                    }else{
                        Intent intent = new Intent(AnswerDetailsActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("uid", "" + list_userId_in.get(i));
                        startActivity(intent);
                    }
                }
            });

            // The row's like listener ignores the button's new state and goes by
            // list_isThumbmp_ans. liked and unLiked run the same code: they set the button and
            // count from the stored state, then send the toggle. For example, a stored count "5"
            // that is not liked shows 6 and liked, and the reload after a 200 replaces both with
            // the server's values. thumbmpCount must be numeric for Integer.valueOf.
            if(list_isThumbmp_ans.get(i) == false){
                img_item_ansdet_dz.setLiked(false);
            }else{
                img_item_ansdet_dz.setLiked(true);
            }
            img_item_ansdet_dz.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if("".equals(accessToken)){
                        startActivity(new Intent(AnswerDetailsActivity.this,LoginActivity.class));
                    }else{
                        int thumbup_nums = Integer.valueOf(list_thumbmpCount_ans.get(i));
                        if(list_isThumbmp_ans.get(i)){
                            img_item_ansdet_dz.setLiked(false);
                            tv_item_ansdet_nums.setText(""+(thumbup_nums-1));
                        }else{
                            img_item_ansdet_dz.setLiked(true);
                            tv_item_ansdet_nums.setText(""+(thumbup_nums+1));
                        }
                        answers_id = list_id_ans.get(i);
                        thumbupArtAsynctask = new ThumbupArtAsynctask();
                        thumbupArtAsynctask.execute();
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if("".equals(accessToken)){
                        startActivity(new Intent(AnswerDetailsActivity.this,LoginActivity.class));
                    }else{
                        int thumbup_nums = Integer.valueOf(list_thumbmpCount_ans.get(i));
                        if(list_isThumbmp_ans.get(i)){
                            img_item_ansdet_dz.setLiked(false);
                            tv_item_ansdet_nums.setText(""+(thumbup_nums-1));
                        }else{
                            img_item_ansdet_dz.setLiked(true);
                            tv_item_ansdet_nums.setText(""+(thumbup_nums+1));
                        }
                        answers_id = list_id_ans.get(i);
                        thumbupArtAsynctask = new ThumbupArtAsynctask();
                        thumbupArtAsynctask.execute();
                    }
                }
            });

            tv_item_ansdet_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("".equals(accessToken)){
                        startActivity(new Intent(AnswerDetailsActivity.this,LoginActivity.class));
                    }else{
                        // quan_isTop is "1" when any answer in the all group is a top answer. The
                        // position sent is then the row index plus one, so with any top answer
                        // present, normal row 0 is sent as "1". With no top answer it is the row
                        // index itself.
                        String quan_isTop = "0";
                        for(int i_all = 0; i_all < list_isTop_all.size(); i_all++){
                            if("1".equals(list_isTop_all.get(i_all))){
                                quan_isTop = "1";
                            }
                        }

                        String reply_index;
                        if("1".equals(quan_isTop)){
                            reply_index = String.valueOf(Integer.valueOf(i)+1);
                        }else{
                            reply_index = String.valueOf(Integer.valueOf(i));
                        }

                        Intent intent = new Intent(AnswerDetailsActivity.this,ProblemReplyActivity.class);
                        intent.putExtra("id", "" + id);
                        intent.putExtra("position", "" + reply_index);
                        intent.putExtra("ans_id", "" + list_id_ans.get(i));
                        intent.putExtra("is_top",""+quan_isTop);
                        startActivity(intent);
                    }
                }
            });

            // list_list_img runs parallel to list_id_ans, so it is non-empty whenever a row
            // exists. Each call gives the row's inner grid a new adapter over that answer's URLs.
            if(list_list_img.size() != 0){
                gridView_wtxq_comment.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView_wtxq_comment.setAdapter(new GridViewCommentAdapter(AnswerDetailsActivity.this, list_list_img.get(i)));
            }

            return view;
        }
    }

    /**
     * Same row layout, like handling and avatar click as AnswerAdapter, but over the best group
     * and with its own reply click.
     */
    private class BestAnswerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if(list_id_ans_best.size() != 0){
                return list_id_ans_best.size();
            }else{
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
            if(view == null){
                view = LayoutInflater.from(AnswerDetailsActivity.this).inflate(R.layout.item_answerdetails_list,viewGroup,false);
            }

            final CircleImageView cir_item_ansdet_pic = (CircleImageView) view.findViewById(R.id.cir_item_ansdet_pic);
            TextView tv_item_ansdet_name = (TextView) view.findViewById(R.id.tv_item_ansdet_name);
            TextView tv_item_ansdet_connent = (TextView) view.findViewById(R.id.tv_item_ansdet_connent);
            TextView tv_item_ansdet_date = (TextView) view.findViewById(R.id.tv_item_ansdet_date);
            TextView tv_item_ansdet_reply = (TextView) view.findViewById(R.id.tv_item_ansdet_reply);
            LinearLayout lin_item_ansdet_dz = (LinearLayout) view.findViewById(R.id.lin_item_ansdet_dz);
            LinearLayout lin_item_ansdet_line = (LinearLayout) view.findViewById(R.id.lin_item_ansdet_line);
            final LikeButton img_item_ansdet_dz = (LikeButton) view.findViewById(R.id.img_item_ansdet_dz);
            final TextView tv_item_ansdet_nums = (TextView) view.findViewById(R.id.tv_item_ansdet_nums);
            ImageView img_item_ansdet_level2 = (ImageView) view.findViewById(R.id.img_item_ansdet_level2);
            MyGridView gridView_wtxq_comment = (MyGridView) view.findViewById(R.id.gridView_wtxq_comment);

            if("0".equals(list_authStatus_in_best.get(i))){//普通用户
                img_item_ansdet_level2.setVisibility(View.INVISIBLE);
            }else if("2".equals(list_authStatus_in_best.get(i))){//达人
                img_item_ansdet_level2.setVisibility(View.VISIBLE);
                img_item_ansdet_level2.setBackgroundResource(R.mipmap.img_daren1);
            }else if("1".equals(list_authStatus_in_best.get(i))){//守艺
                img_item_ansdet_level2.setVisibility(View.VISIBLE);
                img_item_ansdet_level2.setBackgroundResource(R.mipmap.img_shouyi1);
            }

            Glide.with(AnswerDetailsActivity.this).load(list_uavatar_in_best.get(i)).into(cir_item_ansdet_pic);
            tv_item_ansdet_name.setText(""+list_userName_in_best.get(i));
            String content = list_content_ans_best.get(i);
            if(!"".equals(content) || content != null){
                parseString(content,tv_item_ansdet_connent);
            }
            tv_item_ansdet_date.setText(""+list_createTime_ans_best.get(i).substring(0,10));
            tv_item_ansdet_reply.setText(list_replynum_in_best.get(i)+"回复");
            tv_item_ansdet_nums.setText(""+list_thumbmpCount_ans_best.get(i));

            cir_item_ansdet_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("".equals(accessToken)){
                        startActivity(new Intent(AnswerDetailsActivity.this,LoginActivity.class));
                    }else{
                        Intent intent = new Intent(AnswerDetailsActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("uid", "" + list_userId_in_best.get(i));
                        startActivity(intent);
                    }
                }
            });

            if(list_isThumbmp_ans_best.get(i) == false){
                img_item_ansdet_dz.setLiked(false);
            }else{
                img_item_ansdet_dz.setLiked(true);
            }
            img_item_ansdet_dz.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if("".equals(accessToken)){
                        startActivity(new Intent(AnswerDetailsActivity.this,LoginActivity.class));
                    }else{
                        int thumbup_nums = Integer.valueOf(list_thumbmpCount_ans_best.get(i));
                        if(list_isThumbmp_ans_best.get(i)){
                            img_item_ansdet_dz.setLiked(false);
                            tv_item_ansdet_nums.setText(""+(thumbup_nums-1));
                        }else{
                            img_item_ansdet_dz.setLiked(true);
                            tv_item_ansdet_nums.setText(""+(thumbup_nums+1));
                        }
                        answers_id = list_id_ans_best.get(i);
                        thumbupArtAsynctask = new ThumbupArtAsynctask();
                        thumbupArtAsynctask.execute();
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if("".equals(accessToken)){
                        startActivity(new Intent(AnswerDetailsActivity.this,LoginActivity.class));
                    }else{
                        int thumbup_nums = Integer.valueOf(list_thumbmpCount_ans_best.get(i));
                        if(list_isThumbmp_ans_best.get(i)){
                            img_item_ansdet_dz.setLiked(false);
                            tv_item_ansdet_nums.setText(""+(thumbup_nums-1));
                        }else{
                            img_item_ansdet_dz.setLiked(true);
                            tv_item_ansdet_nums.setText(""+(thumbup_nums+1));
                        }
                        answers_id = list_id_ans_best.get(i);
                        thumbupArtAsynctask = new ThumbupArtAsynctask();
                        thumbupArtAsynctask.execute();
                    }
                }
            });

            tv_item_ansdet_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("".equals(accessToken)){
                        startActivity(new Intent(AnswerDetailsActivity.this,LoginActivity.class));
                    }else{
                        // Best rows send their own index as the position and is_top "1" without
                        // any check, since every row here is a top answer.
                        Intent intent = new Intent(AnswerDetailsActivity.this,ProblemReplyActivity.class);
                        intent.putExtra("id", "" + id);
                        intent.putExtra("position", "" + i);
                        intent.putExtra("ans_id", "" + list_id_ans_best.get(i));
                        intent.putExtra("is_top","1");
                        startActivity(intent);
                    }
                }
            });

            if(list_list_img_best.size() != 0){
                gridView_wtxq_comment.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView_wtxq_comment.setAdapter(new GridViewCommentAdapter(AnswerDetailsActivity.this, list_list_img_best.get(i)));
            }

            return view;
        }
    }

    /**
     * Question image grid over list_img. Each cell is a square as wide as the window, for example
     * 1080 by 1080, and CENTER_CROP cuts the image to fill it.
     */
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
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ImageView img = null;
            int itemWidth = width;
            int itemHeight = width;

            if (view == null) {
                // 新建ImageView
                img = new ImageView(AnswerDetailsActivity.this);
                // 设置布局 图片视图 宽 高
                img.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                // 设置内边距
                img.setPadding(0, 0, 0, 0);
            } else {
                // A recycled cell is taken to be an ImageView this adapter made, and it keeps the
                // size it was created with.
                img = (ImageView) view;
            }
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(AnswerDetailsActivity.this).load(list_img.get(i)).into(img);

            // 点击图片进入大图浏览
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer receives the whole list_img and the tapped index, so it can page
                    // through every question image; atName is the question author's name.
                    Intent intent = new Intent(AnswerDetailsActivity.this, PictureDisplayActivity.class);
                    intent.putExtra("images", (Serializable) list_img);
                    intent.putExtra("pos", i);
                    intent.putExtra("name", "" + atName);
                    startActivity(intent);
                }
            });
            return img;
        }
    }

    /**
     * Inner grid for one answer's resources. The constructor stores the row's list itself rather
     * than a copy, so the adapter reads whatever that list holds.
     */
    private class GridViewCommentAdapter extends BaseAdapter {

        private Context context;
        private List<String> comData = null;

        public GridViewCommentAdapter(Context context, List<String> comData) {
            this.context = context;
            this.comData = comData;
        }

        @Override
        public int getCount() {
            return comData.size();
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

            ImageView img = null;
            // Cells are a third of the window width, with 40 pixels of right and bottom padding as
            // spacing. For width 1080, cells are 360 pixels and the image area is 320 by 320.
            int itemWidth = width / 3;
            int itemHeight = width / 3;

            if (view == null) {
                // 新建ImageView
                img = new ImageView(context);
                // 设置布局 图片视图 宽 高
                img.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                // 设置内边距
                img.setPadding(0, 0, 40, 40);
            } else {
                img = (ImageView) view;
            }
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Glide.with(context).load(comData.get(i)).into(img);

            // 点击图片进入大图浏览
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the viewer on this answer's URLs at the tapped index. The name extra
                    // is still atName, the question author's name, not the answer author's.
                    Intent intent = new Intent(context, PictureDisplayActivity.class);
                    intent.putExtra("images", (Serializable) comData);
                    intent.putExtra("pos", i);
                    intent.putExtra("name", "" + atName);
                    startActivity(intent);
                }
            });
            return img;
        }
    }
}
