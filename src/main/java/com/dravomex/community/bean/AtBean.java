/*
 * Records one @-mention by name together with its start and end positions in the plain text; only
 * the positions and toString expose the values.
 */
package com.dravomex.community.bean;

/**
 * 文本中的一个 @用户名：名字和它在纯文本中的起止位置
 */
public class AtBean {
    private String name;
    private int startPos;
    private int endPos;

    public AtBean(String name, int startPos, int endPos) {
        this.name = name;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    @Override
    public String toString() {
        return "AtBean{name='" + name + "', startPos=" + startPos + ", endPos=" + endPos + "}";
    }
}
