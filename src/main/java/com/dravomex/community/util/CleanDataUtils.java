/*
 * Walks the app's internal cache directory and, only when external storage is mounted, its
 * external cache directory. getTotalCacheSize adds up file lengths recursively and formats the
 * total; clearAllCache empties both trees depth first. Both skip a null or missing directory, so
 * an absent external cache counts as 0 and is left alone.
 */
package com.dravomex.community.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存：应用的内部缓存目录（图片缓存等）和外部缓存目录。
 * getTotalCacheSize 算出两者的大小，clearAllCache 删除其中的全部文件。
 */
public class CleanDataUtils {

    /** 缓存大小，如 "0.00MB"、"12.35MB"、"1.20GB" */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /** 清除缓存：内部缓存目录和外部缓存目录里的文件，目录本身留下 */
    public static void clearAllCache(Context context) {
        deleteDirContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContents(context.getExternalCacheDir());
        }
    }

    private static void deleteDirContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A subdirectory is emptied before its own delete, because File.delete removes only
            // empty directories.
            if (child.isDirectory()) {
                deleteDirContents(child);
            }
            child.delete();
        }
    }

    /** 目录（含子目录）里文件的总字节数 */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A plain file counts as its length; a directory recurses, and listFiles returning
            // null adds 0.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 字节数换成 MB（不足 1GB）或 GB，两位小数 */
    private static String getFormatSize(long bytes) {
        double mb = bytes / 1024d / 1024d;
        // Example: 5,242,880 bytes gives 5.00MB; 1,073,741,824 bytes is 1024 MB, so it switches to
        // 1.00GB; 0 bytes gives 0.00MB.
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(mb / 1024d).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
