/*
 * A LinearLayout base that reacts to location broadcasts by asking subclasses to refresh weather
 * or fortune. While the view is attached to a window, it listens for the location-state-change
 * broadcast. It acts only when the broadcast's city code matches the default city and that city is
 * flagged as current. It owns a CityManagerPresenter whose callback is the view itself, so
 * subclasses must supply onSuccess and onFailure along with the two refresh hooks. The receiver is
 * registered on attach and unregistered on detach, so each attach must be paired with a detach.
 */
package com.dalneno.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralrazo.Control.LocationManager2;
import com.ralrazo.UI.weather.citymanager.CityManagerPresenter;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;

/**
 * <p>说明: 天气视图基类，子类实现天气与运势数据的刷新</p>
 */
public abstract class FLBaseWeatherView extends LinearLayout implements CityManagerPresenter.Callback {

    /* 上下文对象 */
    protected Context context;
    /* 城市管理Presenter */
    private CityManagerPresenter presenter;

    /**
     * The action is checked again even though the filter already matches it. Intents without a
     * non-empty cityCode are dropped, and a missing state extra defaults to 1.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception from reading extras or from the subclass refresh hooks is caught and
            // printed, so a bad broadcast cannot propagate out of onReceive.
            try {
                String action = intent.getAction();
                if (action != null && action.equals("com.ralrazo.action.ACTION_LOCATION_STATE_CHANGE")) {
                    String cityCode = intent.getStringExtra("cityCode");
                    if (!TextUtils.isEmpty(cityCode)) {
                        int state = intent.getIntExtra("state", 1);
                        onLocationStateChange(cityCode, state);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public FLBaseWeatherView(Context context) {
        super(context);
        initView(context);
    }

    public FLBaseWeatherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FLBaseWeatherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered on the stored context, and the matching unregister in
        // onDetachedFromWindow uses that same context.
        context.registerReceiver(locationReceiver, new IntentFilter("com.ralrazo.action.ACTION_LOCATION_STATE_CHANGE"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering a receiver that is not currently registered throws
        // IllegalArgumentException, so this relies on attach and detach strictly alternating.
        context.unregisterReceiver(locationReceiver);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        // Runs from the superclass constructors, so this field and the presenter are already set
        // before any subclass constructor body executes.
        this.context = context;
        /* 注册城市管理Presenter */
        presenter = new CityManagerPresenter();
        // The presenter reports back through this view's Callback methods, which the concrete
        // subclass implements.
        presenter.setCallback(this);
    }

    /**
     * 定位状态改变回调
     */
    private void onLocationStateChange(String cityCode, int state) {
        CityInfo curCityInfo = CityManager.getInstance().getDefaultCity();
        // The default city must exist, be the located city, and have the broadcast's code.
        // Broadcasts about any other city change nothing.
        if (curCityInfo != null && curCityInfo.isCurrent() && TextUtils.equals(curCityInfo.getCode(), cityCode)) {
            // State 3 refreshes fortune and reloads the city through the presenter (its onSuccess
            // then refreshes weather), 5 refreshes weather. Every other value is ignored.
            switch (state) {
                case LocationManager2.STATE_LOCATION_COMPLETE_CITY_CHANGE:
                    presenter.loadCity(cityCode);
                    refreshFortune();
                    break;
                case LocationManager2.STATE_LOCATION_FAIL:
                    refreshWeather();
                    break;
            }
        }
    }

    /**
     * 刷新天气数据回调
     */
    protected abstract void refreshWeather();

    /**
     * 刷新星座运势数据回调
     */
    protected abstract void refreshFortune();
}
