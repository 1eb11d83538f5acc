/*
 * Logs each request's URL, connection and headers, then the response URL, its headers and the wall
 * time measured around chain.proceed. It finally logs a second elapsed time computed from OkHttp's
 * sent and received timestamp headers, and returns the response unchanged.
 */
package com.dalneno.http.core.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.dalneno.http.Logger;

import java.io.IOException;
import java.util.Locale;

public class LoggingInterceptor implements Interceptor{
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        // chain.connection() is null when this runs as an application interceptor, so that value
        // is printed as null.
        Logger.log(String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers()));

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        Logger.log(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));

        try {
            // If both headers are missing, the defaults give 0 - (-1) = 1 ms; a non-numeric value
            // throws, and only this log line is skipped.
            String sent = response.header("OkHttp-Sent-Millis", "-1");
            String received = response.header("OkHttp-Received-Millis", "0");
            long elapsedTime = Long.parseLong(received) - Long.parseLong(sent);
            Logger.log("Ok-elapsed-time:" + elapsedTime + "ms");
        } catch (Exception e) {}

        return response;
    }
}
