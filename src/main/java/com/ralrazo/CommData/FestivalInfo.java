package com.ralrazo.CommData;

/**
 * 节日信息，只作 CalendarJni.GetFestivalInfo 的返回类型，没有调用方读取其内容
 */
public class FestivalInfo {
}
