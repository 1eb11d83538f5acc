/*
 * Defines the handler contract for HTTP calls: a subclass must turn the raw OkHttp response into a
 * Response2 in parseResponse and handle onSuccess and onFailure. onStart, onProgress and onResult
 * are optional hooks that do nothing unless overridden, and NO_OP is a shared handler that ignores
 * every event.
 */
package com.dalneno.http.core.callback;

import okhttp3.Response;

import com.dalneno.http.core.HttpCall;
import com.dalneno.http.core.Response2;

import java.lang.reflect.Type;

/**
 * Base for response handlers. parseResponse turns the raw response into an Response2, and
 * onSuccess and onFailure are required.
 */
public abstract class Callback<T> {
    /**
     * Shared do-nothing handler; its parseResponse returns null instead of a Response2, so code
     * using it never gets a parsed result.
     */
    public static Callback NO_OP = new Callback() {
        @Override
        public void onSuccess(Response2 response, String tag) {

        }

        @Override
        public void onFailure(HttpCall call, int errorCode, String tag, Exception e) {

        }

        @Override
        public Response2 parseResponse(HttpCall call, Response rawResponse, Type type, String tag) throws Exception{
            return null;
        }
    };

    public void onStart(HttpCall call, String tag) {

    }

    public void onProgress(long progress, long total, String tag) {

    }

    /**
     * Typed hook that receives the parsed data; FileCallback calls it from onSuccess with the
     * downloaded File.
     */
    public void onResult(T result, String tag) {

    }

    public abstract Response2<T> parseResponse(HttpCall call, Response rawResponse, Type type, String tag) throws Exception;

    public abstract void onSuccess(Response2<T> response, String tag);

    public abstract void onFailure(HttpCall call, int errorCode, String tag, Exception e);

}
