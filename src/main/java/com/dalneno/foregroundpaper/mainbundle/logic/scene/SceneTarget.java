/*
 * Holds the name used in scene lists for the home screen.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.scene;

/**
 * 场景列表中代表桌面（启动器）的名字
 */
public class SceneTarget {
    public static final String Launcher = "launcher";
}
