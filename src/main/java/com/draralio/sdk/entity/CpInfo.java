/*
 * Response whose data field is parsed as a single MediaInfo.Provider.
 */
package com.draralio.sdk.entity;

/**
 * CP 信息接口的返回
 */
public class CpInfo extends BaseEntity {

    private MediaInfo.Provider data;
}
