/*
 * Fetches banner data over HTTP and hands the image URLs and their matching download URLs to a
 * Backbean callback. update builds the request URL, AsynNetUtils.get delivers the body to a
 * callback, toJsonObject parses it into a Bannerbean, and the callback flattens the images into
 * two lists. Any code other than 200 is passed on as two empty lists, so each non-null response
 * reaches the caller as non-null lists.
 */
package com.dratara.mxupdateandroidmodule;

import android.app.Activity;

import com.dratara.mxupdateandroidmodule.InterFace.OnUpdateListener;
import com.dratara.mxupdateandroidmodule.bean.Bannerbean;
import com.dratara.mxupdateandroidmodule.utils.AsynNetUtils;
import com.dratara.mxupdateandroidmodule.utils.Backbean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner 管理
 */

public class MxBannerManage {

    private Activity context;
    /**
     * Ends the held activity only when success reports action 2; failures are ignored.
     */
    private OnUpdateListener onUpdateListener = new OnUpdateListener() {
        @Override
        public void success(int action) {
            if (action==2){
                context.finish();
            }
        }

        @Override
        public void fail(String error,int level) {
        }
    };

    public MxBannerManage(Activity context) {
        this.context = context;
    }


    /**
     * The URL starts with the community.banner.server system property, or the default when it is
     * unset, followed by the ADMApp path segments. A null response triggers no callback at all, so
     * the caller gets nothing in that case.
     */
    public void update(String appid, Backbean action) {
       Bannerbean.DataBean bannerbean=null;
        StringBuffer sb = new StringBuffer();
        sb.append(System.getProperty("community.banner.server", "http://banner.example/")).append("ADMApp/").append("YOUR_APP_ID/");
        AsynNetUtils.get(sb.toString(), new AsynNetUtils.Callback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Bannerbean  bannerbean=toJsonObject(response);
                    if(bannerbean.getCode()==200){
                        ArrayList<String> images=new ArrayList<>();
                        ArrayList<String> downs=new ArrayList<>();
                        // Entry i supplies both images[i] and downs[i], so the two lists keep the
                        // same length and stay aligned by index.
                        for (Bannerbean.DataBean.ImagesBean imagesstrng: bannerbean.getData().getImages()) {
                            images.add(imagesstrng.getBanner_url());
                            downs.add(imagesstrng.getDown_url());
                        }
                        action.Callblackbean(images,downs);
                    }else if(bannerbean.getCode()==403) {
                        ArrayList<String> images=new ArrayList<>();
                        ArrayList<String> downs=new ArrayList<>();
                        action.Callblackbean(images,downs);
                    }else{
                        ArrayList<String> images=new ArrayList<>();
                        ArrayList<String> downs=new ArrayList<>();
                        action.Callblackbean(images,downs);
                    }
                }
            }
        });
    }



    /**
     * On any JSON error the code becomes -1 and data is never set, so callers must check the code
     * before reading data.
     */
    private Bannerbean toJsonObject(String response) {
        Bannerbean appStatusInfo = new Bannerbean();
        Bannerbean.DataBean result = new Bannerbean.DataBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            appStatusInfo.setCode(jsonObject.getInt("code"));
            // Comparing the string form with "200" matches a numeric 200 as well as a string
            // "200". Every field below uses a strict getter, so a missing key throws and turns the
            // code into -1. Code 200 therefore means appid, active, download_link and all images
            // were read.
            if (jsonObject.getString("code").equals(String.valueOf(200))) {
                JSONObject jsonObjectResult = jsonObject.getJSONObject("data");
                result.setAppid(jsonObjectResult.getString("appid"));
                result.setActive(jsonObjectResult.getBoolean("active"));
                result.setDownload_link(jsonObjectResult.getString("download_link"));
                JSONArray data = jsonObjectResult.getJSONArray("images");
                List<Bannerbean.DataBean.ImagesBean> mdata = new ArrayList<>();
                for (int i =0;i< data.length(); i++) {
                    // 获取每个对象中的属性值
                    JSONObject value = data.getJSONObject(i);
                    String  banner_url= value.getString("banner_url");
                    String  down_url= value.getString("down_url");
                    Bannerbean.DataBean.ImagesBean mda=new Bannerbean.DataBean.ImagesBean();
                    mda.setBanner_url(banner_url);
                    mda.setDown_url(down_url);
                    mdata.add(mda);
                }
                result.setImages(mdata);
            }
            appStatusInfo.setData(result);
        } catch (JSONException e) {
            e.printStackTrace();
            appStatusInfo.setCode(-1);
        }
        return appStatusInfo;
    }



}
