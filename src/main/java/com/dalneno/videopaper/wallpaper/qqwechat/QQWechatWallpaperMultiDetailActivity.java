package com.dalneno.videopaper.wallpaper.qqwechat;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import video.plugin.felink.com.lib_core_extend.base.BaseAppCompatActivity;

/**
 * QQ微信壁纸详情：显示列表(initList)中resId对应的壁纸大图与标题
 */
public class QQWechatWallpaperMultiDetailActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        String resId = getIntent().getStringExtra("resId");
        ArrayList<WallpaperQQWechatBean> list = getIntent().getParcelableArrayListExtra("initList");
        if (list == null) {
            return;
        }
        for (WallpaperQQWechatBean bean : list) {
            if (bean != null && bean.resId != null && bean.resId.equals(resId)) {
                ((TextView) findViewById(R.id.tv_wallpaper_title)).setText(bean.title);
                ImageLoader.getInstance().displayImage(bean.imageUrl, (ImageView) findViewById(R.id.iv_wallpaper),
                        ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
                break;
            }
        }
    }
}
