/*
 * One news category page. It stores a key and, on initData, builds a NewsCommonListView for that
 * key inside listViewLL, forwarding item clicks to the registered onClickListener. initFlag tracks
 * whether the page still needs building: it is true at construction and after removeView, and
 * false once initData runs.
 */
package com.nineoldandroids.view.news;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.widget.NewsCommonListView;

/**
 * 新闻view
 */
public class NewsView extends RelativeLayout {
	
	private onClickListener onClickListener;
	private LinearLayout listViewLL;
	private String mKey;
	boolean initFlag = true;
	
	public NewsView(Context context){
		this(context, null);
	}

	public NewsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		inflate(getContext(), R.layout.news_view, this);
		listViewLL = (LinearLayout) findViewById(R.id.listView_ll);
	}

	public void setKey(String key) {
		mKey = key;
	}
	
	public void initData(){
		// 初始化新闻列表
		initFlag = false;
		NewsCommonListView newsCommonListView = new NewsCommonListView(getContext(), NewsCommonListView.CommonListType.LOCK_NEWS, mKey){
			@Override
			public void onItemClick(Bundle bundle, int position) {
				// With no listener set, item clicks are ignored.
				if (NewsView.this.onClickListener != null) {
					NewsView.this.onClickListener.onSingleClickListener(bundle);
				}
			}
		};
		listViewLL.addView(newsCommonListView);
		if(newsCommonListView.getInitFlag()){
			newsCommonListView.initView(null, true);
		}
	}
	
	public boolean getInitFlag(){
		return initFlag;
	}
	
	public boolean hasChildView(){
		return listViewLL.getChildCount() > 0;
	}
	
	public void removeView(){
		listViewLL.removeAllViews();
		// Removes the built list and sets the flag again so the page can be rebuilt later.
		initFlag = true;
	}
	
	public void setOnClickListener(onClickListener onClickListener){
		this.onClickListener = onClickListener;
	}
	
	public interface onClickListener {
		void onSingleClickListener(Bundle bund);
	}
}
