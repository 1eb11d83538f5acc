/*
 * Finds the current process name. It first looks for this pid in the ActivityManager's list of
 * running processes. If that finds nothing, it reads the first NUL-terminated string of
 * /proc/<pid>/cmdline.
 */
package com.nd.hilauncherdev.kitset.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 进程工具
 */
public class LockProcessUtil {

    /**
     * 当前进程名，如"com.dalneno.videopaper:lock"；取不到时返回null
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Fallback for when the service or its list is unavailable or does not contain this pid.
        return readCmdline(pid);
    }

    private static String readCmdline(int pid) {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + pid + "/cmdline");
            // Only the first 256 bytes are read, so a longer name is cut off there.
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            // cmdline separates arguments with NUL bytes, so stopping at the first one gives the
            // program name. If read returns -1, end stays 0 and null is returned.
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, "UTF-8") : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
