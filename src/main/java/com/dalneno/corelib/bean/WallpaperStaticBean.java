package com.dalneno.corelib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 静态壁纸，价格单位为分
 */
public class WallpaperStaticBean implements Parcelable {

    /** 资源id */
    public String id;
    public int resType;
    public String title;
    public String thumbUrl;
    public String imageUrl;
    public String downloadUrl;
    public String description;
    public String author;
    public int downloadCount;
    public ArrayList<String> tags;

    /** 是否免费素材 */
    public boolean isFree;
    /** 是否已购买 */
    public boolean purchased;
    /** 原价 */
    public int price;
    /** 折扣价 */
    public int discountPrice;
    /** 促销信息，没有促销时为null */
    public Promotion promotion;

    public WallpaperStaticBean() {
    }

    protected WallpaperStaticBean(Parcel in) {
        id = in.readString();
        resType = in.readInt();
        title = in.readString();
        thumbUrl = in.readString();
        imageUrl = in.readString();
        downloadUrl = in.readString();
        description = in.readString();
        author = in.readString();
        downloadCount = in.readInt();
        tags = in.createStringArrayList();
        isFree = in.readByte() != 0;
        purchased = in.readByte() != 0;
        price = in.readInt();
        discountPrice = in.readInt();
        promotion = Promotion.read(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(resType);
        dest.writeString(title);
        dest.writeString(thumbUrl);
        dest.writeString(imageUrl);
        dest.writeString(downloadUrl);
        dest.writeString(description);
        dest.writeString(author);
        dest.writeInt(downloadCount);
        dest.writeStringList(tags);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeByte((byte) (purchased ? 1 : 0));
        dest.writeInt(price);
        dest.writeInt(discountPrice);
        Promotion.write(dest, promotion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WallpaperStaticBean> CREATOR = new Creator<WallpaperStaticBean>() {
        @Override
        public WallpaperStaticBean createFromParcel(Parcel in) {
            return new WallpaperStaticBean(in);
        }

        @Override
        public WallpaperStaticBean[] newArray(int size) {
            return new WallpaperStaticBean[size];
        }
    };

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
