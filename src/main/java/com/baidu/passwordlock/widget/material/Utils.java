/*
 * Static helpers that keep the screen bright through one shared wake lock, convert dp to pixels,
 * and sum a view's offsets up to the activity content view.
 */
package com.baidu.passwordlock.widget.material;

import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.View;

public class Utils {

    /**
     * Created lazily on the first WakeLockOn call and reused afterwards. The context passed then
     * is the one used to reach the PowerManager.
     */
    private static PowerManager.WakeLock mWakeLock;

    private static PowerManager.WakeLock getWakeLock(Context context) {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "91zns_wakelock");
        }
        return mWakeLock;
    }

    public static void WakeLockOn(Context context) {
        getWakeLock(context).acquire();
    }

    public static void WakeLockOff(Context context) {
        try {
            // Checking the field first avoids creating a lock only to release it, and isHeld skips
            // releasing an unheld lock. Any other failure is ignored.
            if (mWakeLock != null && getWakeLock(context).isHeld()) {
                getWakeLock(context).release();
            }
        } catch (Exception e) {
        }
    }

    public static int dpToPx(float dp, Resources resources) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        // The cast truncates, so 15 dp at density 1.5 gives 22.5 and returns 22.
        return (int) px;
    }

    public static int getRelativeTop(View myView) {
        // Walks up the parents to the content view, adding each top. For a view 10 px down inside
        // a parent 30 px down in content, the result is 40 plus the content view's own top.
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * Does the same walk as getRelativeTop but sums left offsets.
     */
    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }
}
