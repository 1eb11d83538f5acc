/*
 * Runs the launch screen. It shows a splash ad straight away when launch permissions are held and
 * the permission guide was already marked. Otherwise it first takes the user through
 * PermissionGuide and a permission request. The ad runs in adLayout with SplashAdCallback, which
 * reads the package-visible fields handler, bottomLayout, countdownRunnable, adClicked and
 * destroyed. Every exit goes through startNextActivity, which picks the record screen or
 * MainActivity from the static jump type.
 */
package com.dalneno.videopaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dian91.ad.AdvertSDKManager;
import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.DalnenoAd;
import com.dalneno.corelib.analytics.CvAnalysis;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.prefs.ExpireChecker;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.base.VideopaperApplication;
import com.dalneno.videopaper.permission.DialogPermissionRequester;
import com.dalneno.videopaper.permission.PermissionGuide;
import com.dalneno.videopaper.permission.PermissionRequester;
import com.dalneno.videopaper.permission.PermissionUtils;
import com.dalneno.videopaper.wallpaper.WallpaperConfig;
import com.dalneno.videopaper.wallpaper.WallpaperServiceManager;

import video.plugin.felink.com.lib_core_extend.base.BaseAppCompatActivity;

public class WelcomActivity extends BaseAppCompatActivity implements
        View.OnClickListener {
    /**
     * Static, so once the direct ad path is taken it stays false for the rest of the process, and
     * later launches go straight to MainActivity.
     */
    public static boolean sShowWelcome = true;
    public static final int JUMP_TYPE_DEFAULT = 0;
    public static final int JUMP_TYPE_RECORD = 6;
    /**
     * Static and overwritten by each onCreate, so startNextActivity uses the jump type of the
     * latest launch.
     */
    private static int sJumpType = JUMP_TYPE_DEFAULT;


    PermissionRequester permissionRequester;
    PermissionGuide permissionGuide;
    RelativeLayout bottomLayout;
    Handler handler = new Handler();
    /**
     * Set by SplashAdCallback on a click; onResume then moves to the next screen when the user
     * comes back.
     */
    boolean adClicked = false;
    /**
     * Set at the end of onDestroy so that late ad callbacks return instead of starting another
     * activity.
     */
    boolean destroyed = false;

    private RelativeLayout adLayout;
    private ImageView logoView;
    private DalnenoAd dalnenoAd;

    private int elapsedSeconds = 0;
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            // Ticks once a second after the ad appears; on the sixth tick, about six seconds in,
            // the screen moves on whatever the ad does.
            if(elapsedSeconds >= 6){
                startNextActivity(WelcomActivity.this);
            }else{
                handler.postDelayed(countdownRunnable,1000);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        sJumpType = getIntent().getIntExtra("jumptype", JUMP_TYPE_DEFAULT);
        if (!sShowWelcome) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            IntentUtils.startActivity(getApplicationContext(), intent);
            finish();
        } else {
            initViews();

            if (PermissionUtils.hasLaunchPermissions(this)
                    && !shouldShowPermissionGuide()) {
                // Cleared only here, so on the permission path it stays true and the welcome
                // screen runs again on the next launch.
                sShowWelcome = false;
                showSplashAd();
            } else {
                // These are non-null only on the permission path, which is how onResume tells the
                // two paths apart.
                permissionRequester = new DialogPermissionRequester(this);
                permissionGuide = new PermissionGuide(this);
                permissionGuide.setConfirmListener(this);
            }
            initWallpaperService();
        }
    }

    private boolean shouldShowPermissionGuide() {
        return !ExpireChecker.isMarked("tag_permission_dialog_guide");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequester != null) {
            permissionRequester.onRequestResult(requestCode, permissions, grantResults);
            // Only this requester's own request code with every permission granted starts the ad;
            // a denial leaves the retry to onResume.
            if (requestCode == permissionRequester.getRequestCode() && permissionRequester.hasAllPermissions()) {
                VideopaperApplication.setPermissionsGranted(getApplication(), true);
                showSplashAd();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        WallpaperServiceManager.getInstance().start(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionRequester != null) {
            // Below Android M permissions are granted at install, so only the guide marker decides
            // there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || permissionRequester.hasAllPermissions()) {
                if (shouldShowPermissionGuide()) {
                    // 展示引导
                    if (!permissionGuide.shouldShowGuide()) {
                        permissionGuide.show();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        VideopaperApplication.setPermissionsGranted(getApplication(), true);
                    }
                    showSplashAd();
                }
            } else {
                if (!permissionGuide.shouldShowGuide()) {
                    permissionGuide.show();
                } else {
                    if (!permissionGuide.isShowing()) {
                        // Requests only while the guide dialog is not on screen, so the system
                        // prompt does not open over it.
                        permissionRequester.checkAndRequest();
                    }
                }
            }
        }

        // Returning from a clicked ad lands here, because onAdDismissed skips navigation after a
        // click.
        if(adClicked){
            startNextActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the screen is hidden; elapsedSeconds keeps its value.
        handler.removeCallbacks(countdownRunnable);
    }

    private void initViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.welcome_bottom);
        adLayout = (RelativeLayout) findViewById(R.id.welcome_ad_rl);
        logoView = (ImageView)findViewById(R.id.iv_logo);

        logoView.setImageResource(R.drawable.ad_loading_icon);
    }

    /**
     * Shows the own splash ad in adLayout once; SplashAdCallback moves on to the next screen.
     */
    private void showSplashAd() {
        // Guarded because onResume, the permission result and the confirm button can all call
        // this, so the ad is created and shown at most once.
        if (dalnenoAd == null) {
            dalnenoAd = new DalnenoAd();
            dalnenoAd.showSplashAd(new AdSetting.Builder("YOUR_AD_POSITION_ID")
                    .setContext(this)
                    .setAdContainer(adLayout)
                    .build(), new SplashAdCallback(this));
        }
    }

    /**
     * 回到首页：经过欢迎页，已展示过欢迎页时直接进入MainActivity
     */
    public static void start(Activity activity) {
        IntentUtils.startActivity(activity, new Intent(activity, WelcomActivity.class));
    }

    public static void startNextActivity(Activity activity) {
        if (activity != null) {
            if (sJumpType == JUMP_TYPE_RECORD) {
                StartRecordActivity.start(
                        activity.getApplicationContext(),
                        sJumpType);
            } else {
                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                intent.putExtra("hasShowAd",true);
                IntentUtils.startActivity(activity.getApplicationContext(), intent);
            }
            // Zero animation ids turn off the transition, so the next screen replaces the splash
            // with no visible switch.
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.btn_confirn) {
                // The confirm button starts the ad only if launch permissions are already held;
                // otherwise onResume handles the request.
                if(PermissionUtils.hasLaunchPermissions(this)){
                    showSplashAd();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (dalnenoAd != null) {
            dalnenoAd.onDestroy();
        }
        super.onDestroy();
        // Removing the countdown here as well keeps a queued tick from finishing an activity that
        // is already gone.
        handler.removeCallbacks(countdownRunnable);
        CvAnalysis.submitPageEndEvent(this, 98030002);
        if (permissionGuide != null && permissionGuide.isShowing()) {
            permissionGuide.dismiss();
        }
        AdvertSDKManager.release();
        destroyed = true;
    }

    private void initWallpaperService() {
        WallpaperConfig wallpaperConfig = WallpaperConfig.getDefault();
        WallpaperServiceManager.getInstance().setConfig(wallpaperConfig);
    }

}
