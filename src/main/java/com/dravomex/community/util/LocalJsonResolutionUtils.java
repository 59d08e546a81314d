/*
 * Loads an asset fully into memory and decodes it as UTF-8 in one step, so multi-byte characters
 * split across 4096-byte chunks still decode correctly. JsonToObject then maps the text onto the
 * given class with Gson.
 */
package com.dravomex.community.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 里的 json 文件并解析成对象
 */
public class LocalJsonResolutionUtils {

    /**
     * 读出 assets 下的文件内容，读不到时返回 ""
     */
    public static String getJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset yields "", and Gson turns that empty input into null in
            // JsonToObject.
            return "";
        }
    }

    public static <T> T JsonToObject(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
