/*
 * Full-screen rewarded video ad. It takes its inputs from the static adItem, adListener and
 * adPlatform fields, which must be set before launch; without an item or listener it finishes at
 * once. The video is either a local path from the intent or is downloaded first, and startPlayback
 * then attaches a player listener. That listener drives the countdown, per-second tracking and the
 * start, interrupt and complete reports. When the video ends it shows an HTML endcard or an info
 * panel, grants the reward and reveals the close button. The playing flag blocks the back key
 * until the video ends.
 */
package com.dalneno.adSdk.adAction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adPlatform.DalnenoAdPlatform;
import com.dalneno.adSdk.common.Callback;
import com.dalneno.adSdk.common.DownloadProgressBar;
import com.dalneno.adSdk.common.FileDownloader;
import com.dalneno.adSdk.common.TextureVideoPlayer;
import com.dalneno.adSdk.request.RequestResult.DalnenoAdItem.DalnenoAdSubItem;
import com.dalneno.felinksdk.R;

import java.util.ArrayList;

public class RewardVideoActivity extends Activity{

    /**
     * Intent extra holding a local video file path; when it is absent or empty, the video is
     * downloaded from adItem.video.vurl instead.
     */
    public static String VIDEO_PATH_KEY = "INTENT_KEY_VIDEO_PATH";

    /**
     * Static handoff fields shared by every instance; they are not cleared when the activity ends.
     */
    public static DalnenoAdSubItem adItem = null;
    public static RewardVideoAdListener adListener = null;
    public static DalnenoAdPlatform adPlatform = null;

    private Activity activity = null;

    private FrameLayout rootLayout;

    private FrameLayout videoContainer;
    private ImageView muteButton;
    private TextView countdownText;

    private RelativeLayout rewardBar;
    private ImageView iconView;
    private TextView appNameText;
    private TextView descText;
    private TextView downloadText;

    private WebView endcardWebView;
    private ImageView closeButton;
    private TextView skipButton;

    private DownloadProgressBar downloadProgress;

    private TextureVideoPlayer videoPlayer;

    private LinearLayout infoLayout;
    private ImageView infoIcon;
    private TextView infoTitle;
    private TextView infoDesc;
    private TextView infoDownload;

    private FileDownloader downloader = null;
    private String videoPath = null;
    private boolean clickReported = false;
    private boolean muted = false;  //是否静音了播放，默认是播放的

    /**
     * True from startPlayback until onVideoFinish; while it is set, the back key does nothing.
     */
    private boolean playing = false;

    private static String LOG_TAG = "xxx";

    private boolean hasAppInfo = false;

    /**
     * Keep the start and interrupt reports to one each per activity instance, however often the
     * player starts or pauses.
     */
    private boolean startReported = false;
    private boolean interruptReported = false;

    /**
     * Set when the player is not ready at setUrl time; onPlayerReady consumes it and starts
     * playback then.
     */
    private boolean pendingPlay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardvideo);
        bindViews();
        // Both static inputs are needed to show and report anything. finish() also notifies
        // adListener.onAdDismissed when the listener is set.
        if(adItem == null || adListener == null){
            finish();
            return;
        }
        loadVideo();
    }

    private void loadVideo(){
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            videoPath = extras.getString(VIDEO_PATH_KEY);
        }
        if(! TextUtils.isEmpty(videoPath)){
            startPlayback();
        }else{
            downloader = FileDownloader.getInstance(this);
            FileDownloader.DownloadTask task = new FileDownloader.DownloadTask(adItem.video.vurl);
            downloader.start(task, new Callback() {
                @Override
                public void callback(int type, Object msg) {
                    // The download callback can arrive after the activity is gone; this guard
                    // keeps it from touching views or starting playback.
                    if(DalnenoAdPlatform.isDestroy(activity)){
                        return;
                    }
                    hanleDownloadCallback(type, (String) msg);
                }
            });

            // If the download already finished and playback started, startPlayback has hidden the
            // bar (GONE), so the bar is bound to the download id only while a download is actually
            // pending.
            if(task.getDownloadId() != -1 && downloadProgress.getVisibility() != View.GONE){
                downloadProgress.setDownloadId(task.getDownloadId());
            }
        }
    }

    private void bindViews() {

        rootLayout = (FrameLayout)findViewById(R.id.reward_root);

        videoContainer = (FrameLayout)findViewById(R.id.video_reward_container);
        muteButton =  (ImageView) findViewById(R.id.video_ad_mute);
        countdownText = (TextView)findViewById(R.id.reward_ad_countdown);

        rewardBar = (RelativeLayout)findViewById(R.id.video_reward_bar);

        endcardWebView = (WebView) findViewById(R.id.reward_browser_webview);
        closeButton = (ImageView)findViewById(R.id.video_ad_close);
        skipButton = (TextView)findViewById(R.id.video_skip_ad_btn);

        downloadProgress = (DownloadProgressBar)findViewById(R.id.download_progress_bar);

        videoPlayer = (TextureVideoPlayer) findViewById(R.id.media_player);

        //reward bar views
        iconView = (ImageView)findViewById(R.id.reward_ad_icon);
        appNameText = (TextView)findViewById(R.id.reward_ad_appname);
        descText = (TextView)findViewById(R.id.reward_ad_desc);
        downloadText = (TextView)findViewById(R.id.reward_ad_download);

        infoLayout = (LinearLayout)findViewById(R.id.info_layout);
        infoIcon = (ImageView)findViewById(R.id.info_icon);
        infoTitle = (TextView)findViewById(R.id.info_title);
        infoDesc = (TextView)findViewById(R.id.info_desc);
        infoDownload = (TextView)findViewById(R.id.info_download);

    }

    private void startPlayback(){
        downloadProgress.setVisibility(View.GONE);
        playing = true;
        //设置是否静音
        muteButton.setVisibility(View.VISIBLE);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muted = ! muted;
                int image = muted ? R.drawable.mute : R.drawable.unmute;
                muteButton.setImageResource(image);
                videoPlayer.mute(muted);
            }
        });

        // The reward bar is filled only when both a title and an icon source exist; otherwise it
        // stays as laid out.
        if(!TextUtils.isEmpty(adItem.title) && adItem.icon != null && ! TextUtils.isEmpty(adItem.icon.src)){
            hasAppInfo = true;
        }else{
            hasAppInfo = false;
        }
        if(hasAppInfo){
            bindAppInfo(activity, adItem, rewardBar);
        }
        videoPlayer.setVideoMode(2);
        videoPlayer.setOnVideoPlayingListener(new TextureVideoPlayer.PlayingListener() {
            // Both start at -1, so the first progress callback always updates the countdown and
            // checks tracking.
            int lastPlayedSec = -1;
            int lastCountdown = -1;

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)videoPlayer.getLayoutParams();
                int width = getResources().getDisplayMetrics().widthPixels;
                lp.width = width;
                // Keeps the video's aspect ratio at full screen width: a 1280x720 video on a
                // 1080-pixel-wide screen gets 1080 / 1280 * 720 = 607.5, truncated to 607.
                lp.height = (int)((float)width / videoWidth * videoHeight);
                videoPlayer.setLayoutParams(lp);
            }

            @Override
            public void onVideoStart() {
                Log.e(LOG_TAG , "onstart");

                if(! startReported){
                    startReported = true;
                    adPlatform.reportOnDalnenoVideoStart(activity, adItem.video.videoStart);
                }
            }

            @Override
            public void onVideoPlaying(int duration, int currentPlayed) {
                // Remaining time is shown in whole seconds, truncated, and redrawn only when it
                // changes: duration 15000 and played 3500 leave 11500 ms, shown as 11. At zero or
                // below, the text is no longer updated.
                int countdown = duration - currentPlayed;
                if(countdown > 0 && countdown / 1000 != lastCountdown){
                    lastCountdown = countdown / 1000;
                    countdownText.setVisibility(View.VISIBLE);

                    countdownText.setText(lastCountdown + "");

                }
                // Tracking is checked once per distinct played second, and only for seconds that
                // some progress callback actually reports.
                int playedSeconds = (currentPlayed / 1000);
                if(playedSeconds != lastPlayedSec){
                    lastPlayedSec = playedSeconds;
                    reportVideoTracking(lastPlayedSec);
                }
                Log.e(LOG_TAG , "playing_总时长：" + duration + ",播放进度:" + currentPlayed);
            }

            @Override
            public void onVideoPause() {
                Log.e(LOG_TAG , "onPause");
                // Only the first pause is reported as an interrupt.
                if(! interruptReported){
                    interruptReported = true;
                    adPlatform.reportOnDalnenoVideoInterrupt(activity, adItem.video.videoInterrupt);
                }
            }

            @Override
            public void onVideoRestart() {
                Log.e(LOG_TAG , "onRestart");
            }

            @Override
            public void onVideoFinish() {
                if(DalnenoAdPlatform.isDestroy(activity)){
                    return;
                }
                Log.e(LOG_TAG , "onPlayingFinish");
                adPlatform.reportOnDalnenoVideoComplete(activity, adItem.video.videoComplete);
                countdownText.setVisibility(View.INVISIBLE);
                muteButton.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                rewardBar.setVisibility(View.INVISIBLE);
                // An endcard HTML takes priority; otherwise a title brings up the info panel. Both
                // cases report the ad show. With neither, only the close button appears.
                if (!TextUtils.isEmpty(adItem.video.endcardHtml)) {
                    endcardWebView.setVisibility(View.VISIBLE);
                    loadEndcardHtml(endcardWebView, adItem.video.endcardHtml);
                    adPlatform.reportOnDalnenoVideoAdShow(activity, adItem.video.videoAdShow);
                } else if (! TextUtils.isEmpty(adItem.title)) {
                    adPlatform.reportOnDalnenoVideoAdShow(activity, adItem.video.videoAdShow);

                    infoLayout.setVisibility(View.VISIBLE);
                    // Without an icon source, the info icon is hidden rather than left empty.
                    if(adItem.icon == null || TextUtils.isEmpty(adItem.icon.src)){
                        infoIcon.setVisibility(View.GONE);
                    }else{
                        Glide.with(activity).load(adItem.icon.src).into(infoIcon);
                    }
                    infoTitle.setText(adItem.title);
                    infoDesc.setText(adItem.desc);
                    infoDownload.setText(adItem.ctaText);
                    infoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adPlatform.onDalnenoAdClick(activity, adItem, adListener, new Point(0, 0));
                        }
                    });
                }

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adPlatform.reportOnDalnenoEndcardClose(activity, adItem.video.endcardClose);
                        finish();
                    }
                });
                // Clearing playing re-enables the back key; the reward callback fires before the
                // completion callback.
                playing = false;
                adListener.onReward();
                adListener.onVideoComplete();
            }

            @Override
            public void onPauseRequest() {
                if(videoPlayer != null){
                    videoPlayer.pause();
                }
            }

            @Override
            public void onPlayerReady() {
                if(pendingPlay){
                    pendingPlay = false;
                    videoPlayer.play();
                }
            }
        });
        // The URL is set first; if the player is not ready yet, onPlayerReady starts playback once
        // it is.
        videoPlayer.setUrl(videoPath);
        if(videoPlayer.isMediaPlayerReady()){
            videoPlayer.play();
        }else{
            pendingPlay = true;
        }

    }

    /**
     * 汇报视频播放过程
     * @param playedSeconds 已播放的秒数
     */
    private void reportVideoTracking(int playedSeconds){
        // Only the first entry whose playSec equals the given second is reported; any later
        // entries for the same second are ignored.
        ArrayList<DalnenoAdSubItem.VideoTracking> trackingList = adItem.video.videoTracking;
        if(trackingList == null || trackingList.size() == 0){
            return;
        }
        for(int i = 0; i < trackingList.size(); i ++){
            if(trackingList.get(i).playSec == playedSeconds){
                adPlatform.reportOnDalnenoVideoTracking(activity, trackingList.get(i).urls);
                Log.e(LOG_TAG, "sendVideoTracking:time:" + playedSeconds + ",urls:" + trackingList.get(i).urls);
                return;
            }
        }

    }


    /**
     * JavaScript, DOM storage, database and geolocation are enabled for the endcard, and every
     * navigation is routed through the WebViewClient below.
     */
    private void loadEndcardHtml(WebView webView, String videoEndcardHtml) {

        WebSettings webSettings = webView.getSettings();
        // 启用javaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置可以使用localStorage
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);//设置WebView两种模式，一种是居中，一种是按内容大小适应集中模式,后一种按内容大小适应,当内容没一个页面大的时候会按relativelayout那样占满全屏
        //// 开启Web SQL storage (已过期)

        webSettings.setDatabaseEnabled(true);
        //// 设置一些其它WebView的属性
        webSettings.setGeolocationEnabled(true);
        //地理位置定位设置
        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Deep links go to DeepLinkHelper. http(s) URLs containing ".apk" anywhere
                // (case-insensitive) start an ad download and close this screen after 400 ms.
                // Other http(s) URLs load in this view, and any other scheme is handed to an
                // ACTION_VIEW intent, where a failure such as no handler is only printed.
                // Returning true means the WebView never navigates on its own.
                if (DeepLinkHelper.isDeepLink(url)) {
                    if (! DeepLinkHelper.openDeepLink(view.getContext(), url)) {
                        Log.e("xxx", "deepLink open fail " + url);
                    }
                } else {
                    Uri uri = Uri.parse(url);
                    if(uri.getScheme().equals("http") || uri.getScheme().equals("https")){
                        if(url.toLowerCase().contains(".apk")){
                            DalnenoAdPlatform.startDownloadExecute(url, view.getContext(), adItem);
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 400);
                        }else{
                            view.loadUrl(url);
                        }
                    }else{
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            view.getContext().startActivity(intent);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                }
                return true;
            }


        });

        // With a null base URL, the endcard is rendered straight from the HTML string as UTF-8.
        webView.loadDataWithBaseURL(null, videoEndcardHtml, "text/html", "utf-8", null);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch-down counts as a click, once per instance. Returning false
                // lets the WebView still handle the touch.
                if(event.getAction() == MotionEvent.ACTION_DOWN && ! clickReported){
                    clickReported = true;
                    adPlatform.reportOnClick(activity, adItem.ctrackUrls, new Point(0,0));
                }
                return false;
            }
        });

    }

    /**
     * Type 1 carries "x;;;path" and the second field is taken as the local path; type 3 carries
     * the path itself. Type 2 only notifies failure, so playback never starts and the progress bar
     * stays.
     */
    private void hanleDownloadCallback(int type, String msg) {
        switch (type) {
            case 1://下载成功
                String[] result = msg.split(";;;");
                videoPath = result[1];
                adListener.onVideoDownloadSuccess();
                startPlayback();
                break;
            case 2://下载失败
                adListener.onVideoDownloadFailed();
                break;
            case 3://下载已存在
                videoPath = msg;
                adListener.onVideoDownloadSuccess();
                startPlayback();
                break;
        }

    }

    @Override
    public void finish(){
        // Every way of closing, from the close button, back key, APK link or missing inputs,
        // passes through here, so the dismissal callback fires before the activity closes.
        if(adListener != null){
            adListener.onAdDismissed();
        }
        super.finish();
    }

    /**
     * With an empty description, the description is hidden and the app name may use two lines;
     * otherwise the name is forced to one line. The whole bar acts as the click target.
     */
    private void bindAppInfo(final Context context, final DalnenoAdSubItem adItem, ViewGroup viewGroup){
        Glide.with(context).load(adItem.icon.src).into(iconView);
        appNameText.setText(adItem.title);
        if(TextUtils.isEmpty(adItem.desc)){
            descText.setVisibility(View.GONE);
            appNameText.setMaxLines(2);
        }else{
            descText.setText(adItem.desc);
            appNameText.setSingleLine();
        }
        downloadText.setText(adItem.ctaText);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adPlatform.onDalnenoAdClick(context, adItem, adListener, new Point(0, 0));
            }
        });

        viewGroup.setVisibility(View.VISIBLE);

    }


    @Override
    public void onBackPressed() {
        //广告播放中不允许用户退出
        if(playing){

        }else{
            // The endcard close is reported only once the close button is showing, which happens
            // after the video finishes.
            if(closeButton.getVisibility() == View.VISIBLE){
                adPlatform.reportOnDalnenoEndcardClose(activity, adItem.video.endcardClose);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(videoPlayer != null){
            videoPlayer.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a video that is actively playing, so onResume below resumes only from the
        // pause state.
        if(videoPlayer != null && videoPlayer.mState == TextureVideoPlayer.PlayState.palying && videoPlayer.isPlaying()){
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(videoPlayer != null && videoPlayer.mState == TextureVideoPlayer.PlayState.pause && ! videoPlayer.isPlaying()){
            videoPlayer.resume();
        }
    }


}
