/*
 * Shares one video or page to a chosen social app, then closes itself. onCreate reads the target
 * app and content from the launching intent, sets up the three SDK clients in initSdks, and
 * dispatches to one share method. Show type 5 sends at once with the bundled logo. Other show
 * types first load the preview image asynchronously and send from the loader callback. The send*
 * methods pick titles, descriptions and links from shareShowType, with the URL base from
 * getBaseUrl. The activity finishes on a missing app, a failed load, a send, or any activity
 * result.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.base.BaseActivity;
import com.dalneno.corelib.util.DeviceUtils;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.ShareChannel;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.util.QqShareListener;
import com.dalneno.videopaper.util.ShareUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.share.a_2;
import com.sina.weibo.sdk.share.b_2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到第三方页面
 */
public class ShareActivity extends BaseActivity implements a_2 {
    /**
     * Created in initSdks with one of two app ids. It stays null if creation throws.
     */
    private IWXAPI wxApi;
    /**
     * QQ client, used only inside the runnables that sendQQMessage posts. Those runnables also
     * pass qqShareListener.
     */
    private Tencent tencent;
    /**
     * Set up in initSdks. onNewIntent null-checks it because setup may have thrown.
     */
    private b_2 weiboShareApi;
    private QqShareListener qqShareListener;

    /**
     * Extra keys written by launch and read back in onCreate.
     */
    public static final String INTENT_SHARE_TYPE = "SHARE_TYPE";
    public static final String INTENT_SHARE_SHOW_TYPE = "SHARE_SHOW_TYPE";
    public static final String INTENT_SHARE_PREVIEW = "SHARE_PREVIEW";
    public static final String INTENT_SHARE_VIDEO_ID = "SHARE_VIDEO_ID";
    public static final String INTENT_SHARE_VIDEO_USER_NAME = "SHARE_VIDEO_USER_NAME";
    public static final String INTENT_SHARE_DESC = "SHARE_DESC";

    /**
     * Values accepted for INTENT_SHARE_TYPE. onCreate finishes immediately on any other value.
     */
    public static final int SHARE_TYPE_WEIXIN = 1;
    public static final int SHARE_TYPE_WEIXIN_MOMENTS = 2;
    public static final int SHARE_TYPE_QQ = 3;
    public static final int SHARE_TYPE_QZONE = 4;
    public static final int SHARE_TYPE_WEIBO = 5;

    /**
     * Copied from the intent in onCreate. shareShowType defaults to 0, which takes the generic
     * branch in every message builder. The values 1, 3, 4 and 5 select special titles,
     * descriptions and URL bases.
     */
    int shareType;
    int shareShowType;
    String sharePreview;
    String shareVideoId;
    String shareVideoUserName;
    String shareDesc;

    /**
     * Created when the activity is constructed, so it posts to that thread's looper. The QQ SDK
     * calls are deferred through it.
     */
    private Handler handler = new Handler();

    /**
     * The parameters are showType then type, the reverse of the constants' order. Returns true
     * when building and starting the intent did not throw, and false after logging any exception.
     */
    public static boolean launch(Context context, int showType, int type, String desc, String preview,
                                 String videoId, String username) {
        try {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra(INTENT_SHARE_TYPE, type);
            intent.putExtra(INTENT_SHARE_SHOW_TYPE, showType);
            intent.putExtra(INTENT_SHARE_DESC, desc);
            intent.putExtra(INTENT_SHARE_PREVIEW, preview);
            intent.putExtra(INTENT_SHARE_VIDEO_ID, videoId);
            intent.putExtra(INTENT_SHARE_VIDEO_USER_NAME, username);
            IntentUtils.startActivity(context, intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default -1 matches no case in the switch below, so an intent without a type just
        // finishes.
        shareType = getIntent().getIntExtra(INTENT_SHARE_TYPE, -1);
        shareShowType = getIntent().getIntExtra(INTENT_SHARE_SHOW_TYPE, 0);
        shareDesc = getIntent().getStringExtra(INTENT_SHARE_DESC);
        sharePreview = getIntent().getStringExtra(INTENT_SHARE_PREVIEW);
        shareVideoId = getIntent().getStringExtra(INTENT_SHARE_VIDEO_ID);
        shareVideoUserName = getIntent().getStringExtra(INTENT_SHARE_VIDEO_USER_NAME);


        // Must run before the dispatch, because every share path reads wxApi, tencent or
        // weiboShareApi.
        initSdks();

        switch (shareType) {
            case SHARE_TYPE_WEIXIN:
                shareToWeixin(false);
                break;
            case SHARE_TYPE_WEIXIN_MOMENTS:
                shareToWeixin(true);
                break;
            case SHARE_TYPE_QQ:
                shareToQQ(false);
                break;
            case SHARE_TYPE_QZONE:
                shareToQQ(true);
                break;
            case SHARE_TYPE_WEIBO:
                shareToWeibo();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes on any result, whatever the request or result code. This is how paths that
        // leave the activity open after sending get closed.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (weiboShareApi != null) {
            // Passes the new intent to weiboShareApi, with this activity as the a_2
            // implementation. Skipped when initSdks left the field null.
            weiboShareApi.a(intent, this);
        }
    }

    private void initSdks() {
        // Each SDK is set up in its own try block, so one failure does not stop the others. A
        // failed client is left null.
        try {

            // Picks the alternative app id when DeviceUtils.isMiVersion is true, otherwise the
            // default id.
            if (DeviceUtils.isMiVersion(getApplicationContext())) {
                wxApi = WXAPIFactory.createWXAPI(this, this.getString(R.string.sso_login_wx_appid_mi));
            } else {
                wxApi = WXAPIFactory.createWXAPI(this, this.getString(R.string.sso_login_wx_appid));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            tencent = Tencent.createInstance(this.getString(R.string.sso_login_qq_appid), this);
            qqShareListener = new QqShareListener();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            weiboShareApi = new b_2(this);
            weiboShareApi.a();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Weixin
     * */
    private void shareToWeixin(final boolean moments) {
        // Without the app installed, the user sees a toast and the activity ends without sending.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.makeText(this, "未安装微信，请先安装或选择其他分享方式", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Show type 5 uses the bundled logo, so no download is needed. The message is sent and
            // the activity finishes in the same call.
            if (5 == shareShowType) {
                sendWeixinMessage(getApplicationContext(), moments, shareDesc, shareVideoId, shareVideoUserName,
                        BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                finish();
            } else {
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = getBaseUrl()+shareVideoId+ShareUtils.getUrlParams(0);

                WXMediaMessage msg = new WXMediaMessage(video);

                if (moments) {
                    msg.title = ShareUtils.getDefaultShareText();
                    Analytics.onEvent(AppContext.getContext(), 25280003);
                } else {
                    Analytics.onEvent(AppContext.getContext() , 25280004);
                    msg.title = "分享【" + shareVideoUserName + "】的视频壁纸";
                    msg.description = ShareUtils.getDefaultShareText();
                }
                ImageLoader imageLoader = ImageLoader.getInstance();
                // The load is asynchronous. Every callback except onLoadingStarted ends with
                // finish, so the activity closes whether or not a bitmap arrives.
                imageLoader.loadImage(sharePreview,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                finish();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                try {
                                    // A null bitmap skips the send but still reaches finish below.
                                    if (loadedImage != null) {
                                        sendWeixinMessage(getApplicationContext(), moments, shareDesc, shareVideoId, shareVideoUserName, loadedImage);
                                    }
                                    finish();
                                }catch (Exception e){
                                    finish();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                finish();
                            }
                        });
            }
        }
    }

    /**
     * QQ
     *
     * **/
    public void shareToQQ(final boolean qzone) {
        // Same install check as Weixin, using ShareUtils.isQQInstalled.
        if (!ShareUtils.isQQInstalled(this)) {
            ToastUtils.makeText(this, "未安装QQ，请先安装或选择其他分享方式", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (5 == shareShowType) {
                // sendQQMessage only posts the SDK call to handler. The share therefore runs after
                // this method and its finish call have returned.
                sendQQMessage(qzone, getApplicationContext(), handler, shareDesc, shareVideoId, shareVideoUserName,
                        BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                finish();
            } else {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.loadImage(sharePreview,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                finish();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Only the exception path finishes here. After a successful
                                // hand-off, or with a null bitmap, the activity stays open until
                                // onActivityResult or another callback finishes it.
                                if (loadedImage != null) {
                                    try {
                                        sendQQMessage(qzone, getApplicationContext(), handler, shareDesc, shareVideoId, shareVideoUserName, loadedImage);
                                    } catch (Exception e) {
                                        finish();
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                finish();
                            }
                        });
            }
        }
    }


    /**
     *
     * 微博
     * ***/
    private void shareToWeibo() {
        // Install check goes through the Weibo SDK's static a(Context).
        if (!com.sina.weibo.sdk.b_2.a(this)) {
            ToastUtils.makeText(this, "未安装微博，请先安装或选择其他分享方式", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (5 == shareShowType) {
                sendWeiboMessage(getApplicationContext(), shareDesc, shareVideoId, shareVideoUserName,BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                finish();
            } else {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.loadImage(sharePreview,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                finish();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // As with QQ, a successful send leaves the activity open. The null
                                // check means a null bitmap neither sends nor finishes.
                                if (loadedImage != null) {
                                    try {
                                        sendWeiboMessage(getApplicationContext(), shareDesc, shareVideoId, shareVideoUserName, loadedImage);
                                    } catch (Exception e) {
                                        finish();
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                                finish();
                            }
                        });
            }
        }
    }

    @Override
    public void a() {
        finish();
    }

    @Override
    public void c() {
        ToastUtils.makeText(this, this.getString(R.string.share_cancel),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void d() {
        ToastUtils.makeText(this, this.getString(R.string.share_failed),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    /**
     * Builds and sends one Weixin video message. The title, the description (chat only) and the
     * link all depend on shareShowType and bCircle. Nothing is sent when thumb is null. Example:
     * bCircle false, show type 0 and desc "Sea". The title is “Sea”, the description is
     * share_normal_detail_desc, and the link is BASE_URL + videoId + WX_FRIEND value +
     * getUrlParams(0).
     */
    public void sendWeixinMessage(Context context, boolean bCircle,String shareDesc, String videoId,
                                 String username, Bitmap thumb) {

        WXVideoObject video = new WXVideoObject();

        WXMediaMessage msg = new WXMediaMessage(video);


        //分享分类
        if (bCircle){
            // The event id depends only on bCircle, and is logged before thumb is checked.
            Analytics.onEvent(AppContext.getContext() , 25280004);
        }
        else{
            Analytics.onEvent(AppContext.getContext() , 25280003);
        }


        // Show type is read from the field, not passed in. So the same method gives different
        // messages once onCreate has set shareShowType.
        int showType = shareShowType;

        if (bCircle) {
            // Show types 3 and 4 have their own titles and 5 has the website title. Every other
            // value, including 0, 1 and 2, uses the quoted description.
            if (showType == 3){ //套装
                msg.title = context.getResources().getString(R.string.share_template_detail_title);
            }else if (showType == 4){ //酷影
                msg.title = context.getResources().getString(R.string.share_coolalbum_detail_title);
            }else if (showType == 5) {
                msg.title = context.getResources().getString(R.string.share_website_title);
            } else {
                msg.title = quoteTitle(shareDesc, username);
            }

            // Show type 5 links to the channel page alone, without a videoId. Other types insert
            // videoId before the channel suffix.
            if (showType == 5){
                video.videoUrl = getBaseUrl() + ShareChannel.WX_CIRCLE_NORMAL.getValue() + ShareUtils.getUrlParams(0);
            }else{
                video.videoUrl = getBaseUrl() + videoId + ShareChannel.WX_CIRCLE.getValue() + ShareUtils.getUrlParams(0);
            }

        } else {

            if (showType == 3){ //套装
                msg.title = context.getResources().getString(R.string.share_template_detail_title);
            }else if (showType == 4) { //酷影
                msg.title = context.getResources().getString(R.string.share_coolalbum_detail_title);
            }else if (showType == 5) {
                msg.title = context.getResources().getString(R.string.share_website_title);
            } else {
                msg.title =quoteTitle(shareDesc, username);
            }

            // Only the chat branch sets a description. Show types 3 and 4 share one description
            // text, and 1 and 5 have their own.
            if (showType == 1){
                msg.description = context.getResources().getString(R.string.share_topic_detail_desc);

            }else if (showType == 3 || showType == 4){ //酷影 套装
                msg.description = context.getResources().getString(R.string.share_template_detail_desc);

            }else if (showType == 5) {
                msg.description = context.getResources().getString(R.string.share_website_desc);
            } else{
                msg.description = context.getResources().getString(R.string.share_normal_detail_desc);
            }

            if (showType == 5){
                video.videoUrl = getBaseUrl() + ShareChannel.WX_FRIEND_NORMAL.getValue() + ShareUtils.getUrlParams(0);
            }else{
                video.videoUrl = getBaseUrl() + videoId + ShareChannel.WX_FRIEND.getValue() + ShareUtils.getUrlParams(0);
            }
        }

        if (null != thumb) {
            try {
                // The thumbnail is scaled, written to ShareUtils.getThumbPath() with argument 30,
                // and decoded back from that file. If saveBitmap returns false, the bundled
                // logo_mini is encoded instead.
                Bitmap tempThumb = ShareUtils.scaleBitmap(thumb, 100);
                String thumbPath = ShareUtils.getThumbPath();
                if (ShareUtils.saveBitmap(tempThumb, thumbPath, 30)) {
                    Bitmap thumbBmp = BitmapFactory.decodeFile(thumbPath);

                    msg.thumbData = ShareUtils.bmpToByteArray(thumbBmp, true);
                } else {
                    msg.thumbData = ShareUtils
                            .bmpToByteArray(BitmapFactory.decodeResource(context
                                    .getResources(), R.drawable.logo_mini), true);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = ShareUtils.buildTransaction("video");
                req.message = msg;
                // bCircle picks the timeline scene. Otherwise the message goes to a chat session.
                if (bCircle)
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                else
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                // Any exception from thumbnail handling or sending is logged and swallowed. No
                // toast is shown, and the activity is not finished.
                wxApi.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     *
     * @param isQZone true表示QQ空间分享，false表示QQ好友分享
     */
    public void sendQQMessage(final boolean isQZone, final Context context, Handler handler,final String shareDesc, final String videoId,
                              final String username, Bitmap bmp) {

        // The QQ SDK receives the thumbnail as a file path, so bmp is first written to
        // getThumbPath(). The return value of saveBitmap is ignored here. A null bmp builds
        // nothing and posts nothing.
        try {
            if (null != bmp) {
                final String thumbPath = ShareUtils.getThumbPath();
                ShareUtils.saveBitmap(bmp, thumbPath, 30);

                final Bundle params = new Bundle();
                if (isQZone) { // QZone
                    //用户的QQ空间分享
                    Analytics.onEvent(AppContext.getContext() , 25280002);
                    // req_type 1 is placed in the QZone bundle only. The friend bundle sets no
                    // req_type.
                    params.putInt("req_type", 1);
                    int showType = shareShowType;
                    // The QZone title table differs from the friend one. Show type 1 and the
                    // default case use description strings as the title.
                    if (showType == 1){
                        params.putString("title", context.getString(R.string.share_topic_detail_desc));
                    }else if (showType == 3){ //套装
                        params.putString("title", context.getString(R.string.share_template_detail_title));
                    }else if (showType == 4){ //酷影
                        params.putString("title", context.getString(R.string.share_coolalbum_detail_title));
                    }else if (showType == 5) {
                        params.putString("title", context.getString(R.string.share_website_title));
                    } else{
                        params.putString("title", context.getString(R.string.share_normal_detail_desc));
                    }

                    if (showType == 5){
                        params.putString("summary", context.getString(R.string.share_website_desc));
                        params.putString("targetUrl", getBaseUrl() + ShareChannel.QQ_CIRCLE_NORMAL.getValue() + ShareUtils.getUrlParams(0));
                    }
                    else{
                        // Outside show type 5, the summary is the same URL string as targetUrl,
                        // not descriptive text.
                        params.putString("summary", getBaseUrl() + videoId  + ShareChannel.QQ_CIRCLE.getValue() + ShareUtils.getUrlParams(0));
                        params.putString("targetUrl", getBaseUrl() + videoId + ShareChannel.QQ_CIRCLE.getValue() + ShareUtils.getUrlParams(0));
                    }


                    // The QZone call takes the image as a single-element list under imageUrl. The
                    // friend branch below puts a plain string under the same key.
                    ArrayList<String> imgUrl = new ArrayList<String>();
                    imgUrl.add(thumbPath);
                    params.putStringArrayList("imageUrl", imgUrl);

                    // The SDK call runs later on handler's looper. params and thumbPath are final
                    // so the runnable can capture them.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tencent.shareToQzone(ShareActivity.this, params,
                                    qqShareListener);
                        }
                    });

                } else { // Friend
                    //用户的QQ好友分享
                    Analytics.onEvent(AppContext.getContext() , 25280001);
                    // Friend links follow the same rule as Weixin: show type 5 omits videoId and
                    // uses the _NORMAL channel value.
                    if (shareShowType == 5){
                        params.putString("targetUrl", getBaseUrl() + ShareChannel.QQ_FRIEND_NORMAL.getValue() + ShareUtils.getUrlParams(0));
                    }
                    else{
                        params.putString("targetUrl", getBaseUrl() + videoId + ShareChannel.QQ_FRIEND.getValue() + ShareUtils.getUrlParams(0));
                    }

                    int showType =shareShowType;
                    if (showType == 3){ //套装
                        params.putString("title", context.getString(R.string.share_template_detail_title));
                    }else if (showType == 4) { //酷影
                        params.putString("title", context.getString(R.string.share_coolalbum_detail_title));
                    }else if (showType == 5) {
                        params.putString("title", context.getString(R.string.share_website_title));
                    } else {
                        // Falls back to quoteTitle for show types other than 3, 4 and 5. This is
                        // the same title rule as the Weixin builder.
                        params.putString("title", quoteTitle(shareDesc, username));
                    }
                    if (showType == 1){
                        params.putString("summary", context.getString(R.string.share_topic_detail_desc));
                    }else if (showType == 3 || showType == 4){
                        params.putString("summary", context.getString(R.string.share_template_detail_desc));
                    }else if (showType == 5) {
                        params.putString("summary", context.getString(R.string.share_website_desc));
                    } else{
                        params.putString("summary", context.getString(R.string.share_normal_detail_desc));
                    }
                    params.putString("imageUrl", thumbPath);
                    params.putString("appName", context.getString(R.string.app_name));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tencent.shareToQQ(ShareActivity.this, params,
                                    qqShareListener);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Weibo message from an image and one text block. The image is written to the thumb
     * path and decoded back before use. The text is a title line, a blank line, then the link.
     * Example: show type 3 gives share_template_detail_title + "\n\n" + BASE_TEMPLATE + videoId +
     * WB_SINA value + getUrlParams(0). Show type 5 adds share_website_desc on its own line and
     * drops videoId.
     */
    public void sendWeiboMessage(final Context context, final String shareDesc, final String videoId,
                                 final String username, final Bitmap bmp){
        try {
            if (null != bmp) {
                // Logged only when bmp is non-null, just before the message is built.
                Analytics.onEvent(AppContext.getContext(), 25280005);
                final String thumbPath = ShareUtils.getThumbPath();
                ShareUtils.saveBitmap(bmp, thumbPath, 30);
                Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);


                com.sina.weibo.sdk.api.a_2 weiboMessage = new com.sina.weibo.sdk.api.a_2();

                //图片
                ImageObject imageObject = new ImageObject();
                imageObject.a(bitmap);
                weiboMessage.c = imageObject;

                //文字
                TextObject textObject = new TextObject();
                int showType = shareShowType;
                if (showType == 1){
                    textObject.g = context.getString(R.string.share_topic_detail_desc) + "\n\n"
                            + getBaseUrl() + videoId + ShareChannel.WB_SINA.getValue() + ShareUtils.getUrlParams(0);
                }else if (showType == 3){
                    textObject.g = context.getString(R.string.share_template_detail_title) + "\n\n"
                            + getBaseUrl() + videoId + ShareChannel.WB_SINA.getValue() + ShareUtils.getUrlParams(0);
                }else if (showType == 4) {
                    textObject.g = context.getString(R.string.share_coolalbum_detail_title) + "\n\n"
                            + getBaseUrl() + videoId + ShareChannel.WB_SINA.getValue() + ShareUtils.getUrlParams(0);
                }else if (showType == 5) {
                    textObject.g = context.getString(R.string.share_website_title) + "\n\n"
                            + context.getString(R.string.share_website_desc) + "\n"
                            + getBaseUrl() + ShareChannel.WB_SINA_NORMAL.getValue() + ShareUtils.getUrlParams(0);
                } else{
                    textObject.g = context.getString(R.string.share_normal_detail_desc) + "\n\n"
                            + getBaseUrl() + videoId + ShareChannel.WB_SINA.getValue() + ShareUtils.getUrlParams(0);
                }

                // Both the image and the text are attached before the single send below.
                // Exceptions are logged and swallowed, as with the other send methods.
                weiboMessage.a  = textObject;


                weiboShareApi.a(weiboMessage,false);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the description in curly quotes. A null or empty description is replaced by
     * ShareUtils.getDefaultTitle(username). Example: "Sea" becomes “Sea”.
     */
    private String quoteTitle(String share_title, String username) {
        String quoteTitle;
        if (!TextUtils.isEmpty(share_title)) {
            quoteTitle = share_title;
        } else {
            quoteTitle = ShareUtils.getDefaultTitle(username);
        }
        quoteTitle = "“" + quoteTitle + "”";
        return quoteTitle;
    }

    /**
     * Show type 1 maps to BASE_TOPIC, 3 to BASE_TEMPLATE, 4 to BASE_COOLALBUM and 5 to
     * BASE_COLOR_TEMPLATE. Every other value, including 0 and 2, keeps BASE_URL. All link building
     * above starts from this value.
     */
    private String getBaseUrl(){
        String baseUrl = ShareUtils.BASE_URL;

        int showType =shareShowType;
        if (showType == 1){
            baseUrl = ShareUtils.BASE_TOPIC;
        }else if (showType == 3){
            baseUrl = ShareUtils.BASE_TEMPLATE;
        }else if (showType == 4){
            baseUrl = ShareUtils.BASE_COOLALBUM;
        }else if (showType == 5) {
            baseUrl = ShareUtils.BASE_COLOR_TEMPLATE;
        }
        return baseUrl;
    }

}
