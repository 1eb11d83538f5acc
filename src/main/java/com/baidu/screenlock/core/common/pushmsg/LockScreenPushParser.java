/*
 * Shows a push as a prompt notification on the lock screen and in the system bar. push() first
 * decodes backslash-u escapes in the title and content and writes them back to the PushInfo. It
 * then builds an LPromptNotification whose callback forwards to the PushCallback, removes the
 * system bar entry and records a click. Each push call records one show event.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.passwordlock.notification.LNotification;
import com.baidu.passwordlock.notification.LPromptNotification;
import com.baidu.passwordlock.notification.NotificationMgr;
import com.baidu.screenlock.analytics.HiTMAnalytics;

/**
 * Type: LockScreenPushParser
 */
public class LockScreenPushParser extends CommonPushParser {

    private final String mTypeKey = "lockScreen";


    @Override
    public String getTypeKey() {
        return mTypeKey;
    }


    /**
     * Returns the input unchanged if decoding throws; decode already handles bad hex digits
     * itself.
     */
    public static String unicodeDecode(String s) {
        try {
            s = decode(s);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 将unicode转义字符转换成字符
     */
    public static String decode(String unicodeStr) {
        // Replaces each backslash followed by u or U and four hex digits with that character, and
        // copies everything else. For example, the six characters backslash, u, 0, 0, 4, 2 become
        // "B". Null gives null.
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                // Decodes only when five characters follow the backslash. In a six-character
                // escape, i is 0 and 0 < 1 holds; with only five characters the test fails and
                // they are copied as-is.
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
                        .charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(
                                unicodeStr.substring(i + 2, i + 6), 16));
                        // Skips the u and the first three digits; the loop's own increment then
                        // moves past the fourth.
                        i += 5;
                    } catch (NumberFormatException e) {
                        // Non-hex digits keep the backslash, and the characters after it are
                        // copied on later passes.
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else
                    retBuf.append(unicodeStr.charAt(i));
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }

    /**
     * Expects a non-null pushInfo. The decoded title and content are stored back, so the system
     * bar entry and the callback see the decoded text.
     */
    @Override
    public void push(final Context context, final PushInfo pushInfo, Bitmap bitmap,
                     final PushCallback callback) {

        LPromptNotification notification = new LPromptNotification();
        pushInfo.setTitle(unicodeDecode(pushInfo.getTitle()));
        pushInfo.setContent(unicodeDecode(pushInfo.getContent()));
        notification.title = pushInfo.getTitle();

        notification.text = pushInfo.getContent();
        notification.id = pushInfo.getMessageID();
        notification.callback = new LNotification.Callback() {

            @Override
            public void open(Context context, LNotification notification) {
                try {
                    // With no callback, the system bar removal and the click event are skipped as
                    // well.
                    if (callback != null) {
                        callback.open(context, pushInfo);

                        SysBarNotificationPushMgr.removeSysBarNotification(context, pushInfo.getMessageIdInt());

                        HiTMAnalytics.submitClickEvent(context.getApplicationContext(),
                                HiTMAnalytics.UNLOCK_UI_PAGE_ID, pushInfo.getMessageIdInt(),
                                HiTMAnalytics.UNLOCK_AD_RESTYPE_ID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void close(Context context, LNotification notification) {
                try {
                    if (callback != null)
                        callback.close(context, pushInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // May be null when parse() had no icon to give.
        notification.icon = bitmap;
        NotificationMgr.getInstance(context)
                .addPromptNotification(notification);
        // 添加到系统barNotification中
        SysBarNotificationPushMgr.addSysBarNotification(context, notification, pushInfo);

        // Recorded on every push call, under the same page, message id and resource type as the
        // click event.
        HiTMAnalytics.submitShowEvent(context.getApplicationContext(),
                HiTMAnalytics.UNLOCK_UI_PAGE_ID, pushInfo.getMessageIdInt(),
                HiTMAnalytics.UNLOCK_AD_RESTYPE_ID);
    }
}
