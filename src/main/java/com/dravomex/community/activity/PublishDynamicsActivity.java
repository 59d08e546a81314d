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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belrobex.lib.utils.MessageEvent;
import com.dravomex.community.R;
import com.dravomex.community.bean.UpLoadInfo;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.picture.FullyGridLayoutManager;
import com.dravomex.community.picture.GridImageAdapter;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.FileUtil;
import com.dravomex.community.util.NetUtils;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import hjt.com.base.constant.EventConstants;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表动态：文字、图片，可选一个话题
 * 从话题详情进入时带着话题（title 为 "#话题名"，typeId 为话题 id）；从发布选择进入时 title 为 ""、typeId 为 "0"
 */
public class PublishDynamicsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_fbdt_back;//左上角的返回
    private Button btn_fbdt_fb;//发布按钮
    private EditText et_fbdt_content;//动态内容
    private RecyclerView recycler_fbdt_pic;//选择图片
    private LinearLayout lin_fbdt_ht;//选择话题
    private TextView tv_fbdt_ht;//已选的话题

    //基本数据
    private SharedPreferences share_userinfo;
    private String accessToken = "";//令牌
    private String userId;//用户自己id
    private String phone = "";//用户的手机号
    private String petType = "0";//宠物类型（狗/猫）
    private PopupWindow pop;
    private GridImageAdapter adapter;//图片选择适配器
    private int maxSelectNum_pic = 9;//可以选择的最大图片数量
    private List<LocalMedia> selectList = new ArrayList<>();//已选择的图片
    private List<String> fileTypeList = new ArrayList<>();//文件的类型格式
    private List<String> list_oUrl = new ArrayList<>();//上传后各个图片的地址
    //发表动态需要的基础数据
    private String title = "";//话题名，格式为 "#话题名"
    private String typeId = "0";//话题id，"0" 为不选话题
    private String content = "";//动态内容
    private String resourceType = "0";//资源类型 0：纯文字 1：图片
    private String resourcesList = "";//图片
    //异步线程请求
    private AddDynamicAsynctask addDynamicAsynctask;//发表动态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(PublishDynamicsActivity.this, R.color.yellow);
        setContentView(R.layout.activity_publish_dynamics);
        getData();//第一步加载基本数据
        initUI();//第二步加载ui
        initWidget();//第三步加载图片选择器
        setLister();//第四步加载点击事件
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 登录后返回时使用新的令牌
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 获取基本数据
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        petType = share_userinfo.getString("qType", "0");
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        typeId = intent.getStringExtra("typeId");
        if (title == null) {
            title = "";
        }
        if (typeId == null || "".equals(typeId)) {
            typeId = "0";
        }
    }

    // 加载ui
    private void initUI() {
        lin_fbdt_back = (LinearLayout) findViewById(R.id.lin_fbdt_back);
        btn_fbdt_fb = (Button) findViewById(R.id.btn_fbdt_fb);
        et_fbdt_content = (EditText) findViewById(R.id.et_fbdt_content);
        recycler_fbdt_pic = (RecyclerView) findViewById(R.id.recycler_fbdt_pic);
        lin_fbdt_ht = (LinearLayout) findViewById(R.id.lin_fbdt_ht);
        tv_fbdt_ht = (TextView) findViewById(R.id.tv_fbdt_ht);
        showTopic();
    }

    //显示已选的话题
    private void showTopic() {
        if ("0".equals(typeId) || "".equals(title)) {
            tv_fbdt_ht.setText("选择话题");
            tv_fbdt_ht.setTextColor(getResources().getColor(R.color.color_99));
        } else {
            tv_fbdt_ht.setText("" + title);
            tv_fbdt_ht.setTextColor(getResources().getColor(R.color.blue1));
        }
    }

    //准备图片选择器
    private void initWidget() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recycler_fbdt_pic.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum_pic);
        recycler_fbdt_pic.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    // 预览图片
                    PictureSelector.create(PublishDynamicsActivity.this).externalPicturePreview(position, selectList);
                }
            }
        });
    }

    //添加图片监听事件
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            RxPermissions permissions = new RxPermissions(PublishDynamicsActivity.this);
            permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop();
                            } else {
                                Toast.makeText(PublishDynamicsActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    //选择图片的弹窗（相册/拍照/取消）
    private void showPop() {
        View bottomView = View.inflate(this, R.layout.layout_publishdynamics_pic_dialog, null);
        TextView mAlbum = (TextView) bottomView.findViewById(R.id.tv_fbdt_album);
        TextView mCamera = (TextView) bottomView.findViewById(R.id.tv_fbdt_camera);
        TextView mCancel = (TextView) bottomView.findViewById(R.id.tv_fbdt_cancel);

        pop = new PopupWindow(bottomView, -1, -2);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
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
                    case R.id.tv_fbdt_album:
                        // 已选的张数不计入，本次最多还能选的张数
                        PictureSelector.create(PublishDynamicsActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(maxSelectNum_pic - selectList.size())
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .isGif(true)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(1);
                        break;
                    case R.id.tv_fbdt_camera:
                        PictureSelector.create(PublishDynamicsActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(1);
                        break;
                }
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }

    //关闭弹窗选择图片
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    // 添加监听事件
    private void setLister() {
        lin_fbdt_back.setOnClickListener(this);
        btn_fbdt_fb.setOnClickListener(this);
        lin_fbdt_ht.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_fbdt_back://左上角的返回键
                hideKeyboard();
                finish();
                break;
            case R.id.lin_fbdt_ht://选择话题
                Intent intent_ht = new Intent(PublishDynamicsActivity.this, AllTopics1Activity.class);
                startActivityForResult(intent_ht, 21);
                break;
            case R.id.btn_fbdt_fb://点击发布按钮
                hideKeyboard();
                if ("".equals(accessToken)) {
                    startActivity(new Intent(PublishDynamicsActivity.this, LoginActivity.class));
                    return;
                }
                content = et_fbdt_content.getText().toString().trim();
                if ("".equals(content) && selectList.size() == 0) {
                    ToastUtil.makeText(PublishDynamicsActivity.this, "请输入动态内容");
                    return;
                }
                if (selectList.size() == 0) {
                    //纯文字，直接发表
                    resourceType = "0";
                    resourcesList = "";
                    btn_fbdt_fb.setEnabled(false);
                    addDynamicAsynctask = new AddDynamicAsynctask();
                    addDynamicAsynctask.execute();
                } else {
                    fileTypeList.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        File file = new File(selectList.get(i).getPath());
                        try {
                            long size = FileUtil.getFileSize(file);
                            //超过图片大小
                            if (size > 10000000L) {
                                ToastUtil.makeText(PublishDynamicsActivity.this, "图片太大，请重新选择图片");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fileTypeList.add(file.getName().substring(file.getName().length() - 3, file.getName().length()));
                    }
                    btn_fbdt_fb.setEnabled(false);
                    upLoadPictures();
                }
                break;
        }
    }

    //隐藏软键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        et_fbdt_content.clearFocus();
    }

    /**
     * 上传已选图片（NetUtils.upLoadFile，结果在主线程）：成功后把各图片的地址依次放入 list_oUrl，
     * 再调用 publishWithPictures()；失败时 uploadFailed()。
     */
    private void upLoadPictures() {
        list_oUrl.clear();
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : selectList) {
            paths.add(media.getPath());
        }
        NetUtils.getInstance().upLoadFile(paths, new NetUtils.UpLoadCall() {
            @Override
            public void success(List<UpLoadInfo> infos) {
                for (UpLoadInfo info : infos) {
                    list_oUrl.add(info.getoUrl());
                }
                publishWithPictures();
            }

            @Override
            public void failed(String msg) {
                uploadFailed(msg);
            }
        });
    }

    //图片上传完成：带图片发表动态
    private void publishWithPictures() {
        resourceType = "1";
        resourcesList = getResourcesList();
        addDynamicAsynctask = new AddDynamicAsynctask();
        addDynamicAsynctask.execute();
    }

    //图片上传失败
    private void uploadFailed(String msg) {
        btn_fbdt_fb.setEnabled(true);
        ToastUtil.makeText(PublishDynamicsActivity.this, "" + msg);
    }

    /**
     * 图片资源列表：上传后的各图片地址，以逗号连接
     */
    private String getResourcesList() {
        return TextUtils.join(",", list_oUrl);
    }

    //得到活动返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //图片选择结果回调
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(localMedias);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == 21 && data != null) {
            //选择话题返回；typeId 为 "0" 时不选话题
            String id = data.getStringExtra("typeId");
            String t = data.getStringExtra("title");
            if (id == null || "0".equals(id) || "".equals(id)) {
                typeId = "0";
                title = "";
            } else {
                typeId = id;
                title = "#" + t;
            }
            showTopic();
        }
    }

    //发表动态异步任务
    private class AddDynamicAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            String i_uuid = userId + "_" + System.currentTimeMillis();
            String timeStamp = "" + System.currentTimeMillis();//时间戳
            return DataProvider.addDynamic(getBaseHander(), petType, i_uuid, content, resourceType, resourcesList, typeId, accessToken, timeStamp, getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object object) {
            btn_fbdt_fb.setEnabled(true);
            try {
                JSONObject jsC = new JSONObject((String) object);
                int code = jsC.getInt("code");
                String msg = jsC.getString("msg");
                if (code == 200) {//成功
                    ToastUtil.makeText(PublishDynamicsActivity.this, "发布动态成功");
                    //圈子列表刷新
                    EventBus.getDefault().post(new MessageEvent(EventConstants.MAIN_CIRCLE_UPDATE));
                    finish();
                } else if (code == 401) {//用户令牌过期了
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();
                    startActivity(new Intent(PublishDynamicsActivity.this, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.makeText(PublishDynamicsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(object);
        }
    }
}
