package com.belrobex.lib.retrofit;

/**
 * Envelope of every server reply: {"code":200,"msg":"...","data":...}. BaseObserver passes only
 * code 200 on to onSuccess.
 */
public class BaseRespone<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
