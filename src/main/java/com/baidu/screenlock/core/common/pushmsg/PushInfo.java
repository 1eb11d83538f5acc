/*
 * Holds one push message as a serializable bag of strings and ints filled from server JSON. Fields
 * fall into three groups that read the same way: the primary action (Type, PostUrl, PackageName,
 * ClassName, DownloadName, DownloadIcon), a parallel Default* set, and the ApkActive* parameters.
 * getDefaultPushInfo copies the Default* group over the primary group on the same object and
 * clears DefaultType, so the fallback can be taken once. isShow turns the int flag into a boolean,
 * and getIconListStr flattens IconList into one "|"-joined string.
 */
package com.baidu.screenlock.core.common.pushmsg;

import java.io.Serializable;

/**
 * 推送消息的实体对象
 *
 */
public class PushInfo implements Serializable{
	private static final long serialVersionUID = 1L;

		//推送序号，用于判断推送查重
		private String MessageID;
		//推送的位置
		private String PushPos;
		
		private String Title;
		
		private String PushDesc;
		
		private String Content;
		
		private String Icon;
		
		private String DisplayDate;
		//判断推送是否显示
		private int IsShow;
		
		/**
		 * Filled from the top-level "custom" key by PushManager.getPushData; the text is stored as
		 * given and not parsed here.
		 */
		private String Custom;
		
		private String Type;
		
		private String PostUrl;
		
		private String PackageName;
		
		private String ClassName;
		
		private String ThemeId;
		
		private int ThemeType;
		
		/**
		 * Compared by PushManager with the installed version of PackageName; an installed version
		 * greater than or equal to this value counts as newest.
		 */
		private int VersionCode;
		
		//下载应用名称
		private String DownloadName;
		
		//下载应用图标
		private String DownloadIcon;
		
		//默认的类型，当其他类型失效的时候使用
		private String DefaultType;
		
		//默认类型下URL
		private String DefaultPostUrl;
		
		//默认类型下包名
		private String DefaultPackageName;
		
		//默认类型类名
		private String DefaultClassName;
		
		//默认类型下载名
		private String DefaultDownloadName;
		
		//默认类型下载图标
		private String DefaultDownloadIcon;
		
		//多图标 数组
		private String [] IconList;
		
		//点击了的次数
		private int ClickCount;

		// 应用激活参数-下载包名
		private String ApkActiveDownPackageName;

		// 应用激活参数-下载地址
		private String ApkActiveDownUrl;

		// 应用激活参数-打开http页面地址
		private String ApkActiveOpenHttpUrl;

		// 应用激活参数-下载应用名称
		private String ApkActiveApkDownName;

		// 应用激活参数-下载应用图标
		private String ApkActiveApkDownIcon;


		/**
		 * The ApkActive* accessors are plain get/set pairs; getPushData fills all seven from the
		 * nested "action" object.
		 */
		public String getApkActiveApkDownName() {
			return ApkActiveApkDownName;
		}

		public void setApkActiveApkDownName(String apkActiveApkDownName) {
			ApkActiveApkDownName = apkActiveApkDownName;
		}

		public String getApkActiveApkDownIcon() {
			return ApkActiveApkDownIcon;
		}

		public void setApkActiveApkDownIcon(String apkActiveApkDownIcon) {
			ApkActiveApkDownIcon = apkActiveApkDownIcon;
		}

		/**
		 * Returns this same object, not a copy, after moving the Default* values into the primary
		 * fields. It returns null when DefaultType is null, empty or only whitespace. Because
		 * DefaultType is cleared at the end, a second call on the same object returns null.
		 */
		public PushInfo getDefaultPushInfo(){
			PushInfo defaultPushinfo = null;
			if (this != null){
				String dtype = this.getDefaultType();
				if (dtype != null && !dtype.trim().equals("")){
					// Every caller that still holds this object sees the changed fields from here
					// on, because the object itself is changed.
					defaultPushinfo = this;
					// Each primary field is overwritten even when its Default* counterpart is null
					// or empty, so nothing from the primary values survives the switch.
					defaultPushinfo.setType(defaultPushinfo.getDefaultType());
					defaultPushinfo.setPostUrl(defaultPushinfo.getDefaultPostUrl());
					defaultPushinfo.setPackageName(defaultPushinfo.getDefaultPackageName());
					defaultPushinfo.setClassName(defaultPushinfo.getDefaultClassName());
					defaultPushinfo.setDownloadName(defaultPushinfo.getDefaultDownloadName());
					defaultPushinfo.setDownloadIcon(defaultPushinfo.getDefaultDownloadIcon());
					//从默认推送模型切换到正常模式后，不能再切换为默认模式
					defaultPushinfo.setDefaultType(null);
				}
			}
			
			return defaultPushinfo;
		}
		
		/**
		 * Parses MessageID as an int and falls back to the constant below when parsing fails. For
		 * example "42" gives 42, while a null id becomes "null" and "abc" stays "abc", so both
		 * fall back. All non-numeric ids share that one value, and the sort in PushManager then
		 * treats them as equal.
		 */
		public int getMessageIdInt(){
			int id = 91910;
			try {
				// Concatenating with "" turns a null id into the text "null" instead of throwing,
				// so the catch handles it like any other bad number.
				String idstr = this.MessageID + "";
				id = Integer.parseInt(idstr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return id;
		}

		public String getMessageID() {
			return MessageID;
		}
		public void setMessageID(String messageID) {
			MessageID = messageID;
		}
		public String getPushPos() {
			return PushPos;
		}
		public void setPushPos(String pushPos) {
			PushPos = pushPos;
		}
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public String getPushDesc() {
			return PushDesc;
		}
		public void setPushDesc(String pushDesc) {
			PushDesc = pushDesc;
		}
		public String getContent() {
			return Content;
		}
		public void setContent(String content) {
			Content = content;
		}
		public String getIcon() {
			return Icon;
		}
		public void setIcon(String icon) {
			Icon = icon;
		}
		public String getDisplayDate() {
			return DisplayDate;
		}
		public void setDisplayDate(String displayDate) {
			DisplayDate = displayDate;
		}
		/**
		 * Only the exact value 1 counts as shown; 0, 2 and negative values all give false.
		 */
		public boolean isShow() {
			if (IsShow == 1){
				return true;
			}
			return false;
		}
		public int getIsShow() {
			return IsShow;
		}
		public void setIsShow(int isShow) {
			IsShow = isShow;
		}
		public String getCustom() {
			return Custom;
		}
		public void setCustom(String custom) {
			Custom = custom;
		}
		public String getType() {
			return Type;
		}
		public void setType(String type) {
			Type = type;
		}
		public String getPostUrl() {
			return PostUrl;
		}
		public void setPostUrl(String postUrl) {
			PostUrl = postUrl;
		}
		public String getPackageName() {
			return PackageName;
		}
		public void setPackageName(String packageName) {
			PackageName = packageName;
		}
		public String getClassName() {
			return ClassName;
		}
		public void setClassName(String className) {
			ClassName = className;
		}
		public String getThemeId() {
			return ThemeId;
		}
		
		public void setThemeId(String themeId) {
			ThemeId = themeId;
		}
		public int getThemeType() {
			return ThemeType;
		}
		public void setThemeType(int themeType) {
			ThemeType = themeType;
		}
		public int getVersionCode() {
			return VersionCode;
		}
		public void setVersionCode(int versionCode) {
			VersionCode = versionCode;
		}
		public String getDownloadName() {
			return DownloadName;
		}
		public void setDownloadName(String downloadName) {
			DownloadName = downloadName;
		}
		public String getDownloadIcon() {
			return DownloadIcon;
		}
		public void setDownloadIcon(String downloadIcon) {
			DownloadIcon = downloadIcon;
		}
		public String getDefaultType() {
			return DefaultType;
		}
		public void setDefaultType(String defaultType) {
			DefaultType = defaultType;
		}
		public String getDefaultPostUrl() {
			return DefaultPostUrl;
		}
		public void setDefaultPostUrl(String defaultPostUrl) {
			DefaultPostUrl = defaultPostUrl;
		}
		public String getDefaultPackageName() {
			return DefaultPackageName;
		}
		public void setDefaultPackageName(String defaultPackageName) {
			DefaultPackageName = defaultPackageName;
		}
		public String getDefaultClassName() {
			return DefaultClassName;
		}
		public void setDefaultClassName(String defaultClassName) {
			DefaultClassName = defaultClassName;
		}
		public String getDefaultDownloadName() {
			return DefaultDownloadName;
		}
		public void setDefaultDownloadName(String defaultDownloadName) {
			DefaultDownloadName = defaultDownloadName;
		}
		public String getDefaultDownloadIcon() {
			return DefaultDownloadIcon;
		}
		public void setDefaultDownloadIcon(String defaultDownloadIcon) {
			DefaultDownloadIcon = defaultDownloadIcon;
		}
		/**
		 * Joins IconList with "|" between entries and no trailing separator. For example
		 * {"a.png","b.png","c.png"} gives "a.png|b.png|c.png". A null entry is appended as the
		 * text "null".
		 */
		public String getIconListStr(){
			String str = null;
			String[] iconList = getIconList();
			if (iconList != null && iconList.length > 0){
				StringBuilder sb = new StringBuilder();
				sb.append("");
				for (int i = 0; i < iconList.length; i ++){
					sb.append(iconList[i]);
					// The last index is skipped so the result never ends in "|".
					if (i != iconList.length - 1){
						sb.append("|");
					}
				}
				str = sb.toString();
				return str;
			}
			// Reached when IconList is null or has zero length, so callers get null rather than an
			// empty string.
			return str;
		}
		public String[] getIconList() {
			return IconList;
		}
		public void setIconList(String[] iconList) {
			IconList = iconList;
		}

		/**
		 * getPushData sets this from "ClickCount" and uses 0 when the key is absent.
		 * PushManager.disablePushId only records ids whose count is zero or more.
		 */
		public void setClickCount(int count){
			ClickCount = count;
		}
		
		public int getClickCount(){
			return ClickCount;
		}

	public String getApkActiveDownPackageName() {
		return ApkActiveDownPackageName;
	}

	public void setApkActiveDownPackageName(String apkActiveDownPackageName) {
		ApkActiveDownPackageName = apkActiveDownPackageName;
	}

	public String getApkActiveDownUrl() {
		return ApkActiveDownUrl;
	}

	public void setApkActiveDownUrl(String apkActiveDownUrl) {
		ApkActiveDownUrl = apkActiveDownUrl;
	}

	public String getApkActiveOpenHttpUrl() {
		return ApkActiveOpenHttpUrl;
	}

	public void setApkActiveOpenHttpUrl(String apkActiveOpenHttpUrl) {
		ApkActiveOpenHttpUrl = apkActiveOpenHttpUrl;
	}

	/**
	 * The backing fields for the title and content accessors are declared at the end of the class,
	 * below the accessors.
	 */
	public String getApkActiveApkDownTitle() {
		return ApkActiveApkDownTitle;
	}

	public void setApkActiveApkDownTitle(String apkActiveApkDownTitle) {
		ApkActiveApkDownTitle = apkActiveApkDownTitle;
	}

	public String getApkActiveApkDownContent() {
		return ApkActiveApkDownContent;
	}

	public void setApkActiveApkDownContent(String apkActiveApkDownContent) {
		ApkActiveApkDownContent = apkActiveApkDownContent;
	}

	// 应用激活参数-应用激活提示标题
		private String ApkActiveApkDownTitle;

		// 应用激活参数-应用激活提示内容
		private String ApkActiveApkDownContent;

	}
