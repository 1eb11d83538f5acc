package com.dalneno.corelib.util;

/**
 * 公共页面与接口地址
 */
public class CommonUrls {

    /** 意见反馈提交接口，参数由调用方拼接，返回XML（code为0表示成功） */
    public static final String FEEDBACK_URL = "http://help.example/feedback";
}
