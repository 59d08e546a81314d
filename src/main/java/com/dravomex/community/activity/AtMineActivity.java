/*
 * Shows a paged list of messages in which the user was @-mentioned, for the room id passed in the
 * intent, and reports the loaded message ids through DataProvider.editSetRead.
 * GetLetterListHistoryAsynctask fetches one page, appends each handled message to a set of
 * parallel lists at the same index, starts EditSetReadAsynctask with the joined ids, then
 * refreshes MyAdapter, which reads every list by row position. Pull-down resets page to "1", bumps
 * refreshGeneration and clears the lists; pull-up advances page unless the last successful page
 * came back empty. Each row's HTML content becomes plain text in which every matched @ link is a
 * colored span that opens the mentioned user's profile, or the login screen when no token is
 * stored. Tapping a row or its name, date or content views opens question or dynamic details
 * depending on list_isdt.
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
 * 查看消息
 */
public class AtMineActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshLayout pullToRefresh_atmine;//监听上拉下拉

    private LinearLayout lin_atmine_back;//返回键

    private MyListView list_atmine;
    private MyAdapter myAdapter;//列表初始化

    /**
     * Opened in getData before the first request starts, so it is set by the time any response is
     * handled; a 401 response clears the user fields stored in it.
     */
    private SharedPreferences share_userinfo;
    /**
     * Sent with every request; an empty value makes a tap on an @ span open LoginActivity instead
     * of a profile.
     */
    private String accessToken = "";//用户令牌

    /**
     * Comes from the "roomId" intent extra and is sent with every page request; it is null when
     * the extra is absent.
     */
    private String roomId;//房间id
    /**
     * Set to true by a 200 response with an empty data array and back to false by a page that has
     * items; while true, loadMore shows a toast instead of requesting.
     */
    private boolean isLast = false;
    /**
     * Kept as a string and parsed on each step, e.g. loadMore turns "2" into "3" before
     * requesting, and revertPage turns it back to "2" if that request fails.
     */
    private String page = "1";//初始页码
    private String pageSize = "20";//每页显示条数
    private int refreshGeneration = 0;//每次刷新加一，刷新前发出的请求结果丢弃

    private GetLetterListHistoryAsynctask getLetterListHistoryAsynctask;
    private EditSetReadAsynctask editSetReadAsynctask;
    /**
     * These lists are filled side by side: index i of each list belongs to the same message. This
     * is how MyAdapter and the item click listener read them by row position, and clear() empties
     * all of them together.
     */
    private List<String> list_msgType = new ArrayList<>();
    private List<String> list_id = new ArrayList<>();
    /**
     * "0" rows open AnswerDetailsActivity and "1" rows open DynamicDetailsActivity, each with
     * list_skip_id at the same index as the "id" extra.
     */
    private List<String> list_isdt = new ArrayList<>();
    private List<String> list_skip_id = new ArrayList<>();
    private List<String> list_userId = new ArrayList<>();
    private List<String> list_createDate = new ArrayList<>();
    private List<String> list_content = new ArrayList<>();

    private List<String> list_userName = new ArrayList<>();//评论人名
    private List<String> list_avatar = new ArrayList<>();//评论人头像
    /**
     * An empty string hides the row's picture view.
     */
    private List<String> list_ourl = new ArrayList<>();//图片地址

    /**
     * Comma-joined ids of every message in list_id, rebuilt after each non-empty page and read by
     * EditSetReadAsynctask when it runs.
     */
    private String resourcesList = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag exists from API 23; it darkens the status bar icons so they
        // stay visible on the white bar color set next.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(AtMineActivity.this, R.color.white);
        setContentView(R.layout.activity_at_mine);
        // initUI must run before getData, because the request's result uses list_atmine and
        // myAdapter, which initUI creates.
        initUI();
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so MobclickAgent can time this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        lin_atmine_back = (LinearLayout) findViewById(R.id.lin_atmine_back);


        pullToRefresh_atmine = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_atmine);

        lin_atmine_back = (LinearLayout) findViewById(R.id.lin_atmine_back);
        list_atmine = (MyListView) findViewById(R.id.list_atmine);
        list_atmine.setSelector(new ColorDrawable(Color.TRANSPARENT));//取消listview默认选中
        list_atmine.setFocusable(false);
        // Created here but attached to list_atmine only when the first page that has items
        // arrives.
        myAdapter = new MyAdapter();

    }

    /**
     * 获取数据
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);//用户信息
        // An empty string when no token has been stored.
        accessToken = share_userinfo.getString("accessToken", "");
        roomId = getIntent().getStringExtra("roomId");

        // The first request uses the initial page "1".
        getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
        getLetterListHistoryAsynctask.execute();

    }

    /**
     * 设置监听
     */
    private void setLister() {
        lin_atmine_back.setOnClickListener(this);
        pullToRefresh_atmine.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both callbacks act after a 1000 ms delay, and each calls finish right after
                // starting the task, so the indicator stops before the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = "1";
                        // Bumping the generation makes any task started before this refresh drop
                        // its result, so an older page cannot be appended after the lists are
                        // cleared.
                        refreshGeneration++;
                        clear();
                        getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
                        getLetterListHistoryAsynctask.execute();

                        pullToRefresh_atmine.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLast) {
                            // The page is advanced before the request;
                            // GetLetterListHistoryAsynctask calls revertPage if the request fails.
                            int index = Integer.valueOf(page) + 1;
                            page = String.valueOf(index);
                            getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
                            getLetterListHistoryAsynctask.execute();
                        } else {
                            ToastUtil.makeText(AtMineActivity.this, "我是有底线的");
                        }
                        pullToRefresh_atmine.finishLoadMore();
                    }
                }, 1000);
            }
        });

        list_atmine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the parallel lists directly; rows whose list_isdt is
                // neither "0" nor "1" do nothing.
                if ("1".equals(list_isdt.get(position))) {
                    Intent intent = new Intent(AtMineActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("id", "" + list_skip_id.get(position));
                    intent.putExtra("title", "");
                    startActivity(intent);
                } else if ("0".equals(list_isdt.get(position))) {
                    Intent intent = new Intent(AtMineActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", "" + list_skip_id.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 清空缓存数据
     */
    private void clear() {
        list_msgType.clear();
        list_id.clear();
        list_skip_id.clear();
        list_isdt.clear();
        list_userId.clear();
        list_createDate.clear();
        list_content.clear();

        list_userName.clear();//评论人名
        list_avatar.clear();//评论人头像
        list_ourl.clear();//图片地址
        // Notifying now makes the list show empty at once, because getCount reads list_userId.
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 请求失败时回退页码
     */
    private void revertPage() {
        // The page never goes below 1: "3" becomes "2", while "1" stays "1". This is called for
        // response codes other than 200 and 401, and for unparseable responses.
        int index = Integer.valueOf(page);
        if (index > 1) {
            page = String.valueOf(index - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_atmine_back:
                finish();
                break;
        }
    }

    /**
     * 解析并渲染@内容
     */
    private void parseString(String evaluateList, TextView textView) {
        // A token is "@" followed by 1 to 30 characters from the listed set; a space or any other
        // character ends it. The space that the task adds before each "</a>" therefore keeps a
        // mention from running into the text after the link.
        String stringRegexp = "@[~#$*，。？：；‘’！“”—……、a-zA-Z0-9_一-龥]{1,30}";
        // The first regex finds @ positions in the plain text, and the second reads each <a>
        // element's attributes from the raw HTML. The i-th position is paired with the i-th link's
        // attributes.
        textView.setText(getClickSpannableString(
                evaluateList,
                getAtBeanList(evaluateList, stringRegexp),
                getAtHtmlBeanList(evaluateList, "<a[^>]*>([^<]*)</a>")
        ));
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private List<AtBean> getAtBeanList(String evaluateList, String stringRegexp) {
        // Matching runs on the same body text that getClickSpannableString turns into the
        // SpannableString, so the start and end offsets apply to it directly.
        Document document = Jsoup.parse(evaluateList);
        List<AtBean> atBeanList = new ArrayList<>();
        String atStr = "";
        int atStart = 0, atEnd = 0;
        Pattern pattern = Pattern.compile(stringRegexp);
        String text = document.body().text();
        Matcher matcher = pattern.matcher(text);
        // Only a token where the text of the next link begins is kept, so plain @ text outside
        // links does not shift the pairing with the <a> tags.
        Elements links = document.select("a");
        int linkIndex = 0;
        while (matcher.find()) {
            atStr = matcher.group();
            // Example: for the text "hi @ann @bob" with only "@bob" inside a link, "@ann" at 3
            // does not start the link text and is skipped, and "@bob" gives an AtBean with start 8
            // and end 12. If no token starts a link's text, that link and every later one get no
            // span.
            if (linkIndex < links.size() && text.startsWith(links.get(linkIndex).text(), matcher.start())) {
                linkIndex++;
                atStart = matcher.start();
                atEnd = matcher.end();
                atBeanList.add(new AtBean(atStr, atStart, atEnd));
            }
        }
        return atBeanList;
    }

    /**
     * 提取@链接中的id与class
     */
    private List<AtHtmlBean> getAtHtmlBeanList(String evaluateHtml, String stringRegexp) {
        // The regex matches only links whose text contains no "<". Each match is parsed on its own
        // to read the id and class attributes, which are empty strings when absent. Results are in
        // document order.
        List<AtHtmlBean> atHtmlBeanList = new ArrayList<>();
        Pattern pattern = Pattern.compile(stringRegexp);
        Matcher matcher = pattern.matcher(evaluateHtml);
        while (matcher.find()) {
            Element element = Jsoup.parse(matcher.group()).select("a").first();
            String at_id = element.attr("id");
            String at_class = element.attr("class");
            atHtmlBeanList.add(new AtHtmlBean(at_id, at_class));
        }
        return atHtmlBeanList;
    }

    private SpannableString getClickSpannableString(String evaluateList, final List<AtBean> atBeanList, final List<AtHtmlBean> atHtmlBeanList) {
        // The HTML is parsed again to get the same body text that getAtBeanList matched against.
        Document document = Jsoup.parse(evaluateList);
        SpannableString spannableString = new SpannableString(document.body().text());
        for (int i = 0; i < atBeanList.size(); i++) {
            final int finalI = i;
            // Each span's listener reads atHtmlBeanList at click time, using the index captured as
            // finalI.
            spannableString.setSpan(new Clickable(AtMineActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("".equals(accessToken)) {
                        startActivity(new Intent(AtMineActivity.this, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(AtMineActivity.this, PersonalCenterActivity.class);
                        // The "uid" extra is the id attribute of the i-th matched link.
                        intent.putExtra("uid", "" + atHtmlBeanList.get(finalI).getId());
                        startActivity(intent);
                    }

                }
            }), atBeanList.get(i).getStartPos(), atBeanList.get(i).getEndPos(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Draws its text in colorPrimary without an underline, and passes taps to the wrapped
     * listener.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener mListener;
        private Context context;

        private Clickable(Context context, View.OnClickListener listener) {
            this.context = context;
            mListener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.colorPrimary));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

    /**
     * 设置已读信息异步
     */
    private class EditSetReadAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // resourcesList is read from the field when the task runs, not when it is created.
            return DataProvider.editSetRead(getBaseHander(), resourcesList, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // The response is expected to be a JSON string. Only a 200 code leads to anything,
                // and that is a log line; other codes and JSON errors change no state.
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    Log.e("HYT", "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 获取聊天记录异步
     */
    private class GetLetterListHistoryAsynctask extends BaseAsynctask<Object> {
        /**
         * The field initializer runs when the task object is built, so it records the generation
         * at the time the request was started.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... params) {
            // page, roomId and accessToken are read from the fields when the background work runs.
            return DataProvider.getLetterListHistory(getBaseHander(), roomId, page, pageSize, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            // The result of a task started before the latest refresh is dropped without touching
            // the lists, page or isLast.
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // A 200 response with an empty data array appends nothing and sets isLast.
                    if (data.length() != 0) {
                        isLast = false;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) data.get(i);
                            String id = jsonObject1.getString("id");

                            //创建时间
                            String createDate = jsonObject1.getString("createDate");
                            // Missing msgType or content leaves an empty string. An empty msgType
                            // matches none of the branches below, so that item is skipped.
                            String msgType = "";
                            try {
                                msgType = jsonObject1.getString("msgType");
                            } catch (Exception e) {
                            }
                            String content = "";
                            try {
                                content = jsonObject1.getString("content");
                            } catch (Exception e) {
                            }

                            //在</a>前添加空格
                            if (content.contains("</a>")) {
                                content = content.replace("</a>", " </a>");
                            }

                            //@ 问答
                            if ("1002".equals(msgType)) {
                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);


                                JSONObject user = jsonObject1.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");
                                list_userId.add(userId);//评论人id
                                list_userName.add(userName);//评论人名称
                                list_avatar.add(avatar);//评论人头像

                                JSONObject question = jsonObject1.getJSONObject("question");
                                String questionId = question.getString("id");
                                list_skip_id.add(questionId);//跳转页面id

                                list_isdt.add("0");

                                // Only the first resource's ourl is used. A missing array, an
                                // empty array or a missing ourl each store an empty string, which
                                // keeps list_ourl aligned with the other lists.
                                try {
                                    JSONArray jsonArray = question.getJSONArray("resources");
                                    if (jsonArray.length() != 0) {
                                        JSONObject jsonObject12 = (JSONObject) jsonArray.get(0);
                                        String ourl = jsonObject12.getString("ourl");
                                        list_ourl.add(ourl);
                                    } else {
                                        list_ourl.add("");
                                    }
                                } catch (Exception e) {
                                    list_ourl.add("");
                                }

                            }
                            //@ 动态
                            else if ("1001".equals(msgType)) {
                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);


                                JSONObject user = jsonObject1.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");
                                list_userId.add(userId);//评论人id
                                list_userName.add(userName);//评论人名称
                                list_avatar.add(avatar);//评论人头像

                                JSONObject dynamic = jsonObject1.getJSONObject("dynamic");
                                String dynamicId = dynamic.getString("id");
                                list_skip_id.add(dynamicId);//跳转页面id

                                list_isdt.add("1");
                                try {
                                    JSONArray jsonArray = dynamic.getJSONArray("resources");
                                    if (jsonArray.length() != 0) {
                                        JSONObject jsonObject12 = (JSONObject) jsonArray.get(0);
                                        String ourl = jsonObject12.getString("ourl");
                                        list_ourl.add(ourl);
                                    } else {
                                        list_ourl.add("");
                                    }
                                } catch (Exception e) {
                                    list_ourl.add("");
                                }
                            }
                            //@ 动态（无图片）
                            else if ("1010".equals(msgType)) {
                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);


                                JSONObject user = jsonObject1.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");
                                list_userId.add(userId);//评论人id
                                list_userName.add(userName);//评论人名称
                                list_avatar.add(avatar);//评论人头像

                                JSONObject dynamic = jsonObject1.getJSONObject("dynamic");
                                String dynamicId = dynamic.getString("id");
                                list_skip_id.add(dynamicId);//跳转页面id

                                list_isdt.add("1");
                                list_ourl.add("");
                            }
                            //@ 问答（无图片）
                            else if ("1011".equals(msgType)) {
                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);


                                JSONObject user = jsonObject1.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");
                                list_userId.add(userId);//评论人id
                                list_userName.add(userName);//评论人名称
                                list_avatar.add(avatar);//评论人头像

                                JSONObject question = jsonObject1.getJSONObject("question");
                                String questionId = question.getString("id");
                                list_skip_id.add(questionId);//跳转页面id

                                list_isdt.add("0");
                                list_ourl.add("");
                            }

                        }
                        if (list_id.size() != 0) {
                            //重新拼接已读id
                            resourcesList = "";
                            // The join covers every loaded message, not only this page. For
                            // example, ids 5 and 6 already loaded plus a new id 8 build ",5,6,8",
                            // and the substring below drops the leading comma to give "5,6,8".
                            for (int i = 0; i < list_id.size(); i++) {
                                resourcesList = resourcesList + "," + list_id.get(i);
                            }
                            resourcesList = resourcesList.substring(1, resourcesList.length());
                            // A new read task is started for each page that leaves list_id
                            // non-empty.
                            editSetReadAsynctask = new EditSetReadAsynctask();
                            editSetReadAsynctask.execute();
                        }

                        // The first non-empty page attaches the adapter; later pages only refresh
                        // it.
                        list_atmine.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    } else {
                        isLast = true;
                    }
                } else if (code == 401) {
                    // A 401 clears the stored user fields and token, then opens login and closes
                    // this screen.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(AtMineActivity.this, LoginActivity.class));
                    AtMineActivity.this.finish();
                } else {
                    // On any other code, the page advanced by loadMore is stepped back and the
                    // server's msg is shown.
                    revertPage();
                    ToastUtil.makeText(AtMineActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                // An unparseable response steps the page back without telling the user.
                revertPage();
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }

    }

    /**
     * listview适配器
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows list_userId, which grows with every other list.
            if (list_userId.size() != 0) {
                return list_userId.size();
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
            // Rows are recycled, so every branch below resets what it shows: the picture's
            // visibility is set both ways and the listeners are rebound with this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(AtMineActivity.this).inflate(R.layout.item_atmine_list, parent, false);
            }
            CircleImageView item_img = convertView.findViewById(R.id.cir_item_atmine_img);//头像
            TextView item_uname = (TextView) convertView.findViewById(R.id.tv_item_atmine_uname);//用户名
            TextView item_date = (TextView) convertView.findViewById(R.id.tv_item_atmine_date);//时间
            ImageView item_img_pic = (ImageView) convertView.findViewById(R.id.img_item_atmine_pic);//图片
            TextView item_content = (TextView) convertView.findViewById(R.id.tv_item_atmine_content);//@内容
            TextView item_my = (TextView) convertView.findViewById(R.id.tv_item_atmine_my);
            LinearLayout lin_item_atmine_content = (LinearLayout) convertView.findViewById(R.id.lin_item_atmine_content);//线性布局


            // Glide loads the avatar url asynchronously into the circular view.
            Glide.with(AtMineActivity.this).load(list_avatar.get(position)).into(item_img);
            item_uname.setText("" + list_userName.get(position));
            item_date.setText("" + list_createDate.get(position));

            String content = list_content.get(position);
            if (!"".equals(content) || content != null) {
                // parseString replaces the text with the span-bearing string for this row's
                // content.
                parseString(content, item_content);
            }
            if ("".equals(list_ourl.get(position))) {
                item_img_pic.setVisibility(View.GONE);
            } else {
                item_img_pic.setVisibility(View.VISIBLE);
                Glide.with(AtMineActivity.this).load(list_ourl.get(position)).into(item_img_pic);
            }

            // The name, the date, the item_my view and the content area all open the same details
            // screen as the list's item click, chosen by list_isdt and list_skip_id at this
            // position.
            item_uname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(list_isdt.get(position))) {
                        Intent intent = new Intent(AtMineActivity.this, AnswerDetailsActivity.class);
                        intent.putExtra("id", "" + list_skip_id.get(position));
                        startActivity(intent);
                    } else if ("1".equals(list_isdt.get(position))) {
                        Intent intent = new Intent(AtMineActivity.this, DynamicDetailsActivity.class);
                        intent.putExtra("id", "" + list_skip_id.get(position));
                        intent.putExtra("title", "");
                        startActivity(intent);
                    }
                }
            });
            item_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(list_isdt.get(position))) {
                        Intent intent = new Intent(AtMineActivity.this, AnswerDetailsActivity.class);
                        intent.putExtra("id", "" + list_skip_id.get(position));
                        startActivity(intent);
                    } else if ("1".equals(list_isdt.get(position))) {
                        Intent intent = new Intent(AtMineActivity.this, DynamicDetailsActivity.class);
                        intent.putExtra("id", "" + list_skip_id.get(position));
                        intent.putExtra("title", "");
                        startActivity(intent);
                    }
                }
            });
            item_my.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(list_isdt.get(position))) {
                        Intent intent = new Intent(AtMineActivity.this, AnswerDetailsActivity.class);
                        intent.putExtra("id", "" + list_skip_id.get(position));
                        startActivity(intent);
                    } else if ("1".equals(list_isdt.get(position))) {
                        Intent intent = new Intent(AtMineActivity.this, DynamicDetailsActivity.class);
                        intent.putExtra("id", "" + list_skip_id.get(position));
                        intent.putExtra("title", "");
                        startActivity(intent);
                    }
                }
            });
            lin_item_atmine_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(list_isdt.get(position))) {
                        Intent intent = new Intent(AtMineActivity.this, AnswerDetailsActivity.class);
                        intent.putExtra("id", "" + list_skip_id.get(position));
                        startActivity(intent);
                    } else if ("1".equals(list_isdt.get(position))) {
                        Intent intent = new Intent(AtMineActivity.this, DynamicDetailsActivity.class);
                        intent.putExtra("id", "" + list_skip_id.get(position));
                        intent.putExtra("title", "");
                        startActivity(intent);

                    }
                }
            });

            return convertView;
        }
    }
}
