/*
 * Shows a multi-day weather detail screen as swipeable pages under a tab strip. onCreate reads the
 * "act" URL and its date query parameter from the intent, builds the views and the pager adapter,
 * then requests that URL. A successful response supplies the list of days plus the full result for
 * one day. The activity fills a results list with one null slot per day, stores the result in the
 * slot whose date matches, hands both lists to WeatherDetailAdapter and selects that page. The
 * loading, failed and pager layouts are switched so one shows at a time, and the visibility of the
 * loading layout serves as the is-loading flag.
 */
package com.ralrazo.UI.weather.detail;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.request.CityWeatherDetailRequest.CityWeatherDetailRequest;
import com.ralrazo.request.CityWeatherDetailRequest.CityWeatherDetailRequestParams;
import com.ralrazo.request.CityWeatherDetailRequest.CityWeatherDetailResult;
import com.dalneno.libweather.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class WeatherDetailActivity extends FragmentActivity implements View.OnClickListener {
    public static final String PARAM_ACT = "act";
    private WeatherDetailAdapter pagerAdapter;
    private IndicatorViewPager indicatorHelper;
    private String actUrl;
    private String date;
    private ViewGroup contentLayout;
    private View pagerLayout;
    private View loadingLayout;
    private Animation rotateAnimation;
    private ImageView loadingIcon;
    private View failedLayout;
    private TextView titleText;
    private int index;
    /**
     * Indexed like items, one entry per day; null marks a day this activity has no result for.
     */
    private List<CityWeatherDetailResult.Response.Result> results = new ArrayList<>();
    private List<CityWeatherDetailResult.Response.Result.Daily.Items> items = new ArrayList<>();
    /**
     * Set to the application context in initViews and handed to the pager adapter.
     */
    Context context = null;


    ScrollIndicatorView tabIndicator;
    @ Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout . weather_detail_activity);
        // parseIntent must run before requestData because the request uses actUrl. initViews must
        // also come first, because requestData starts by showing the loading views.
        parseIntent();
        initViews();
        requestData();
    }

    private void initViews() {
        context=getApplicationContext();
        contentLayout = (FrameLayout) findViewById(R.id.weather_detail);
        titleText = (TextView) findViewById(R.id.title_text);
        pagerLayout = findViewById(R.id.pager_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        failedLayout = findViewById(R.id.failed_layout);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        tabIndicator = (ScrollIndicatorView) findViewById(R.id.tab_indicator);
        tabIndicator.setScrollBar(new DrawableBar(this, R.drawable.tab_indicator_bk));
        int select = getResources().getColor(android.R.color.white);
        int unSelect = getResources().getColor(R.color.common_60_transparent_white);
        tabIndicator. setOnTransitionListener(new OnTransitionTextListener().setColor(select, unSelect));
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
        indicatorHelper = new IndicatorViewPager(tabIndicator, pager);
        // The adapter gets this activity as its click listener and the application context before
        // any data is set.
        pagerAdapter = new WeatherDetailAdapter(getSupportFragmentManager());
        pagerAdapter.clickListener = this;
        pagerAdapter.context = this.context;
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.detail_rotate);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.layoutReload).setOnClickListener(this);
        titleText.setText(getString(R.string.weather_detail));
    }
    private void parseIntent() {
        actUrl = getIntent().getStringExtra(PARAM_ACT);
        index = getIntent().getIntExtra("index", 1);
        try {
            // Uri.parse throws on a null actUrl; the catch leaves date null, so findDateIndex
            // returns -1 and no results slot is filled.
            date = Uri.parse(actUrl).getQueryParameter("date");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void requestData() {
        // Showing the loading view first means a reload from the error view switches back to the
        // spinner.
        showLoading();
        CityWeatherDetailRequestParams params = new CityWeatherDetailRequestParams();
        CityWeatherDetailRequest request = new CityWeatherDetailRequest();
        request.setUrl(actUrl);
        // Each call builds a new request; a reload does not cancel one already running.
        request.requestBackground(params, new CityWeatherDetailRequest.CityWeatherDetailOnResponseListener() {
            @Override
            public void onRequestSuccess(CityWeatherDetailResult result) {
                try {
                    if (result != null && result.response != null && result.response.result != null) {
                        items = result.response.result.daily.items;
                        // Pads results to the size of items so it can be indexed by day position.
                        // For example, 7 days with the date matching day 2 give [null, null,
                        // result, null, null, null, null].
                        for (int i = 0; i < items.size(); i++) {
                            results.add(null);
                        }
                        int dateIndex = findDateIndex(items);
                        if (dateIndex != -1) {
                            results.set(dateIndex, result.response.result);
                        }

                        // showContent changes the layouts only while loading is visible, which
                        // holds here because requestData began with showLoading.
                        setupPager(actUrl, items, results, pagerLayout);
                        showContent();
                    } else {
                        // A missing body shows the error view so the page can be reloaded.
                        showError();
                    }
                } catch (Exception e) {
                    showError();
                }
            }

            @Override
            public void onRequestFail(CityWeatherDetailResult result) {
                Log.d("requateData", result != null ? result.toString() : "onRequestFail");
                showError();
            }
        });
    }
    private void setupPager(String actUrl, List<CityWeatherDetailResult.Response.Result.Daily.Items> items, List<CityWeatherDetailResult.Response.Result> results, View pagerLayout) {
        pagerAdapter.setData(actUrl, items, results, pagerLayout);
        indicatorHelper.setAdapter(pagerAdapter);
        int dateIndex = findDateIndex(items);
        // With no matching date, -1 is passed to the indicator unchanged.
        indicatorHelper.setCurrentItem(dateIndex, false);
    }
    /**
     * Returns the position of the first day whose date equals the date query parameter. It returns
     * -1 for a null or empty list, a null date or no match.
     */
    private int findDateIndex(List<CityWeatherDetailResult.Response.Result.Daily.Items> items) {
        if (items == null || items.size() <= 0) {
            return -1;
        }
        if (items.size() > 1) {
        }
        int cnt = items.size();
        for (int i = 0; i < cnt; i++) {
            CityWeatherDetailResult.Response.Result.Daily.Items item = items.get(i);
            if (date != null && date.equals(item.date)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutReload) {
            onReload(v);
        } else {
            finish();
        }
    }
    public void onReload(View view) {
        requestData();
    }
    /**
     * This does nothing while loading already shows, so repeated calls do not restart the spinner
     * animation.
     */
    private void showLoading() {
        if (!isLoading()) {
            loadingLayout.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
            pagerLayout.setVisibility(View.GONE);

            loadingIcon.clearAnimation();
            loadingIcon.startAnimation(rotateAnimation);
        }
    }

    /**
     * Unlike showContent, this applies from any state.
     */
    private void showError() {
        loadingIcon.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);
        pagerLayout.setVisibility(View.GONE);
    }
    /**
     * This acts only when coming from the loading state; from the error state it changes nothing.
     */
    private void showContent() {
        if (isLoading()) {
            loadingIcon.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.GONE);
            pagerLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loading counts as active exactly when its layout is VISIBLE.
     */
    public boolean isLoading() {
        return loadingLayout.getVisibility() == View.VISIBLE;
    }
}
