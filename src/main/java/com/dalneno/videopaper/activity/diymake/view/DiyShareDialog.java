/*
 * Share dialog for a local work. Each of the four buttons dismisses the dialog and passes the
 * stored file URI to the matching ShareHelper method. setShareUri should be called before showing,
 * because a click uses whatever value is stored at that moment.
 */
package com.dalneno.videopaper.activity.diymake.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.util.ShareHelper;

/**
 * 把本地作品分享到QQ、微信、微博或抖音，点选后关闭
 */
public class DiyShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until setShareUri is called.
     */
    private String shareUri;

    public DiyShareDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_diy_share);
        findViewById(R.id.diy_share_qq).setOnClickListener(this);
        findViewById(R.id.diy_share_wechat).setOnClickListener(this);
        findViewById(R.id.diy_share_weibo).setOnClickListener(this);
        findViewById(R.id.diy_share_douyin).setOnClickListener(this);
    }

    /**
     * @param shareUri 本地文件的 file:// 地址
     */
    public DiyShareDialog setShareUri(String shareUri) {
        // Returns this so the call can be chained with show().
        this.shareUri = shareUri;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is gone before the share target app opens.
        dismiss();
        // The application context is passed so the helper does not keep a reference to the
        // activity behind the dialog.
        ShareHelper helper = ShareHelper.getInstance(getContext().getApplicationContext());
        int id = v.getId();
        if (id == R.id.diy_share_qq) {
            helper.shareToQq(shareUri);
        } else if (id == R.id.diy_share_wechat) {
            helper.shareToWeChat(shareUri);
        } else if (id == R.id.diy_share_weibo) {
            helper.shareToWeibo(shareUri);
        } else if (id == R.id.diy_share_douyin) {
            helper.shareToDouyin(shareUri);
        }
    }
}
