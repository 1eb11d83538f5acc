// Stand-in for the com.ryo.convert makers (a vendor library, not served): what both makers share here, writing
// the output file from the maker's inputs, in order, with the progress after each one.
package com.ryo.convert;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

final class ConvertOutput {

    /** An input could not be read or the output could not be written: no output is left. */
    static final int ERROR_WRITE = -1;

    interface Progress {
        void onProgress(float progress);
    }

    private ConvertOutput() {
    }

    /**
     * Writes each input (a file path, a Bitmap as PNG, or bytes) one after another to outputPath.
     *
     * @return 0 when written, else ERROR_WRITE
     */
    static int write(String outputPath, List<Object> inputs, Progress progress) {
        if (outputPath == null || inputs.isEmpty()) {
            return ERROR_WRITE;
        }
        File output = new File(outputPath);
        try (OutputStream out = new FileOutputStream(output)) {
            for (int i = 0; i < inputs.size(); i++) {
                Object input = inputs.get(i);
                if (input instanceof Bitmap) {
                    ((Bitmap) input).compress(Bitmap.CompressFormat.PNG, 100, out);
                } else if (input instanceof byte[]) {
                    out.write((byte[]) input);
                } else {
                    try (InputStream in = new FileInputStream((String) input)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                progress.onProgress((i + 1f) / inputs.size());
            }
        } catch (IOException | RuntimeException e) {
            output.delete();
            return ERROR_WRITE;
        }
        return 0;
    }
}
