/*
 * Shows the lock-screen notification panel: it inflates a layout with a scrolling
 * NotificationListView, a blur image behind it, clear and close buttons and a toast label, then
 * adds two floating open/close labels of its own. Most public methods pass straight to the list
 * view, and additions also scroll back to the top. The rect given to setDisplayRect drives the
 * padding set in onMeasure, the scroll hit test and where the labels are placed; a side of -1
 * means no inset. The list reports swipe progress through itemPositionUpdate, which fades and
 * places the matching label, while onLayout hides both again. Theme settings decide the blur and
 * the tint.
 */
package com.baidu.passwordlock.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.widget.LocalBlurImage;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class NotificationDisplayView extends RelativeLayout implements NotificationListView.NotificationItemOneClickCallBack{

	private Context context;
	private NotificationActionCallBack mNotificationActionCallBack;
	private static final boolean DEBUG = true;
	private static final String TAG = NotificationDisplayView.class.getSimpleName();
	
	private ImageView ivClear;

	private NotificationListView mNotificationListView;
	private TextView tvOpen;
	private TextView tvClose;
	private LocalBlurImage mBlurImage;
	private RectF mDisplayRect;
	private ScrollView mScrollView;
	private ImageView ivClose;

	private Handler handler = new Handler();
	private TextView mToastView;

	public NotificationDisplayView(Context context) {
		this(context, null);
	}
	
	public NotificationDisplayView(Context context, AttributeSet attrs, int defStyle){
		this(context, attrs);
	}
	
	public NotificationDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		initTheme();
	}

	/**
	 * Wires the list's position listener and click callback before any notification arrives.
	 * tvOpen and tvClose are built in code and added after the inflated children, so they draw on
	 * top of the list.
	 */
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.lock_l_bd_l_n_view_display, this, true); 
		ivClear = (ImageView) findViewById(R.id.bd_l_n_clear);
		mNotificationListView = (NotificationListView) findViewById(R.id.bd_l_n_list);
		mBlurImage = (LocalBlurImage) findViewById(R.id.bd_l_n_blur_image);
		mNotificationListView.setOnItemPositionUpdateListener(itemPositionUpdate);
		mNotificationListView.setNotificationItemOneClickCallBack(this);
		mScrollView = (ScrollView) findViewById(R.id.bd_l_n_scroll);
		ivClose = (ImageView) findViewById(R.id.bd_l_n_close);
		mToastView = (TextView) findViewById(R.id.bd_l_n_toast);
		
		ivClear.setOnClickListener(mOnClickListener);
		ivClose.setOnClickListener(mOnClickListener);
		
		tvOpen = new TextView(context);
		tvClose = new TextView(context);

		tvOpen.setTextColor(Color.WHITE);
		tvClose.setTextColor(Color.WHITE);
		
		tvOpen.setTextSize(17);
		tvClose.setTextSize(17);
		
		tvOpen.setText(getResources().getString(R.string.lock_s_common_button_open));
		tvClose.setText(getResources().getString(R.string.lock_s_common_button_close));
		
		addView(tvOpen);
		addView(tvClose);
	}
	/**
	 * An empty, whitespace-only or null text falls back to the built-in hint, and a duration of
	 * zero or less becomes 2000 ms.
	 */
	private void showToat(String text, long duration) {
		if(text == null || text.trim().equals("")) {
			text = "再次点击打开";
		}
		if(duration <= 0) {
			duration = 2000L;
		}
		mToastView.setVisibility(View.VISIBLE);
		mToastView.setText(text);
		// Every pending post is dropped first, so a repeat call restarts the timer: calls at 0 ms
		// and 1500 ms hide the label at 3500 ms, not at 2000 ms.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mToastView.setVisibility(View.GONE);
			}
		}, duration);
	}
	public void onUnregister() {
	}

	public void onRegister() {
		initTheme();
	}

	/**
	 * Three outcomes. If the lock type wants blur and the theme is COOL_BLACK or TIDY, the list
	 * gets a light tint over the blur image shown at 0.9 alpha. If the lock type wants blur but
	 * the theme is another one, the list is transparent and the blur is emptied and hidden. If the
	 * lock type does not want blur, the blur is hidden and the list gets a denser tint for those
	 * two themes, or none for the rest.
	 */
	private void initTheme() {
		NotificationTheme notificationTheme = SettingsConfig.getInstance(context).getNotificationTheme();
		if(NotificationUtil.isCurrentLockTypeNeedBlurBg(context)){
			if(isNeedBlurBg()){
				if(NotificationTheme.COOL_BLACK.equals(notificationTheme)){
					mNotificationListView.setBackgroundColor(Color.parseColor("#20ffffff"));
				}else if(NotificationTheme.TIDY.equals(notificationTheme)){
					mNotificationListView.setBackgroundColor(Color.parseColor("#20000000"));
				}
				ViewHelper.setAlpha(mBlurImage, 0.9f);
			}else{
				mNotificationListView.setBackgroundColor(Color.TRANSPARENT);
				mBlurImage.setSourceImage((Bitmap) null);
				ViewHelper.setAlpha(mBlurImage, 0f);
			}
		}else{
			ViewHelper.setAlpha(mBlurImage, 0f);
			mBlurImage.setSourceImage((Bitmap) null);
			if(NotificationTheme.COOL_BLACK.equals(notificationTheme)){
				mNotificationListView.setBackgroundColor(Color.parseColor("#60ffffff"));
			}else if(NotificationTheme.TIDY.equals(notificationTheme)){
				mNotificationListView.setBackgroundColor(Color.parseColor("#60000000"));
			}else{
				mNotificationListView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
	/**
	 * The new bitmap reaches the blur view only while the theme is one that blurs; otherwise it is
	 * dropped.
	 */
	public void onBackgroundChange(Bitmap mLockScreenBg, Bitmap bmp) {
		if(isNeedBlurBg()){
			mBlurImage.setSourceImage(bmp);
		}
	}
	/**
	 * Forces the blur view to redraw while a page slides, but only for themes that blur.
	 */
	public void onPageSliding(int currItem, int pageOffsetPixels) {
		if(isNeedBlurBg()){
			mBlurImage.invalidate();
		}
	}
	/**
	 * Re-reads the setting on each call, so a theme change applies without anything being cached
	 * here.
	 */
	private boolean isNeedBlurBg() {
		NotificationTheme notificationTheme = SettingsConfig.getInstance(context).getNotificationTheme();
		if(NotificationTheme.COOL_BLACK.equals(notificationTheme) || NotificationTheme.TIDY.equals(notificationTheme)){
			return true;
		}
		return false;
	}
	public void onPageEndMoving(View currView, int position) {
		if(isNeedBlurBg()){
			mBlurImage.invalidate();
		}
	}

	/**
	 * Keeps the rect by reference and requests layout so onMeasure turns it into padding.
	 */
	public void setDisplayRect(RectF rectF) {
		this.mDisplayRect = rectF;
		requestLayout();
	}

	public void setCloseBtnVisable(boolean closeBtnVisable) {
		if(closeBtnVisable){
			ivClose.setVisibility(View.VISIBLE);
		}else{
			ivClose.setVisibility(View.INVISIBLE);
		}
	}

	public void onThemeUpdate() {
		mNotificationListView.onThemeUpdate();
		initTheme();
	}

	public void clearCacheLayout() {
		mNotificationListView.clearCacheLayout();
	}

	public void setItemLayoutAlpha(float alpha) {
		mNotificationListView.setItemLayoutAlpha(alpha);
	}

	public void setClearBtnVisable(boolean closeBtnVisable) {
		if(closeBtnVisable){
			ivClear.setVisibility(View.VISIBLE);
		}else{
			ivClear.setVisibility(View.INVISIBLE);
		}
	}

	public void setNotificationOperationListener(NotificationMgr.NotificationOperationListener notifyLockPage) {
		mNotificationListView.setNotificationOperationListener(notifyLockPage);
	}
	
	private OnTouchListener mScrollVieTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				requestDisallowInterceptTouchEvent(false);
				break;
			}
			return false;
		}
	};
	/**
	 * A down inside the scroll area stops ancestors from intercepting the gesture, so vertical
	 * scrolling is not taken over. Up or cancel lifts that hold. The return value is the default
	 * one, so this view adds no interception of its own.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(isTouchInScrollView(ev.getX(), ev.getY())){
				requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			requestDisallowInterceptTouchEvent(false);
			break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * Hit test in this view's coordinates; the vertical bounds are shifted by the rect's top and
	 * the clear button's height. Example: top 100, button height 48, scroll top 0 and bottom 800
	 * accept y strictly between 148 and 948.
	 */
	private boolean isTouchInScrollView(float x, float y) {
		if((x > mScrollView.getLeft() && x < mScrollView.getRight()) && (y > (mDisplayRect.top + ivClear.getHeight() + mScrollView.getTop()) 
				&& y < (mDisplayRect.top + ivClear.getHeight() + mScrollView.getBottom()))){
			return true;
		}
		return false;
	}
	/**
	 * Each addition or replacement scrolls back to the top so the newest entries are in view;
	 * updates leave the scroll position alone.
	 */
	public void setActiveStatusBarNotifications(List<LStatusBarNotification> activeStatusBarNotifications) {
		mNotificationListView.setActiveStatusBarNotifications(activeStatusBarNotifications);
		mScrollView.smoothScrollTo(0, 0);
	} 
	public void addPromptNotification(LPromptNotification notification) {
		mNotificationListView.addPromptNotification(notification);
		mScrollView.smoothScrollTo(0, 0);
	}

	public void updatePromptNotification(LPromptNotification n) {
		mNotificationListView.updatePromptNotification(n);
	}

	public void addStatusBarNotification(LStatusBarNotification lStatusBarNotification) {
		mNotificationListView.addStatusBarNotification(lStatusBarNotification);
		mScrollView.smoothScrollTo(0, 0);
	}
	/**
	 * Reads mDisplayRect without a null check, so setDisplayRect must run before the first measure
	 * pass. Right and bottom insets are measured from the far edge: with width 1080 and rect.right
	 * 1000, the right padding is 80.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		float left, top, right, bottom;
		
		left = mDisplayRect.left == -1 ? 0 : mDisplayRect.left;
		top = mDisplayRect.top == -1 ? 0 : mDisplayRect.top;
		right = mDisplayRect.right == -1 ? 0 : getMeasuredWidth()-mDisplayRect.right;
		bottom = mDisplayRect.bottom == -1 ? 0 : getMeasuredHeight()-mDisplayRect.bottom;
		// Padding is reset only when a side differs, so an unchanged rect triggers no further
		// layout request.
		if(getPaddingLeft() != left || getPaddingTop() != top || getPaddingRight() != right || getPaddingBottom() != bottom){
			setPadding((int)left, (int)top, (int)right, (int)bottom);
		}
		// The height field is written directly, so the new value is used from the next measure
		// pass.
		mBlurImage.getLayoutParams().height = mNotificationListView.getMeasuredHeight();//该View高度会在onMeasure的测量完成中改变，需要重新设置layout高度，不然显示不全
	}

	/**
	 * The layout pass moves the floating labels back to their default place, so they are made
	 * invisible; only swipe updates show them again.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		ViewHelper.setAlpha(tvOpen, 0);
		ViewHelper.setAlpha(tvClose, 0);
	}
	
	/**
	 * Gets the swiped row's horizontal offset, its top within the list and a fade value, and
	 * places the matching label beside the dragged edge.
	 */
	private NotificationListView.OnItemPositionUpdate itemPositionUpdate = new NotificationListView.OnItemPositionUpdate() {
		
		@Override
		public void update(int offsetLeft, int offsetRight, int top, float alpha) {
			// Takes off the scroll amount so top is in visible coordinates, not list coordinates.
			top = top - mScrollView.getScrollY();
			if(offsetLeft > 0){//向右滑动
				ViewHelper.setAlpha(tvOpen, alpha);
				ViewHelper.setAlpha(tvClose, 0);
				// The open label's right edge follows the dragged left edge: a left inset of 20
				// and an offset of 100 put the right edge at 120 and the left edge at 120 minus
				// its width. It is centred vertically on the row top.
				int l = (int) ((mDisplayRect.left != -1 ? mDisplayRect.left : 0)+offsetLeft);
				int t = (int) (top+mDisplayRect.top+ivClear.getHeight()-tvOpen.getHeight()/2);
				int r = l;
				int b = t;
				l = l - tvOpen.getWidth();
				b += tvOpen.getHeight();
				tvOpen.layout(l, t, r, b);
			}else if (offsetLeft < 0){//向左滑动
				ViewHelper.setAlpha(tvClose, alpha);
				ViewHelper.setAlpha(tvOpen, 0);
				
				// The close label starts 5 dp past the dragged right edge: a right bound of 1000
				// and an offset of -200 give a left edge of 800 plus 5 dp. If the right side is
				// -1, the measured width is used instead.
				int l = (int) ((mDisplayRect.right == -1 ? getMeasuredWidth() : mDisplayRect.right)+offsetLeft +LockScreenUtil.dip2px(context, 5));
				int t = (int) (top+mDisplayRect.top+ivClear.getHeight()-tvClose.getHeight()/2);
				int r = l;
				int b = t;
				r += tvClose.getWidth();
				b += tvClose.getHeight();
				tvClose.layout(l, t, r, b);
			}else{
				ViewHelper.setAlpha(tvOpen, 0);
				ViewHelper.setAlpha(tvClose, 0);
			}
		}

		@Override
		public void stop() {
			ViewHelper.setAlpha(tvOpen, 0);
			ViewHelper.setAlpha(tvClose, 0);
		}
	};
	
	private static void printLog(String msg){
		if(DEBUG){
			Log.e(TAG, msg);
		}
	}
	
	 /**
	  * Both buttons do nothing until a callback is set. Clear hands the callback to the list,
	  * which does the clearing; close calls onClose directly. Each logs its own analytics event
	  * first.
	  */
	 private View.OnClickListener mOnClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
                 int i = v.getId();
                 if (i == R.id.bd_l_n_clear) {
                         if(mNotificationActionCallBack != null){
                        	 HiAnalytics.instance(context).submitEvent(context, 31020205);
                        	 mNotificationListView.clearNotification(mNotificationActionCallBack);
                         }
                 } else if (i == R.id.bd_l_n_close) {
                         if(mNotificationActionCallBack != null){
                        	 HiAnalytics.instance(context).submitEvent(context, 31020204);
                        	 mNotificationActionCallBack.onClose();
                         }
                 }
         }
	 };

	public void setNotificationActionCallBack(NotificationActionCallBack notificationActionCallBack){
		this.mNotificationActionCallBack = notificationActionCallBack;
	}
	
	public void refreshTime() {
		mNotificationListView.refreshTime();
	}
	
	/**
	 * Lets the host react to the clear and close buttons, registered through
	 * setNotificationActionCallBack.
	 */
	public interface NotificationActionCallBack{
		
		void onClear();

		void onClose();
	}

	public int getNotificationNum() {
		return mNotificationListView.getNotificationNum();
	}
	public int getNotificationNum(LNotification.NotificationType notificationType) {
		return mNotificationListView.getNotificationNum(notificationType);
	}

	/**
	 * Hides only the clear button; the list itself is not touched.
	 */
	public void onStatusBarNotificationCleared() {
		ivClear.setVisibility(View.INVISIBLE);
	}

	public void clearNotifications() {
		mNotificationListView.clearNotifications();
	}

	public void addNotification(LNotification notification) {
		mNotificationListView.addNotification(notification);
	}

	public void removeNotification(LNotification notification) {
		mNotificationListView.removeNotification(notification);
	}

	public void updateStatusBarNotification(LStatusBarNotification mStatusBarNotification) {
		mNotificationListView.updateStatusBarNotification(mStatusBarNotification);
	}

	/**
	 * A single tap on an item shows the default hint for 2000 ms, since null and 0 trigger both
	 * fallbacks in showToat.
	 */
	@Override
	public void itemOneClick() {
		showToat(null, 0);
	}
}
