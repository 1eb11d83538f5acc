/*
 * Entry screen for making a DIY video from a template. start() puts the template id and type into
 * the intent. newFragment turns the type into a module name for DiyMakeFragment and passes the
 * numeric template id.
 */
package com.dalneno.videopaper.activity.diymake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.fragment.DiyMakeFragment;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;

/**
 * DIY制作页：按模板id制作视频，制作过程由DiyMakeFragment承载
 */
public class DiyMakeActivity extends DiyFragmentActivity<DiyMakeFragment> {

    public static final String EXTRA_RES_ID = "extra_res_id";
    public static final String EXTRA_TYPE = "extra_type";

    /**
     * @param resId 模板id
     * @param type  模板类型，80028为静态模板，80029为动态模板，80031为酷炫相册模板，0为普通模板
     */
    public static void start(Context context, String resId, int type) {
        Intent intent = new Intent(context, DiyMakeActivity.class);
        intent.putExtra(EXTRA_RES_ID, resId);
        intent.putExtra(EXTRA_TYPE, type);
        // NEW_TASK lets callers start this screen from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * 按模板制作；type为-1时取模板自己的类型
     */
    public static void start(Context context, TemplateBean template, int type) {
        // A type of -1 falls back to the template's own resType; for example, start(ctx, t, -1)
        // with t.resType 80029 opens a dynamic template.
        start(context, String.valueOf(template.resId), -1 == type ? template.resType : type);
    }

    /**
     * 选素材与预览由本页发起，结果转给fragment
     */
    @Override
    protected DiyMakeFragment newFragment() {
        Bundle args = new Bundle();
        // 动态模板在动态模块中，酷炫相册模板在相册模块中，其余在静态模块中
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // Type 80029 selects the dynamic module and 80031 the cool-album module. Every other
        // value, including 80028 and the default 0, selects the static module.
        args.putString(DiyMakeFragment.ARG_MODULE,
                80029 == type ? "diy_dynamic_template" : 80031 == type ? "diy_coolalbum" : "diy_static_template");
        // The resId extra must be a decimal integer string. parseInt throws on null or non-numeric
        // text.
        args.putInt(DiyMakeFragment.ARG_TEMPLATE_ID, Integer.parseInt(getIntent().getStringExtra(EXTRA_RES_ID)));
        DiyMakeFragment fragment = new DiyMakeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
