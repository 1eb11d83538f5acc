/*
 * Downloads a response body into saveDir/fileName and wraps the File in a Response2 for the
 * Callback flow. parseResponse calls downloadFile, which streams the body into a file named
 * fileName plus getTempSuffix(). After each chunk it posts progress through the HttpManager
 * executor, and when the stream ends it moves the temp file to the final name. onSuccess then
 * hands the File to onResult, and an existing final file is returned as is without reading the
 * body.
 */
package com.dalneno.http.core.callback;

import android.util.Log;

import okhttp3.Response;

import com.dalneno.http.HttpManager;
import com.dalneno.http.core.HttpCall;
import com.dalneno.http.core.Response2;
import com.dalneno.http.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;

public abstract class FileCallback extends Callback<File> {
    private String saveDir;
    private String fileName;

    public FileCallback(String saveDir, String fileName) {
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    @Override
    public Response2<File> parseResponse(HttpCall call, Response rawResponse, Type type, String tag) throws Exception{
        // downloadFile returns null only when the body length is unknown, which gives code -1;
        // IOExceptions from the download propagate out of parseResponse instead.
        File file = downloadFile(rawResponse, tag);
        Response2<File> resspone = new Response2<>();
        resspone.setData(file);
        if (file != null) {
            resspone.code = 0;
            resspone.message = "success";
        } else {
            resspone.code = -1;
            resspone.message = "failed";
        }
        return resspone;
    }

    @Override
    public void onSuccess(Response2<File> response, String tag) {
        onResult(response.getData(), tag);
    }

    private File downloadFile(Response rawResponse, final String tag) throws IOException {
        InputStream is = null;
        RandomAccessFile raf = null;
        byte[] buff = new byte[2048];

        File result = null;

        try {
            is = rawResponse.body().byteStream();
            final long total = rawResponse.body().contentLength();

            // contentLength() is -1 when the length is unknown, for example with a chunked body;
            // the method then returns null, and the finally block still closes the body.
            if (total == -1) {
                return null;
            }

            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(saveDir, fileName);
            // If the target already exists, the body is not read at all and the existing file is
            // the result.
            if (file.exists()) {
                result = file;
            } else {
                File tempFile = new File(saveDir, fileName + getTempSuffix());
                // Any leftover temp file is deleted and recreated empty, so tempSize below is
                // normally 0 and writing starts at the beginning.
                if (tempFile.exists()) {
                    tempFile.delete();
                }

                tempFile.createNewFile();
                raf = new RandomAccessFile(tempFile, "rw");

                long tempSize = tempFile.length();

                // With tempSize 0, this branch is taken for an empty body (contentLength 0), which
                // is moved into place unchanged.
                if (total == tempSize) {
                    FileUtils.move(tempFile, file.getAbsolutePath());
                    result = file;
                } else {
                    // Reported total: with tempSize 0 it equals contentLength, e.g. 5000 for a
                    // 5000-byte body.
                    final long progress = total + tempSize;

                    raf.seek(tempSize);
                    int len = 0;
                    // Each read returns up to 2048 bytes; for a 5000-byte body read in full
                    // chunks, the progress values are 2048, 4096 and 5000, each reported against
                    // 5000.
                    while ((len = is.read(buff)) != -1) {
                        tempSize += len;

                        raf.write(buff, 0, len);
                        Log.e("http-lib", "parse response:" + tempSize + ",total:" + progress);
                        // The running count is copied into a final local because the Runnable runs
                        // later on the executor, after tempSize has moved on.
                        final long recordSize = tempSize;

                        HttpManager.getInstance().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                onProgress(recordSize, progress, tag);
                            }
                        });
                    }

                    // The file gets its final name only after the stream ends, so a download that
                    // throws midway stays under the temp name.
                    FileUtils.move(tempFile, file.getAbsolutePath());
                    result = file;
                }
            }
        } finally {
            // Close failures are ignored, so they cannot replace the result or an exception from
            // the read loop.
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {

            }
            try {
                rawResponse.body().close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
        }

        return result;
    }

    public static String getTempSuffix() {
        return ".temp";
    }

}
