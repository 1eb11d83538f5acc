/*
 * Base callback that typed request listeners extend to cast the generic result to their own type.
 */
package com.ralrazo.request;

/**
 * 请求完成回调，成功与否及请求结果
 */
public abstract class OnResponseListener {
	public abstract <Result extends RequestResult> void onComplete(boolean succeed, Result result);
}
