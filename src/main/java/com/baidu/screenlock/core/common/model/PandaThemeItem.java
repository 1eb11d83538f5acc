/*
 * Holds one theme entry whose fields, apart from placeId, are all kept as strings exactly as
 * given, and exposes it through CommonListDataInterface as THEME data. Parcel support writes the
 * twelve strings and then placeId, and the Parcel constructor reads them back in that same order.
 * The ThemeId string is the identity used by both equals and hashCode.
 */
package com.baidu.screenlock.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PandaThemeItem extends CommonListDataInterface {
	/** 主题ID */
	private String ThemeId;
	/** 主题名称 */
	private String Name;
	/** 主题价格 */
	private String Price;
	/** 主题大图 */
	private String largePostersUrl;
	/** 主题海报 */
	private String postersUrl;
	/** 主题图标 */
	private String Icon;
	/** 点击数 */
	private String hits;
	/** 下载量 */
	private String downloads;
	/** 主题评分 */
	private String Star;
	/** 主题下载URL */
	private String DownloadUrl;
	/** 主题市场URL */
	private String marketUrl;
	/** 本地资源的状态 */
	private String resStatus;
	private int placeId ;
	

	public int getPlaceId() {
		return placeId;
	}

	public void setPlaceId(int placeId) {
		this.placeId = placeId;
	}

	public String getResStatus() {
		return resStatus;
	}

	public void setResStatus(String resStatus) {
		this.resStatus = resStatus;
	}
	/**
	 * These id accessors are named getId and setId but read and write ThemeId.
	 */
	public String getId() {
		return ThemeId;
	}

	public void setId(String ThemeId) {
		this.ThemeId = ThemeId;
	}
	
	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String Price) {
		this.Price = Price;
	}

	public String getLargePostersUrl() {
		return largePostersUrl;
	}

	public void setLargePostersUrl(String largePostersUrl) {
		this.largePostersUrl = largePostersUrl;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getDownloadUrl() {
		return DownloadUrl;
	}

	public void setDownloadUrl(String DownloadUrl) {
		this.DownloadUrl = DownloadUrl;
	}
	

	public String getPostersUrl() {
		return postersUrl;
	}

	public void setPostersUrl(String postersUrl) {
		this.postersUrl = postersUrl;
	}

	public String getMarketUrl() {
		return marketUrl;
	}

	public void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}

	/**
	 * The value goes into downloads; hits has its own setter.
	 */
	public void setDownloads(String hot) {
		this.downloads = hot;
	}
	
	public String getDownloads() {
		return downloads;
	}

	/**
	 * The rating accessors map onto the Star field, which is kept as text.
	 */
	public void setRating(String Star) {
		this.Star = Star;
	}
	
	public String getRating() {
		return Star;
	}
	
	/** 主题图标 字段 */
	public String getIcon() {
		return Icon;
	}

	public void setIcon(String mIcon) {
		this.Icon = mIcon;
	}

	/**
	 * Compares ThemeId strings, so ThemeId must be set on this item before it is compared or
	 * hashed; a null id on the other item simply yields false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof PandaThemeItem) {
			PandaThemeItem zz = (PandaThemeItem) o;
			return ThemeId.equals(zz.getId());
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Returns the hash of ThemeId, consistent with equals; like equals, it needs a non-null
		// ThemeId.
		return ThemeId.hashCode();
	}

	@Override
	public String getCommonTitle() {
		return getName();
	}

	@Override
	public String getCommonImageUrl() {
		return getIcon();
	}

	/**
	 * Passes the price string through unchanged, whereas the int-based items convert a number to
	 * text.
	 */
	@Override
	public String getCommonPrice() {
		return getPrice();
	}

	@Override
	public boolean isUsing() {
		return false;
	}

	@Override
	public boolean isLiveWallpaper() {
		return false;
	}

	@Override
	public boolean isLiveDiypaper() {
		return false;
	}

	@Override
	public DataType getCommonDataType() {
		return CommonListDataInterface.DataType.THEME;
	}

	@Override
	public String getCommonId() {
		return getId();
	}

	@Override
	public Parcelable getCommonData() {
		return this;
	}

	/**
	 * Always null, because this type has no description field.
	 */
	@Override
	public String getCommonDesc() {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves all strings null and placeId 0 until the setters are called.
	 */
	public PandaThemeItem() {

	}

	/**
	 * Reads in the same order that writeToParcel writes; placeId is the only int and comes last.
	 */
	public PandaThemeItem(Parcel in) {
		this.ThemeId = in.readString();
		this.Name = in.readString();
		this.Price = in.readString();
		this.largePostersUrl = in.readString();
		this.postersUrl = in.readString();
		this.Icon = in.readString();
		this.hits = in.readString();
		this.downloads = in.readString();
		this.Star = in.readString();
		this.DownloadUrl = in.readString();
		this.marketUrl = in.readString();
		this.resStatus = in.readString();
		this.placeId = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ThemeId);
		dest.writeString(Name);
		dest.writeString(Price);
		dest.writeString(largePostersUrl);
		dest.writeString(postersUrl);
		dest.writeString(Icon);
		dest.writeString(hits);
		dest.writeString(downloads);
		dest.writeString(Star);
		dest.writeString(DownloadUrl);
		dest.writeString(marketUrl);
		dest.writeString(resStatus);
		dest.writeInt(placeId);
	}

	public final static Creator<PandaThemeItem> CREATOR = new Creator<PandaThemeItem>() {

		@Override
		public PandaThemeItem[] newArray(int size) {
			return new PandaThemeItem[size];
		}

		@Override
		public PandaThemeItem createFromParcel(Parcel in) {
			return new PandaThemeItem(in);
		}
	};
}
