/*
 * Two callbacks that report whether a downloaded install package reached the system installer.
 */
package com.dratara.mxupdateandroidmodule.InterFace;

/**
 * 安装包下载结果回调
 */
public interface OnFileChangeListener {
    void fileFinish();

    void fileFail();
}
