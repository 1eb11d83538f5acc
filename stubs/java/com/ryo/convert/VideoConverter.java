// Stand-in for the com.ryo.convert video maker (a vendor library, not served): it composes a source video or
// image with template layers, text, a colour filter and audio volumes into an mp4 through MediaCodec and GL.
// That pipeline can't run on this host, so this stand-in takes the settings and reports failure (ERROR_UNSUPPORTED)
// from a worker thread, as the real one reports its result.
package com.ryo.convert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ryo.convert.filter.ColorFilter;
import com.ryo.convert.text.TextParams;

import java.util.List;

public class VideoConverter {

    /** No video encoder: nothing was written. */
    public static final int ERROR_UNSUPPORTED = -1;

    public VideoConverter(Context context) {
    }

    public void setVideoSource(String sourcePath, String outputPath) {
    }

    public void setImageSource(String sourcePath, String outputPath) {
    }

    public void setModules(List<?> modules) {
    }

    public void setVolumes(float sourceVolume, float templateVolume) {
    }

    public void setTrimRange(long start, long end) {
    }

    public void setClipOption(Object clipOption) {
    }

    public void setOutputSize(int width, int height) {
    }

    public void setBitrate(int kbps) {
    }

    public void addVideoLayer(String videoPath, String maskPath, Rect rect, int start, int end, Object transform, boolean loop) {
    }

    public void addImageLayer(Rect rect, Bitmap bitmap, boolean loop) {
    }

    public void addText(TextParams params) {
    }

    public void setFilter(ColorFilter filter) {
    }

    public void start(final OnConvertListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(VideoConverter.this, ERROR_UNSUPPORTED);
            }
        }, "VideoConverter").start();
    }

    public interface OnConvertListener {
        void onFinish(VideoConverter instance, int ret);

        void onProgress(float progress);
    }
}
