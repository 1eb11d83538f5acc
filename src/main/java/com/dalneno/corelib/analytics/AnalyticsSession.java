/*
 * Records a session line on the first page resume and whenever more than thirty minutes pass
 * between resumes; a gap of exactly thirty minutes does not count.
 */
package com.dalneno.corelib.analytics;

import android.os.SystemClock;

/**
 * 会话统计：距上次页面恢复超过30分钟算作新会话
 */
public class AnalyticsSession {

    private static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

    private static long sLastResume = -1;

    public static synchronized void onPageResume() {
        long now = SystemClock.elapsedRealtime();
        if (sLastResume < 0 || now - sLastResume > SESSION_TIMEOUT) {
            AnalyticsFlusher.record("session");
        }
        sLastResume = now;
    }
}
