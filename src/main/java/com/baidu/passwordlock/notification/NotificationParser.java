/*
 * Converts raw Android notifications into LNotification and LStatusBarNotification models for the
 * lock screen. Posted notifications enter through filterNotificationToList, which sorts them
 * newest first and drops disabled push ids. parseStatusBarNotification then gates each one with
 * isNotificationNeedHandle and fills in metadata, and parserNotification dispatches by type to
 * parseSbnNotification. parseSbnNotification reads the RemoteViews' private action list by
 * reflection to derive the icon, app name and title/text, plus playback intents and album art for
 * music layouts. One shared instance keeps the Context from the latest getInstance or setContext
 * call, and several methods read that stored context instead of their own argument, so it must be
 * set before parsing.
 */
package com.baidu.passwordlock.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.baidu.passwordlock.notification.view.LayoutType;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.pushmsg.SysBarNotificationPushMgr;
import com.baidu.screenlock.core.common.util.BitmapUtil;
import com.baidu.screenlock.core.common.util.DateUtil;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责解析通知栏中或提示音中的数据
 */
public class NotificationParser {
	
	/**
	 * Log tag used by the music parsing messages.
	 */
	private static final String TAG = NotificationParser.class.getSimpleName(); 
	
	/**
	 * Shared instance, created lazily by getInstance.
	 */
	private static NotificationParser mNotificationParser;
	
	/**
	 * Read by parserMusicNotification, parserIcon, the filtering methods and the gate checks, even
	 * where a context parameter is also passed. It is replaced on every getInstance call, so the
	 * last caller's context wins.
	 */
	private Context mContext;
	
	private HashMap<String, WeakReference<Bitmap>> mIconMap = new HashMap<String, WeakReference<Bitmap>>();
	
	private NotificationParser(){
		
	}
	/**
	 * The instance is created once under the class lock, but the context is reassigned on every
	 * call, including when the instance already existed.
	 */
	public static NotificationParser getInstance(Context context) {
		if (mNotificationParser == null) {
			synchronized (NotificationParser.class) {
				if (mNotificationParser == null) {
					mNotificationParser = new NotificationParser();
				}
			}
		}
		mNotificationParser.setContext(context);
		return mNotificationParser;
	}
	
	public void setContext(Context context){
		mContext = context;
	}
	
	/**
	 * Output keeps the input order and size, so it may hold null entries wherever
	 * parserNotification returns null. A null list yields an empty list.
	 */
	public List<LNotification> parserNotifications(Context context, List<LStatusBarNotification> notifys){
		List<LNotification> list = new ArrayList<LNotification>();
		if (notifys != null) {
			for (LNotification tmp : notifys) {
				list.add(parserNotification(context, tmp));
			}
		}
		return list;
	}
	
    /**
     * Returns null for null input and for types other than STATUSBAR or PROMPT. A STATUSBAR-typed
     * object must really be an LStatusBarNotification, or the cast throws.
     */
    public LNotification parserNotification(Context context, 
    		LNotification notification) {
    	LNotification result = null;
        if (notification != null) {
        	if (LNotification.NotificationType.STATUSBAR
        			.equals(notification.type)) { //状态栏通知类型
        		result = parseSbnNotification(context, (LStatusBarNotification) notification);
            } else if(LNotification.NotificationType.PROMPT
            		.equals(notification.type)){ //提示音通知类型
            	result = parsePromptNotification(notification);
            }
        }
        return result;
    }
    
    /**
     * Mutates and returns the same object. The rounding radius is half the width, so a
     * 96-pixel-wide icon gets radius 48 and becomes a circle. publishTime is always overwritten
     * with the current time.
     */
    private LNotification parsePromptNotification(LNotification notification){
    	if(notification == null){
    		return null;
    	}
    	if(notification.icon!=null){
    		notification.icon = BitmapUtil.getRoundedCornerBitmap(
    		        notification.icon, notification.icon.getWidth()/2.0F);
    	}
    	notification.publishTime = System.currentTimeMillis();
    	return notification;
    }
	
	/**
	 * Fills sbn in place and returns it, doing nothing unless the notification has a contentView.
	 * pkg is taken from the RemoteViews before the icon, name and title steps use it. Title
	 * parsing runs before music parsing so the music config's title and text can override it. Any
	 * exception is printed and the partly filled sbn is still returned.
	 */
	public LStatusBarNotification parseSbnNotification(Context context, 
			LStatusBarNotification sbn) {
		try{
			if(sbn.notification!=null){
				RemoteViews remoteviews = sbn.notification.contentView;
				if(remoteviews!=null){
					String pkgName = remoteviews.getPackage();
					sbn.pkg = pkgName;
					sbn.type = LNotification.NotificationType.STATUSBAR;
					// Zero means unset: a post time already copied from a StatusBarNotification is
					// kept, otherwise Notification.when is used.
					if(sbn.publishTime == 0){
						sbn.publishTime = sbn.notification.when;
					}
					sbn.icon = parserIcon(sbn.notification, context,pkgName,remoteviews);   				
					sbn.appName = getProgramNameByPackageName(context,pkgName);
					parserTitle(sbn.notification, pkgName,remoteviews,sbn);
					if (LayoutType.MUSIC.equals(sbn.layoutType)) {
						parserMusicNotification(sbn.notification, pkgName,remoteviews,sbn);
						// When no bitmap action matched a configured album view, the already
						// rounded app icon stands in as the album art.
						if (sbn.albums == null) {
							sbn.albums = sbn.icon;
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return sbn;
	}
	
	/**
	 * 分析音乐播放器通知
	 * @param notification
	 * @param sbn
	 */
	private void parserMusicNotification(Notification notification, 
			String pkgName,RemoteViews remoteviews, LStatusBarNotification sbn){
		// Uses a per-package JSON config from NotificationUtil.getMusicJson whose arrays (play,
		// next, pre, post, title, content) name view ids. Click-intent actions are matched against
		// play/next/pre, bitmap actions against post for album art, and reflection actions against
		// title/content for text. Without a config for the package nothing is set.
		if(notification == null || pkgName == null || remoteviews == null || sbn == null){
			return;
		}
		Object actions = null;
		actions =  reflectField(RemoteViews.class.getName(),"mActions", remoteviews);
		//取音乐配置文件
		Context context = null;
		JSONObject obj = NotificationUtil.getMusicJson(pkgName,mContext);
		JSONArray playId = null;
		JSONArray nextId = null;
		JSONArray preId = null;
		JSONArray postId = null;
		JSONArray titleId = null;
		JSONArray contentId = null;
		if (obj != null) {
			playId = obj.optJSONArray("play");
			nextId = obj.optJSONArray("next");
			preId = obj.optJSONArray("pre");
			postId = obj.optJSONArray("post");
			titleId = obj.optJSONArray("title");
			contentId = obj.optJSONArray("content");
			
			if (actions != null && actions instanceof List) {
				for (Object tmp : (List<Object>) actions) {
					if(context == null){
						try {
							context = mContext.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
					}
					try {
						if(tmp.getClass().getName().equals("android.widget.RemoteViews$SetOnClickPendingIntent")){
							Object pendingIntent = reflectField("android.widget.RemoteViews$SetOnClickPendingIntent", "pendingIntent", tmp);
							Object viewId = reflectField("android.widget.RemoteViews$Action", "viewId", tmp);
							if(pendingIntent!=null && pendingIntent instanceof PendingIntent){
								// These three hard-coded packages bypass view-id matching: their
								// intents come from NotificationMusicUtil, and continue skips the
								// matching below for every click action.
								if ("com.tencent.qqmusic".equals(pkgName) || "com.kugou.android".equals(pkgName) || "cn.kuwo.player".equals(pkgName)) {
									sbn.playIntent = NotificationMusicUtil.getPlayMusic(mContext, pkgName);
									sbn.nextIntent = NotificationMusicUtil.getNextMusic(mContext, pkgName);
									sbn.preIntent = NotificationMusicUtil.getPreMusic(mContext, pkgName);
									continue;
								}
								//是播放、上一首还是下一首？
								String pauseStr = null;
								int pauseId = 0;
								// Each entry is either a numeric id, parsed by getMusicFuncId, or
								// an id resource name looked up in the target package. For example
								// "btn_play" resolves through getIdentifier, which yields 0 when
								// absent. viewId is compared through its string form, so a null
								// viewId throws NumberFormatException and is caught by the
								// per-action handler.
								for (int i=0;i<playId.length();i++) {
									pauseStr = playId.optString(i);
									pauseId = getMusicFuncId(pauseStr);
									if (pauseId == 0) {
										pauseId = getResId(pauseStr, "id", pkgName, context);
									}
									if (pauseId == Integer.valueOf(viewId+"")) {
										Log.e(TAG, pkgName + " 设置了按钮点击事件  viewId = " + viewId + "  pauseId = " + pauseId);
										sbn.playIntent = (PendingIntent) pendingIntent;
										break;
									}
								}
								int nextId2 = 0;
								for (int i=0;i<nextId.length();i++) {
									pauseStr = nextId.optString(i);
									nextId2 = getMusicFuncId(pauseStr);
									if (nextId2 == 0) {
										nextId2 = getResId(pauseStr, "id", pkgName, context);
									}
									if (nextId2 == Integer.valueOf(viewId+"")) {
										Log.e(TAG, pkgName + " 设置了按钮点击事件  viewId = " + viewId + "  nextId = " + nextId2);
										sbn.nextIntent = (PendingIntent) pendingIntent;
										break;
									}
								}
								int preId2 = 0;
								for (int i=0;i<preId.length();i++) {
									pauseStr = preId.optString(i);
									preId2 = getMusicFuncId(pauseStr);
									if (preId2 == 0) {
										preId2 = getResId(pauseStr, "id", pkgName, context);
									}
									if (preId2 == Integer.valueOf(viewId+"")) {
										Log.e(TAG, pkgName + " 设置了按钮点击事件  viewId = " + viewId + "  preId = " + preId2);
										sbn.preIntent = (PendingIntent) pendingIntent;
										break;
									}
								}
								// Until a previous button matches, the previous intent falls back
								// to the next intent. A later action that matches a pre id still
								// overwrites it.
								if (sbn.preIntent == null) {
									sbn.preIntent = sbn.nextIntent;
								}
							}
						}else if(tmp.getClass().getName().equals("android.widget.RemoteViews$BitmapReflectionAction")){
							Object viewId = reflectField("android.widget.RemoteViews$Action", "viewId", tmp);
							int postId2 = 0;
							// Album ids are resolved only as resource names; numeric entries get
							// no getMusicFuncId step here.
							for (int i=0;i<postId.length();i++) {
								String postIdStr = postId.optString(i);
								postId2 = getResId(postIdStr, "id", pkgName, context);
								if (postId2 == Integer.valueOf(viewId+"")) {
									Bitmap bitmap = (Bitmap) reflectField("android.widget.RemoteViews$BitmapReflectionAction", "bitmap", tmp);
									sbn.albums = bitmap;
									Log.e(TAG, pkgName + " 设置了专辑图片  viewId = " + viewId + "  postId = " + postId2);
									break;
								}
							}
						}else if(tmp.getClass().getName().equals("android.widget.RemoteViews$ReflectionAction")){
							Object viewId = reflectField("android.widget.RemoteViews$Action", "viewId", tmp);
							int titleId2 = 0;
							// Title and content arrays are checked for null, so they are optional
							// in the config.
							if (titleId != null) {
								for (int i=0;i<titleId.length();i++) {
									String titleIdStr = titleId.optString(i);
									titleId2 = getResId(titleIdStr, "id", pkgName, context);
									if (titleId2 == Integer.valueOf(viewId+"")) {
										// The value is stringified, so null becomes "null". Values
										// LockStringUtil reports as empty or numeric are not taken
										// as the title.
										String valueStr = ""+reflectField("android.widget.RemoteViews$ReflectionAction", "value", tmp);
										if (!LockStringUtil.isEmpty(valueStr) && !LockStringUtil.isNumberic(valueStr)) {
											sbn.title = valueStr;
										}
										Log.e(TAG, pkgName + " 设置了标题  viewId = " + viewId + "  titleId = " + titleId2);
										break;
									}
								}
							}
							int contentId2 = 0;
							if (contentId != null) {
								for (int i=0;i<contentId.length();i++) {
									String contentIdStr = contentId.optString(i);
									contentId2 = getResId(contentIdStr, "id", pkgName, context);
									if (contentId2 == Integer.valueOf(viewId+"")) {
										String valueStr = ""+reflectField("android.widget.RemoteViews$ReflectionAction", "value", tmp);
										// Content is assigned without filtering, so a null value
										// becomes the text "null".
										sbn.text = valueStr;
										Log.e(TAG, pkgName + " 设置了内容  viewId = " + viewId + "  contentId = " + contentId2);
										break;
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Returns getIdentifier's result, which is 0 when the name is not found. -1 is returned only
	 * if the lookup itself throws, for example with a null context.
	 */
	public static int getResId(String field, String Type, String pkg, Context context) {
		int resId = -1;
		try {
			resId = context.getResources().getIdentifier(field, Type, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return resId;
	}
	
	/**
     * 获取应用程序名称(用应用程序包名获取)
     */
    public static String getProgramNameByPackageName(Context context, String packageName) {
        // Returns the installed application's label, or null when the package is not installed.
        PackageManager pm = context.getPackageManager();
        String name = null;
        try {
            name = pm.getApplicationLabel(
                    pm.getApplicationInfo(packageName, 
                    PackageManager.GET_META_DATA)).
                    toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    } 
	
	/**
	 * 分析remoteviews文本
	 * @param notification
	 * @param remoteviews
	 */
	public static void parserTitle(Notification notification,String pkgName,RemoteViews remoteviews,LNotification notify){
		// Derives title and text in rising priority. First come the setText reflection actions in
		// the RemoteViews, then a rule that applies when exactly two strings are found, then the
		// notification extras. Inside the action loop, the ticker text decides whether each string
		// is a title or body text.
		if(notification==null || pkgName == null || remoteviews == null || notify == null){
			return;
		}
		Object actions = null;
		actions =  reflectField(RemoteViews.class.getName(),"mActions", remoteviews);	
		List<String> strList = new ArrayList<String>();
		if (actions != null && actions instanceof List) {
			for (Object tmp : (List<Object>) actions) {
				try {
					if(tmp.getClass().getName().equals("android.widget.RemoteViews$ReflectionAction")){
						Object methodName = reflectField("android.widget.RemoteViews$ReflectionAction", "methodName", tmp);
						if(methodName!=null && methodName instanceof String && methodName.equals("setText")){
							Object valueObj = reflectField(tmp, "value");
							Object viewId = reflectField("android.widget.RemoteViews$Action", "viewId", tmp);
							// Matches the framework's android:id/text view, the standard
							// content-text slot, and takes its String value directly as text.
							if(viewId instanceof Integer
									&&(Integer)viewId == Resources.getSystem().getIdentifier("text", "id", "android")
									&&valueObj instanceof String){
								notify.text = (String) valueObj;
							}
							
							// isEmpty treats "null" as empty, so actions whose value is null
							// (stringified to "null") are ignored.
							if(!isEmpty(valueObj+"")){
								strList.add(valueObj+"");
							}
							if (!isEmpty(valueObj+"")) {
								CharSequence tickerText = notification.tickerText;
								String ticker = null;
								if (tickerText != null) {
									// Splits on the full-width colon: ticker "A：hi" gives prefix
									// "A", and because there are exactly two parts, text "hi".
									// This reassigns text on every qualifying action.
									String[] tickerArr = tickerText.toString().split("："); // 中文冒号
									if (tickerArr.length > 0) {
										ticker = tickerArr[0];
									}
									if (tickerArr.length == 2) {
										notify.text = tickerArr[1];
									}
								}
								// 没有ticker或与ticker开头一致时作为标题
								if (tickerText == null || tickerText.toString().startsWith(valueObj+"") || 
										(ticker != null && (valueObj+"").startsWith(ticker))) {  
									notify.title= valueObj+"";
								} else {
									if ((notify.text==null) && !isEmpty(notify.title)) {
										notify.text = valueObj+"";
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Exactly two collected strings override the choices above: the first becomes the
			// title, the second the text.
			if (strList.size() == 2) {
				notify.title = strList.get(0);
				notify.text = strList.get(1);
			}
			// Extras are consulted only when the action list was readable. A non-empty extras
			// title always wins, and if both titles are empty the title ends up null. Errors are
			// swallowed because the extras field may be absent on the running platform
			// (NoSuchFieldError).
			try {
				Bundle extras = notification.extras;
				Object titleObj = extras.get("android." + "title");
				String title;
				if (SpannableString.class.isInstance(titleObj)) {
					title = SpannableString.class.cast(titleObj).toString();
				} else {
					title = String.class.isInstance(titleObj) ? String.class.cast(titleObj) : null;
				}
				if (isEmpty(notify.title) || !isEmpty(title)) {
					notify.title = title;
				}
				// Concatenation turns a missing text into "null", which isEmpty rejects, so
				// earlier text is kept.
				String text = "" + extras.getCharSequence("android." + "text");
				if (!isEmpty(text)) {
					notify.text = text;
				}
			} catch (Exception e) {
			} catch (IllegalAccessError e) {
			} catch (NoSuchFieldError e) {
				e.printStackTrace();
			} catch (Error e) {
			}
			
		}
	}
		

	
	/**
	 * 分析图标
	 * @param notification
	 */
	private Bitmap parserIcon(Notification notification,
			Context context,String pkgName,RemoteViews remoteviews) {
		// Tries up to four icon sources in order, stopping at the first bitmap found. These are
		// the large-icon extra, setImageResource actions resolved in the package's resources, the
		// launcher activity icon, and the first ImageView bitmap in the inflated RemoteViews. A
		// result is cropped to a circle.
		if(notification==null || pkgName == null || remoteviews == null){
			return null;
		}
		Bitmap iconBitmap = null ; 
		
		try {
			// iconBitmap is still null here, so the large-icon extra is always read. A non-Bitmap
			// value or a missing extras field is swallowed by the catches.
			iconBitmap = null == iconBitmap ? (Bitmap) notification.extras.getParcelable(Notification.EXTRA_LARGE_ICON) : null;
		} catch (Exception e) {
		} catch (IllegalAccessError e) {
		} catch (NoSuchFieldError e) {
		} catch (Error e) {
		}

		// 从remoteviews取
		if (remoteviews != null) {
			
			Object actions = reflectField(RemoteViews.class.getName(),"mActions", remoteviews);
			if (actions != null && actions instanceof List) {
				for (Object tmp : (List<Object>) actions) {
					if (tmp.getClass().getName().equals("android.widget.RemoteViews$ReflectionAction")) {
						Object methodName = reflectField("android.widget.RemoteViews$ReflectionAction", "methodName", tmp);
						if (methodName!=null && methodName instanceof String && methodName.equals("setImageResource")) {
							Object resIdObj = reflectField(tmp, "value");
							int resId = Integer.MIN_VALUE;
							if (resIdObj != null && resIdObj instanceof  Integer) {
								resId = (Integer) resIdObj;
								
								Context pkgContext = null;
								try {
									// A package context is created for each setImageResource
									// action that has an Integer value, even after an icon was
									// found.
									pkgContext = mContext.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (pkgContext != null) {
									try {
										Drawable drawable = pkgContext.getResources().getDrawable(resId);
										if (drawable != null && drawable instanceof BitmapDrawable) {
											Bitmap drawableBitmap = ((BitmapDrawable)drawable).getBitmap();
											// Only the first bitmap found is kept; later actions
											// are still resolved but ignored.
											if (null != drawableBitmap && null == iconBitmap) {
												iconBitmap = drawableBitmap;
											 } 
										}
									} catch (Resources.NotFoundException e) {
										// 这个resource不是Drawable
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}
		
		// 从pkgName取
		if (iconBitmap == null) {
			try {
				// getLaunchIntentForPackage may return null for packages without a launcher
				// activity. Any failure here is ignored, leaving the last source to try.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
				List<ResolveInfo> resolveInfos = LockControl.getResolveInfoByIntent(context, intent);
				Drawable drawable = null;
				if (null != resolveInfos && resolveInfos.size() > 0) {
					drawable = resolveInfos.get(0).loadIcon(context.getPackageManager());
					if (drawable != null && drawable instanceof BitmapDrawable) {
						iconBitmap = ((BitmapDrawable)drawable).getBitmap();
					}
				}
			} catch (Exception e) {
			}
		}
		
		// 从remoteviews view取
		if (iconBitmap == null) {
			 try {
				 // Inflates the whole remote layout into a throwaway FrameLayout using the stored
				 // context, the most expensive source, so it runs only as the last resort.
				 View view = remoteviews.apply(mContext, new FrameLayout(mContext));
				 iconBitmap = findViewBitmap(view);
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		}
		if(iconBitmap!=null){
			// Radius is half the width; a 48-pixel icon gets radius 24, giving a circle for square
			// bitmaps.
			iconBitmap = BitmapUtil.getRoundedCornerBitmap(iconBitmap, iconBitmap.getWidth()/2.0F);
		}
		
		
		return iconBitmap;
	}
    /**
     * Depth-first, children in index order, returning the bitmap of the first ImageView with a
     * BitmapDrawable. Other drawable types are skipped and the search continues.
     */
    private Bitmap findViewBitmap(View view) {
    	try {
    		if (view != null) {
    			if (view instanceof ViewGroup) {
    				ViewGroup vg = (ViewGroup) view;
    				int childCount = vg.getChildCount();
    				for (int i = 0; i < childCount; i++) {
    					View childView = vg.getChildAt(i);
    					Bitmap childBitmap = findViewBitmap(childView);
    					if (childBitmap != null) { // 这里只取得第一个就行了
    						return childBitmap;
    					}
    				}
    			} else if (view instanceof ImageView) {
    				Drawable drawable = ((ImageView)view).getDrawable();
    				if (drawable != null && drawable instanceof BitmapDrawable) {
    					return ((BitmapDrawable)drawable).getBitmap();
    				}
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }
	
	/**
	 * 反射字段的属性值
	 * @param obj
	 * @param fieldName
	 * @return
	 */
    private static Object reflectField(Object obj, String fieldName) {
    	
    	// Looks up the field only on the runtime class itself, not its superclasses, so inherited
    	// fields return null after the stack trace is printed.
    	Object ret = null;
		
		Class<?> clazz = obj.getClass();
		
		// A bare Object has no fields worth reading.
		if(clazz==Object.class){
			return null;
		}
		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			ret = field.get(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 反射字段的属性值 
	 * @param clazzPath
	 * @param fieldName
	 * @return
	 */
    private static Object reflectField(String clazzPath, String fieldName,
			Object classInstance) {
		// Resolves the class by name and reads the field declared there from the given instance.
		// This lets callers read a superclass field, such as the Action viewId, from a subclass
		// instance. Returns null when the class is missing, and silently null when the field is
		// missing or inaccessible.
		Object ret = null;

		Class<?> clazz = null;
		try {
			clazz = Class.forName(clazzPath);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if (clazz == Object.class || clazz == null) {
			return null;
		}
		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			ret = field.get(classInstance);
		} catch (Exception e) {
		}
		return ret;
	}

	
	/**
	 * The literal "null" counts as empty because callers build strings with ""+obj, turning null
	 * into "null".
	 */
	public static boolean isEmpty(String info) {
		return (info == null || "".equals(info) || "null".equals(info));
	}
	
	
	/**
	 * 状态栏过滤并以list方式返回
	 * @param sbns
	 * @return
	 */
	public List<LStatusBarNotification> filterNotificationToList(final StatusBarNotification[] sbns){
		// Returns parsed models for posted notifications, newest first, skipping push ids disabled
		// in SysBarNotificationPushMgr and any notification parseStatusBarNotification rejects. A
		// null array yields an empty list.
		List<LStatusBarNotification> sbnsList = new ArrayList<LStatusBarNotification>();
		if (sbns != null) {
			List<StatusBarNotification> sbnsAsList;
			// Arrays.asList is backed by the array, so the sort also reorders the caller's array
			// in place.
			sbnsAsList = Arrays.asList(sbns);
			Collections.sort(sbnsAsList, new Comparator<StatusBarNotification>() {
			    @Override
			    public int compare(StatusBarNotification o1, StatusBarNotification o2) {
			    	// Compares the long post times directly rather than subtracting. Posts at 2000
			    	// and 1000 order as 2000 first.
			    	return o1.getPostTime() > o2.getPostTime() ? -1 : (o1.getPostTime() < o2.getPostTime() ? 1 : 0);
			    }
			});
			for (int i = 0, l = sbnsAsList.size(); i < l; i++) {
				StatusBarNotification sbn = sbnsAsList.get(i);
				// Disabled push ids are matched by the string form of the notification id.
				if (SysBarNotificationPushMgr.isSysBarPushIdDisable(mContext, "" + sbn.getId())) {
					continue;
				}
				LStatusBarNotification statusBarNotification = parseStatusBarNotification(sbn);
				if (statusBarNotification != null) {
					sbnsList.add(statusBarNotification);
				}
	    	}
			
		}
		return sbnsList;
	}
	
	/**
	 * 生成LNotification
	 * 
	 * @param notification
	 * @return
	 */
	public LStatusBarNotification parseAccessibilityNotification(Notification notification) {
		// Builds a model from a bare Notification without the isNotificationNeedHandle gate,
		// stamping the current time. parseSbnNotification keeps that non-zero time instead of
		// Notification.when. Returns null when NotificationUtil judges the parsed result
		// ineffective.
		LStatusBarNotification result = null;
		LStatusBarNotification lNotification = new LStatusBarNotification();
		lNotification.notification = notification;
		lNotification.publishTime = System.currentTimeMillis();
		lNotification.type = LNotification.NotificationType.STATUSBAR;
		lNotification.removable = !NotificationUtil.isOngoingNotification(lNotification.notification);
		LNotification notification2 = parseSbnNotification(mContext, lNotification);
		if (NotificationUtil.isEffectivePasedNotification(notification2)) {
			result = (LStatusBarNotification) notification2;
		}
		return result;
	}
	

	/**
	 * 初始化StatusBarNotifications
	 * @param sbn
	 */
	public LStatusBarNotification parseStatusBarNotification(StatusBarNotification sbn) {
		// Returns null for notifications rejected by isNotificationNeedHandle or judged
		// ineffective after parsing. layoutType is set before parsing because parseSbnNotification
		// runs music parsing only for MUSIC layouts. pkg is later replaced by the contentView's
		// package when one exists.
		LStatusBarNotification result = null;
		if (isNotificationNeedHandle(sbn)) {
			LStatusBarNotification status = new LStatusBarNotification();
			status.type = LNotification.NotificationType.STATUSBAR;
			status.notification = sbn.getNotification();
			status.layoutType = NotificationUtil.getLayoutType(sbn, mContext);
			if (LayoutType.MUSIC.equals(status.layoutType)) {
				HiAnalytics.instance(mContext).submitEvent(mContext, 31060202, sbn.getPackageName());
			}
			status.removable = !NotificationUtil.isOngoingNotification(status.notification);
			status.id = sbn.getId();
			status.pkg = sbn.getPackageName();
			status.tag = sbn.getTag();
			// A non-zero post time stops parseSbnNotification from falling back to
			// Notification.when.
			status.publishTime = sbn.getPostTime();
			LNotification notification = parserNotification(mContext, status);
			if (NotificationUtil.isEffectivePasedNotification(notification)) {
				result = (LStatusBarNotification) notification;
			}
		}
		
		return result;
	}
	
	/**
	 * 统一通知是否需要在锁屏呈现,当用户设置中关闭通知栏类型为不需要处理
	 * @param statusBarNotification
	 * @return
	 */
	public boolean isNotificationNeedHandle(final StatusBarNotification statusBarNotification) {
		// Without a StatusBarNotification there is no package or notification to check.
		if (statusBarNotification == null) {
			return false;
		}
		return isNotificationNeedHandle(statusBarNotification.getPackageName(), statusBarNotification.getNotification());
	}
	
	/**
     * 是否需要处理该通知消息
     * @param notification
     * @return
     */
    public boolean isNotificationNeedHandle(final String pkgName, final Notification notification) {
        // Decision order: an ongoing notification with lock notifications enabled is accepted only
        // for adapted apps. A push-flagged notification is accepted regardless of the setting.
        // Otherwise, with the setting on, special filtering applies and then the receiver check;
        // with it off, the result is false. The daily analytics step runs first, before any
        // rejection.
        if (pkgName == null || notification == null) {
            return false;
        }
        try {
        	// 每天上传一次
        	String curDay = DateUtil.getStringDateShort();
        	// The stored date string is updated right after submitting, so only the first check
        	// per day submits the event.
        	if (!SettingsConfig.getInstance(mContext).getUploadNotificationTime().equals(curDay)) {
        		HiAnalytics.instance(mContext).submitEvent(mContext, 50010201);
        		SettingsConfig.getInstance(mContext).setUploadNotificationTime(curDay);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        boolean result = false;
        // 放行常驻通知
        if ((notification.flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT && SettingsConfig.getInstance(mContext).isOpenLockNotification()) {
        	boolean resultOngoing = NotificationUtil.isAdaptOngoingApplication(pkgName, notification, mContext);
        	if (resultOngoing)
        		result = true;
        // 是否是推送消息
        } else if (isPushNotification(notification)) {
            result = true;
        } else if (SettingsConfig.getInstance(mContext).isOpenLockNotification()) {
            //特殊应用通知需要过滤
            try{
                if(NotificationUtil.isNeedFilterSpecial(pkgName,notification,mContext)){
                    return false;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        	result = NotificationUtil.isNotificationReceiver(pkgName, mContext);
        }
        return result; 
    }
    
    public boolean isPushNotification(final Notification notification) {
    	// True only when every bit of the 0x1000000 mask is set in flags; a null notification is
    	// false.
    	return notification != null ? ((notification.flags & 0x1000000) == 0x1000000) : false;
    }
    
    public boolean isNotificationNeedHandle(final Notification notification) {
    	// For notifications without a StatusBarNotification, the package comes from the
    	// contentView. If getPackage throws, the null package makes the check return false.
    	if (notification == null || notification.contentView == null) {
    		return false;
    	}
    	String pkgNewPkg = null;
        try {
        	pkgNewPkg = notification.contentView.getPackage();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    	return isNotificationNeedHandle(pkgNewPkg, notification);
    }
	
	/**
	 * Returns the parsed value for numeric strings and 0 otherwise. 0 tells callers to resolve the
	 * string as a resource name, so "0" itself also falls through to the name lookup.
	 */
	private static int getMusicFuncId(String str) {
		if (LockStringUtil.isNumberic(str)) {
			try {
				return Integer.parseInt(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
}
