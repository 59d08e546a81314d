/*
 * Shows an update prompt: one button closes the screen and the other downloads the APK at the
 * loadUrl intent extra and passes it to the system installer. The download runs on a new thread
 * that streams the file into app-specific external storage. Meanwhile a horizontal progress dialog
 * that cannot be cancelled counts the bytes. After a two-second pause the thread builds an install
 * intent whose data URI depends on the API level.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;

import com.dravomex.community.R;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpdateActivity extends Activity implements View.OnClickListener {
    private Button btn_positiveButton;
    private Button btn_negativeButton;
    private String test_url1 = "https://ali-fir-pro-binary.fir.im/46bb717e350ec8f210f702bcb77c63842650a712.apk?auth_key=YOUR_AUTH_KEY";
    private String test_url = "https://attach.huocai.com/attachments/2019-12/908c2e05f0ecfc3b48fe47f0ce03d489.apk";

    /**
     * Read from the launching intent; it is the only address handed to the download.
     */
    private String loadUrl;  //最新版本新增的app地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);

        getData();
        initUI();
        setLister();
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

    private void getData() {
        loadUrl=getIntent().getStringExtra("loadUrl");
    }

    private void initUI() {
        btn_positiveButton = findViewById(R.id.btn_positiveButton);
        btn_negativeButton = findViewById(R.id.btn_negativeButton);
    }

    private void setLister() {
        btn_positiveButton.setOnClickListener(this);
        btn_negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The positive button closes without updating, and the negative button starts the
            // download.
            case R.id.btn_positiveButton://暂不更新
                finish();
                break;
            case R.id.btn_negativeButton://立即更新
                loadNewVersionProgress(loadUrl);
                break;
        }
    }

    /**
     * The dialog is shown on the UI thread before the worker starts; the worker gets the same
     * dialog to set its maximum and progress.
     */
    private void loadNewVersionProgress(String uri) {
        final ProgressDialog pd; // 进度条对话框
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        final String finalUri = uri;
        new Thread() {  // 新建子线程用于下载最新的apk
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(finalUri, pd);
                    sleep(2000);
                    installApk(file, VersionUpdateActivity.this);
                    pd.dismiss();  // 结束掉进度条对话框
                } catch (Exception e) {
                    // Looper.loop() never returns, so clean up before it
                    e.printStackTrace();
                    pd.dismiss();
                    // This worker thread has no Looper of its own, so one is prepared before the
                    // toast is made on it.
                    Looper.prepare();
                    ToastUtil.makeText(VersionUpdateActivity.this, "下载失败");
                    Looper.loop();
                }
            }
        }.start();
    }

    /*****
     * 安装
     */
    protected void installApk(File file, Context mContext) {
        // Any failure while building or starting the install intent is only logged.
        try {
            Intent intent = new Intent();
            //执行动作
            intent.setAction(Intent.ACTION_VIEW);
            //执行的数据类型
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                // setFlags replaces all flags, so it must come before the two addFlags calls or
                // the grants would be lost. On API 24 and later the file is wrapped in a content
                // URI from the FileProvider whose authority is the package name plus
                // ".fileprovider", and the read grant lets the installer open it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri apkUri =
                        FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****
     * 下载
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        // When external storage is not mounted, no request is made and null is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);  // 如果ＳＤ卡存在，利用HttpURLConnection对象从服务器获取
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout of 5 seconds is set here; no read timeout is set.
            conn.setConnectTimeout(5000);
            // getContentLength returns -1 when the server sends no length, and that value then
            // becomes the bar's maximum.
            pd.setMax(conn.getContentLength());// 获取到文件的大小
            InputStream is = conn.getInputStream();
            long timeMillis = System.currentTimeMillis();  // 获取当前系统的时间
            // The current milliseconds prefix the name, so each download gets its own file, such
            // as <millis>updata.apk, in this app's own external files directory.
            File file = new File(pd.getContext().getExternalFilesDir(null), timeMillis + "updata.apk");  // 存在本应用自己的目录里，别的应用换不了
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Reads may return fewer than 1024 bytes: a 2500-byte file may arrive as 1024, 1024
            // and 452, so progress goes 1024, 2048, 2500 and meets a maximum of 2500.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                // 获取当前下载量
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }

    }
}
