/*
 * A callback pair for an update check: a success code, or an error text with a level.
 */
package com.dratara.mxupdateandroidmodule.InterFace;

/**
 * 更新/检查结果回调. action: 1 = 安装包已下载并交给安装器, 2 = 调用方应关闭当前页面
 */
public interface OnUpdateListener {
    void success(int action);

    void fail(String error, int level);
}
