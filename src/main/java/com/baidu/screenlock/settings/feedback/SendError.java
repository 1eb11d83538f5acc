/*
 * Looks for crash logs whose file names contain the current version code and today's date, and
 * offers once a day to mail the first one found. sendCrash needs a network connection, a non-empty
 * crash folder and a stored last-prompt date other than today. It reads the first matching log
 * into text, shows a dialog and records today's date. Confirming the dialog calls sendMail, which
 * counts the send and launches a send-to intent carrying the log. clearTodayCrash deletes today's
 * matching logs for the current version.
 */
package com.baidu.screenlock.settings.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.lock.lockcore.manager.LockViewFactory;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 发送错误日志类
 */
public class SendError {

    /**
     * Crash folder that both clearTodayCrash and sendCrash scan.
     */
    private static String crashPath = CommonPaths.BASE_DIR + "/crash";

    /**
     * Deletes every log in the crash folder whose name holds today's version-and-date key; any
     * exception is printed and swallowed.
     */
    public static void clearTodayCrash(Context context) {
        try {
            File file = new File(crashPath);
            if (!file.exists() || file.listFiles().length == 0) {
                return;
            }

            SimpleDateFormat dataFotmat = new SimpleDateFormat("yyyy-MM-dd");
            String today = dataFotmat.format(new Date());

            // Key is the version code, a dash, then today's date as yyyy-MM-dd; for version code
            // 57 it is "57-" followed by the date. It may sit anywhere in a file name because
            // matching uses contains.
            String findkey = LockTelephoneUtil.getVersionCode(context) + "-" + today;
            for (File f : file.listFiles()) {
                if (f.getName().contains(findkey)) {
                    LockFileUtil.delFile(f.getAbsolutePath());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the error dialog at most once per calendar day, and only when a log for the current
     * version and today exists and can be read.
     */
    public static void sendCrash(Context context) {
        //判断网络连接
        if (!LockTelephoneTool.isNetworkAvailable(context)) {
            return;
        }
        //每天最多提示一次当天的错误日志
        File file = new File(crashPath);
        if (!file.exists() || file.listFiles().length == 0) {
            return;
        }

        SimpleDateFormat dataFotmat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dataFotmat.format(new Date());

        SettingsConfig config = SettingsConfig.getInstance(context);
        String mTime = config.getSendErrorMailTime();
        // The stored value is the date of the last prompt; if it equals today, the user was
        // already asked.
        if (today.equals(mTime)) {
            return;
        }

        String findkey = LockTelephoneUtil.getVersionCode(context) + "-" + today;
        StringBuffer sb = null;
        // Only the first matching file in listing order is read, because the loop breaks after it
        // whether or not the read worked.
        for (File f : file.listFiles()) {
            if (!f.getName().contains(findkey)) {
                continue;
            }
            sb = new StringBuffer();
            FileInputStream fis;
            try {
                fis = new FileInputStream(f);
                byte[] buff = new byte[1024];
                int len = 0;
                while ((len = fis.read(buff)) != -1) {
                    sb.append(new String(buff, 0, len));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A read failure clears the buffer, so no dialog is shown and the date is not
                // stored; a later call the same day can try again.
                sb = null;
            }
            break;
        }
        if (sb != null) {
            alertErrorDialog(context, sb.toString());
            // The date is stored as soon as the dialog is shown, so cancelling still counts as
            // today's prompt.
            SettingsConfig.getInstance(context).setSendErrorMailTime(today);
        }
    }

    /**
     * Builds a two-button dialog from localized strings; only the confirm button passes the log
     * text on to sendMail.
     */
    private static void alertErrorDialog(final Context context, final String content) {
        String dialogTitle = context
                .getString(R.string.lock_s_frame_viewfactory_err_title);
        String OK = context.getString(R.string.lock_s_frame_viewfactory_tell_us);
        String CANCLE = context.getString(R.string.lock_s_frame_viewfactory_cancle);
        LockViewFactory.getAlertDialog(
                context,
                -1,
                dialogTitle,
                context.getString(R.string.lock_s_frame_viewfactory_err_content_text),
                OK, CANCLE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendMail(context, content);
                    }
                }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Opens a send-to activity whose subject includes the version name and whose body is the given
     * text; shows a toast if no activity can be started.
     */
    public static void sendMail(final Context context, String content) {

        // 记录发送错误邮件的次数
        int feefeedbacktime = SettingsConfig.getInstance(context).getSendErrorMailTimeCount();
        // The counter goes up before the launch is attempted, so failed launches are counted too.
        SettingsConfig.getInstance(context).setSendErrorMailTimeCount(feefeedbacktime + 1);

        String ver = LockTelephoneUtil.getVersionName(context, context.getPackageName());
        String bodyStr = content;
        String tempTitle = ver;
        Uri uri = Uri.parse("");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        // NEW_TASK is required to start an activity from a Context that may not be an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If the formatted title cannot be built, the subject stays as the plain version name.
            tempTitle = context.getResources().getString(
                    R.string.lock_s_settings_about_bug_feedback_title, ver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        it.putExtra(Intent.EXTRA_SUBJECT, tempTitle);
        it.putExtra(Intent.EXTRA_TEXT, bodyStr);
        try {
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
            // The toast is posted from a new thread. Looper.prepare gives that thread a message
            // queue so a Toast can be created there, and loop() keeps the thread running to handle
            // it.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    Toast.makeText(context, R.string.lock_s_frame_viewfactory_send_failed,
                            Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
        }
    }
}
