/*
 * Downloads an install package from the stored url into update.apk, optionally showing a
 * horizontal progress dialog, then starts the system package installer. setUrl must be called
 * before update, since download opens the stored url. The work runs on a new thread, while
 * progress, dismissal and the listener calls are posted to the main looper. The listener hears
 * fileFinish only when the file was written and the install intent started without an exception;
 * every other outcome gives fileFail.
 */
package com.dratara.mxupdateandroidmodule.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.dratara.mxupdateandroidmodule.InterFace.OnFileChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包并交给系统安装器
 */
public class UpdateManager {
    private final Activity context;
    /**
     * The worker thread touches the dialog and the listener only through this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnFileChangeListener onFileChangeListener;
    private String url;
    /**
     * Only update(true) creates the dialog; download skips progress posts while it is null.
     */
    private ProgressDialog dialog;

    public UpdateManager(Activity context) {
        this.context = context;
    }

    public void setOnUpdateListener(OnFileChangeListener onFileChangeListener) {
        this.onFileChangeListener = onFileChangeListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 下载并显示进度 */
    public void update() {
        update(true);
    }

    /** showProgress: 是否显示下载进度对话框 */
    public void update(boolean showProgress) {
        if (showProgress) {
            // The dialog is not cancelable, so the user cannot dismiss it while the thread is
            // still writing.
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("正在下载更新");
            dialog.setMax(100);
            dialog.show();
        }
        new Thread(() -> {
            File file = download();
            handler.post(() -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A null file means the download failed. install can still fail afterwards, and
                // both cases reach fileFail.
                if (file != null && install(file)) {
                    if (onFileChangeListener != null) onFileChangeListener.fileFinish();
                } else if (onFileChangeListener != null) {
                    onFileChangeListener.fileFail();
                }
            });
        }).start();
    }

    private File download() {
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        try {
            // getExternalFilesDir returns null when shared storage is unavailable, hence the
            // fallback to internal storage.
            File dir = context.getExternalFilesDir(null);
            if (dir == null) dir = context.getFilesDir();
            // The name is the same every time, so each download overwrites the previous package.
            File file = new File(dir, "update.apk");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 aborts with null; the finally block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            // getContentLength is -1 when the server sends no length, and percentage updates are
            // then skipped.
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len, total = 0, percent = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                // Progress is posted only when the whole percentage rises. For example, with
                // length 2,000,000 and total 30,000, 30000*100/2000000 = 1, so there is at most
                // one post per percent. The long multiplication keeps total*100 from overflowing
                // an int for files over about 21 MB.
                if (dialog != null && length > 0 && total * 100L / length > percent) {
                    percent = (int) (total * 100L / length);
                    final int p = percent;
                    handler.post(() -> dialog.setProgress(p));
                }
            }
            // The stream is closed here so the file is complete before it is returned; closing it
            // again in finally has no effect.
            fos.close();
            is.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) try { fos.close(); } catch (Exception ignored) { }
            if (conn != null) conn.disconnect();
        }
    }

    private boolean install(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) { // 7.0 以上用 FileProvider (与 App 相同的 authority)
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                // This flag lets the installer read the content Uri without the file being
                // exported.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Any failure here, such as no activity handling this MIME type, returns false and
            // leads to fileFail.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
