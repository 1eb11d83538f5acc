/*
 * A lock-screen child view that inflates a layout holding a WebView and a progress bar, configures
 * the WebView and loads pages into it. Tapped links go through
 * LockWebViewUtil.shouldOverrideUrlLoading with the base-class callback. Titles go to analytics
 * and the optional Callback, and load progress drives the progress bar. startLoadUrl loads only
 * once until resetWebView is called, and marks the history to be cleared after that page finishes;
 * loadUrl loads every time. Back presses are served by onMyKeyBack, which steps back through
 * WebView history.
 */
package com.baidu.screenlock.core.lock.lockview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.analytics.HiTMAnalytics;
import com.baidu.screenlock.core.common.net.CommonNetOptManager;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;

public class MyExpandedWebView extends BaseLockChildView{
	/**
	 * Set by startLoadUrl; while true, further startLoadUrl calls are ignored until resetWebView
	 * clears it.
	 */
	boolean mHasLoadUrl = false;
	
	/**
	 * mTopPadding follows the status bar height given to setStatusBarHeight; mBottomPadding is
	 * applied as the bottom padding there.
	 */
	int mTopPadding = 0;
	int mBottomPadding = 0;
	
	private Callback mCallback;
	private WebView mWebView;	
	private View contentView;
	/**
	 * 显示webview加载进度
	 */
	private ProgressBar webProgressBar;
	private View webProgressBarFl;
	/**
	 * Raised by startLoadUrl and consumed by the next onPageFinished, so only that page triggers a
	 * history clear.
	 */
	private boolean isClearHistory = false;
	/**
	 * Created with no Looper argument, it posts to the thread that constructed this view.
	 */
	private Handler handler = new Handler();
	public interface Callback{
		public void onReceivedTitle(WebView view, String title);
	}
	 
	/**
	 * 设置回调
	 * @param callback
	 */
	public void setCallback(Callback callback){
		mCallback = callback;
	}
	
	public MyExpandedWebView(Context context) {
		this(context,null);
	
	}

	public MyExpandedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		initView();
	}
	
	private void initView() {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// A failure here is only printed, leaving mWebView null; startLoadUrl, loadUrl and
		// onMyKeyBack test for that.
		try {
			initWebView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean canGoBack() {
		return mWebView.canGoBack();
	}

	public void goBack() {
		mWebView.goBack();
	}
	/**
	 * 加载布局并初始化webview
	 */
	private void initWebView() {

		contentView = inflate(getContext(),
				R.layout.lock_l_layout_expandedview_webview, null);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));		
		// 判断加载状态
		webProgressBarFl = contentView.findViewById(R.id.web_progress_bar_fl);
		webProgressBar = (ProgressBar) contentView.findViewById(R.id.web_progress_bar);
		mWebView = (WebView) contentView.findViewById(R.id.theme_list_content);

		mWebView.setClipToPadding(false);

		WebSettings webSetting = mWebView.getSettings();
		// JavaScript and DOM storage are enabled for the pages shown here.
		webSetting.setJavaScriptEnabled(true);
		webSetting.setLightTouchEnabled(true);
		webSetting.setDomStorageEnabled(true);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The flag is reset before posting, so only one clear is scheduled; it runs 2000
				// ms after the first page finishes.
				if (isClearHistory) {
                	isClearHistory = false;
                	handler.postDelayed(new Runnable() {
                		@Override
                		public void run() {
                			//清除历史
                			mWebView.clearHistory();
                		}
                	}, 2000);
                }
                super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading tel: links and resolvable non-http
				// links, which are passed to the base-class callback instead.
				return LockWebViewUtil.shouldOverrideUrlLoading(getContext(), view, url, getCallback());
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The title is reported to analytics before being forwarded to the optional
				// Callback.
				HiTMAnalytics.submitWebViewTitle(title);
				if (mCallback != null) {
					mCallback.onReceivedTitle(view, title);
				}
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The content is shown on the first positive progress; e.g. progress 30 shows the
				// bar and its container, and 100 hides both.
				if(newProgress > 0 && contentView != null && contentView.getVisibility() != View.VISIBLE) {
					contentView.setVisibility(View.VISIBLE);
				}
				webProgressBar.setProgress(newProgress);

				if (newProgress >= 100) {
					webProgressBar.setVisibility(View.GONE);
					webProgressBarFl.setVisibility(View.GONE);
				} else {
					webProgressBarFl.setVisibility(View.VISIBLE);
					webProgressBar.setVisibility(View.VISIBLE);
				}
			};
			
		});
		
		mWebView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				if (url != null && url.endsWith(".apk")) {
					if (url.contains("/")) {
						String[] sp = url.split("/");
						if (sp != null && sp.length > 0) {
							String appName = sp[sp.length - 1];
						}
					}
				}
			}
		});
		this.addView(contentView,
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	public void startLoadUrl(String url) {
		if (!mHasLoadUrl && mWebView != null) {
			isClearHistory = true;
			// Extra parameters are appended only when the URL contains "lockscreen.example" and
			// the setting is on; addGlobalWebViewValue writes into the buffer.
			if (!LockStringUtil.isEmpty(url) && url.contains("lockscreen.example")
					&& SettingsConfig.getInstance(getContext()).isWebviewAddParam()) {
				final StringBuffer buffer = new StringBuffer(url);
				CommonNetOptManager.addGlobalWebViewValue(buffer, getContext());
				url = buffer.toString();
			}
			mWebView.loadUrl(url);			
			mHasLoadUrl = true;
		}
	}
	
	/**
	 * Unlike startLoadUrl, this ignores mHasLoadUrl and schedules no history clear.
	 */
	public void loadUrl(String url) {
		if (mWebView != null) {
			if (!LockStringUtil.isEmpty(url) && url.contains("lockscreen.example")
					&& SettingsConfig.getInstance(getContext()).isWebviewAddParam()) {
				final StringBuffer buffer = new StringBuffer(url);
				CommonNetOptManager.addGlobalWebViewValue(buffer, getContext());
				url = buffer.toString();
			}
			mWebView.loadUrl(url);
		}
	}
	
	/**
	 * Allows the next startLoadUrl call to load again.
	 */
	public void resetWebView() {
		mHasLoadUrl = false;
	}

	@Override
	public void reset() {
		
	}
	
	@Override
	public boolean onKeyBack() { 
		// Back presses are handled instead through onMyKeyBack.
		return false;
	}

	@Override
	public void setRootView(ViewGroup viewGroup) {
		
	}
		
	@Override
	public void setStatusBarHeight(int statusBarHeight, boolean isOpenStatusBar) {
		// For example, a height of 50 with the status bar open gives a top padding of 50;
		// otherwise the top padding is 0, and the left and right padding are kept.
		if (isOpenStatusBar) {
			mTopPadding = statusBarHeight;
		} else {
			mTopPadding = 0;
		}
		setPadding(getPaddingLeft(), mTopPadding, getPaddingRight(), mBottomPadding);
	}
	
	public boolean onMyKeyBack(){
		boolean isCanBack = false; 
		//模拟back键
		if(mWebView != null&&mWebView.canGoBack()){
			mWebView.goBack();
			isCanBack = true;
		}
		return isCanBack;
	}
}
