/*
 * Stores which apps the foreground is limited to. The apps are kept as comma-joined package lists
 * under keys 3 and 4 in ConfigStorage, next to the scene index kept in SceneSettings. initScene
 * sets a default the first time. It also registers a lifecycle callback that re-applies the
 * current compose configuration whenever an activity resumes while the float view is not showing.
 * applyScenePackages and applyGlobalScene clear both lists first, so at most one list holds
 * packages after either runs.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.dalneno.corelib.app.ActivityLifecycleAdapter;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.foregroundpaper.mainbundle.settings.SceneSettings;
import com.dalneno.foregroundpaper.mainbundle.storage.ConfigStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 前景显示的场景：列表3为只在这些应用中显示，列表4为除这些应用外都显示；两个列表都为空时全局显示。
 */
public class PaperSceneManager {

    /**
     * Only these two keys are reset by resetScenes and checked by isSceneEnabled.
     */
    private static final int[] KEYS = {3, 4};

    /** 已登记回到页面时显示前景的Application */
    private static Application sWatched;

    /**
     * 启动时调用：还没选过场景时使用默认场景（仅QQ/微信）。之后每回到一个页面时（启动后、
     * 从悬浮窗授权页返回后）前景还没显示，就显示保存的当前配置
     */
    public static void initScene() {
        // -1 means no scene was ever chosen; index 2 is the QQ/WeChat-only entry in SceneTitles.
        if (SceneSettings.getScene() == -1) {
            SceneSettings.setScene(2);
            initDefaultScene();
        }
        // The cast requires AppContext to hold the Application.
        Application application = (Application) AppContext.getContext();
        // Registering once per Application stops repeated initScene calls from adding duplicate
        // callbacks.
        if (sWatched != application) {
            sWatched = application;
            application.registerActivityLifecycleCallbacks(new ShowOnResume());
        }
    }

    public static void initDefaultScene() {
        resetScenes();
        setScenePackages(3, "com.tencent.mobileqq", "com.tencent.mm");
    }

    public static void resetScenes() {
        for (int key : KEYS) {
            ConfigStorage.putString(storageKey(key), "");
        }
    }

    public static void setScenePackages(int key, String... packages) {
        // With no packages the join stores an empty string, which getScenePackages reads back as
        // an empty list.
        ConfigStorage.putString(storageKey(key), TextUtils.join(",", packages));
    }

    /**
     * 以选中的应用作为显示场景：替换列表key，并清空另一个列表
     */
    public static void applyScenePackages(int key, Collection<String> packages) {
        resetScenes();
        // A LinkedHashSet passed in keeps its insertion order in the stored string.
        setScenePackages(key, packages.toArray(new String[0]));
    }

    /**
     * 全局显示
     */
    public static void applyGlobalScene() {
        resetScenes();
        SceneSettings.setScene(0);
    }

    public static List<String> getScenePackages(int key) {
        String packages = ConfigStorage.getString(storageKey(key));
        if (TextUtils.isEmpty(packages)) return new ArrayList<>();
        // The result is a fresh mutable list, so callers may change it without touching storage.
        // For example, the stored string "a,b" becomes the list [a, b].
        return new ArrayList<>(Arrays.asList(packages.split(",")));
    }

    /**
     * 是否设置了场景（不是全局显示）
     */
    public static boolean isSceneEnabled() {
        for (int key : KEYS) {
            if (!getScenePackages(key).isEmpty()) return true;
        }
        return false;
    }

    private static String storageKey(int key) {
        return "ScenePackages" + key;
    }

    private static class ShowOnResume extends ActivityLifecycleAdapter {

        @Override
        public void onActivityResumed(Activity activity) {
            // Applying only when nothing is showing avoids rebuilding layers on every resume.
            // Because show hides again when there are no layers or no permission, each resume
            // tries again, for example after the user comes back from the overlay permission
            // screen.
            if (!PaperFloatView.isShowing()) {
                ComposeConfigManager.getInstance().applyConfig(ComposeConfigManager.getInstance().getCurrentConfig());
            }
        }
    }
}
