/*
 * Hosts the home video screen: a TabLayout and ViewPager whose pages come from the fragments list,
 * plus toolbar buttons for search, recording and the message center. setupTabs or
 * setupTeenagersTabs fill fragments, and buildTabs then recreates the tabs, the adapter and the
 * tab padding from that list. The page listener tells pages when they become hidden or shown.
 * Login changes arrive through the event bus, set loginChanging and start a background login whose
 * result can switch to the single teenagers tab. onResume then passes a login or logout action to
 * every page. Event registrations made in onCreateView are undone in onDestroyView.
 */
package com.dalneno.videopaper.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.helper.LoginHelper;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.event.OnEventListener;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.search.FLSearchMainActivity;
import com.dalneno.teenagers.TeenagersMainActivity;
import com.dalneno.teenagers.TeenagersManager;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.MainPageAdapter;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.diy.HomePresenter;
import com.dalneno.videopaper.follow.FollowsFragment;
import com.dalneno.videopaper.message.MessageCenterActivity;
import com.dalneno.videopaper.notice.check.MessageChecker;
import com.dalneno.videopaper.url.UrlBuilder;
import com.dalneno.videopaper.util.TextMeasureUtils;
import com.draralio.sdk.entity.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnEventListener so that dealEvent receives the three event keys registered in
 * onCreateView.
 */
public class MainVideoFragment extends BaseFragment implements OnEventListener {
    /**
     * Bound to the looper of the thread that constructs the fragment; checkNewMessages posts its
     * badge update through it.
     */
    private Handler handler = new Handler();

    @Bind(R.id.drawer_content)
    CoordinatorLayout mDrawerContent;
    @Bind(R.id.view_paper_main_video)
    ViewPager mViewPager;
    @Bind(R.id.tab_home)
    TabLayout mTabLayout;
    @Bind(R.id.main_activity_tools_search)
    LinearLayout searchLayout;
    @Bind(R.id.ic_video_record)
    LinearLayout recordLayout;
    @Bind(R.id.container_toolbar_navigation)
    RelativeLayout containerToolbarNavigation;
    @Bind(R.id.tv_toolbar_nav_badge)
    TextView tvToolbarNavBadge;

    /**
     * Supplied from outside through setRecordCallback and may stay null, in which case the record
     * button does nothing.
     */
    private HomePresenter recordCallback;

    private MainPageAdapter pageAdapter;

    /**
     * Pages in tab order, indexed by tab and page position. The same list object is passed to each
     * new MainPageAdapter. It is cleared and refilled whenever the tab set changes.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private RecommendFragment recommendFragment;
    private FoundFragment foundFragment;
    private FollowsFragment followsFragment;
    private PlazaFragment plazaFragment;
    private CommonWebViewFragment newsFragment;
    private CommonWebViewFragment ringsFragment;
    private FLFeedFragment feedFragment;

    /**
     * Index of the last selected page. onPageChanged reads it as the previous page before the
     * listener overwrites it, and buildTabs resets it to 0.
     */
    private int currentPosition = 0;

    /**
     * Set by a login-state event and cleared once dispatchLoginState has sent login or logout to
     * the pages, so each change is delivered only once.
     */
    private boolean loginChanging = false;

    /**
     * 发现开关(默认关闭)
     */
    private boolean foundEnabled = false;

    /**
     * 视频开关(默认开启)
     */
    private boolean videoEnabled = true;

    private TeenagersFragment teenagersFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.main_video_fragment, null);
        ButterKnife.bind(this, view);

        // Each key registered here is unregistered in onDestroyView. dealEvent compares against
        // the same strings, so all three places must stay in step.
        EventBus.getInstance().register("event_login_state_change", this);
        EventBus.getInstance().register("event_teenagers_mode_change", this);
        EventBus.getInstance().register("event_enter_teenagers_mode", this);

        // Must follow ButterKnife.bind, because setupListeners and setupTabs use the bound views.
        setupListeners(view);

        startAutoLogin();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending login change is delivered to the pages first; the badge check then runs off
        // the main thread.
        dispatchLoginState();
        checkNewMessages();
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister("event_login_state_change", this);
        EventBus.getInstance().unregister("event_teenagers_mode_change", this);
        EventBus.getInstance().unregister("event_enter_teenagers_mode", this);
        super.onDestroyView();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setRecordCallback(HomePresenter recordCallback) {
        this.recordCallback = recordCallback;
    }

    /**
     * Sends action code 2 to every page, with "login" when a user is present and "logout"
     * otherwise, but only while loginChanging is set. The flag is then cleared. With no pending
     * change this does nothing, so repeated resumes do not resend the action.
     */
    private void dispatchLoginState() {
        if (LoginManager.getInstance().hasUser()) {
            if (loginChanging) {
                for (BaseFragment fragment : fragments) {
                    fragment.onTabAction(2, "login");
                }

                loginChanging = false;
            }
        } else {
            if (loginChanging) {
                for (BaseFragment fragment : fragments) {
                    fragment.onTabAction(2, "logout");
                }

                loginChanging = false;
            }
        }
    }

    private void setupListeners(View view) {
        // Builds the first tab set from the default flags: found off and video on.
        setupTabs(foundEnabled, videoEnabled);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // onPageChanged runs before currentPosition is updated, so it still sees the old
                // index as the previous page. Swapping these two lines would hide and then show
                // the same page.
                onPageChanged(position);

                currentPosition = position;
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting one of the first three tabs sends action code 1 to that page;
                // reselecting any later tab does nothing.
                switch (tab.getPosition()) {
                    case 0:
                        fragments.get(0).onTabAction(1, null);
                        break;
                    case 1:
                        fragments.get(1).onTabAction(1, null);
                        break;
                    case 2:
                        fragments.get(2).onTabAction(1, null);
                        break;
                    default:
                        break;
                }
            }
        });

        //搜索
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is blocked only when a user is logged in and teenagers mode is on;
                // without a user it always opens.
                if (LoginManager.getInstance().hasUser()
                        && TeenagersManager.getInstance().isTeenagersMode(getActivity())) {
                    //青少年模式不支持搜索
                    ToastUtils.makeText(AppContext.getContext(), R.string.teenagers_not_support_search, Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent();
                    i.setClass(getActivity(), FLSearchMainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainVideoFragment.this.startActivity(i);
                }
            }
        });

        // 录制
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordCallback != null) {
                    recordCallback.startRecord(AppContext.getContext(), 1);
                }
            }
        });

        //消息
        containerToolbarNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageCenter();
            }
        });
    }

    /**
     * Runs MessageChecker on a worker thread, then posts the result through handler, because
     * setBadgeVisible changes a view.
     */
    private void checkNewMessages() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final boolean has = MessageChecker.hasNewMessages(getActivity());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setBadgeVisible(has);
                    }
                });
            }
        });
    }

    /**
     * When offline with teenagers mode already on, the single teenagers tab is shown at once
     * rather than after the background login. On a worker thread, loginWithPrompt then runs, its
     * result is only logged, and loginInBackground follows.
     */
    private void startAutoLogin() {
        if (!NetworkUtil.isNetworkAvailable(getActivity()) && TeenagersManager.getInstance().isTeenagersMode(getActivity())) {
            setupTeenagersTabs(true);
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean b = LoginHelper.loginWithPrompt(getActivity());
                Log.d("lh123", "MainVideoFragment autoLoginOnBackGround:" + b);
                loginInBackground();
            }
        });
    }

    /**
     * 后台登录
     */
    private void loginInBackground() {
        // Does nothing without a stored user. Otherwise it logs in on a worker thread and syncs
        // the teenagers state with the outcome. On success it returns to the UI thread, applies
        // the mode and rebuilds the tabs for it; on failure the current tabs stay.
        if (LoginManager.getInstance().hasUser()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    final boolean success = LoginManager.getInstance().login(getActivity());
                    TeenagersManager.getInstance().syncLogin(getActivity(), success);
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                TeenagersManager.getInstance().applyTeenagersMode();
                                setupTeenagersTabs(TeenagersManager.getInstance().isTeenagersMode(getActivity()));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Rebuilds fragments from scratch in this order: recommend, found and/or video, follow, plaza
     * or news, then rings if enabled. When getSdkInt returns less than 21 the found tab is always
     * added and both flags are ignored; from 21 up each flag adds its own tab. Example: a value of
     * 23 with found off, video on, plaza off and rings on gives recommend, video, follow, news,
     * rings, which is five pages. The flags are stored so that setupTeenagersTabs can rebuild the
     * same set later.
     */
    public void setupTabs(boolean foundEnabled, boolean videoEnabled) {
        fragments.clear();

        this.foundEnabled = foundEnabled;
        this.videoEnabled = videoEnabled;

        //精选
        recommendFragment = new RecommendFragment();
        recommendFragment.setTitle(getResources().getString(R.string.tab_video_recommend));
        fragments.add(recommendFragment);

        //发现
        if ( 21 > NetworkUtil.getSdkInt()) {
            foundFragment = new FoundFragment();
            foundFragment.setTitle(getResources().getString(R.string.tab_video_found));
            fragments.add(foundFragment);
        } else {
            if (foundEnabled) {
                foundFragment = new FoundFragment();
                foundFragment.setTitle(getResources().getString(R.string.tab_video_found));
                fragments.add(foundFragment);
            }
            //添加视频tab
            if (videoEnabled) {
                // The video tab is a feed page bound to a fixed channel id.
                String channel = "12699";
                Channel videoChannel = new Channel();
                videoChannel.setId(channel);

                feedFragment = new FLFeedFragment();
                feedFragment.setChannel(videoChannel);
                feedFragment.setTitle(getResources().getString(R.string.tab_video_video));
                fragments.add(feedFragment);
            }
        }

        //关注
        followsFragment = new FollowsFragment();
        followsFragment.setTitle(getResources().getString(R.string.tab_video_follow));
        fragments.add(followsFragment);

        // 广场
        if (AppSettings.getInstance().isPlazaEnabled()) {
            plazaFragment = new PlazaFragment();
            plazaFragment.setTitle(getResources().getString(R.string.tab_video_square));
            fragments.add(plazaFragment);
        } else {
            newsFragment = new CommonWebViewFragment();
            Bundle bundle = new Bundle();
            // The news page is a web page whose URL comes from UrlBuilder; the "type" value
            // differs between the news and rings pages.
            bundle.putString("url", UrlBuilder.buildUrl(AppContext.getContext(), 318, 0));
            bundle.putInt("type", 1);
            newsFragment.setArguments(bundle);
            newsFragment.setTitle((CharSequence) getResources().getString(R.string.tab_video_news));
            fragments.add(newsFragment);
        }

        // 铃声
        if (AppSettings.getInstance().isRingsEnabled()) {
            ringsFragment = new CommonWebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://rings.example/7Zvaea");
            bundle.putInt("type", 2);
            ringsFragment.setArguments(bundle);
            ringsFragment.setTitle((CharSequence) getResources().getString(R.string.tab_video_rings));
            fragments.add(ringsFragment);
        }

        // mViewPager is null before the views are bound; then only the list is built and no tabs
        // are created. The offscreen limit keeps every other page alive: five pages give a limit
        // of four.
        if (null != mViewPager) {
            mViewPager.setOffscreenPageLimit(fragments.size() - 1);
            buildTabs();
        }
    }

    /**
     * Teenagers mode replaces every page with one TeenagersFragment and an offscreen limit of 1.
     * Leaving it rebuilds the regular set from the saved found and video flags.
     */
    private void setupTeenagersTabs(boolean isTeenagersMode) {
        fragments.clear();
        if (isTeenagersMode) {
            //青少年模式
            teenagersFragment = new TeenagersFragment();
            teenagersFragment.setTitle(getResources().getString(R.string.mode_teenagers));
            fragments.add(teenagersFragment);

            mViewPager.setOffscreenPageLimit(1);
            buildTabs();
        } else {
            setupTabs(foundEnabled, videoEnabled);
        }
    }

    /**
     * A logged-in user goes straight to the teenagers activity. Otherwise login is requested
     * first, and the activity starts only when the result code is 0.
     */
    private void openTeenagersMode() {
        if (LoginManager.getInstance().hasUser()) {
            startTeenagersActivity();
        } else {
            LoginHelper.loginWithResult(getActivity(), new LoginHelper.DefaultLoginListener(getActivity()) {
                @Override
                public void onResult(int result, int type) {
                    super.onResult(result, type);
                    switch (result) {
                        case 0:
                            startTeenagersActivity();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void startTeenagersActivity(){
        Intent intent = new Intent(getActivity(), TeenagersMainActivity.class);
        IntentUtils.startActivity(getActivity(), intent);
    }

    private void setBadgeVisible(boolean isVisible) {
        if (isVisible) {
            tvToolbarNavBadge.setVisibility(View.VISIBLE);
        } else {
            tvToolbarNavBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the page at currentPosition and shows the page at position. Any exception, such as an
     * index past the end after the list shrank, is caught and printed so the pager callback does
     * not throw.
     */
    public void onPageChanged(int position) {
        try {
            BaseFragment prevFragment = fragments.get(currentPosition);
            if (prevFragment != null) {
                prevFragment.onInvisible();
            }

            BaseFragment currentFragment = fragments.get(position);
            if (currentFragment != null) {
                currentFragment.onVisible();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the position to 0 and marks the recommend page visible. It then recreates the tabs
     * and a new adapter over fragments, selects page 0, and gives each tab equal left and right
     * padding to center its title. Padding is half of the tab width minus the title width: a tab
     * width of 900 px, five tabs and a 120 px title give 180 px per tab and (180 - 120) / 2 = 30
     * px on each side.
     */
    private void buildTabs() {
        currentPosition = 0;
        recommendFragment.onVisible();
        mTabLayout.removeAllTabs();
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            BaseFragment fragment = fragments.get(i);
            mTabLayout.addTab(mTabLayout.newTab().setText(fragment.getTitle()));
        }

        pageAdapter = new MainPageAdapter(getFragmentManager(), fragments);
        mViewPager.setAdapter(pageAdapter);

        mTabLayout.setupWithViewPager(mViewPager, true);
        selectPage(currentPosition);

        int tabWidth = mTabLayout.getWidth();
        // The width is 0 before the first layout pass, so the estimate takes 104 dp off the screen
        // width.
        if (0 == tabWidth) { //如果tabLayout的宽度为0，则自己计算
            tabWidth = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 104);
        }
        int tabCount = fragments.size();
        // Integer division; fragments is never empty at this point because setupTabs always adds
        // at least the recommend and follow pages.
        int tabItemWidth = tabWidth / tabCount;

        // The title width is measured in 16 sp bold text, using a fixed sample string or, for a
        // logged-in user in teenagers mode, the teenagers-mode label.
        Paint painter = new Paint();
        painter.setTextSize(DensityUtil.sp2px(getActivity(), 16));
        painter.setTypeface(Typeface.DEFAULT_BOLD);
        String firstTabNomralTitle = "小猫啦";//用于估算标题宽度的占位文字
        int firstTabNormalWidth = TextMeasureUtils.measureText(painter, firstTabNomralTitle);
        if (LoginManager.getInstance().hasUser() && TeenagersManager.getInstance().isTeenagersMode(getActivity())) {
            firstTabNormalWidth = TextMeasureUtils.measureText(painter, getActivity().getResources().getString(R.string.teenagers_mode));
        }

        //使标题在Tab中居中的左右padding
        int initialNormalPadding = (tabItemWidth - firstTabNormalWidth) / 2;
        TextMeasureUtils.setTabPadding(getActivity(), mTabLayout, initialNormalPadding, initialNormalPadding);
    }

    /**
     * Ignores positions outside the page list and calls made before the pager is bound.
     */
    public void selectPage(int position) {
        if (mViewPager != null && position < fragments.size() && position >= 0) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * A login change marks a pending change for the next onResume and logs in again in the
     * background. A teenagers switch reads the flag from bundle, defaulting to false, and rebuilds
     * the tabs. An enter request runs openTeenagersMode.
     */
    @Override
    public void dealEvent(String key, Bundle bundle) {
        if ("event_login_state_change".equals(key)) {
            //登录状态改变
            loginChanging = true;
            AppContext.getContext();
            loginInBackground();

        } else if ("event_teenagers_mode_change".equals(key)) {
            //青少年模式切换
            boolean isOpen = bundle.getBoolean("TeenagersModeIsOpenKey", false);
            setupTeenagersTabs(isOpen);
        } else if ("event_enter_teenagers_mode".equals(key)) {
            //进入青少年模式
            openTeenagersMode();
        }
    }

    /**
     * Logs an analytics event, then shows a no-network toast when offline. When online, a
     * logged-in user gets the message center at once. Otherwise it opens only after a login that
     * returns result 0.
     */
    private void openMessageCenter() {
        Analytics.onEvent(getActivity(), 20001013, "jr");
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            ToastUtils.show(AppContext.getContext(), getString(R.string.personal_center_no_network));
        } else {
            if (LoginManager.getInstance().hasUser()) {
                Intent i = new Intent();
                i.setClass(getActivity(), MessageCenterActivity.class);
                startActivity(i);

            } else {
                LoginHelper.loginWithResult(AppContext.getContext(), new LoginHelper.DefaultLoginListener(AppContext.getContext()) {
                    @Override
                    public void onResult(int result, int type) {
                        switch (result) {
                            case 0:
                                Intent i = new Intent();
                                i.setClass(MainVideoFragment.this.getActivity(), MessageCenterActivity.class);
                                MainVideoFragment.this.startActivity(i);

                                // Posting this makes dealEvent set loginChanging and run
                                // loginInBackground, so the pages receive the login action on the
                                // next resume.
                                EventBus.getInstance().post("event_login_state_change", (Bundle) null);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

}
