/*
 * Hosts the four-tab home screen (video, wallpaper, DIY, mine) and swaps tab fragments in one
 * container by hiding every tagged fragment, then adding or showing the chosen one. Launch and new
 * intents pass through readIntentExtras and handleActionEvent, which turn a bundled action plus
 * JSON data into navigation to detail, list or tab screens. The same tab jump is also reachable
 * through EventBus events. A HomePresenter drives loading, syncing, update checks and services and
 * calls back through the HomeView methods. Visibility of the user info collection view gates
 * update checks and the hint popup, and onDestroy releases what onCreate registered.
 */
package com.dalneno.videopaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.passwordlock.util.ImageLoader;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.helper.LoginHelper;
import com.vellano.account.login.model.UserInfo;
import com.dalneno.corelib.ad.AdManager;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsFlusher;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.analytics.CvAnalysis;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.event.OnEventListener;
import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.corelib.reflect.ReflectUtils;
import com.dalneno.corelib.util.DeviceUtils;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.StateUtils;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.prefs.ExpireKeys;
import com.dalneno.corelib.util.prefs.ExpireChecker;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperSceneManager;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.teenagers.TeenagersManager;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.diymake.DiyMakeActivity;
import com.dalneno.videopaper.activity.effects.EffectDetailsActivity;
import com.dalneno.videopaper.activity.vip.VipCheckService;
import com.dalneno.videopaper.activity.vip.VipHelper;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.config.UserConfigLoader;
import com.dalneno.videopaper.detail.DetailNavigator;
import com.dalneno.videopaper.dispatch.DownloadSettings;
import com.dalneno.videopaper.diy.coolalbum.DiyCoolAlbumActivity;
import com.dalneno.videopaper.fragment.MainDiyFragment;
import com.dalneno.videopaper.fragment.MainMyFragment;
import com.dalneno.videopaper.fragment.MainVideoFragment;
import com.dalneno.videopaper.fragment.MainWallpaperFragment;
import com.dalneno.videopaper.home.DiyInitTask;
import com.dalneno.videopaper.diy.HomePresenter;
import com.dalneno.videopaper.diy.HomeView;
import com.dalneno.videopaper.model.DataModel;
import com.dalneno.videopaper.permission.guide.PermissionChecker;
import com.dalneno.videopaper.permission.guide.TeenagersPrompt;
import com.dalneno.videopaper.popup.HintPopupFactory;
import com.dalneno.videopaper.tracker.UserTracker;
import com.dalneno.videopaper.update.UpdateChecker;
import com.dalneno.videopaper.update.UpdateInfo;
import com.dalneno.videopaper.util.GifCacheManager;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperCommonListActivity;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperMultiDetailActivity;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperCommonListActivity;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperMultiDetailActivity;
import com.dalneno.videopaper.wallpaper.video.VideoWallpaperCommonListActivity;
import com.dalneno.videopaper.widget.ExitDialog;
import com.dalneno.videopaper.widget.ExitHintDialog;
import com.dalneno.videopaper.widget.UserInfoCollectionView;
import com.dalneno.videopaper.draralio.YLLittleVideoActivity;
import com.dalneno.videopaper.draralio.YlSdkHelper;

import org.json.JSONObject;

import video.plugin.felink.com.lib_core_extend.base.BaseAppCompatActivity;

public class MainActivityOld extends BaseAppCompatActivity implements View.OnClickListener, OnEventListener, HomeView {

    /**
     * Intent extra keys. EXTRA_ACTION_EVENT carries the Bundle read by handleActionEvent.
     * EXTRA_SKIP_CV suppresses the page CV events. EXTRA_SWITCH_MINE makes the next onResume
     * select the mine tab once.
     */
    public static final String EXTRA_ACTION_EVENT = "extra_action_event";
    public static final String EXTRA_SKIP_CV = "extra_skip_cv";
    public static final String EXTRA_SWITCH_MINE = "extra_switch_mine";

    /**
     * Tags used both to add each tab fragment and to find it again; supportTransaction, jumpToTab
     * and refreshVideoFragment look fragments up by these exact values.
     */
    public static final String MAIN_FRAGMENT_TAG = "main_video";
    public static final String WALLPAPER_FRAGMENT_TAG = "main_wallpaper";
    public static final String DIY_FRAGMENT_TAG = "main_diy";
    public static final String MY_FRAGMENT_TAG = "main_my";

    /**
     * Assigned by MainActivityOld$$ViewBinder during ButterKnife.bind; these fields stay
     * non-private so that separate class in the same package can write them.
     */
    @Bind(R.id.nav_top_layout)
    View navTopLayout;
    @Bind(R.id.iv_search)
    View topIvSearch;

    @Bind(R.id.user_info_collection_view)
    UserInfoCollectionView userInfoCollectionView;

    @Bind(R.id.main_tab_video_layout)
    LinearLayout tabVideoLayout;
    @Bind(R.id.main_tab_video_image_view)
    ImageView tabVideoImageView;
    @Bind(R.id.main_tab_video_text)
    TextView tabVideoText;
    @Bind(R.id.main_tab_wallpaper_layout)
    LinearLayout tabWallpaperLayout;
    @Bind(R.id.main_tab_wallpaper_image_view)
    ImageView tabWallpaperImageView;
    @Bind(R.id.main_tab_wallpaper_text)
    TextView tabWallpaperText;
    @Bind(R.id.main_tab_diy_layout)
    LinearLayout tabDiyLayout;
    @Bind(R.id.main_tab_diy_image_view)
    ImageView tabDiyImageView;
    @Bind(R.id.main_tab_diy_text)
    TextView tabDiyText;
    @Bind(R.id.main_tab_mine_layout)
    LinearLayout tabMineLayout;
    @Bind(R.id.main_tab_mine_image_view)
    ImageView tabMineImageView;
    @Bind(R.id.main_tab_mine_text)
    TextView tabMineText;

    @Bind(R.id.tv_draralio_video)
    TextView tvVideo;
    @Bind(R.id.tv_weather)
    TextView tvWeather;
    @Bind(R.id.tv_wallpaper)
    TextView tvWallpaper;

    /**
     * Created in onCreate before initTabs, because selectTab hands it to a newly created
     * MainVideoFragment.
     */
    private HomePresenter mainPresenter;
    private ExitDialog updateDialog;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Set at most once per activity instance by showHintPopup. dismissHintPopup hides the popup
     * but keeps the reference, so the popup is not rebuilt later in the same instance.
     */
    private PopupWindow hintPopup;

    // 最大索引
    private int maxIndex;
    // 用于延时切换子tab
    private Handler handler = new Handler();

    /**
     * isVisible turns true in onCreate and false in onDestroy, so it tracks whether an instance
     * exists rather than whether it is in the foreground.
     */
    public static boolean isVisible = false;
    public static boolean isActive = false;
    /**
     * Read from EXTRA_SKIP_CV on every intent; onCreate and onDestroy check it to decide whether
     * the page start and end CV events are submitted.
     */
    private boolean skipCv = false;

    /**
     * Created in initTabs. onBackPressed treats its view still being on screen as the window for a
     * second back press.
     */
    private Toast exitToast;

    /**
     * The order of setup matters. Views are bound before readIntentExtras and initTabs touch them,
     * and the presenter exists before selectTab may pass it to a new video fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means saved fragments are not restored. After
        // recreation, every tag lookup in selectTab finds nothing, so the fragment is added anew.
        super.onCreate(null);
        setContentView(DeviceUtils.isMiVersion(AppContext.getContext()) ? R.layout.activity_main_mi : R.layout.activity_main);
        ButterKnife.bind(this);
        mainPresenter = new HomePresenter(this);

        // Each of these four registrations has a matching unregister in onDestroy; dealEvent tells
        // them apart by name.
        EventBus.getInstance().register("event_download_task_finished", this);
        EventBus.getInstance().register("event_jump_tab", this);
        EventBus.getInstance().register("event_start_main_and_jump_to_tab", this);
        EventBus.getInstance().register("event_close_teenagers_dialog", this);

        readIntentExtras();
        initTabs();
        initUpdateDialog();
        handleActionEvent();
        LoginHelper.autoLogin(this);
        // The VIP state refresh runs on a worker thread through ThreadUtils, so onCreate continues
        // without waiting for it.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                VipHelper.refresh();
            }
        });

        // Load, sync and check run on every launch and again in onNewIntent.
        mainPresenter.loadData();
        mainPresenter.syncData();
        mainPresenter.checkData();
        isVisible = true;

        mainPresenter.onActivityCreated(this);

        // The update check runs only while the collection view is not visible; onResume applies
        // the same test.
        if (userInfoCollectionView != null && userInfoCollectionView.getVisibility() != View.VISIBLE) {
            mainPresenter.checkUpdate(this);
        }

        // extra_skip_cv为true时不提交页面cv统计
        if (!skipCv) {
            // Paired with submitPageEndEvent for the same two ids in onDestroy, under the same
            // skipCv test.
            CvAnalysis.submitPageStartEvent(this, 98030015);
            CvAnalysis.submitPageStartEvent(this, 98030016);
        }

        mainPresenter.initServices(getApplicationContext());

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Preparation of the GIF cache is handed to a worker thread with the application
                // context, so no activity reference is held by the task.
                GifCacheManager.prepare(getApplicationContext());
            }
        });

        // On later launches the mark already exists, so the teenagers dialog is shown here. On the
        // first launch it is shown instead from the onLoaded callback set in readIntentExtras,
        // right after the mark is written.
        if (ExpireChecker.isMarked("tag_main_activity_showed")) {
            //显示青少年模式的dialog
            showTeenagersDialog();
        }

        // Registered once per instance; onDestroy unregisters it.
        registerConnectivityReceiver(this);

        VipCheckService.start(this);

        initLoginCheck();

        PaperSceneManager.initScene();

        AppInitializer.init();

        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 3000);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    /**
     * setIntent must come first. readIntentExtras, handleActionEvent and the EXTRA_SWITCH_MINE
     * check in onResume all read getIntent(), and without it they would see the old launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
        handleActionEvent();
        mainPresenter.loadData();
        mainPresenter.syncData();
        mainPresenter.checkData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userInfoCollectionView != null && userInfoCollectionView.getVisibility() != View.VISIBLE) {
            //数据收集未完成时检查更新
            UpdateChecker.checkUpdate(MainActivityOld.this);
        }
        mainPresenter.onResume(getApplicationContext());
        handleResumeState();

        AnalyticsFlusher.flush();
        // The pending flag is cleared as soon as the permission is found granted, so the success
        // event is logged at most once per pending guide.
        if (AppSettings.getInstance().isNotiPermGuidePending()) {
            if (PermissionChecker.hasNotificationPermission(AppContext.getContext())) {
                AppSettings.getInstance().setNotiPermGuidePending(false);
                Analytics.onEvent(AppContext.getContext().getApplicationContext(), 31100001,
                        R.string.noti_perm_guide_success);
            }
        }

        // The extra is reset in the stored intent before switching, so a later onResume does not
        // jump to the mine tab again.
        if (getIntent().getBooleanExtra(EXTRA_SWITCH_MINE, false)) {
            getIntent().putExtra(EXTRA_SWITCH_MINE, false);
            selectTab(R.id.main_tab_mine_layout);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void handleResumeState() {
    }

    /**
     * Reloads per-intent state and sets the collection view's load listener again. It is called
     * from both onCreate and onNewIntent, so it must be safe to repeat.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        skipCv = intent.getBooleanExtra(EXTRA_SKIP_CV, false);
        maxIndex = AppSettings.getInstance().getMaxIndex();
        // The tracker always receives the id as a string. The name and id pair is set only when a
        // UserInfo object is present.
        UserTracker.setUserId(this, String.valueOf(LoginManager.getInstance().getUserId(this)));
        UserInfo userInfo = LoginManager.getInstance().getUser();
        if (userInfo != null) {
            UserTracker.setUser(userInfo.userName, userInfo.userId);
        }

        // When the collection view reports it has loaded, the user config is loaded. On the first
        // run only, the mark is written before the teenagers dialog, so the branch in onCreate
        // handles later launches.
        userInfoCollectionView.setOnLoadListener(new ExitHintDialog() {
            @Override
            public void onLoaded() {
                UserConfigLoader.load(MainActivityOld.this);

                if (!ExpireChecker.isMarked("tag_main_activity_showed")) {
                    //显示青少年模式的dialog
                    ExpireChecker.mark("tag_main_activity_showed");
                    showTeenagersDialog();
                }
            }
        });
    }

    private void showTeenagersDialog() {
        // The teenagers manager dialog opens from the prompt's onDone callback, after the prompt
        // has finished.
        TeenagersPrompt.show(this, new TeenagersPrompt.Callback() {
            @Override
            public void onDone() {
                TeenagersManager.getInstance().showDialog(MainActivityOld.this);
            }
        });
    }

    /**
     * All four tab layouts send clicks to onClick, which passes the view id to selectTab. Mi
     * builds start on the wallpaper tab and others on the video tab, matching the alternate tab
     * tables used by jumpToTab.
     */
    private void initTabs() {
        // The message reads "press again to exit"; onBackPressed shows it on the first back press.
        exitToast = ToastUtils.makeText(AppContext.getContext(), "再按一次退出", Toast.LENGTH_SHORT);

        tabVideoLayout.setOnClickListener(this);
        tabWallpaperLayout.setOnClickListener(this);
        tabDiyLayout.setOnClickListener(this);
        tabMineLayout.setOnClickListener(this);

        selectTab(DeviceUtils.isMiVersion(AppContext.getContext()) ? R.id.main_tab_wallpaper_layout : R.id.main_tab_video_layout);
        DownloadSettings.setMainActive(AppContext.getContext(), true);

        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YLLittleVideoActivity.start(MainActivityOld.this);
            }
        });
        tvWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tvWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperChannelActivity.start(MainActivityOld.this);
            }
        });

    }


    /**
     * Built once and reused by showUpdateDialog. Closing the dialog for an update whose
     * forceUpdate is true ends the process, so a forced update cannot be dismissed into the app.
     */
    private void initUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new ExitDialog(this);
            updateDialog.setListener(new ExitDialog.ExitDialogListener() {

                @Override
                public void onClose(DialogInterface dialog, UpdateInfo updateInfo) {
                    if (updateInfo != null && updateInfo.forceUpdate) {
                        try {
                            // The process is killed first; System.exit runs only if killProcess
                            // returns, and any exception is just logged.
                            android.os.Process.killProcess(android.os.Process.myPid());//获取PID
                            System.exit(0);//返回值为0代表正常退出
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onConfirm(DialogInterface dialog, UpdateInfo updateInfo) {

                }

                @Override
                public void onShow(UpdateInfo updateInfo) {

                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        mainPresenter.onStart(getApplicationContext());
        // 259200000 ms = 3 × 24 × 3600 × 1000, i.e. 3 days. The config is refreshed on start when
        // the KEY_CONFIG_UPDATE mark is older than that. Failures are only logged.
        if (!ExpireChecker.isInPeriod(259200000, ExpireKeys.KEY_CONFIG_UPDATE)) {
            try {

                AppSettings.getInstance().refreshConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implements double-press exit. If the toast is not on screen, it is shown and nothing else
     * happens. A press while it is still visible finishes through super, then destroys ads, frees
     * the image cache and marks the presenter as not running. Any exception is logged and skips
     * the remaining steps.
     */
    @Override
    public void onBackPressed() {
        if (!exitToast.getView().isShown()) {
            exitToast.show();
        } else {
            try {
                WelcomActivity.sShowWelcome = true;
                super.onBackPressed();
                AdManager.getInstance(this).destroy();
                ImageLoader.getInstance().releaseImageCache();
                HomePresenter.setRunning(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * DownloadSettings gets first chance at the bundle, even when it is null, and a true from it
     * ends handling. Otherwise a missing bundle, or data that DownloadSettings.parse cannot turn
     * into an item, returns false. Any parsed item returns true, whether or not its action matches
     * a branch.
     */
    private boolean handleActionEvent() {
        Bundle eventBundle = getIntent().getBundleExtra(EXTRA_ACTION_EVENT);
        if (DownloadSettings.getInstance().handle(eventBundle)) {
            return true;
        }

        if (eventBundle == null) {
            return false;
        }

        // A missing fromType reads as 0, since Bundle.getInt defaults to 0.
        String action = eventBundle.getString("action");
        String data = eventBundle.getString("data");
        int fromType = eventBundle.getInt("fromType");
        String title = "";
        String showUrl = "";
        int position;
        DownloadSettings.DownloadItem item = DownloadSettings.parse(data);
        if (item == null) {
            return false;
        }

        title = item.title;
        showUrl = item.url;
        // The three online-detail actions check the network first; when offline they show
        // net_break_tip instead of opening anything.
        if ("intent.videopaper.online.detail".equals(action)) {
            if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                ToastUtils.show(AppContext.getContext(), R.string.net_break_tip);
            } else {
                DownloadSettings.openOnlineDetail(showUrl, title, item.resId, fromType);
            }
        } else if ("intent.videopaper.online.detail.topic".equals(action)) {
            if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                ToastUtils.show(AppContext.getContext(), R.string.net_break_tip);
            } else {
                DownloadSettings.openTopicDetail(title, item.resId, fromType);
            }
        } else if ("intent.videopaper.third.part.online.detail".equals(action)) {
            if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                ToastUtils.show(AppContext.getContext(), R.string.net_break_tip);
            } else {
                DownloadSettings.openThirdPartyDetail(item.resId);
            }
        } else if ("intent.videopaper.main".equals(action)) {
            position = item.type;
            if (position >= 0 && position < 4) {
            }
        } else if ("intent.videopaper.stars.list".equals(action)) {
            // The stars list opens with list type 4, and this activity then finishes, so the home
            // screen is not left under the list.
            DownloadSettings.openList(4, title, item.resId, item.extra);
            finish();
        } else if ("intent.down.app".equals(action)) {
            HomePresenter.downloadApp(item);
        } else if ("intent.web.url".equals(action)) {
            mainPresenter.openWebUrl(getApplicationContext(), item);
        } else if ("intent.my.subscribActivity".equals(action)) {
            DownloadSettings.openSubscribe(getApplicationContext());
        } else if ("intent.app.update.dialog".equals(action)) {
            ToastUtils.show(getString(R.string.push_intent_not_fit_tip));
            Analytics.onEvent(AppContext.getContext(), 25700001);
        } else if ("intent.jump.to.tab".equals(action)) {
            // This branch is also reached from restartWithJump, which rewrites a tab bundle into
            // this action form.
            jumpToTab(eventBundle);
        } else if ("intent.static.wallpaper.detail".equals(action)) {
            // Detail and list screens are started from the application context through IntentUtils
            // rather than from this activity.
            Intent intent = new Intent();
            intent.setClass(AppContext.getContext(), StaticWallpaperMultiDetailActivity.class);
            intent.putExtra("resId", item.resId);
            IntentUtils.startActivity(AppContext.getContext(), intent);
        } else if ("intent.video.wallpaper.detail".equals(action)) {
            // Only resId is filled in the MaterialItem handed to DetailNavigator.
            MaterialItem materialItem = new MaterialItem();
            materialItem.resId = item.resId;
            DetailNavigator.open(AppContext.getContext(), null, materialItem, 0, null, "", AnalyticsKeys.SOURCE_ACTION_EVENT, 10, 1);
        } else if ("intent.static.wallpaper.collection.id".equals(action)) {
            Intent intent = new Intent();
            intent.setClass(AppContext.getContext(), StaticWallpaperCommonListActivity.class);
            intent.putExtra("extra_title", item.title);
            intent.putExtra("extra_page_type", 7);
            intent.putExtra("extra_res_id", item.resId);
            IntentUtils.startActivity(AppContext.getContext(), intent);
        } else if ("intent.video.wallpaper.collection.id".equals(action)) {
            Intent intent = new Intent();
            intent.setClass(AppContext.getContext(), VideoWallpaperCommonListActivity.class);
            intent.putExtra("extra_title", item.title);
            intent.putExtra("extra_page_type", 7);
            intent.putExtra("extra_res_id", item.resId);
            IntentUtils.startActivity(AppContext.getContext(), intent);
        } else if ("intent.template.detail".equals(action)) {
            // Only item types 80028 and 80029 are passed through to DiyMakeActivity; any other
            // value, such as 5, becomes 0.
            position = item.type;
            if (80028 != position && 80029 != position) {
                position = 0;
            }
            DiyMakeActivity.start(AppContext.getContext(), item.resId, position);
        } else if ("intent.coolalbum.detail".equals(action)) {
            DiyCoolAlbumActivity.start(AppContext.getContext(), item.resId);
        } else if ("intent.qqwechat.wallpaper.detail".equals(action)) {
            Intent intent = new Intent();
            intent.setClass(AppContext.getContext(), QQWechatWallpaperMultiDetailActivity.class);
            intent.putExtra("resId", item.resId);
            IntentUtils.startActivity(AppContext.getContext(), intent);
        } else if ("intent.particle.effect.detail".equals(action)) {
            EffectDetailsActivity.start(AppContext.getContext(), String.valueOf(item.resId));
        } else if ("intent.qqwechat.wallpaper.collection.id".equals(action)) {
            Intent intent = new Intent();
            intent.setClass(AppContext.getContext(), QQWechatWallpaperCommonListActivity.class);
            intent.putExtra("extra_title", item.title);
            intent.putExtra("extra_page_type", 7);
            intent.putExtra("extra_res_id", item.resId);
            IntentUtils.startActivity(AppContext.getContext(), intent);
        }
        return true;
    }


    /**
     * Routes the events registered in onCreate. A finished download notifies the presenter, a tab
     * jump switches tabs in place, and a start-and-jump request relaunches this activity with the
     * bundle as an action event.
     */
    @Override
    public void dealEvent(String eventName, Bundle bundle) {
        if ("event_download_task_finished".equals(eventName)) {
            if (mainPresenter != null) {
                mainPresenter.onDownloadFinished(AppContext.getContext());
            }
        } else if ("event_jump_tab".equals(eventName)) {
            jumpToTab(bundle);
        } else if ("event_start_main_and_jump_to_tab".equals(eventName)) {
            restartWithJump(bundle);
        } else if ("event_close_teenagers_dialog".equals(eventName)) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request code 100, only the first grant result is checked, and the outcome is only
        // logged.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("MainLog","开始定位");
            } else {
                Log.d("MainLog","未开启定位权限");
            }
        }
    }

    /**
     * Index-to-tab tables for jumpToTab. Each layout array lines up with the tag array beside it,
     * and the alt pair used on Mi builds swaps the video and wallpaper entries at indexes 0 and 1.
     */
    private int[] tabLayoutIds = {R.id.main_tab_video_layout, R.id.main_tab_wallpaper_layout, R.id.main_tab_diy_layout,
            R.id.main_tab_mine_layout};
    private String[] tabFragmentTags = {MAIN_FRAGMENT_TAG, WALLPAPER_FRAGMENT_TAG, DIY_FRAGMENT_TAG, MY_FRAGMENT_TAG};
    private int[] altTabLayoutIds = {R.id.main_tab_wallpaper_layout, R.id.main_tab_video_layout, R.id.main_tab_diy_layout,
            R.id.main_tab_mine_layout};
    private String[] altTabFragmentTags = {WALLPAPER_FRAGMENT_TAG, MAIN_FRAGMENT_TAG, DIY_FRAGMENT_TAG, MY_FRAGMENT_TAG};

    /**
     * Reads "index" and an optional "sub-index", where -1 means none. On Mi builds, indexes 0 and
     * 1 are swapped before the alt tables are used, so the two swaps cancel. For example, index 0
     * becomes 1, and altTabLayoutIds[1] is the video tab, the same tab that tabLayoutIds[0] gives
     * elsewhere. Indexes outside 0..3 are ignored.
     */
    private void jumpToTab(Bundle bundle) {
        int position = bundle.getInt("index");
        if (DeviceUtils.isMiVersion(AppContext.getContext())) {
            position = position == 0 ? 1 : position == 1 ? 0 : position;
        }
        // 子tab页签索引
        final int subPosition = bundle.getInt("sub-index", -1);
        if (position >= 0 && position < tabLayoutIds.length) {
            selectTab(DeviceUtils.isMiVersion(AppContext.getContext()) ? altTabLayoutIds[position] : tabLayoutIds[position]);
            final int tabIndex = position;
            // commit() in selectTab is asynchronous, so a newly added fragment cannot yet be found
            // by tag. The sub-tab is chosen 600 ms later, and only for the video and wallpaper
            // fragments.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                            DeviceUtils.isMiVersion(AppContext.getContext()) ? altTabFragmentTags[tabIndex] : tabFragmentTags[tabIndex]);
                    if (fragment != null && fragment instanceof MainVideoFragment && subPosition != -1) {
                        ((MainVideoFragment) fragment).selectSubTab(subPosition);
                    }
                    if (fragment != null && fragment instanceof MainWallpaperFragment && subPosition != -1) {
                        ((MainWallpaperFragment) fragment).selectSubTab(subPosition);
                    }
                }
            }, 600);
        }
    }

    /**
     * Keeps the caller's "index" and "sub-index" keys and adds the action that handleActionEvent
     * maps to jumpToTab, with "{}" as data. The jump happens only if DownloadSettings.parse
     * returns an item for that data.
     */
    private void restartWithJump(Bundle bundle) {
        bundle.putString("action", "intent.jump.to.tab");
        bundle.putString("data", new JSONObject().toString());
        Intent intent = new Intent(this, MainActivityOld.class);
        intent.putExtra(EXTRA_ACTION_EVENT, bundle);
        IntentUtils.startActivity(this, intent);
    }

    @Override
    public void updateMaxIndex(int maxIndex, int date) {
        MainActivityOld.this.maxIndex = MainActivityOld.this.maxIndex >= date ? MainActivityOld.this.maxIndex : date;
        AppSettings.getInstance().setMaxIndex(maxIndex);
    }

    /**
     * Forced updates always show. Other updates show at most once per 24 × 3600 × 1000 =
     * 86,400,000 ms. The mark is written before the dialog shows, so a second call within a day
     * returns early.
     */
    @Override
    public void showUpdateDialog(UpdateInfo updateInfo) {
        if (!updateInfo.forceUpdate) {
            //非强制升级，每天提示一次
            if (ExpireChecker.isInPeriod(24 * 3600 * 1000, ExpireKeys.KEY_UPDATE_IGNORE)) {
                return;
            }
            ExpireChecker.mark(ExpireKeys.KEY_UPDATE_IGNORE);
        }
        if (updateDialog != null) {
            updateDialog.setUpdateInfo(updateInfo);
            updateDialog.show();
        }
    }

    @Override
    public void onDataUpdated(DataModel model) {

    }

    @Override
    public void refreshVideoFragment(final boolean isFlow, final boolean wasTab) {
        // The lookup and refresh are queued with AppContext.post rather than run in the caller.
        // instanceof also rejects null, so nothing happens before the video tab has been added.
        AppContext.post(new Runnable() {

            @Override
            public void run() {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
                if (fragment instanceof MainVideoFragment) {
                    ((MainVideoFragment) fragment).refresh(isFlow, wasTab);
                }
            }
        });
    }

    /**
     * Releases, in order, the update dialog, the hint popup, the CV page end events (when skipCv
     * is false), the Samsung emergency manager context, the four EventBus registrations and the
     * connectivity receiver, all before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (updateDialog != null) {
            updateDialog.release();
            updateDialog = null;
        }
        dismissHintPopup();
        if (!skipCv) {
            CvAnalysis.submitPageEndEvent(this, 98030015);
            CvAnalysis.submitPageEndEvent(this, 98030016);
        }

        isVisible = false;

        if (NetworkUtil.isSamsung()) {
            clearEmergencyContext(getApplicationContext());
        }

        EventBus.getInstance().unregister("event_download_task_finished", this);
        EventBus.getInstance().unregister("event_jump_tab", this);
        EventBus.getInstance().unregister("event_start_main_and_jump_to_tab", this);
        EventBus.getInstance().unregister("event_close_teenagers_dialog", this);
        unregisterConnectivityReceiver(this);

        super.onDestroy();
    }

    /**
     * Reads the static sInstance of the Samsung emergency manager by reflection and sets its
     * mContext field to the given context, which onDestroy passes as the application context. Any
     * reflection failure is logged and ignored.
     */
    private void clearEmergencyContext(Context context) {
        try {
            Object inst = ReflectUtils.on("com.samsung.android.emergencymode.SemEmergencyManager")
                    .field("sInstance").get();
            ReflectUtils.on(inst).set("mContext", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerConnectivityReceiver(Context context) {
        // The null check stops a second call from registering another receiver;
        // unregisterConnectivityReceiver clears the field so a later registration works again.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregisterConnectivityReceiver(Context context) {
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * On each connectivity broadcast that finds an active, connected network, starts a background
     * auto-login on a worker thread and logs its result.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(context)) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        //后台自动登录
                        Log.d("MainLog","MainActivity autoLoginOnBackGround:"+LoginHelper.autoLoginOnBackground(MainActivityOld.this));
                    }
                });
            }
        }

        /**
         * Returns false when the manager is unavailable, no network is active, or the lookup
         * throws.
         */
        private boolean isNetworkConnected(Context context) {
            boolean network = false;
            try {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager != null) {
                    NetworkInfo info = connManager.getActiveNetworkInfo();
                    network = info != null && info.isConnected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return network;
        }
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId());
    }

    /**
     * Puts all four tabs into the normal icon and colour state; selectTab calls it first, then
     * highlights one tab.
     */
    private void resetTabIcons() {
        tabVideoImageView.setImageResource(R.drawable.main_video_normal);
        tabWallpaperImageView.setImageResource(R.drawable.main_wallpaper_normal);
        tabDiyImageView.setImageResource(R.drawable.main_diy_normal);
        tabMineImageView.setImageResource(R.drawable.main_mine_normal);

        tabVideoText.setTextColor(AppContext.getResources().getColor(R.color.main_tab_normal_color));
        tabWallpaperText.setTextColor(AppContext.getResources().getColor(R.color.main_tab_normal_color));
        tabDiyText.setTextColor(AppContext.getResources().getColor(R.color.main_tab_normal_color));
        tabMineText.setTextColor(AppContext.getResources().getColor(R.color.main_tab_normal_color));
    }

    /**
     * Highlights the tab for the given layout id, logs the click and looks up its fragment by tag.
     * type 1 means the fragment exists and is shown; type 0 means a new one is created and added.
     * Every tagged fragment is hidden in the same transaction first, so only the chosen one is
     * left visible. An exception while building or committing makes the result false.
     */
    private boolean selectTab(int id) {
        String tag = null;
        Fragment fragment = null;
        boolean res = true;
        int type = 1;
        resetTabIcons();
        // On Mi builds, the top bar and search icon are made visible before each switch, since the
        // DIY and mine cases hide them.
        if (DeviceUtils.isMiVersion(this)) {
            navTopLayout.setVisibility(View.VISIBLE);
            topIvSearch.setVisibility(View.VISIBLE);
        }
        switch (id) {
            case R.id.main_tab_video_layout:
                Analytics.onEvent(getApplicationContext(), 30000015,
                        getString(R.string.main_tab_click_video));
                tabVideoImageView.setImageResource(R.drawable.main_video_selected);
                tabVideoText.setTextColor(AppContext.getResources().getColor(R.color.black));

                tag = MAIN_FRAGMENT_TAG;
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    // A new video fragment receives the presenter before it is added.
                    type = 0;
                    fragment = new MainVideoFragment();
                    ((MainVideoFragment) fragment).setPresenter(mainPresenter);
                }
                // A feed type of 1 initialises YlSdkHelper, whether the fragment is new or already
                // existed.
                if (((MainVideoFragment) fragment).getFeedType() == 1) {
                    YlSdkHelper.init();
                }
                break;
            case R.id.main_tab_wallpaper_layout:
                Analytics.onEvent(getApplicationContext(), 30000015,
                        getString(R.string.main_tab_click_wallpaper));
                tabWallpaperImageView.setImageResource(R.drawable.main_wallpaper_selected);
                tabWallpaperText.setTextColor(AppContext.getResources().getColor(R.color.black));

                tag = WALLPAPER_FRAGMENT_TAG;
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    type = 0;
                    fragment = new MainWallpaperFragment();
                }
                break;
            case R.id.main_tab_diy_layout:
                topIvSearch.setVisibility(View.INVISIBLE);
                // Opening the DIY tab while the hint popup shows dismisses it and records it as
                // shown, so showHintPopup will not offer it again.
                if (hintPopup != null && hintPopup.isShowing()) {
                    dismissHintPopup();
                    AppSettings.getInstance().setMainHintShown(true);
                }
                Analytics.onEvent(getApplicationContext(), 30000015,
                        getString(R.string.main_tab_click_diy));
                Analytics.onEvent(getApplicationContext(), 30000110);
                tabDiyImageView.setImageResource(R.drawable.main_diy_selected);
                tabDiyText.setTextColor(AppContext.getResources().getColor(R.color.black));

                tag = DIY_FRAGMENT_TAG;
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    type = 0;
                    fragment = new MainDiyFragment();
                }
                break;
            case R.id.main_tab_mine_layout:
                Analytics.onEvent(getApplicationContext(), 30000015,
                        getString(R.string.main_tab_click_mine));
                navTopLayout.setVisibility(View.GONE);
                tabMineImageView.setImageResource(R.drawable.main_mine_selected);
                tabMineText.setTextColor(AppContext.getResources().getColor(R.color.black));

                tag = MY_FRAGMENT_TAG;
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    type = 0;
                    fragment = new MainMyFragment();
                }
                break;
            default:
                break;
        }
        try {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            supportTransaction(transaction);

            // Adding under the tag is what lets later findFragmentByTag calls, here and in
            // jumpToTab, find the fragment.
            if (type == 0) {
                transaction.add(R.id.main_fragment_container, fragment, tag);
            } else {
                transaction.show(fragment);
            }
            transaction.commit();
        } catch (Exception e) {
            res = false;
        }

        return res;
    }

    /**
     * Adds a hide for every tab fragment that exists; selectTab's show or add follows in the same
     * transaction.
     */
    private void supportTransaction(FragmentTransaction transaction) {
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
        Fragment wallpaperFragment = getSupportFragmentManager().findFragmentByTag(WALLPAPER_FRAGMENT_TAG);
        Fragment diyFragment = getSupportFragmentManager().findFragmentByTag(DIY_FRAGMENT_TAG);
        Fragment myFragment = getSupportFragmentManager().findFragmentByTag(MY_FRAGMENT_TAG);
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (wallpaperFragment != null) {
            transaction.hide(wallpaperFragment);
        }
        if (diyFragment != null) {
            transaction.hide(diyFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Each time the window gains focus while the collection view is hidden, it tries to anchor
        // the hint popup on the DIY tab icon; showHintPopup does nothing once a popup exists.
        if (hasFocus && userInfoCollectionView != null && userInfoCollectionView.getVisibility() != View.VISIBLE) {
            showHintPopup(tabDiyImageView);
        }
    }

    /**
     * Builds the popup only when none exists in this instance and AppSettings says it has not been
     * shown. Tapping the popup clicks the DIY tab, which dismisses it and records it as shown. If
     * creation throws, hintPopup stays null, so the next focus gain tries again.
     */
    private void showHintPopup(View anchorView) {
        if (hintPopup == null && !AppSettings.getInstance().isMainHintShown()) {
            String text = AppContext.getResources().getString(R.string.main_activity_hint);
            try {
                hintPopup = HintPopupFactory.show(MainActivityOld.this, anchorView, text, 0,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (tabDiyLayout != null) {
                                    tabDiyLayout.performClick();
                                }
                            }
                        });
            } catch (final Throwable neat) {
                neat.printStackTrace();
            }
        }
    }

    private void dismissHintPopup() {
        if (hintPopup != null && hintPopup.isShowing()) {
            hintPopup.dismiss();
        }
    }

    /**
     * When DIY init is flagged as needed, runs DiyInitTask.execute on a worker thread. Once
     * execute returns, it posts to AppContext to clear the flag and mark the state initialised, so
     * later launches skip this block.
     */
    private void initLoginCheck() {
        if (AppSettings.with(AppContext.getContext()).isDiyInitNeeded()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    DiyInitTask task = new DiyInitTask(null);
                    task.execute();
                    AppContext.post(new Runnable() {
                        @Override
                        public void run() {
                            AppSettings.with(AppContext.getContext()).setDiyInitNeeded(false);

                            StateUtils.setInitialized(true);
                        }
                    });
                }
            });
        }
    }
}
