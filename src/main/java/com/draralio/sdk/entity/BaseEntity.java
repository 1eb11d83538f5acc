/*
 * Code and msg fields shared by the response classes; Gson fills them, and NSubscriber sends any
 * non-zero code to onError.
 */
package com.draralio.sdk.entity;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code 为 0 表示成功，否则 msg 说明原因
 */
public class BaseEntity implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
