package com.dalneno.videopaper.diy.coolalbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;

/**
 * 酷炫相册：按相册模板id制作相册视频
 */
public class DiyCoolAlbumActivity extends ActivityWithFloatView {

    public static final String EXTRA_RES_ID = "extra_res_id";

    /**
     * @param resId 相册模板id
     */
    public static void start(Context context, String resId) {
        Intent intent = new Intent(context, DiyCoolAlbumActivity.class);
        intent.putExtra(EXTRA_RES_ID, resId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * 按相册模板制作
     */
    public static void start(Context context, TemplateBean template) {
        start(context, String.valueOf(template.resId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_cool_album);
        TextView titleView = (TextView) findViewById(R.id.tv_cool_album);
        titleView.setText(getString(R.string.diy_cool_album, getIntent().getStringExtra(EXTRA_RES_ID)));
    }
}
