/*
 * Builds in-app deep-link URIs that open a chosen page of the main screen; the scheme comes from a
 * string resource, while the host and parameter name are fixed constants.
 */
package com.dalneno.corelib.scheme;

import android.content.Context;
import android.net.Uri;

import com.dalneno.corelib.R;

/**
 * 应用内页面跳转的scheme地址，格式：&lt;scheme&gt;://main?showIndex=页面序号
 */
public class SchemeUtils {

    /** 打开主界面指定页面的host */
    private static final String HOST_MAIN = "main";
    /** 页面序号参数名 */
    private static final String PARAM_SHOW_INDEX = "showIndex";

    /**
     * 打开主界面第showIndex个页面的地址
     */
    public static Uri buildUri(Context context, int showIndex) {
        return new Uri.Builder()
                .scheme(context.getString(R.string.corelib_scheme))
                .authority(HOST_MAIN)
                .appendQueryParameter(PARAM_SHOW_INDEX, String.valueOf(showIndex))
                .build();
    }
}
