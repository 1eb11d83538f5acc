/*
 * Helpers for network results: resolveIp looks up a host's address, and toErrorCode maps an
 * IOException to one of the negative codes here. reportRequest collects timing, size, host and app
 * details about one request into a SdkInit.ReportInfo and sends it through SdkInit.report. It
 * prefers the network response's request, which reflects what was actually sent, over the one
 * passed in.
 */
package com.dalneno.http.util;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;

import com.dalneno.http.HttpManager;
import com.dalneno.sdk.init.SdkInit;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkHelper {
    public final static int ERROR_CODE_TIMEOUT = -999;//ERROR CODE 超时
    public final static int ERROR_CODE_UNKOWNHOST = -998;//ERROR CODE 无效主机
    public final static int ERROR_CODE_CALCEL = -997;//ERROR CODE 取消
    public final static int ERROR_CODE_CONNECT = -1000;//ERROR CODE 链接失败

    public static String resolveIp(String host) {
        String ip;
        try {
            InetAddress address = InetAddress.getByName(host);
            String addrStr = address.toString();
            // InetAddress.toString() has the form hostname/literal, so the text after the slash is
            // the numeric address; getByName performs a blocking DNS lookup.
            ip = addrStr.substring(addrStr.indexOf("/") + 1);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            ip = "0.0.0.0";
        }
        return ip;
    }

    public static void reportRequest(Context context, Response response,
                                     Request request, int requestType, int errorCode) {
        try {
            SdkInit.ReportInfo info = new SdkInit.ReportInfo();
            if (response != null) {
                // networkResponse() is null when the response was served only from the cache, and
                // the timing and length fields then keep their defaults.
                Response networkResponse = response.networkResponse();

                if (networkResponse != null) {
                    String sent = networkResponse.header("OkHttp-Sent-Millis", "-1");
                    String received = networkResponse.header("OkHttp-Received-Millis", "0");

                    // Missing timing headers give 0 - (-1) = 1 ms; the value is narrowed to int
                    // when stored.
                    long elapsedTime = Long.parseLong(received) - Long.parseLong(sent);

                    String length = networkResponse.header("Content-Length");

                    info.elapsed = (int) elapsedTime;
                    info.contentLength = TextUtils.isEmpty(length) ? -1 : Long.parseLong(length);
                    info.sentMillis = Long.parseLong(sent);
                    info.resultCode = networkResponse.header("ResultCode");
                    // The network response's request replaces the one passed in, so the host, path
                    // and length below describe the request that was sent.
                    request = networkResponse.request();
                }
            }

            if (request != null) {
                String length = request.header("Content-Length");
                info.host = request.url().host();
                info.path = request.url().url().getPath();
                info.ip = NetworkHelper.resolveIp(info.host);
                // responseLength is read from the request's Content-Length header and is -1 when
                // that header is absent.
                info.responseLength = TextUtils.isEmpty(length) ? -1 : Long.parseLong(length);
            }

            info.errorCode = errorCode;
            info.params = Params.from(context).build();
            info.requestType = requestType;
            info.appVersion = AppUtils.getAppVersion(context);
            info.channel = HttpManager.getInstance().getChannel();
            SdkInit.report(context, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int toErrorCode(IOException ex) {
        int errorCode = ERROR_CODE_CONNECT;
        // InterruptedIOException also covers SocketTimeoutException, so timeouts map to -999;
        // unknown hosts map to -998, and every other IOException maps to -1000.
        if (ex instanceof InterruptedIOException) {
            errorCode = NetworkHelper.ERROR_CODE_TIMEOUT;
        } else if (ex instanceof UnknownHostException) {
            errorCode = NetworkHelper.ERROR_CODE_UNKOWNHOST;
        }
        return errorCode;
    }

}
