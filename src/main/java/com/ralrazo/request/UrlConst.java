/*
 * Holds the shared API host. Requests with full URLs, such as the fortune ones, don't use it.
 */
package com.ralrazo.request;

/**
 * 接口地址常量：相对地址拼接在 URL_HOST 之后
 */
public class UrlConst {
	public static final String URL_HOST = "https://weatherservice.example/api/";
}
