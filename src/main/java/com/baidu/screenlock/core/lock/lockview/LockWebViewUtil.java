/*
 * Decides whether a link tapped in a lock-screen web view should be handled outside the view. The
 * link is handed to the callback as a shortcut request with the URL in a Bundle, and true is
 * returned so the web view skips loading it. This happens for tel: links, and for non-http(s)
 * links that an installed activity can open. Plain http and https links return false and load
 * normally.
 */
package com.baidu.screenlock.core.lock.lockview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;

public class LockWebViewUtil {
	
	/**
	 * 判断链接是否需要解锁
	 * @param context
	 * @param view
	 * @param url
	 * @param callback
	 * @return
	 */
	public static boolean shouldOverrideUrlLoading(Context context, WebView view, String url, BaseLockChildView.Callback callback){
		// With any argument null, false is returned, so the WebView loads the URL itself.
		if (view == null || url == null || context == null) {
			return false;
		}

		boolean needUnlock = false;
		if (url.startsWith("tel:")) {
			needUnlock = true;
			// Tel拨号_判断权限_解锁界面
			Bundle telBundle = new Bundle();
			// The "tel" key holds the whole URL with its scheme, e.g. "tel:123" is stored as
			// "tel:123".
			telBundle.putString("tel", "" + url);
			// The link is treated as needing an unlock even when no callback is given, so the web
			// view still skips loading it.
			if (callback != null) {
				callback.onStartShortCutApplication(true,
						true, 
						ShortCutApplicationManager.ShortCutType.WEB_TEL_PERMISSION_GUIDE, 1, telBundle);
			}

		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if (isDeepLink(url) && deviceCanHandleIntent(context, intent)) {
				needUnlock = true;
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				if (callback != null) {
					callback.onStartShortCutApplication(true,
							true, 
							ShortCutApplicationManager.ShortCutType.WEB_START_INTENT, 1, bundle);
				}
			}
		}
		return needUnlock;
	}

	/**
	 * 是否是深度链接
	 * @param url
	 * @return
	 */
	public static boolean isDeepLink(String url) {
		// Any URL without an http or https scheme counts, including strings with no scheme at all.
		return !isHttpUrl(url);
	}

	/**
	 * 设备是否可以处理intent
	 * @param context
	 * @param intent
	 * @return
	 */
	public static boolean deviceCanHandleIntent(Context context, Intent intent) {
		try {
			PackageManager pm = context.getPackageManager();
			// A non-empty activity list means at least one app can open the intent; a
			// NullPointerException along the way is reported as false.
			return !pm.queryIntentActivities(intent, 0).isEmpty();
		} catch (NullPointerException e) {
			return false;
		}
	}
	
	/**
	 * 判断一个链接是否是普通http
	 * @param url
	 * @return
	 */
	public static boolean isHttpUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri parsed = Uri.parse(url);

		String scheme = parsed.getScheme();

		// The comparison ignores case, so "HTTP" matches; a null scheme gives false.
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
}
