/*
 * Pairs the mentioned user id taken from an <a> tag with the tag's class; only the id has a
 * getter, and toString shows both.
 */
package com.dravomex.community.bean;

/**
 * 文本中的一个 <a> 标签：id 是被 @ 的用户 id，className 是标签的 class
 */
public class AtHtmlBean {
    private String id;
    private String className;

    public AtHtmlBean(String id, String className) {
        this.id = id;
        this.className = className;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "AtHtmlBean{id='" + id + "', className='" + className + "'}";
    }
}
