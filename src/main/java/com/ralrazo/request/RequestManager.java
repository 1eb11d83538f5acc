/*
 * Lazily created singleton holding the app's single Volley request queue and the last session
 * cookie seen. checkSessionCookie takes the cookie from response headers, and addSessionCookie
 * adds it to later request headers. Both synchronize on the instance.
 */
package com.ralrazo.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalneno.corelib.app.AppContext;

import java.util.Map;

/**
 * 全局的 Volley 请求队列，并保存服务端下发的会话 cookie
 */
public class RequestManager {
	private static final String SET_COOKIE_KEY = "Set-Cookie";
	private static final String COOKIE_KEY = "Cookie";
	private static final String SESSION_COOKIE = "sessionid";

	private static RequestManager instance;

	private RequestQueue requestNormalQueue;
	/**
	 * Holds only the name=value part; e.g. "sessionid=abc; Path=/" is stored as "sessionid=abc".
	 */
	private String sessionCookie = "";

	private RequestManager() {
		requestNormalQueue = Volley.newRequestQueue(AppContext.getContext());
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public RequestQueue getRequestNormalQueue() {
		return requestNormalQueue;
	}

	public void addRequest(Request request) {
		requestNormalQueue.add(request);
	}

	/**
	 * 不检查会话是否有效，直接加入队列
	 */
	public void addRequestWithoutSessionCheck(Request request) {
		requestNormalQueue.add(request);
	}

	/**
	 * 有会话时在请求头中带上 cookie
	 */
	public synchronized void addSessionCookie(Map<String, String> headers) {
		if (!TextUtils.isEmpty(sessionCookie)) {
			String cookie = headers.get(COOKIE_KEY);
			// Appends to an existing Cookie header with "; " instead of replacing it.
			headers.put(COOKIE_KEY, TextUtils.isEmpty(cookie) ? sessionCookie : cookie + "; " + sessionCookie);
		}
	}

	/**
	 * 从响应头中取出会话 cookie 保存起来
	 */
	public synchronized void checkSessionCookie(Map<String, String> headers) {
		if (headers == null) {
			return;
		}
		String cookie = headers.get(SET_COOKIE_KEY);
		// Only a Set-Cookie starting with sessionid is kept; other cookies leave the stored one as
		// it is.
		if (cookie != null && cookie.startsWith(SESSION_COOKIE)) {
			sessionCookie = cookie.split(";")[0];
		}
	}
}
