package com.dalneno.corelib.share.model;

/**
 * 分享参数
 */
public class ShareParams {
}
