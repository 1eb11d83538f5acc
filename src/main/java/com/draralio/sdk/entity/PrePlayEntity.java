/*
 * Response whose data field is a single Play address.
 */
package com.draralio.sdk.entity;

/**
 * 预加载地址接口的返回
 */
public class PrePlayEntity extends BaseEntity {

    private Play data;

    public Play getData() {
        return data;
    }
}
