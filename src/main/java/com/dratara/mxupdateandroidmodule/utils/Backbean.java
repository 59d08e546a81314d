package com.dratara.mxupdateandroidmodule.utils;

import java.util.ArrayList;

/**
 * banner 结果回调: 图片地址与对应的下载地址 (一一对应, 失败时为空列表)
 */
public interface Backbean {
    void Callblackbean(ArrayList<String> images, ArrayList<String> downs);
}
