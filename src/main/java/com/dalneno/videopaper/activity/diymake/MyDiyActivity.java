package com.dalneno.videopaper.activity.diymake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 我的DIY作品
 */
public class MyDiyActivity extends ActivityWithFloatView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_a_plain_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setTitle(toolbar, getString(R.string.my_diy_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_plain_message)).setText(R.string.my_diy_empty);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyDiyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }
}
