/*
 * Turns the incoming data URI into an optional action bundle, always starts MainActivity with the
 * new-task and clear-top flags, and finishes at once, so this activity never shows a screen of its
 * own. An unrecognised or missing URI still opens MainActivity, only without EXTRA_ACTION_EVENT.
 */
package com.dalneno.videopaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.action.DownloadSettings;

import org.json.JSONObject;

/**
 * 推送通知和应用内scheme地址的入口：把地址转成主页的动作参数，交给MainActivity打开对应页面。
 * 推送地址为"推送scheme://JSON"，JSON中action为动作、data为动作数据；
 * 应用地址为"videopaper://main?showIndex=页面ID"，页面ID交给ServiceRouter。
 */
public class UriDispatchActivity extends Activity {

    private static final String HOST_MAIN = "main";
    private static final String PARAM_SHOW_INDEX = "showIndex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle actionEvent = parse(getIntent().getData());
        Intent intent = new Intent(this, MainActivity.class);
        if (actionEvent != null) {
            intent.putExtra(MainActivity.EXTRA_ACTION_EVENT, actionEvent);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtils.startActivity(this, intent);
        finish();
    }

    /**
     * @return 主页的动作参数，地址无法识别时返回null（只打开主页）
     */
    private Bundle parse(Uri uri) {
        // A launch with no data still opens MainActivity, just without an action bundle.
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (getString(R.string.action_scheme_push).equals(scheme)) {
            String json = uri.toString().substring(scheme.length() + "://".length());
            try {
                JSONObject jsonObject = new JSONObject(json);
                String action = jsonObject.optString("action");
                // A push without an action yields null, so MainActivity opens with no action.
                if (TextUtils.isEmpty(action)) {
                    return null;
                }
                Bundle bundle = new Bundle();
                bundle.putString("action", action);
                // optString gives an empty string when data is missing, so the bundle always has a
                // data entry.
                bundle.putString("data", jsonObject.optString("data"));
                bundle.putInt("fromType", AnalyticsKeys.SOURCE_PUSH);
                return bundle;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Reached for any scheme other than the push one, so any scheme that arrives here with
        // host main is accepted.
        if (HOST_MAIN.equals(uri.getHost())) {
            String showIndex = uri.getQueryParameter(PARAM_SHOW_INDEX);
            // isDigitsOnly rejects signs and other characters: showIndex=3 gives jump type 3,
            // while -1 or 3a give null.
            if (!TextUtils.isEmpty(showIndex) && TextUtils.isDigitsOnly(showIndex)) {
                Bundle bundle = new Bundle();
                bundle.putInt(DownloadSettings.KEY_JUMP_TYPE, Integer.parseInt(showIndex));
                return bundle;
            }
        }
        return null;
    }
}
