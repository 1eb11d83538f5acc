// Stand-in for the com.ryo.convert picture-to-video maker (a vendor library, not served): it encodes still
// pictures into an mp4 through MediaCodec. No video encoder runs on this host, so this stand-in reports failure
// (VideoConverter.ERROR_UNSUPPORTED) from a worker thread.
package com.ryo.convert;

import android.content.Context;

import com.ryo.convert.render.ScaleTransform;

public class PictureVideoConverter {

    public PictureVideoConverter(Context context) {
    }

    public void init(String[] images, String outputPath, ScaleTransform.FillMode fillMode, float ratio) {
    }

    public void setOutputSize(int width, int height) {
    }

    public void setDuration(int durationMs) {
    }

    public void start(final ConvertListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onConvertFinished(PictureVideoConverter.this, VideoConverter.ERROR_UNSUPPORTED);
            }
        }, "PictureVideoConverter").start();
    }

    public interface ConvertListener {
        void onConvertFinished(PictureVideoConverter source, int result);

        void onProgress(float process);
    }
}
