/*
 * Builds file paths under StoragePath's root for downloaded videos and their config files, and
 * summarizes the device media store by album. Paths join the root directly to a folder name, so
 * they rely on getRootDir ending in a separator.
 */
package com.dalneno.videopaper.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.global.StoragePath;
import com.dalneno.corelib.util.FileUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地资源的存放位置，以及手机媒体库的相册查询
 */
public class NativeHelper {

    /**
     * 下载的视频资源目录
     *
     * @param hd 高清资源单独存放
     */
    public static String getResourceDir(boolean hd) {
        // For example, hd true gives <root>resource_hd/ and false gives <root>resource/.
        return StoragePath.getRootDir() + (hd ? "resource_hd/" : "resource/");
    }

    /**
     * 视频资源文件：资源目录下的"videoId_标识.mp4"
     */
    public static String getResourcePath(String videoId, String identifier) {
        // Always uses the non-HD directory.
        return getResourceDir(false) + FileUtils.buildResourcePath(videoId, identifier);
    }

    /**
     * 视频资源的配置文件，与资源同目录："videoId_清晰度.cfg"
     */
    public static String getConfigPath(String videoId, String resolution, boolean hd) {
        // Example: videoId 123, resolution 720 and hd false give <root>resource/123_720.cfg.
        return getResourceDir(hd) + videoId + "_" + resolution + ".cfg";
    }

    /**
     * 按相册(bucket)汇总媒体库中的视频和/或图片：每个相册一项，bucketName为相册名，bucketId为相册id，
     * coverPath为其中最新的文件，size为文件数。查询失败时返回null
     */
    public static List<MaterialItem> queryVideoBuckets(Context context, boolean withVideos, boolean withImages) {
        // Keyed by bucket id string. LinkedHashMap keeps the order in which each album was first
        // seen, so albums seen in the video query come before albums that hold only images.
        Map<String, MaterialItem> buckets = new LinkedHashMap<>();
        List<Uri> uris = new ArrayList<>();
        // With both flags false no query runs and an empty list is returned.
        if (withVideos) {
            uris.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        if (withImages) {
            uris.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        for (Uri uri : uris) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{"bucket_id", "bucket_display_name",
                        MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
                // Rows arrive newest first, so the first row seen for an album sets its cover;
                // later rows only add to size.
                while (cursor != null && cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    MaterialItem bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new MaterialItem();
                        // The same column is read again as a long for the item, while the string
                        // form stays the map key.
                        bucket.bucketId = cursor.getLong(0);
                        bucket.bucketName = cursor.getString(1);
                        bucket.coverPath = cursor.getString(2);
                        buckets.put(bucketId, bucket);
                    }
                    // An album present in both queries gets one count for every video and every
                    // image.
                    bucket.size++;
                }
            } catch (Exception e) {
                // Any failure discards the results of both queries and returns null, not an empty
                // list; finally still closes the cursor.
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return new ArrayList<>(buckets.values());
    }
}
