/*
 * Builds the "my effects" list. For each PaperConfig from ForegroundEffects.getEffects, it reads
 * the JSON saved under KEY_EFFECT_INFO plus the config id, parses it as EffectInfo, marks it
 * enabled and hands the list to the attached fragment. Effects with no saved info are left out.
 */
package com.dalneno.videopaper.diy;

import com.dalneno.foregroundpaper.ForegroundEffects;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.storage.ConfigStorage;
import com.dalneno.videopaper.activity.effects.EffectInfo;
import com.dalneno.videopaper.fragment.MyEffectsFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;

/**
 * 我的炫图：当前已应用的各图层效果，名称和图片取自应用时保存的炫图信息
 */
public class EffectsPresenter extends BasePresenter<MyEffectsFragment> {

    /** 此前缀加炫图id为键，存应用时展示的炫图信息 */
    public static final String KEY_EFFECT_INFO = "EffectInfo";

    public void load() {
        List<EffectInfo> effects = new ArrayList<>();
        for (PaperConfig config : ForegroundEffects.getEffects()) {
            // For example, id 12 reads key "EffectInfo12". When nothing is stored, Gson gets a
            // null string and returns null, which is skipped below.
            EffectInfo info = new Gson().fromJson(ConfigStorage.getString(KEY_EFFECT_INFO + config.getId()), EffectInfo.class);
            if (info == null) {
                continue;
            }
            info.enabled = true;
            effects.add(info);
        }
        // The fragment may have detached during loading, in which case the result is dropped.
        if (getView() != null) {
            getView().setEffects(effects);
        }
    }
}
