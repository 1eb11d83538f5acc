/*
 * Model of error bodies that nest errCode, as text, inside body.
 */
package com.ralrazo.request;

/**
 * 出错时服务端返回的 {"body":{"errCode":...}}
 */
public class ResponseResultError {
	public Body body;

	public static class Body {
		public String errCode;
	}
}
