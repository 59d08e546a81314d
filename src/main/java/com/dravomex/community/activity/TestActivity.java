/*
 * A test screen that shows a fixed local file path and upload address in two text views and hosts
 * a one-column grid of picked videos. Tapping the grid's add tile asks for storage write
 * permission. Once it is granted, showAlbum opens PictureSelector for videos with request code 2.
 * onActivityResult then appends the returned media to selectList_video and refreshes
 * GridImageAdapter. Tapping a picked item previews it as an image, video or audio according to its
 * type.
 */
package com.dravomex.community.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravomex.community.R;
import com.dravomex.community.picture.FullyGridLayoutManager;
import com.dravomex.community.picture.GridImageAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

public class TestActivity extends BaseActivity{

    private TextView mText1, mText2;
    private Button mButton, mButton1;

    private RecyclerView mRecyclerView_video;
    private GridImageAdapter adapter_video;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private String newName = "image.jpg";
    private String _uploadFile1 = "/storage/emulated/0/Pictures/Screenshots/Screenshot_2019-12-05-09-05-18.png";
    private String _uploadFile2 = "/storage/emulated/0/Pictures/Screenshots/Screenshot_2019-12-05-09-05-30.png";
    private String actionUrl = "https://files.example/upload/UploadServlet";

    private List<String> list_oUrl = new ArrayList<>();

    /**
     * Caps both the adapter's tile count and the gallery's selection at one.
     */
    private int maxSelectNum_video = 1;
    /**
     * Collects picks across returns from the gallery. It is given to the adapter in onCreate and
     * again after each result, and item clicks index into it.
     */
    private List<LocalMedia> selectList_video = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        mRecyclerView_video = (RecyclerView) findViewById(R.id.recycler_test_video);

        mText1 = (TextView) findViewById(R.id.myText1);
        mText2 = (TextView) findViewById(R.id.myText2);
        mButton = (Button) findViewById(R.id.myButton);
        mButton1 = (Button) findViewById(R.id.myButton1);

        mText1.setText(_uploadFile1);
        mText2.setText(actionUrl);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // One column, vertical, so picked items stack in a single column.
        FullyGridLayoutManager manager_video = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView_video.setLayoutManager(manager_video);
        // The adapter calls onAddPicClickListener_video when its add tile is tapped.
        adapter_video = new GridImageAdapter(this, onAddPicClickListener_video);
        adapter_video.setList(selectList_video);
        adapter_video.setSelectMax(maxSelectNum_video);
        mRecyclerView_video.setAdapter(adapter_video);
        adapter_video.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, View v) {
                // Guards the get below; postion is the adapter position in selectList_video.
                if (selectList_video.size() > 0) {
                    LocalMedia media = selectList_video.get(postion);
                    // Any result other than 1, 2 or 3 matches no case, so no preview opens.
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(TestActivity.this).externalPicturePreview(postion, selectList_video);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(TestActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(TestActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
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

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener_video = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            // requestEach emits one Permission per requested name; only one is asked for here, so
            // accept runs once per tap.
            RxPermissions rxPermission = new RxPermissions(TestActivity.this);
            // 申请存储权限
            rxPermission.requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            // If permission is refused, only a short toast appears and the gallery
                            // is not opened.
                            if (permission.granted) {
                                // 用户已经同意该权限
                                showAlbum();
                            } else {
                                Toast.makeText(TestActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    private void showAlbum() {
        // 打开相册
        PictureSelector.create(TestActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(maxSelectNum_video)       //最大图片选择数量
                .minSelectNum(1)                        // 最小选择数量
                .imageSpanCount(3)                      // 每行显示个数
                .selectionMode(2)                       // 多选
                .previewImage(true)                     // 是否可预览图片
                .isCamera(true)                         // 是否显示拍照按钮
                .isZoomAnim(true)                       // 图片列表点击 缩放效果
                .recordVideoSecond(15)                         //录制视频秒数
                .forResult(2);       //结果回调
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns and other request codes leave the list unchanged.
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            switch (requestCode) {
                case 2:
                    //添加视频集合
                    List<LocalMedia> incomingList_video = PictureSelector.obtainMultipleResult(data);
                    // Appends rather than replaces, so two visits picking one video each leave two
                    // entries in selectList_video, even though the select maximum is one.
                    selectList_video.addAll(incomingList_video);
                    Log.e("video++", "" + incomingList_video.size());

                    for (int i = 0; i < incomingList_video.size(); i++){
                        Log.e("video--", "" + incomingList_video.get(i).getPath());
                    }

                    // The adapter gets the list again and is notified so the new tiles appear.
                    adapter_video.setList(selectList_video);
                    adapter_video.notifyDataSetChanged();

                    break;
            }
        }
    }

}
