/*
 * Shows one stored case record, loaded by the id passed in the launching Intent, and lets the user
 * delete it or open it for editing. onCreate binds the views, reads the saved token and screen
 * width, and starts FindByIdRecordAsynctask; its result fills the date, the text and one media
 * area. That area is a video when the first resource URL ends in mp4; otherwise its layout depends
 * on the number of images: one, two, four, or a grid for any other count. list_img is shared by
 * the fetch task, the grid adapter and every image click handler, which pass it to
 * PictureDisplayActivity with a start position. Both network tasks handle code 200 as success and
 * code 401 by clearing the stored login and opening LoginActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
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

public class CaseDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened in getData under the name "use_info"; both task result handlers write back through
     * it, so getData must run before any result arrives.
     */
    private SharedPreferences share_userinfo;

    /**
     * Read from "accessToken" in getData and sent with both the find and the delete requests.
     */
    private String accessToken = "";
    /**
     * Passed as the "name" extra to PictureDisplayActivity whenever an image is tapped.
     */
    private String userName;
    /**
     * Copied from the launching Intent; id selects the record for both requests, and all three are
     * forwarded when editing. Inside the tasks' onPostExecute a local int named code hides the
     * field code.
     */
    private String id, pid, code;

    private LinearLayout lin_casedetails_back;
    private TextView tv_casedetails_del, tv_casedetails_edit, tv_casedetails_data, tv_casedetails_content;
    private DelByIdRecordAsynctask delByIdRecordAsynctask;
    private FindByIdRecordAsynctask findByIdRecordAsynctask;
    private ImageView imgView_casedetails1, imgView_casedetails2, imgView_casedetails3;
    private LinearLayout lin_img_casedetails, lin_img4_casedetails;
    private ImageView imgView4_casedetails1, imgView4_casedetails2, imgView4_casedetails3, imgView4_casedetails4;
    /**
     * Shown only for image counts other than one, two or four, and filled by gridViewAdapter.
     */
    private MyGridView gridView_casedetails;
    private GridViewAdapter gridViewAdapter;
    private StandardGSYVideoPlayer video_casedetails;
    /**
     * Resource URLs in server order; cleared and refilled on each fetch result, and read later by
     * the adapter and the click handlers.
     */
    private List<String> list_img = new ArrayList<>();
    /**
     * Screen size in pixels, set in getData; only width is used, to size the image views.
     */
    private int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before getData, because the fetch task started there writes to the views
        // on completion.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);
        initUI();
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // video_casedetails is bound in initUI during onCreate, so it is set before onResume runs.
        MobclickAgent.onResume(CaseDetailsActivity.this);
        video_casedetails.onVideoResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(CaseDetailsActivity.this);
        video_casedetails.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        // The find task is the only task cancelled here; it is null only if getData never ran.
        if (findByIdRecordAsynctask != null) {
            findByIdRecordAsynctask.cancel(true);
        }
        // Releases players held by the library before the activity is torn down.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    private void initUI() {
        lin_casedetails_back = (LinearLayout) findViewById(R.id.lin_casedetails_back);
        tv_casedetails_del = (TextView) findViewById(R.id.tv_casedetails_del);
        tv_casedetails_edit = (TextView) findViewById(R.id.tv_casedetails_edit);
        tv_casedetails_data = (TextView) findViewById(R.id.tv_casedetails_data);
        tv_casedetails_content = (TextView) findViewById(R.id.tv_casedetails_content);
        imgView_casedetails1 = (ImageView) findViewById(R.id.imgView_casedetails1);
        lin_img_casedetails = (LinearLayout) findViewById(R.id.lin_img_casedetails);
        imgView_casedetails2 = (ImageView) findViewById(R.id.imgView_casedetails2);
        imgView_casedetails3 = (ImageView) findViewById(R.id.imgView_casedetails3);
        lin_img4_casedetails = (LinearLayout) findViewById(R.id.lin_img4_casedetails);
        imgView4_casedetails1 = (ImageView) findViewById(R.id.imgView4_casedetails1);
        imgView4_casedetails2 = (ImageView) findViewById(R.id.imgView4_casedetails2);
        imgView4_casedetails3 = (ImageView) findViewById(R.id.imgView4_casedetails3);
        imgView4_casedetails4 = (ImageView) findViewById(R.id.imgView4_casedetails4);
        gridView_casedetails = (MyGridView) findViewById(R.id.gridView_casedetails);
        // A transparent selector stops grid cells from showing the default press highlight.
        gridView_casedetails.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_casedetails.setFocusable(false);
        // Built here but set on the grid only when the image count needs the grid layout.
        gridViewAdapter = new GridViewAdapter();
        video_casedetails = (StandardGSYVideoPlayer) findViewById(R.id.video_casedetails);
    }

    private void getData() {
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        userName = share_userinfo.getString("userName", "");

        // getSize fills the Point in pixels; width later drives every image size, for example 1080
        // px wide gives 528 px for a single image.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        width = point.x;
        height = point.y;

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        pid = intent.getStringExtra("pid");
        code = intent.getStringExtra("code");

        // The task reads id and accessToken in doInBackground, so both fields are assigned above
        // before execute.
        findByIdRecordAsynctask = new FindByIdRecordAsynctask();
        findByIdRecordAsynctask.execute();
    }

    private void setLister() {
        lin_casedetails_back.setOnClickListener(this);
        tv_casedetails_del.setOnClickListener(this);
        tv_casedetails_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the three views registered in setLister send clicks here.
        switch (v.getId()) {
            case R.id.lin_casedetails_back:
                finish();
                break;
            case R.id.tv_casedetails_del:
                // A new task is made per click, so repeated taps can start more than one delete
                // request.
                delByIdRecordAsynctask = new DelByIdRecordAsynctask();
                delByIdRecordAsynctask.execute();
                break;
            case R.id.tv_casedetails_edit:
                //编辑病例，保存后回到宠物记录页刷新
                Intent intent = new Intent(CaseDetailsActivity.this, DiseaseCasesActivity.class);
                // Each extra is sent as a String; isEdit "1" puts DiseaseCasesActivity in edit
                // mode for this record, and this screen finishes so it is not on the back stack.
                intent.putExtra("id", "" + id);
                intent.putExtra("pid", "" + pid);
                intent.putExtra("code", "" + code);
                intent.putExtra("isEdit", "1");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Sends the delete request for id; the reply is a JSON text with an int code and a string msg.
     */
    private class DelByIdRecordAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // The current time in milliseconds is sent as a string alongside the id and token.
            return DataProvider.delByIdRecord(getBaseHander(), id, accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // The result is cast to String; a reply that is not valid JSON or lacks code or
                // msg raises JSONException, which is only logged.
                String response = (String) o;
                JSONObject obj = new JSONObject(response);
                int code = obj.getInt("code");
                String msg = obj.getString("msg");
                if (code == 200) {
                    ToastUtil.makeText(CaseDetailsActivity.this, "" + msg);

                    // On success the "loginfoIsRefresh" flag is set to "1" in the same preferences
                    // file, then the entry named LogRecordActivity is removed from
                    // ActivityTaskManager before this screen closes.
                    share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("loginfoIsRefresh", "1");
                    // commit writes synchronously, so the flag is stored before finish runs.
                    editor.commit();

                    ActivityTaskManager.getInstance().removeActivity("LogRecordActivity");
                    finish();
                } else if (code == 401) {
                    // A 401 reply blanks the saved user id, phone, name, avatar and token, then
                    // opens LoginActivity and closes this screen.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(CaseDetailsActivity.this, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.makeText(CaseDetailsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Fetches the record for id and lays out its text and media once the reply arrives.
     */
    private class FindByIdRecordAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.findByIdRecord(getBaseHander(), id, accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // Clearing first keeps a repeated result from appending to URLs from an earlier
                // one.
                list_img.clear();
                String response = (String) o;
                JSONObject obj = new JSONObject(response);
                int code = obj.getInt("code");
                String msg = obj.getString("msg");
                if (code == 200) {
                    // Only content, orderTime and the resources array are read from the data
                    // object.
                    JSONObject object = obj.getJSONObject("data");
                    String content = object.getString("content");
                    String orderTime = object.getString("orderTime");
                    try {
                        // Any failure in this block is swallowed, so a missing or malformed
                        // resources array leaves list_img holding only the URLs added before the
                        // failure, and the text is still shown.
                        JSONArray array = object.getJSONArray("resources");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = (JSONObject) array.get(i);
                            String ourl = obj2.getString("ourl");
                            list_img.add(ourl);
                        }
                    } catch (Exception e) {
                    }
                    // Shows only the first ten characters of orderTime.
                    tv_casedetails_data.setText("" + orderTime.substring(0, 10));
                    tv_casedetails_content.setText("" + content);

                    // An empty list falls through to the final else, which hides every media view.
                    if (list_img.size() != 0) {
                        // a first resource ending in "mp4" is shown as a video instead of images
                        String is_video = list_img.get(0);
                        // Takes the last three characters of the first URL; for "clip.mp4" this
                        // gives "mp4". The match is case-sensitive and looks only at the first
                        // URL.
                        String video = is_video.substring(is_video.length() - 3, is_video.length());
                        if ("mp4".equals(video)) {
                            video_casedetails.setVisibility(View.VISIBLE);
                            // In the video case the grid is hidden, but the other image views keep
                            // their layout visibility.
                            gridView_casedetails.setVisibility(View.GONE);

                            // Only the first URL is played; any further resources are not shown.
                            video_casedetails.setUp(list_img.get(0), true, "");

                            video_casedetails.getBackButton().setVisibility(View.GONE);

                            // The player's own fullscreen action is replaced; the same URL is
                            // passed to VideoFullPlayActivity instead.
                            video_casedetails.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CaseDetailsActivity.this, VideoFullPlayActivity.class);
                                    intent.putExtra("url", list_img.get(0));
                                    startActivity(intent);
                                }
                            });
                            video_casedetails.startPlayLogic();
                        } else {
                            video_casedetails.setVisibility(View.GONE);

                            // Layout is chosen by count: one image, two in a row, four in a two by
                            // two block, or the grid for three or five and more.
                            if (list_img.size() == 1) {
                                imgView_casedetails1.setVisibility(View.VISIBLE);
                                lin_img_casedetails.setVisibility(View.GONE);
                                lin_img4_casedetails.setVisibility(View.GONE);
                                gridView_casedetails.setVisibility(View.GONE);

                                ViewGroup.LayoutParams params1 = imgView_casedetails1.getLayoutParams();
                                // For a 1080 px screen this gives 1080 / 2 - 12 = 528 px on each
                                // side.
                                params1.height = width / 2 - 12;
                                params1.width = width / 2 - 12;
                                imgView_casedetails1.setLayoutParams(params1);

                                Glide.with(CaseDetailsActivity.this).load(list_img.get(0)).into(imgView_casedetails1);
                                imgView_casedetails1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CaseDetailsActivity.this, PictureDisplayActivity.class);
                                        // An ArrayList is Serializable, so the whole list goes
                                        // along and pos 0 opens the viewer at the first image.
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 0);
                                        intent.putExtra("name", "" + userName);
                                        startActivity(intent);
                                    }
                                });
                            } else if (list_img.size() == 2) {
                                imgView_casedetails1.setVisibility(View.GONE);
                                lin_img_casedetails.setVisibility(View.VISIBLE);
                                lin_img4_casedetails.setVisibility(View.GONE);
                                gridView_casedetails.setVisibility(View.GONE);

                                ViewGroup.LayoutParams params2 = imgView_casedetails2.getLayoutParams();
                                ViewGroup.LayoutParams params3 = imgView_casedetails3.getLayoutParams();
                                // Each of the two images gets width / 2 - 20 px, 520 px on a 1080
                                // px screen.
                                params2.height = width / 2 - 20;
                                params2.width = width / 2 - 20;
                                params3.height = width / 2 - 20;
                                params3.width = width / 2 - 20;
                                imgView_casedetails2.setLayoutParams(params2);
                                imgView_casedetails3.setLayoutParams(params3);

                                Glide.with(CaseDetailsActivity.this).load(list_img.get(0)).into(imgView_casedetails2);
                                Glide.with(CaseDetailsActivity.this).load(list_img.get(1)).into(imgView_casedetails3);
                                imgView_casedetails2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CaseDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 0);
                                        intent.putExtra("name", "" + userName);
                                        startActivity(intent);
                                    }
                                });
                                imgView_casedetails3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CaseDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        // pos matches the list index of the image loaded into this
                                        // view.
                                        intent.putExtra("pos", 1);
                                        intent.putExtra("name", "" + userName);
                                        startActivity(intent);
                                    }
                                });
                            } else if (list_img.size() == 4) {
                                imgView_casedetails1.setVisibility(View.GONE);
                                lin_img_casedetails.setVisibility(View.GONE);
                                lin_img4_casedetails.setVisibility(View.VISIBLE);
                                gridView_casedetails.setVisibility(View.GONE);

                                // All four views get the same square size, width / 2 - 20 px, the
                                // same as in the two-image case.
                                ViewGroup.LayoutParams params4 = imgView4_casedetails1.getLayoutParams();
                                ViewGroup.LayoutParams params5 = imgView4_casedetails2.getLayoutParams();
                                ViewGroup.LayoutParams params6 = imgView4_casedetails3.getLayoutParams();
                                ViewGroup.LayoutParams params7 = imgView4_casedetails4.getLayoutParams();
                                params4.height = width / 2 - 20;
                                params4.width = width / 2 - 20;
                                params5.height = width / 2 - 20;
                                params5.width = width / 2 - 20;
                                params6.height = width / 2 - 20;
                                params6.width = width / 2 - 20;
                                params7.height = width / 2 - 20;
                                params7.width = width / 2 - 20;
                                imgView4_casedetails1.setLayoutParams(params4);
                                imgView4_casedetails2.setLayoutParams(params5);
                                imgView4_casedetails3.setLayoutParams(params6);
                                imgView4_casedetails4.setLayoutParams(params7);

                                Glide.with(CaseDetailsActivity.this).load(list_img.get(0)).into(imgView4_casedetails1);
                                Glide.with(CaseDetailsActivity.this).load(list_img.get(1)).into(imgView4_casedetails2);
                                Glide.with(CaseDetailsActivity.this).load(list_img.get(2)).into(imgView4_casedetails3);
                                Glide.with(CaseDetailsActivity.this).load(list_img.get(3)).into(imgView4_casedetails4);

                                // Each of the four handlers passes the index of its own image as
                                // pos, from 0 to 3.
                                imgView4_casedetails1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CaseDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 0);
                                        intent.putExtra("name", "" + userName);
                                        startActivity(intent);
                                    }
                                });
                                imgView4_casedetails2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CaseDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 1);
                                        intent.putExtra("name", "" + userName);
                                        startActivity(intent);
                                    }
                                });
                                imgView4_casedetails3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CaseDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 2);
                                        intent.putExtra("name", "" + userName);
                                        startActivity(intent);
                                    }
                                });
                                imgView4_casedetails4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CaseDetailsActivity.this, PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_img);
                                        intent.putExtra("pos", 3);
                                        intent.putExtra("name", "" + userName);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                imgView_casedetails1.setVisibility(View.GONE);
                                lin_img_casedetails.setVisibility(View.GONE);
                                lin_img4_casedetails.setVisibility(View.GONE);
                                gridView_casedetails.setVisibility(View.VISIBLE);
                                // Setting the adapter here makes the grid read list_img only after
                                // it has been filled.
                                gridView_casedetails.setAdapter(gridViewAdapter);
                            }
                        }
                    } else {
                        // With no resources every media view is hidden, including the video
                        // player.
                        video_casedetails.setVisibility(View.GONE);
                        gridView_casedetails.setVisibility(View.GONE);
                        imgView_casedetails1.setVisibility(View.GONE);
                        lin_img_casedetails.setVisibility(View.GONE);
                        lin_img4_casedetails.setVisibility(View.GONE);
                    }
                } else if (code == 401) {
                    // Same logout path as the delete task: stored login fields are blanked before
                    // LoginActivity opens.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(CaseDetailsActivity.this, LoginActivity.class));
                    finish();
                } else {
                    // Any other code only shows msg; the views keep their layout defaults.
                    ToastUtil.makeText(CaseDetailsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Shows one square, center-cropped cell per entry in list_img, with the same tap behavior as
     * the fixed layouts.
     */
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both branches return list_img.size(), so an empty list gives zero cells.
            if (list_img.size() != 0)
                return list_img.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            // Items are never looked up through the adapter; getView reads list_img directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            // Each cell is width / 3 - 30 px square, 330 px on a 1080 px screen.
            final int width_gridView = width / 3 - 30;
            int height_gridView = width / 3 - 30;

            ImageView imageView;
            // Size and padding are set only on new views; recycled views already carry them from
            // creation.
            if (v == null) {
                imageView = new ImageView(CaseDetailsActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(width_gridView, height_gridView));
                // The 20 px right and bottom padding is the gap between cells.
                imageView.setPadding(0, 0, 20, 20);
            } else {
                imageView = (ImageView) v;
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Glide loads into recycled views too, so each cell shows the URL at its current
            // position.
            Glide.with(CaseDetailsActivity.this).load(list_img.get(position)).into(imageView);

            // The listener is set again on every bind, so a recycled view opens the viewer at its
            // new position.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CaseDetailsActivity.this, PictureDisplayActivity.class);
                    intent.putExtra("images", (Serializable) list_img);
                    intent.putExtra("pos", position);
                    intent.putExtra("name", "" + userName);
                    startActivity(intent);
                }
            });
            return imageView;
        }
    }
}
