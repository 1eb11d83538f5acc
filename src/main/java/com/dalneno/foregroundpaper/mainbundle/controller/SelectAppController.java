/*
 * Builds the list of launchable apps where the foreground may be shown, and keeps scene list 3 in
 * step with what the user ticks. loadApps asks the package manager for launcher activities, skips
 * this app and any repeated package, marks the apps already in list 3, and hands the list to the
 * callback. selectApp then flips one entry and writes the new package set back through
 * PaperSceneManager. Positions passed to selectApp index into the same apps list, so loadApps must
 * run first.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dalneno.foregroundpaper.mainbundle.logic.PaperSceneManager;
import com.dalneno.foregroundpaper.mainbundle.logic.app.AppInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择前景显示的应用：列出可启动的应用，勾选结果作为场景列表3。
 */
public class SelectAppController {

    private final Context context;
    private final List<AppInfo> apps = new ArrayList<>();
    private SelectAppCallback callback;

    public SelectAppController(Context context) {
        // The application context is kept so that the controller does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void setCallback(SelectAppCallback callback) {
        this.callback = callback;
    }

    /**
     * 读取可启动的应用（本应用除外），已在场景列表中的标为选中
     */
    public void loadApps() {
        apps.clear();
        List<String> selected = PaperSceneManager.getScenePackages(3);
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> seen = new LinkedHashSet<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String pkg = info.activityInfo.packageName;
            // An app with several launcher activities is listed once, because seen.add returns
            // false for a package that has already been met.
            if (pkg.equals(context.getPackageName()) || !seen.add(pkg)) continue;
            AppInfo app = new AppInfo(pkg, String.valueOf(info.loadLabel(pm)), info.loadIcon(pm));
            app.selected = selected.contains(pkg);
            apps.add(app);
        }
        if (callback != null) callback.showData(apps);
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    /**
     * 切换该应用的选中状态并保存场景；位置无效时返回false
     */
    public boolean selectApp(int position) {
        if (position < 0 || position >= apps.size()) return false;
        AppInfo app = apps.get(position);
        app.selected = !app.selected;
        // The set starts from the stored list rather than from apps, so stored packages that are
        // missing from apps stay in list 3.
        Set<String> packages = new LinkedHashSet<>(PaperSceneManager.getScenePackages(3));
        if (app.selected) {
            packages.add(app.packageName);
        } else {
            packages.remove(app.packageName);
        }
        // Unticking the last app switches to global display instead of storing an empty list. For
        // example, list 3 holds {a} and the user unticks a, which leaves an empty set, so
        // applyGlobalScene runs. applyScenePackages also clears list 4.
        if (packages.isEmpty()) {
            PaperSceneManager.applyGlobalScene();
        } else {
            PaperSceneManager.applyScenePackages(3, packages);
        }
        return true;
    }

    public interface SelectAppCallback {
        void showData(List<AppInfo> list);
    }
}
