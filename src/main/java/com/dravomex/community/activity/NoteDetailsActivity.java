/*
 * Shows one note record, fetched by the id in the launching intent, with its date, text and
 * attached media, and lets the user delete it or open it for editing. onCreate binds the views,
 * reads the saved token, user name and screen size, and then starts a background fetch. The
 * fetch's result handler parses the JSON reply, fills the text views and picks one media layout: a
 * landscape or portrait video player, one picture, a row of two, a block of four, or a grid for
 * any other count. Tapping media opens a full-screen video or picture viewer. Fetch and delete
 * handle the server code the same way: 200 succeeds, 401 wipes the saved login and opens the login
 * screen, and any other code shows the server message.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.MyGridView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteDetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_notedetails_back;


    private TextView tv_notedetails_del, tv_notedetails_edit;

    private TextView tv_notedetails_day;
    private TextView tv_notedetails_yearmonth;
    private TextView tv_notedetails_content;

    private ImageView imgView_notedetails1;

    private LinearLayout lin_img_notedetails;
    private ImageView imgView_notedetails2;
    private ImageView imgView_notedetails3;

    private LinearLayout lin_img4_notedetails;

    private ImageView imgView4_notedetails1;
    private ImageView imgView4_notedetails2;
    private ImageView imgView4_notedetails3;
    private ImageView imgView4_notedetails4;

    private MyGridView gridView_notedetails;
    private GridViewAdapter gridViewAdapter;

    /**
     * Sent with both the fetch and the delete request; getData replaces the empty default with the
     * stored token, which is itself empty when no login is saved.
     */
    private String accessToken="";

    /**
     * The use_info preferences, assigned in getData; both result handlers write to it on a 401
     * reply, and the delete handler also writes to it on success.
     */
    private SharedPreferences share_userinfo;
    /**
     * Screen size in pixels, set in getData before the fetch starts; every media size computed
     * below is derived from width.
     */
    private int width, height;

    /**
     * Media URLs from the record's resources, in server order; the fetch handler fills it, and the
     * grid adapter and every picture click handler read it, so a viewer gets the list as it is at
     * tap time.
     */
    private List<String> list_img=new ArrayList<>();
    /**
     * Record id from the intent extra "id"; sent with the fetch and the delete, and passed to the
     * editor.
     */
    private String id;
    private String userName;

    /**
     * Kept in a field so onDestroy can cancel the fetch.
     */
    private FindByIdRecordAsynctask findByIdRecordAsynctask;
    private DelByIdRecordAsynctask delByIdRecordAsynctask;

    private FrameLayout fra_notedetails_vedio_hp;
    private FrameLayout fra_notedetails_vedio_sp;
    private StandardGSYVideoPlayer video_notedetails_hp;
    private StandardGSYVideoPlayer video_notedetails_sp;

    /**
     * Starts as "2" and is written only by the fetch handler, from the first resource alone.
     */
    private String hsp_state="2";  //0横视频,1竖视频，2图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setWindowStatusBarColor(NoteDetailsActivity.this,R.color.yellow);

        setContentView(R.layout.activity_note_details);

        // Views must be bound before the fetch starts, because its result handler writes straight
        // into them.
        initUI();

        getData();

        setLister();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onPause releases every player instead of pausing it, so this call only resumes the
        // shared manager's state.
        GSYVideoManager.onResume();

        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The note request loads pictures into this screen, so it stops when the screen goes.
        if (findByIdRecordAsynctask != null) {
            findByIdRecordAsynctask.cancel(true);
        }
        super.onDestroy();

        // Players are released after the activity itself is torn down.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //友盟统计
        MobclickAgent.onPause(this);

        // Releasing here also stops the inline player when the full-screen video or picture viewer
        // covers this screen.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Looks up every view once; later code assumes these references are non-null.
     */
    private void initUI(){
        lin_notedetails_back=findViewById(R.id.lin_notedetails_back);
        tv_notedetails_del=findViewById(R.id.tv_notedetails_del);
        tv_notedetails_edit=findViewById(R.id.tv_notedetails_edit);

        tv_notedetails_day=findViewById(R.id.tv_notedetails_day);
        tv_notedetails_yearmonth=findViewById(R.id.tv_notedetails_yearmonth);
        tv_notedetails_content=findViewById(R.id.tv_notedetails_content);

        imgView_notedetails1=findViewById(R.id.imgView_notedetails1);

        lin_img_notedetails=findViewById(R.id.lin_img_notedetails);
        imgView_notedetails2=findViewById(R.id.imgView_notedetails2);
        imgView_notedetails3=findViewById(R.id.imgView_notedetails3);

        lin_img4_notedetails=findViewById(R.id.lin_img4_notedetails);
        imgView4_notedetails1=findViewById(R.id.imgView4_notedetails1);
        imgView4_notedetails2=findViewById(R.id.imgView4_notedetails2);
        imgView4_notedetails3=findViewById(R.id.imgView4_notedetails3);
        imgView4_notedetails4=findViewById(R.id.imgView4_notedetails4);

        gridView_notedetails=findViewById(R.id.gridView_notedetails);
        // A transparent selector means a tapped grid tile shows no highlight, and the grid is made
        // non-focusable.
        gridView_notedetails.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_notedetails.setFocusable(false);
        // The adapter is created here but attached only when the picture count needs the grid.
        gridViewAdapter = new GridViewAdapter();

        fra_notedetails_vedio_hp=findViewById(R.id.fra_notedetails_vedio_hp);
        fra_notedetails_vedio_sp=findViewById(R.id.fra_notedetails_vedio_sp);
        video_notedetails_hp=findViewById(R.id.video_notedetails_hp);
        video_notedetails_sp=findViewById(R.id.video_notedetails_sp);
    }

    private void getData(){
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        accessToken=share_userinfo.getString("accessToken", "");
        userName=share_userinfo.getString("userName", "");

        // The window size becomes the width and height fields, which size the media after the
        // fetch returns.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        // id and accessToken must be set before execute, because doInBackground reads both fields
        // on the worker thread.
        id=getIntent().getStringExtra("id");

        findByIdRecordAsynctask=new FindByIdRecordAsynctask();
        findByIdRecordAsynctask.execute();
    }

    private void setLister(){
        lin_notedetails_back.setOnClickListener(this);
        tv_notedetails_del.setOnClickListener(this);
        tv_notedetails_edit.setOnClickListener(this);
    }

    /**
     * Back closes the screen, delete sends a request, and edit hands the record to the editor.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_notedetails_back:
                finish();
                break;

            case R.id.tv_notedetails_del:
                // A fresh task is built on every tap because an AsyncTask instance can be executed
                // only once.
                delByIdRecordAsynctask=new DelByIdRecordAsynctask();
                delByIdRecordAsynctask.execute();
                break;

            case R.id.tv_notedetails_edit:
                //编辑随手记（只按记录id修改），保存后回到宠物记录页刷新
                Intent intent = new Intent(NoteDetailsActivity.this, NoteTakingActivity.class);
                // The id goes as a string and isEdit as "1"; this screen finishes right after
                // starting the editor, so going back from the editor does not return here.
                intent.putExtra("id", "" + id);
                intent.putExtra("isEdit", "1");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**************************获取记录详情**********************************/

    private class FindByIdRecordAsynctask extends BaseAsynctask<Object> {
        /**
         * Runs the record request off the main thread; the fourth argument is the current time in
         * milliseconds as a string.
         */
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.findByIdRecord(getBaseHander(), id, accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            // Any JSONException on the outer fields (code, msg, data, content, orderTime) is only
            // printed, so the screen stays empty; msg is read even on success, so a reply without
            // it shows nothing.
            try {
                // The list is rebuilt from this reply, so URLs from an earlier result never mix
                // with new ones.
                list_img.clear();

                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");

                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");

                    String content = data.getString("content");
                    String orderTime = data.getString("orderTime");

                    // This block catches every Exception, so a missing or empty resources array
                    // leaves the list empty and hsp_state unchanged, and the date and text are
                    // still filled in below.
                    try {
                        JSONArray jsonArray=data.getJSONArray("resources");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            //获取每个对象中的属性值
                            JSONObject o = (JSONObject) jsonArray.get(i);
                            String ourl =o.getString("ourl");
                            list_img.add(ourl);
                        }

                        // The media kind comes from the first resource only; on an empty array
                        // this get throws, and the catch below swallows it.
                        JSONObject o1 = (JSONObject) jsonArray.get(0);
                        // These locals hide the screen-size fields only inside this try block;
                        // after it, width again means the screen width used for layout.
                        int height=0,width=0;
                        String ourl="jpg";
                        // The name is read first, so a missing height or width only leaves both
                        // at 0, and a video still counts as one.
                        try{
                            ourl=o1.getString("ourl");
                            height = o1.getInt("height");
                            width=o1.getInt("width");
                        }catch (Exception e){
                            height=0;
                            width=0;
                        }
                        // The last three characters decide the kind, and the match is
                        // case-sensitive: "clip.mp4" is a video, while "photo.jpg" or "CLIP.MP4"
                        // gives "2". A 1280 by 720 video gives "0"; a square one (width equal to
                        // height) or one with no sizes gives "1".
                        if("mp4".equals(ourl.substring(ourl.length()-3,ourl.length()))){
                            if (width>height){
                                hsp_state="0";  //横屏视频
                            }else {
                                hsp_state="1";  //竖屏视频
                            }
                        }else {
                            hsp_state="2";  //图片
                        }
                    }catch (Exception e){
                    }
                    // orderTime must be at least ten characters with fixed offsets: characters 8-9
                    // are the day, 5-6 the month and 0-3 the year. A shorter string throws
                    // StringIndexOutOfBoundsException, which is not a JSONException.
                    tv_notedetails_day.setText(""+orderTime.substring(8,10));
                    tv_notedetails_yearmonth.setText(orderTime.substring(5,7)+"月."+orderTime.substring(0,4));
                    tv_notedetails_content.setText(""+content);

                    // When the record has no media, the last else branch hides every media view,
                    // so only the date and text show.
                    if(list_img.size()!=0){
                        String url1 = list_img.get(0);
                        //截取后三位 判断文件类型
                        if ("mp4".equals(url1.substring(url1.length() - 3, url1.length()))) {
                            gridView_notedetails.setVisibility(View.GONE);
                            imgView_notedetails1.setVisibility(View.GONE);
                            lin_img_notedetails.setVisibility(View.GONE);
                            lin_img4_notedetails.setVisibility(View.GONE);

                            //视频播放
                            if ("0".equals(hsp_state)){
                                fra_notedetails_vedio_hp.setVisibility(View.VISIBLE);
                                fra_notedetails_vedio_sp.setVisibility(View.GONE);

                                video_notedetails_hp.setVisibility(View.VISIBLE);
                                video_notedetails_sp.setVisibility(View.GONE);

                                ViewGroup.LayoutParams params = video_notedetails_hp.getLayoutParams();
                                // The size is 50 pixels narrower than the screen at a 16:9 ratio:
                                // a width of 1080 gives 1030 by 1030*9/16 = 579. The player's
                                // LayoutParams object is changed, then handed to its frame.
                                params.height = (width-50) * 9 / 16;
                                params.width = width-50;
                                fra_notedetails_vedio_hp.setLayoutParams(params);

                                // The back button is hidden, and the fullscreen button is rebound
                                // to open VideoFullPlayActivity with the same URL instead of the
                                // player's own full-screen mode.
                                video_notedetails_hp.setUp(list_img.get(0), true, "");
                                video_notedetails_hp.getBackButton().setVisibility(View.GONE);
                                video_notedetails_hp.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(NoteDetailsActivity.this,VideoFullPlayActivity.class);
                                        intent.putExtra("url",list_img.get(0));
                                        startActivity(intent);
                                    }
                                });
                                // 执行播放
                                video_notedetails_hp.startPlayLogic();
                            }else if ("1".equals(hsp_state)){
                                fra_notedetails_vedio_hp.setVisibility(View.GONE);
                                fra_notedetails_vedio_sp.setVisibility(View.VISIBLE);

                                video_notedetails_hp.setVisibility(View.GONE);
                                video_notedetails_sp.setVisibility(View.VISIBLE);

                                ViewGroup.LayoutParams params = video_notedetails_sp.getLayoutParams();
                                // Half the screen wide at a 9:16 ratio: a width of 1080 gives 540
                                // by 540*16/9 = 960.
                                params.height = width/2 * 16 / 9 ;
                                params.width = width/2;
                                fra_notedetails_vedio_sp.setLayoutParams(params);

                                video_notedetails_sp.setUp(list_img.get(0), true, "");
                                video_notedetails_sp.getBackButton().setVisibility(View.GONE);
                                video_notedetails_sp.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(NoteDetailsActivity.this,VideoFullPlayActivity.class);
                                        intent.putExtra("url",list_img.get(0));
                                        startActivity(intent);
                                    }
                                });
                                // 执行播放
                                video_notedetails_sp.startPlayLogic();
                            }
                        }else {
                            fra_notedetails_vedio_hp.setVisibility(View.GONE);
                            fra_notedetails_vedio_sp.setVisibility(View.GONE);

                            video_notedetails_hp.setVisibility(View.GONE);
                            video_notedetails_sp.setVisibility(View.GONE);
                            //图片
                            if (list_img.size()==1){  //1张图片
                                imgView_notedetails1.setVisibility(View.VISIBLE);
                                lin_img_notedetails.setVisibility(View.GONE);
                                lin_img4_notedetails.setVisibility(View.GONE);
                                gridView_notedetails.setVisibility(View.GONE);

                                ViewGroup.LayoutParams params = imgView_notedetails1.getLayoutParams();
                                params.height = width/2 - 12;
                                params.width = width/2 - 12;
                                imgView_notedetails1.setLayoutParams(params);
                                Glide.with(NoteDetailsActivity.this).load(list_img.get(0)).into(imgView_notedetails1);

                                imgView_notedetails1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(NoteDetailsActivity.this, PictureDisplayActivity.class);
                                        // The viewer always gets the whole list, plus the index of
                                        // the tapped picture in pos; the cast works because the
                                        // list is an ArrayList.
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 0);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);
                                    }
                                });
                            }else if (list_img.size()==2){  //2张图片
                                imgView_notedetails1.setVisibility(View.GONE);
                                lin_img_notedetails.setVisibility(View.VISIBLE);
                                lin_img4_notedetails.setVisibility(View.GONE);
                                gridView_notedetails.setVisibility(View.GONE);

                                ViewGroup.LayoutParams params_img2 = imgView_notedetails2.getLayoutParams();
                                ViewGroup.LayoutParams params_img3 = imgView_notedetails3.getLayoutParams();
                                params_img2.height = width/2 - 20;
                                params_img2.width = width/2 - 20;
                                params_img3.height = width/2 - 20;
                                params_img3.width = width/2 - 20;
                                imgView_notedetails2.setLayoutParams(params_img2);
                                imgView_notedetails3.setLayoutParams(params_img3);
                                Glide.with(NoteDetailsActivity.this).load(list_img.get(0)).into(imgView_notedetails2);
                                Glide.with(NoteDetailsActivity.this).load(list_img.get(1)).into(imgView_notedetails3);

                                imgView_notedetails2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(NoteDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 0);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);
                                    }
                                });
                                imgView_notedetails3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(NoteDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 1);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);
                                    }
                                });
                            }else if (list_img.size()==4){  //4张图片
                                imgView_notedetails1.setVisibility(View.GONE);
                                lin_img_notedetails.setVisibility(View.GONE);
                                lin_img4_notedetails.setVisibility(View.VISIBLE);
                                gridView_notedetails.setVisibility(View.GONE);

                                ViewGroup.LayoutParams params_img1 = imgView4_notedetails1.getLayoutParams();
                                ViewGroup.LayoutParams params_img2 = imgView4_notedetails2.getLayoutParams();
                                ViewGroup.LayoutParams params_img3 = imgView4_notedetails3.getLayoutParams();
                                ViewGroup.LayoutParams params_img4 = imgView4_notedetails4.getLayoutParams();
                                params_img1.height = width/2 - 20;
                                params_img1.width = width/2 - 20;
                                params_img2.height = width/2 - 20;
                                params_img2.width = width/2 - 20;
                                params_img3.height = width/2 - 20;
                                params_img3.width = width/2 - 20;
                                params_img4.height = width/2 - 20;
                                params_img4.width = width/2 - 20;
                                imgView4_notedetails1.setLayoutParams(params_img1);
                                imgView4_notedetails2.setLayoutParams(params_img2);
                                imgView4_notedetails3.setLayoutParams(params_img3);
                                imgView4_notedetails4.setLayoutParams(params_img4);
                                Glide.with(NoteDetailsActivity.this).load(list_img.get(0)).into(imgView4_notedetails1);
                                Glide.with(NoteDetailsActivity.this).load(list_img.get(1)).into(imgView4_notedetails2);
                                Glide.with(NoteDetailsActivity.this).load(list_img.get(2)).into(imgView4_notedetails3);
                                Glide.with(NoteDetailsActivity.this).load(list_img.get(3)).into(imgView4_notedetails4);

                                imgView4_notedetails1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(NoteDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 0);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);
                                    }
                                });
                                imgView4_notedetails2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(NoteDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 1);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);
                                    }
                                });
                                imgView4_notedetails3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(NoteDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 2);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);
                                    }
                                });
                                imgView4_notedetails4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(NoteDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 3);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);
                                    }
                                });
                            }else {  //多张图片
                                imgView_notedetails1.setVisibility(View.GONE);
                                lin_img_notedetails.setVisibility(View.GONE);
                                lin_img4_notedetails.setVisibility(View.GONE);
                                gridView_notedetails.setVisibility(View.VISIBLE);

                                gridView_notedetails.setAdapter(gridViewAdapter);
                            }

                        }
                    }else {
                        // Runs when the resources array is missing or empty, so no video or
                        // picture space is left on screen.
                        fra_notedetails_vedio_hp.setVisibility(View.GONE);
                        fra_notedetails_vedio_sp.setVisibility(View.GONE);

                        video_notedetails_hp.setVisibility(View.GONE);
                        video_notedetails_sp.setVisibility(View.GONE);

                        gridView_notedetails.setVisibility(View.GONE);
                        imgView_notedetails1.setVisibility(View.GONE);
                        lin_img_notedetails.setVisibility(View.GONE);
                        lin_img4_notedetails.setVisibility(View.GONE);
                    }
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();

                    startActivity(new Intent(NoteDetailsActivity.this, LoginActivity.class));
                    NoteDetailsActivity.this.finish();
                } else {
                    ToastUtil.makeText(NoteDetailsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called after the try, so it runs even when parsing failed.
            super.onPostExecute(result);
        }
    }

    /**************************删除**********************************/

    private class DelByIdRecordAsynctask extends BaseAsynctask<Object> {
        /**
         * Sends the same id, token and timestamp form as the fetch.
         */
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.delByIdRecord(getBaseHander(), id, accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");

                if (code == 200) {
                    ToastUtil.makeText(NoteDetailsActivity.this, "" + msg);

                    // The refresh flag is committed synchronously before this screen closes. The
                    // LogRecordActivity entry is handed to ActivityTaskManager, and this screen
                    // then finishes.
                    share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("loginfoIsRefresh", "1");
                    editor.commit();

                    ActivityTaskManager.getInstance().removeActivity("LogRecordActivity");
                    finish();
                } else if (code == 401) {
                    // Same session reset as the fetch handler: clear the saved login, open login,
                    // close this screen.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();

                    startActivity(new Intent(NoteDetailsActivity.this, LoginActivity.class));
                    NoteDetailsActivity.this.finish();
                } else {
                    ToastUtil.makeText(NoteDetailsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**************************多张图片**********************************/

    private class GridViewAdapter extends BaseAdapter {
        /**
         * The tile count always equals the number of URLs; an empty list gives 0.
         */
        @Override
        public int getCount() {
            int coun=0;
            if (list_img.size()!=0){
                coun=list_img.size();
            }
            return coun;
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Three tiles fill the screen width less 40: a width of 1080 gives 1040/3 = 346 pixels
            // a side. Each tile has 10 pixels of right and bottom padding as its gap.
            int totalWidth=width-40;
            int height_gv=(totalWidth)/3;
            int width_gv=(totalWidth)/3;
            int spaceing=10;
            ImageView imageView;
            // Only new views get the size and padding; a recycled view keeps what it was given
            // when it was created.
            if(view==null){
                imageView=new ImageView(NoteDetailsActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(width_gv, height_gv));
                imageView.setPadding(0, 0, spaceing,spaceing);
            }else {
                imageView=(ImageView) view;
            }
            // Scale type, image and click listener are set on every bind, because a recycled view
            // may still hold another position's picture and listener.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(NoteDetailsActivity.this).load(list_img.get(position)).into(imageView);
            // Each bind captures its own position, so the viewer opens at the picture that was
            // tapped.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NoteDetailsActivity.this, PictureDisplayActivity.class);
                    intent.putExtra("images", (Serializable) list_img);
                    intent.putExtra("pos", position);
                    intent.putExtra("name",""+userName);
                    startActivity(intent);
                }
            });
            return imageView;
        }
    }
}
