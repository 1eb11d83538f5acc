package com.dalneno.videopaper.activity.diymake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;

/**
 * DIY制作页：按模板id制作视频
 */
public class DiyMakeActivity extends ActivityWithFloatView {

    public static final String EXTRA_RES_ID = "extra_res_id";
    public static final String EXTRA_TYPE = "extra_type";

    /**
     * @param resId 模板id
     * @param type  模板类型，0为普通模板
     */
    public static void start(Context context, String resId, int type) {
        Intent intent = new Intent(context, DiyMakeActivity.class);
        intent.putExtra(EXTRA_RES_ID, resId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * 按模板制作
     */
    public static void start(Context context, TemplateBean template, int type) {
        start(context, String.valueOf(template.resId), type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_make);
        TextView titleView = (TextView) findViewById(R.id.tv_diy_template);
        titleView.setText(getString(R.string.diy_make_template, getIntent().getStringExtra(EXTRA_RES_ID)));
    }
}
