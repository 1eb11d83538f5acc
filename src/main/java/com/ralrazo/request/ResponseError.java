/*
 * Model of an error body in which errCode is kept as text.
 */
package com.ralrazo.request;

/**
 * 出错时服务端返回的 {"status":0,"errCode":...}
 */
public class ResponseError {
	public String errCode;
}
