/*
 * Posts an action's body as UTF-8 JSON to its URL, with 10-second connect and read timeouts, and
 * calls onSuccess only on HTTP 200.
 */
package com.baidu.screenlock.lockanalytics;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把统计数据POST到统计服务器
 */
public class NetChannel {

	private static final int TIMEOUT = 10 * 1000;

	/**
	 * 服务端返回200时视为成功；没有内容可报或网络出错时返回false
	 */
	public static boolean send(NdAction action) {
		String body = action.getBody();
		// Returns before any connection is opened.
		if (body == null) {
			return false;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(action.getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			// Reading the response code completes the request; any other code falls through to
			// false without calling onSuccess.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				action.onSuccess();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				// In finally, so the connection is released after success, a failed status or an
				// exception alike.
				conn.disconnect();
			}
		}
		return false;
	}
}
