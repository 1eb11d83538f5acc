/*
 * Extends the theme list entry with detail-page data: author, tags, size, comment URL, upload
 * time, category, collect and local-resource status, identifier and preview image URLs. It moves
 * this data through an Android Parcel. Both the Parcel constructor and writeToParcel handle
 * ThemeItem's fields first through super, then this class's fields in one shared order that ends
 * with the preview list.
 */
package com.baidu.screenlock.core.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ThemeDetail extends ThemeItem {

    /** 预览图列表 */
    private ArrayList<String> Imgs = new ArrayList<String>();
    /** 作者 */
    private String Author;
    /** 标签 */
    private String Tags;
    /** 尺寸 */
    private String Size;
    /** 评论URL */
    private String commentUrl;
    /** 版本号 */
    private int version;
    /** 上传时间 */
    private String UploadTime;
    /** 分类名 */
    private String CateName;
    /** 是否收藏 */
    private int IsCollect;
    /** 本地资源的状态 */
    private int ResStatus;
    /** 主题标识符 */
    private String Identifier;

    /**
     * Leaves the preview list empty and every other detail field at its Java default.
     */
    public ThemeDetail() {
    }

    /**
     * Reads must follow writeToParcel exactly: the base fields come through super(in), then Author
     * through Identifier, then the list. Moving one field shifts every value after it.
     */
    public ThemeDetail(Parcel in) {
        super(in);
        this.Author = in.readString();
        this.Size = in.readString();
        this.commentUrl = in.readString();
        this.version = in.readInt();
        this.Tags = in.readString();
        this.UploadTime = in.readString();
        this.CateName = in.readString();
        this.IsCollect = in.readInt();
        this.ResStatus = in.readInt();
        this.Identifier = in.readString();
        // Appends into the empty Imgs list; the entries are strings, so no class loader is passed.
        in.readList(Imgs, null);
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Returns the held list itself, so changes the caller makes show up in this object.
     */
    public ArrayList<String> getPreviewList() {
        return this.Imgs;
    }

    public void setPreviewList(ArrayList<String> previewPicList) {
        this.Imgs = previewPicList;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        this.Author = author;
    }

    /**
     * Size is text here, unlike the int Size in ModuleItem.
     */
    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        this.Size = size;
    }

    public String getcommentUrl() {
        return commentUrl;
    }

    public void setcommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public String getUploadTime() {
        return UploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.UploadTime = uploadTime;
    }

    public String getCateName() {
        return CateName;
    }

    public void setCateName(String cateName) {
        this.CateName = cateName;
    }

    public int getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(int IsCollect) {
        this.IsCollect = IsCollect;
    }

    public int getResStatus() {
        return ResStatus;
    }

    public void setResStatus(int ResStatus) {
        this.ResStatus = ResStatus;
    }

    /** 主题标识 */
    public String getIdentifier() {
        return Identifier;
    }

    public void setIdentifier(String identifier) {
        this.Identifier = identifier;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(Author);
        dest.writeString(Size);
        dest.writeString(commentUrl);
        dest.writeInt(version);
        dest.writeString(Tags);
        dest.writeString(UploadTime);
        dest.writeString(CateName);
        dest.writeInt(IsCollect);
        dest.writeInt(ResStatus);
        dest.writeString(Identifier);
        dest.writeList(Imgs);
    }

    /**
     * This CREATOR is needed so that a ThemeDetail comes back with its extra fields;
     * ThemeItem.CREATOR would rebuild only the base theme fields.
     */
    public final static Parcelable.Creator<ThemeDetail> CREATOR = new Parcelable.Creator<ThemeDetail>() {

        @Override
        public ThemeDetail[] newArray(int size) {
            return new ThemeDetail[size];
        }

        @Override
        public ThemeDetail createFromParcel(Parcel in) {
            return new ThemeDetail(in);
        }
    };
}
