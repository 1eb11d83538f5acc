package com.dalneno.corelib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * QQ/微信背景壁纸，价格单位为分
 */
public class WallpaperQQWechatBean implements Parcelable {

    public String resId;
    public int resType;
    public String title;
    public String thumbUrl;
    public String imageUrl;
    public String downloadUrl;
    public String description;
    public String author;
    public int downloadCount;
    public ArrayList<String> tags;

    /** 是否已购买 */
    public boolean purchased;
    /** 原价 */
    public int price;
    /** 折扣价 */
    public int discountPrice;
    /** 促销信息，没有促销时为null */
    public WallpaperStaticBean.Promotion promotion;

    public WallpaperQQWechatBean() {
    }

    protected WallpaperQQWechatBean(Parcel in) {
        resId = in.readString();
        resType = in.readInt();
        title = in.readString();
        thumbUrl = in.readString();
        imageUrl = in.readString();
        downloadUrl = in.readString();
        description = in.readString();
        author = in.readString();
        downloadCount = in.readInt();
        tags = in.createStringArrayList();
        purchased = in.readByte() != 0;
        price = in.readInt();
        discountPrice = in.readInt();
        promotion = WallpaperStaticBean.Promotion.read(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resId);
        dest.writeInt(resType);
        dest.writeString(title);
        dest.writeString(thumbUrl);
        dest.writeString(imageUrl);
        dest.writeString(downloadUrl);
        dest.writeString(description);
        dest.writeString(author);
        dest.writeInt(downloadCount);
        dest.writeStringList(tags);
        dest.writeByte((byte) (purchased ? 1 : 0));
        dest.writeInt(price);
        dest.writeInt(discountPrice);
        WallpaperStaticBean.Promotion.write(dest, promotion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WallpaperQQWechatBean> CREATOR = new Creator<WallpaperQQWechatBean>() {
        @Override
        public WallpaperQQWechatBean createFromParcel(Parcel in) {
            return new WallpaperQQWechatBean(in);
        }

        @Override
        public WallpaperQQWechatBean[] newArray(int size) {
            return new WallpaperQQWechatBean[size];
        }
    };
}
