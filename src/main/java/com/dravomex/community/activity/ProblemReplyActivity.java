/*
 * Shows one answer to a question with its replies, and lets the user like the answer, reply to it
 * or to a single reply, and open deletion of either. onCreate binds the views, reads the stored
 * login and the intent extras, then wires clicks. Every onResume starts GetAnswerListAsynctask,
 * whose result picks the answer at the passed index, fills the header and rebuilds seven parallel
 * lists that MyAdapter reads by row position. Sending a reply goes through the shared content and
 * pid fields, which AddReplayAsynctask reads in the background before refreshing the list on
 * success. Mention links in answer and reply text are built by parseString, and a 401 from any
 * request clears the stored login and opens the login screen.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.bean.AtBean;
import com.dravomex.community.bean.AtHtmlBean;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.dravomex.community.view.MyListView;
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
import org.jsoup.select.Elements;

/**
 * A single click handler, onClick below, serves the back, send, like and delete views of the
 * header, while each row wires its own listeners in MyAdapter.
 */
public class ProblemReplyActivity  extends Activity implements View.OnClickListener {
    //返回
    private LinearLayout lin_wthf_back,lin_wthf_back1;
    //删除
    private TextView tv_wthf_delete;
    //标题
    private TextView tv_wthf_title;
    //头像
    private CircleImageView cir_wthf_pic;
    //姓名
    private TextView tv_wthf_uname;
    //点赞按钮
    private ImageView img_wthf_dz;
    //点赞的个数
    private TextView tv_wthf_nums;
    //内容
    private TextView tv_wthf_content;
    //时间
    private TextView tv_wthf_time;
    //回复内容
    private EditText et_wthf_all;
    //发送按钮
    private ImageView ing_wthfff;
    //回复列表
    private MyListView list_wthf;
    //适配器
    private MyAdapter myAdapter;

    /**
     * A new task object is built for every request; only the list task reference is used again, to
     * cancel it in onDestroy.
     */
    private GetAnswerListAsynctask getAnswerListAsynctask;
    private AddReplayAsynctask addReplayAsynctask;
    private ThumbupAsynctask thumbupAsynctask;
    /**
     * Handle on the "use_info" preferences file, which also holds the login fields that are
     * cleared on a 401.
     */
    private SharedPreferences share_userinfo;

    //用户ID
    private String userId;
    //token
    private String accessToken = "";
    //手机号
    private String phone = "";

    //前一页带来的数据
    private String ans_id,id,pos,is_top;
    //点赞
    private boolean thumbmp = false;
    /**
     * The seven lists are parallel: index i in each describes the same reply, getCount uses the
     * size of list_id_rep, and getView reads every list at the same position, so entries must
     * always be added and cleared together.
     */
    private List<String> list_id_rep =new ArrayList<>();
    private List<String> list_content_rep =new ArrayList<>();
    private List<String> list_answerId_rep =new ArrayList<>();
    private List<String> list_createTime_rep =new ArrayList<>();

    private List<String> list_f_userId_rep =new ArrayList<>();
    private List<String> list_f_userName_rep =new ArrayList<>();
    private List<String> list_f_avatar_rep =new ArrayList<>();

    /**
     * Inputs for AddReplayAsynctask: content is the trimmed text to send, and pid is "0" for a
     * reply to the answer or the id of the reply being answered from a row.
     */
    private String content,pid="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * 设置状态栏为浅色模式
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.transparent_background);
        // Registers this screen under its class name in the app's activity manager.
        ActivityTaskManager.getInstance().putActivity("ProblemReplyActivity", this);
        setContentView(R.layout.activity_problem_reply);
        // Views must exist before setLister attaches listeners, and getData fills id, pos and
        // accessToken before onResume starts the first list request.
        initUI();
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Because the request runs on every resume, the answer and replies are fetched again
        // whenever this screen comes back to the front, for example after the delete screen
        // closes.
        getAnswerListAsynctask = new GetAnswerListAsynctask();
        getAnswerListAsynctask.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The list request loads the avatar into this screen, so it stops when the screen goes.
        if (getAnswerListAsynctask != null) {
            getAnswerListAsynctask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 获取数据
     */
    private void getData(){
        // Missing preference keys read as empty strings, so userId is never null and the
        // userId.equals calls in the header and rows always have a receiver.
        share_userinfo = this.getSharedPreferences("use_info", Activity.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone=share_userinfo.getString("phone","");

        Intent intent =getIntent();
        // ans_id identifies the answer for the like, reply and delete actions, while id is the
        // question whose answers are loaded; pos must be a decimal index into the loaded answer
        // array, because the list task parses it with Integer.valueOf.
        ans_id=intent.getStringExtra("ans_id");
        id=intent.getStringExtra("id");
        pos = intent.getStringExtra("position");
        is_top = intent.getStringExtra("is_top");
    }
    /**
     * 初始化用户界面
     */
    private void initUI() {
        lin_wthf_back1 =(LinearLayout) findViewById(R.id.lin_wthf_back1);
        lin_wthf_back= (LinearLayout) findViewById(R.id.lin_wthf_back);
        tv_wthf_title =(TextView) findViewById(R.id.tv_wthf_title);
        cir_wthf_pic=(CircleImageView) findViewById(R.id.cir_wthf_pic);
        tv_wthf_uname=(TextView) findViewById(R.id.tv_wthf_uname);
        img_wthf_dz=(ImageView)findViewById(R.id.img_wthf_dz);
        tv_wthf_nums=(TextView)findViewById(R.id.tv_wthf_nums);
        tv_wthf_content=(TextView)findViewById(R.id.tv_wthf_content);
        tv_wthf_time=(TextView)findViewById(R.id.tv_wthf_time);
        tv_wthf_delete =(TextView)findViewById(R.id.tv_wthf_delete);

        et_wthf_all =(EditText)findViewById(R.id.et_wthf_all);
        ing_wthfff =(ImageView)findViewById(R.id.ing_wthfff);
        list_wthf=(MyListView) findViewById(R.id.list_wthf);
        // A transparent selector removes the pressed-row highlight.
        list_wthf.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_wthf.setFocusable(false);

        // The adapter is created empty here and is only attached to the list after the first
        // successful load.
        myAdapter = new MyAdapter();
    }
    private void setLister() {
        lin_wthf_back1.setOnClickListener(this);
        lin_wthf_back.setOnClickListener(this);
        ing_wthfff.setOnClickListener(this);
        img_wthf_dz.setOnClickListener(this);
        tv_wthf_delete.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_wthf_back1:
            case R.id.lin_wthf_back:
                finish();
                break;
            case R.id.ing_wthfff:
                // Trimming means a box holding only spaces counts as empty, so it shows the prompt
                // instead of sending.
                content = et_wthf_all.getText().toString().trim();
                if ("".equals(content)) {
                    ToastUtil.makeText(ProblemReplyActivity.this, "请填写内容");
                    return;
                }
                // Reset to "0" because a row's send button leaves pid set to that reply's id;
                // without this, a later send from the main box would go out as a reply to that
                // row.
                pid="0";
                addReplayAsynctask = new AddReplayAsynctask();
                addReplayAsynctask.execute();
                break;
            case R.id.img_wthf_dz:
                // The icon changes before the request runs and is not changed back if the request
                // fails; the next list load sets it again from the server's "isThumbmp". The
                // request itself carries only ans_id, not the new state.
                thumbmp =! thumbmp;
                if (!thumbmp) {
                    img_wthf_dz.setBackgroundResource(R.mipmap.img_dianzan);
                } else {
                    img_wthf_dz.setBackgroundResource(R.mipmap.img_yidianzan);
                }
                thumbupAsynctask = new ThumbupAsynctask();
                thumbupAsynctask.execute();
                break;
            case R.id.tv_wthf_delete:
                Intent intent_dc =new Intent(ProblemReplyActivity.this,DeleteCommentsActivity.class);
                // type "1" goes with the answer's id here, while rows send type "2" with a reply
                // id.
                intent_dc.putExtra("_id",""+ans_id);
                intent_dc.putExtra("type","1");
                startActivity(intent_dc);
                break;
            default:
                break;
        }
    }

    private void parseString(String tgContent,TextView textView) {
        // Both scans run on the same HTML: mentions are found in its plain text, anchors in its
        // markup. The mention pattern is "@" plus 1 to 30 letters, digits, underscores, CJK
        // characters or listed punctuation, so "hi @Tom ok" yields "@Tom" at offsets 3 to 7,
        // stopping at the space.
        SpannableString spannableString = getClickSpannableString(tgContent,getAtBeanList(tgContent,"@[~#$*，。？：；‘’！“”—……、a-zA-Z0-9_\u4e00-\u9fa5]{1,30}"),getAtHtmlBeanList(tgContent,"<a[^>]*>([^<]*)</a>"));
        // Without LinkMovementMethod, set next, the TextView would not pass taps to the
        // ClickableSpans.
        textView.setText(spannableString);
        //点击事件必须要设置
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private List<AtBean> getAtBeanList(String contentStr,String contentRegex) {
        // Matching on Jsoup's body text rather than on the raw HTML keeps the offsets in step with
        // the text that getClickSpannableString puts into the SpannableString, since both parse
        // the same input the same way.
        Document doc = Jsoup.parse(contentStr);
        List<AtBean> atBeanList = new ArrayList<>();
        String patternStr = contentRegex;
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(doc.body().text());
        while (matcher.find()) {
            atBeanList.add(new AtBean(matcher.group(), matcher.start(), matcher.end()));
        }
        return atBeanList;
    }

    private List<AtHtmlBean> getAtHtmlBeanList(String contentStr,String contentRegex) {
        List<AtHtmlBean> atHtmlBeanList = new ArrayList<>();
        String patternStr = contentRegex;
        Pattern pattern = Pattern.compile(patternStr);
        // Only anchors whose content holds no nested tag match; each match is parsed again to read
        // its id and class attributes, and Jsoup returns an empty string for a missing attribute.
        Matcher matcher = pattern.matcher(contentStr);
        while (matcher.find()) {
            Document doc = Jsoup.parse(matcher.group());
            Elements elements = doc.select("a");
            Element element = elements.first();
            atHtmlBeanList.add(new AtHtmlBean(element.attr("id"), element.attr("class")));
        }
        return atHtmlBeanList;
    }

    /**
     * The i-th mention found in the text is paired with the i-th anchor in the HTML only by index,
     * and that anchor's id is sent as "uid". Mentions beyond the last anchor get no link.
     */
    private SpannableString getClickSpannableString(String tgContent,List<AtBean> atBeanList, final List<AtHtmlBean> atHtmlBeanList) {
        Document doc = Jsoup.parse(tgContent);
        SpannableString spannableString = new SpannableString(doc.body().text());
        // Stopping at the shorter list keeps both indexes in range; for example, two mentions and
        // three anchors give two links, and the third anchor is ignored.
        for (int i = 0; i < atBeanList.size() && i < atHtmlBeanList.size(); i++) {
            // A final copy of i is needed because the anonymous listener captures it, and the
            // listener reads atHtmlBeanList when tapped, not when it is built.
            final int index = i;
            spannableString.setSpan(new Clickable(ProblemReplyActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProblemReplyActivity.this, PersonalCenterActivity.class);
                    intent.putExtra("uid",""+atHtmlBeanList.get(index).getId());
                    startActivity(intent);
                }
            }), atBeanList.get(i).getStartPos(), atBeanList.get(i).getEndPos(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannableString;
    }


    /**
     * Adapts a View.OnClickListener to a ClickableSpan, so a tap on the span runs the listener
     * passed in, and restyles the linked text.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private Context context;
        private View.OnClickListener mListener;

        private Clickable(Context context,View.OnClickListener mListener) {
            this.context = context;
            this.mListener = mListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links use the app's primary colour with no underline instead of the default link
            // style.
            ds.setColor(getResources().getColor(R.color.colorPrimary));//设置文字颜色
            ds.setUnderlineText(false);//去掉下划线
        }
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }


    /**
     * 回复列表适配器
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * The row count comes from list_id_rep alone, so the other six lists must hold at least as
         * many entries for getView to stay within their bounds.
         */
        @Override
        public int getCount() {
            if (list_id_rep.size() != 0) {
                return list_id_rep.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound straight from the parallel lists by position, so no item object or
            // stable id is used here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is offered; because recycled rows keep their old
            // state, every visibility and listener below is set again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(ProblemReplyActivity.this).inflate(R.layout.item_wthf_list, parent, false);
            }
            //头像
            final CircleImageView cir_item_wthf_img = (CircleImageView) convertView.findViewById(R.id.cir_item_wthf_img);
            //姓名
            final TextView tv_item_wthf_uname = (TextView) convertView.findViewById(R.id.tv_item_wthf_uname);
            //内容
            final TextView tv_item_wthf_content = (TextView) convertView.findViewById(R.id.tv_item_wthf_content);
            //时间
            final TextView tv_item_wthf_date = (TextView) convertView.findViewById(R.id.tv_item_wthf_date);
            //回复
            final TextView tv_item_wthf_hf = (TextView) convertView.findViewById(R.id.tv_item_wthf_hf);
            //回复框
            final RelativeLayout rel_item_wthf_all =(RelativeLayout)convertView.findViewById(R.id.rel_item_wthf_all) ;
            //回复内容
            final EditText et_item_wthf_all = (EditText)convertView.findViewById(R.id.et_item_wthf_all) ;
            //发送按钮
            final ImageView img_item_wthfff = (ImageView)convertView.findViewById(R.id.img_item_wthfff) ;
            //删除
            final TextView tv_item_wthf_delete =(TextView)convertView.findViewById(R.id.tv_item_wthf_delete);
            // Only the author of a reply sees its delete action.
            if(userId.equals(list_f_userId_rep.get(position))){
                tv_item_wthf_delete.setVisibility(View.VISIBLE);
            }else{
                tv_item_wthf_delete.setVisibility(View.GONE);
            }
            tv_item_wthf_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_dc =new Intent(ProblemReplyActivity.this,DeleteCommentsActivity.class);
                    intent_dc.putExtra("_id",""+list_id_rep.get(position));
                    intent_dc.putExtra("type","2");
                    startActivity(intent_dc);
                }
            });
            //默认隐藏
            rel_item_wthf_all.setVisibility(View.GONE);

            // Tapping reply only reveals the row's own input; sending happens through its send
            // button below.
            tv_item_wthf_hf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rel_item_wthf_all.setVisibility(View.VISIBLE);
                }
            });
            // Glide.with(activity) ties the image load to this activity's lifecycle.
            Glide.with(ProblemReplyActivity.this).load(list_f_avatar_rep.get(position)).into(cir_item_wthf_img);
            tv_item_wthf_uname.setText(""+list_f_userName_rep.get(position));
            String ct=list_content_rep.get(position);
            if(!"".equals(ct) || ct!=null) {
                parseString(ct,tv_item_wthf_content);
            }
            tv_item_wthf_date.setText(""+list_createTime_rep.get(position));
            img_item_wthfff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pid is set to this reply's id before the empty check, and the text comes
                    // from the row's own box, not from the main one.
                    pid=list_id_rep.get(position);
                    content = et_item_wthf_all.getText().toString().trim();
                    if ("".equals(content)) {
                        ToastUtil.makeText(ProblemReplyActivity.this, "请填写内容");
                        return;
                    }
                    addReplayAsynctask = new AddReplayAsynctask();
                    addReplayAsynctask.execute();
                }
            });
            return convertView;
        }
    }


    protected Handler getBaseHander() {
        return mNetHandler;
    }

    private Handler mNetHandler;
    /**
     * 点赞
     */
    private class ThumbupAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // Every request in this screen sends the current time in milliseconds as a string,
            // along with the token.
            long sTime = System.currentTimeMillis();
            Object object = DataProvider.thumbup(getBaseHander(), ans_id, "0", accessToken, sTime + "", getApplication());
            return object;
        }
        @Override
        protected void onPostExecute(Object object) {
            try {
                String result = (String) object;
                JSONObject responseJosn = new JSONObject(result);
                int resultCode = responseJosn.getInt("code");
                String msg = responseJosn.getString("msg");
                switch (resultCode) {
                    // Nothing is done on success: the icon already shows the new state, and the
                    // count text is only updated by the next list load.
                    case 200:
                        //成功
                        break;
                    // A 401 sets the stored login fields to empty strings, opens the login screen
                    // and closes this one; the other two tasks handle it the same way.
                    case 401:
                        //超时跳转到登录界面
                        SharedPreferences.Editor editor = share_userinfo.edit();
                        editor.putString("userId", "");
                        editor.putString("phone", "");
                        editor.putString("userName", "");
                        editor.putString("avatar", "");
                        editor.putString("accessToken", "");
                        editor.commit();
                        startActivity(new Intent(ProblemReplyActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        ToastUtil.makeText(ProblemReplyActivity.this, ""+msg);
                        break;
                }
            } catch (JSONException e) {
                // A response that is not JSON, or that lacks "code" or "msg", is only logged, and
                // the screen keeps its current state.
                e.printStackTrace();
            }
            super.onPostExecute(object);
        }
    }


    /**
     * 添加回复
     */
    private class AddReplayAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            long sTime = System.currentTimeMillis();
            // secretid joins the user id and the request time; for example, userId "42" at time
            // 1000 gives "42_1000".
            String secretid= userId + "_" + sTime;
            // content and pid are read from the outer fields when this background step runs, so
            // they must be set before execute() and left alone until the step starts.
            Object object = DataProvider.addReplay(getBaseHander(),secretid, ans_id, content, pid, "0", accessToken, sTime + "", getApplication());
            return object;
        }
        @Override
        protected void onPostExecute(Object object) {
            try {
                String result = (String) object;
                JSONObject responseJosn = new JSONObject(result);
                int resultCode = responseJosn.getInt("code");
                String msg = responseJosn.getString("msg");
                switch (resultCode) {
                    case 200:
                        // Only the main box is cleared; the list refresh that follows rebinds the
                        // rows, which hides any open row box.
                        et_wthf_all.setText("");
                        ToastUtil.makeText(ProblemReplyActivity.this,"回复成功");
                        share_userinfo = getSharedPreferences("use_info", Activity.MODE_PRIVATE);
                        // Leaves "commentsIsRefresh" set to "1" in the shared preferences after
                        // each successful reply.
                        share_userinfo.edit().putString("commentsIsRefresh", "1").commit();
                        // A fresh list request brings the new reply into the list and the new
                        // reply count into the title.
                        getAnswerListAsynctask = new GetAnswerListAsynctask();
                        getAnswerListAsynctask.execute();
                        break;
                    case 401:
                        //超时跳转到登录界面
                        SharedPreferences.Editor editor = share_userinfo.edit();
                        editor.putString("userId", "");
                        editor.putString("phone", "");
                        editor.putString("userName", "");
                        editor.putString("avatar", "");
                        editor.putString("accessToken", "");
                        editor.commit();
                        startActivity(new Intent(ProblemReplyActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        ToastUtil.makeText(ProblemReplyActivity.this, ""+msg);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(object);
        }
    }

    /**
     * Loads the answers of question id with the fixed arguments "1" and "150", then shows only the
     * answer at index pos: its header fields, its like state and the replies that feed MyAdapter.
     */
    private class GetAnswerListAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            long sTime = System.currentTimeMillis();
            Object object = DataProvider.getAnswerList(getBaseHander(), id, "1", "150", accessToken, sTime + "", getApplication());
            return object;
        }
        @Override
        protected void onPostExecute(Object object) {
            try {
                // The lists are emptied before the response is checked, so a refresh replaces the
                // rows instead of adding to them. The list is told at once, also when the
                // response then fails.
                list_id_rep.clear();
                list_content_rep.clear();
                list_answerId_rep.clear();
                list_createTime_rep.clear();

                list_f_userId_rep.clear();
                list_f_userName_rep.clear();
                list_f_avatar_rep.clear();
                myAdapter.notifyDataSetChanged();
                String result = (String) object;
                JSONObject responseJosn = new JSONObject(result);
                int resultCode = responseJosn.getInt("code");
                String msg = responseJosn.getString("msg");
                switch (resultCode) {
                    case 200:
                        JSONArray listObject = responseJosn.getJSONArray("data");
                        // An empty data array hides the reply list; otherwise the list is shown,
                        // even when pos lies beyond the array and no header field was filled.
                        if(listObject.length()!=0) {
                            for (int i = 0; i < listObject.length(); i++) {
                                // Only the element at index pos is used, so pos "2" selects the
                                // third answer; pos is parsed again on every pass.
                                if(i==Integer.valueOf(pos)) {
                                    // The locals id and content below shadow the fields of the
                                    // same name, so the question id and any pending reply text
                                    // stay untouched.
                                    JSONObject jsonList = (JSONObject) listObject.get(i);
                                    //问题ID
                                    String id = jsonList.getString("id");
                                    //内容
                                    String content = jsonList.getString("content");
                                    // A space is put before each closing anchor tag so that, in
                                    // plain text, a mention ends at its link: an anchor holding
                                    // "@Tom" followed by "好" gives "@Tom 好", and the mention is
                                    // "@Tom" instead of "@Tom好". Reply rows get no such space.
                                    if(content.contains("</a>")){
                                        content=content.replace("</a>"," </a>");
                                    }
                                    String createTime = jsonList.getString("createTime");
                                    String thumbmpCount = jsonList.getString("thumbmpCount");
                                    // Any "isThumbmp" string other than "false" counts as liked.
                                    if("false".equals(jsonList.getString("isThumbmp"))){
                                        thumbmp=false;
                                    }else{
                                        thumbmp=true;
                                    }
                                    JSONObject jsonuser = jsonList.getJSONObject("user");
                                    String id_js = jsonuser.getString("userId");
                                    String userName = jsonuser.getString("userName");
                                    String avatar = jsonuser.getString("avatar");
                                    //头像
                                    Glide.with(ProblemReplyActivity.this).load(avatar).into(cir_wthf_pic);
                                    //姓名
                                    tv_wthf_uname.setText(""+userName);
                                    img_wthf_dz=(ImageView)findViewById(R.id.img_wthf_dz);
                                    //点赞按钮
                                    if (!thumbmp) {
                                        img_wthf_dz.setBackgroundResource(R.mipmap.img_dianzan);
                                    } else {
                                        img_wthf_dz.setBackgroundResource(R.mipmap.img_yidianzan);
                                    }
                                    //点赞的个数
                                    tv_wthf_nums.setText(""+thumbmpCount);
                                    //内容
                                    if(!"".equals(content) || content!=null){
                                        parseString(content,tv_wthf_content);

                                    }
                                    //时间
                                    tv_wthf_time.setText(""+createTime);
                                    // The delete action in the header appears only when the
                                    // logged-in user wrote this answer.
                                    if (userId.equals(id_js)) {
                                        tv_wthf_delete.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_wthf_delete.setVisibility(View.GONE);
                                    }

                                    JSONArray listReplay = jsonList.getJSONArray("replays");
                                    if(listReplay.length()!=0) {
                                        // The title shows the reply count; for example, three
                                        // replies give "3条回复".
                                        tv_wthf_title.setText(""+listReplay.length()+"条回复");
                                        for (int b = 0; b < listReplay.length(); b++) {
                                            // All fields of a reply are read before any list is
                                            // added to, so a JSON error on one reply leaves all
                                            // seven lists the same length.
                                            JSONObject jsReplayList= listReplay.getJSONObject(b);
                                            //回复id
                                            String id_rep = jsReplayList.getString("id");
                                            //内容
                                            String content_rep = jsReplayList.getString("content");
                                            //父ID
                                            String answerId_rep = jsReplayList.getString("answerId");
                                            //创建时间
                                            String createTime_rep = jsReplayList.getString("createTime");
                                            //用户
                                            JSONObject jsonuser_rep = jsReplayList.getJSONObject("fromUser");
                                            //回复人id
                                            String f_userId_rep = jsonuser_rep.getString("userId");
                                            //回复人
                                            String f_userName_rep = jsonuser_rep.getString("userName");
                                            //回复人头像
                                            String f_avatar_rep = jsonuser_rep.getString("avatar");
                                            list_id_rep.add(id_rep);
                                            list_content_rep.add(content_rep);
                                            list_answerId_rep.add(answerId_rep);
                                            list_createTime_rep.add(createTime_rep);

                                            list_f_userId_rep.add(f_userId_rep);
                                            list_f_userName_rep.add(f_userName_rep);
                                            list_f_avatar_rep.add(f_avatar_rep);
                                        }
                                    }else{
                                        tv_wthf_title.setText("0条回复");
                                    }
                                }
                            }

                            list_wthf.setVisibility(View.VISIBLE);
                            // The adapter is attached on each successful non-empty load, and
                            // notifyDataSetChanged then redraws the rows from the rebuilt lists.
                            list_wthf.setAdapter(myAdapter);
                            myAdapter.notifyDataSetChanged();
                        }else{
                            list_wthf.setVisibility(View.GONE);
                        }
                        break;
                    case 401:
                        //超时跳转到登录界面
                        SharedPreferences.Editor editor = share_userinfo.edit();
                        editor.putString("userId", "");
                        editor.putString("phone", "");
                        editor.putString("userName", "");
                        editor.putString("avatar", "");
                        editor.putString("accessToken", "");
                        editor.commit();
                        startActivity(new Intent(ProblemReplyActivity.this, LoginActivity.class));
                        finish();
                        break;
                    // Any other code shows the server's msg as a toast.
                    default:
                        ToastUtil.makeText(ProblemReplyActivity.this, ""+msg);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(object);
        }
    }


}
