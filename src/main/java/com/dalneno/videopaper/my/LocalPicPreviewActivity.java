package com.dalneno.videopaper.my;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.config.AppPaths;
import com.dalneno.corelib.common.AppSettings;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.media.type.MediaTypeUtils;
import com.dalneno.corelib.util.FileUtils;
import com.dalneno.corelib.util.SettingsUtils;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.video.AutosizeTexture;
import com.dalneno.corelib.video.VideoPlayerManager;
import com.dalneno.corelib.widget.dialog.SoundChoiceDialog;
import com.dalneno.foregroundpaper.ForegroundEffects;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.activity.MainActivity;
import com.dalneno.videopaper.activity.StaticWallPaperActivity;
import com.dalneno.videopaper.activity.UploadComposeInnerActivity;
import com.dalneno.videopaper.activity.WelcomActivity;
import com.dalneno.videopaper.activity.diymake.DiyCoverUtils;
import com.dalneno.videopaper.activity.diymake.DiyLockData;
import com.dalneno.videopaper.activity.diymake.DiyWallpaperData;
import com.dalneno.videopaper.diy.DiyMakePresenter;
import com.dalneno.videopaper.media.MetadataUtils;
import com.dalneno.videopaper.maker.beautify.VideoPlayerActivity;
import com.dalneno.videopaper.maker.filmedit.VideoEditActivity;
import com.dalneno.videopaper.maker.videolib.model.MakerSession;
import com.dalneno.videopaper.wallpaper.lock.ServerVideoLockData;
import com.vellano.account.login.LoginManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ryo.convert.PictureVideoConverter;
import com.ryo.convert.render.ScaleTransform;

import java.io.File;

public class LocalPicPreviewActivity extends ActivityWithFloatView implements SoundChoiceDialog.OnSoundChoiceListener {
    /**
     * Intent extra keys, shared by the launch helpers, onCreate and the upload intents built in
     * publish.
     */
    public static String EXTRA_SHOW_SETTING = "extra_show_setting";
    public static String EXTRA_PREVIEW_URL = "extra_preview_url";
    public static String EXTRA_SHOW_HOME = "extra_show_home";
    public static String EXTRA_PREVIEW = "extra_preview";
    public static String EXTRA_TEMP_ID = "extra_temp_id";

    @Bind(R.id.pic_preview)
    ImageView picPreview;
    @Bind(R.id.ll_fun_layout)
    View settingView;
    @Bind(R.id.at_player_view)
    AutosizeTexture playerView;
    @Bind(R.id.img_home)
    View homeBtn;
    /**
     * Created on first use by getPresenter; onResume forwards to it only once it exists.
     */
    private com.video.dalneno.videopaper.plugin.presenter.WallpaperPresenter presenter;
    private String previewPath;
    private SoundChoiceDialog wallpaperDialog;
    private com.dalneno.videopaper.activity.diymake.view.DiyShareDialog shareDialog;
    private ProgressDialog progressDialog;
    /**
     * Set once in onCreate from the file type; it picks the branch in every wallpaper and publish
     * action and gates all playback calls.
     */
    private boolean isVideo = false;
    private Handler handler = new Handler();
    /**
     * Owner tag written into VideoPlayerManager by playPreview; onDestroy compares against it so
     * it releases only a player this screen still owns.
     */
    private String previewTag = "diy_make_preview";
    /**
     * Optional id that is only passed on to the upload intents built in publish.
     */
    private String tempId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_make_preview);
        ButterKnife.bind(this);

        // Publish, save and share start invisible, not gone, so they keep their layout space;
        // their click cases stay wired.
        findViewById(R.id.tv_publish).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_save).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_share).setVisibility(View.INVISIBLE);

        // Both flags default to true when the launcher left them out.
        boolean showSetting = getIntent().getBooleanExtra(EXTRA_SHOW_SETTING, true);
        this.settingView.setVisibility(showSetting ? View.VISIBLE : View.GONE);
        this.homeBtn.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_HOME, true) ? View.VISIBLE : View.GONE);

        tempId = getIntent().getStringExtra(EXTRA_TEMP_ID);
        previewPath = getIntent().getStringExtra(EXTRA_PREVIEW_URL);
        if (!TextUtils.isEmpty(previewPath) && new File(previewPath.replace("file://", "")).exists()) {
            previewPath = previewPath.replace("file://", "");
            // For a video the player view stays visible and nothing plays yet; onResume starts it.
            isVideo = MediaTypeUtils.isVideoFile(previewPath);
            if (!isVideo) {
                playerView.setVisibility(View.GONE);
                picPreview.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(previewPath.startsWith("file:") ? previewPath : "file://" + previewPath, picPreview, ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
            }
            // Registered only on this branch; unregisterLockReceiver tolerates the other branch,
            // where nothing was registered.
            registerLockReceiver();
            if (LoginManager.getInstance().hasUser()) {
                MainActivity.loadUserProfile(this, null);
            }
            Analytics.onEvent(this, 32600003, R.string.my_local_pic_preview_view);
        } else {
            ToastUtils.show(R.string.file_not_exist);
            finish();
        }
    }

    @Override
    public void onWithSound() {
        // The sound choice is saved and announced before the wallpaper is applied; a failure here
        // is only logged, so the wallpaper is still applied.
        try {
            AppSettings.getInstance(getApplication()).setSoundOn(true);
            EventBus.getInstance().post("event_sound_switcher_changed", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyWallpaper();
    }

    @Override
    public void onWithoutSound() {
        try {
            AppSettings.getInstance(getApplication()).setSoundOn(false);
            EventBus.getInstance().post("event_sound_switcher_changed", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyWallpaper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before playback resumes so lock-visibility broadcasts are acted on again.
        paused = false;
        if (presenter != null) {
            presenter.onResume();
        }
        resumePlayback();
    }

    /**
     * True from onPause to onResume; the lock receiver returns early while it is set, so a
     * broadcast cannot restart playback in the background.
     */
    private boolean paused = false;

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        pausePlayback();
    }

    @OnClick({R.id.btn_set_wallpaper, R.id.btn_set_lock, R.id.btn_set_global, R.id.tv_share, R.id.tv_publish, R.id.img_close, R.id.tv_save, R.id.img_home})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                publish();
                Analytics.onEvent(this, 32600003, R.string.my_local_pic_preview_click_publish);
                break;
            case R.id.tv_save:
                saveToAlbum();
                break;
            case R.id.img_close:
                // Close stops and releases the player whatever its owner tag, unlike onDestroy.
                VideoPlayerManager.getInstance().stop();
                VideoPlayerManager.getInstance().release();
                finish();
                break;
            case R.id.img_home:
                WelcomActivity.start(this);
                finish();
                break;
            case R.id.tv_share:
                // Shares a file URI built from the scheme-stripped path.
                getShareDialog().setShareUri(Uri.fromFile(new File(previewPath)).toString()).show();
                break;
            case R.id.btn_set_wallpaper:
                // Video needs a sound choice first; the dialog's callbacks end in applyWallpaper.
                // Images go straight to the static wallpaper screen, and the playlist is switched
                // off with an event posted so listeners refresh.
                if (isVideo) {
                    getWallpaperDialog().show();
                } else {
                    StaticWallPaperActivity.start(this, previewPath, true);
                    SettingsUtils.setPlaylistEnabled(false);
                    EventBus.getInstance().post("event_playlist_switch_change", null);
                }
                Analytics.onEvent(this, 32600003, R.string.my_local_pic_preview_click_set_home);
                break;
            case R.id.btn_set_lock:
                if (isVideo) {
                    // The video lock wallpaper carries its cover image path alongside the file.
                    DiyLockData diyInfo = new DiyLockData(previewPath, DiyCoverUtils.getCoverPath(previewPath));
                    getPresenter().setWallpaper(this, null, diyInfo);
                } else {
                    ServerVideo serverVideo = new ServerVideo();
                    // An image is wrapped as a ServerVideo whose id is the current time in
                    // milliseconds, so each press produces a new id.
                    serverVideo.videoId = "" + System.currentTimeMillis();
                    serverVideo.videoUrl = previewPath;
                    getPresenter().setWallpaper(this, null, new ServerVideoLockData(serverVideo));
                }
                Analytics.onEvent(this, 32600003, R.string.my_local_pic_preview_click_set_lock);
                break;
            case R.id.btn_set_global:
                Analytics.onEvent(this, 32600003, R.string.my_local_pic_preview_click_set_global);
                // The id comes from the path's hash code, so the same file always gets the same
                // id; the type code is 201 for video and 101 for image.
                ForegroundEffects.applyBackground(this, String.valueOf(previewPath.hashCode()), previewPath, isVideo ? 201 : 101);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another screen may have claimed the shared player since; it is released only while this
        // activity's tag still owns it.
        if (previewTag.equals(VideoPlayerManager.getInstance().getOwnerTag())) {
            VideoPlayerManager.getInstance().stop();
            VideoPlayerManager.getInstance().release();
        }
        // Open dialogs are dismissed so they do not outlive the activity's window.
        if (wallpaperDialog != null && wallpaperDialog.isShowing()) {
            wallpaperDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        unregisterLockReceiver();
    }

    private void saveToAlbum() {
        // File copy and MediaStore work run on a worker thread; both result toasts are posted back
        // through the handler.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(previewPath);
                    // The file name is appended to ALBUM_DIR directly, with no separator added in
                    // between.
                    File saveFile = new File(AppPaths.ALBUM_DIR +
                            file.getName());
                    FileUtils.copyFile(file.getAbsolutePath(), saveFile.getAbsolutePath());

                    //通知相册更新
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.TITLE, saveFile.getName());
                    values.put(MediaStore.Video.Media.DISPLAY_NAME, saveFile.getName());
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    // Dates come from the copied file, read after the copy finishes.
                    values.put(MediaStore.Video.Media.DATE_TAKEN, saveFile.lastModified());
                    values.put(MediaStore.Video.Media.DATE_MODIFIED, saveFile.lastModified());
                    values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
                    values.put(MediaStore.Video.Media.DATA, saveFile.getAbsolutePath());
                    values.put(MediaStore.Video.Media.SIZE, saveFile.length());
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    FileUtils.scanMediaFile(saveFile.getAbsolutePath(), AppContext.getContext(), FileUtils.MIME_VIDEO);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(LocalPicPreviewActivity.this, R.string.diy_make_save_to_album_success);
                        }
                    });
                } catch (Exception e) {
                    // Any failure in copy, insert or scan ends up here and shows the failure toast
                    // instead of the success one.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(LocalPicPreviewActivity.this, R.string.save_to_album_failed);
                        }
                    });
                }
            }
        });
    }

    private void playPreview(String url) {
        // Any current player is released before this screen claims it with its tag, so repeated
        // calls from onResume and the receiver never stack players.
        VideoPlayerManager.getInstance().release();
        VideoPlayerManager.getInstance().setOwnerTag(previewTag);
        VideoPlayerManager.getInstance().play(url, playerView, true, true);
        VideoPlayerManager.getInstance().setLooping(true);
    }

    /**
     * Lazily created and then reused by both the home and lock wallpaper paths.
     */
    private com.video.dalneno.videopaper.plugin.presenter.WallpaperPresenter getPresenter() {
        if (presenter == null) {
            presenter = new com.video.dalneno.videopaper.plugin.presenter.WallpaperPresenter(this);
        }
        return presenter;
    }

    private SoundChoiceDialog getWallpaperDialog() {
        if (wallpaperDialog == null) {
            wallpaperDialog = new SoundChoiceDialog(this);
            // This activity is the listener, so the two sound choices land in onWithSound and
            // onWithoutSound.
            wallpaperDialog.setOnSoundChoiceListener(this);
        }
        return wallpaperDialog;
    }

    private void applyWallpaper() {
        // Home wallpaper data is built from path, derived cover and measured duration, and passed
        // with null lock data; the lock branch in onClick does the opposite.
        DiyWallpaperData wallpaperData = new DiyWallpaperData(previewPath, DiyCoverUtils.getCoverPath(previewPath), MetadataUtils.getDuration(previewPath));
        getPresenter().setWallpaper(this, wallpaperData, null);
        SettingsUtils.setPlaylistEnabled(false);
        EventBus.getInstance().post("event_playlist_switch_change", null);
    }

    private com.dalneno.videopaper.activity.diymake.view.DiyShareDialog getShareDialog() {
        if (shareDialog == null) {
            shareDialog = new com.dalneno.videopaper.activity.diymake.view.DiyShareDialog(this);
        }
        return shareDialog;
    }

    private void publish() {
        // A still image must be converted to video before it can be published.
        if (!isVideo) {
            makeVideoFromImage();
        } else {
            //上传
            String cover = getIntent().getStringExtra("extra_cover");
            String originVideoPath = getIntent().getStringExtra("origin_video_uri");

            if (TextUtils.isEmpty(cover)) {
                cover = DiyCoverUtils.getCoverPath(previewPath);
            }

            if (TextUtils.isEmpty(originVideoPath)) {
                originVideoPath = previewPath;
            }

            int duration = VideoEditActivity.getVideoDuration(originVideoPath);
            int clipDuration = VideoEditActivity.getMaxClipDuration();

            // When the original is longer than the maximum clip length, the user goes through the
            // editor, which receives the upload intent to continue with; that intent has no
            // extra_data_source, unlike the direct path below, which uploads previewPath as it
            // stands.
            if (duration > clipDuration) {
                Intent intent = new Intent(this, UploadComposeInnerActivity.class);
                intent.putExtra("extra_data_thumb", cover);
                intent.putExtra("origin_video_uri", originVideoPath);
                intent.putExtra("param_gogalleryimage", false);
                intent.putExtra(EXTRA_PREVIEW, true);
                intent.putExtra(EXTRA_TEMP_ID, tempId);
                VideoEditActivity.start(AppContext.getContext(), originVideoPath, null, intent);
            } else {
                Intent intent = new Intent(this, UploadComposeInnerActivity.class);
                intent.putExtra("extra_data_source", previewPath);
                intent.putExtra("extra_data_thumb", cover);
                intent.putExtra("origin_video_uri", originVideoPath);
                intent.putExtra("param_gogalleryimage", false);
                intent.putExtra(EXTRA_PREVIEW, true);
                intent.putExtra(EXTRA_TEMP_ID, tempId);
                startActivity(intent);
            }
        }
    }

    private void makeVideoFromImage() {
        // The progress dialog cannot be cancelled, so it stays until the result callback or the
        // catch dismisses it.
        getProgressDialog().show();
        try {
            final PictureVideoConverter converter = new PictureVideoConverter(getApplicationContext());
            String[] imgs = {previewPath};
            final String outputPath = DiyMakePresenter.getPublishPath("");
            // One image, fill-or-crop, with aspect 0.5625, which matches the 720x1280 output (720
            // / 1280 = 0.5625).
            converter.init(imgs, outputPath, ScaleTransform.FillMode.fillOrCrop_Y, 0.5625f);
            converter.setOutputSize(720, 1280);
            converter.setDuration(3000);
            converter.start(new PictureVideoConverter.ConvertListener() {
                @Override
                public void onConvertFinished(PictureVideoConverter source, final int result) {
                    // Dismissal and the error toast are posted to the handler so UI work runs on
                    // the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getProgressDialog().dismiss();
                            if (result != 0) {
                                ToastUtils.show(LocalPicPreviewActivity.this, "哦，出了点小问题");
                            }
                        }
                    });
                    // Only result 0 counts as success: it marks the session source type as 3,
                    // opens the player on the new video and closes this screen.
                    if (result == 0) {
                        MakerSession.sourceType = 3;
                        VideoPlayerActivity.start(LocalPicPreviewActivity.this, outputPath, outputPath, "", 0, null, 0, 0,
                                null, false);
                        finish();
                    }
                }

                @Override
                public void onProgress(float process) {
                    Log.e("pdw", "album video progress:" + process);
                }
            });
        } catch (Throwable e) {
            // A failure in setup or start only dismisses the dialog; no message is shown.
            getProgressDialog().dismiss();
        }
    }

    /**
     * Created once and reused, so show and dismiss from different callbacks act on the same
     * dialog.
     */
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new com.dalneno.corelib.widget.LoadingProgressDialog(this);
            progressDialog.setMessage(getString(R.string.diy_make_processing));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        return progressDialog;
    }

    private void registerLockReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_LOCK_VISIBLE_CHANGE");
        registerReceiver(lockVisibleReceiver, filter);
    }

    /**
     * onDestroy always calls this, even when onCreate closed early without registering; the catch
     * absorbs the exception unregistering then throws.
     */
    private void unregisterLockReceiver() {
        try {
            unregisterReceiver(lockVisibleReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean highPriority;

    /**
     * Lock-screen visibility changes restart or stop video playback, but only while the activity
     * is in the foreground; VISIBLE defaults to true when the extra is missing.
     */
    BroadcastReceiver lockVisibleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_LOCK_VISIBLE_CHANGE".equals(intent.getAction())) {
                boolean visible = intent.getBooleanExtra("VISIBLE", true);
                boolean priority = intent.getBooleanExtra("HIGH_PRIORITY", false);
                highPriority = priority;
                Log.i("llbeing", "ACTION_LOCK_VISIBLE_CHANGE:" + visible + "," + paused + "," + System.currentTimeMillis());
                if (paused) {
                    return;
                }
                if (visible) {
                    if (!TextUtils.isEmpty(previewPath) && isVideo) {
                        // playPreview releases first, so a repeated "visible" broadcast just
                        // restarts playback.
                        playPreview(previewPath);
                    }
                } else {
                    if (!TextUtils.isEmpty(previewPath) && isVideo) {
                        VideoPlayerManager.getInstance().stop();
                        VideoPlayerManager.getInstance().release();
                    }
                }
            }
        }
    };

    /**
     * Does nothing for images; the same guard protects pausePlayback.
     */
    private void resumePlayback() {
        if (!TextUtils.isEmpty(previewPath) && isVideo) {
            playPreview(previewPath);
        }
    }

    private void pausePlayback() {
        if (!TextUtils.isEmpty(previewPath) && isVideo) {
            VideoPlayerManager.getInstance().stop();
            VideoPlayerManager.getInstance().release();
        }
    }

    /**
     * Same as launchWithTempId with no temp id.
     */
    public static void launch(Context context, boolean showSetting, String previewPath, boolean showHome) {
        launchWithTempId(context, showSetting, previewPath, showHome, null);
    }

    public static void launchWithTempId(Context context, boolean showSetting, String previewPath, boolean showHome, String tempId) {
        Intent intent = new Intent(context, LocalPicPreviewActivity.class);
        intent.putExtra(EXTRA_SHOW_SETTING, showSetting);
        intent.putExtra(EXTRA_PREVIEW_URL, previewPath);
        intent.putExtra(EXTRA_SHOW_HOME, showHome);
        // The temp id is added only when non-empty, so onCreate reads null otherwise.
        if (!TextUtils.isEmpty(tempId)) {
            intent.putExtra(EXTRA_TEMP_ID, tempId);
        }
        // NEW_TASK lets callers start this from a non-activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
