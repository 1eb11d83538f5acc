/*
 * Scene titles indexed by scene number, which SceneSelectDialog shows as its choices and returns
 * as the picked index.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.scene;

/**
 * 场景0..5的标题
 */
public class SceneTitles {
    public static final String[] SceneTitle = {
            "全部场景",
            "仅桌面",
            "仅QQ/微信",
            "QQ/微信和桌面",
            "除QQ/微信外",
            "除抖音外"
    };
}
