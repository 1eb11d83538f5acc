/*
 * Base for HTTP calls sent through Volley. requestBackground builds the full URL from
 * RequestParams, queues a StringRequest with RequestManager, and on reply parses the text into the
 * shared result object through the subclass's loadResponse. The listener is then called through
 * the main looper on success, and straight from the error callback on failure. request() wraps
 * this in a CountDownLatch to give a blocking call, and the two cache methods rebuild the same
 * StringRequest only to reach Volley's cache entry for that URL.
 */
package com.ralrazo.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralrazo.request.ExternRequest.StringRequest;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public abstract class BaseRequest<Result extends RequestResult>  {
	protected String url;
	protected int requestMethod;
	/**
	 * Each response, error and cache read fills this same object in place, so the subclass must
	 * create it before any request. requestBackground refuses to send while it is null.
	 */
	protected Result result;
	
	protected boolean urlHasInit = false;
	protected boolean addHeadParams = true;
	public final static int REQUEST_TIME_OUT = 10;
	private OnResponseListener onResponseListener;

	private Request volleyRequest;
    /**
     * 设置请求方式
     */
	public void setRequestMethod(int requestMethod){
		this.requestMethod = requestMethod;
	}
	
	/**
	 * 获取url
	 */
	public String getUrl(){
		return url;
	}
	/**
	 * 设置url
	 */
	public BaseRequest setUrl(String url){
		this.url = url;
		return this;
	}
	
	
	/**
	 * 去除缓存
	 */
	public void removeCache(RequestParams params){
		// The throwaway StringRequest uses the same method and full URL as a real send, so its
		// cache key matches the entry Volley stored.
		Cache cache = RequestManager.getInstance().getRequestNormalQueue().getCache();
		if(cache == null){
			return;
		}
		final String fullUrl = params.appendParams(url);

        StringRequest request = new StringRequest(requestMethod,fullUrl,null,null);
        cache.remove(request.getCacheKey());
	}
	
	/**
	 * Returns null when there is no cache or the cached text is empty. Otherwise it parses through
	 * getRequestResult, which overwrites the shared result.
	 */
	public Result getCacheResult(RequestParams params){
		RequestResult r = null;

        Cache cache = RequestManager.getInstance().getRequestNormalQueue().getCache();
        if(cache == null){
          return null;
        }

        final String fullUrl = params.appendParams(url);
        StringRequest request = new StringRequest(requestMethod,fullUrl,null,null);
        Cache.Entry entry = cache.get(request.getCacheKey());

        String s = request.getResultFromCache(entry);

		if(!TextUtils.isEmpty(s)){
			r = getRequestResult(true,s);
		}
		return (Result) r;
	}
	
	/**
	 * 后台请求
	 */
	public boolean requestBackground(final RequestParams params, OnResponseListener l){
		onResponseListener = l;
		// On this early return no request is queued and the listener is never called, and
		// request() depends on that.
		if(!params.checkParams() || result == null || url == null){
			return false;
		}

		volleyRequest = null;
		// Only POST, PUT and DELETE get a body. Any other code, HEAD and PATCH included, is sent
		// as GET. Parameters are appended to the URL in both branches.
		if(requestMethod == Method.POST||requestMethod == Method.PUT||requestMethod == Method.DELETE){

			final String fullUrl = params.appendParams(url);

			Log.e("url",fullUrl);

			volleyRequest = new StringRequest(requestMethod,fullUrl,responseListener,errorListener){

				protected Map<String, String> getParams() {
                return params.getParams();
				}

				public byte[] getBody() throws AuthFailureError {
					// With postByJson set, the body is Gson's JSON of getPostParams, sent as
					// application/json. Otherwise Volley form-encodes getParams with its default
					// content type.
					if(params.postByJson){
						Gson gson = new Gson();
						return gson.toJson(params.getPostParams()).getBytes();
					}
					return super.getBody();
				}

				@Override
				public String getBodyContentType() {
					if(!params.postByJson){
						return super.getBodyContentType();
					}
					return "application/json";
				}
			};
		}else{

			final String fullUrl = params.appendParams(url);

			Log.e("url",fullUrl);

			volleyRequest = new StringRequest(Method.GET,fullUrl,responseListener,errorListener);
		}

		if(volleyRequest instanceof StringRequest){
			((StringRequest)volleyRequest).setAddHeadParams(addHeadParams);
		}
		// For URLs on these two API paths, RequestParams switches to the separate form of common
		// parameters: a signed JSON string from getCommonParams handed to the request. fullUrl was
		// built before this switch.
		if(url!=null&&(url.contains("weatherapi.app.example/api")||url.contains("tq.app.example/api"))){
			params.setUseNewCommonParamsAppend(true);
			((StringRequest)volleyRequest).setCommonParams(params.getCommonParams(url));
		}
		// When caching is enabled, the request keeps Volley's default cache behaviour.
		if(!isCacheEnable){
			volleyRequest.setShouldCache(false);
		}
		RequestManager.getInstance().addRequestWithoutSessionCheck(volleyRequest);
		return true;
	}
	
	/**
	 * Runs on Volley's delivery thread and then posts to the main looper. The handler is made once
	 * and reused, and its dispatchMessage ignores the message and reads onResponseListener and
	 * result at dispatch time. A later requestBackground that replaces the listener therefore
	 * changes who is told.
	 */
	Response.Listener<String> responseListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			result = getRequestResult(true, response);
			if(uiHandler == null){
				uiHandler = new Handler(Looper.getMainLooper()){
                    @Override
                    public void dispatchMessage(Message msg) {
                        onResponseListener.onComplete(result.isRequestSuccess(), result);
                    }
                };
			}
			uiHandler.sendEmptyMessage(0);
		}
	};
	
	private Handler uiHandler;
	
	/**
	 * No reset happens here. The fields are overwritten and the listener is called on the thread
	 * that delivers the error, not through uiHandler. errCode is the HTTP status when a response
	 * arrived, so a 404 gives errCode 404 with status 0, and it is 0 when none arrived.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			result.status = 0;
			result.errCode = error.networkResponse!=null ? error.networkResponse.statusCode:0;
			result.connectSuccess = false;
			result.errorMessage = error.getCause()!=null ? error.getCause().toString():"";

			onResponseListener.onComplete(false, result);

			error.printStackTrace();
			Log.e("error",error.toString());
		}
	};

	private boolean isCacheEnable = true;

	/**
	 * 禁止该请求走缓存，设置后永久有效
	 */
	public void disableVolleyCache()
	{
		isCacheEnable =false;
	}

	/**
	 * Sends with the caller's own listeners. It skips result parsing, the cache switch and the
	 * head-parameter flag.
	 */
	public void request(int method,final String fullUrl,final Response.Listener<String> responseListener,
                        final Response.ErrorListener errorListener){
		StringRequest request = new StringRequest(method, fullUrl, responseListener, errorListener);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Blocks the calling thread until a listener fires. A success is delivered through the main
	 * looper, so calling this on the main thread would wait forever.
	 */
	protected RequestResult request(RequestParams params) {
		final CountDownLatch count = new CountDownLatch(1);
		try {
			boolean started = requestBackground(params, new OnResponseListener() {

				@Override
				public void onComplete(boolean success, RequestResult response) {
					result = (Result) response;
					count.countDown();
				}
			});
			// 请求未发出时不会有回调，不能等待
			if(started){
				count.await();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * status ends as 1 only for a connected, non-empty response that loadResponse parses without
	 * throwing. An empty reply gives errCode 0, and a parse exception gives errCode 1.
	 */
	public Result getRequestResult(boolean isConnected,String response){
		resetResult(isConnected);
		if(!isConnected){
			return result;
		}

		if(TextUtils.isEmpty(response)){
			result.status = 0;
			result.errCode = 0;
			result.errorMessage = "empty response";
			return result;
		}
		
		try {
			loadResponse(response);
		} catch (Exception e) {
			Log.e("",e.toString());
			result.status = 0;
			result.errCode = 1;
			result.errorMessage = "parse response error";
			return result;
		}
		result.status = 1;
		return result;
	}

	/**
	 * Clears the previous outcome so that old error codes and messages cannot carry into this
	 * parse.
	 */
	private void resetResult(boolean isConnected){
		result.connectSuccess = isConnected;
		result.status = 0;
		result.errCode = 0;
		result.errorMessage = "";
	}

	public void cancel(){}
	
	protected Gson gson = new Gson();
	protected boolean requestByGet = true;
	public abstract void loadResponse(String response);

    /**
     * Logs the class and raw text and then rethrows.
     */
    public <T> T fromJson(String f,Class<T> cls){
        T t = null;
        try {
            t = gson.fromJson(f, cls);
        }catch (Exception e){
            Log.e("error", cls.toString());
            Log.e("error", f);
            throw e;
        }

        // A parse failure is thrown on, so getRequestResult reports it as a failed request.
        // wrap lets primitive classes cast.
        return Primitives.wrap(cls).cast(t);
    }

	/**
	 * Copied onto the StringRequest in requestBackground.
	 */
	public BaseRequest<Result> setAddHeadParams(boolean b){
		addHeadParams = b;
		return this;
	}

    /**
     * These values match Volley's Request.Method constants and are passed unchanged to
     * StringRequest, so they must stay the same.
     */
    public interface Method {
        public static final int DEPRECATED_GET_OR_POST = -1;
 
        public static final int GET = 0;
        public static final int POST = 1;
        public static final int PUT = 2;
        public static final int DELETE = 3;
        public static final int HEAD = 4;
        public static final int OPTIONS = 5;
        public static final int TRACE = 6;
        public static final int PATCH = 7;
    }


}
