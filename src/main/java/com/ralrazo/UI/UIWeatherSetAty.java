/*
 * Drives the city-management screen: it lists the saved cities from the CityManager singleton in a
 * drag-sortable RecyclerView under a date header, and lets the user add, delete, reorder and pick
 * the current city. Weather for each row comes from a CityManagerPresenter that reports back
 * through onSuccess and onFailure, while a broadcast receiver feeds location-state changes for the
 * auto-located city. Additions arrive through the add-city dialog's onCityFound callback and must
 * pass canAddCity; accepted ordinary cities wait in pendingCityCodes until their weather loads.
 * Any change sets dataChanged, which onPause reports through the inherited control object.
 */
package com.ralrazo.UI;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.CommData.CityStruct;
import com.ralrazo.CommData.ConfigHelper;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.Control.CityCallback;
import com.ralrazo.Control.LocationManager2;
import com.ralrazo.Control.UpdateWeatherService;
import com.ralrazo.Control.WeatherUpdater;
import com.ralrazo.UI.weather.adapter.CityManagerAdapterV2;
import com.ralrazo.UI.weather.citymanager.CityManagerPresenter;
import com.ralrazo.UI.weather.state.CityWeatherState;
import com.ralrazo.UI.weather.view.CityHeaderDayItemView;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;
import com.ralrazo.util.PermissionHelper;
import com.ralrazo.util.SettingPrefs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.libweather.R;
import com.nd.b.manager.ChoiceUtil;
import com.nd.b.manager.GpsSettings;
import com.nd.b.manager.GpsSettingsImpl;
import com.nd.urlparams.CommonParams;
import com.nd.calendar.util.LocationUtils;
import com.nd.calendar.util.LunarCalendar;
import com.common.dialog.CommonAlertDialog;

import java.util.Date;
import java.util.HashSet;

public class UIWeatherSetAty extends UIBaseAty implements DialogInterface.OnDismissListener, View.OnClickListener, CityCallback, CityManagerAdapterV2.CityFilter, CityManagerPresenter.Callback, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        com.chad.library.adapter.base.listener.OnItemDragListener {
    /**
     * One day as a fixed 24-hour span in milliseconds (24*60*60*1000), used to step the header
     * forward day by day.
     */
    private static long ONE_DAY_MILLIS = 86400000L;
    /**
     * Shared across instances; while true, onCityAdded and onCityItemSelected do nothing. It is
     * reset to false in initCityList and onNewIntent.
     */
    public static boolean skipRefresh = false;
    /**
     * Cap on saved cities; the add bar in onClick compares the count against the same value, 20.
     */
    public static final int MAXCOUNT_CITY = 20;
    private GpsSettings dataHelper = null;
    private AddCityDialog addCityDialog;
    private RecyclerView cityRecyclerView;
    private CityManagerAdapterV2 cityAdapter;
    private ChoiceUtil choiceUtil = null;
    /**
     * Codes of cities whose first successful weather load should select them; onSuccess clears the
     * whole set once any one of them loads.
     */
    private HashSet<String> pendingCityCodes = new HashSet();
    /**
     * Set by markCityDataChanged and reported to control in onPause; it is reset only when the
     * list is initialised.
     */
    private boolean dataChanged = false;
    private boolean locationTipShown = false;
    /**
     * Keeps showLocationServiceTip from stacking dialogs; either dialog button clears it.
     */
    private boolean locationDialogShowing = false;
    /**
     * Blocks a second delete tap until confirmDeleteCity has finished with the first.
     */
    private boolean deleting = false;
    /**
     * Tracks whether locationStateReceiver has been unregistered, so unregisterLocationReceiver
     * calls unregisterReceiver at most once per registration.
     */
    private volatile Boolean receiverUnregistered = Boolean.valueOf(false);
    private ConfigHelper configHelper;
    /**
     * True only on a first creation with ads disabled; it makes the permission request, not
     * onAttachedToWindow, add the first location city.
     */
    private boolean firstLaunch = false;
    private View headerView;
    private ItemTouchHelper itemTouchHelper;
    private CityManagerPresenter weatherManager;
    private boolean isResumed;
    /**
     * Set when the user leaves for system settings from the permission flow, so onResume re-runs
     * checkLocationPermission on return.
     */
    private boolean permissionPending = false;
    /**
     * Latch so checkLocationPermission acts once, whichever of the grant, deny or resume paths
     * reaches it first.
     */
    private boolean permissionRequested = false;

    protected TextView editButton;
    protected View backButton;

    /**
     * Reads and clears the first-launch preference before building views, so only this creation
     * sees it as true; the receiver registered here is removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: adsEnabled false and no stored preference (default true) gives firstLaunch
        // true; on the next creation the stored preference is false, so firstLaunch is false.
        firstLaunch = (!AppConfig.getInstance().adsEnabled) && SettingPrefs.getBooleanPref(PermissionHelper.keyShowInCity, true);
        SettingPrefs.putBooleanPref(PermissionHelper.keyShowInCity, false);
        setContentView(R.layout.weatherset);
        initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WeatherUpdater.ACTION_LOCATION_STATE_CHANGE);
        registerReceiver(locationStateReceiver, filter);
        receiverUnregistered = Boolean.valueOf(false);
        showMessage("CitySetting");
        if (firstLaunch) {
            requestLocationPermission();
        }
        Analytics.onEvent(this, 11000105, getResources().getString(R.string.weather_city_manager_page_view));
    }

    /**
     * A new intent delivered to the existing instance re-enables adding and selecting cities.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        skipRefresh = false;
    }

    /**
     * Both the grant and deny callbacks end in checkLocationPermission, which decides from the
     * actual permission state; opening settings defers that check to onResume.
     */
    private void requestLocationPermission() {
        PermissionHelper.getInstance().requestPermissions(this, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted() {
                Log.e("xxx", "onPermissionEnd");
                checkLocationPermission();
            }

            @Override
            public void onDenied() {
                checkLocationPermission();
            }

            @Override
            public void onSettingsOpened() {
                permissionPending = true;
            }
        });
    }

    /**
     * With fine location granted, the auto-located city is added; otherwise the user picks a city
     * by hand in the add-city dialog. Being synchronized with the latch, two callbacks can't both
     * act.
     */
    private synchronized void checkLocationPermission() {
        if (permissionRequested) {
            return;
        }
        permissionRequested = true;
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            addDefaultLocationCity();
        } else {
            showAddCityDialog();
        }
    }

    /**
     * Publishes a pending city change on every pause; dataChanged itself stays set, so later
     * pauses publish it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.isResumed = false;
        if (this.dataChanged) {
            this.control.setCityChanged(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        logDataState();
    }

    /**
     * Guarded by the flag so a repeat call does not unregister twice; any exception from
     * unregisterReceiver is only logged.
     */
    private void unregisterLocationReceiver() {
        try {
            synchronized (receiverUnregistered) {
                if (!receiverUnregistered) {
                    unregisterReceiver(locationStateReceiver);
                    receiverUnregistered = Boolean.valueOf(true);
                }
            }

        } catch (Exception ex) {
            Log.e("xxx", ex.toString());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterLocationReceiver();
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    /**
     * Reloads the list and its weather on every resume, and finishes a permission check the user
     * deferred to settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        refreshCityList();
        if (permissionPending) {
            permissionPending = false;
            checkLocationPermission();
        }
    }

    /**
     * Outside the first launch, an empty list gets the auto-located city as soon as the window is
     * attached; on the first launch the permission flow does this instead.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!firstLaunch) {
            addDefaultLocationCity();
        }
    }

    /**
     * Finds the header buttons and creates the GPS settings helper before the list and date header
     * are built; backButton and dataHelper are later used by addDefaultLocationCity and
     * refreshLocationWeather.
     */
    void initViews() {
        backButton = findViewById(R.id.weathersetbackId);
        backButton.setOnClickListener(this);
        findViewById(R.id.city_add_bar).setOnClickListener(this);
        this.editButton = (TextView) findViewById(R.id.iv_weather_edit);
        editButton.setOnClickListener(this);
        this.dataHelper = new GpsSettingsImpl(this);
        initCityList();
        initDateHeader();
    }


    /**
     * Today comes from LunarCalendar; the next five days are now plus 1 to 5 day spans, e.g. the
     * fourth day is now + 4*86400000 = now + 345600000 ms.
     */
    private void initDateHeader() {
        headerView = findViewById(R.id.city_header);
        TextView tDate = (TextView) headerView.findViewById(R.id.tv_today_date);
        TextView tMonth = (TextView) headerView.findViewById(R.id.tv_today_month);
        TextView tWeekday = (TextView) headerView.findViewById(R.id.tv_today_week);
        CityHeaderDayItemView dayItemView1 = (CityHeaderDayItemView) headerView.findViewById(R.id.day1);
        CityHeaderDayItemView dayItemView2 = (CityHeaderDayItemView) headerView.findViewById(R.id.day2);
        CityHeaderDayItemView dayItemView3 = (CityHeaderDayItemView) headerView.findViewById(R.id.day3);
        CityHeaderDayItemView dayItemView4 = (CityHeaderDayItemView) headerView.findViewById(R.id.day4);
        CityHeaderDayItemView dayItemView5 = (CityHeaderDayItemView) headerView.findViewById(R.id.day5);

        DateInfo nowLunarDate = LunarCalendar.getToday();
        tWeekday.setText(LunarCalendar.getWeekdayShort(nowLunarDate));
        tMonth.setText(nowLunarDate.month + "");
        tDate.setText(nowLunarDate.day + "");

        //明天
        DateInfo tomorrow = new DateInfo(new Date(System.currentTimeMillis() + ONE_DAY_MILLIS));
        dayItemView1.setContent(LunarCalendar.getWeekdayShort(tomorrow), formatDayLabel(tomorrow));

        //后天
        DateInfo theDayAfterTomorrow = new DateInfo(new Date(System.currentTimeMillis() + ONE_DAY_MILLIS * 2));
        dayItemView2.setContent(LunarCalendar.getWeekdayShort(theDayAfterTomorrow), formatDayLabel(theDayAfterTomorrow));

        //第3天
        DateInfo thirdDay = new DateInfo(new Date(System.currentTimeMillis() + ONE_DAY_MILLIS * 3));
        dayItemView3.setContent(LunarCalendar.getWeekdayShort(thirdDay), formatDayLabel(thirdDay));

        //第4天
        DateInfo fourthDay = new DateInfo(new Date(System.currentTimeMillis() + ONE_DAY_MILLIS * 4));
        dayItemView4.setContent(LunarCalendar.getWeekdayShort(fourthDay), formatDayLabel(fourthDay));

        //第5天
        DateInfo fifthDay = new DateInfo(new Date(System.currentTimeMillis() + ONE_DAY_MILLIS * 5));
        dayItemView5.setContent(LunarCalendar.getWeekdayShort(fifthDay), formatDayLabel(fifthDay));
    }

    private String formatDayLabel(DateInfo dateInfo) {
        return String.format("", dateInfo.month, dateInfo.day);
    }


    /**
     * Wires the presenter as the adapter's weather source and as this screen's callback, and
     * attaches an ItemTouchHelper so rows can be dragged; the end of a drag triggers
     * saveCityOrder.
     */
    void initCityList() {
        skipRefresh = false;
        weatherManager = new CityManagerPresenter();
        weatherManager.setCallback(this);
        choiceUtil = this.control.getChoiceUtil();
        cityRecyclerView = (RecyclerView) findViewById(R.id.rv_city);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        cityRecyclerView.setLayoutManager(manager);
        cityAdapter = new CityManagerAdapterV2();
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(cityAdapter);
        itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(cityRecyclerView);
        cityAdapter.setOnItemDragListener(this);
        cityAdapter.setOnItemChildClickListener(this);
        cityAdapter.setWeatherProvider(weatherManager);
        cityAdapter.setOnItemClickListener(this);
        cityAdapter.setCityFilter(this);
        cityRecyclerView.setAdapter(cityAdapter);

        // Also stores first_to_weather as false and commits it, so the flag persists once this
        // screen has opened.
        dataChanged = false;
        this.configHelper = ConfigHelper.getInstance(getApplicationContext());
        this.configHelper.saveBooleanKey("first_to_weather", false);
        this.configHelper.commit();
    }


    protected void refreshCityList() {
        reloadCityData();
    }

    /**
     * The presenter is asked to load weather for every city before the adapter receives the
     * current city list from CityManager.
     */
    private void reloadCityData() {
        weatherManager.loadAllCities();
        cityAdapter.setNewData(CityManager.getInstance().getCities());
    }

    /**
     * Ignored while paused or while skipRefresh is set; otherwise forwards to onCityItemReleased,
     * which has an empty body here.
     */
    protected void onCityItemSelected(int index) {
        if (isResumed && !skipRefresh) {
            onCityItemReleased(index);
            Log.e("position", "" + index);
        }
    }

    private void updateEditButton(boolean isEditing) {
        editButton.setText(isEditing ? R.string.finish_text : R.string.edit_text);
    }

    protected void onCityItemReleased(int index) {
    }

    /**
     * After a drag ends, the new row order is written back to the city indexes and the change is
     * flagged.
     */
    private void saveCityOrder() {
        CityManager.getInstance().updateIndexes();
        markCityDataChanged();
    }


    /**
     * A city is stored only if canAddCity accepts it and CityManager.addCity returns true; the
     * list is then reloaded and the change flagged.
     */
    protected void onCityAdded(CityInfo city) {
        if (!skipRefresh && canAddCity(city) && CityManager.getInstance().addCity(city)) {
            reloadCityData();
            markCityDataChanged();
            // The auto-located city starts a location update when online; any other city is queued
            // so onSuccess selects it once its weather loads.
            if (city.isCurrent()) {
                if (CommonParams.isNetworkAvailable(this)) {
                    UpdateWeatherService.startLocationUpdate(this, city);
                }
            } else {
                pendingCityCodes.add(city.getCode());
            }

            if (CommonParams.isNetworkAvailable(this) && city.isCurrent()) {
                UpdateWeatherService.startLocationUpdate(this, city);
            }

        }

    }

    /**
     * Rejects a null city, an empty code, and a code already in the list. An auto-located city
     * passes only when no default city exists; any other new city passes. Example: with a default
     * city set, adding the located code is refused with a toast, while a new ordinary code returns
     * true.
     */
    private boolean canAddCity(CityInfo city) {
        boolean result = false;
        if (city != null && !TextUtils.isEmpty(city.getCode())) {
            if (CityManager.getInstance().findCityByCode(city.getCode()) != null) {
                Toast.makeText(this, city.getName() + "", Toast.LENGTH_SHORT).show();
            } else if (CityManager.getInstance().getDefaultCity() == null || !city.isCurrent()) {
                result = true;
            } else {
                Toast.makeText(this, "只能添加一个自动定位城市", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    protected void markCityDataChanged() {
        dataChanged = true;
    }

    /**
     * Dispatches the back button, the edit toggle and the add bar; adding is refused with a toast
     * once the list holds 20 cities.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.weathersetbackId) {
            handleBackAction();
        } else if (viewId == R.id.iv_weather_edit) {
            if (!cityAdapter.isEditMode()) {
                setEditMode(true);
            } else {
                setEditMode(false);
            }
        } else if (viewId == R.id.city_add_bar) {
            Analytics.onEvent(this, 11000105, getResources().getString(R.string.weather_city_manager_add_city));
            if (CityManager.getInstance().getCount() < 20) {
                showAddCityDialog();
            } else {
                Toast.makeText(this, R.string.maxcount_city_tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Leaving edit mode hides the drag handles and restores the header, then checks whether the
     * current city survived the edits; if it was deleted, the first remaining city becomes
     * current. Entering edit mode needs at least one city, and a toast explains otherwise.
     */
    void setEditMode(boolean edit) {
        if (!edit) {
            cityAdapter.setEditMode(false);
            cityAdapter.disableDragItem();
            headerView.setVisibility(View.VISIBLE);
            CityInfo currenCity = CityManager.getInstance().getCurrentCity();
            boolean isRemoveCurrentCity = true;
            for (CityInfo cityInfo : CityManager.getInstance().getCities()) {
                //判断之前的当前城市是否还在 缓存中 如果有 说明 当前城市没变
                if (cityInfo.getCode().equals(currenCity.getCode())) {
                    isRemoveCurrentCity = false;
                    break;
                }
            }

            // Example: deleting current city B from [A, B, C] leaves [A, C], so A is saved as
            // current; with an empty list nothing is saved but the adapter still redraws.
            if (isRemoveCurrentCity) {
                if (CityManager.getInstance().getCities().size() > 0) {
                    CityManager.getInstance().saveCurrentCity(CityManager.getInstance().getCity(0));
                }
                cityAdapter.notifyDataSetChanged();
            }

        } else if (hasCityData()) {
            cityAdapter.setEditMode(true);
            cityAdapter.enableDragItem(itemTouchHelper, R.id.iv_drag, false);
            headerView.setVisibility(View.GONE);
        }
        updateEditButton(edit);
    }

    /**
     * Shows a hint toast and returns false when no city is saved.
     */
    private boolean hasCityData() {
        boolean result = false;
        if (CityManager.getInstance().getCount() < 1) {
            Toast.makeText(this, R.string.none_city_data_hint, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * An index for which getCity returns null changes nothing.
     */
    void removeCity(int index) {
        CityInfo cityInfo = CityManager.getInstance().getCity(index);
        if (cityInfo != null) {
            if (TextUtils.equals(cityInfo.getCode(), CityManager.getInstance().getCityCode(0))) {

            }
            // Removing the auto-located city also stops locating and clears the stored location
            // city entry.
            if (cityInfo.isCurrent()) {
                UpdateWeatherService.stopLocating(this);
                this.configHelper.saveKey("location_city_info", null);
            }
            CityManager.getInstance().removeCity(cityInfo.getCode());
            cityAdapter.notifyItemRemoved(index);
            markCityDataChanged();
            // Deleting the last city ends edit mode, which also restores the header.
            if (CityManager.getInstance().getCount() == 0 && cityAdapter.isEditMode()) {
                setEditMode(false);
            }
        }
    }

    @Override
    public boolean matches(CityInfo city) {

        return false;

    }

    /**
     * The dialog is built once and reused; each show clears the previous input.
     */
    private void showAddCityDialog() {
        if (addCityDialog == null) {
            addCityDialog = new AddCityDialog(this, R.style.dialog, getWindowManager().getDefaultDisplay());
            addCityDialog.setContentView(R.layout.add_city_view);
            addCityDialog.setOnDismissListener(this);
            addCityDialog.setCityCallback(this);
            addCityDialog.setCanceledOnTouchOutside(false);
            addCityDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            addCityDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        addCityDialog.show();
        addCityDialog.resetInput();
    }

    /**
     * Only runs when online and the list is empty; the work is posted on backButton and runs on
     * the UI thread 300 ms later, creating the auto-located entry, requesting its weather and
     * rebinding the adapter.
     */
    void addDefaultLocationCity() {
        if (CommonParams.isNetworkAvailable(this) && CityManager.getInstance().getCount() == 0) {
            this.backButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CityManager.getInstance().ensureAutoLocation();
                    refreshLocationWeather(CityManager.LOCATION_CITY_CODE);
                    markCityDataChanged();
                    cityAdapter.setNewData(CityManager.getInstance().getCities());
                }
            }, 300);
        }
    }

    /**
     * Online only: starts an update for the given code and calls setGpsEnabled(false) on the
     * settings helper.
     */
    private void refreshLocationWeather(String code) {
        if (CommonParams.isNetworkAvailable(this)) {
            UpdateWeatherService.startCityUpdate(this, code, true);
            this.dataHelper.setGpsEnabled(false);
        }
    }

    /**
     * Returns true only when the activity finishes; in edit mode back just leaves edit mode.
     */
    private boolean handleBackAction() {
        boolean result = false;
        if (cityAdapter.isEditMode()) {
            setEditMode(false);
        } else {
            finish();
            result = true;
        }
        return result;
    }

    /**
     * super.onBackPressed runs only after finish, so back in edit mode keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        if (handleBackAction()) {
            super.onBackPressed();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Turns a city chosen in the add-city dialog into a CityInfo, marking it current only for the
     * location code, with state 1 for that city and 0 otherwise.
     */
    @Override
    public void onCityFound(CityStruct city) {
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCode(city.getCode());
        cityInfo.setName(city.getName());
        // the code 000000000 marks the auto-located city
        cityInfo.setCurrent(city.getCode().equals(CityManager.LOCATION_CITY_CODE));
        if (cityInfo.isCurrent()) {
            cityInfo.setState(1);
        } else {
            cityInfo.setState(0);
        }
        onCityAdded(cityInfo);
    }


    private void logDataState() {
        if (this.dataChanged) {
            Log.e("xxx", "8888");
        }
    }

    /**
     * Three cases in order: location services off shows a settings dialog (one at a time), a
     * missing location permission shows the permission helper's dialog, and otherwise a toast.
     */
    private void showLocationServiceTip() {
        if (LocationUtils.isLocationDisabled(this)) {
            if (!this.locationDialogShowing) {
                this.locationDialogShowing = true;
                CommonAlertDialog dialog = new CommonAlertDialog(this).builder().setTitle("未开启定位服务").setMessage("请开启定位服务，以方便获得您所在位置的天气信息");
                dialog.setPositiveButton("打开定位服务", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            UIWeatherSetAty.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UIWeatherSetAty.this.locationDialogShowing = false;
                    }
                });
                dialog.setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIWeatherSetAty.this.locationDialogShowing = false;
                        Toast.makeText(UIWeatherSetAty.this, "", Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.show();
            }
        } else if (!LocationUtils.hasLocationPermission(this)) {
            PermissionHelper.getInstance().showRequestDialog(this);
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Acts only when the default city is the auto-located one and its code matches the broadcast.
     * A changed city reloads its weather and is queued so onSuccess selects it; a failure redraws
     * and explains via showLocationServiceTip; other states are ignored.
     */
    private void onLocationStateChanged(String cityCode, int state) {
        CityInfo cityInfo = CityManager.getInstance().getDefaultCity();
        if (cityInfo != null &&  cityInfo.isCurrent() && TextUtils.equals(cityInfo.getCode(), cityCode)) {
            switch (state) {
                case LocationManager2.STATE_LOCATION_COMPLETE_CITY_CHANGE:
                    weatherManager.loadCity(cityInfo.getCode());
                    cityAdapter.notifyDataSetChanged();
                    pendingCityCodes.add(cityInfo.getCode());
                    break;
                case LocationManager2.STATE_LOCATION_FAIL:
                    cityAdapter.notifyDataSetChanged();
                    showLocationServiceTip();
                    break;
            }
        }
    }

    /**
     * Filters on the action, ignores broadcasts with an empty city code, and treats a missing
     * state extra as 1; any exception is printed rather than rethrown.
     */
    private BroadcastReceiver locationStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(WeatherUpdater.ACTION_LOCATION_STATE_CHANGE)) {
                    String code = intent.getStringExtra(WeatherUpdater.PARAM_CITY_CODE);
                    if (!TextUtils.isEmpty(code)) {
                        onLocationStateChanged(code, intent.getIntExtra(WeatherUpdater.PARAM_LOCATION_STATE, 1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onFailure(String code) {
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Every load redraws the list. If the code was queued, the whole queue is cleared and the
     * city's row is found by a linear scan and selected; e.g. queue {X, Y} with Y loaded at row 2
     * empties the queue and selects row 2.
     */
    @Override
    public void onSuccess(String code) {
        cityAdapter.notifyDataSetChanged();
        if (pendingCityCodes.contains(code)) {
            pendingCityCodes.clear();
            int index = 0;
            for (CityInfo cityInfo : CityManager.getInstance().getCities()) {
                if (TextUtils.equals(cityInfo.getCode(), code)) {
                    onCityItemSelected(index);
                    return;
                }
                index++;
            }
        }
    }

    /**
     * At least one city must remain; the index does not affect the answer.
     */
    public boolean canDeleteCity(int index) {
        if (CityManager.getInstance().getCount() <= 1) {
            Toast.makeText(this, "至少保留一个城市", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * A city becomes current only once the presenter holds a weather result for it; taps on rows
     * still loading are ignored.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CityWeatherState state = weatherManager.getWeatherState(CityManager.getInstance().getCity(position).getCode());
        if (state != null && state.getResult() != null) {
            CityInfo cityInfo = CityManager.getInstance().getCity(position);
            if (cityInfo != null) {
                CityManager.getInstance().saveCurrentCity(cityInfo);
            }
            cityAdapter.notifyDataSetChanged();
            Toast.makeText(this, "当前城市设置成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder source, int target) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder to, int toPosition) {

    }

    /**
     * Called once the drop completes, so the order is saved once per drag rather than on every
     * move.
     */
    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int state) {
        saveCityOrder();
    }

    /**
     * The delete tap resolves its row from the view holder stored in the view's tag, not from
     * position; the deleting flag is set here and cleared in confirmDeleteCity.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_delete) {
            if (!this.deleting) {
                this.deleting = true;
                confirmDeleteCity((BaseViewHolder) view.getTag(R.id.CityManagerAdapter_viewholder));
            }
        } else if (view.getId() == R.id.retry_btn) {
            onRetryLocation(position);
        }
    }

    /**
     * For any ordinary city the presenter reloads weather; only the auto-located city with the
     * location code gets state 2 and a fresh location weather request. Invalid indexes are
     * ignored.
     */
    private void onRetryLocation(int index) {
        Analytics.onEvent(this, 11000105, getResources().getString(R.string.weather_city_manager_auto_location));
        if (isValidCityIndex(index)) {
            CityInfo cityInfo = CityManager.getInstance().getCity(index);
            if (!cityInfo.isCurrent() || !TextUtils.equals(cityInfo.getCode(), CityManager.LOCATION_CITY_CODE)) {
                this.weatherManager.loadCity(cityInfo.getCode());
                this.cityAdapter.notifyItemChanged(index);
            } else {
                cityInfo.setState(2);
                this.refreshLocationWeather(cityInfo.getCode());
                this.cityAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * A holder that is no longer bound gives -1 and nothing is removed; the deleting flag is
     * cleared in every case.
     */
    private void confirmDeleteCity(BaseViewHolder holder) {
        int index = cityAdapter.getViewHolderPosition(holder);
        if (index != -1 && canDeleteCity(index)) {
            removeCity(index);
        }
        this.deleting = false;
    }

    /**
     * Example: with 3 cities, indexes 0 to 2 are valid and 3 or -1 are not; an empty list accepts
     * none.
     */
    private boolean isValidCityIndex(int index) {
        int size = CityManager.getInstance().getCount();
        return size > 0 && index >= 0 && index < size;
    }

}
