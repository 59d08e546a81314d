/*
 * Lets a signed-in user write a comment on a question, with optional @-mentions and a picked
 * image, and then post it. onCreate reads the stored user data and the intent extras, binds the
 * views, sets up the image grid and wires the clicks, in that order. Picked images come back
 * through onActivityResult into selectList, which the grid adapter shows. Mentions come back from
 * AtFollowActivity and are inserted into the editor. On publish, any selected images are first
 * uploaded through NetUtils and their returned URLs are joined into resourcesList. Only after that
 * does AddAnswerOrReplayAsynctask send the comment; with no images it is sent at once.
 */
package com.dravomex.community.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bobomee.android.mentions.edit.MentionEditText;
import com.dravomex.community.R;
import com.dravomex.community.bean.UpLoadInfo;
import com.dravomex.community.bean.User;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.picture.FullyGridLayoutManager;
import com.dravomex.community.picture.GridImageAdapter;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.FileUtil;
import com.dravomex.community.util.NetUtils;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick handles back, mention and publish.
 */
public class PublishComments2Activity extends BaseActivity implements View.OnClickListener{
    private LinearLayout lin_fbpl_back;//左上角的返回按钮
    private MentionEditText et_fbpl_content;//输入的评论
    private LinearLayout lin_publish_fbpl_gz;//@功能
    private Button btn_fbpl_fb;//按钮
    private RecyclerView recycler_fbpl_pic;//选择图片

    //基本数据
    private SharedPreferences share_userinfo;
    /**
     * Loaded from the "use_info" preferences in getData, where a missing value becomes "". It is
     * passed unchanged to DataProvider.addAnswerOrReplay.
     */
    private String accessToken="";//令牌
    private String userId;//用户自己id
    private String phone="";//用户的手机号
    private PopupWindow pop;
    private GridImageAdapter adapter;//图片选择适配器
    /**
     * Given both to the grid adapter as its limit and to each album picker launch, so with 1 each
     * album pick returns at most one image.
     */
    private int maxSelectNum_pic = 1;//可以选择的最大图片数量
    /**
     * The same list instance is handed to GridImageAdapter through setList, and onActivityResult
     * appends to it. Its size decides whether publishing uploads first.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//已选择的图片
    private List<String> fileTypeList = new ArrayList<>();//文件的类型格式
    private List<UpLoadInfo> list_info = new ArrayList<>();//返回的信息数据
    private List<String> list_oFileName = new ArrayList<>();//要上传的文件名字
    private List<String> list_oUrl = new ArrayList<>();//要上传的各个文件的路径
    private List<String> list_status=new ArrayList<>();//上传状态
    //发表评论需要的基础数据
    private CharSequence char_content;//格式为用户@的格式
    private String content = "";//评论内容
    private String questionId = "";//问题id
    /**
     * Starts as "" and is set only after a successful upload, as the comma-joined upload URLs.
     */
    private String resourcesList = "";//图片/视频
    private String type = "";//评论类型
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");//PNG图片的媒体类型
    //异步线程请求
    private AddAnswerOrReplayAsynctask addAnswerOrReplayAsynctask;//发表评论/回复

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(PublishComments2Activity.this, R.color.yellow);
        setContentView(R.layout.activity_publish_comments);
        // These steps depend on their order: initWidget and setLister use the views found in
        // initUI.
        getData();//第一步加载基本数据
        initUI();//第二步加载ui
        initWidget();//第三步加载图片选择器
        setLister();//第四步加载点击事件
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics SDK sees when this screen starts and
        // stops.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 获取基本数据
    private void getData(){
        // This is the same "use_info" file that other screens read and write. Missing keys fall
        // back to "".
        share_userinfo=getSharedPreferences("use_info",MODE_PRIVATE);
        userId=share_userinfo.getString("userId","");
        accessToken=share_userinfo.getString("accessToken","");
        phone = share_userinfo.getString("phone", "");
        Intent intent_publish=getIntent();
        // questionId and type come from the launching intent and go unchanged into the publish
        // request. Either one is null if the caller did not put it.
        questionId=intent_publish.getStringExtra("questionId");
        type=intent_publish.getStringExtra("type");
    }

    // 加载ui
    private void initUI() {
        lin_fbpl_back = (LinearLayout) findViewById(R.id.lin_fbpl_back);
        et_fbpl_content = (MentionEditText) findViewById(R.id.et_fbpl_content);
        lin_publish_fbpl_gz = (LinearLayout) findViewById(R.id.lin_publish_fbpl_gz);
        btn_fbpl_fb = (Button) findViewById(R.id.btn_fbpl_fb);
        recycler_fbpl_pic = (RecyclerView) findViewById(R.id.recycler_fbpl_pic);
    }
    //准备图片选择器
    private void initWidget() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recycler_fbpl_pic.setLayoutManager(manager);
        // The adapter calls onAddPicClickListener when its add tile is tapped.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum_pic);
        recycler_fbpl_pic.setAdapter(adapter);
    }
    //添加图片监听事件
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener=new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            // Storage write permission is requested before the picker opens. requestEach emits one
            // Permission for each requested name, so accept runs once here.
            RxPermissions permissions = new RxPermissions(PublishComments2Activity.this);
            permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop();
                            } else {
                                // On denial only a toast appears and no popup opens.
                                Toast.makeText(PublishComments2Activity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    //选择图片的弹窗
    private void showPop() {
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = (TextView) bottomView.findViewById(R.id.tv_album);
        TextView mCamera = (TextView) bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = (TextView) bottomView.findViewById(R.id.tv_cancel);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet is full width and as tall as
        // its content.
        pop = new PopupWindow(bottomView, -1, -2);
        // A transparent background, together with outside-touchable and focusable, lets a tap
        // outside or the back key close the popup.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the sheet is up. The dismiss listener below
        // restores 1f, so every way of closing the popup undoes the dimming.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_album:
                        // Request code 1 ties the result to the branch in onActivityResult. The
                        // gallery shows images only, allows GIFs and returns up to
                        // maxSelectNum_pic items.
                        PictureSelector.create(PublishComments2Activity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(maxSelectNum_pic)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .isGif(true)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(1);
                        break;
                    case R.id.tv_camera:
                        PictureSelector.create(PublishComments2Activity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(1);
                        break;
                }
                // Runs for all three options, so Cancel only closes the sheet. For album and
                // camera, the picker has already been launched before the popup goes away.
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }
    //关闭弹窗选择图片
    public void closePopupWindow() {
        // The guard allows calls when no popup exists or it was already dismissed. Clearing pop
        // means showPop builds a fresh popup next time.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    // 添加监听事件
    private void setLister(){
        lin_fbpl_back.setOnClickListener(this);
        btn_fbpl_fb.setOnClickListener(this);
        lin_publish_fbpl_gz.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.lin_fbpl_back://左上角的返回键
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                et_fbpl_content.clearFocus();
                finish();
                break;
            case R.id.lin_publish_fbpl_gz://关注@的用户
                Intent in_add=new Intent(PublishComments2Activity.this,AtFollowActivity.class);
                // Request code 31. The chosen user is read in onActivityResult, which recognizes
                // it by result code 31.
                startActivityForResult(in_add, 31);
                overridePendingTransition(R.anim.tranlate_dialog_in, R.anim.tranlate_dialog_out);
                break;
            case R.id.btn_fbpl_fb://点击发表按钮
                //隐藏软键盘
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                et_fbpl_content.clearFocus();
                //获取编辑的信息
                char_content=et_fbpl_content.getFormatCharSequence();
                content = char_content.toString();
                if ("".equals(content)) {
                    ToastUtil.makeText(PublishComments2Activity.this, "请输入评论内容");
                }else {
                    // Without images the comment is posted right away. With images, the upload has
                    // to finish first because the post needs their URLs.
                    if (selectList.size() == 0) {
                        addAnswerOrReplayAsynctask = new AddAnswerOrReplayAsynctask();
                        addAnswerOrReplayAsynctask.execute();
                    } else {
                        List<String> urlList = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            urlList.add(selectList.get(i).getPath());
                        }
                        fileTypeList.clear();
                        for (int i = 0; i < selectList.size(); i++) {
                            File file = new File(selectList.get(i).getPath());
                            try {
                                long size = FileUtil.getFileSize(file);
                                //超过图片大小
                                if (size > 10000000L) {
                                    ToastUtil.makeText(PublishComments2Activity.this, "图片太大，请重新选择图片");
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Takes the last three characters of the file name, e.g. "cat.jpg"
                            // gives "jpg"; the list is refilled on each publish.
                            fileTypeList.add(file.getName().substring(file.getName().length() - 3, file.getName().length()));
                        }
                        // The dialog stays up until success or failed dismisses it.
                        LoadingDialog.getInstance(PublishComments2Activity.this).show();
                        //先上传图片，拿到图片地址后再发表评论
                        NetUtils.getInstance().upLoadFile(urlList, new NetUtils.UpLoadCall() {
                            @Override
                            public void success(List<UpLoadInfo> infos) {
                                LoadingDialog.getInstance(PublishComments2Activity.this).dismiss();
                                // Cleared before filling, so a repeated publish does not carry
                                // names or URLs from an earlier upload.
                                list_info.clear();
                                list_oFileName.clear();
                                list_oUrl.clear();
                                list_info.addAll(infos);
                                for (UpLoadInfo info : list_info) {
                                    list_oFileName.add(info.getoFileName());
                                    list_oUrl.add(info.getoUrl());
                                }
                                // For example, two uploads returning u1 and u2 give "u1,u2".
                                resourcesList = TextUtils.join(",", list_oUrl);
                                addAnswerOrReplayAsynctask = new AddAnswerOrReplayAsynctask();
                                addAnswerOrReplayAsynctask.execute();
                            }

                            @Override
                            public void failed(String msg) {
                                LoadingDialog.getInstance(PublishComments2Activity.this).dismiss();
                                // On failure nothing is posted and the selection stays, so tapping
                                // publish again repeats the upload.
                                ToastUtil.makeText(PublishComments2Activity.this, msg);
                            }
                        });
                    }
                }
        }
    }
    //得到活动返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results need RESULT_OK and request code 1. The mention screen is matched only by
        // result code 31, whatever the request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //图片选择结果回调
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                // Appends rather than replaces, so each pick adds to the images already shown.
                selectList.addAll(localMedias);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == 31) {
            User user = (User) data.getSerializableExtra("RESULT_USER");
            // A returned user with an empty id is ignored; any other is inserted into the editor
            // as a mention.
            if (!"".equals(user.getUserId())) {
                et_fbpl_content.insert(user);
            }
        }
    }
    //添加评论异步任务
    private class AddAnswerOrReplayAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // Joins the own user id and the current time in milliseconds, e.g. user 42 at 1000
            // gives "42_1000".
            String i_uuid=userId+"_"+System.currentTimeMillis();
            String timeStamp=""+System.currentTimeMillis();//时间戳
            // The result is the raw response, which onPostExecute parses as a JSON string.
            return DataProvider.addAnswerOrReplay(getBaseHander(),i_uuid,questionId,content,type,resourcesList,accessToken,timeStamp,getApplicationContext());
        }
        @Override
        protected void onPostExecute(final Object object) {
            try {
                // The response must be JSON with an int code and a string msg. A parse failure is
                // only printed and the screen stays open.
                JSONObject jsC=new JSONObject((String)object);
                final int code=jsC.getInt("code");
                final String msg=jsC.getString("msg");
                if(code==200){//成功
                    ToastUtil.makeText(PublishComments2Activity.this,"发布评论成功");
                    // 动态详情、问题详情回到前台时刷新评论
                    share_userinfo.edit().putString("commentsIsRefresh", "1").commit();
                    finish();
                }else if(code==401){//用户令牌过期了
                    // A 401 empties the stored identity fields, so other screens reading
                    // "use_info" see no user. It then opens LoginActivity and closes this screen.
                    SharedPreferences.Editor edit=share_userinfo.edit();
                    edit.putString("userId","");
                    edit.putString("phone","");
                    edit.putString("userName","");
                    edit.putString("avatar","");
                    edit.putString("accessToken","");
                    edit.commit();
                    startActivity(new Intent(PublishComments2Activity.this, LoginActivity.class));
                    finish();
                }else{
                    // Any other code shows the server's msg and keeps the screen open for another
                    // try.
                    ToastUtil.makeText(PublishComments2Activity.this,""+msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(object);
        }
    }
}
