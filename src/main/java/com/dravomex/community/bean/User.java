/*
 * Mention data for the editor: userId appears only inside the published anchor markup, while
 * userName feeds both the visible text and the markup. For example, name "Ann" with id "42" yields
 * "@Ann" and <a id="42" class="user">@Ann</a>. userSex can be set but none of these methods read
 * it.
 */
package com.dravomex.community.bean;

import com.bobomee.android.mentions.edit.listener.InsertData;

import java.io.Serializable;

/**
 * 可以被 @ 的用户：@关注的人界面选中后回传（Serializable），插入输入框时显示为“@昵称”，
 * 发布时换成 <a id="用户id" class="user">@昵称</a>，与问答内容里的 @ 链接同一格式
 */
public class User implements Serializable, InsertData {
    private String userId;
    private String userName;
    private String userSex;

    public User(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    @Override
    public CharSequence charSequence() {
        return "@" + userName;
    }

    @Override
    public CharSequence formatCharSequence() {
        return "<a id=\"" + userId + "\" class=\"user\">@" + userName + "</a>";
    }

    @Override
    public int color() {
        return 0xFF1E88E5;
    }
}
