/*
 * Shows a paged list of message rows for one room, loaded from the server, and renders each row's
 * text with tappable @mentions. getData starts the first page request. Pull-to-refresh resets to
 * page 1, and pull-up asks for the next page until an empty page marks the end. Each response item
 * is flattened into ten parallel lists that share one index per row, and the adapter reads them by
 * position. After each successful page, the ids of every loaded row are posted back to mark them
 * read, while a 401 response wipes the stored login and opens the login screen.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Acts as its own click listener for the back button only; row, avatar and mention clicks get
 * their own listeners inside the adapter and the span builder.
 */
public class CommentLetterListActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout lin_commentletterlist_back;
    private PullToRefreshLayout pullToRefresh_commentletterlist;
    private MyListView list_commentletterlist;
    private MyAdapter myAdapter;
    private SharedPreferences share_userinfo;
    /**
     * Read once in getData. It is sent with both requests and read again each time a mention is
     * tapped, to choose between the login screen and a profile.
     */
    private String accessToken = "";
    /**
     * Set when a successful response has an empty data array; loadMore then shows a toast instead
     * of requesting. Any later non-empty page clears it again, including the first page after a
     * refresh.
     */
    private boolean isLast = false;
    /**
     * Kept as a string because it is passed to the request as one. loadMore parses it, adds one
     * and stores it back, and backPage steps it down after a failure.
     */
    private String page = "1";
    private String pageSize = "10";
    // Bumped on each refresh; a task started before it drops its result.
    private int refreshGeneration = 0;
    /**
     * These ten lists are parallel: index i in each holds one field of row i. Every parsed item
     * must append to all ten or to none, because the adapter reads them all with the same
     * position.
     */
    private List<String> list_id = new ArrayList<String>();
    private List<String> list_msgType = new ArrayList<String>();
    /**
     * Id opened when the row is tapped: a question id for types 5, 7 and 8, a dynamic id for type
     * 4, and empty for types 6 and 9.
     */
    private List<String> list_skip_id = new ArrayList<String>();
    private List<String> list_userId = new ArrayList<String>();
    private List<String> list_createDate = new ArrayList<String>();
    private List<String> list_content = new ArrayList<String>();
    private List<String> list_userName = new ArrayList<String>();
    private List<String> list_avatar = new ArrayList<String>();
    /**
     * First resource URL of the row's linked item, or empty when there is none. The adapter shows
     * the picture only when this is non-empty.
     */
    private List<String> list_ourl = new ArrayList<String>();
    /**
     * Text of the linked item (the answer, question, dynamic or seekPet content), shown under the
     * row's own content.
     */
    private List<String> list_content2 = new ArrayList<String>();
    private GetLetterListHistoryAsynctask getLetterListHistoryAsynctask;
    private EditSetReadAsynctask editSetReadAsynctask;
    /**
     * Comma-joined ids of every loaded row. It is rebuilt after each successful page and read by
     * EditSetReadAsynctask at the moment that task runs.
     */
    private String resourcesList = "";
    /**
     * Room id taken from the launching intent and sent with each page request.
     */
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23. It switches the status bar icons to
        // dark so they stay visible on the white bar set on the next line.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        setContentView(R.layout.activity_comment_letter_list);
        // initUI must run first because it creates myAdapter, which the refresh callbacks and the
        // first response both use.
        initUI();
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page resume and pause to the analytics SDK; the onResume and onPause calls must
        // stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initUI(){
        lin_commentletterlist_back = (LinearLayout) findViewById(R.id.lin_commentletterlist_back);
        pullToRefresh_commentletterlist = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_commentletterlist);
        list_commentletterlist = (MyListView) findViewById(R.id.list_commentletterlist);
        list_commentletterlist.setSelector(new ColorDrawable(0));
        list_commentletterlist.setFocusable(false);
        myAdapter = new MyAdapter();
    }

    private void getData(){
        // Mode 0 is private mode. A missing token comes back as an empty string and is sent as-is
        // with the requests.
        share_userinfo = getSharedPreferences("use_info", 0);
        accessToken = share_userinfo.getString("accessToken", "");
        roomId = getIntent().getStringExtra("roomId");
        getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
        // First page request; page is still "1" at this point.
        getLetterListHistoryAsynctask.execute();
    }

    private void setLister(){
        lin_commentletterlist_back.setOnClickListener(this);
        pullToRefresh_commentletterlist.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // After a one-second delay, this resets page to "1" and empties the lists before
                // notifying the adapter, so old rows disappear at once. The generation bump must
                // come before the task is built, because the task copies refreshGeneration in its
                // field initializer; any task started before the bump then discards its result.
                // finishRefresh is called right away, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = "1";
                        clear();
                        myAdapter.notifyDataSetChanged();
                        refreshGeneration++;
                        getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
                        getLetterListHistoryAsynctask.execute();
                        pullToRefresh_commentletterlist.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances page before starting the task, since doInBackground reads the
                        // field when it runs. For example, "2" becomes "3", and if that request
                        // fails, backPage steps it back to "2". finishLoadMore is called right
                        // away either way.
                        if (isLast == false){
                            int p = Integer.valueOf(page) + 1;
                            page = String.valueOf(p);
                            getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
                            getLetterListHistoryAsynctask.execute();
                        }else{
                            ToastUtil.makeText(CommentLetterListActivity.this, "我是有底线的");
                        }
                        pullToRefresh_commentletterlist.finishLoadMore();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_commentletterlist_back:
                finish();
                break;
        }
    }

    /**
     * Fetches one page in the background, then appends its rows to the parallel lists in
     * onPostExecute.
     */
    private class GetLetterListHistoryAsynctask extends BaseAsynctask<Object> {
        /**
         * Copied when the task is constructed and compared with the current value when the result
         * arrives.
         */
        private final int generation = refreshGeneration;

        @Override
        protected Object doInBackground(Object... params) {
            // Reads page, pageSize, roomId and accessToken at the time it runs, not when it was
            // created. The current time in milliseconds is sent along as a string.
            return DataProvider.getLetterListHistory(getBaseHander(), roomId, page, pageSize,  accessToken,  System.currentTimeMillis()+"",  getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object obj) {
            // A refresh happened after this task was created, so this page belongs to the cleared
            // list. The method returns without touching the lists or page.
            if (generation != refreshGeneration) {
                super.onPostExecute(obj);
                return;
            }
            try {
                // The response body is cast to a String. Malformed JSON or a missing code or msg
                // key lands in the JSONException handler below.
                JSONObject json = new JSONObject((String) obj);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 200){
                    JSONArray data = json.getJSONArray("data");
                    if (data.length() != 0){
                        isLast = false;
                        // Each item is dispatched on msgType. An item with any other type, or with
                        // no type at all, adds nothing to any list and is skipped.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject data2 = (JSONObject) data.get(i);
                            String id = data2.getString("id");
                            String createDate = data2.getString("createDate");
                            String msgType;
                            // msgType and content are optional: a missing key gives an empty
                            // string instead of aborting the page. Every other getString or
                            // getJSONObject below throws JSONException on a missing key, which
                            // ends the whole loop.
                            try {
                                msgType = data2.getString("msgType");
                            }catch (Exception e){
                                msgType = "";
                            }
                            String content;
                            try {
                                content = data2.getString("content");
                            }catch (Exception e){
                                content = "";
                            }

                            // Type 9: the user comes from the item and the text and picture from
                            // its answer. It has no tap target, so an empty skip id is added.
                            if ("9".equals(msgType)){
                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);
                                // keeps list_skip_id aligned with the other lists
                                list_skip_id.add("");

                                JSONObject user = data2.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");
                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);
                                JSONObject answer = data2.getJSONObject("answer");
                                String content2 = answer.getString("content");
                                list_content2.add(content2);
                                // Only the first resource's ourl is kept. An empty array, or a
                                // missing or malformed resources entry, adds "" instead, so
                                // list_ourl still gets exactly one entry for this row.
                                try {
                                    JSONArray resources = answer.getJSONArray("resources");
                                    if (resources.length() != 0){
                                        JSONObject url = (JSONObject) resources.get(0);
                                        String ourl = url.getString("ourl");
                                        list_ourl.add(ourl);
                                    }else{
                                        list_ourl.add("");
                                    }
                                }catch (Exception e){
                                    list_ourl.add("");
                                }
                            }else if ("8".equals(msgType)){
                                // Type 8 reads the same fields as type 9, but the answer's
                                // questionId becomes the tap target.
                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);

                                JSONObject user = data2.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");
                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);
                                JSONObject answer = data2.getJSONObject("answer");
                                String questionId = answer.getString("questionId");
                                list_skip_id.add(questionId);
                                String content2 = answer.getString("content");
                                list_content2.add(content2);
                                try {
                                    JSONArray resources = answer.getJSONArray("resources");
                                    if (resources.length() != 0){
                                        JSONObject url = (JSONObject) resources.get(0);
                                        String ourl = url.getString("ourl");
                                        list_ourl.add(ourl);
                                    }else{
                                        list_ourl.add("");
                                    }
                                }catch (Exception e){
                                    list_ourl.add("");
                                }
                            }else if ("7".equals(msgType)){
                                // Type 7 reads the same fields as type 8; only the screen opened
                                // on tap differs in the adapter.
                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);

                                JSONObject user = data2.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");
                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);
                                JSONObject answer = data2.getJSONObject("answer");
                                String questionId = answer.getString("questionId");
                                list_skip_id.add(questionId);
                                String content2 = answer.getString("content");
                                list_content2.add(content2);
                                try {
                                    JSONArray resources = answer.getJSONArray("resources");
                                    if (resources.length() != 0){
                                        JSONObject url = (JSONObject) resources.get(0);
                                        String ourl = url.getString("ourl");
                                        list_ourl.add(ourl);
                                    }else{
                                        list_ourl.add("");
                                    }
                                }catch (Exception e){
                                    list_ourl.add("");
                                }
                            }else if ("6".equals(msgType)){
                                // Type 6 takes the user and text from the nested seekPet object
                                // and the picture from seekPet.petInfo. petInfo must be present,
                                // but its resources may be missing.
                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);
                                // keeps list_skip_id aligned with the other lists
                                list_skip_id.add("");

                                JSONObject seekPet = data2.getJSONObject("seekPet");
                                String content2 = seekPet.getString("content");
                                JSONObject user = seekPet.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");
                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);
                                list_content2.add(content2);
                                JSONObject petInfo = seekPet.getJSONObject("petInfo");
                                try {
                                    JSONArray resources = petInfo.getJSONArray("resources");
                                    if (resources.length() != 0){
                                        JSONObject url = (JSONObject) resources.get(0);
                                        String ourl = url.getString("ourl");
                                        list_ourl.add(ourl);
                                    }else{
                                        list_ourl.add("");
                                    }
                                }catch (Exception e){
                                    list_ourl.add("");
                                }
                            }else if ("5".equals(msgType)){
                                // Type 5 takes the text, picture and tap target from the item's
                                // question, and the user from the item itself.
                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);

                                JSONObject question = data2.getJSONObject("question");
                                String questionId = question.getString("id");
                                list_skip_id.add(questionId);
                                String content2 = question.getString("content");
                                JSONObject user = data2.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");
                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);
                                list_content2.add(content2);
                                try {
                                    JSONArray resources = question.getJSONArray("resources");
                                    if (resources.length() != 0){
                                        JSONObject url = (JSONObject) resources.get(0);
                                        String ourl = url.getString("ourl");
                                        list_ourl.add(ourl);
                                    }else{
                                        list_ourl.add("");
                                    }
                                }catch (Exception e){
                                    list_ourl.add("");
                                }
                            }else if ("4".equals(msgType)){
                                // Type 4 takes the text, picture and tap target from the item's
                                // dynamic.
                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);

                                JSONObject user = data2.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");
                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);
                                JSONObject dynamic = data2.getJSONObject("dynamic");
                                String dynamicId = dynamic.getString("id");
                                list_skip_id.add(dynamicId);
                                String content2 = dynamic.getString("content");
                                list_content2.add(content2);
                                try {
                                    JSONArray resources = dynamic.getJSONArray("resources");
                                    if (resources.length() != 0){
                                        JSONObject url = (JSONObject) resources.get(0);
                                        String ourl = url.getString("ourl");
                                        list_ourl.add(ourl);
                                    }else{
                                        list_ourl.add("");
                                    }
                                }catch (Exception e){
                                    list_ourl.add("");
                                }
                            }

                        }

                        // Joins the ids of every row loaded so far, not only this page, with a
                        // leading comma that substring then drops. For example, ids 12 and 15 give
                        // ",12,15", then "12,15".
                        if (list_id.size() != 0){
                            resourcesList = "";
                            for (int i = 0; i < list_id.size() ; i++) {
                                resourcesList = resourcesList + "," + list_id.get(i);
                            }
                            resourcesList = resourcesList.substring(1, resourcesList.length());
                            // The mark-as-read request starts only after the lists are filled, so
                            // it sees the newly built resourcesList.
                            editSetReadAsynctask = new EditSetReadAsynctask();
                            editSetReadAsynctask.execute();
                        }
                        // The adapter is set again on every successful page, then told to redraw.
                        list_commentletterlist.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    }else{
                        // An empty page tells loadMore that there is nothing further to fetch.
                        isLast = true;
                    }
                }else if (code == 401){
                    // The token was rejected, so the stored user fields and token are blanked with
                    // a synchronous commit before the login screen opens and this one closes.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(CommentLetterListActivity.this, LoginActivity.class));
                    finish();
                }else{
                    // Any other code rolls page back, so the next loadMore asks for the same page
                    // again, and the server's message is shown.
                    backPage();
                    ToastUtil.makeText(CommentLetterListActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A key missing partway through an item can leave some lists one entry longer than
                // others, and trimRows cuts them back to a common length. Items parsed before the
                // failure stay; items after it are not read.
                trimRows();
                backPage();
            }
            super.onPostExecute(obj);
        }
    }

    /**
     * Posts the comma-joined ids in resourcesList to mark those rows read. The result is only
     * logged.
     */
    private class EditSetReadAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.editSetRead(getBaseHander(),  resourcesList,  accessToken,  System.currentTimeMillis()+"",  getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object obj) {
            try {
                JSONObject json = new JSONObject((String) obj);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                if (code == 200){
                    // Only a 200 response is logged; other codes and parse failures change nothing
                    // on screen.
                    Log.e("HYT", "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(obj);
        }
    }

    /**
     * Empties all ten parallel lists together so they stay aligned; the adapter then reports zero
     * rows.
     */
    private void clear(){
        list_id.clear();
        list_msgType.clear();
        list_skip_id.clear();
        list_userId.clear();
        list_createDate.clear();
        list_content.clear();
        list_userName.clear();
        list_avatar.clear();
        list_ourl.clear();
        list_content2.clear();
    }

    /**
     * A failed load-more steps the page back, never below "1".
     */
    private void backPage(){
        if (!"1".equals(page)){
            // For example, "3" becomes "2". On page "1" nothing changes, so a failed refresh or
            // first load stays on page 1.
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

    /**
     * Drops a row that was only partly added, so all ten lists keep the same length.
     */
    private void trimRows(){
        List<?>[] lists = {list_id, list_msgType, list_skip_id, list_userId, list_createDate,
                list_content, list_userName, list_avatar, list_ourl, list_content2};
        // n becomes the length of the shortest list. For example, if an item failed after its
        // first five fields were added, five lists hold 6 entries and the rest hold 5. n is then
        // 5, and the sixth entry is removed from every list that has one.
        int n = list_id.size();
        for (List<?> l : lists) {
            n = Math.min(n, l.size());
        }
        for (List<?> l : lists) {
            while (l.size() > n) {
                l.remove(l.size() - 1);
            }
        }
    }

    /**
     * Draws rows straight from the parallel lists by position; getItem and getItemId are not used
     * for lookup.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count follows list_userId. The parsing branches and trimRows keep all ten
            // lists the same length, so each position is valid in every list.
            if (list_userId.size() != 0){
                return list_userId.size();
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Reuses a recycled row view when one is given, but looks up its children again on
            // every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(CommentLetterListActivity.this).inflate(R.layout.item_commentmsg_list, viewGroup, false);
            }
            View ll_content = convertView.findViewById(R.id.ll_content);
            CircleImageView cir_item_pinglunmsg_img = (CircleImageView) convertView.findViewById(R.id.cir_item_pinglunmsg_img);
            TextView tv_item_pinglunmsg_uname = (TextView) convertView.findViewById(R.id.tv_item_pinglunmsg_uname);
            TextView tv_item_pinglunmsg_date = (TextView) convertView.findViewById(R.id.tv_item_pinglunmsg_date);
            TextView tv_item_pinglunmsg_content = (TextView) convertView.findViewById(R.id.tv_item_pinglunmsg_content);
            ImageView img_item_pinglunmsg_pic = (ImageView) convertView.findViewById(R.id.img_item_pinglunmsg_pic);
            TextView tv_item_pinglunmsg_in = (TextView) convertView.findViewById(R.id.tv_item_pinglunmsg_in);
            LinearLayout lin_item_pinglunmsg_in = (LinearLayout) convertView.findViewById(R.id.lin_item_pinglunmsg_in);
            LinearLayout lin_item_pinglunmsg_onclickskip = (LinearLayout) convertView.findViewById(R.id.lin_item_pinglunmsg_onclickskip);

            // Avatar and picture loads go through Glide, bound to this activity.
            Glide.with(CommentLetterListActivity.this).load(list_avatar.get(position)).into(cir_item_pinglunmsg_img);
            tv_item_pinglunmsg_uname.setText("" + list_userName.get(position));
            tv_item_pinglunmsg_date.setText("" + list_createDate.get(position));
            // The row's own content gets a fixed label prefix and goes through parseString, so its
            // @mentions become tappable.
            String html = "回复我：" + list_content.get(position) ;
            if("".equals(html) || html==null){

            }else{
                parseString(html, tv_item_pinglunmsg_content);
            }
            // With no picture, the linked text gets its own label prefix; with a picture, the
            // picture is shown and the linked text appears without a prefix. Both branches set the
            // image visibility because a recycled row keeps the state from its last use.
            if ("".equals(list_ourl.get(position))){
                img_item_pinglunmsg_pic.setVisibility(View.GONE);
                String html2 = "我的评论：" + list_content2.get(position) ;
                if("".equals(html2) || html2==null){

                }else{
                    parseString(html2, tv_item_pinglunmsg_in);
                }
            }else{
                img_item_pinglunmsg_pic.setVisibility(View.VISIBLE);
                Glide.with(CommentLetterListActivity.this).load(list_ourl.get(position)).into(img_item_pinglunmsg_pic);
                String html2 = list_content2.get(position) ;
                if(html2==null){

                }else{
                    parseString(html2, tv_item_pinglunmsg_in);
                }
            }

            // Tapping the avatar opens that user's personal page with the row's userId.
            cir_item_pinglunmsg_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(CommentLetterListActivity.this, PersonalCenterActivity.class);
                    i.putExtra("uid", "" + list_userId.get(position));
                    startActivity(i);
                }
            });

            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Types 4 and 7 open the dynamic details screen, and types 5 and 8 open the
                    // answer details screen, both with list_skip_id. Types 6 and 9 do nothing on
                    // tap.
                    if ("4".equals(list_msgType.get(position)) || "7".equals(list_msgType.get(position))){
                        Intent i = new Intent(CommentLetterListActivity.this, DynamicDetailsActivity.class);
                        i.putExtra("id", "" + list_skip_id.get(position));
                        i.putExtra("title", "");
                        startActivity(i);
                    }else if ("5".equals(list_msgType.get(position)) || "8".equals(list_msgType.get(position))){
                        Intent i = new Intent(CommentLetterListActivity.this, AnswerDetailsActivity.class);
                        i.putExtra("id", "" + list_skip_id.get(position));
                        startActivity(i);
                    }else if ("6".equals(list_msgType.get(position))){

                    }else if ("9".equals(list_msgType.get(position))){

                    }
                }
            });
            return convertView;
        }
    }
    /**
     * Finds mention positions in the tag-stripped text and anchor ids in the raw markup, then
     * pairs them by index in the clickable text.
     */
    private void parseString(String html, TextView tvComment) {
        // The mention regex matches "@" followed by 1 to 30 characters from a set of ASCII
        // letters, digits, underscore, a few symbols, CJK ideographs and full-width punctuation,
        // so a space ends a mention. The anchor regex matches only <a> tags whose body contains no
        // nested tag.
        List<AtBean> atBeanList;
        List<AtHtmlBean> atHtmlBeanList;
        //获取@好友的内容和位置
        atBeanList = getAtBeanList(html, "@[~#$*，。？：；‘’！“”—……、a-zA-Z0-9_一-龥]{1,30}");
        //获取id和class
        atHtmlBeanList = getAtHtmlBeanList(html,
                "<a[^>]*>([^<]*)</a>");
        // The displayed text is the markup-free body text, the same string the mention offsets
        // were measured in, so the span ranges line up.
        tvComment.setText(getClickSpannableString(html,
                atBeanList, atHtmlBeanList));
        //不添加这行代码点击span不响应事件
        tvComment.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private List<AtBean> getAtBeanList(String html, String regexRule) {
        Document doc = Jsoup.parse(html);
        List<AtBean> atBeanList = new ArrayList<>();
        Pattern pattern = Pattern.compile(regexRule);
        Matcher matcher = pattern.matcher(doc.body().text());
        while (matcher.find()) {
            atBeanList.add(new AtBean(matcher.group(), matcher.start(), matcher.end()));
        }
        return atBeanList;
    }

    /**
     * For each anchor match, this parses just that fragment and reads the id and class attributes
     * of its first <a>. Jsoup returns "" for a missing attribute.
     */
    private List<AtHtmlBean> getAtHtmlBeanList(String html, String regexRule) {
        List<AtHtmlBean> atHtmlBeanList = new ArrayList<>();
        Pattern pattern = Pattern.compile(regexRule);
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            Document document = Jsoup.parse(matcher.group());
            Element element = document.select("a").first();
            atHtmlBeanList.add(new AtHtmlBean(element.attr("id"),
                    element.attr("class")));
        }
        return atHtmlBeanList;
    }

    /**
     * Builds the displayed text from the html body and places a Clickable span over each mention
     * range.
     */
    private SpannableString getClickSpannableString(String html, List<AtBean>
            atBeanList, final List<AtHtmlBean> atHtmlBeanList) {
        Document doc = Jsoup.parse(html);//html转为document
        SpannableString spannableString = new SpannableString(doc.body().text());
        //循环要高亮的字符串
        for (int i = 0; i < atBeanList.size(); i++) {
            // Copied into a final local so the anonymous listener can use the loop index.
            final int finalI = i;
            //点击事件
            Clickable clickable = new Clickable(CommentLetterListActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View widget) {
                    // With no token, the tap opens the login screen instead of a profile.
                    // accessToken is read at tap time, not when the span was built.
                    if ("".equals(accessToken)){
                        startActivity(new Intent(CommentLetterListActivity.this, LoginActivity.class));
                    }else if (finalI < atHtmlBeanList.size()){
                        Intent intent = new Intent(CommentLetterListActivity.this, PersonalCenterActivity.class);
                        // Looks up the anchor with the same index as the mention. If there are
                        // fewer anchors than @ matches, the tap does nothing.
                        intent.putExtra("uid", "" + atHtmlBeanList.get(finalI).getId());
                        startActivity(intent);
                    }
                }
            });
            //设置点击范围
            spannableString.setSpan(clickable, atBeanList.get(i).getStartPos(),
                    atBeanList.get(i).getEndPos(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    /**
     * A span that draws its text in the primary color without an underline and forwards clicks to
     * the listener it was given.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener mListener;
        private Context context;

        private Clickable(Context context, View.OnClickListener mListener) {
            this.context = context;
            this.mListener = mListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Calling super first keeps the default link drawing; the color and underline settings
            // after it then override that default.
            super.updateDrawState(ds);
            // 设置颜色
            ds.setColor(getResources().getColor(R.color.colorPrimary));
            // 去除下滑线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            // Delegates to the listener built in getClickSpannableString, which chooses between
            // the login screen and the profile screen.
            mListener.onClick(v);
        }
    }
}
