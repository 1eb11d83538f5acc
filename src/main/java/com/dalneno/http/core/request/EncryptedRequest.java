/*
 * POSTs a text body whose bytes depend on encryptMode: mode 1 uses Codec.encode, mode 4
 * Crypto.encrypt and mode 5 Crypto.encryptWithKey with KEY. Modes 0, 3, 6 and any other value send
 * the content bytes unchanged. If any branch throws, the plain bytes are sent instead, and
 * getContent still exposes the unencoded content.
 */
package com.dalneno.http.core.request;

import android.content.Context;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.dalneno.http.crypto.Crypto;
import com.dalneno.http.util.Codec;

import java.util.HashMap;

public class EncryptedRequest extends RequestBuilder {
    /**
     * Every mode is sent with this text/plain media type, even when the bytes are encrypted.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");
    /**
     * Read by mode 5 and by ResponseParser for type 5 bodies. It is the key the server shares, so
     * it is fixed.
     */
    public static final String KEY = "YOUR_ENCRYPTION_KEY";

    private String content;
    private int encryptMode;

    public EncryptedRequest(Context context, String url, String tag,
                            int timeout, HashMap<String, String> headers,
                            String content, int encrpytMode) {
        super(context, url, tag, timeout, headers);
        this.content = content;
        this.encryptMode = encrpytMode;
    }

    @Override
    protected Request finalizeRequest(RequestBody body) {
        // Always a POST; the body arrives from buildBody by way of buildRequest and applyParams.
        return builder.post(body).build();
    }

    @Override
    protected RequestBody buildBody() {
        RequestBody body;
        // Mode 1 encodes explicit UTF-8 bytes; the other branches use getBytes() with the platform
        // default charset.
        try {
            if (encryptMode == 0) {
                body = RequestBody.create(MEDIA_TYPE, content.getBytes());
            } else if (encryptMode == 1){
                body = RequestBody.create(MEDIA_TYPE, Codec.encode(content.getBytes("UTF-8")));
            } else if(encryptMode == 6) {
                body = RequestBody.create(MEDIA_TYPE, content.getBytes());
            } else if (encryptMode == 3) {
                body = RequestBody.create(MEDIA_TYPE, content.getBytes());
            } else if (encryptMode == 4) {
                byte[] encry = Crypto.encrypt(content);
                body = RequestBody.create(MEDIA_TYPE, encry);
            } else if (encryptMode == 5) {
                byte[] encry = Crypto.encryptWithKey(KEY, content.getBytes());
                body = RequestBody.create(MEDIA_TYPE, encry);
            } else {
                body = RequestBody.create(MEDIA_TYPE, content.getBytes());
            }
        } catch(Exception e){
            // fall back to the plain body if encoding fails
            body = RequestBody.create(MEDIA_TYPE, content.getBytes());
        }

        return body;
    }

    @Override
    public String getContent() {
        return content;
    }

}
