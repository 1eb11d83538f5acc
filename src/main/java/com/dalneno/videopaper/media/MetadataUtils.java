/*
 * Reads video properties from a local file with MediaMetadataRetriever. Each public method opens
 * its own retriever through createRetriever, reads keys and releases it, so no retriever is shared
 * between calls. Numeric values that are absent or fail to parse are printed and left at their
 * default. A setDataSource failure reaches the caller after the retriever is released.
 */
package com.dalneno.videopaper.media;

import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.dalneno.corelib.bean.MaterialItem;

import java.io.File;

public class MetadataUtils {

    /**
     * setDataSource throws for a path it cannot open. The retriever is released before the
     * exception is rethrown, so its native resources are not held.
     */
    private static MediaMetadataRetriever createRetriever(String path){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            release(retriever);
            throw e;
        }
        return retriever;
    }

    /**
     * The retriever returns null when the file has no value for the key.
     */
    public static String extractMetadata(String path, int keyCode){
        MediaMetadataRetriever retriever = createRetriever(path);
        String result = retriever.extractMetadata(keyCode);
        release(retriever);
        return result;
    }

    public static int getDuration(String path){
        int duration = 0;
        String metadata = extractMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        try{
            // Integer.valueOf(null) throws NumberFormatException, so a missing duration gives 0.
            duration = Integer.valueOf(metadata);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return duration;
    }

    public static MaterialItem getVideoInfo(String newPath) {
        File newFile = new File(newPath);
        MediaMetadataRetriever retriever = createRetriever(newPath);
        // Files without a video track return null, after releasing the retriever.
        if (!"yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))) {
            release(retriever);
            return null;
        }

        MaterialItem item = new MaterialItem();
        item.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        item.id = "-1";
        try {
            item.width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            item.height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // File.length() is 0 when the file does not exist.
        item.size = newFile.length();
        try {
            item.duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        item.path = newFile.getAbsolutePath();
        // An absent audio key counts as no audio.
        item.hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));

        String bitRate = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        try {
            item.bitrate = Long.valueOf(bitRate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The rotation key exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // Rotation is divided into quarter turns. 90 and 270 give odd counts and swap the
                // sides, so 1920x1080 at 90 degrees becomes 1080x1920. 0 and 180 keep them.
                int rotation = Integer.valueOf(retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) / 90;
                if (rotation % 2 == 1) {
                    int tmp = item.width;
                    item.width = item.height;
                    item.height = tmp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        item.mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        release(retriever);
        return item;
    }

    /** release() declares IOException on the build's Android API; a failed release is only printed. */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
