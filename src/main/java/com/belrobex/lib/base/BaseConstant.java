package com.belrobex.lib.base;

/**
 * Holds shared constants; BASE_URL is a compile-time constant that is inlined into callers.
 */
public class BaseConstant {
    public static final String BASE_URL="";
}
