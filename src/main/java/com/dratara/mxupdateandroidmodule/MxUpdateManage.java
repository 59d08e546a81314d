/*
 * Asks an update server whether the app should update or show a web page, then either downloads
 * the new build or opens WabActivity. update fetches a Base64-encoded body, decodes it, parses it
 * into an AppStatusInfo with toJsonObject, and branches on code, is_update and is_wap. Download
 * results flow back through updateApp to the listener held in onUpdateListener, which
 * setOnUpdateListener can replace or clear, so each use is null-checked. Helpers also report
 * whether a package is installed and what this app's version code is.
 */
package com.dratara.mxupdateandroidmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.dratara.mxupdateandroidmodule.InterFace.OnFileChangeListener;
import com.dratara.mxupdateandroidmodule.InterFace.OnUpdateListener;
import com.dratara.mxupdateandroidmodule.activity.WabActivity;
import com.dratara.mxupdateandroidmodule.bean.AppStatusInfo;
import com.dratara.mxupdateandroidmodule.utils.AsynNetUtils;
import com.dratara.mxupdateandroidmodule.utils.UpdateManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MxUpdateManage {
    private static final String TAG = "MxUpdateManage";

    private Activity context;
    /**
     * The default listener finishes context only on success(2). updateApp reports success(1), so
     * with this default a finished download leaves the activity open.
     */
    private OnUpdateListener onUpdateListener = new OnUpdateListener() {
        @Override
        public void success(int action) {
            if (action == 2) {
                context.finish();
            }
        }

        @Override
        public void fail(String error, int level) {

        }
    };

    public MxUpdateManage(Activity context) {
        this.context = context;
    }


    /**
     * Passing null is allowed: each report then becomes a no-op, because every call site checks
     * for null.
     */
    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }


    /**
     * The result arrives on AsynNetUtils' callback. mainActivity is used only to launch
     * WabActivity when the server asks for the web page.
     */
    public void update(String appid, final Activity mainActivity) {
        StringBuffer sb = new StringBuffer();
        sb.append(System.getProperty("community.update.server", "https://update.example/")).append("back/api.php?app_id=").append("YOUR_APP_ID");
        AsynNetUtils.get(sb.toString(), new AsynNetUtils.Callback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    String str;
                    try {
                        // Malformed Base64 throws IllegalArgumentException, which is reported as a
                        // level-2 failure and ends handling. The decoded bytes become a String in
                        // the platform default charset.
                        str = new String(Base64.decode(response.getBytes(), Base64.DEFAULT));
                    } catch (IllegalArgumentException e) {
                        if (onUpdateListener != null) {
                            onUpdateListener.fail("下载失败", 2);
                        }
                        return;
                    }

                    AppStatusInfo appStatusInfo = toJsonObject(str);

                    String isshowwap = appStatusInfo.getIs_wap();
                    String isup = appStatusInfo.getIs_update();
                    String UTL = appStatusInfo.getUpdate_url();

                    // Code 200 survives toJsonObject only when all six fields parsed, so isup and
                    // isshowwap are non-null here. is_update takes priority: when both flags are
                    // "1", only the download starts.
                    if (appStatusInfo.getCode() == 200) {

                        if (isup.equals("1")) {
                            updateApp(UTL, 1);
                        } else if (isshowwap.equals("1")) {// wap
                            String wap_url = appStatusInfo.getWap_url();

                            Intent intent = new Intent(mainActivity, WabActivity.class);
                            intent.putExtra("url", wap_url);
                            mainActivity.startActivity(intent);
                        }


                    } else if (onUpdateListener != null) {
                        // Any other code is reported as a level-2 failure carrying msg. This
                        // includes -1 from a parse error, where msg holds the exception text.
                        onUpdateListener.fail(appStatusInfo.getMsg(), 2);
                    }
                } else {
                    if (onUpdateListener != null) {

                        onUpdateListener.fail("下载失败", 2);
                    }
                }
            }
        });
    }


    /**
     * 判断是否存在该应用
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
        // Returns true only on an exact package-name match. A null or empty name, or an empty
        // installed-package list, gives false.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if (info == null || info.isEmpty()) {
            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * progressBar 0 selects update(false), and any other value selects update(); the only caller
     * here passes 1. fileFinish maps to success(1) and fileFail to a level-2 failure.
     */
    private void updateApp(String downloadUrl, int progressBar) {
        UpdateManager updateManager = new UpdateManager(context);
        updateManager.setOnUpdateListener(new OnFileChangeListener() {
            @Override
            public void fileFinish() {
                if (onUpdateListener != null) {
                    onUpdateListener.success(1);
                }
            }

            @Override
            public void fileFail() {
                if (onUpdateListener != null) {
                    onUpdateListener.fail("下载失败", 2);
                }
            }
        });
        updateManager.setUrl(downloadUrl);

        if (progressBar == 0) {
            updateManager.update(false);
        } else {
            updateManager.update();
        }
    }

    /**
     * A missing key or wrong type throws JSONException, which sets code to -1 and msg to the
     * exception text. Fields read before the failure keep their values.
     */
    private AppStatusInfo toJsonObject(String response) {
        AppStatusInfo appStatusInfo = new AppStatusInfo();
        try {
            JSONObject jsonObject = new JSONObject(response);
            appStatusInfo.setCode(jsonObject.getInt("code"));
            appStatusInfo.setIs_wap(jsonObject.getString("is_wap"));
            appStatusInfo.setIs_update(jsonObject.getString("is_update"));
            appStatusInfo.setUpdate_url(jsonObject.getString("update_url"));
            appStatusInfo.setMsg(jsonObject.getString("msg"));
            appStatusInfo.setWap_url(jsonObject.getString("wap_url"));
        } catch (JSONException e) {
            e.printStackTrace();
            appStatusInfo.setCode(-1);
            appStatusInfo.setMsg(e.getMessage());
        }
        return appStatusInfo;
    }




    /**
     * Unlike checkAppInstalled, this is static and first copies every installed package name into
     * a list. A null package list leaves that list empty, so the result is false.
     */
    public static boolean isAvilible(Context context, String packageName){   //判断应用是否安装
        //获取手机所有安装包名称
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息

        List<String> packageNames = new ArrayList<>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if(packageInfos != null) {
            for(int i=0; i<packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }



    /**
     * Falls back to 1 when the package manager cannot find this app's own package.
     */
    public int getVersionCode(Context context) {
        int versionCode=1;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
