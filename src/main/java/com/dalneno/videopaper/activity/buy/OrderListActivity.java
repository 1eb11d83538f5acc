/*
 * Lists the signed-in user's ordered wallpapers through VideoWallpaperCommonListActivity and opens
 * a tapped item by its resource type. Static and QQ/WeChat wallpapers go to their multi-detail
 * screens with only resId in the intent; every other type goes to DetailNavigator as a video
 * wallpaper.
 */
package com.dalneno.videopaper.activity.buy;

import android.content.Intent;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypeUtil;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.detail.DetailNavigator;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperMultiDetailActivity;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperMultiDetailActivity;
import com.dalneno.videopaper.wallpaper.video.VideoWallpaperCommonListActivity;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;


/**
 * 我的订单（需登录）：当前用户购买的壁纸，点击按资源类型打开详情
 */
public class OrderListActivity extends VideoWallpaperCommonListActivity {

    @Override
    protected String getListTitle() {
        return getString(R.string.order_list_title);
    }

    @Override
    protected DataSource<MaterialItem> loadVideos(int pageIndex, int pageSize) {
        UserInfo user = LoginManager.getInstance().getUser();
        // With no signed-in user the page load returns null instead of requesting orders without a
        // user id.
        return user == null ? null : ConfigManager.getOrders(user.userId, pageIndex, pageSize);
    }

    @Override
    protected void open(MaterialItem item) {
        Intent intent = new Intent();
        // The static check runs first, so a type matching both checks opens the static detail.
        if (ResourceTypeUtil.isStaticWallpaper(item.resType)) {
            intent.setClass(this, StaticWallpaperMultiDetailActivity.class);
        } else if (ResourceTypeUtil.isQQWechatWallpaper(item.resType)) {
            intent.setClass(this, QQWechatWallpaperMultiDetailActivity.class);
        } else {
            DetailNavigator.open(this, null, item, AnalyticsKeys.SP_VIDEO_WALLPAPER);
            return;
        }
        // resId is the only extra, so the detail screens get just the id and no other item data.
        intent.putExtra("resId", item.resId);
        // Used only for the two explicit screens; the DetailNavigator branch returns before this.
        IntentUtils.startActivitySafely(this, intent);
    }
}
