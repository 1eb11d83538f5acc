/*
 * Base for one analytics upload: subclasses supply the endpoint and the payload, and NetChannel
 * calls onSuccess after an HTTP 200.
 */
package com.baidu.screenlock.lockanalytics;

/**
 * 一次上报：地址、内容，以及上报成功后的处理
 */
public abstract class NdAction {

	public abstract String getUrl();

	/** 要上报的内容，没有可报的内容时为null */
	public abstract String getBody();

	/** 服务端已接收 */
	public void onSuccess() {
	}
}
