package com.dalneno.http.core;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * One answer of the server: result code and message (ResponseParser reads them from the headers),
 * the Idf header, the raw body and the typed data. Code 0 is success; a fresh one holds -1.
 */
public class Response2<T> {
    public int code = -1;
    public String message;
    public String idf;
    public String body;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setResult(T result) {
        this.data = result;
    }

    /**
     * A copy whose data is the body's "data" field read as the given type; without such a field
     * the data stays null.
     */
    public <R> Response2<R> convert(Type type) throws JSONException {
        Response2<R> response = new Response2<>();
        response.code = code;
        response.message = message;
        response.idf = idf;
        response.body = body;
        if (body != null && body.length() > 0) {
            JSONObject jo = new JSONObject(body);
            if (jo.has("data")) {
                Object value = jo.get("data");
                response.data = new Gson().fromJson(value instanceof String
                        ? JSONObject.quote((String) value) : value.toString(), type);
            }
        }
        return response;
    }
}
