/*
 * Holds the reminder options as two lists of key/value pairs, advance times and repeat cycles.
 * There are no setters, and the values are only read through getters.
 */
package com.dravomex.community.bean;

import java.util.List;

/**
 * assets/tt.json：提醒的提前时间和重复周期，key 发给服务器，val 显示给用户
 */
public class TTBean {
    private List<KeyVal> advances;
    private List<KeyVal> cycles;

    public List<KeyVal> getAdvances() {
        return advances;
    }

    public List<KeyVal> getCycles() {
        return cycles;
    }

    public static class KeyVal {
        private int key;
        private String val;

        public int getKey() {
            return key;
        }

        public String getVal() {
            return val;
        }
    }
}
