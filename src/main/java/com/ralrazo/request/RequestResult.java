/*
 * Base of the typed results, such as TodayFortuneResult, which add their parsed response fields.
 */
package com.ralrazo.request;

/**
 * 请求结果基类：status 为 1 表示解析成功，connectSuccess 表示网络连通
 */
public class RequestResult {
	public int status;
	public int errCode;
	public boolean connectSuccess;
	public String errorMessage;

	/**
	 * 网络连通且解析成功
	 */
	public boolean isRequestSuccess() {
		return connectSuccess && status == 1;
	}
}
