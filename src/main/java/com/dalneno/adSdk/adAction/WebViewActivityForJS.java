/*
 * Opens the URL from the "intent_key_url" extra in an in-app browser, with a back button and a
 * title bar fed by the page title. The ad item arrives through the static adItem field: onCreate
 * copies it to ownAdItem, and onDestroy clears the static field only if it still holds that same
 * object, so a newer instance's item is kept. Navigation is routed as in the reward endcard: deep
 * links, APK downloads, in-view loads, and intents for other schemes.
 */
package com.dalneno.adSdk.adAction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalneno.adSdk.adPlatform.DalnenoAdPlatform;
import com.dalneno.adSdk.common.WebCompat;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import java.lang.reflect.Method;

public class WebViewActivityForJS extends Activity{

	/**
	 * Static handoff set before launch; the APK download branch below passes this field, not
	 * ownAdItem.
	 */
	public static RequestResult.DalnenoAdItem.DalnenoAdSubItem adItem = null;
	private RequestResult.DalnenoAdItem.DalnenoAdSubItem ownAdItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ownAdItem = adItem;
		setContentView(R.layout.activity_web);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final TextView titleView = (TextView)findViewById(R.id.title);
		WebView webView = (WebView)findViewById(R.id.webView);

		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
		webSettings.setDatabaseEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		webSettings.setTextZoom(100);

		// Passwords and form data are not saved, and file-URL cross access is turned off where
		// WebCompat reports the setting exists.
		webSettings.setSavePassword(false);
		if(WebCompat.supportsFileUrlAccess()){
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		// Media may autoplay without a user gesture, except where WebCompat reports that setting
		// is missing.
		if(! WebCompat.lacksMediaPlaybackGestureSetting()){
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}


		webView.setScrollBarStyle( WebView.SCROLLBARS_OUTSIDE_OVERLAY);  // 滚动条风格

		webView.requestFocus();

		// 辅助功能开启时，通过反射将其状态关闭
		if(WebCompat.needsAccessibilityWorkaround()){
			try{
				AccessibilityManager manager = (AccessibilityManager)getSystemService(ACCESSIBILITY_SERVICE);
				if(manager.isEnabled()){
					Method setState = manager.getClass().getDeclaredMethod("setState", int.class);
					setState.setAccessible(true);
					setState.invoke(manager, 0);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (DeepLinkHelper.isDeepLink(url)) {
					if (! DeepLinkHelper.openDeepLink(view.getContext(), url)) {
						Log.e("xxx", "deepLink open fail " + url);
					}
				} else {
					Uri uri = Uri.parse(url);
					// Same routing as the reward endcard: .apk links start a download and close
					// after 400 ms, other http(s) URLs load here, and other schemes become an
					// ACTION_VIEW intent whose failure is only printed.
					if(uri.getScheme().equals("http") || uri.getScheme().equals("https")){
						if(url.toLowerCase().contains(".apk")){
							DalnenoAdPlatform.startDownloadExecute(url, view.getContext(), adItem);
							view.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, 400);
						}else{
							view.loadUrl(url);
						}
					}else{
						try{
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							view.getContext().startActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
					}

				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A null title leaves the previous title shown.
				if(title != null){
					titleView.setText(title);
				}
			}
		});

		// The extras bundle and the URL extra are expected to be present.
		String url = getIntent().getExtras().getString("intent_key_url");
		webView.loadUrl(url);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps a newer instance's item when that instance set the static field
		// after this one started.
		if(adItem != null && adItem == ownAdItem){
			adItem = null;
		}
	}
}
