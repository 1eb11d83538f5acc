/*
 * Template list for the "diy_coolalbum" module; start passes this class and that module id to the
 * base class's start.
 */
package com.dalneno.videopaper.diy.coolalbum;

import android.content.Context;

import com.dalneno.videopaper.activity.DiyTemplateListActivity;

/**
 * 酷炫相册模板列表(模块diy_coolalbum)，点开一个模板进入DiyCoolAlbumActivity
 */
public class DiyCoolAlbumListActivity extends DiyTemplateListActivity {

    public static void start(Context context) {
        start(context, DiyCoolAlbumListActivity.class, "diy_coolalbum");
    }
}
