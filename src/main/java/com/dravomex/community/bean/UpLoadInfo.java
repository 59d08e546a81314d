/*
 * Holds one upload result: the file name and its server address, readable only through getters.
 * The address is what replaces a local path before the form is submitted.
 */
package com.dravomex.community.bean;

import java.io.Serializable;

/**
 * 上传文件后服务器返回的一条信息：上传的文件名和它在服务器上的地址
 */
public class UpLoadInfo implements Serializable {
    private String oFileName;
    private String oUrl;

    public String getoFileName() {
        return oFileName;
    }

    public String getoUrl() {
        return oUrl;
    }
}
