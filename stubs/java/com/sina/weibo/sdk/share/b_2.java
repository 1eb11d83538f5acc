// Stand-in for the Weibo SDK's share handler (shrunk name b_2 at its call site): a() registers the
// app, a(message, clientOnly) shares, a(intent, callback) reads the answer the activity gets back
// through onNewIntent. No Weibo client can be reached from here, so a share returns to the calling
// activity at once, answered "cancelled" (or "failed" when the app was not registered or the message
// holds neither text nor image).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class b_2 {
    private static final String EXTRA_RESULT_CODE = "_weibo_resp_errcode";
    private static final int RESULT_OK = 0;
    private static final int RESULT_CANCEL = 1;
    private static final int RESULT_FAIL = 2;

    private final Activity activity;
    private boolean registered;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public void a() {
        registered = true;
    }

    public void a(com.sina.weibo.sdk.api.a_2 message, boolean clientOnly) {
        boolean hasContent = message != null
                && ((message.a != null && !TextUtils.isEmpty(message.a.g))
                || (message.c != null && message.c.imageData != null && message.c.imageData.length > 0));
        Intent answer = new Intent(activity, activity.getClass());
        answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        answer.putExtra(EXTRA_RESULT_CODE, registered && hasContent ? RESULT_CANCEL : RESULT_FAIL);
        activity.startActivity(answer);
    }

    public void a(Intent intent, a_2 callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_RESULT_CODE)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_RESULT_CODE, RESULT_FAIL)) {
            case RESULT_OK:
                callback.a();
                break;
            case RESULT_CANCEL:
                callback.c();
                break;
            default:
                callback.d();
                break;
        }
    }
}
