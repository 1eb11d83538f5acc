/*
 * Preview screen for a DIY edit. It reads the template and edit info from its intent, shows the
 * template title and source path, and on confirm returns the same intent as RESULT_OK.
 */
package com.dalneno.videopaper.activity.diymake;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;

/**
 * DIY制作预览：显示模板与编辑内容，确认后把编辑内容带回
 */
public class DiyPreviewActivity extends ActivityWithFloatView {

    /**
     * 滤镜参数：亮度、对比度、饱和度；第0项为原图
     */
    private static final float[][] FILTER_CONFIGS = {
            {0f, 1f, 1f},
            {0.1f, 1.1f, 1.2f},
            {0f, 1.2f, 0f},
            {-0.05f, 1.1f, 0.8f},
            {0.05f, 0.9f, 1.4f},
    };

    /**
     * 序号超出范围时用原图
     */
    public static float[] getFilterConfig(int filterIndex) {
        // A negative or too-large index returns row 0, the unfiltered parameters, so callers never
        // index out of bounds.
        if (filterIndex < 0 || filterIndex >= FILTER_CONFIGS.length) {
            filterIndex = 0;
        }
        // Returns the shared row itself, so a caller that changes it would change every later
        // lookup.
        return FILTER_CONFIGS[filterIndex];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_preview);
        TemplateBean template = (TemplateBean) getIntent().getSerializableExtra("template");
        DiyMakeEditInfo editInfo = (DiyMakeEditInfo) getIntent().getSerializableExtra("edit");
        TextView infoView = (TextView) findViewById(R.id.tv_diy_preview_info);
        // Either extra may be missing; empty strings keep the formatted text valid.
        infoView.setText(getString(R.string.diy_preview_info, template == null ? "" : template.title,
                editInfo == null ? "" : editInfo.sourcePath));
        findViewById(R.id.btn_diy_preview_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning the incoming intent hands the "template" and "edit" extras back to the
                // caller unchanged.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }
}
