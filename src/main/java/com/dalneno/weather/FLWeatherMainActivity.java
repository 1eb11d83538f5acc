/*
 * Drives the weather home screen. On creation it builds the views and attaches a news-feed
 * fragment, then either shows a location-failure panel or requests the current city's weather
 * page; the returned items go to a main card, an hourly container and a daily container. At the
 * same time it requests today's almanac, takes a fortune fetch URL from the almanac's type-1900
 * item, and loads the fortune for the person with id -1 from cache or network. A native ad is
 * requested 200 ms after creation. The main card reports clicks and refresh requests back through
 * the two listener interfaces, and currentCityCode lets onResume refetch only when the chosen city
 * has changed.
 */
package com.dalneno.weather;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.JumpAction;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.Control.DataManager;
import com.ralrazo.Control.LocationManager2;
import com.ralrazo.Control.UpdateWeatherService;
import com.ralrazo.UI.UIWeatherSetAty;
import com.ralrazo.UI.air.AirQualityDetailActivity;
import com.ralrazo.UI.fortune.UIPersonalInfoAty;
import com.ralrazo.UI.weather.detail.WeatherDetailActivity;
import com.ralrazo.UI.weather.view.card.CardFactory;
import com.ralrazo.UI.weather.view.card.DefaultCardFactory;
import com.ralrazo.UI.weather.view.card.WeatherCard;
import com.ralrazo.card.fortune.FortuneRequestHelper;
import com.ralrazo.card.fortune.FortuneRequestParams;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;
import com.ralrazo.error.ApiException;
import com.ralrazo.location.LocationFlags;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoRequest;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoRequestParams;
import com.ralrazo.request.AlmanacPageInfoRequest.AlmanacPageInfoResult;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageRequest;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageRequestParams;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;
import com.ralrazo.request.RequestResult;
import com.ralrazo.request.TodayFortuneRequest.TodayFortuneRequest;
import com.ralrazo.request.TodayFortuneRequest.TodayFortuneResult;
import com.ralrazo.util.PermissionHelper;
import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.DalnenoAd;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.activity.BaseTileActivity;
import com.nd.b.manager.GpsSettings;
import com.nd.b.manager.GpsSettingsImpl;
import com.nd.calendar.util.LocationUtils;
import com.nd.calendar.util.LunarCalendar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.common.dialog.CommonAlertDialog;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.category.ChannelFragment;
import com.draralio.sdk.ui.configs.FeedConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气首页
 */
public class FLWeatherMainActivity extends BaseTileActivity implements FLMainWeatherCard.OnFortuneListener, FLMainWeatherCard.OnMainWeatherListener{
    /**
     * Native ad loader, created lazily in loadAd and reused on later loads; onDestroy releases it.
     */
    private DalnenoAd feedAd;
    /**
     * The news fragment, taken from the fragment manager when one is already attached, otherwise
     * created and added in initNewsFeed.
     */
    private Fragment newsFragment;
    private CardFactory cardFactory = new DefaultCardFactory();
    /**
     * Cards created by cardFactory for the latest weather result; onDestroy hands each one back to
     * the factory.
     */
    private List<WeatherCard> cardViews = new ArrayList<>();

    private FLMainWeatherCard weatherCard;
    private LinearLayout hourlyContainer;
    private LinearLayout dailyContainer;
    private View adContainer;

    private ImageView adImage;
    private TextView adTitle;
    private ImageView closeButton;

    /**
     * Code of the city whose weather was last requested. It is set before the request is sent, so
     * a failed request still counts, and onResume compares it with the current city to decide
     * whether to refetch.
     */
    private String currentCityCode;
    /**
     * Daily forecast item from the last weather result; onTemperatureClick reads its second future
     * entry.
     */
    private CityWeatherPageResult.Response.Result.Items_Type_200 forecastItem;
    /**
     * Current-conditions item from the last weather result; onAirClick reads its city code, today
     * code and night flag from it.
     */
    private CityWeatherPageResult.Response.Result.Items_Type_111 currentWeatherItem;

    /**
     * Created only when an almanac type-1900 item arrives; until then loadFortune cannot fetch a
     * fortune for an existing person.
     */
    private TodayFortuneRequest fortuneRequest;
    /**
     * Person with id -1, reloaded on every loadFortune; null sends a fortune click to the
     * personal-info screen instead of the detail page.
     */
    private PeopleInfo personInfo;
    /**
     * Act string of the fortune; openFortuneDetail turns it into a URL through JumpAction. It is
     * filled by cache hits, or by a network success right after returning from personal info.
     */
    private String fortuneAct;
    /**
     * Set when a fortune request fails or returns an empty result; the next fortune click reloads
     * the almanac instead of opening anything.
     */
    private boolean fortuneFailed = false;

    private GpsSettings locationHelper = null;
    private View locationFailedLayout;
    private TextView manualLocationButton;
    private TextView reloadButton;
    /**
     * Guards showLocationHint against stacking a second location dialog; either dialog button
     * clears it.
     */
    private boolean locationDialogShowing = false;
    /**
     * Raised by reload through beginLoading and cleared in loadWeather's callbacks and its
     * location-hint branch.
     */
    private boolean loading = false;

    /**
     * Set in onActivityResult for request code 1; the next successful network fortune response
     * with no act stored opens the detail page once and clears it.
     */
    private boolean returnedFromPersonalInfo = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as a service or the
     * application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FLWeatherMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews must run before any load, because the request callbacks and showLocationHint
        // use weatherCard and locationFailedLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_main);

        AppInitializer.init();
        initViews();
        initNewsFeed();

        CityInfo city = CityManager.getInstance().getCurrentCity();
        boolean hasLocationPermission = LocationUtils.hasLocationPermission(this);
        // The panel shows only without location permission and with no city or the location
        // placeholder code. For example, permission denied plus a manually chosen city still loads
        // weather, while permission denied plus the placeholder shows the panel and sends no
        // request.
        if (!hasLocationPermission && (city == null || city.getCode().equals(CityManager.LOCATION_CITY_CODE))) {
            locationFailedLayout.setVisibility(View.VISIBLE);
        } else {
            loadWeather();
        }

        // The almanac is requested whatever the location outcome, since the fortune request URL
        // comes from it.
        loadAlmanac();

        // Posting through the card view runs loadAd on the main thread 200 ms later, after the
        // rest of onCreate.
        weatherCard.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        },200L);

        Analytics.onEvent(this, 11000106, getResources().getString(R.string.weather_page_view));
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    @Override
    protected void onResume() {
        // onActivityResult runs before this on return from personal info, so loadFortune can run
        // twice in a row in that case.
        super.onResume();

        CityInfo city = CityManager.getInstance().getCurrentCity();
        // On the first resume loadWeather has usually just set currentCityCode, so no duplicate
        // request is sent. If onCreate took the panel branch, currentCityCode is still null, and a
        // city carrying the placeholder code differs from it and triggers refreshWeather.
        if (city != null && !city.getCode().equals(currentCityCode)) {
            refreshWeather(city);
        }

        // Runs on every resume, so a person saved in another screen shows up here; a cache hit
        // avoids a network call.
        loadFortune();
    }

    /**
     * 初始化各个view
     */
    private void initViews() {
        weatherCard = (FLMainWeatherCard) findViewById(R.id.main_weather_card);
        // The activity listens to both callback interfaces of the card, for clicks and refresh
        // requests.
        weatherCard.setOnMainWeatherListener(this);
        weatherCard.setOnFortuneListener(this);

        hourlyContainer = (LinearLayout) findViewById(R.id.container_24_hours_weather);
        dailyContainer = (LinearLayout) findViewById(R.id.container_15_days_weather);

        adContainer = findViewById(R.id.container_ad);
        // Hidden until loadAd receives at least one ad.
        adContainer.setVisibility(View.GONE);
        adTitle = (TextView) findViewById(R.id.tv_ad_title);
        adImage = (ImageView) findViewById(R.id.iv_ad);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adContainer.setVisibility(View.GONE);
            }
        });

        locationFailedLayout = findViewById(R.id.weather_location_failed_layout);
        manualLocationButton = (TextView) findViewById(R.id.tv_manual_location);
        manualLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onManualLocation();
            }
        });

        reloadButton = (TextView) findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });

        locationHelper = new GpsSettingsImpl(this);
    }

    /**
     * 初始化新闻资讯列表
     */
    private void initNewsFeed() {
        // FeedConfig is a shared instance, so this click listener applies to every feed item and
        // holds a reference to this activity.
        FeedConfig feedConfig = FeedConfig.getInstance();
        feedConfig.setOnItemClickListener(new FeedConfig.OnClickListener() {
            @Override
            public boolean onClick(Context context, MediaInfo mediaInfo) {
                Analytics.onEvent(FLWeatherMainActivity.this, 11000106, getResources().getString(R.string.weather_click_news));
                Log.d("dev123", "点击了 " + mediaInfo);
                return false;
            }
        });


        FragmentManager fm = getSupportFragmentManager();
        // Looking up the container first reuses a fragment restored after recreation instead of
        // adding a second one. commitAllowingStateLoss lets the add go through even if state has
        // already been saved.
        newsFragment = fm.findFragmentById(R.id.fragment_container);
        if (newsFragment == null) {
            newsFragment = new ChannelFragment();

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_container, newsFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 加载天气信息
     */
    private void loadWeather() {
        // Works in two phases: it first starts location updates where they apply, then either
        // requests weather or shows the location hint.
        final CityInfo city = CityManager.getInstance().getCurrentCity();
        if (city == null) {
            // With no city at all, auto-location is set up and a location update started, but only
            // when permission and network are both present.
            if (LocationUtils.hasLocationPermission(this) && NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                CityManager.getInstance().ensureAutoLocation();

                UpdateWeatherService.startLocationUpdate(this, CityManager.getInstance().getDefaultCity());
            }
        } else {
            // A city flagged as current gets a fresh location update in the background, while its
            // weather is still requested below with the stored coordinates.
            if (city.isCurrent()) {
                UpdateWeatherService.startLocationUpdate(this, CityManager.getInstance().getDefaultCity());
            }
        }

        // The placeholder code means no city has been resolved yet, so there is nothing to
        // request; the hint tells the user why.
        if (city == null || TextUtils.equals(city.getCode(), CityManager.LOCATION_CITY_CODE)) {
            endLoading();
            showLocationHint();

        } else {
            currentCityCode = city.getCode();

            CityWeatherPageRequest request = new CityWeatherPageRequest();
            CityWeatherPageRequestParams params = new CityWeatherPageRequestParams();
            params.setInfoCardType("702");

            // Coordinates are added only when non-empty. Here they are sent for any city, whereas
            // refreshWeather sends them only for a city flagged as current.
            String marsLng = city.getMarsLng();
            if (!TextUtils.isEmpty(marsLng)) {
                params.setMarsLng(marsLng);
            }
            String marsLat = city.getMarsLat();
            if (!TextUtils.isEmpty(marsLat)) {
                params.setMarsLat(marsLat);
            }
            // An ApiException from setCity or requestBackground is only printed; no toast appears,
            // and endLoading is not reached on that path.
            try {
                params.setCity(city.getCode());

                request.requestBackground(params, new CityWeatherPageRequest.CityWeatherPageOnResponseListener() {
                    @Override
                    public void onRequestSuccess(CityWeatherPageResult cityWeatherPageResult) {
                        endLoading();
                        // A successful load hides the location-failed panel, even when it was
                        // shown by onCreate.
                        locationFailedLayout.setVisibility(View.GONE);
                        showWeather(cityWeatherPageResult);
                    }

                    @Override
                    public void onRequestFail(CityWeatherPageResult cityWeatherPageResult) {
                        endLoading();
                        Toast.makeText(
                                FLWeatherMainActivity.this,
                                "加载天气数据加载失败",
                                Toast.LENGTH_LONG).show();
                    }
                });
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新天气信息
     */
    private void refreshWeather(final CityInfo city) {
        if (city != null) {
            // Recorded before the request so the next onResume does not request the same city
            // again.
            currentCityCode = city.getCode();

            CityWeatherPageRequest request = new CityWeatherPageRequest();
            CityWeatherPageRequestParams params = new CityWeatherPageRequestParams();
            params.setInfoCardType("702");
            if (city.isCurrent()) {

                String marsLng = city.getMarsLng();
                if (!TextUtils.isEmpty(marsLng)) {
                    params.setMarsLng(marsLng);
                }
                String marsLat = city.getMarsLat();
                if (!TextUtils.isEmpty(marsLat)) {
                    params.setMarsLat(marsLat);
                }
            }

            try {
                params.setCity(city.getCode());

                request.requestBackground(params, new CityWeatherPageRequest.CityWeatherPageOnResponseListener() {
                    @Override
                    public void onRequestSuccess(CityWeatherPageResult cityWeatherPageResult) {
                        locationFailedLayout.setVisibility(View.GONE);
                        showWeather(cityWeatherPageResult);
                    }

                    @Override
                    public void onRequestFail(CityWeatherPageResult cityWeatherPageResult) {
                        Toast.makeText(
                                FLWeatherMainActivity.this,
                                "加载天气数据加载失败",
                                Toast.LENGTH_LONG).show();
                    }
                });
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示天气数据
     */
    private void showWeather(CityWeatherPageResult result) {
        // The list keeps only cards from the latest result. The old views are replaced container
        // by container in addWeatherCard.
        if (cardViews.size() > 0) {
            cardViews.clear();
        }

        // Items are routed by runtime type; any other type is skipped. If a result has no type-111
        // item, currentWeatherItem keeps its previous value.
        for (CityWeatherPageResult.Response.Result.Items items : result.response.result.itemsList) {
            if (items instanceof CityWeatherPageResult.Response.Result.Items_Type_111) {
                currentWeatherItem = (CityWeatherPageResult.Response.Result.Items_Type_111) items;
                weatherCard.bindWeather(currentWeatherItem);

            } else if (items instanceof CityWeatherPageResult.Response.Result.Items_Type_300) {
                addWeatherCard(hourlyContainer, items);

            } else if (items instanceof CityWeatherPageResult.Response.Result.Items_Type_200) {
                forecastItem = (CityWeatherPageResult.Response.Result.Items_Type_200) items;
                addWeatherCard(dailyContainer, items);
            }
        }
    }

    /**
     * The factory may return null, in which case the container keeps its old content. Otherwise
     * the container is emptied first, so it holds one card, and if two items of the same type
     * arrive the last one wins.
     */
    private WeatherCard addWeatherCard(LinearLayout container, CityWeatherPageResult.Response.Result.Items items) {
        WeatherCard card = cardFactory.createCard(this, items, container);
        if (card != null) {
            cardViews.add(card);

            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // The LinearLayout container converts these params, keeping only the match-parent
            // width and wrap-content height.
            container.addView(card.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return card;
    }

    /**
     * 加载黄历数据，从中获取运势接口
     */
    private void loadAlmanac() {
        DateInfo dateInfo = LunarCalendar.getToday();
        // Zero-padded date string: month 3 and day 5 become "03" and "05", and the year is padded
        // to four digits.
        String date = String.format("%04d-%02d-%02d", dateInfo.getYear(), dateInfo.getMonth(), dateInfo.getDay());

        AlmanacPageInfoRequest almanacRequest = new AlmanacPageInfoRequest();
        almanacRequest.requestBackground(new AlmanacPageInfoRequestParams().setDate(date), new AlmanacPageInfoRequest.AlmanacPageInfoOnResponseListener() {
            @Override
            public void onRequestSuccess(AlmanacPageInfoResult result) {
                showAlmanac(result);
            }

            @Override
            public void onRequestFail(AlmanacPageInfoResult result) {
                Log.d("dev123", "运势加载失败");
            }
        });
    }

    /**
     * 收到黄历数据
     */
    private void showAlmanac(AlmanacPageInfoResult result) {
        // The cast relies on items with type 1900 being instances of Items_Type_1900.
        for (AlmanacPageInfoResult.Response.Items almanacItem : result.response.itemsList) {
            if (almanacItem.type == 1900) {
                AlmanacPageInfoResult.Response.Items_Type_1900 type1900 = (AlmanacPageInfoResult.Response.Items_Type_1900) almanacItem;

                // One request object is kept across almanac reloads; its URL is only overwritten
                // when the new one is non-empty, so an empty fetchUrl keeps the previous one.
                if (fortuneRequest == null) {
                    fortuneRequest = new TodayFortuneRequest();
                }
                if (!TextUtils.isEmpty(type1900.fetchUrl)) {
                    fortuneRequest.setUrl(type1900.fetchUrl);
                }

                // Called once for each type-1900 item, so the fortune loads as soon as the request
                // object is ready.
                loadFortune();
            }
        }
    }

    public void openPersonalInfo() {
        LocationFlags.setEnabled(true);

        Intent intent = new Intent(this, UIPersonalInfoAty.class);
        // Request code 1 is matched in onActivityResult to continue to the fortune detail.
        startActivityForResult(intent, 1);
    }

    public void openFortuneDetail() {
        // Refilling the act here succeeds synchronously only on a cache hit; a network fetch does
        // not set fortuneAct unless returnedFromPersonalInfo is set, so the second check can still
        // fail.
        if (TextUtils.isEmpty(fortuneAct)) {
            loadFortune();
        }

        if (!TextUtils.isEmpty(fortuneAct)) {
            JumpAction action = JumpAction.getAction(fortuneAct);

            String packageName = getPackageName();
            // The web page activity is addressed by class-name string inside this app's own
            // package and receives the title and the URL taken from the parsed act.
            ComponentName cn = new ComponentName(packageName, "com.dalneno.videopaper.webview.FLWebViewFragmentActivity");
            Intent intent = new Intent();
            intent.setComponent(cn);
            intent.putExtra("title", "个人运势");
            intent.putExtra("url", action.url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 加载运势
     */
    private void loadFortune() {
        // Three outcomes: no person shows the fortune description; a cached successful result is
        // applied at once; otherwise a network request is made. With a person but no
        // fortuneRequest yet, nothing happens until showAlmanac calls this again.
        personInfo = DataManager.getInstance(this).getPeopleManager().getPeopleById(-1L);
        if (personInfo == null) {
            weatherCard.showFortuneDesc();

        } else {
            FortuneRequestParams fortuneParams = FortuneRequestHelper.buildParams(personInfo);
            if (fortuneRequest != null) {
                RequestResult cacheResult = fortuneRequest.getCacheResult(fortuneParams);
                if (cacheResult != null && cacheResult.isRequestSuccess()) {
                    fortuneAct = ((TodayFortuneResult) cacheResult).response.result.act;
                    fortuneFailed = false;
                    weatherCard.showFortuneRating(((TodayFortuneResult) cacheResult));
                } else {
                    fortuneRequest.requestBackground(fortuneParams, new TodayFortuneRequest.TodayFortuneOnResponseListener() {
                        @Override
                        public void onRequestSuccess(TodayFortuneResult todayFortuneResult) {
                            // An empty or partial response is routed to onRequestFail, so the card
                            // shows an error and fortuneFailed is set.
                            if (todayFortuneResult == null || todayFortuneResult.response == null || todayFortuneResult.response.result == null) {
                                onRequestFail(null);
                                return;
                            }
                            fortuneFailed = false;

                            // Only the first success after returning from personal info, with no
                            // act yet, stores the act and opens the detail page automatically. The
                            // flag is cleared first so this fires once.
                            if (returnedFromPersonalInfo && TextUtils.isEmpty(fortuneAct)) {
                                returnedFromPersonalInfo = false;

                                fortuneAct = todayFortuneResult.response.result.act;
                                openFortuneDetail();
                            }

                            weatherCard.showFortuneRating(todayFortuneResult);
                        }

                        @Override
                        public void onRequestFail(TodayFortuneResult todayFortuneResult) {
                            fortuneFailed = true;
                            weatherCard.showFortuneError();
                        }
                    });
                }
            }
        }
    }

    /**
     * 手动选择城市
     */
    private void onManualLocation() {
        openCitySettings();
    }

    /**
     * 重新定位或加载
     */
    private void reload() {
        // Marks loading before choosing between a fresh location fix and a normal weather load.
        beginLoading();

        final CityInfo city = CityManager.getInstance().getCurrentCity();
        if (city != null) {
            if (city.isCurrent()) {
                // A current city still on the placeholder code has no location, so a city update
                // with locating state is started and loadWeather is skipped.
                if (TextUtils.equals(city.getCode(), CityManager.LOCATION_CITY_CODE)) {
                    city.setState(LocationManager2.STATE_LOCATING);
                    refreshCityLocation(city.getCode());
                    return;
                }
            }
        }
        loadWeather();
    }

    private void refreshCityLocation(String code) {
        // Without network nothing is started, and the city keeps the locating state set by reload.
        if (NetworkUtil.isNetworkAvailable(this)) {
            UpdateWeatherService.startCityUpdate(this, code, true);
            locationHelper.setGpsEnabled(false);
        }
    }

    private void openCitySettings() {
        Intent intent = new Intent(this, UIWeatherSetAty.class);
        intent.setClassName(getPackageName(), UIWeatherSetAty.class.getName());
        startActivity(intent);
    }

    /**
     * Three cases in order: location services off shows a dialog at most once at a time;
     * permission missing shows the permission request dialog; otherwise only a toast reports the
     * failure.
     */
    private void showLocationHint() {
        if (LocationUtils.isLocationDisabled(this)) {
            if (!locationDialogShowing) {
                locationDialogShowing = true;
                final CommonAlertDialog dialog = new CommonAlertDialog(this).builder().setTitle("未开启定位服务").setMessage("请开启定位服务，以方便获得您所在位置的天气信息");
                dialog.setPositiveButton("打开定位服务", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting the system location settings may fail if no activity handles
                        // the intent; the exception is printed and the flag is still cleared.
                        try {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            FLWeatherMainActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        locationDialogShowing = false;
                    }
                });
                dialog.setNegativeButton("忽略", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationDialogShowing = false;
                        Toast.makeText(FLWeatherMainActivity.this, "获取定位信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.show();
            }
        } else if (!LocationUtils.hasLocationPermission(this)) {
            PermissionHelper.getInstance().showRequestDialog(this);
        } else {
            Toast.makeText(this, "获取定位城市信息失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    private void beginLoading() {
        loading = true;
    }

    private void endLoading() {
        if (loading) {
            loading = false;
        }
    }

    private void loadAd() {
        // 原生广告
        AdSetting adSetting = new AdSetting.Builder("YOUR_AD_POSITION_ID")
                .setContext(this)
                .setFeedAdIsFirstLoad(true)
                .setFeedAdRequestAdCount(1)
                .setAdAcceptedSize(270, 640)
                .build();

        if (feedAd == null) {
            feedAd = new DalnenoAd();
        }
        feedAd.loadNativeAd(adSetting, new OnNativeAdLoadListener() {

            @Override
            public void onAdLoad(List<? extends NativeAdItem> ads) {
                Log.d("dev123", "onAdLoad");
                // An empty list leaves the container hidden; only the first ad is shown.
                if (ads.size() > 0) {
                    adContainer.setVisibility(View.VISIBLE);

                    NativeAdItem ad = ads.get(0);
                    // The image is loaded asynchronously through Universal Image Loader with the
                    // shared display options.
                    ImageLoader.getInstance().displayImage(ad.getImageUrl(), adImage, ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);

                    String adText = getResources().getString(R.string.ad_text);
                    // The title shown is the ad label text, a space, then the ad's title.
                    String txt = adText + " " + ad.getTitle();
                    SpannableString spanText = new SpannableString(txt);
                    spanText.setSpan(new ForegroundColorSpan(0), 0, adText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    adTitle.setText(txt);

                    List<View> views = new ArrayList<View>();
                    views.add(adTitle);
                    views.add(adImage);

                    // The title and image are registered with the ad along with the container, and
                    // the impression is recorded right after binding.
                    ad.bindAdToView((ViewGroup) adContainer, views);
                    ad.recordImpression((ViewGroup) adContainer, null);
                }
            }

            @Override
            public void onAdLoadFail(String msg) {
                Log.d("dev123", "onAdLoadFail");
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAirClick() {
        Analytics.onEvent(this, 11000106, getResources().getString(R.string.weather_click_air));

        if (currentWeatherItem != null) {
            String city = currentWeatherItem.cityCode;
            if (TextUtils.isEmpty(city)) {
                CityInfo cityInfo = CityManager.getInstance().getCurrentCity();
                if (cityInfo != null) {
                    city = cityInfo.getCode();
                }
            }
            if (!TextUtils.isEmpty(city)) {
                startActivity(AirQualityDetailActivity.createIntent(this, city, currentWeatherItem.todayCode, currentWeatherItem.isNight));
            }
        }
    }

    @Override
    public void onFortuneClick() {
        Analytics.onEvent(this, 11000106, getResources().getString(R.string.weather_click_fortune));
        // After a failure the whole chain is retried through the almanac, which recreates the
        // request and calls loadFortune again; personInfo is the value from the last loadFortune.
        if (fortuneFailed) {
            loadAlmanac();
        } else {
            if (personInfo == null) {
                openPersonalInfo();
            } else {
                openFortuneDetail();
            }
        }
    }

    @Override
    public void onTemperatureClick() {
        Analytics.onEvent(this, 11000106, getResources().getString(R.string.weather_click_weather));
        if (forecastItem == null) {
            return;
        }
        ArrayList<CityWeatherPageResult.Response.Result.Items_Type_200.Future.Items> futureItems = forecastItem.future.items;
        // Index 1 is read, so at least two future entries are needed. A list of one entry, or an
        // entry with an empty act, opens nothing.
        if (futureItems != null && futureItems.size() > 1) {
            String act = futureItems.get(1).act;
            if (!TextUtils.isEmpty(act)) {
                Intent i = new Intent(this, WeatherDetailActivity.class);
                i.putExtra("act", act);
                startActivity(i);
            }
        }
    }

    @Override
    public void onWeatherRefresh() {
        // A null current city is ignored inside refreshWeather.
        refreshWeather(CityManager.getInstance().getCurrentCity());
    }

    @Override
    public void onFortuneRefresh() {
        loadFortune();
    }

    @Override
    public void onCityClick() {
        Analytics.onEvent(this, 11000106, getResources().getString(R.string.weather_click_city));

        openCitySettings();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        // Releases the ad loader and every card before the base class tears down; the list is
        // cleared so nothing keeps references to released cards.
        if (feedAd != null) {
            feedAd.onDestroy();
        }

        for (WeatherCard card : cardViews) {
            cardFactory.releaseCard(card);
        }
        cardViews.clear();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so even a cancelled personal-info screen leads to
        // openFortuneDetail. The flag is raised first so a network fortune success started from
        // there can open the detail page.
        switch (requestCode) {
            case 1:
                returnedFromPersonalInfo = true;
                openFortuneDetail();
                break;
        }
    }
}
