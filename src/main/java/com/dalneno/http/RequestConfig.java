/*
 * Holds the settings for the HTTP layer, produced only through its Builder. The setters collect
 * values, build() runs validate() to reject a missing pid and fill in a default OkHttpClient and
 * Signer, and then the private constructor copies every field. HttpManager.init later reads the
 * client, appId, appKey and callbacks from the result.
 */
package com.dalneno.http;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

import com.dalneno.http.core.Interceptor;
import com.dalneno.http.core.interceptor.LoggingInterceptor;
import com.dalneno.http.strategy.CacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RequestConfig {
    private String pid;
    private String appId;
    private String secret;
    private CacheStrategy cacheStrategy;

    private String appKey;
    private OkHttpClient client;
    private List<Interceptor> callbacks;
    private String channel;

    public String getPid() {
        return pid;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public List<Interceptor> getCallbacks() {
        return callbacks;
    }

    public String getChannel() {
        return channel;
    }

    public Signer getSigner() {
        return signer;
    }

    private String version;

    private Signer signer;

    private RequestConfig(Builder configBuilder) {
        this.pid = configBuilder.pid;
        this.appId = configBuilder.appId;
        this.secret = configBuilder.secret;
        this.cacheStrategy = configBuilder.cacheStrategy;
        this.appKey = configBuilder.appKey;
        this.client = configBuilder.client;
        // The list reference is shared with the builder, so interceptors added to the same Builder
        // after build() also appear in this config.
        this.callbacks = configBuilder.callbacks;
        this.channel = configBuilder.channel;
        this.version = configBuilder.version;
        this.signer = configBuilder.signer;
    }

    public static class Builder {
        private String pid;
        private String appId;
        private String secret;
        private CacheStrategy cacheStrategy;

        /**
         * The defaults are an empty appKey and version "0", and the constructor sets channel to
         * "unknow" with an empty callback list.
         */
        private String appKey = "";
        private OkHttpClient client;
        private List<Interceptor> callbacks;
        private String channel;
        private String version = "0";
        private Signer signer;

        public Builder() {
            this.channel = "unknow";
            this.callbacks = new ArrayList<Interceptor>(2);
        }

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setCacheStrategy(CacheStrategy cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        /**
         * contains compares by equals, so adding one interceptor twice keeps a single entry.
         * Insertion order is the order in which ResponseParser tries them.
         */
        public Builder addCallback(Interceptor callback) {
            if (!this.callbacks.contains(callback)) {
                this.callbacks.add(callback);
            }
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSigner(Signer signer) {
            this.signer = signer;
            return this;
        }

        /**
         * Validation runs before construction, so the config never receives a null client or
         * signer.
         */
        public RequestConfig build() {
            validate();
            return new RequestConfig(this);
        }

        private void validate() {
            // TextUtils.isEmpty treats both null and "" as missing, so either one fails the build.
            if (TextUtils.isEmpty(pid)) {
                throw new IllegalArgumentException("pid can not be null");
            }
            // Fills in a client when none is set, with a 10 s connect timeout, 30 s read and write
            // timeouts, retry on connection failure and request logging.
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .addInterceptor(new LoggingInterceptor()).build();
            }
            if (signer == null) {
                // The fallback signer returns an empty string.
                signer = new Signer() {
                    @Override
                    public String sign() {
                        return "";
                    }
                };
            }
        }
    }
}
