package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.dravomex.community.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_megcenter_back,lin_megcenter_nothing,lin_megcenter_tongzhi,lin_megcenter_dianzan,lin_megcenter_pinglun,lin_megcenter_atmi;//返回,空,通知，点赞，评论，@我的
    private TextView tv_megcenter_tongzhi_p,tv_megcenter_dianzan_p,tv_megcenter_pinglun_p,tv_megcenter_atmi_p//通知，点赞，评论，@我的 小红点
            ,tv_megcenter_tongzhi_no,tv_megcenter_dianzan_no,tv_megcenter_pinglun_no,tv_megcenter_atmi_no;//通知，点赞，评论，@我的数量
    private ListView list_megcenter;
    private MyListView mylistview_megcenter;
    private MyAdapter myAdapter;
    private MyListAdapter myListAdapter;
    private String accessToken = "";
    private SharedPreferences share_userinfo;
    private GetLetterListAsynctask getLetterListAsynctask;
    private String userId,page = "1",pageSize = "20";
    //消息的需要显示的列表
    private List<String> list_list_id = new ArrayList<>();
    private List<String> list_list_userId = new ArrayList<>();
    private List<String> list_list_content = new ArrayList<>();
    private List<String> list_list_userName = new ArrayList<>();
    private List<String> list_list_avatar = new ArrayList<>();
    private List<String> list_list_createDate = new ArrayList<>();
    private List<String> list_list_noReadCount = new ArrayList<>();
    private List<String> list_list_roomId = new ArrayList<>();
    private List<String> list_id = new ArrayList<>();//去除通知和评论和点赞以后的id
    private List<String> list_userId = new ArrayList<>();//去除通知和评论和点赞以后的userId
    private List<String> list_content = new ArrayList<>();//去除通知和评论和点赞以后的content
    private List<String> list_userName = new ArrayList<>();//去除通知和评论和点赞以后的userName
    private List<String> list_avatar = new ArrayList<>();//去除通知和评论和点赞以后的avatar
    private List<String> list_createDate = new ArrayList<>();//去除通知和评论和点赞以后的createDate
    private List<String> list_noReadCount = new ArrayList<>();//去除通知和评论和点赞以后的noReadCount
    private List<String> list_roomId = new ArrayList<>();//去除通知和评论和点赞以后的roomId

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            //浅色状态栏，状态栏文字和图标显示为深色
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        setContentView(R.layout.activity_message_center);
        initUI();
        // getData must run in onCreate, before onResume, because onResume reads share_userinfo.
        getData();
        setLister();
    }

    private void getData(){
        // Mode 0 is MODE_PRIVATE. Missing keys read as "".
        share_userinfo = getSharedPreferences("use_info", 0);
        accessToken = share_userinfo.getString("accessToken", "");
        userId = share_userinfo.getString("userId","");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below so the analytics session spans exactly the time this screen is
        // visible.
        MobclickAgent.onResume(this);
        // The token is read again on every resume, so a token saved by another screen while this
        // one was paused is used. The list is fetched again each time.
        accessToken = share_userinfo.getString("accessToken", "");
        getLetterListAsynctask = new GetLetterListAsynctask();
        getLetterListAsynctask.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initUI(){
        lin_megcenter_back = (LinearLayout) findViewById(R.id.lin_megcenter_back);
        lin_megcenter_nothing = (LinearLayout) findViewById(R.id.lin_megcenter_nothing);
        lin_megcenter_tongzhi = (LinearLayout) findViewById(R.id.lin_megcenter_tongzhi);
        lin_megcenter_dianzan = (LinearLayout) findViewById(R.id.lin_megcenter_dianzan);
        lin_megcenter_pinglun = (LinearLayout) findViewById(R.id.lin_megcenter_pinglun);
        lin_megcenter_atmi = (LinearLayout) findViewById(R.id.lin_megcenter_atmi);
        tv_megcenter_tongzhi_p = (TextView) findViewById(R.id.tv_megcenter_tongzhi_p);
        tv_megcenter_dianzan_p = (TextView) findViewById(R.id.tv_megcenter_dianzan_p);
        tv_megcenter_pinglun_p = (TextView) findViewById(R.id.tv_megcenter_pinglun_p);
        tv_megcenter_atmi_p = (TextView) findViewById(R.id.tv_megcenter_atmi_p);
        tv_megcenter_tongzhi_no = (TextView) findViewById(R.id.tv_megcenter_tongzhi_no);
        tv_megcenter_dianzan_no = (TextView) findViewById(R.id.tv_megcenter_dianzan_no);
        tv_megcenter_pinglun_no = (TextView) findViewById(R.id.tv_megcenter_pinglun_no);
        tv_megcenter_atmi_no = (TextView) findViewById(R.id.tv_megcenter_atmi_no);
        list_megcenter = (ListView) findViewById(R.id.list_megcenter);
        // A fully transparent selector, so pressed rows show no highlight.
        list_megcenter.setSelector(new ColorDrawable(0x00000000));
        list_megcenter.setFocusable(false);
        myAdapter = new MyAdapter();
        mylistview_megcenter = (MyListView) findViewById(R.id.mylistview_megcenter);
        mylistview_megcenter.setSelector(new ColorDrawable(0x00000000));
        mylistview_megcenter.setFocusable(false);
        myListAdapter = new MyListAdapter();
    }

    private void setLister(){
        lin_megcenter_back.setOnClickListener(this);
        lin_megcenter_tongzhi.setOnClickListener(this);
        lin_megcenter_dianzan.setOnClickListener(this);
        lin_megcenter_pinglun.setOnClickListener(this);
        lin_megcenter_atmi.setOnClickListener(this);
        mylistview_megcenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageCenterActivity.this,ChatDetailsActivity.class);
                // position indexes the filtered chat lists that MyListAdapter draws, not the
                // list_list_* lists.
                intent.putExtra("uid","" + list_userId.get(position));
                intent.putExtra("roomId","" + list_roomId.get(position));
                intent.putExtra("uname","" + list_userName.get(position));
                startActivity(intent);
            }
        });
        list_megcenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing goes by the displayed member name. The room's list_list_id is passed as
                // "roomId", not list_list_roomId.
                if ("点赞消息".equals(list_list_userName.get(position))){
                    Intent intent = new Intent(MessageCenterActivity.this,LetterListActivity.class);
                    intent.putExtra("roomId","" + list_list_id.get(position));
                    startActivity(intent);
                }else if ("评论消息".equals(list_list_userName.get(position))){
                    Intent intent = new Intent(MessageCenterActivity.this,CommentLetterListActivity.class);
                    intent.putExtra("roomId","" + list_list_id.get(position));
                    startActivity(intent);
                }else if ("系统消息".equals(list_list_userName.get(position))){
                    Intent intent = new Intent(MessageCenterActivity.this,SystemLetterListActivity.class);
                    intent.putExtra("roomId","" + list_list_id.get(position));
                    startActivity(intent);
                }else if ("@我的".equals(list_list_userName.get(position))){
                    Intent intent = new Intent(MessageCenterActivity.this,AtMineActivity.class);
                    intent.putExtra("roomId","" + list_list_id.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_megcenter_back://返回
                finish();
                break;
            case R.id.lin_megcenter_tongzhi://通知
                // Every room whose other member is 100003 starts SystemLetterListActivity, so two
                // matching rooms would open it twice. No match opens nothing. The three cases
                // below follow the same rule.
                for (int i = 0; i < list_list_userId.size(); i++) {
                    if ("100003".equals(list_list_userId.get(i))){
                        Intent intent = new Intent(MessageCenterActivity.this,SystemLetterListActivity.class);
                        intent.putExtra("roomId","" + list_list_id.get(i));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.lin_megcenter_dianzan://点赞
                for (int i = 0; i < list_list_userId.size(); i++) {
                    if ("100004".equals(list_list_userId.get(i))){
                        Intent intent = new Intent(MessageCenterActivity.this,LetterListActivity.class);
                        intent.putExtra("roomId","" + list_list_id.get(i));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.lin_megcenter_pinglun://评论
                for (int i = 0; i < list_list_userId.size(); i++) {
                    if ("100101".equals(list_list_userId.get(i))){
                        Intent intent = new Intent(MessageCenterActivity.this,CommentLetterListActivity.class);
                        intent.putExtra("roomId","" + list_list_id.get(i));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.lin_megcenter_atmi:
                for (int i = 0; i < list_list_userId.size(); i++) {
                    if ("100102".equals(list_list_userId.get(i))){
                        Intent intent = new Intent(MessageCenterActivity.this,AtMineActivity.class);
                        intent.putExtra("roomId","" + list_list_id.get(i));
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取消息列表
     */
    private class GetLetterListAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // page and pageSize stay "1" and "20" here. The current time in milliseconds is passed
            // as a string with each request.
            return DataProvider.getLetterList(getBaseHander(), page, pageSize, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // All sixteen lists are emptied before parsing, so each resume rebuilds them from
                // scratch. A JSON error or a non-200 code leaves them empty.
                list_list_id.clear();
                list_list_userId.clear();
                list_list_content.clear();
                list_list_userName.clear();
                list_list_avatar.clear();
                list_list_createDate.clear();
                list_list_noReadCount.clear();
                list_list_roomId.clear();
                list_id.clear();
                list_userId.clear();
                list_content.clear();
                list_userName.clear();
                list_avatar.clear();
                list_createDate.clear();
                list_noReadCount.clear();
                list_roomId.clear();
                myListAdapter.notifyDataSetChanged();
                myAdapter.notifyDataSetChanged();
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200){
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array.length() != 0){
                        lin_megcenter_nothing.setVisibility(View.GONE);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = (JSONObject) array.get(i);
                            String noReadCount = obj.getString("noReadCount");//未读数目
                            String id = obj.getString("id");
                            list_list_id.add(id);
                            list_list_noReadCount.add(noReadCount);
                            String content = "";
                            String date = "";
                            String roomId = "";
                            try {
                                // Only the first entry of "letters" is read, as the room's latest
                                // preview. A missing or empty array falls back to empty content,
                                // date and roomId.
                                JSONObject letterObj = (JSONObject) obj.getJSONArray("letters").get(0);
                                content = letterObj.getString("content");
                                date = letterObj.getString("createDate");
                                roomId = letterObj.getString("roomId");
                            }catch (Exception e){
                                content = "";
                                date = "";
                                roomId = "";
                            }
                            // For a value shaped "yyyy-MM-dd HH:mm:ss", index 11 is where the time
                            // begins, so the list keeps only "HH:mm:ss". An empty date is left as
                            // it is.
                            if (!"".equals(date)){
                                date = date.substring(11,date.length());
                            }
                            list_list_content.add(content);
                            list_list_createDate.add(date);
                            list_list_roomId.add(roomId);
                            JSONArray roomMemberArray = obj.getJSONArray("roomMember");
                            List<String> listruid = new ArrayList<>();
                            List<String> listunick = new ArrayList<>();
                            List<String> listavatar = new ArrayList<>();
                            if (roomMemberArray.length() != 0){
                                for (int j = 0; j < roomMemberArray.length(); j++) {
                                    JSONObject memberObj = (JSONObject) roomMemberArray.get(j);
                                    String userId = memberObj.getString("userId");
                                    String userName = memberObj.getString("userName");
                                    String avatar = memberObj.getString("avatar");
                                    // The signed-in user is skipped, so only the other members of
                                    // the room remain. This compares against the activity field
                                    // userId, not the local variable of the same name declared
                                    // just above.
                                    if (!MessageCenterActivity.this.userId.equals(userId)){
                                        listruid.add(userId);
                                        listunick.add(userName);
                                        listavatar.add(avatar);
                                    }
                                }
                                // Only the first other member names the row. The userId, userName
                                // and avatar lists grow only when the room has another member.
                                if (!listruid.isEmpty()){
                                    list_list_userId.add(listruid.get(0));
                                    list_list_userName.add(listunick.get(0));
                                    list_list_avatar.add(listavatar.get(0));
                                }
                            }
                            // A room with no other member is dropped from every list_list_*, so
                            // index i still describes the same room in each of them.
                            if (list_list_userId.size() != list_list_id.size()){
                                int last = list_list_id.size() - 1;
                                list_list_id.remove(last);
                                list_list_noReadCount.remove(last);
                                list_list_content.remove(last);
                                list_list_createDate.remove(last);
                                list_list_roomId.remove(last);
                            }
                        }
                        // Badges for the four fixed notification rooms. A count of "0" hides the
                        // number, and any other count is shown as text. The red dot stays hidden
                        // except for system notices, which show only the dot and never a number.
                        for (int i = 0; i < list_list_userId.size(); i++) {
                            if ("100004".equals(list_list_userId.get(i))){//点赞通知
                                if ("0".equals(list_list_noReadCount.get(i))){
                                    tv_megcenter_dianzan_p.setVisibility(View.GONE);
                                    tv_megcenter_dianzan_no.setVisibility(View.GONE);
                                }else {
                                    tv_megcenter_dianzan_p.setVisibility(View.GONE);
                                    tv_megcenter_dianzan_no.setVisibility(View.VISIBLE);
                                    tv_megcenter_dianzan_no.setText("" + list_list_noReadCount.get(i));
                                }
                            }else if ("100101".equals(list_list_userId.get(i))){//评论通知
                                if ("0".equals(list_list_noReadCount.get(i))){
                                    tv_megcenter_pinglun_p.setVisibility(View.GONE);
                                    tv_megcenter_pinglun_no.setVisibility(View.GONE);
                                }else {
                                    tv_megcenter_pinglun_p.setVisibility(View.GONE);
                                    tv_megcenter_pinglun_no.setVisibility(View.VISIBLE);
                                    tv_megcenter_pinglun_no.setText("" + list_list_noReadCount.get(i));
                                }
                            }else if ("100003".equals(list_list_userId.get(i))){//系统通知
                                if ("0".equals(list_list_noReadCount.get(i))){
                                    tv_megcenter_tongzhi_p.setVisibility(View.GONE);
                                }else {
                                    tv_megcenter_tongzhi_p.setVisibility(View.VISIBLE);
                                }
                            }else if ("100102".equals(list_list_userId.get(i))){//@我的通知
                                if ("0".equals(list_list_noReadCount.get(i))){
                                    tv_megcenter_atmi_p.setVisibility(View.GONE);
                                    tv_megcenter_atmi_no.setVisibility(View.GONE);
                                }else {
                                    tv_megcenter_atmi_p.setVisibility(View.GONE);
                                    tv_megcenter_atmi_no.setVisibility(View.VISIBLE);
                                    tv_megcenter_atmi_no.setText("" + list_list_noReadCount.get(i));
                                }
                            }
                        }
                        // Rooms whose other member is one of the four notification ids are left
                        // out. What remains is the chat list, copied field by field, so index i in
                        // every list_* describes the same room.
                        for (int i = 0; i < list_list_userId.size(); i++) {
                            if (!"100101".equals(list_list_userId.get(i)) && !"100004".equals(list_list_userId.get(i))
                                    && !"100003".equals(list_list_userId.get(i)) && !"100102".equals(list_list_userId.get(i))){
                                list_id.add(list_list_id.get(i));//去除通知和评论和点赞以后的id
                                list_userId.add(list_list_userId.get(i));//去除通知和评论和点赞以后的userId
                                list_content.add(list_list_content.get(i));//去除通知和评论和点赞以后的content
                                list_userName.add(list_list_userName.get(i));//去除通知和评论和点赞以后的userName
                                list_avatar.add(list_list_avatar.get(i));//去除通知和评论和点赞以后的avatar
                                list_createDate.add(list_list_createDate.get(i));//去除通知和评论和点赞以后的createDate
                                list_noReadCount.add(list_list_noReadCount.get(i));//去除通知和评论和点赞以后的noReadCount
                                list_roomId.add(list_list_roomId.get(i));//去除通知和评论和点赞以后的roomId
                            }
                        }
                        // The adapters are attached here rather than in initUI, so neither list is
                        // bound until a 200 response with a non-empty data array has been parsed.
                        mylistview_megcenter.setAdapter(myListAdapter);
                        myListAdapter.notifyDataSetChanged();
                        list_megcenter.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    }else {
                        // page is only ever "1" in this class, so an empty data array always shows
                        // the placeholder. The placeholder is hidden again only when a later
                        // response has rows.
                        if ("1".equals(page)){
                            lin_megcenter_nothing.setVisibility(View.VISIBLE);
                        }
                    }
                }else if (code == 401){
                    // On 401 the stored session fields are blanked. commit() writes them
                    // synchronously before the login screen opens and this one finishes.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(MessageCenterActivity.this,LoginActivity.class));
                    finish();
                }else {
                    // Any other code shows the server's msg as a toast and leaves the lists as
                    // they were cleared.
                    ToastUtil.makeText(MessageCenterActivity.this,"" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Counts every room that has a member, including the four notification rooms.
            return list_list_userId.size() != 0 ? list_list_userId.size() : 0;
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null){
                convertView = LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.item_message_center,viewGroup,false);
            }
            LinearLayout lin_item_msgcenter_xx = (LinearLayout) convertView.findViewById(R.id.lin_item_msgcenter_xx);
            ImageView img_item_megcenter_xx = (ImageView) convertView.findViewById(R.id.img_item_megcenter_xx);
            TextView tv_item_megcenter_xx = (TextView) convertView.findViewById(R.id.tv_item_megcenter_xx);
            TextView tv_item_msgcenter_xx = (TextView) convertView.findViewById(R.id.tv_item_msgcenter_xx);
            Glide.with(MessageCenterActivity.this).load(list_list_avatar.get(i)).into(img_item_megcenter_xx);
            tv_item_megcenter_xx.setText("" + list_list_userName.get(i));
            // Rows are reused through convertView, so both badge states are set explicitly.
            // Otherwise a recycled row would keep the previous room's badge.
            if ("0".equals(list_list_noReadCount.get(i))){
                tv_item_msgcenter_xx.setVisibility(View.GONE);
            }else {
                tv_item_msgcenter_xx.setVisibility(View.VISIBLE);
                tv_item_msgcenter_xx.setText(""+list_list_noReadCount.get(i));
            }
            return convertView;
        }
    }

    private class MyListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list_userId.size() != 0 ? list_userId.size() : 0;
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null){
                convertView = LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.item_message_center_list,viewGroup,false);
            }
            CircleImageView img_item_megcenter_pic = (CircleImageView) convertView.findViewById(R.id.img_item_megcenter_pic);
            TextView tv_item_megcenter_uname = (TextView) convertView.findViewById(R.id.tv_item_megcenter_uname);
            TextView tv_item_megcenter_content = (TextView) convertView.findViewById(R.id.tv_item_megcenter_content);
            TextView tv_item_msgcenter_date = (TextView) convertView.findViewById(R.id.tv_item_msgcenter_date);
            TextView tv_item_msgcenter_no = (TextView) convertView.findViewById(R.id.tv_item_msgcenter_no);
            Glide.with(MessageCenterActivity.this).load(list_avatar.get(i)).into(img_item_megcenter_pic);
            tv_item_megcenter_uname.setText("" + list_userName.get(i));
            // Content that contains this image-tag marker is shown as "[图片]" instead of raw
            // markup.
            if (list_content.get(i).contains("<img class=\"618pet\" src=\"")){
                tv_item_megcenter_content.setText("[图片]");
            }else {
                tv_item_megcenter_content.setText("" + list_content.get(i));
            }
            tv_item_msgcenter_date.setText("" + list_createDate.get(i));
            // Only the exact string "0" hides the badge. Any other value is shown as it is.
            if ("0".equals(list_noReadCount.get(i))){
                tv_item_msgcenter_no.setVisibility(View.GONE);
            }else {
                tv_item_msgcenter_no.setVisibility(View.VISIBLE);
                tv_item_msgcenter_no.setText(""+list_noReadCount.get(i));
            }
            return convertView;
        }
    }

}
