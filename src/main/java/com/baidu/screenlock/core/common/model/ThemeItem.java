/*
 * Holds one theme list entry with a numeric id, price and counters, and presents it through
 * CommonListDataInterface as THEME data. The Parcel constructor and writeToParcel move the fields
 * in one fixed order, starting with the long ThemeId. ThemeDetail extends both and appends its own
 * fields after this block, so a field added here must sit at the same position on both sides.
 */
package com.baidu.screenlock.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeItem extends CommonListDataInterface {
    /** 主题ID */
    public long ThemeId;
    /** 主题名 */
    public String Name;
    /** 热度 */
    public int Hot;
    /** 主题评分 */
    public int Star;
    /** 是否是免费的 */
    public int Free;
    /** 主题价格 */
    public int Price;
    /** 推广价格 */
    public int PromationPrice;
    /** 主题图标 */
    public String Icon;
    /** 主题截图 */
    public String Preview;
    /** 描述 */
    public String Desc;
    /** 主题下载URL */
    public String DownloadUrl;
    /** 主题下载量 */
    public int DownloadNum;

    /**
     * Turns the long id into text; for example, ThemeId 1024 gives "1024".
     */
    @Override
    public String getCommonId() {
        return ThemeId + "";
    }

    /**
     * Leaves numbers at 0 and strings null until they are set.
     */
    public ThemeItem() {
    }

    public void setThemeId(long id) {
        this.ThemeId = id;
    }

    public long getThemeId() {
        return this.ThemeId;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getName() {
        return this.Name;
    }

    public void setHot(int hot) {
        this.Hot = hot;
    }

    public int getHot() {
        return this.Hot;
    }

    public void setStar(int Star) {
        this.Star = Star;
    }

    public int getStar() {
        return this.Star;
    }

    public void setFree(int Free) {
        this.Free = Free;
    }

    /**
     * Free is stored as an int and the getter widens it to long, so 1 comes back as 1L.
     */
    public long getFree() {
        return this.Free;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

    public int getPrice() {
        return this.Price;
    }

    public void setPromationPrice(int PromationPrice) {
        this.PromationPrice = PromationPrice;
    }

    public int getPromationPrice() {
        return this.PromationPrice;
    }

    /** 主题图标 字段 */
    public void setIcon(String mIcon) {
        this.Icon = mIcon;
    }

    public String getIcon() {
        return Icon;
    }

    public void setPreview(String preview) {
        this.Preview = preview;
    }

    public String getPreview() {
        return Preview;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDownloadUrl(String download) {
        this.DownloadUrl = download;
    }

    public String getDownloadUrl() {
        return this.DownloadUrl;
    }

    public void setDownloadNum(int downloadNum) {
        this.DownloadNum = downloadNum;
    }

    public int getDownloadNum() {
        return this.DownloadNum;
    }

    /**
     * A theme list entry never reports being in use or a live wallpaper; all three of these checks
     * always return false.
     */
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
    public String getCommonTitle() {
        return Name;
    }

    @Override
    public String getCommonImageUrl() {
        return Icon;
    }

    /**
     * Uses the plain Price, not PromationPrice, as decimal text; for example, Price 0 gives "0".
     */
    @Override
    public String getCommonPrice() {
        return Price + "";
    }

    @Override
    public DataType getCommonDataType() {
        return CommonListDataInterface.DataType.THEME;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the exact order that writeToParcel writes; ThemeId is the only long and is read
     * with readLong to match writeLong.
     */
    public ThemeItem(Parcel in) {
        this.ThemeId = in.readLong();
        this.Name = in.readString();
        this.Hot = in.readInt();
        this.Star = in.readInt();
        this.Free = in.readInt();
        this.Price = in.readInt();
        this.PromationPrice = in.readInt();
        this.Icon = in.readString();
        this.Preview = in.readString();
        this.Desc = in.readString();
        this.DownloadUrl = in.readString();
        this.DownloadNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the full 64-bit id; a different write width here would shift every later value
        // for the reader.
        dest.writeLong(ThemeId);
        dest.writeString(Name);
        dest.writeInt(Hot);
        dest.writeInt(Star);
        dest.writeInt(Free);
        dest.writeInt(Price);
        dest.writeInt(PromationPrice);
        dest.writeString(Icon);
        dest.writeString(Preview);
        dest.writeString(Desc);
        dest.writeString(DownloadUrl);
        dest.writeInt(DownloadNum);
    }

    /**
     * Rebuilds a plain ThemeItem; the CREATOR in ThemeDetail is needed to read its extra fields.
     */
    public final static Creator<ThemeItem> CREATOR = new Creator<ThemeItem>() {

        @Override
        public ThemeItem[] newArray(int size) {
            return new ThemeItem[size];
        }

        @Override
        public ThemeItem createFromParcel(Parcel in) {
            return new ThemeItem(in);
        }
    };

    /**
     * Returns the item itself as the Parcelable exposed through CommonListDataInterface.
     */
    @Override
    public Parcelable getCommonData() {
        return this;
    }

    @Override
    public String getCommonDesc() {
        return Desc;
    }
}
