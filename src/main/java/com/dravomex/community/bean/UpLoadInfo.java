package com.dravomex.community.bean;

import java.io.Serializable;

/**
 * 上传文件后服务器返回的一条信息（发表评论界面的 list_info 用它做元素类型；
 * 上传接口接入后再按返回的字段补全）
 */
public class UpLoadInfo implements Serializable {
}
