/*
 * Makes a JPEG cover for a local video from a frame at its start, under a cache folder below the
 * storage root. Covers are cached on disk, so each video is decoded only on the first request.
 * Later calls return the saved file without reading the video again.
 */
package com.dalneno.videopaper.activity.diymake;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.dalneno.corelib.global.StoragePath;

import java.io.File;
import java.io.FileOutputStream;

/**
 * DIY视频的封面：取视频第一帧存为jpg
 */
public class DiyCoverUtils {

    private static final String COVER_DIR = StoragePath.getRootDir() + "cache/diy_cover/";

    /**
     * 视频对应的封面图路径；封面还不存在时先从视频截取，截取失败返回null
     */
    public static String getCoverPath(String videoPath) {
        File video = new File(videoPath);
        // The cache key is the file name plus its byte length, so "a.mp4" of 5000 bytes maps to
        // "a.mp4_5000.jpg". A rewritten file of a different size gets a fresh cover.
        File cover = new File(COVER_DIR, video.getName() + "_" + video.length() + ".jpg");
        if (cover.isFile()) {
            return cover.getAbsolutePath();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The time is in microseconds, so 0 asks for a frame at the very start of the video.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            // Creates the cache folder on first use; the FileOutputStream below would fail without
            // it.
            cover.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(cover);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return cover.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
