/*
 * Holds one news entry and exposes it through the common list accessors: text is the title, logo
 * the image and bottom_left the description, while id, price and data type are null. It parcels
 * its seven fields in a fixed order that the Parcel constructor reads back through CREATOR.
 */
package com.baidu.screenlock.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯信息
 */
public class InfoNewsItem extends CommonListDataInterface {

    public String act;
    public String bottom_left;
    public String bottom_right;
    public String logo;
    public String stat_label;
    public int style;
    public String text;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getBottom_left() {
        return bottom_left;
    }

    public void setBottom_left(String bottom_left) {
        this.bottom_left = bottom_left;
    }

    public String getBottom_right() {
        return bottom_right;
    }

    public void setBottom_right(String bottom_right) {
        this.bottom_right = bottom_right;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStat_label() {
        return stat_label;
    }

    public void setStat_label(String stat_label) {
        this.stat_label = stat_label;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getCommonId() {
        return null;
    }

    @Override
    public String getCommonTitle() {
        return text;
    }

    @Override
    public String getCommonImageUrl() {
        return logo;
    }

    @Override
    public String getCommonPrice() {
        return null;
    }

    @Override
    public String getCommonDesc() {
        return bottom_left;
    }

    @Override
    public DataType getCommonDataType() {
        return null;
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

    /**
     * Returns the item itself, which is already Parcelable.
     */
    @Override
    public Parcelable getCommonData() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order act, bottom_left, bottom_right, logo, stat_label, style, text must match the
     * read order in the Parcel constructor. A new field must be added at the same position in
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.act);
        dest.writeString(this.bottom_left);
        dest.writeString(this.bottom_right);
        dest.writeString(this.logo);
        dest.writeString(this.stat_label);
        dest.writeInt(this.style);
        dest.writeString(this.text);
    }

    /**
     * Lets code build an item and fill its fields directly, alongside the Parcel constructor.
     */
    public InfoNewsItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; style is the only int, read
     * between stat_label and text.
     */
    protected InfoNewsItem(Parcel in) {
        this.act = in.readString();
        this.bottom_left = in.readString();
        this.bottom_right = in.readString();
        this.logo = in.readString();
        this.stat_label = in.readString();
        this.style = in.readInt();
        this.text = in.readString();
    }

    /**
     * Lets Parcel-based code rebuild InfoNewsItem objects; Android looks up this static field by
     * the name CREATOR.
     */
    public static final Parcelable.Creator<InfoNewsItem> CREATOR = new Parcelable.Creator<InfoNewsItem>() {
        public InfoNewsItem createFromParcel(Parcel source) {
            return new InfoNewsItem(source);
        }

        public InfoNewsItem[] newArray(int size) {
            return new InfoNewsItem[size];
        }
    };
}
