/*
 * Plain data holder for one hot word: its text, identifier, type code, color, image and link URLs,
 * and rank. The constants give string values for the type code.
 */
package com.dalneno.videopaper.hotsearch.data;

/**
 * @description: 热词信息
 */

public class HotWord {
    //百度热词类型定义
    public static final String BAIDU_HOTWORD_TYPE_REAL_TIME = "1"; //实时热点
    public static final String BAIDU_HOTWORD_TYPE_APP = "2"; //应用热词
    public static final String BAIDU_HOTWORD_TYPE_BAIDU = "3"; //百度热搜
    public static final String BAIDU_HOTWORD_TYPE_LAUNCHER = "4";

    public  String word; //热词
    public  String identifier;
    public  String type;
    public  String color;
    public  String imageUrl;
    public  String url;
    public int rank; //热词排名
}
