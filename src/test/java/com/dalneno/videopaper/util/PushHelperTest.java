/*
 * Registers the push handling, hands the push callback a pass-through message, and follows it from
 * the posted notification through UriDispatchActivity to MainActivity. The order matters:
 * registration, then delivery, then the notification is read, then its saved intent opens the
 * dispatch screen, which starts MainActivity with the event bundle.
 */
package com.dalneno.videopaper.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.push.FLPushManager;
import com.dalneno.videopaper.activity.MainActivity;
import com.dalneno.videopaper.activity.UriDispatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed message shows a notification whose tap opens the page the message names. */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    @Test
    public void aPushedMessageIsNotifiedAndItsTapOpensTheNamedPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The scheme is followed by raw JSON holding the notification's title and content and the
        // action and data the tap hands on.
        String uri = "videopaperpush://{\"title\":\"新壁纸上架\",\"content\":\"夏日海滩\",\"action\":\"topic\",\"data\":\"88\"}";
        // Registration comes first, so the callback fetched on the next line is the one in place
        // afterwards.
        PushHelper.registerPush(app);
        // what the push SDK's intent service hands over for a pass-through message
        FLPushManager.Companion.getInstance().getPushCallBack().onReceiveMessageData(app, "", uri);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) needs at least one posted notification; the message must have produced it
        // synchronously.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新壁纸上架", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("夏日海滩", notification.extras.getString(Notification.EXTRA_TEXT));
        // Robolectric keeps the intent wrapped by the PendingIntent, so the tap target can be read
        // without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UriDispatchActivity.class.getName(), tap.getComponent().getClassName());

        // create() alone, only onCreate, is enough for the dispatch screen to start MainActivity.
        Robolectric.buildActivity(UriDispatchActivity.class, tap).create();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Bundle event = main.getBundleExtra(MainActivity.EXTRA_ACTION_EVENT);
        assertEquals("topic", event.getString("action"));
        assertEquals("88", event.getString("data"));
        // fromType marks the push as the source for analytics.
        assertEquals(AnalyticsKeys.SOURCE_PUSH, event.getInt("fromType"));
    }
}
