/*
 * Ties a RecyclerView grid, a bottom popup and the PictureSelector library together for one
 * publish page. Tapping the add cell asks for storage permission, then shows the popup. The album
 * and camera buttons open PictureSelector with request code 1, and the page must pass that result
 * to add, which appends to selectList. selectList is the same list the adapter displays, so
 * additions here and deletions in the grid stay in step. upLoad then checks file sizes, sends the
 * paths to NetUtils and joins the returned URLs.
 */
package com.dravomex.community.picture;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dravomex.community.R;
import com.dravomex.community.bean.UpLoadInfo;
import com.dravomex.community.util.FileUtil;
import com.dravomex.community.util.NetUtils;
import com.dravomex.community.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布页的选图（发表动态、提问共用）：图片网格、相册/拍照弹窗，
 * 页面的 onActivityResult 把请求码 1 的结果交给 add；发布前 upLoad 上传已选图片
 */
public class PictureChooser {
    /** 上传结果（主线程）：成功时为各图片的地址，以逗号连接 */
    public interface UpLoadCall {
        void success(String resourcesList);

        void failed(String msg);
    }

    private final Activity activity;
    private final int maxSelectNum_pic;//可以选择的最大图片数量
    private final List<LocalMedia> selectList = new ArrayList<>();//已选择的图片
    private final GridImageAdapter adapter;//图片选择适配器
    /**
     * Set only while a popup is showing; closePopupWindow dismisses it and sets it back to null.
     */
    private PopupWindow pop;

    public PictureChooser(Activity activity, RecyclerView recycler, int maxSelectNum_pic) {
        this.activity = activity;
        this.maxSelectNum_pic = maxSelectNum_pic;
        // Three vertical columns; auto-measure lets the grid grow to its full height inside a
        // scrolling page.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        adapter = new GridImageAdapter(activity, onAddPicClickListener);
        // Passing selectList itself keeps size() and upLoad in step with deletions made in the
        // grid.
        adapter.setList(selectList);
        // With the same maximum, the adapter hides its add cell once selectList is full.
        adapter.setSelectMax(maxSelectNum_pic);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position is the cell's adapter position, which equals its index in selectList
                // because the add cell is always last.
                if (selectList.size() > 0) {
                    // 预览图片
                    PictureSelector.create(PictureChooser.this.activity).externalPicturePreview(position, selectList);
                }
            }
        });
    }

    /** 已选的张数 */
    public int size() {
        return selectList.size();
    }

    //添加图片监听事件
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            RxPermissions permissions = new RxPermissions(activity);
            // requestEach emits one Permission per requested name, here exactly one; the popup
            // opens only when storage access is granted, and otherwise a short toast is shown.
            permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showPop();
                            } else {
                                Toast.makeText(activity, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    //选择图片的弹窗（相册/拍照/取消）
    private void showPop() {
        View bottomView = View.inflate(activity, R.layout.layout_publishdynamics_pic_dialog, null);
        TextView mAlbum = (TextView) bottomView.findViewById(R.id.tv_fbdt_album);
        TextView mCamera = (TextView) bottomView.findViewById(R.id.tv_fbdt_camera);
        TextView mCancel = (TextView) bottomView.findViewById(R.id.tv_fbdt_cancel);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; being focusable and
        // outside-touchable lets a tap outside or the back key close it.
        pop = new PopupWindow(bottomView, -1, -2);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the page to half opacity while the popup is up; the dismiss listener restores full
        // opacity however the popup closes.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Example: with a maximum of 9 and 3 already chosen, the gallery allows up to
                    // 6 more. The add cell only exists below the maximum, so this limit is at
                    // least 1.
                    case R.id.tv_fbdt_album:
                        // 已选的张数不计入，本次最多还能选的张数
                        PictureSelector.create(activity)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(maxSelectNum_pic - selectList.size())
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .isGif(true)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(1);
                        break;
                    case R.id.tv_fbdt_camera:
                        // Camera capture sets no count limit of its own; it returns through the
                        // same request code 1 and so through add.
                        PictureSelector.create(activity)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(1);
                        break;
                }
                // Runs for all three buttons, so Cancel only closes the popup, and the dismiss
                // listener undoes the dimming.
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

    /** 图片选择结果回调（请求码 1）：加入已选图片 */
    public void add(Intent data) {
        // Appends rather than replaces, so each gallery or camera round adds to earlier picks;
        // setList hands over the same list again and notifyDataSetChanged redraws every cell.
        selectList.addAll(PictureSelector.obtainMultipleResult(data));
        adapter.setList(selectList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 上传已选图片（NetUtils.upLoadFile，结果在主线程）；有图片超过大小时只提示，返回 false
     */
    public boolean upLoad(final UpLoadCall call) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : selectList) {
            // Any file over 10,000,000 bytes stops the whole upload before anything is sent. A
            // file whose size cannot be read throws, is only logged, and its path is still
            // uploaded.
            try {
                //超过图片大小
                if (FileUtil.getFileSize(new File(media.getPath())) > 10000000L) {
                    ToastUtil.makeText(activity, "图片太大，请重新选择图片");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paths.add(media.getPath());
        }
        // true is returned as soon as the request is handed off; the outcome arrives later through
        // call.
        NetUtils.getInstance().upLoadFile(paths, new NetUtils.UpLoadCall() {
            @Override
            public void success(List<UpLoadInfo> infos) {
                List<String> list_oUrl = new ArrayList<>();//上传后各个图片的地址
                for (UpLoadInfo info : infos) {
                    list_oUrl.add(info.getoUrl());
                }
                // Example: two uploads with URLs a and b give "a,b"; an empty infos list gives "".
                call.success(TextUtils.join(",", list_oUrl));
            }

            @Override
            public void failed(String msg) {
                call.failed(msg);
            }
        });
        return true;
    }
}
