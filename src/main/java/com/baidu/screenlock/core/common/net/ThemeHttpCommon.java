/*
 * Sends an HTTP request to one fixed URL and turns the answer into a ServerResultHeader. The POST
 * helper encodes the body as UTF-8 JSON and calls request, which subclasses also use with other
 * bodies. request sets the caller's headers and writes the body. It then reads the answer body,
 * unpacking gzip, and takes the result code and message from response headers. Network and parse
 * failures are not thrown to the caller; they mark the header as a network problem.
 */
package com.baidu.screenlock.core.common.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 主题服务端请求：公共参数放在请求头中，请求体为Json，
 * 结果码和结果信息从应答头 ResultCode / ResultMessage 中读取，应答体为Json
 */
public class ThemeHttpCommon {

    private static final String TAG = "ThemeHttpCommon";

    protected String mUrl;

    public ThemeHttpCommon(String url) {
        mUrl = url;
    }

    public static String utf8URLencode(String text) {
        return CommonNetOptManager.utf8URLencode(text);
    }

    /**
     * POST请求，请求体不加密
     */
    public ServerResultHeader getResponseAsCsResultPost(HashMap<String, String> headerMap, String postStr) {
        byte[] body = null;
        try {
            // A null postStr is sent as an empty body. If encoding fails, body stays null and
            // request writes no body.
            body = (postStr == null ? "" : postStr).getBytes(CommonNetOptManager.CHARSET_UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request(CommonNetOptManager.POST, headerMap, body, "application/json; charset=utf-8");
    }

    /**
     * 发起请求并解析应答头；网络异常时返回的结果头标记为网络问题
     * @param contentType 请求体的类型，没有请求体时不用
     */
    protected ServerResultHeader request(String method, HashMap<String, String> headerMap, byte[] body,
            String contentType) {
        // Each call opens its own connection, so one instance can send several requests.
        ServerResultHeader header = new ServerResultHeader();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(CommonNetOptManager.CONNECTION_TIME_OUT);
            conn.setReadTimeout(CommonNetOptManager.SOCKET_TIME_OUT);
            conn.setRequestMethod(method);
            if (headerMap != null) {
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    // Entries with null values are skipped. The caller's headers are set before
                    // Content-Type, so for a POST with a body the contentType argument replaces
                    // any Content-Type in headerMap.
                    if (entry.getValue() != null) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            // The body is written only for POST. For GET or a null body nothing is written and
            // contentType is ignored.
            if (body != null && CommonNetOptManager.POST.equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            int httpCode = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so an error answer's body
            // is still stored. A null stream becomes an empty string in readAll.
            InputStream is = httpCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (is != null && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                is = new GZIPInputStream(is);
            }
            header.setResponseJson(readAll(is));

            String code = conn.getHeaderField(CommonNetOptManager.RESULT_CODE);
            if (code != null && code.trim().length() > 0) {
                // A non-numeric header makes parseInt throw. That lands in the catch and marks the
                // request as a network problem.
                header.setResultCode(Integer.parseInt(code.trim()));
            } else {
                // 没有结果码时以HTTP状态判断
                header.setResultCode(httpCode == HttpURLConnection.HTTP_OK ? 0 : httpCode);
            }
            String msg = conn.getHeaderField(CommonNetOptManager.RESULT_MESSAGE);
            if (msg != null) {
                // The message arrives URL-encoded and is decoded as UTF-8.
                header.setResultMessage(URLDecoder.decode(msg, CommonNetOptManager.CHARSET_UTF_8));
            }
        } catch (Exception e) {
            Log.d(TAG, "request failed:" + mUrl);
            e.printStackTrace();
            // Any exception above sets this flag, including a bad result code header or a failed
            // read. The body may already be stored when this happens.
            header.setbNetworkProblem(true);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return header;
    }

    /**
     * Reads the stream to its end in 1 KB chunks, closes it and decodes the bytes as UTF-8. A null
     * stream gives an empty string.
     */
    private static String readAll(InputStream is) throws Exception {
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        is.close();
        return new String(out.toByteArray(), CommonNetOptManager.CHARSET_UTF_8);
    }
}
