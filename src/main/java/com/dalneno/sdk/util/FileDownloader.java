/*
 * Blocking HTTP download to a local path. Bytes go into a ".tmp" sibling file, which is renamed
 * onto the target only after the whole body has been written. The finally block always removes the
 * temp file and closes the streams and the connection, so an exception at any step leaves no
 * partial file at filePath.
 */
package com.dalneno.sdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步文件下载，需在后台线程调用
 */
public class FileDownloader {

    private static final int TIMEOUT = 15 * 1000;

    /**
     * 下载url到filePath。先写入同目录的临时文件，完成后再改名，失败时不留下不完整的文件
     *
     * @throws IOException 网络错误、服务器返回非2xx或写文件失败
     */
    public static void download(String url, String filePath) throws IOException {
        File target = new File(filePath);
        File parent = target.getParentFile();
        // The mkdirs result is not checked. A directory that could not be created shows up later
        // as an IOException from FileOutputStream.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The temp file sits next to the target, so renameTo moves it within the same directory.
        File temp = new File(filePath + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setInstanceFollowRedirects(true);
        InputStream in = null;
        OutputStream out = null;
        try {
            int code = conn.getResponseCode();
            // Any status outside 200–299, such as 304 or 404, throws before any file is created.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closed here so all bytes are written before the rename. Setting out to null stops
            // the finally block from closing it a second time. A failure while closing is thrown
            // to the caller.
            out.close();
            out = null;
            // The old file is removed first. If the rename then fails, nothing is left at
            // filePath.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            // After a successful rename the temp file no longer exists, so this does nothing. On
            // any failure it removes the partly written file.
            temp.delete();
            conn.disconnect();
        }
    }
}
