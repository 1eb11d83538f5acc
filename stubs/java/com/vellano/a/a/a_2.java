// Stand-in for the account vendor's analytics SDK (obfuscated class com.vellano.a.a.a): page,
// show and click events of the lock screen. Records nothing.
package com.vellano.a.a;

import android.content.Context;

public class a_2 {
    /** init with app id and channel */
    public static void a(Context context, int appId, String channel) {
    }

    /** page start */
    public static void a(Context context, int pageId) {
    }

    /** page end */
    public static void b(Context context, int pageId) {
    }

    /** show event */
    public static void a(Context context, int pageId, int resId, int localId, int resType) {
    }

    /** click event */
    public static void b(Context context, int pageId, int resId, int localId, int resType) {
    }
}
