/*
 * Fetches a URL with a blocking HttpURLConnection and returns the whole body decoded as UTF-8. Any
 * status other than 200 is thrown as an IOException.
 */
package com.dalneno.corelib.webview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网页内容工具
 */
public class WebViewUtils {

    /**
     * Milliseconds, applied separately to connecting and to each read, so a slow response can take
     * longer in total.
     */
    private static final int TIMEOUT = 15000;

    /**
     * 同步GET请求网址，返回UTF-8文本；须在子线程调用
     *
     * @throws IOException 网络异常或响应码不是200
     */
    public static String getUrlContent(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // The body is collected in memory in 4096-byte chunks until read returns -1, then
            // decoded as UTF-8 whatever charset the server declares.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // disconnect runs on every path, including the non-200 throw.
            connection.disconnect();
        }
    }
}
