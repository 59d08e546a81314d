package com.belrobex.lib.utils;

/**
 * EventBus event carrying one message string, e.g. "updatePetType".
 */
public class MessageEvent {
    private final String msg;

    public MessageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
