/*
 * Abstract Parcelable base holding the fields shared by wallpaper types, with the Parcel
 * constructor and writeToParcel as a matched pair. Both walk the fields in the same order and with
 * the same types, so a field added to one must go into the other at the same position. No CREATOR
 * is declared here. A concrete subclass must provide one, read its own fields after super(in) and
 * write them after calling this writeToParcel.
 */
package com.dalneno.corelib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 静态壁纸与QQ/微信背景壁纸共有的字段，价格单位为分
 */
public abstract class WallpaperBean implements Parcelable {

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
    public Promotion promotion;

    protected WallpaperBean() {
    }

    protected WallpaperBean(Parcel in) {
        resType = in.readInt();
        title = in.readString();
        thumbUrl = in.readString();
        imageUrl = in.readString();
        downloadUrl = in.readString();
        description = in.readString();
        author = in.readString();
        downloadCount = in.readInt();
        tags = in.createStringArrayList();
        // The boolean travels as one byte, 1 for true, and any nonzero byte reads back as true.
        purchased = in.readByte() != 0;
        price = in.readInt();
        discountPrice = in.readInt();
        // Promotion writes a presence byte before its price, so a null promotion takes one byte
        // and reads back as null.
        promotion = Promotion.read(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        Promotion.write(dest, promotion);
    }

    @Override
    public int describeContents() {
        // Returning 0 says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * 促销信息
     */
    public static class Promotion {

        /** 促销价 */
        public int price;

        /** 写入时先写一个字节标明是否为null */
        static void write(Parcel dest, Promotion promotion) {
            dest.writeByte((byte) (promotion != null ? 1 : 0));
            if (promotion != null) {
                dest.writeInt(promotion.price);
            }
        }

        static Promotion read(Parcel in) {
            if (in.readByte() == 0) {
                return null;
            }
            Promotion promotion = new Promotion();
            promotion.price = in.readInt();
            return promotion;
        }
    }
}
