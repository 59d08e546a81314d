/*
 * Checks that the file exists before reading its length, so a null or missing file throws instead
 * of reporting 0 bytes.
 */
package com.dravomex.community.util;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件大小（字节）；文件不存在时抛出异常
     */
    public static long getFileSize(File file) throws Exception {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException("文件不存在: " + file);
        }
        return file.length();
    }
}
