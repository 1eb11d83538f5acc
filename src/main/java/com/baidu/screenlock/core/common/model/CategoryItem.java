/*
 * Holds a category's id, name, background color, cover URL, description, object count and tags. It
 * extends the common list interface only in form: every common accessor returns null or false, and
 * writeToParcel writes nothing. The data therefore lives only in the public fields and travels
 * through Serializable.
 */
package com.baidu.screenlock.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryItem extends CommonListDataInterface implements Serializable{

    public int cataId;
    public String cataName;
    public String bgColor;
    public String coverUrl;
    public String desc;
    public int objectNum;
    /**
     * Starts empty, so callers can add tags without a null check.
     */
    public ArrayList<TagInfoItem> tagInfosBean = new ArrayList<TagInfoItem>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    @Override
    public String getCommonId() {
        return null;
    }

    @Override
    public String getCommonTitle() {
        return null;
    }

    @Override
    public String getCommonImageUrl() {
        return null;
    }

    @Override
    public String getCommonPrice() {
        return null;
    }

    @Override
    public String getCommonDesc() {
        return null;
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

    @Override
    public Parcelable getCommonData() {
        return null;
    }

}
