// Stand-in for PictureSelector 2.x com.luck.picture.lib.PictureSelectionModel (the members the app calls).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

/**
 * The request built by PictureSelector.openGallery / openCamera. Options that only shaped the
 * library's own picker screen (span count, preview, zoom, camera cell) are kept and have no
 * effect on the device's picker; forResult starts the device's picker or camera.
 */
public class PictureSelectionModel {
    private final PictureSelector mSelector;
    private final int mMimeType;
    private final boolean mCamera;
    private int mMaxSelectNum = 9, mSelectionMode = PictureConfig.MULTIPLE, mRecordVideoSecond;
    private boolean mGif = true;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        mSelector = selector;
        mMimeType = mimeType;
        mCamera = camera;
    }

    public PictureSelectionModel maxSelectNum(int n) {
        mMaxSelectNum = n;
        return this;
    }

    /**
     * The minimum is dropped, so the device's picker may return fewer files; PictureSelector's own
     * screen will not confirm fewer than this many.
     */
    public PictureSelectionModel minSelectNum(int n) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        mGif = gif;
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        mSelectionMode = mode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoom) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        mRecordVideoSecond = seconds;
        return this;
    }

    /** Starts the device's picker (or camera); its answer comes to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Activity activity = mSelector.getActivity();
        boolean video = mMimeType == PictureMimeType.ofVideo();
        Intent intent;
        PictureSelector.sCaptureFile = null;
        if (mCamera) {
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (video && mRecordVideoSecond > 0) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mRecordVideoSecond);
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) dir = new File(activity.getFilesDir(), "Pictures");
            dir.mkdirs();
            File out = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
            Uri uri = PictureSelector.shareUri(activity, out);
            if (uri != null) {
                // the camera writes this file; without a FileProvider it answers with a thumbnail
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                PictureSelector.sCaptureFile = out;
            }
            PictureSelector.sMaxSelectNum = 1;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (mMimeType == PictureMimeType.ofImage()) {
                intent.setType("image/*");
                if (!mGif) intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
            } else {
                intent.setType(video ? "video/*" : "*/*");
            }
            boolean multiple = mSelectionMode == PictureConfig.MULTIPLE && mMaxSelectNum > 1;
            if (multiple) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // The device's picker cannot be capped, so obtainMultipleResult drops any files beyond
            // this count; PictureSelector's own screen refuses a pick past the maximum instead.
            PictureSelector.sMaxSelectNum = multiple ? mMaxSelectNum : 1;
        }
        PictureSelector.start(activity, intent, requestCode);
    }
}
