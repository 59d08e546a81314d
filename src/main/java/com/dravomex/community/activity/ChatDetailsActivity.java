/*
 * Shows a one-to-one private-message conversation. Pages of history arrive newest-first; each is
 * reversed and put in front of seven parallel lists that MyAdapter draws, and the ids of each
 * loaded page are then reported as read. A pull-down requests the next older page. A send posts
 * the input text and, on success, empties the lists and reloads page one. The page counter, isLast
 * and refreshGeneration coordinate these requests, and refreshGeneration lets a reload discard
 * older page loads still in flight; a 401 from the history or send call clears the stored login
 * and opens the login screen.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 私信聊天
 * 由消息中心的私信行、他人主页的“私信”按钮打开，传入 uid（对方用户id）、roomId（会话id）、uname（对方昵称）。
 * 实现以下功能
 * 1、按 roomId 分页查询聊天记录（第一页是最新的一页，每页按新到旧排列），下拉加载更早的记录；
 *    每页加载到的消息设为已读。
 * 2、输入内容发送给对方（msgTo 为对方 uid），发送成功后清空输入框并重新加载第一页。
 * 3、右上角进入聊天设置（ChatSettingsActivity，传 uid：他的主页、屏蔽消息）。
 * 4、点击对方头像进入他的主页。
 */
public class ChatDetailsActivity extends BaseActivity implements View.OnClickListener {
    //返回
    private LinearLayout lin_chatdetails_back;
    //聊天设置
    private LinearLayout lin_chatdetails_setting;
    //对方昵称
    private TextView tv_chatdetails_uname;
    //没有消息时的提示
    private TextView tv_chatdetails_nothing;
    //刷新加载框架，下拉加载更早的消息
    private PullToRefreshLayout pullToRefresh_chatdetails;
    //聊天记录
    private ListView list_chatdetails;
    /**
     * Reads the parallel message lists directly, so every change to them must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private MyAdapter myAdapter;
    //输入框
    private EditText et_chatdetails_content;
    //发送
    private TextView tv_chatdetails_send;

    /**
     * Opened in getData and reused by toLogin, so getData must run before any request can return a
     * 401.
     */
    private SharedPreferences share_userinfo;
    private String accessToken = "";
    //自己的userId
    private String userId = "";
    //对方uid
    private String uid;
    //会话id
    private String roomId;
    //对方昵称
    private String uname;
    //要发送的内容
    private String content = "";
    //是否正在发送，防止重复点击
    private boolean isSending = false;
    /**
     * Set after each successful page load, to true when that page was shorter than pageSize; while
     * true a pull-down only shows a toast and sends no request.
     */
    private boolean isLast = false;
    /**
     * Number of the most recently requested page, kept as a string because it is passed straight
     * to the request; "1" is the newest page. It is advanced before an older page is requested and
     * stepped back by backPage when that request fails.
     */
    private String page = "1";
    /**
     * Also the threshold for isLast: a page with fewer items than this is taken as the oldest one.
     */
    private String pageSize = "20";
    //每次重新加载第一页时加一，之前发出的请求返回后丢弃
    private int refreshGeneration = 0;

    //聊天记录，按从旧到新排列，各列表同一位置是同一条消息
    private List<String> list_id = new ArrayList<>();// 消息ID
    private List<String> list_userId = new ArrayList<>();// 发送人ID
    private List<String> list_userName = new ArrayList<>();// 发送人名字
    private List<String> list_avatar = new ArrayList<>();// 发送人头像
    private List<String> list_content = new ArrayList<>();// 文字内容
    private List<String> list_ourl = new ArrayList<>();// 图片地址，没有图片为""
    private List<String> list_createDate = new ArrayList<>();// 时间

    //本页消息ID，逗号分隔，用于设置已读
    private String resourcesList = "";

    private GetLetterListHistoryAsynctask getLetterListHistoryAsynctask;// 聊天记录
    private SendLetterAsynctask sendLetterAsynctask;// 发送私信
    private EditSetReadAsynctask editSetReadAsynctask;// 设置已读

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //浅色状态栏，状态栏文字和图标显示为深色
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        setContentView(R.layout.activity_chat_details);
        // Order matters: getData writes the title into a view found by initUI and starts the first
        // page load before the listeners are attached.
        initUI();
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initUI() {
        lin_chatdetails_back = (LinearLayout) findViewById(R.id.lin_chatdetails_back);
        lin_chatdetails_setting = (LinearLayout) findViewById(R.id.lin_chatdetails_setting);
        tv_chatdetails_uname = (TextView) findViewById(R.id.tv_chatdetails_uname);
        tv_chatdetails_nothing = (TextView) findViewById(R.id.tv_chatdetails_nothing);
        pullToRefresh_chatdetails = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_chatdetails);
        //只有下拉加载更早的消息，没有上拉加载
        pullToRefresh_chatdetails.setCanLoadMore(false);
        list_chatdetails = (ListView) findViewById(R.id.list_chatdetails);
        // A transparent selector means tapping a chat row shows no highlight.
        list_chatdetails.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_chatdetails.setFocusable(false);
        myAdapter = new MyAdapter();
        list_chatdetails.setAdapter(myAdapter);
        et_chatdetails_content = (EditText) findViewById(R.id.et_chatdetails_content);
        tv_chatdetails_send = (TextView) findViewById(R.id.tv_chatdetails_send);
    }

    /**
     * 1、获取用户信息和传入的对方信息。
     * 2、加载第一页聊天记录。
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        userId = share_userinfo.getString("userId", "");
        uid = getIntent().getStringExtra("uid");
        roomId = getIntent().getStringExtra("roomId");
        uname = getIntent().getStringExtra("uname");
        // Falls back to a generic title when the caller passed no name, an empty one, or the
        // literal text "null".
        if (uname == null || "".equals(uname) || "null".equals(uname)) {
            tv_chatdetails_uname.setText("私信");
        } else {
            tv_chatdetails_uname.setText("" + uname);
        }

        // The first load asks for page "1" with refreshGeneration still at 0.
        getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
        getLetterListHistoryAsynctask.execute();
    }

    private void setLister() {
        lin_chatdetails_back.setOnClickListener(this);
        lin_chatdetails_setting.setOnClickListener(this);
        tv_chatdetails_send.setOnClickListener(this);
        pullToRefresh_chatdetails.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The request starts one second after the pull, and the spinner is closed right
                // after the request is started, not when its result arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //下拉加载更早的一页，加到列表上方
                        if (!isLast) {
                            // Advances the page before requesting, e.g. from "1" to "2"; backPage
                            // undoes this if the load fails.
                            int p = Integer.valueOf(page) + 1;
                            page = String.valueOf(p);
                            getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
                            getLetterListHistoryAsynctask.execute();
                        } else {
                            ToastUtil.makeText(ChatDetailsActivity.this, "没有更早的消息了");
                        }
                        pullToRefresh_chatdetails.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                // Load-more is switched off in initUI; this only closes the footer if it is ever
                // triggered.
                pullToRefresh_chatdetails.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_chatdetails_back://返回
                finish();
                break;
            case R.id.lin_chatdetails_setting://聊天设置
                Intent intent = new Intent(ChatDetailsActivity.this, ChatSettingsActivity.class);
                intent.putExtra("uid", "" + uid);
                startActivity(intent);
                break;
            case R.id.tv_chatdetails_send://发送
                // The trimmed text is kept in the content field because SendLetterAsynctask reads
                // it in the background; whitespace-only input counts as empty.
                content = et_chatdetails_content.getText().toString().trim();
                if ("".equals(content)) {
                    ToastUtil.makeText(ChatDetailsActivity.this, "请输入内容");
                    return;
                }
                // isSending is cleared only in SendLetterAsynctask.onPostExecute, so taps before
                // the reply arrives are ignored and at most one send is in flight.
                if (isSending) {
                    return;
                }
                isSending = true;
                sendLetterAsynctask = new SendLetterAsynctask();
                sendLetterAsynctask.execute();
                break;
            default:
                break;
        }
    }

    /**
     * 清空聊天记录，各列表一起清空
     */
    private void clear() {
        // All seven lists must shrink together because MyAdapter reads every list at the same
        // index.
        list_id.clear();
        list_userId.clear();
        list_userName.clear();
        list_avatar.clear();
        list_content.clear();
        list_ourl.clear();
        list_createDate.clear();
    }

    /**
     * 加载更早一页失败时，页码退回上一页
     */
    private void backPage() {
        // Page one is never stepped below, so a failed first load keeps "1"; a failed request for
        // page "3" sets it back to "2".
        if (!"1".equals(page)) {
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

    /**
     * 登录失效：清空用户信息，进入登录界面
     */
    private void toLogin() {
        // Clears only these five keys, and commit writes them synchronously before the login
        // screen starts.
        SharedPreferences.Editor editor = share_userinfo.edit();
        editor.putString("userId", "");
        editor.putString("phone", "");
        editor.putString("userName", "");
        editor.putString("avatar", "");
        editor.putString("accessToken", "");
        editor.commit();
        startActivity(new Intent(ChatDetailsActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 获取聊天记录
     */
    private class GetLetterListHistoryAsynctask extends BaseAsynctask<Object> {
        /**
         * Captured when the task object is constructed on the UI thread, so each task remembers
         * which reload it belongs to; SendLetterAsynctask bumps refreshGeneration before creating
         * its own reload task.
         */
        private final int generation = refreshGeneration;

        @Override
        protected Object doInBackground(Object... params) {
            // page and pageSize are read when the background work runs, so page must already hold
            // the wanted value when execute is called.
            return DataProvider.getLetterListHistory(getBaseHander(), roomId, page, pageSize, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            // A result from before the latest reload is dropped without touching the lists or the
            // page counter, but is still handed to the base class.
            if (generation != refreshGeneration) {
                super.onPostExecute(result);
                return;
            }
            try {
                JSONObject o = new JSONObject((String) result);
                int code = o.getInt("code");
                String msg = o.getString("msg");
                if (code == 200) {
                    JSONArray data = o.getJSONArray("data");
                    //本页不足一页说明没有更早的了
                    isLast = data.length() < Integer.valueOf(pageSize);
                    //本页按新到旧返回，倒序后放到已有记录的前面
                    List<String> page_id = new ArrayList<>();
                    List<String> page_userId = new ArrayList<>();
                    List<String> page_userName = new ArrayList<>();
                    List<String> page_avatar = new ArrayList<>();
                    List<String> page_content = new ArrayList<>();
                    List<String> page_ourl = new ArrayList<>();
                    List<String> page_createDate = new ArrayList<>();
                    // Walking the array from its end turns the newest-first page into
                    // oldest-first, e.g. [m5, m4, m3] becomes [m3, m4, m5], matching the order of
                    // the whole list.
                    for (int i = data.length() - 1; i >= 0; i--) {
                        JSONObject item = (JSONObject) data.get(i);
                        String id = item.getString("id");
                        String createDate = "";
                        // A missing createDate, content or user field leaves an empty string
                        // instead of failing the page; only a missing id throws to the outer
                        // handler, which steps the page back.
                        try {
                            createDate = item.getString("createDate");
                        } catch (Exception e) {
                        }
                        String html = "";
                        try {
                            html = item.getString("content");
                        } catch (Exception e) {
                        }
                        String sendUserId = "";
                        String sendUserName = "";
                        String sendAvatar = "";
                        try {
                            JSONObject user = item.getJSONObject("user");
                            sendUserId = user.getString("userId");
                            sendUserName = user.getString("userName");
                            sendAvatar = user.getString("avatar");
                        } catch (Exception e) {
                        }
                        //图片消息：<img class="618pet" src="...">，取出图片地址，其余为文字
                        String text = html;
                        String ourl = "";
                        // Only content containing an img tag is parsed: the first image's src
                        // becomes the picture address and the body's visible text becomes the
                        // message text, which is empty for an image-only message.
                        if (html.contains("<img")) {
                            Document document = Jsoup.parse(html);
                            Element img = document.select("img").first();
                            if (img != null) {
                                ourl = img.attr("src");
                            }
                            text = document.body().text();
                        }
                        page_id.add(id);
                        page_userId.add(sendUserId);
                        page_userName.add(sendUserName);
                        page_avatar.add(sendAvatar);
                        page_content.add(text);
                        page_ourl.add(ourl);
                        page_createDate.add(createDate);
                    }
                    // Inserting each page list at index 0 of its matching list keeps the seven
                    // lists aligned and puts the older messages above the ones already shown.
                    list_id.addAll(0, page_id);
                    list_userId.addAll(0, page_userId);
                    list_userName.addAll(0, page_userName);
                    list_avatar.addAll(0, page_avatar);
                    list_content.addAll(0, page_content);
                    list_ourl.addAll(0, page_ourl);
                    list_createDate.addAll(0, page_createDate);
                    myAdapter.notifyDataSetChanged();
                    // Chooses the scroll target. After an older page of n rows is put in front,
                    // the row that was on top now sits at index n, e.g. 20 for a full page, so
                    // selecting n keeps the view where the user was.
                    if ("1".equals(page)) {
                        //第一页：滚到最新一条
                        tv_chatdetails_nothing.setVisibility(list_id.size() == 0 ? View.VISIBLE : View.GONE);
                        list_chatdetails.setSelection(myAdapter.getCount() - 1);
                    } else {
                        //更早的一页：停在原来最上面那条
                        list_chatdetails.setSelection(page_id.size());
                    }
                    // 本页消息设为已读，逗号拼接本页消息ID
                    if (page_id.size() != 0) {
                        // Builds ",a,b,c" and drops the leading comma with substring(1), giving
                        // "a,b,c"; an empty page skips this, so no read call is made.
                        resourcesList = "";
                        for (int j = 0; j < page_id.size(); j++) {
                            resourcesList = resourcesList + "," + page_id.get(j);
                        }
                        resourcesList = resourcesList.substring(1, resourcesList.length());
                        // The read-marking task takes its ids from the resourcesList field, so it
                        // sends the value built just above.
                        editSetReadAsynctask = new EditSetReadAsynctask();
                        editSetReadAsynctask.execute();
                    }
                } else if (code == 401) {
                    toLogin();
                } else {
                    // Any other code undoes the page step, so the next pull asks for the same page
                    // again, and shows the server's message.
                    backPage();
                    ToastUtil.makeText(ChatDetailsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                // A malformed response is treated like a failed load: the page is stepped back,
                // with no toast.
                backPage();
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 发送私信
     */
    private class SendLetterAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Sends to uid, the other party, using the trimmed text that onClick stored.
            return DataProvider.sendLetter(getBaseHander(), uid, content, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            // Cleared first, so the send button works again whatever the outcome, including a
            // malformed response.
            isSending = false;
            try {
                JSONObject o = new JSONObject((String) result);
                int code = o.getInt("code");
                String msg = o.getString("msg");
                if (code == 200) {
                    et_chatdetails_content.setText("");
                    //重新加载第一页，显示刚发送的消息
                    page = "1";
                    isLast = false;
                    // Bumping the generation makes any older page load still in flight drop its
                    // result, so it cannot put stale rows in front of the fresh page one.
                    refreshGeneration++;
                    clear();
                    // The adapter is notified right after clearing, so the list never reads
                    // positions beyond the emptied lists.
                    myAdapter.notifyDataSetChanged();
                    getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
                    getLetterListHistoryAsynctask.execute();
                } else if (code == 401) {
                    toLogin();
                } else {
                    ToastUtil.makeText(ChatDetailsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 私信设置已读
     */
    private class EditSetReadAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.editSetRead(getBaseHander(), resourcesList, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject o = new JSONObject((String) result);
                int code = o.getInt("code");
                String msg = o.getString("msg");
                if (code == 200) {
                    // Only a success is logged; a failed read-marking leaves the screen unchanged.
                    Log.e("HYT", "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 聊天记录适配器：自己发的在右边，对方发的在左边
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes from list_id alone; the code that fills the lists keeps all
            // seven the same length.
            return list_id.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are not used for lookup here; rows are built straight from the
            // lists by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every bind below resets both sides' visibility, text and
            // images instead of assuming a fresh layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatDetailsActivity.this).inflate(R.layout.item_chatdetails_list, parent, false);
            }
            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_item_chatdetails_date);
            LinearLayout lin_left = (LinearLayout) convertView.findViewById(R.id.lin_item_chatdetails_left);
            CircleImageView cir_left_img = (CircleImageView) convertView.findViewById(R.id.cir_item_chatdetails_left_img);
            TextView tv_left_content = (TextView) convertView.findViewById(R.id.tv_item_chatdetails_left_content);
            ImageView img_left_pic = (ImageView) convertView.findViewById(R.id.img_item_chatdetails_left_pic);
            LinearLayout lin_right = (LinearLayout) convertView.findViewById(R.id.lin_item_chatdetails_right);
            CircleImageView cir_right_img = (CircleImageView) convertView.findViewById(R.id.cir_item_chatdetails_right_img);
            TextView tv_right_content = (TextView) convertView.findViewById(R.id.tv_item_chatdetails_right_content);
            ImageView img_right_pic = (ImageView) convertView.findViewById(R.id.img_item_chatdetails_right_pic);

            tv_date.setText("" + list_createDate.get(position));
            // A message counts as mine only when the stored userId is non-empty and equals the
            // sender id, so with no stored login every message is drawn on the left.
            boolean isMine = !"".equals(userId) && userId.equals(list_userId.get(position));
            CircleImageView cir_img;
            TextView tv_content;
            ImageView img_pic;
            if (isMine) {
                lin_left.setVisibility(View.GONE);
                lin_right.setVisibility(View.VISIBLE);
                cir_img = cir_right_img;
                tv_content = tv_right_content;
                img_pic = img_right_pic;
            } else {
                lin_left.setVisibility(View.VISIBLE);
                lin_right.setVisibility(View.GONE);
                cir_img = cir_left_img;
                tv_content = tv_left_content;
                img_pic = img_left_pic;
            }
            Glide.with(ChatDetailsActivity.this).load(list_avatar.get(position)).into(cir_img);
            // Empty text hides the text view, which is how an image-only message shows just its
            // picture.
            if ("".equals(list_content.get(position))) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText("" + list_content.get(position));
            }
            if ("".equals(list_ourl.get(position))) {
                img_pic.setVisibility(View.GONE);
            } else {
                img_pic.setVisibility(View.VISIBLE);
                Glide.with(ChatDetailsActivity.this).load(list_ourl.get(position)).into(img_pic);
            }
            //点击对方头像进入他的主页
            cir_left_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty sender id, e.g. when the message had no user object, falls back to
                    // the conversation partner's uid.
                    String sendUserId = list_userId.get(position);
                    Intent intent = new Intent(ChatDetailsActivity.this, PersonalCenterActivity.class);
                    intent.putExtra("uid", "" + ("".equals(sendUserId) ? uid : sendUserId));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
