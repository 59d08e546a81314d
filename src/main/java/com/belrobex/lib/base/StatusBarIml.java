package com.belrobex.lib.base;

/**
 * Implemented by screens that set the status bar icon tint and background color.
 */
public interface StatusBarIml {
    /**
     * 设置状态栏图标暗黑模式
     * @param isDarkModel 是否开启暗黑模式
     */
     void setStatusBarIcon(boolean isDarkModel);

    /**
     * 设置状态栏背景颜色
     * @param barColor
     */
     void setStatusBarColor(int barColor);
}
