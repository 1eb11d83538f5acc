package com.baidu.passwordlock.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;

public class LStatusBarNotification extends LNotification {

    public String pkg;
    public String tag;
    /**
     * This int id hides the String id of LNotification, so reading id through an LNotification
     * reference gives the String field. The constructor fixes type to STATUSBAR.
     */
    public int id;

    /**
     * status bar notification
     */
    public Notification notification;

    /**
     * pending intent for the exit action
     */
    public PendingIntent exitIntent;

    public PendingIntent lyricsIntent;

    /**
     * pending intent for the next action
     */
    public PendingIntent nextIntent;

    /**
     * pending intent for the previous action
     */
    public PendingIntent preIntent;

    /**
     * pending intent for the play action
     */
    public PendingIntent playIntent;

    public LStatusBarNotification() {
        type = NotificationType.STATUSBAR;
    }

    public Bitmap albums;
}
