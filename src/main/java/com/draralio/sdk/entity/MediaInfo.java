/*
 * One video as parsed by Gson, plus fields set on the client. JSON keys match field names, except
 * isLike, which reads "is_like". taskID and extraEntity are transient, so Gson skips them and Java
 * serialization drops them, leaving them null after a round trip. Like count, comment count and
 * the like flag have setters so a cached item can be updated in place.
 */
package com.draralio.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一条视频
 */
public class MediaInfo implements Serializable {

    private String video_id;
    private String title;
    private String image;
    // 时长，秒
    private double duration;
    private int like_num;
    private int comment_num;
    // 1 已点赞
    @SerializedName("is_like")
    private int isLike;
    private Provider provider;
    // 来源页面标识，上报时使用
    private String prid;
    // 播放任务 id，播放后由客户端设置
    private transient String taskID;
    // 附带的广告等数据，客户端设置
    private transient Object extraEntity;

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public double getDuration() {
        return duration;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    /**
     * Only the value 1 counts as liked; 0 or any other value reads as not liked.
     */
    public boolean isLike() {
        return isLike == 1;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public Object getExtraEntity() {
        return extraEntity;
    }

    public void setExtraEntity(Object extraEntity) {
        this.extraEntity = extraEntity;
    }

    @Override
    public String toString() {
        // Shows only id and title, which keeps log lines short.
        return "MediaInfo{video_id='" + video_id + "', title='" + title + "'}";
    }

    /**
     * 视频的提供者（CP）
     */
    public static class Provider implements Serializable {
        /**
         * Read-only fields; Gson fills them by reflection from the provider object in the JSON.
         */
        private String id;
        private String name;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
