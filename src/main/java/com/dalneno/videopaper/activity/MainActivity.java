/*
 * Runs the home screen: a tiled WallView and a two-ring FanMenuView built from service entries
 * that route taps to other pages, plus a weather widget, update and exit dialogs, and push-action
 * dispatch. onCreate binds the views, starts presenter requests and background checks, then builds
 * the weather widget, wall and menu; onNewIntent repeats the intent-driven steps for the new
 * intent. Taps on tiles and menu items look up a HomeEntry by position and hand its jump type and
 * bundle to ServiceRouter. The float view and the fan menu swap visibility: opening the menu hides
 * the float view and onMenuHidden shows it again. The event listener, network receiver and
 * page-start events set up in onCreate are undone in onDestroy.
 */
package com.dalneno.videopaper.activity;

import android.animation.Animator;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.passwordlock.util.ImageLoader;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;
import com.vellano.account.login.helper.LoginHelper;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;
import com.ralrazo.util.PermissionHelper;
import com.common.dialog.CommonAlertDialog;
import com.dalneno.corelib.ad.AdManager;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.analytics.AnalyticsSession;
import com.dalneno.corelib.analytics.CvAnalysis;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.event.OnEventListener;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.net.bean.ServerResult;
import com.dalneno.corelib.reflect.ReflectUtils;
import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.prefs.ExpireChecker;
import com.dalneno.corelib.util.prefs.ExpireKeys;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperSceneManager;
import com.dalneno.teenagers.TeenagersManager;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.account.api.ProfileLoader;
import com.dalneno.videopaper.account.api.bean.ProfileDetail;
import com.dalneno.videopaper.action.DownloadSettings;
import com.dalneno.videopaper.activity.diymake.DiyMakeActivity;
import com.dalneno.videopaper.activity.effects.EffectDetailsActivity;
import com.dalneno.videopaper.activity.vip.VipCheckService;
import com.dalneno.videopaper.activity.vip.VipManager;
import com.dalneno.videopaper.ani.AnimatorData;
import com.dalneno.videopaper.ani.WallViewFadeTransition;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.util.GifCacheManager;
import com.dalneno.videopaper.detail.DetailNavigator;
import com.dalneno.videopaper.diy.coolalbum.DiyCoolAlbumActivity;
import com.dalneno.videopaper.diy.HomePresenter;
import com.dalneno.videopaper.diy.HomeView;
import com.dalneno.videopaper.hotsearch.view.HotSearchView;
import com.dalneno.videopaper.notice.NoticeInfo;
import com.dalneno.videopaper.permission.notification.PermissionChecker;
import com.dalneno.videopaper.serviceconfig.ServiceRouter;
import com.dalneno.videopaper.serviceconfig.bean.HomeEntry;
import com.dalneno.videopaper.serviceconfig.presenter.ServiceEntryHelper;
import com.dalneno.videopaper.stat.UserStatistics;
import com.dalneno.videopaper.update.UpdateInfo;
import com.dalneno.videopaper.view.FanMenuView;
import com.dalneno.videopaper.view.WallView;
import com.dalneno.videopaper.view.WallViewGuideView;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperCommonListActivity;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperMultiDetailActivity;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperCommonListActivity;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperMultiDetailActivity;
import com.dalneno.videopaper.wallpaper.video.VideoWallpaperCommonListActivity;
import com.dalneno.videopaper.widget.ExitDialog;
import com.dalneno.videopaper.widget.ExitHintDialog;
import com.dalneno.weather.FLWeatherWidget;
import com.nd.calendar.util.LocationUtils;

/**
 * 主页
 */
public class MainActivity extends ActivityWithFloatView implements OnEventListener, HomeView,
        FanMenuView.MenuListener, WallView.OnChildClickListener, WallViewGuideView.OnStateChangeListener {

    /**
     * Key of a Bundle extra read by handleActionEvent; that bundle carries the action string under
     * "action", the payload under "data" and an int under "fromType".
     */
    public static final String EXTRA_ACTION_EVENT = "extra_action_event";

    /**
     * Boolean extra; when true, onCreate and onDestroy both skip the paired CvAnalysis page start
     * and end events.
     */
    public static final String EXTRA_SKIP_CV = "extra_skip_cv";

    /**
     * Set true during onCreate and back to false in onDestroy; being static, it can be read
     * without a reference to the activity.
     */
    public static boolean active = false;

    @Bind(R.id.fanMenu)
    FanMenuView menuView;

    @Bind(R.id.tileView)
    WallView wallView;

    @Bind(R.id.rl_root)
    View contentRoot;

    /**
     * Created right after view binding; it receives lifecycle calls and reports results back
     * through HomeView callbacks such as onUpdateChecked and onCountLoaded.
     */
    private HomePresenter presenter;

    private boolean skipCv = false;

    /**
     * Seeded from AppSettings in readIntentExtras and only ever raised by onCountLoaded.
     */
    private int maxCount;

    private ExitDialog exitDialog;

    /**
     * Built once in onCreate and reused, so onBackPressed can test whether this same toast is
     * still on screen.
     */
    private Toast exitToast;

    /**
     * Non-null exactly while registered, which makes repeated register or unregister calls do
     * nothing.
     */
    private NetworkStateReceiver networkReceiver;

    /**
     * Built the first time showLocationPrompt needs it and reused afterwards.
     */
    private CommonAlertDialog locationDialog;

    private FLWeatherWidget weatherWidget;

    /**
     * Set true when a weather load fails and false when the weather updates.
     */
    private boolean weatherPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this step comes
        // first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setupTransitions();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding fills menuView, wallView and contentRoot; every later step that touches them
        // depends on this having run.
        ButterKnife.bind(this);
        presenter = new HomePresenter(this);
        // Paired with the unregister in onDestroy; dealEvent handles this event.
        EventBus.getInstance().register("event_download_task_finished", this);
        skipCv = getIntent().getBooleanExtra(EXTRA_SKIP_CV, false);
        readIntentExtras();
        initExitDialog();
        handleActionEvent();
        LoginHelper.initLogin(this);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                VipManager.checkVip();
            }
        });
        presenter.checkAppUpdate();
        presenter.requestMessageCount();
        presenter.requestServiceConfig();
        active = true;
        presenter.checkPermissions(this);
        // Guarded by the same flag that onDestroy checks, so start and end events stay paired.
        if (!skipCv) {
            CvAnalysis.submitPageStartEvent(this, 98030015);
            CvAnalysis.submitPageStartEvent(this, 98030016);
        }
        presenter.initPush(getApplicationContext());
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                GifCacheManager.clearGifCache(getApplicationContext());
            }
        });
        // Registered with the activity itself as context, matching the unregister in onDestroy.
        registerNetworkReceiver(this);
        VipCheckService.start(this);
        PaperSceneManager.initScene();
        AppInitializer.init();
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000);
        exitToast = ToastUtils.makeText(AppContext.getContext(), R.string.exit_when_press_back_again,
                Toast.LENGTH_SHORT);
        // The weather widget must exist before initWallView, which places it among the wall tiles.
        initWeather();
        initWallView();
        initMenu();
        // Runs after initWallView, so the transitions are built around the bound wallView.
        setupTransitions();
        // Tapping the float view logs two events, opens the fan menu and hides the float view;
        // onMenuHidden shows it again when the menu closes.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(getApplicationContext(), 11000101, R.string.float_view_click_in_home_page);
                Analytics.onEvent(getApplicationContext(), 11000102, R.string.home_page_menu_pv);
                menuView.show(true);
                floatView.makeInvisible();
            }
        });
        // Handled last, so any menu it opens has already been filled by initMenu.
        handleMenuIntent();
    }

    /**
     * onRefreshStateChanged calls showLocationPrompt whatever the stopped value is, so every
     * refresh state change can raise the location dialog, the permission request or the failure
     * toast.
     */
    private void initWeather() {
        weatherWidget = new FLWeatherWidget(this);
        weatherWidget.setOnWeatherWidgetListener(new FLWeatherWidget.WeatherWidgetListener() {
            @Override
            public void onWeatherLoadFailed() {
                weatherPaused = true;
            }

            @Override
            public void onWeatherUpdated() {
                weatherPaused = false;
            }

            @Override
            public void onRefreshStateChanged(boolean stopped) {
                showLocationPrompt();
            }
        });
    }

    /**
     * Wall items are built now and rebuilt once ServiceEntryHelper reports its entries loaded; the
     * rebuild passes null as callback, so it registers no further reload.
     */
    private void initWallView() {
        final HotSearchView hotSearchView = new HotSearchView(this);
        hotSearchView.setNewsClickListener(new HotSearchView.OnNewsClickListener() {
            @Override
            public void onNewsClick() {
                // Finds the wall position of the type-1 entry and falls back to position 4 when it
                // is absent (-1); e.g. if that entry sits at 2, the news click acts as a tap on
                // tile 2.
                int middlePos = ServiceEntryHelper.getPosInMainByType(1);
                if (middlePos == -1) {
                    middlePos = 4;
                }
                Bundle bundle = new Bundle();
                bundle.putString("tabType", "2");
                // onChildClick folds the view's tag into the jump bundle, so the tab type travels
                // with the jump through this tag.
                hotSearchView.setTag(bundle);
                onChildClick(hotSearchView, middlePos);
            }
        });
        wallView.setTileViews(ServiceEntryHelper.buildWallItems(hotSearchView, weatherWidget, new ServiceEntryHelper
                .OnLoadedCallback() {
            @Override
            public void onLoaded() {
                wallView.setTileViews(ServiceEntryHelper.buildWallItems(hotSearchView, weatherWidget, null));

            }
        }));
        wallView.setChildOnClickListener(this);
        wallView.setGuideListener(this);
    }

    /**
     * Each ring uses the same build-then-rebuild-on-load pattern as the wall; the first ring is
     * built with true and the second with false, and the centre close item shows a decoded bitmap.
     */
    private void initMenu() {
        menuView.setFirstRing(ServiceEntryHelper.buildFanMenuItems(true, new ServiceEntryHelper.OnLoadedCallback() {
            @Override
            public void onLoaded() {
                menuView.setFirstRing(ServiceEntryHelper.buildFanMenuItems(true, null));
            }
        }));
        menuView.setSecondRing(ServiceEntryHelper.buildFanMenuItems(false, new ServiceEntryHelper.OnLoadedCallback()
        {
            @Override
            public void onLoaded() {
                menuView.setSecondRing(ServiceEntryHelper.buildFanMenuItems(false, null));
            }
        }));
        FanMenuView.MenuItem closeMenu = new FanMenuView.MenuItem();
        closeMenu.icon = BitmapFactory.decodeResource(getResources(), R.drawable.upgrade_dialog_btn_close_pressed);
        menuView.setCloseMenu(closeMenu);
        menuView.setListener(this);
        menuView.setOpenDirection(3);
    }

    /**
     * 返回所使用的状态栏颜色值
     *
     * @return 颜色值
     */
    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);

    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    /**
     * setIntent must run before the helpers below, since each reads getIntent() and would
     * otherwise see the intent that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
        handleActionEvent();
        presenter.checkAppUpdate();
        presenter.requestMessageCount();
        presenter.requestServiceConfig();
        handleMenuIntent();
    }

    /**
     * Opens the menu only when the extra equals 1; a missing extra reads as 0. Here the float view
     * is hidden temporarily instead of being made invisible as the float view's own click does.
     */
    private void handleMenuIntent() {
        if (getIntent().getIntExtra(ActivityWithFloatView.EXTRA_PARAM_OPEN_MENU, 0) == 1) {
            Analytics.onEvent(getApplicationContext(), 11000102, R.string.home_page_menu_pv);
            menuView.show(true);
            floatView.hideTemporarily();
        }
    }

    /**
     * Reads maxCount from AppSettings and passes the login state to UserStatistics: the user id is
     * the string form of getLastLoginTime, and user and nick names are set only when a user is
     * logged in.
     */
    private void readIntentExtras() {
        maxCount = AppSettings.getInstance().getMaxCount();
        UserStatistics.setUserId(this, LoginManager.getInstance().getLastLoginTime(this) + "");
        UserInfo userInfo = LoginManager.getInstance().getUser();
        if (userInfo != null) {
            UserStatistics.setUserInfo(userInfo.userName, userInfo.nickname);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentRoot.setVisibility(View.VISIBLE);
        presenter.onResume(getApplicationContext());
        AnalyticsSession.onPageResume();
        // Clearing the guiding flag before logging means the success event is sent only on the
        // first resume after the permission is granted.
        if (AppSettings.getInstance().isNotiPermGuiding() && PermissionChecker.hasPermission(AppContext.getContext())) {
            AppSettings.getInstance().setNotiPermGuiding(false);
            Analytics.onEvent(AppContext.getContext().getApplicationContext(), 31100001, R.string
                    .noti_perm_guide_success);
        }
        // Resumes location listening, which onPause stops. If the current city's code differs from
        // the widget's, weather is requested for that city; if the codes match nothing reloads;
        // with no current city the widget refreshes itself.
        if (weatherWidget != null) {
            weatherWidget.startLocationListening();
            CityInfo cityInfo = CityManager.getInstance().getCurrentCity();
            if (cityInfo != null) {
                if (!cityInfo.getCode().equals(weatherWidget.getCityCode())) {
                    weatherWidget.requestWeatherForCity(cityInfo);
                }
            } else {
                weatherWidget.refreshWeather();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (weatherWidget != null) {
            weatherWidget.stopLocationListening();
        }
    }

    /**
     * Does nothing on API 23 (M), where onChildClick also starts activities without a scene
     * transition; elsewhere the wall fades out over 800 ms on exit and fades back in over 800 ms
     * on return, showing the float view as the fade-in starts.
     */
    private void setupTransitions() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
            WallViewFadeTransition fadeOut = new WallViewFadeTransition(wallView, null);
            fadeOut.setMode(Fade.OUT);
            fadeOut.setDuration(800l);
            getWindow().setExitTransition(fadeOut);

            WallViewFadeTransition fadeIn = new WallViewFadeTransition(wallView, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    floatView.makeVisible();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            fadeIn.setMode(Fade.IN);
            fadeIn.setDuration(800l);
            getWindow().setReenterTransition(fadeIn);
        }
    }

    /**
     * Maps the position through getEntry(true, position); only an existing, shown entry opens, and
     * its analytics label is taken from home_page_click_menu at that same position.
     */
    @Override
    public void onFirstRingItemClick(int position, FanMenuView.MenuItem item) {
        HomeEntry entry = ServiceEntryHelper.getEntry(true, position);
        Bundle bundle = ServiceEntryHelper.buildJumpBundle(entry, null);
        if (entry != null && entry.isShow()) {
            ServiceRouter.openPage(entry.getJumpType(), bundle);
            String[] menuPoints = getResources().getStringArray(R.array.home_page_click_menu);
            Analytics.onEvent(getApplicationContext(), 11000102, menuPoints[position]);
        }
    }

    /**
     * Uses getVisibleEntry instead, and logs a click only for jump type 6 (the mine label) or 5
     * (the service label); other types open with no event.
     */
    @Override
    public void onSecondRingItemClick(int position, FanMenuView.MenuItem item) {
        HomeEntry entry = ServiceEntryHelper.getVisibleEntry(position);
        Bundle bundle = ServiceEntryHelper.buildJumpBundle(entry, null);
        if (entry != null && entry.isShow()) {
            ServiceRouter.openPage(entry.getJumpType(), bundle);
            if (entry.getJumpType() == 6) {
                Analytics.onEvent(getApplicationContext(), 11000102, R.string.home_page_menu_click_mine);
            } else if (entry.getJumpType() == 5) {
                Analytics.onEvent(getApplicationContext(), 11000102, R.string.home_page_menu_click_service);
            }
        }
    }

    @Override
    public void onCenterClick(FanMenuView.MenuItem item) {
        menuView.hide(true);
        Analytics.onEvent(getApplicationContext(), 11000102, R.string.home_page_menu_click_close);
    }

    @Override
    public void onOutsideTouched() {
        menuView.hide(true);
    }

    @Override
    public void onMenuHidden() {
        floatView.makeVisible();
    }

    /**
     * Nothing happens unless the wall entry at this position exists, is shown and ServiceRouter
     * returns an intent. The tapped view's tag joins the jump bundle, which is how the hot-search
     * news click passes its tab type.
     */
    @Override
    public void onChildClick(View v, final int position) {
        Intent intent = null;
        HomeEntry entry = ServiceEntryHelper.getEntry(false, position);
        Bundle bundle = ServiceEntryHelper.buildJumpBundle(entry, v.getTag());
        if (entry != null && entry.isShow()) {
            intent = ServiceRouter.createIntent(this, entry.getJumpType(), bundle);
        }
        if (intent != null) {
            // Selecting the tile first lets getSelectViewAnimatorData describe the tile that was
            // tapped.
            wallView.setSelectIndex(position);
            // On API 23 the page starts plainly, matching setupTransitions, which installs no
            // transitions there; elsewhere the tile's animator data goes into the ani_bundle extra
            // and a scene transition starts.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                startActivity(intent);
            } else {
                Bundle aniBundle = new Bundle();
                AnimatorData animatorData = wallView.getSelectViewAnimatorData();
                aniBundle.putParcelable(BaseTileActivity.animDataKey, animatorData);
                intent.putExtra("ani_bundle", aniBundle);
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
            }
            // The analytics label comes from home_page_click at the tile's position.
            String[] menuPoints = getResources().getStringArray(R.array.home_page_click);
            Analytics.onEvent(getApplicationContext(), 11000100, menuPoints[position]);
        }
    }

    /**
     * Loads the profile for the id from getLastLoginTime on a worker thread and stores nickname,
     * avatar and signature in AppSettings; recommendations follow the profile value except in
     * teenagers mode, where they are forced off. Back on the main thread it refreshes the optional
     * dialog, then posts event_login_state_change. A null result or null data changes nothing and
     * posts no event.
     */
    public static void loadUserProfile(final Context context, final ExitHintDialog exitHintDialog) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                long userId = LoginManager.getInstance().getLastLoginTime(context);
                ServerResult<ProfileDetail> profileResult = ProfileLoader.loadProfile(context, userId);
                if (null != profileResult && null != profileResult.data) {
                    AppSettings.getInstance().setNickName(profileResult.data.nickName);
                    AppSettings.getInstance().setAvatarUrl(profileResult.data.avatarUrl);
                    AppSettings.getInstance().setSignature(profileResult.data.signature);
                    if (!TeenagersManager.getInstance().isTeenagersMode(context)) {
                        AppSettings.getInstance().setRecommendEnabled(
                                profileResult.data.recommendEnabled);
                    } else {
                        AppSettings.getInstance().setRecommendEnabled(false);
                    }

                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != exitHintDialog) {
                                exitHintDialog.refresh();
                            }
                            EventBus.getInstance().post("event_login_state_change", null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the dialog only once. Closing it while the update info is a forced update kills the
     * current process and then exits; any other close does nothing here.
     */
    private void initExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
            exitDialog.setListener(new ExitDialog.ExitDialogListener() {
                @Override
                public void onClose(DialogInterface dialog, UpdateInfo info) {
                    if (info != null && info.forceUpdate) {
                        try {
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onUpdateClick(UpdateInfo info) {
                    // unused
                }

                @Override
                public void onIgnore(DialogInterface dialog, UpdateInfo info) {
                }

            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart(getApplicationContext());
        // The span is 3*24*3600*1000 = 259,200,000 ms; the config update runs only when
        // ExpireChecker reports that span has passed, and any exception is printed, not thrown.
        if (!ExpireChecker.isInPeriod(3 * 24 * 3600 * 1000L, ExpireKeys.KEY_CONFIG_UPDATE)) { // 3天更新一次
            try {
                AppSettings.getInstance().updateConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back first closes an open menu. Otherwise the first press shows exitToast, and a second
     * press while that toast is still shown exits: press once and the toast appears, press again
     * within its short duration and the activity finishes, then ads, the image cache and the
     * presenter's running flag are released.
     */
    @Override
    public void onBackPressed() {
        if (menuView.isOpen()) {
            menuView.hide(true);
            floatView.makeVisible();
        } else if (!exitToast.getView().isShown()) {
            exitToast.show();
        } else {

            try {
                // 按返回键退出时标记WelcomActivity.sShowWelcome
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

    @Override
    public void onCountLoaded(final int size, final int goldNum) {
        // Keeps the larger of the stored and reported counts: maxCount 5 with goldNum 8 gives 8,
        // while 9 with 3 keeps 9.
        maxCount = maxCount >= goldNum ? maxCount : goldNum;
        AppSettings.getInstance().setCount(size);
    }

    @Override
    public void onUpdateChecked(final UpdateInfo info) {
        // Forced updates always reach the dialog. A non-forced one shows at most once per
        // 24L*3600*1000 = 86,400,000 ms: if KEY_UPDATE_IGNORE was marked within that span it
        // returns, otherwise it marks now and shows.
        if (!info.forceUpdate) {
            // 强制更新不检查是否需要忽略
            if (ExpireChecker.isInPeriod(24L * 3600 * 1000L,
                    ExpireKeys.KEY_UPDATE_IGNORE)) {
                // 24小时内点击忽略的cancel标志不显示
                return;
            }
            ExpireChecker.mark(ExpireKeys.KEY_UPDATE_IGNORE);
        }
        // exitDialog is null after onDestroy, so a result arriving then shows nothing.
        if (exitDialog != null) {
            exitDialog.setUpdateInfo(info);
            exitDialog.showDialog();
        }
    }

    @Override
    public void onNoticeLoaded(NoticeInfo info) {
        // unused
    }

    @Override
    public void onStatusChanged(boolean firstFlag, boolean secondFlag) {
    }

    /**
     * Handles a push or deep-link action passed under EXTRA_ACTION_EVENT. DownloadSettings gets
     * first chance at the bundle and returns true if it took it; otherwise a null bundle or
     * unparsable data yields false. Any parsed action returns true, whether or not a branch below
     * matches it.
     */
    private boolean handleActionEvent() {
        Bundle extras = getIntent().getBundleExtra(EXTRA_ACTION_EVENT);
        if (DownloadSettings.getInstance().handleBundle(extras)) {
            return true;
        }
        if (extras == null) {
            return false;
        }
        String pushEvent = extras.getString("action");
        String data = extras.getString("data");
        int fromType = extras.getInt("fromType");
        DownloadSettings.ActionInfo actionInfo = DownloadSettings.parseActionInfo(data);
        if (null == actionInfo) {
            return false;
        }

        // The three online detail actions need a network; without one they show net_break_tip
        // instead of opening the page.
        if ("intent.videopaper.online.detail".equals(pushEvent)) {
            if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                ToastUtils.show(AppContext.getContext(), R.string.net_break_tip);
            } else {
                DownloadSettings.openPage(actionInfo.resType, actionInfo.title,
                        actionInfo.resId, fromType);
            }
        } else if ("intent.videopaper.online.detail.topic".equals(pushEvent)) {

            if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                ToastUtils.show(AppContext.getContext(), R.string.net_break_tip);
            } else {
                DownloadSettings.openTopicPage(actionInfo.title,
                        actionInfo.resId, fromType);
            }
        } else if ("intent.videopaper.third.part.online.detail".equals(pushEvent)) {
            if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                ToastUtils.show(AppContext.getContext(), R.string.net_break_tip);
            } else {
                DownloadSettings.openThirdPartDetail(actionInfo.resId);
            }
        } else if ("intent.videopaper.main".equals(pushEvent)) {
            if (actionInfo.extraType >= 0 && actionInfo.extraType < 4) {

            }
        } else if ("intent.videopaper.stars.list".equals(pushEvent)) {
            // Passes the ActionInfo subType as the last argument, then finishes this activity.
            DownloadSettings.openPage(DownloadSettings.RES_TYPE_STAR_LIST, actionInfo.title,
                    actionInfo.resId, actionInfo.subType);
            finish();
        } else if ("intent.down.app".equals(pushEvent)) {
            HomePresenter.downOpenApp(actionInfo);
        } else if ("intent.web.url".equals(pushEvent)) {
            presenter.openWebUrl(getApplicationContext(), actionInfo);
        } else if ("intent.my.subscribActivity".equals(pushEvent)) {
            DownloadSettings.openSubscribePage(getApplicationContext());
        } else if ("intent.app.update.dialog".equals(pushEvent)) {
            ToastUtils.show(getString(R.string.push_intent_not_fit_tip));
            Analytics.onEvent(AppContext.getContext(), 25700001);
        } else if ("intent.static.wallpaper.detail".equals(pushEvent)) {
            Intent intent = new Intent();
            intent.setClass(AppContext.getContext(), StaticWallpaperMultiDetailActivity.class);
            intent.putExtra("resId", actionInfo.resId);
            IntentUtils.startActivity(AppContext.getContext(), intent);
        } else if ("intent.video.wallpaper.detail".equals(pushEvent)) {
            MaterialItem materialItem = new MaterialItem();
            materialItem.resId = actionInfo.resId;
            int sourceType = 10;
            DetailNavigator.open(AppContext.getContext(), null, materialItem
                    , 0
                    , null, ""
                    , AnalyticsKeys.SOURCE_PUSH, sourceType
                    , 1);
        } else if ("intent.static.wallpaper.collection.id".equals(pushEvent)) {
            Intent intent = new Intent();
            intent.setClass(AppContext.getContext(), StaticWallpaperCommonListActivity.class);
            intent.putExtra("extra_title", actionInfo.title);
            intent.putExtra("extra_page_type", 7);
            intent.putExtra("extra_res_id", actionInfo.resId);
            IntentUtils.startActivity(AppContext.getContext(), intent);
        } else if ("intent.video.wallpaper.collection.id".equals(pushEvent)) {
            Intent intent = new Intent();
            intent.setClass(AppContext.getContext(), VideoWallpaperCommonListActivity.class);
            intent.putExtra("extra_title", actionInfo.title);
            intent.putExtra("extra_page_type", 7);
            intent.putExtra("extra_res_id", actionInfo.resId);
            IntentUtils.startActivity(AppContext.getContext(), intent);
        } else if ("intent.template.detail".equals(pushEvent)) {
            // Only template ids 80028 and 80029 are passed on as the type; any other extraType,
            // e.g. 5, starts with type 0.
            int templateId = actionInfo.extraType;
            int type = 0;
            if (80028 == templateId || 80029 == templateId) {
                type = templateId;
            }
            DiyMakeActivity.start(AppContext.getContext(), actionInfo.resId, type);
        } else if ("intent.coolalbum.detail".equals(pushEvent)) {
            DiyCoolAlbumActivity.start(AppContext.getContext(), actionInfo.resId);
        } else if ("intent.qqwechat.wallpaper.detail".equals(pushEvent)) {
            // qq微信详情页
            Intent intent = new Intent();
            intent.setClass(AppContext.getContext(), QQWechatWallpaperMultiDetailActivity.class);
            intent.putExtra("resId", actionInfo.resId);
            IntentUtils.startActivity(AppContext.getContext(), intent);

        } else if ("intent.particle.effect.detail".equals(pushEvent)) {
            // The effect page takes its id as a string.
            EffectDetailsActivity.startById(AppContext.getContext(), String.valueOf(actionInfo.resId));
        } else if ("intent.qqwechat.wallpaper.collection.id".equals(pushEvent)) {
            // qq微信集合列表页
            Intent intent = new Intent();
            intent.setClass(AppContext.getContext(), QQWechatWallpaperCommonListActivity.class);
            intent.putExtra("extra_title", actionInfo.title);
            intent.putExtra("extra_page_type", 7);
            intent.putExtra("extra_res_id", actionInfo.resId);
            IntentUtils.startActivity(AppContext.getContext(), intent);
        }
        return true;
    }

    /**
     * Receives events from the EventBus registration made in onCreate; only download-finished is
     * forwarded to the presenter.
     */
    @Override
    public void dealEvent(String action, Bundle args) {
        if ("event_download_task_finished".equals(action)) {
            if (presenter != null) {
                presenter.onDownloadFinished(AppContext.getContext());
            }
        }
    }

    /**
     * Runs 100 ms after the guide hides, posted on the weather widget. Location off is checked
     * before missing permission, each with its own ExpireChecker key, and the key is marked before
     * the prompt, so later calls skip while isMarked reports it.
     */
    @Override
    public void onHidden() {
        if (weatherWidget != null) {
            weatherWidget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LocationUtils.isLocationDisabled(MainActivity.this)) {
                        if (!ExpireChecker.isMarked("tag_is_show_location_service")) {
                            ExpireChecker.mark("tag_is_show_location_service");
                            showLocationPrompt();
                        }
                    } else if (!LocationUtils.hasLocationPermission(MainActivity.this)) {
                        if (!ExpireChecker.isMarked("tag_is_show_location_permission")) {
                            ExpireChecker.mark("tag_is_show_location_permission");
                            showLocationPrompt();
                        }
                    }
                }
            }, 100L);

        }
    }

    /**
     * Only request code 100 is inspected, and its outcome is only logged; granted means at least
     * one result whose first entry is PERMISSION_GRANTED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //开始定位
                Log.d("vp_debug", "开始定位");
            } else {
                //未开启定位权限
                Log.d("vp_debug", "未开启定位权限");
            }
        }
    }

    /**
     * Destroys the exit dialog, sends the page-end events under the same skipCv rule, clears
     * active, and removes the event listener and network receiver before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (exitDialog != null) {
            exitDialog.destroy();
            exitDialog = null;
        }
        if (!skipCv) {
            CvAnalysis.submitPageEndEvent(this, 98030015);
            CvAnalysis.submitPageEndEvent(this, 98030016);
        }
        active = false;
        // The NetworkUtil device check decides whether the emergency-manager context is replaced
        // with the application context before this activity goes away.
        if (NetworkUtil.isSamsung()) {
            patchEmergencyContext(getApplicationContext());
        }
        EventBus.getInstance().unregister("event_download_task_finished", this);
        unregisterNetworkReceiver(this);
        super.onDestroy();
    }

    // 将三星 SemEmergencyManager 单例中的 mContext 替换为传入的 Context
    private void patchEmergencyContext(Context context) {
        // Reads the static sInstance by reflection and overwrites its mContext; any exception from
        // the lookup or the set is printed and swallowed, so onDestroy carries on.
        try {
            Object target = ReflectUtils.on("com.samsung.android.emergencymode.SemEmergencyManager")
                    .field("sInstance").get();
            ReflectUtils.on(target).set("mContext", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On each connectivity broadcast that finds a connected network, posts
     * event_net_state_connected and runs the background auto-login on a worker thread, logging its
     * result; broadcasts without a connection do nothing.
     */
    private class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(context)) {
                EventBus.getInstance().post("event_net_state_connected", null);
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("vp_debug", "MainActivity autoLoginOnBackGround:"
                                + LoginHelper.autoLoginOnBackGround(MainActivity.this));
                    }
                });
            }
        }

        /**
         * Returns false when there is no ConnectivityManager, no active network, an unconnected
         * network, or an exception during the check.
         */
        private boolean isNetworkConnected(Context context) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != cm) {
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    return null != networkInfo && networkInfo.isConnected();
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Listens for ConnectivityManager.CONNECTIVITY_ACTION; the null guard makes a second call do
     * nothing.
     */
    private void registerNetworkReceiver(Context context) {
        if (null == networkReceiver) {
            networkReceiver = new NetworkStateReceiver();
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregisterNetworkReceiver(Context context) {
        if (null != networkReceiver) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Picks one of three outcomes: location services off shows the dialog unless it is already
     * showing; services on but permission missing asks PermissionHelper for its request dialog;
     * otherwise a get_city_failed toast. The positive button opens system location settings,
     * catching a failed launch, and the negative button shows get_location_failed.
     */
    private void showLocationPrompt() {
        if (LocationUtils.isLocationDisabled(this)) {
            //手机系统定位开关没打开
            if (locationDialog == null) {
                locationDialog = new CommonAlertDialog(this)
                        .builder()
                        .setTitle(R.string.location_service_unavailable)
                        .setMessage(R.string.location_service_hint);
                locationDialog.setPositiveButton(getResources().getString(R.string.open_location_service),
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                locationDialog.setNegativeButton(getResources().getString(R.string.common_button_ignore),
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(MainActivity.this, R.string.get_location_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            if (!locationDialog.isShowing()) {
                locationDialog.show();
            }
        } else if (!LocationUtils.hasLocationPermission(this)) {
            //手机定位权限没打开
            PermissionHelper.getInstance().showRequestDialog(this);
        } else {
            Toast.makeText(this, R.string.get_city_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the menu whenever the activity leaves the screen, so it starts closed on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (menuView != null) {
            menuView.hide(true);
        }
    }
}
