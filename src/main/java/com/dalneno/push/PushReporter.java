package com.dalneno.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dalneno.corelib.util.ThreadUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the push client id and reports it with the user's id and session to the push server, so
 * pushes can be sent to that user. Use through Companion.
 */
public final class PushReporter {
    public static final Companion Companion = new Companion();

    private static final String TAG = "PushReporter";
    private static final String PREFS = "dalneno_push";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String REPORT_URL = "http://push.service.example/client/report";

    private static volatile String sClientId;

    public static final class Companion {

        /**
         * The client id the push SDK last gave, or null before it gave one.
         */
        public String cachedClientId() {
            return sClientId;
        }

        /**
         * Stores the client id the push SDK gave (FLIntentService).
         */
        public void saveClientId(Context context, String clientId) {
            sClientId = clientId;
            prefs(context).edit().putString(KEY_CLIENT_ID, clientId).apply();
        }

        /**
         * Reports are sent once the push SDK has given a client id.
         */
        public boolean isReportEnabled() {
            return !TextUtils.isEmpty(sClientId);
        }

        public boolean isLogEnabled() {
            return Log.isLoggable(TAG, Log.DEBUG);
        }

        /**
         * Posts client id, app user id, session and flag to the push server in the background;
         * without a client id nothing is sent.
         */
        public void report(Context context, final long appid, final String sessionId, final int reportFlag) {
            if (sClientId == null) {
                sClientId = prefs(context).getString(KEY_CLIENT_ID, null);
            }
            final String clientId = sClientId;
            if (TextUtils.isEmpty(clientId)) {
                return;
            }
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    FormBody body = new FormBody.Builder()
                            .add("clientId", clientId)
                            .add("appid", String.valueOf(appid))
                            .add("sessionId", sessionId)
                            .add("flag", String.valueOf(reportFlag))
                            .build();
                    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();
                    try {
                        Response response = client.newCall(new Request.Builder().url(REPORT_URL).post(body).build()).execute();
                        response.close();
                    } catch (Exception e) {
                        Log.w(TAG, "report failed", e);
                    }
                }
            });
        }

        private SharedPreferences prefs(Context context) {
            return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        private Companion() {
        }
    }

    private PushReporter() {
    }
}
