/*
 * Shows one user's wallpaper collection. A header holds the owner's avatar, name and total
 * wallpaper count, and below it is one tab per configured wallpaper type. onCreate reads the uid
 * and the configs from the launch Intent, binds the header views, builds the tabs and fragments,
 * then loads the owner on another thread. Header updates are posted back through the Handler. That
 * order is needed because setupTabs and loadOwnerInfo both write into views that bindViews looks
 * up. Page changes report analytics events, and a header link asks the main screen to open a tab
 * through EventBus.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.RemoteUserInfo;
import com.vellano.account.login.model.UserInfo;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.WallpaperWindowConfigBean;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.type.WallpaperType;
import com.dalneno.corelib.util.StatusBarHelper;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.adapter.MainPageAdapter;
import com.dalneno.videopaper.fragment.BaseFragment;
import com.dalneno.videopaper.personalcenter.helper.OwnerIconHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.widget.EnhanceTabLayout;

/**
 * 个人中心, 壁纸橱窗主Activity
 */

public class WallpaperWindowMainActivity extends ActivityWithFloatView {

    public static final String WALLPAPER_WINDOW_UID = "uid";
    public static final String WALLPAPER_WINDOW_CONFIG_KEY = "WindowWallpaperConfig";

    private List<WallpaperWindowConfigBean> configs;
    private long uid;

    private UserInfo owner;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * worker in loadOwnerInfo run on the UI thread.
     */
    private Handler handler = new Handler();

    private List<BaseFragment> fragments = new ArrayList<>();

    private ImageView userIconView;
    private TextView userNameView;
    private TextView wallpaperCountView;
    private EnhanceTabLayout tabLayout;
    private ViewPager viewPager;

    private WallpaperWindowStaticFragment staticFragment;
    private WallpaperWindowVideoFragment videoFragment;
    private WallpaperWindowQQWechatFragment qqWechatFragment;

    /**
     * The configs decide which tabs exist and in what order; uid selects whose wallpapers and
     * profile are shown.
     */
    public static void start(Context context, ArrayList<WallpaperWindowConfigBean> configs, long uid) {
        Intent starter = new Intent(context, WallpaperWindowMainActivity.class);
        starter.putParcelableArrayListExtra(WALLPAPER_WINDOW_CONFIG_KEY, configs);
        starter.putExtra(WALLPAPER_WINDOW_UID, uid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_window_main);
        StatusBarHelper.with(this).setLightStatusBar(false).apply();
        Intent intent = getIntent();
        if (intent != null) {
            // With no uid extra, this falls back to LoginManager's getLastLoginTime value.
            // isOwnWallpaper compares against that same value, so such a launch is treated as the
            // user's own collection.
            uid = intent.getLongExtra(WALLPAPER_WINDOW_UID, LoginManager.getInstance().getLastLoginTime(this));
            configs = intent.getParcelableArrayListExtra(WALLPAPER_WINDOW_CONFIG_KEY);
            // A missing config list becomes empty, so setupTabs builds no tabs instead of failing
            // on null.
            if (configs == null) {
                configs = new ArrayList<>();
            }
        } else {
            uid = LoginManager.getInstance().getLastLoginTime(this);
            configs = new ArrayList<>();
        }
        bindViews();
        setupTabs();
        loadOwnerInfo();
    }

    private void bindViews() {
        ImageView backButton = (ImageView) findViewById(R.id.wallpaper_window_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView moreWallpaper = (TextView) findViewById(R.id.wallpaper_window_more_wallpaper);
        moreWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(AppContext.getContext(), 32400002, AppContext.getContext().getResources().getString(R.string.wallpaper_window_more_wallpaper_click));
                // Only posts the event; this activity stays open.
                openMainTab();
            }
        });

        userIconView = (ImageView) findViewById(R.id.wallpaper_window_user_icon);
        userNameView = (TextView) findViewById(R.id.wallpaper_window_user_name);
        wallpaperCountView = (TextView) findViewById(R.id.wallpaper_window_wallpaper_count);
        tabLayout = (EnhanceTabLayout) findViewById(R.id.wallpaper_window_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.wallpaper_window_view_pager);
    }

    private void setupTabs() {
        // Cleared first because tabs are rebuilt from scratch from configs.
        fragments.clear();
        int wallpaperCount = 0;
        Bundle bundle = new Bundle();
        // One Bundle object is shared by every fragment created below.
        bundle.putLong("uid", uid);
        if (configs.size() > 0) {
            for (int i = 0; i < configs.size(); ++i) {
                WallpaperWindowConfigBean config = configs.get(i);
                // Configs whose type is not one of the three known types get no tab and are left
                // out of the total. Example: STATIC count 3, VIDEO count 5 and an unknown type
                // count 4 give two tabs and a total of 8. A repeated type adds another tab and
                // replaces the stored fragment field with the newer one.
                if (config.type == WallpaperType.STATIC) {
                    staticFragment = new WallpaperWindowStaticFragment();
                    staticFragment.setTitle(getString(R.string.wallpaper_window_static_wallpaper));
                    staticFragment.setArguments(bundle);
                    fragments.add(staticFragment);
                    wallpaperCount += config.count;
                } else if (config.type == WallpaperType.VIDEO) {
                    videoFragment = new WallpaperWindowVideoFragment();
                    videoFragment.setTitle(getString(R.string.wallpaper_window_video_wallpaper));
                    videoFragment.setArguments(bundle);
                    fragments.add(videoFragment);
                    wallpaperCount += config.count;
                } else if (config.type == WallpaperType.QQ_WECHAT) {
                    qqWechatFragment = new WallpaperWindowQQWechatFragment();
                    qqWechatFragment.setTitle(getString(R.string.wallpaper_window_qq_wechat_wallpaper));
                    qqWechatFragment.setArguments(bundle);
                    fragments.add(qqWechatFragment);
                    wallpaperCount += config.count;
                }
            }
        }
        if (configs.size() > 0) {
            // The page shown first gets no onPageSelected call, so it is reported here.
            // trackPageView ignores position 0 if no config matched a known type.
            trackPageView(0);
        }
        // tab layout init
        tabLayout.removeAllTabs();
        int fragmentCount = fragments.size();
        for (int i = 0; i < fragmentCount; ++i) {
            BaseFragment fragment = fragments.get(i);
            tabLayout.addTab(fragment.getTitle().toString());
        }

        // Keeps every other tab alive. With three tabs the limit is 2, so no fragment's list is
        // torn down and reloaded when swiping.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        // main page change listener
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                trackPageView(position);
            }
        });

        MainPageAdapter adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.selectTab(0);
        // set wallpaper count
        String total = String.format(getResources().getString(R.string.wallpaper_window_wallpaper_count), wallpaperCount);
        wallpaperCountView.setText(total);
    }

    private void loadOwnerInfo() {
        // Resolved on the calling thread before the work starts, so the background Runnable only
        // reads a final string.
        final String failedMessage = getResources().getString(R.string.wallpaper_window_data_load_failed);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Own collection: the profile comes from the logged-in user and the avatar from
                // OwnerIconHelper; no remote lookup is made.
                if (isOwnWallpaper(WallpaperWindowMainActivity.this, uid)) {
                    // owner is written on the worker and then read inside the posted runnable,
                    // which runs after this assignment.
                    owner = LoginManager.getInstance().getUser();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            OwnerIconHelper.loadOwnerIcon(AppContext.getContext(), userIconView);
                            String name = String.format(AppContext.getContext().getResources().getString(R.string.wallpaper_window_wallpaper_owner), owner.nickname);
                            userNameView.setText(name);
                        }
                    });
                } else {
                    // Another user: their profile is fetched by uid. A null result shows a toast
                    // through the Handler and closes the screen.
                    final RemoteUserInfo info = LoginManager.getInstance().getUserInfo(AppContext.getContext(), uid);
                    if (info == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(WallpaperWindowMainActivity.this, failedMessage);
                            }
                        });
                        finish();
                    } else {
                        // Only the id and nickname are copied into owner; the avatar URL is used
                        // directly from info.
                        owner = new UserInfo();
                        owner.userId = info.userId;
                        owner.nickname = info.nickname;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.getInstance().displayImage(info.avatarUrl, userIconView, ImageDisplayOptions.VIDEO_ROUND_ICON_OPTIONS);
                                String name = String.format(AppContext.getContext().getResources().getString(R.string.wallpaper_window_wallpaper_owner), owner.nickname);
                                userNameView.setText(name);
                            }
                        });
                    }
                }
            }
        });
    }

    private void trackPageView(int position) {
        // Positions past the end of fragments report nothing.
        if (position < fragments.size()) {
            BaseFragment fragment = fragments.get(position);
            if (fragment instanceof WallpaperWindowStaticFragment) {
                Analytics.onEvent(AppContext.getContext(), 32400002, AppContext.getContext().getResources().getString(R.string.wallpaper_window_static_wallpaper_view));
            } else if (fragment instanceof WallpaperWindowVideoFragment) {
                Analytics.onEvent(AppContext.getContext(), 32400002, AppContext.getContext().getResources().getString(R.string.wallpaper_window_video_view));
            } else if (fragment instanceof WallpaperWindowQQWechatFragment) {
                Analytics.onEvent(AppContext.getContext(), 32400002, AppContext.getContext().getResources().getString(R.string.wallpaper_window_qq_wechat_view));
            }
        }
    }

    private boolean isOwnWallpaper(Context context, long uid) {
        // Ownership means uid equals the value LoginManager returns from getLastLoginTime for this
        // context.
        long id = LoginManager.getInstance().getLastLoginTime(context);
        return uid == id;
    }

    private void openMainTab() {
        Bundle bundle = new Bundle();
        // Index 1 with sub-index 0 is the tab target posted to whatever handles
        // "event_start_main_and_jump_to_tab".
        bundle.putInt("index", 1);
        bundle.putInt("sub-index", 0);
        EventBus.getInstance().post("event_start_main_and_jump_to_tab", bundle);
    }
}
