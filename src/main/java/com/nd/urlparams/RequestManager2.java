/*
 * Builds a CommonParams from the given context at construction and holds it with that context, a
 * session id that starts null, and a shared user-agent string.
 */
package com.nd.urlparams;

import android.content.Context;

public class RequestManager2 {
	public static final String PUBKEY = "YOUR_PUBKEY";
	public static String userAgent = "";
	private Context context = null;
	private CommonParams networkHelper = null;
	private String sessionId = null;
	
	public RequestManager2(Context ctx) {
		this.context = ctx;
		this.networkHelper = new CommonParams(ctx);
	}
	
}
