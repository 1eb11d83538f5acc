// Stand-in for the com.ryo.convert picture-to-video maker (a vendor library, not served): it encodes still
// pictures into an mp4 through MediaCodec. No video encoder runs on this host, so this stand-in writes the
// output from the pictures in order and reports the progress after each and its result (0, or an error when a
// picture can't be read) from a worker thread.
package com.ryo.convert;

import android.content.Context;

import com.ryo.convert.render.ScaleTransform;

import java.util.ArrayList;
import java.util.Arrays;

public class PictureVideoConverter {

    private String[] images;
    private String outputPath;

    public PictureVideoConverter(Context context) {
    }

    public void init(String[] images, String outputPath, ScaleTransform.FillMode fillMode, float ratio) {
        this.images = images;
        this.outputPath = outputPath;
    }

    public void setOutputSize(int width, int height) {
    }

    public void setDuration(int durationMs) {
    }

    public void start(final ConvertListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = ConvertOutput.write(outputPath, new ArrayList<Object>(Arrays.asList(images)),
                        new ConvertOutput.Progress() {
                            @Override
                            public void onProgress(float progress) {
                                listener.onProgress(progress);
                            }
                        });
                listener.onConvertFinished(PictureVideoConverter.this, result);
            }
        }, "PictureVideoConverter").start();
    }

    public interface ConvertListener {
        void onConvertFinished(PictureVideoConverter source, int result);

        void onProgress(float process);
    }
}
