/*
 * Shows the logged-in user's avatar in an ImageView through the shared ImageLoader, or a bundled
 * default drawable.
 */
package com.dalneno.videopaper.personalcenter.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;

/**
 * 显示当前登录用户的头像
 */
public class OwnerIconHelper {

    /**
     * 没有用户或用户没有头像时显示默认头像
     */
    public static void loadOwnerIcon(Context context, ImageView iconView) {
        UserInfo user = LoginManager.getInstance().getUser();
        // An empty avatar URL is treated like a missing user, so ImageLoader is never given a
        // blank URL.
        if (user == null || TextUtils.isEmpty(user.avatarUrl)) {
            iconView.setImageResource(R.drawable.corelib_user_icon_default);
            return;
        }
        ImageLoader.getInstance().displayImage(user.avatarUrl, iconView, ImageDisplayOptions.USER_ICON_OPTIONS);
    }
}
