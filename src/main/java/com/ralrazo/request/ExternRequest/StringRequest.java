/*
 * Wraps Volley's string request with session handling, extra headers and an offline fallback.
 * parseNetworkResponse lets RequestManager check the session cookie and records the HTTP status.
 * getHeaders adds the cookie and the common headers. A successful network reply is copied to a
 * DiskCache keyed by the request URL. When the request fails for lack of a connection or by
 * timeout, deliverError replays the Volley cache entry, the disk copy or a prefs value instead of
 * reporting the error. Subclasses can veto delivery through processSessionError and can drop URL
 * parameters from the cache key through ignoreParamList.
 */
package com.ralrazo.request.ExternRequest;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.base.net.url.util.UrlUtils;
import com.ralrazo.util.DiskCache;
import com.ralrazo.util.SettingPrefs;
import com.ralrazo.request.RequestManager;
import com.ralrazo.request.ResponseError;
import com.ralrazo.request.ResponseResultError;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.ThreadUtils;
import com.google.gson.Gson;
import com.nd.deviceinfo.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringRequest extends com.android.volley.toolbox.StringRequest {

    private static final String SESSION_INVALID_ERROR_CODE_1 = "notLoginOrSessionOutOfTime";
    private static final String SESSION_INVALID_ERROR_CODE_2 = "session-expired";
    private static final String SESSION_INVALID_ERROR_CODE_3 = "device-changed";

    /**
     * Last HTTP status recorded by parseNetworkResponse; it stays 0 until a reply is parsed, so a
     * body delivered from the disk or prefs fallback without a parsed reply is not written back to
     * disk.
     */
    protected int     requeStstatusCode = 0;
    private boolean sessionError = false;
    /**
     * Body that onLoginFail hands back to deliverResponse.
     */
    private String  sessionErrorResponse;
    protected boolean addHeadParams = true;
    /**
     * URL given to the constructor; it keys both the DiskCache entry and the prefs entry, whereas
     * getCacheKey strips ignored parameters.
     */
    protected String  currentUrl;
    public  String commParams;
    /**
     * 不参与cache key计算的参数，需要在子类中自己添加进来
     */
    public  final static List<String> ignoreParamList = new ArrayList<String>();
    static{
        // The list is static, so an entry added here changes the cache key of every StringRequest
        // instance; 'ts' is listed from the start.
        ignoreParamList.add("ts");
    }

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        requeStstatusCode = 0;
        currentUrl = url;
    }

    /**
     * Delivers only when processSessionError returns true. A fresh network reply is also written
     * to the DiskCache under currentUrl: it must be non-empty, have no Volley cache entry attached
     * and have a status from 200 to 300. A background task then blanks any non-empty prefs value
     * under the same key. An exception from the disk write is printed and delivery still goes
     * ahead.
     */
    @Override
    protected void deliverResponse(final String response) {
        final boolean isSessionError = processSessionError(response);
        if (isSessionError) {
            if (!TextUtils.isEmpty(response) && getCacheEntry() == null && requeStstatusCode >= 200
                    && requeStstatusCode <= 300) {
                try {
                    long start = System.currentTimeMillis();
                    DiskCache diskCache = new DiskCache(AppContext.getContext(), "VOLLEY_REQUEST");
                    diskCache.put(currentUrl, response);
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(SettingPrefs.getStringInPrefs("VOLLEY_REQUEST", currentUrl))) {
                                SettingPrefs.putStringInPrefs("VOLLEY_REQUEST", currentUrl, "");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.deliverResponse(response);
        }
    }

    /**
     * session是否错误
     * */
    public boolean isSessionError() {
        return sessionError;
    }

    /**
     * Picks the JSON shape by substring. A non-empty body without "status":0 is parsed as
     * ResponseResultError only if it contains errCode, and body.errCode is read. A body containing
     * "status":0 is parsed as ResponseError. E.g. {"status":0,"errCode":"E1"} takes the second
     * path and {"status":1} returns "". Null or empty input returns "", while malformed JSON makes
     * Gson throw.
     */
    public String getErrorCode( final String response){
        String errorCode = "";
        if (!TextUtils.isEmpty(response) && response.indexOf("\"status\":0") == -1) {
            if ( response.indexOf("errCode") != -1 ) {
                ResponseResultError error = new Gson().fromJson( response, ResponseResultError.class );
                errorCode = error.body.errCode;
            }
        } else if (!TextUtils.isEmpty(response)) {
            ResponseError error = new Gson().fromJson(response, ResponseError.class);
            errorCode = error.errCode;
        }

        return errorCode;
    }

    /**
     * Rebuilds a NetworkResponse from the cached bytes and headers and runs it through
     * parseNetworkResponse, so it also triggers the session-cookie check and overwrites
     * requeStstatusCode; a null entry yields "".
     */
    public String getResultFromCache( Cache.Entry cacheEntry ) {
        String result = "";
        if( cacheEntry != null ) {
            NetworkResponse networkResponse = new NetworkResponse( cacheEntry.data, cacheEntry.responseHeaders );
            Response<String> stringResponse = parseNetworkResponse( networkResponse );
            result = stringResponse.result;
        }

        return result;
    }

    /**
     * Only NoConnectionError and TimeoutError get the fallback. A Volley cache entry, if present,
     * is delivered whatever it parses to. Otherwise the DiskCache copy, then the prefs value under
     * currentUrl, is delivered if non-empty, and the error is dropped. Other errors, empty
     * fallbacks or an exception while reading go to the normal error listener.
     */
    @Override
    public void deliverError(VolleyError error) {
        if( error instanceof NoConnectionError || error instanceof TimeoutError ) {
            //如果走默认策略
            Cache.Entry cacheEntry = getCacheEntry();
            if( cacheEntry != null ) {
                String result = getResultFromCache( cacheEntry );
                deliverResponse( result );

                return;
            }

            try {
                long start = System.currentTimeMillis();
                DiskCache diskCache = new DiskCache(AppContext.getContext(), "VOLLEY_REQUEST");
                String response = diskCache.get(currentUrl);
                if( !TextUtils.isEmpty( response ) ) {
                    deliverResponse( response );

                    return;
                }

                response = SettingPrefs.getStringInPrefs("VOLLEY_REQUEST", currentUrl);
                if (!TextUtils.isEmpty(response)) {
                    deliverResponse(response);

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.deliverError(error);

    }

    /**
     * Hook run before each delivery; returning false suppresses the response, including the disk
     * write, and this base version always delivers.
     */
    protected boolean processSessionError(String response) {
        return true;
    }

    /**
     * 登录失败后回调，只有session错误的情况要主动回调
     */
    public void onLoginFail() {
        // Redelivery still passes through processSessionError and the disk-write check in
        // deliverResponse.
        if (isSessionError() ) {
            deliverResponse(sessionErrorResponse);
        }
    }

    /**
     * 为了在解析response时获取到返回码
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Lets RequestManager inspect the reply headers for the session cookie, then records the
        // status that gates the disk write in deliverResponse.
        RequestManager.getInstance().checkSessionCookie(response.headers);
        requeStstatusCode = response.statusCode;
        return super.parseNetworkResponse(response);
    }

    /**
     * Volley's default headers may be an immutable empty map, so an empty map is swapped for a
     * HashMap before any put. The session cookie is added unless addHeadParams is false. The
     * common header is added only when commParams is non-empty, and the protocol-version and
     * web-ua headers are added on every call.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> Headers = super.getHeaders();
        if (Headers == null || Headers.equals(Collections.emptyMap())) {
            Headers = new HashMap<String, String>();
        }
        if (addHeadParams) {
            RequestManager.getInstance().addSessionCookie(Headers);
        }

        if (!TextUtils.isEmpty(commParams)) {
            Headers.put("common", commParams);
        }
        Headers.put("x-dalneno-protocol-ver", "6");
        Headers.put("web-ua", DeviceInfo.ipAddress);
        return Headers;
    }

    public boolean isAddHeadParams() {
        return addHeadParams;
    }

    /**
     * Set to false before the request is sent to leave the session cookie out of getHeaders.
     */
    public void setAddHeadParams(boolean addHeadParams) {
        this.addHeadParams = addHeadParams;
    }

    /**
     * Sent as the common header; null or empty leaves it out.
     */
    public void setCommonParams(String commParams) {
        this.commParams = commParams;
    }

    /**
     * Keys the Volley cache by method number and URL, after each ignoreParamList entry is passed
     * through UrlUtils.removeParam, e.g. a GET (method 0) becomes "0:" plus the cleaned URL. The
     * disk and prefs fallbacks use currentUrl instead, with all parameters kept.
     */
    @Override
    public String getCacheKey() {
        return getMethod() + ":" + getUrlWithoutVariableParam();
    }

    private String getUrlWithoutVariableParam(){
        String url = getUrl();
        for ( String param : ignoreParamList ){
            url = UrlUtils.removeParam( url, param);
        }
        return url;
    }
}
