/*
 * Shows the current weather of the default city inside a LinearLayout and keeps it refreshed.
 * Attaching to a window calls refreshWeather. It reads CityManager's default city and may start a
 * location update. It then either shows the no-data panel or requests the city weather page in the
 * background, filling the data panel from its Items_Type_111 item. Reload taps spin the refresh
 * icon. Location broadcasts arrive only while the receiver is registered through
 * startLocationListening. They stop the spin and reload the city through CityManagerPresenter,
 * whose success callback runs refreshWeather again. A global-layout listener records the no-data
 * panel's center and size as fractions of the widget, for callers to read.
 */
package com.dalneno.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.Control.LocationManager2;
import com.ralrazo.Control.UpdateWeatherService;
import com.ralrazo.UI.UIWeatherSetAty;
import com.ralrazo.UI.weather.citymanager.CityManagerPresenter;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;
import com.ralrazo.error.ApiException;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageRequest;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageRequestParams;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.util.NetworkUtil;
import com.nd.b.manager.ChoiceUtil;
import com.nd.b.manager.GpsSettings;
import com.nd.b.manager.GpsSettingsImpl;
import com.nd.calendar.util.LocationUtils;

/**
 * 天气控件的封装
 *     刷新天气回调监听
 *     获取子View中心位置和宽高占比
 */

public class FLWeatherWidget extends LinearLayout implements View.OnClickListener, CityManagerPresenter.Callback
{
    /**
     * Receives load-failure, update and refresh-stop events; every call site checks it for null,
     * so leaving it unset is allowed.
     */
    private WeatherWidgetListener listener;

    /**
     * Shown instead of dataLayout whenever there is no weather to display; its measured size
     * drives the ratio fields below.
     */
    private View                  noDataLayout;
    /**
     * A click on reloadLayout starts onReloadClicked, and a click on addLocationLayout opens the
     * weather settings screen.
     */
    private View                  reloadLayout;
    private View                  addLocationLayout;

    private View                  dataLayout;

    private ImageView             refreshIcon;
    private TextView              currentTempView;
    private ImageView             weatherIcon;
    private TextView              todayTempView;
    private TextView              cityNameView;

    private Context               context;

    /**
     * Code of the city last requested; it is set before each request is sent, so it can name a
     * city whose weather has not arrived yet.
     */
    private String                cityCode;

    /**
     * These four are fractions of the inflated layout's width and height, not pixels; each global
     * layout pass recomputes them, and they stay 0 until the first layout.
     */
    private float                 centerX;
    private float                 centerY;
    private float                 widgetWidth;
    private float                 widgetHeight;
    private int[]                 windowLocation;

    /**
     * Its callback is this widget: onSuccess reruns refreshWeather and onFailure only logs.
     */
    private CityManagerPresenter  weatherLoader;

    private boolean               reloading       = false;
    /**
     * True once the receiver has been unregistered, so a later unregister is skipped; registering
     * resets it to false.
     */
    private volatile Boolean      receiverDetached = false;
    /**
     * Used only in requestServiceUpdate, which turns GPS off through it after starting a city
     * update.
     */
    private GpsSettings           loadingHelper = null;
    /**
     * Set by startRefreshAnimation and cleared by stopRefreshAnimation, so the animation is
     * cleared at most once per start.
     */
    private boolean               refreshing = false;
    /**
     * Listens for location state broadcasts and hands the city code and state to
     * onLocationStateChanged.
     */
    private BroadcastReceiver     locationReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                // A null action throws here and is swallowed by the catch below, like any other
                // failure in the handler.
                if(intent.getAction().equals("com.ralrazo.action.ACTION_LOCATION_STATE_CHANGE"))
                {
                    String code = intent.getStringExtra("cityCode");
                    // Broadcasts without a city code are ignored; a missing state extra reads as
                    // 1.
                    if(!TextUtils.isEmpty(code))
                    {
                        int state = intent.getIntExtra("state", 1);
                        onLocationStateChanged(code, state);
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * Callbacks to the host; this widget only calls onRefreshStateChanged with true, when a reload
     * ends because location is off, forbidden or failed.
     */
    public interface WeatherWidgetListener
    {
        public void onWeatherLoadFailed();
        public void onWeatherUpdated();
        public void onRefreshStateChanged(boolean stopped);
    }

    /**
     * Every constructor ends in initView, so the child views and presenter exist before any other
     * method runs.
     */
    public FLWeatherWidget(Context context)
    {
        super(context);
        initView(context);
    }

    public FLWeatherWidget(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public FLWeatherWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnWeatherWidgetListener(WeatherWidgetListener listener)
    {
        this.listener = listener;
    }

    public float getCenterX()
    {
        return centerX;
    }

    public float getCenterY()
    {
        return centerY;
    }

    public float getWidgetWidth()
    {
        return widgetWidth;
    }

    public float getWidgetHeight()
    {
        return widgetHeight;
    }

    /**
     * Each call registers the receiver again on the stored context; stopLocationListening removes
     * it.
     */
    public void startLocationListening()
    {
        registerLocationReceiver();
    }

    public void stopLocationListening()
    {
        try
        {
            unregisterLocationReceiver();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each attach to a window triggers a fresh weather request.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        refreshWeather();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    /**
     * 视图初始化
     */

    private void initView(Context context)
    {
        this.context = context;
        // Inflated without a parent, then added with MATCH_PARENT params so the layout fills the
        // widget.
        final View view = inflate(context, R.layout.weather_widget, null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        noDataLayout = view.findViewById(R.id.weather_no_data_layout);
        noDataLayout.setOnClickListener(this);
        reloadLayout = view.findViewById(R.id.weather_reload_layout);
        reloadLayout.setOnClickListener(this);
        addLocationLayout = view.findViewById(R.id.weather_add_location_layout);
        addLocationLayout.setOnClickListener(this);

        dataLayout = view.findViewById(R.id.weather_data_layout);

        refreshIcon = (ImageView) view.findViewById(R.id.iv_refresh);
        currentTempView = (TextView) view.findViewById(R.id.weather_current_temp);
        weatherIcon = (ImageView) view.findViewById(R.id.weather_icon);
        todayTempView = (TextView) view.findViewById(R.id.weather_today_temp);
        cityNameView = (TextView) view.findViewById(R.id.weather_city_name);

        weatherLoader = new CityManagerPresenter();
        weatherLoader.setCallback(this);

        loadingHelper = new GpsSettingsImpl(this.context);

        // Runs after every layout pass, not once, so the ratios follow size changes.
        noDataLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                windowLocation = new int[2];
                noDataLayout.getLocationInWindow(windowLocation);
                // Insets in dp converted to pixels: 20 left, 20 right, 100 top and 16 bottom.
                int widgetLp = DensityUtil.dip2px(FLWeatherWidget.this.context, 20F);
                int widgetRp = DensityUtil.dip2px(FLWeatherWidget.this.context, 20F);
                int widgetTp = DensityUtil.dip2px(FLWeatherWidget.this.context, 100F);
                int widgetBp = DensityUtil.dip2px(FLWeatherWidget.this.context, 16F);

                //计算中心位置占比
                centerX = 0.5F;
                // Example: with the panel 400 px high, the top inset at 200 px and the whole view
                // 500 px high, centerY is 1 - 200/500 = 0.6.
                centerY = 1F - ((float) (noDataLayout.getHeight() - widgetTp)) / (float)(view.getHeight());

                //weather。width计算
                widgetWidth = ((float) (noDataLayout.getWidth() - widgetLp - widgetRp)) / (float)(view.getWidth());

                //weather。height计算
                widgetHeight = ((float) (noDataLayout.getHeight() - widgetTp + widgetBp)) / (float)(view.getHeight());
            }
        });
    }

    /**
     * 更新当前天气状态，包括温度和图标
     */

    public void updateCurrentWeather(CityWeatherPageResult.Response.Result.Items_Type_111 currentWeather)
    {
        Log.d("lh123", "today:"+currentWeather.today);
        Log.d("lh123", "today:"+currentWeather.cityCode);
        Log.d("lh123", "cityName:"+currentWeather.cityName);
        // Switches to the data panel before the fields are filled.
        setNoDataVisible(false);

        currentTempView.setText(currentWeather.temperature);
        // The icon resource is chosen from the day's weather code and the night flag.
        int icon = ChoiceUtil.getWeatherIconRes(null, currentWeather.todayCode, currentWeather.isNight);
        weatherIcon.setImageResource(icon);
        // today must be non-null. Each branch drops as many leading characters as its prefix is
        // long, checking the spaced form first; e.g. "今日 12~20℃,晴" becomes "12~20℃,晴".
        String today = currentWeather.today;
        if(today.contains("今日 "))
        {
            today = today.substring("今日 ".length());
        }
        else if(today.contains("今日"))
        {
            today = today.substring("今日".length());
        }

        // Keeps only the part before the first comma, so "12~20℃,晴" gives "12~20℃". A comma at
        // index 0, or no comma, leaves the text unchanged.
        int index = today.indexOf(",");
        if(index > 0)
        {
            today = today.substring(0, index);
        }

        todayTempView.setText(today);
        cityNameView.setText(currentWeather.cityName);
    }

    /**
     * 设置无数据视图是否可见
     */

    public void setNoDataVisible(boolean noData)
    {
        // When hidden, noDataLayout becomes INVISIBLE rather than GONE, so it keeps the laid-out
        // size that the global-layout listener measures.
        if(noData)
        {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        else
        {
            noDataLayout.setVisibility(View.INVISIBLE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 獲取當前城市code
     */

    public String getCityCode()
    {
        return cityCode;
    }

    /**
     * 请求指定城市天气
     */

    public void requestWeatherForCity(CityInfo city)
    {
        // A null city changes nothing; otherwise cityCode is updated before the request is sent.
        if(city == null)
        {
            return;
        }

        cityCode = city.getCode();
        CityWeatherPageRequestParams params = new CityWeatherPageRequestParams();
        params.setInfoCardType("702");
        // Coordinates are sent only for the located city, and only when they are non-empty.
        if(city.isCurrent())
        {
            String lng = city.getMarsLng();
            if(!TextUtils.isEmpty(lng))
            {
                params.setMarsLng(lng);
            }

            String lat = city.getMarsLat();
            if(!TextUtils.isEmpty(lat))
            {
                params.setMarsLat(lat);
            }
        }

        try
        {
            params.setCity(city.getCode());
            // This path does not touch the refresh animation or the listener on failure; on
            // success, handleWeatherResult still fires onWeatherUpdated.
            new CityWeatherPageRequest().requestBackground(params, new CityWeatherPageRequest.CityWeatherPageOnResponseListener()
            {
                @Override
                public void onRequestSuccess(CityWeatherPageResult result)
                {
                    handleWeatherResult(result);
                }

                @Override
                public void onRequestFail(CityWeatherPageResult result)
                {
                    Toast.makeText(context, "加载天气数据加载失败", Toast.LENGTH_LONG).show();
                }
            });
        }
        catch(ApiException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 刷新天气
     */

    public void refreshWeather()
    {
        // Location work comes first. With no default city, automatic location starts when both
        // location and network are on. With a located default city, a location update starts.
        CityInfo cityInfo = CityManager.getInstance().getDefaultCity();
        if(cityInfo == null)
        {
            if(LocationUtils.isLocationEnabled(context) && NetworkUtil.isNetworkAvailable(AppContext.getContext()))
            {
                CityManager.getInstance().ensureAutoLocation();
                UpdateWeatherService.startLocationUpdate(getContext(), CityManager.getInstance().getLocationCity());
            }
        }
        else
        {
            Log.d("lh123", "before:更新天气");
            if(cityInfo.isCurrent())
            {
                Log.d("lh123", "更新天气 " + "name:"+CityManager.getInstance().getLocationCity().getName()+",code:"+CityManager.getInstance().getLocationCity().getCode());
                UpdateWeatherService.startLocationUpdate(getContext(), CityManager.getInstance().getLocationCity());
            }
        }

        // No city, or a city still holding the placeholder location code, ends here with the
        // no-data panel and a stopped spinner, and no request is made.
        if(cityInfo == null || TextUtils.equals(cityInfo.getCode(), CityManager.LOCATION_CITY_CODE))
        {
            stopRefreshAnimation();
            setNoDataVisible(true);
            return;
        }

        // From here the request matches requestWeatherForCity, except that coordinates are sent
        // for any city that has them.
        cityCode = cityInfo.getCode();
        Log.d("lh123", "mCityCode:"+cityCode);
        CityWeatherPageRequestParams params = new CityWeatherPageRequestParams();
        params.setInfoCardType("702");
        String lng = cityInfo.getMarsLng();
        if(!TextUtils.isEmpty(lng))
        {
            params.setMarsLng(lng);
        }

        String lat = cityInfo.getMarsLat();
        if(!TextUtils.isEmpty(lat))
        {
            params.setMarsLat(lat);
        }

        try
        {
            Log.d("lh123", "cityWeatherPageRequest:"+cityInfo.getCode());
            params.setCity(cityInfo.getCode());
            // Both outcomes stop the spinner; failure also shows the no-data panel, notifies the
            // listener and shows a toast.
            new CityWeatherPageRequest().requestBackground(params, new CityWeatherPageRequest.CityWeatherPageOnResponseListener()
            {
                @Override
                public void onRequestSuccess(CityWeatherPageResult result)
                {
                    Log.d("lh123", "onRequestSuccess");
                    stopRefreshAnimation();
                    handleWeatherResult(result);
                }

                @Override
                public void onRequestFail(CityWeatherPageResult result)
                {
                    Log.d("lh123", "onRequestFail");
                    stopRefreshAnimation();
                    setNoDataVisible(true);
                    if(listener != null)
                    {
                        listener.onWeatherLoadFailed();
                    }
                    Toast.makeText(context, "加载天气数据加载失败", Toast.LENGTH_LONG).show();
                }
            });
        }
        catch(ApiException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 处理返回的天气数据
     */

    private void handleWeatherResult(CityWeatherPageResult result)
    {
        // result.response.result.itemsList must be non-null. Every Items_Type_111 item updates the
        // views and fires onWeatherUpdated, so with several items the last one wins. With none,
        // nothing changes.
        for(CityWeatherPageResult.Response.Result.Items item : result.response.result.itemsList)
        {
            if(item instanceof CityWeatherPageResult.Response.Result.Items_Type_111)
            {
                updateCurrentWeather((CityWeatherPageResult.Response.Result.Items_Type_111)item);
                if(listener != null)
                {
                    listener.onWeatherUpdated();
                }
            }
        }
    }

    /**
     * 请求定位服务
     */

    private void requestServiceUpdate(String cityCode)
    {
        // Without a network, nothing is started and the GPS setting is left as it is.
        if(NetworkUtil.isNetworkAvailable(context))
        {
            UpdateWeatherService.startCityUpdate(context, cityCode, true);
            loadingHelper.setGpsEnabled(false);
        }
    }

    /**
     * 开始刷新动画
     */

    private void startRefreshAnimation()
    {
        // One full turn every 1000 ms, repeated until cleared, pivoting at half the icon's width
        // and 40% of its height.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.4F);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        refreshIcon.startAnimation(rotateAnimation);
        refreshing = true;
    }

    /**
     * 停止刷新动画
     */

    private void stopRefreshAnimation()
    {
        // Guarded so that a call with no spin running does nothing.
        if(refreshing)
        {
            refreshing = false;
            refreshIcon.clearAnimation();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id; ids without a branch here do nothing.
        int id = v.getId();
        if(id == R.id.weather_reload_layout)
        {
            onReloadClicked();
        }
        else if(id == R.id.weather_add_location_layout)
        {
            openWeatherSettings();
        }
        else if(id == R.id.weather_data_layout)
        {
            openWeatherDetail();
        }
    }

    /**
     * 重新加载按钮点击事件
     */

    private void onReloadClicked()
    {
        // The spinner stops later: on the location path when a location broadcast arrives,
        // otherwise inside refreshWeather.
        reloading = true;
        startRefreshAnimation();

        CityInfo current = CityManager.getInstance().getDefaultCity();
        // A located default city still holding the placeholder code is marked as locating, and a
        // city update is requested instead of a weather fetch.
        if(current != null && current.isCurrent() && TextUtils.equals(current.getCode(), CityManager.LOCATION_CITY_CODE))
        {
            current.setState(LocationManager2.STATE_LOCATING);
            requestServiceUpdate(current.getCode());
        }
        else
        {
            // When location is forbidden or off, the listener is told the refresh stopped, and
            // refreshWeather still runs afterwards.
            if((LocationUtils.isLocationForbidden(context) || !LocationUtils.isLocationEnabled(context)) && listener != null)
            {
                listener.onRefreshStateChanged(true);
            }

            refreshWeather();
        }
    }

    /**
     * 打开天气设置页面
     */

    private void openWeatherSettings()
    {
        // setClassName pins the component to this app's own package.
        Intent i = new Intent(context, UIWeatherSetAty.class);
        i.setClassName(context.getPackageName(), UIWeatherSetAty.class.getName());
        context.startActivity(i);
    }

    private void openWeatherDetail()
    {
        FLWeatherMainActivity.start(context);
    }

    /**
     * Failures from CityManagerPresenter are only logged; the spinner was already stopped before
     * loadCity was called.
     */
    @Override
    public void onFailure(String code)
    {
        Log.d("lh123", "onLoadWeatherFail cityCode: "+code);
    }

    /**
     * A loaded city triggers a full refreshWeather, which rereads the default city from
     * CityManager.
     */
    @Override
    public void onSuccess(String code)
    {
        Log.d("lh123", "onLoadWeatherSuc cityCode: "+code);
        refreshWeather();
    }

    private void registerLocationReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralrazo.action.ACTION_LOCATION_STATE_CHANGE");

        // Registered on the stored context, the same one unregisterLocationReceiver uses.
        context.registerReceiver(locationReceiver, filter);
        receiverDetached = false;
    }

    private void unregisterLocationReceiver()
    {
        try
        {
            synchronized(receiverDetached)
            {
                // Skipped when already unregistered, so stopLocationListening can be called more
                // than once.
                if(!receiverDetached)
                {
                    context.unregisterReceiver(locationReceiver);
                    receiverDetached = Boolean.TRUE;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void onLocationStateChanged(String code, int state)
    {
        // Acts only when the location city is the current one and its code matches the broadcast;
        // states other than the two below are ignored.
        CityInfo current = CityManager.getInstance().getLocationCity();
        if(current != null && current.isCurrent() && TextUtils.equals(current.getCode(), code))
        {
            switch(state)
            {
                case LocationManager2.STATE_LOCATION_COMPLETE_CITY_CHANGE:
                    stopRefreshAnimation();
                    // Loads the newly resolved city; CityManagerPresenter's onSuccess then reruns
                    // refreshWeather.
                    weatherLoader.loadCity(current.getCode());
                    break;
                case LocationManager2.STATE_LOCATION_FAIL:
                    stopRefreshAnimation();
                    if(listener != null)
                    {
                        listener.onRefreshStateChanged(true);
                    }
                    break;
            }
        }
    }
}
