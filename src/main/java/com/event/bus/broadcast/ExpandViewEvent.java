/*
 * Request fields have only getters and result fields have only setters, so a handler reads the
 * request and writes back the outcome.
 */
package com.event.bus.broadcast;

import java.io.Serializable;

/**
 * 打开展开页(左右屏)的事件。type为要打开的位置：1左屏，2中间页，3右屏；
 * url和from是右屏要加载的链接及其来源。接收方处理后把结果写回success和message。
 */
public class ExpandViewEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final int POS_LEFT = 1;
    private static final int POS_RIGHT = 3;

    private int type;
    private String url;
    private int from;

    private boolean success;
    private String message;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getFrom() {
        return from;
    }

    /**
     * 打开位置是否有效
     */
    public boolean isPosValid() {
        // Accepts 1 through 3 inclusive, so 2 is valid, while 0, the value of an unset field, is
        // rejected.
        return type >= POS_LEFT && type <= POS_RIGHT;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
