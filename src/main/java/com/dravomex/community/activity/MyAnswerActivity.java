/*
 * Shows the signed-in user's own answers as a paged list with pull-to-refresh and load-more, and
 * lets the user delete an answer. Login data is read from the "use_info" preferences, and
 * FindV3AnswerHistoryListAsynctask fetches pages of 20 entries. Each entry is split across
 * parallel lists that share one index, and MyAdapter reads those lists by position. The page
 * string, the isLast flag and refreshGeneration together decide what is requested next and whether
 * a late response is still applied. A server code of 401 clears the stored login and sends the
 * user to LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *功能：生活（我的回答）
 */

public class MyAnswerActivity extends BaseActivity implements View.OnClickListener {

    //返回
    private LinearLayout lin_myanswer_back;
    //需要登录用的登录信息
    private SharedPreferences share_userinfo;
    //下拉刷新
    private PullToRefreshLayout pullToRefresh_myanswer;
    //accessToken
    private String accessToken = "";
    //有无该问题回答
    private LinearLayout lin_myanswer_nothing;
    //回答列表
    private MyListView list_myanswer;
    //适配器
    private MyAdapter myAdapter;
    /**
     * Read from "use_info" in getData and again in onResume; userId is sent with every history
     * request, and both default to "" when nothing is stored.
     */
    private String userId, phone = "";
    /**
     * Page number kept as a decimal string. Load-more raises it by one, a refresh or a successful
     * delete resets it to "1", and backPage lowers it again when a request fails.
     */
    private String page = "1";
    //列表是否到了最后一行
    private boolean isLast = false;
    //每次刷新递增，刷新前发出的请求结果丢弃
    private int refreshGeneration = 0;
    /**
     * Entry ids, one per row; a row tap passes list_id to AnswerDetailsActivity as "id".
     */
    private List<String> list_id = new ArrayList<String>();
    /**
     * Answer ids at the same index as list_id; the "more" button copies one into answerId for
     * deletion.
     */
    private List<String> list_ans_id = new ArrayList<String>();

    //回答的内容
    private List<String> list_content = new ArrayList<String>();
    //问题的内容
    private List<String> list_title = new ArrayList<String>();

    /**
     * Like state as the server sends it; the adapter shows the "not liked" icon only for the exact
     * text "false".
     */
    private List<String> list_isThumbup = new ArrayList<String>();
    private List<String> list_thumbupCount = new ArrayList<String>();
    private List<String> list_createTime = new ArrayList<String>();

    //用户列表的专属信息
    private List<String> list_uName_id = new ArrayList<String>();
    private List<String> list__authStatus = new ArrayList<String>();
    private List<String> list_uName = new ArrayList<String>();
    private List<String> list_uAvatar = new ArrayList<String>();
    /**
     * "0" means the answer is normal and "1" means it was deleted. Row taps branch on this value.
     */
    private List<String> list_isDelete = new ArrayList<String>();

    /**
     * Holds the list task that was started last; each refresh, load-more or delete replaces it
     * with a new instance.
     */
    private FindV3AnswerHistoryListAsynctask findV3AnswerHistoryListAsynctask;

    /**
     * Only set while the delete sheet is open; closePopupWindow nulls it after dismissing.
     */
    private PopupWindow pop;
    /**
     * Answer id of the row whose "more" button was tapped last; DelAnswerAsynctask reads it when
     * it runs.
     */
    private String answerId;

    /**
     * A new instance is made for each delete confirmation.
     */
    private DelAnswerAsynctask delAnswerAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_my_answer);

        // Views must be found and the adapter built before getData starts the first request and
        // setLister attaches listeners.
        initUI();

        // Loads the login values and starts the first page request; the adapter is attached to the
        // list only when that response arrives.
        getData();

        setLister();
    }

    private void getData() {
        //读取登录信息并获取我的回答列表
        share_userinfo = MyAnswerActivity.this.getSharedPreferences("use_info", MyAnswerActivity.this.MODE_PRIVATE);
        // Missing keys come back as "", so a logged-out user still sends a request, and the
        // server's reply decides what happens next.
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        findV3AnswerHistoryListAsynctask = new FindV3AnswerHistoryListAsynctask();
        findV3AnswerHistoryListAsynctask.execute();
    }

    /**
     * 友盟记录页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MyAnswerActivity");
        // Reads the login values again on every resume so a login finished on another screen is
        // used by the next request. share_userinfo is always set by getData in onCreate first.
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MyAnswerActivity");
    }

    private void initUI() {
        //返回
        lin_myanswer_back = (LinearLayout) findViewById(R.id.lin_myanswer_back);
        //下拉刷新
        pullToRefresh_myanswer = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_myanswer);
        //有无回答的问题
        lin_myanswer_nothing = (LinearLayout) findViewById(R.id.lin_myanswer_nothing);
        //我的回答列表
        list_myanswer = (MyListView) findViewById(R.id.list_myanswer);
        // A ColorDrawable of 0 is fully transparent.
        list_myanswer.setSelector(new ColorDrawable(0));//去除点击背景色
        list_myanswer.setFocusable(false);//解决listview抢占焦点
        //适配器
        myAdapter = new MyAdapter();
    }

    private void setLister() {
        // Only the back button goes through this activity's onClick.
        lin_myanswer_back.setOnClickListener(MyAnswerActivity.this);

        //我的回答点击事件
        list_myanswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //跳转回答详情
                if("0".equals(list_isDelete.get(position))){//0 正常 1已删
                    Intent intent = new Intent(MyAnswerActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", "" + list_id.get(position));
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(MyAnswerActivity.this, DeletedActivity.class);
                    startActivity(intent);
                }

            }
        });

        //下拉刷新
        pullToRefresh_myanswer.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // new Handler() posts on the thread that calls refresh, so the reload starts one
                // second later on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: reset the page, clear the lists, then bump the generation
                        // before the new task is built, so that task records the new value and any
                        // older pending response is dropped.
                        page = "1";
                        clear();
                        refreshGeneration++;
                        findV3AnswerHistoryListAsynctask = new FindV3AnswerHistoryListAsynctask();
                        findV3AnswerHistoryListAsynctask.execute();
                        // Ends the refresh animation as soon as the request starts, without
                        // waiting for the data.
                        pullToRefresh_myanswer.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isLast is set when a page comes back empty, so further load-more
                        // attempts only show a toast until a non-empty page or a reset.
                        if (!isLast) {
                            // For example, page "2" becomes "3". The generation is not changed, so
                            // rows from the new page are added after the existing ones.
                            page = "" + (Integer.valueOf(page) + 1);
                            findV3AnswerHistoryListAsynctask = new FindV3AnswerHistoryListAsynctask();
                            findV3AnswerHistoryListAsynctask.execute();
                        } else {
                            ToastUtil.makeText(MyAnswerActivity.this, "我是有底线的");
                        }
                        // Called in both branches, so the load-more spinner always stops.
                        pullToRefresh_myanswer.finishLoadMore();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lin_myanswer_back) {
            MyAnswerActivity.this.finish();
        }
    }

    /**
     * Empties every parallel list together so their indexes stay in step, and tells the adapter
     * right away so the list never reads old positions.
     */
    private void clear() {
        list_id.clear();
        list_ans_id.clear();
        //回答的内容
        list_content.clear();
        //问题的内容
        list_title.clear();
        list_thumbupCount.clear();
        list_isThumbup.clear();
        list_createTime.clear();
        //用户列表的专属信息
        list_uName_id.clear();
        list__authStatus.clear();
        list_uName.clear();
        list_uAvatar.clear();
        list_isDelete.clear();
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 加载更多失败时，页码退回上一页
     */
    private void backPage() {
        // Page "1" is never lowered. For example, a failed request for page "3" sets it back to
        // "2", so the next load-more asks for "3" again.
        if (!"1".equals(page)) {
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

    /**
     * 功能：删除我的回答弹框
     */
    private void showPop() {
        // 布局
        View view = View.inflate(MyAnswerActivity.this, R.layout.layout_bottom_del_dialog, null);
        // 把布局放进popupwindow
        TextView tvAlbumDel = view.findViewById(R.id.tv_album_del);
        // Both buttons share one listener; Delete starts the request, and either button then
        // closes the sheet.
        TextView tvCancelDel = view.findViewById(R.id.tv_cancel_del);
        // 设置弹框
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景,必须设置，没有背景时,无法点击外部和点击返回键.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 外部点击,设置之后点击外部，弹框会消失.这个方法虽然不用，但是不能少，不然点击外部弹框不会消失
        pop.setOutsideTouchable(true);
        // 设置获得焦点，要不然弹框中的View获取不到焦点，必须设置，不然点击按钮没反应
        pop.setFocusable(true);
        // PopupWindow出现屏幕逐渐变暗
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the sheet is open; the dismiss
        // listener sets it back to 1.0.
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        // 设置监听,屏幕恢复原状
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        // 设置动画
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        // 在底部显示
        pop.showAtLocation(MyAnswerActivity.this.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_album_del) {//删除
                    delAnswerAsynctask = new DelAnswerAsynctask();
                    // The task reads answerId when it runs, so it deletes the answer chosen by the
                    // last "more" tap.
                    delAnswerAsynctask.excute();
                }
                // Runs for both buttons; dismiss fires the OnDismissListener, which restores the
                // window alpha.
                closePopupWindow();
            }
        };
        tvAlbumDel.setOnClickListener(listener);
        tvCancelDel.setOnClickListener(listener);
    }
    /**
     * 收起弹窗
     */
    public void closePopupWindow() {
        // The null and isShowing checks make repeated calls harmless after an outside touch or the
        // back key has already closed the sheet.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            // Clears the reference so the next showPop builds a new sheet.
            pop = null;
        }
    }
    /**
     * 功能：删除我的回答
     */
    private class DelAnswerAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Sends the selected answer id, the current token and the current time in milliseconds
            // as a string.
            return DataProvider.delAnswer(MyAnswerActivity.this.getBaseHander(), answerId,accessToken,System.currentTimeMillis()+"",getApplicationContext());
        }

        @Override
        protected void onPostExecute(final Object result) {
            try {
                // The result is read as a JSON string; a parse failure is only logged, so the list
                // stays as it was.
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");

                // After a delete, the list is reloaded from page 1 with a new generation, so any
                // page still loading from before is ignored.
                if (code == 200) {
                    page = "1";
                    clear();
                    refreshGeneration++;
                    findV3AnswerHistoryListAsynctask = new FindV3AnswerHistoryListAsynctask();
                    findV3AnswerHistoryListAsynctask.execute();
                } else if (code == 401) {
                    // Code 401 blanks every stored login field with commit(), which writes before
                    // it returns, so LoginActivity reads the cleared values.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(MyAnswerActivity.this, LoginActivity.class));
                    MyAnswerActivity.this.finish();
                } else {
                    ToastUtil.makeText(MyAnswerActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }
    /**
     * 获取bbs回答列表
     */
    private class GetMyAnswerQuestionListAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Asks for the given page with 20 items per page, the token and a timestamp.
            return DataProvider.getMyAnswerQuestionList(MyAnswerActivity.this.getBaseHander(), page, "20", accessToken, "" + System.currentTimeMillis(), MyAnswerActivity.this.getApplicationContext());
        }

        @Override
        protected void onPostExecute(final Object result) {
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");

                if (code == 200) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty page sets isLast; the "nothing here" view appears only when that
                    // page is the first one.
                    if (jsonArray.length() == 0) {
                        isLast = true;
                        if ("1".equals(page)) {
                            lin_myanswer_nothing.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lin_myanswer_nothing.setVisibility(View.GONE);
                        isLast = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            String answerContent = object.getString("answerContent");
                            String id = object.getString("id");
                            String answerId = object.getString("answerId");
                            String title = object.getString("title");
                            String thumbupCount = object.getString("thumbupCount");
                            String isThumbup = object.getString("isThumbup");
                            String createTime = object.getString("createTime");

                            JSONObject user = object.getJSONObject("user");
                            String userId_user = user.getString("userId");
                            String userName = user.getString("userName");
                            String avatar = user.getString("avatar");

                            list_id.add(id);
                            list_ans_id.add(answerId);
                            list_content.add(answerContent);
                            list_title.add(title);
                            list_thumbupCount.add(thumbupCount);
                            list_isThumbup.add(isThumbup);
                            list_createTime.add(createTime);
                            list_uName_id.add(userId_user);
                            list_uName.add(userName);
                            list_uAvatar.add(avatar);
                        }
                    }

                    // Setting the adapter again on each response attaches it the first time, and
                    // the notify call redraws the rows.
                    list_myanswer.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(MyAnswerActivity.this, LoginActivity.class));
                    MyAnswerActivity.this.finish();
                } else {
                    ToastUtil.makeText(MyAnswerActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }

    /**
     * 获取bbs回答列表
     */
    private class FindV3AnswerHistoryListAsynctask extends BaseAsynctask<Object> {
        /**
         * Set once when the task object is built, so it records the generation in effect when the
         * request started.
         */
        private final int generation = refreshGeneration;

        @Override
        protected Object doInBackground(Object... params) {
            // Sends userId, the page, a page size of 20, the token and a timestamp.
            return DataProvider.findV2AnswerHistoryList(MyAnswerActivity.this.getBaseHander(), userId, page, "20", accessToken, "" + System.currentTimeMillis(), MyAnswerActivity.this.getApplicationContext());
        }

        @Override
        protected void onPostExecute(final Object result) {
            // A refresh or delete made after this task was built has raised refreshGeneration, so
            // these rows belong to a list that was cleared and are not added. super.onPostExecute
            // is still called on this path.
            if (generation != refreshGeneration) {
                super.onPostExecute(result);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");

                if (code == 200) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty array sets isLast. The "nothing" view is shown only on page "1", so
                    // an empty later page keeps the rows already shown.
                    if (jsonArray.length() == 0) {
                        isLast = true;
                        if ("1".equals(page)) {
                            lin_myanswer_nothing.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any non-empty page hides the empty view and allows more load-more
                        // attempts.
                        lin_myanswer_nothing.setVisibility(View.GONE);
                        isLast = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            String id = object.getString("id");
                            String title = object.getString("title");
                            String thumbupCount = object.getString("thumbupCount");
                            String isThumbup = object.getString("isThumbup");
                            String createTime = object.getString("createTime");
                            // These outer reads are outside the inner try, so a missing field here
                            // throws JSONException to the outer catch, which ends parsing for the
                            // whole page and rolls the page back.
                            JSONObject user = object.getJSONObject("user");
                            String userId_user = user.getString("userId");
                            String userName = user.getString("userName");
                            String avatar = user.getString("avatar");
                            String authStatus = user.getString("authStatus");
                            // Read from the entry itself, not from the nested user object.
                            String isDelete = object.getString("isDelete");//0 正常 1已删

                            // Every list add comes after all the reads inside this try, so an
                            // entry without an "answer" object, or without its id or content, is
                            // skipped as a whole and the lists stay the same length.
                            try {
                                JSONObject object2 = object.getJSONObject("answer");
                                String answerId = object2.getString("id");
                                String answerContent = object2.getString("content");
                                //在</a>标签前补一个空格
                                if (answerContent.contains("</a>")) {
                                    // For example, "<a>link</a>" becomes "<a>link </a>".
                                    answerContent = answerContent.replace("</a>", " </a>");
                                }

                                list_id.add(id);
                                list_ans_id.add(answerId);
                                list_content.add(answerContent);
                                list_title.add(title);
                                list_thumbupCount.add(thumbupCount);
                                list_isThumbup.add(isThumbup);
                                list_createTime.add(createTime);
                                list_uName_id.add(userId_user);
                                list_uName.add(userName);
                                list_uAvatar.add(avatar);
                                list_isDelete.add(isDelete);
                            } catch (Exception e) {
                            }
                        }
                    }

                    // Runs even when every entry was skipped, so the list redraws from whatever
                    // the lists now hold.
                    list_myanswer.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(MyAnswerActivity.this, LoginActivity.class));
                    MyAnswerActivity.this.finish();
                } else {
                    // A non-200, non-401 code undoes the page step that load-more made before
                    // showing the server message.
                    backPage();
                    ToastUtil.makeText(MyAnswerActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                // A malformed response also rolls the page back, so the next load-more asks for
                // the same page again.
                backPage();
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }
    /**
     * 功能：适配器类( 我的回答问题列表)
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes from list_id alone; the other lists are assumed to be the same
            // length.
            return list_id.size() != 0 ? list_id.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Nothing reads items through the adapter; row taps and buttons use position to index
            // the activity's lists.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when there is one, but looks up the child views on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyAnswerActivity.this).inflate(R.layout.item_wdtqhhd_list, parent, false);
            }
            CircleImageView pic = (CircleImageView) convertView.findViewById(R.id.cir_item_wdtwhhd_pic);//用户头像
            TextView name = (TextView) convertView.findViewById(R.id.tv_item_wdtwhhd_name);
            TextView title = (TextView) convertView.findViewById(R.id.tv_item_wdtwhhd_title);//问题
            TextView content = (TextView) convertView.findViewById(R.id.tv_item_wdtwhhd_content);//答案
            TextView date = (TextView) convertView.findViewById(R.id.tv_item_wdtwhhd_date);
            ImageView img_dz = (ImageView) convertView.findViewById(R.id.img_item_wdtwhhd_dz);//点赞按钮
            TextView num = (TextView) convertView.findViewById(R.id.tv_item_wdtwhhd_num);//点赞数量
            LinearLayout lin_more = (LinearLayout) convertView.findViewById(R.id.lin_item_wdtwhhd_more);//更多按钮
            //用户头像
            Glide.with(MyAnswerActivity.this).load(list_uAvatar.get(position)).into(pic);
            //用户昵称
            name.setText("" + list_uName.get(position));
            //提问的问题
            title.setText("问题:" +list_title.get(position));
            //回答的答案
            content.setText("你的回答:" +list_content.get(position));
            //回答时间
            date.setText("" + list_createTime.get(position));
            //点赞数量
            num.setText("" + list_thumbupCount.get(position));
            //点赞状态
            if ("false".equals(list_isThumbup.get(position))) {
                // Any value other than the exact text "false" shows the liked icon, including an
                // empty or unexpected string.
                img_dz.setBackgroundResource(R.mipmap.img_dianzan);//未点赞
            } else {
                img_dz.setBackgroundResource(R.mipmap.img_yidianzan);//已点赞
            }
            //更多按钮
            lin_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final, so each row's listener uses the id for that row and not
                    // for a recycled view.
                    answerId = list_ans_id.get(position);
                    showPop();
                }
            });

            return convertView;
        }

    }
}
