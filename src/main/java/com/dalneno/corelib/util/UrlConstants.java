package com.dalneno.corelib.util;

/**
 * 接口地址
 */
public class UrlConstants {

    /** 百度热词（转换为91格式），返回JSON：Result.items；调用方再拼接 &imei&imsi&DivideVersion&supfirm */
    public static final String URL_HOTWORD_BAIDU_TO91 = "http://api.example/hotword/list?source=baidu";
}
