/*
 * Response whose data field is parsed as a single MediaInfo.
 */
package com.draralio.sdk.entity;

/**
 * 视频详情接口的返回
 */
public class MediaDetail extends BaseEntity {

    private MediaInfo data;
}
