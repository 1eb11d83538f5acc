/*
 * Describes a video wallpaper by id, URL or local path, thumbnail, resolution identifier and
 * template resource id. It converts itself to and from a JSON string with the same five keys.
 */
package com.dalneno.corelib.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频壁纸信息：服务端视频、本地缓存视频以及DIY制作的视频
 */
public class ServerVideo {

    public String videoId;
    /** 视频地址，本地视频为文件路径 */
    public String videoUrl;
    /** 缩略图地址 */
    public String videoThumb;
    /** 分辨率标识 */
    public String identifier;
    /** DIY视频所用模板的资源id */
    public String resId;

    /**
     * 创建一条DIY制作的本地视频，同一路径得到同一个videoId
     *
     * @param videoPath 生成的视频路径
     * @param thumbPath 缩略图路径
     * @param resId     模板资源id
     */
    public static ServerVideo createDiyVideo(String videoPath, String thumbPath, String resId) {
        ServerVideo video = new ServerVideo();
        // The id is the path's String hash in decimal, so it stays the same for one path. It can
        // be negative, two paths can share it, and a null path throws.
        video.videoId = String.valueOf(videoPath.hashCode());
        video.videoUrl = videoPath;
        video.videoThumb = thumbPath;
        video.resId = resId;
        return video;
    }

    /**
     * 从json中读取各字段，json无效时不做修改
     */
    public void parseJson(String json) {
        try {
            // Invalid JSON throws here before any field is assigned, which leaves the object
            // unchanged. With valid JSON every field is overwritten, and missing keys become null.
            JSONObject object = new JSONObject(json);
            videoId = object.optString("videoId", null);
            videoUrl = object.optString("videoUrl", null);
            videoThumb = object.optString("videoThumb", null);
            identifier = object.optString("identifier", null);
            resId = object.optString("resId", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("videoId", videoId);
            object.put("videoUrl", videoUrl);
            object.put("videoThumb", videoThumb);
            object.put("identifier", identifier);
            object.put("resId", resId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
