package com.dalneno.videopaper.diy;

import com.dalneno.foregroundpaper.ForegroundEffects;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.videopaper.activity.effects.EffectInfo;
import com.dalneno.videopaper.fragment.MyEffectsFragment;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;

/**
 * 我的炫图：当前已应用的各图层效果
 */
public class EffectsPresenter extends BasePresenter<MyEffectsFragment> {

    public void load() {
        List<EffectInfo> effects = new ArrayList<>();
        for (PaperConfig config : ForegroundEffects.getEffects()) {
            EffectInfo info = new EffectInfo();
            info.id = String.valueOf(config.getId());
            info.type = config.getType();
            info.enabled = true;
            effects.add(info);
        }
        if (getView() != null) {
            getView().setEffects(effects);
        }
    }
}
