package com.baidu.screenlock.core.common.model;

/**
 * 图包图片的更新方式
 */
public enum PoPictureUpdate {
    /** 仅WIFI下更新 */
    WIFI,
    /** 任意网络下更新 */
    ALL,
    /** 不更新 */
    DISABLE
}
