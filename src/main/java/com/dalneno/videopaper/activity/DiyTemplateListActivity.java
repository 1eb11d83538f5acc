/*
 * Template list for one DIY module. start puts the module name in the launch Intent. onCreate uses
 * that name to pick the toolbar title and to build the list fragment. The fragment is added only
 * on first creation. After the activity is recreated, the fragment manager restores the existing
 * one instead of stacking a second copy.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.fragment.DiyTemplateListFragment;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 一个模块的DIY模板列表：diy_static_template静态、diy_dynamic_template动态、diy_coolalbum酷炫相册，
 * 其他为热门推荐
 */
public class DiyTemplateListActivity extends ActivityWithFloatView {

    public static final String EXTRA_MODULE = "extra_module";

    /**
     * Launches this exact class.
     */
    public static void start(Context context, String module) {
        start(context, DiyTemplateListActivity.class, module);
    }

    /**
     * Lets subclasses start themselves with the same extra and flags. NEW_TASK allows launching
     * from a non-Activity context.
     */
    protected static void start(Context context, Class<? extends DiyTemplateListActivity> cls, String module) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_MODULE, module);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_diy);
        String module = getIntent().getStringExtra(EXTRA_MODULE);
        ToolbarHelper.setUpBack(this, getString(titleOf(module)), true);
        // A non-null saved state means the fragment was already restored, so adding another would
        // duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, DiyTemplateListFragment.newInstance(module)).commit();
        }
    }

    /**
     * Uses exact string matches. A null or unknown module, such as "diy_xyz", gets the hot
     * template title. Calling equals on the literal keeps null from throwing.
     */
    private static int titleOf(String module) {
        if ("diy_static_template".equals(module)) {
            return R.string.diy_static_template_title;
        } else if ("diy_dynamic_template".equals(module)) {
            return R.string.diy_dynamic_template_title;
        } else if ("diy_coolalbum".equals(module)) {
            return R.string.diy_coolalbum_title;
        }
        return R.string.diy_hot_template_title;
    }
}
