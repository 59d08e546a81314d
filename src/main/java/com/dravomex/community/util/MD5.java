package com.dravomex.community.util;

import hjt.com.base.utils.ParamUtils;

/**
 * MD5 签名
 */
public class MD5 {
    /** 32 lower-case hex characters. */
    public static String md5Hex(String text) {
        return ParamUtils.md5Hex(text);
    }
}
