// Stand-in for the com.ryo.convert video maker (a vendor library, not served): it composes a source video or
// image with template layers, text, a colour filter and audio volumes into an mp4 through MediaCodec and GL.
// No encoder runs on this host, so this stand-in writes the output from its inputs in order (the source, each
// layer's files or picture, each text) and reports the progress after each and its result (0, or
// ERROR_WRITE when an input can't be read) from a worker thread, as the real one reports them.
package com.ryo.convert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ryo.convert.filter.ColorFilter;
import com.ryo.convert.text.TextParams;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VideoConverter {

    private String sourcePath;
    private String outputPath;
    private final List<Object> layers = new ArrayList<>();

    public VideoConverter(Context context) {
    }

    public void setVideoSource(String sourcePath, String outputPath) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    public void setImageSource(String sourcePath, String outputPath) {
        setVideoSource(sourcePath, outputPath);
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
        layers.add(videoPath);
        if (maskPath != null) {
            layers.add(maskPath);
        }
    }

    public void addImageLayer(Rect rect, Bitmap bitmap, boolean loop) {
        layers.add(bitmap);
    }

    public void addText(TextParams params) {
        layers.add(params.text.getBytes(StandardCharsets.UTF_8));
    }

    public void setFilter(ColorFilter filter) {
    }

    public void start(final OnConvertListener listener) {
        final List<Object> inputs = new ArrayList<>();
        inputs.add(sourcePath);
        inputs.addAll(layers);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = ConvertOutput.write(outputPath, inputs, new ConvertOutput.Progress() {
                    @Override
                    public void onProgress(float progress) {
                        listener.onProgress(progress);
                    }
                });
                listener.onFinish(VideoConverter.this, ret);
            }
        }, "VideoConverter").start();
    }

    public interface OnConvertListener {
        void onFinish(VideoConverter instance, int ret);

        void onProgress(float progress);
    }
}
