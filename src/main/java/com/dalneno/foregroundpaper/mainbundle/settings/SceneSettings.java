/*
 * Keeps the chosen scene as a decimal string under "Scene" in ConfigStorage; a key that was never
 * set reads as -1.
 */
package com.dalneno.foregroundpaper.mainbundle.settings;

import com.dalneno.foregroundpaper.mainbundle.storage.ConfigStorage;

/**
 * 选中的场景，-1为还没选过
 */
public class SceneSettings {

    public static int getScene() {
        String scene = ConfigStorage.getString("Scene");
        return scene == null ? -1 : Integer.parseInt(scene);
    }

    public static void setScene(int scene) {
        ConfigStorage.putString("Scene", String.valueOf(scene));
    }
}
