/*
 * Shows one page of the weather detail pager: a single day's conditions, a feels-like grid and an
 * expandable index list under a header. onCreateView inflates the layout once per fragment
 * instance and keeps it for reuse. It also keeps the container's top padding in line with an
 * optional anchor view's bottom and looks up the views, and onViewCreated then calls loadWeather.
 * loadWeather asks the WeatherDetailAdapter data source for this page's result by the "position"
 * argument and binds it straight away. Otherwise it fetches the result from a date URL built by
 * the data source, reports it through ResultCallback and binds it. bindWeather fills every view
 * from one result and builds a fresh IndicesAdapter each time.
 */
package com.ralrazo.UI.weather.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralrazo.UI.weather.view.callback.Callback;
import com.ralrazo.blur.BlurTransformation;
import com.ralrazo.request.CityWeatherDetailRequest.CityWeatherDetailRequest;
import com.ralrazo.request.CityWeatherDetailRequest.CityWeatherDetailRequestParams;
import com.ralrazo.request.CityWeatherDetailRequest.CityWeatherDetailResult;
import com.dalneno.libweather.R;
import com.nd.b.manager.ChoiceUtil;
import com.nd.calendar.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherDetailPager extends Fragment implements View.OnClickListener {
    TextView cityText;
    TextView publishText;
    TextView tempText;
    ImageView weatherIcon;
    TextView weatherText;
    GridView feelsGrid;
    public ExpandableListView indicesList;
    public ImageView backgroundView;
    ImageView loadingIcon;
    LinearLayout loadingLayout;
    RelativeLayout reloadLayout;
    LinearLayout failedLayout;
    private IndicesAdapter indicesAdapter;
    public View.OnClickListener clickListener;
    public View anchorView;
    public View rootView;
    private Animation rotateAnimation;
    /**
     * Held so that onDestroyView removes exactly the listener this view added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener anchorLayoutListener;
    public int position;
    private WeatherDetailBase dataCache = new WeatherDetailBase();
    public TextView titleText = null;
    /**
     * Used by bindWeather to get the inflater and passed to IndicesAdapter, so it must be set
     * before a result is bound.
     */
    public Context context = null;
    public Callback weatherLayoutHelper;
    /**
     * Read by loadWeather for the cached result and the date URL; if it is null, the
     * NullPointerException is caught there and the page stays unbound.
     */
    public WeatherDetailAdapter dataSource = null;
    public ResultCallback resultCallback;
    public interface ResultCallback {
        void onResult(int position, CityWeatherDetailResult.Response.Result result);
    }
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view destruction, so a recreated view returns the same hierarchy, with
        // its list and header already in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.weather_detail_pager, null);
        }
        final RelativeLayout containerLayout = (RelativeLayout) rootView.findViewById(R.id.container_layout);
        if (anchorView != null) {
            anchorLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs on every layout pass, so the content starts below the anchor even after
                    // the anchor moves or resizes.
                    containerLayout.setPadding(0, anchorView.getBottom(), 0, 0);
                }
            };
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(anchorLayoutListener);
        }
        indicesList = (ExpandableListView) rootView.findViewById(R.id.list_view);
        View header = inflater.inflate(R.layout.weather_detail_pager_header, null, false);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A reused rootView already carries the header, and adding only when the count is zero
        // prevents a second one.
        if (indicesList.getHeaderViewsCount() == 0) {
            indicesList.addHeaderView(header);
        }

        backgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        cityText = (TextView) rootView.findViewById(R.id.city);
        publishText = (TextView) rootView.findViewById(R.id.publish);
        tempText = (TextView) rootView.findViewById(R.id.tv_temp);
        weatherIcon = (ImageView) rootView.findViewById(R.id.icon_weather);
        weatherText = (TextView) rootView.findViewById(R.id.tv_weather);
        feelsGrid = (GridView) rootView.findViewById(R.id.grid_view);
        indicesList = (ExpandableListView) rootView.findViewById(R.id.list_view);
        loadingIcon = (ImageView) rootView.findViewById(R.id.iv_loading);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        reloadLayout = (RelativeLayout) rootView.findViewById(R.id.layoutReload);
        failedLayout = (LinearLayout) rootView.findViewById(R.id.failed_layout);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the views exist, because loadWeather and bindWeather touch
        // them.
        loadWeather();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the add in onCreateView, which registers a new listener on every view
        // creation; removeGlobalOnLayoutListener is the older name of
        // removeOnGlobalLayoutListener.
        if (anchorView != null && anchorLayoutListener != null) {
            anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(anchorLayoutListener);
        }
        anchorLayoutListener = null;
    }

    private void bindWeather(final CityWeatherDetailResult.Response.Result result) {
        // All binding sits in one try, so an exception such as a null weather block stops binding
        // partway and leaves any views already set as they are.
        try {
            int backgroundRes = ChoiceUtil.getWeatherBackground(true, result.weather.code);
            BlurTransformation blur = new BlurTransformation(225);
            Glide.with(backgroundView.getContext()).load(backgroundRes).apply(new RequestOptions().transform(blur)).into(backgroundView);
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (!TextUtils.isEmpty(result.situsName)) {
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(result.situsName);
            } else {
                cityText.setVisibility(View.GONE);
            }
            // Priority is the ready-made publish string, then publisher + HH:mm of pubTime + "发布"
            // (for example, a pubTime at 08:30 gives publisher + "08:30发布"), then hiding the view.
            // The first two branches make the view visible again if an earlier bind hid it.
            if (!TextUtils.isEmpty(result.weather.publish)) {
                publishText.setVisibility(View.VISIBLE);
                publishText.setText(result.weather.publish);
            } else if (!TextUtils.isEmpty(result.weather.publisher) && !TextUtils.isEmpty(result.weather.pubTime)) {
                Date date = DateUtils.parseIsoDate(result.weather.pubTime);
                String timeText = timeFormat.format(date);
                publishText.setVisibility(View.VISIBLE);
                publishText.setText(result.weather.publisher + timeText + "发布");
            } else {
                publishText.setVisibility(View.GONE);
            }
            tempText.setText(result.weather.temperature);
            weatherText.setText(result.weather.text);
            int weatherIconRes = ChoiceUtil.getWeatherIcon(result.weather.code, false);
            weatherIcon.setImageResource(weatherIconRes);
            // The grid adapter reads result.feels on every call, so it follows whatever that list
            // holds.
            feelsGrid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return result.feels.size();
                }

                @Override
                public Object getItem(int position) {
                    return result.feels.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.item_detail_feels_grid_item, null);
                    }
                    final CityWeatherDetailResult.Response.Result.Feels feels = (CityWeatherDetailResult.Response.Result.Feels) getItem(position);
                    TextView title = (TextView) convertView.findViewById(R.id.title);
                    title.setText(feels.title);
                    TextView text = (TextView) convertView.findViewById(R.id.text);
                    text.setText(feels.text);
                    return convertView;
                }
            });
            // The data source acts as the favourites listener. refreshFavorites runs before
            // setAdapter, so the favourites group exists from the first draw.
            indicesAdapter = new IndicesAdapter(context, result.indices.items, this.dataSource);
            indicesAdapter.refreshFavorites();
            indicesList.setAdapter(indicesAdapter);
            indicesList.setGroupIndicator(null);
            // The count is read after refreshFavorites, so every group, the favourites group
            // included, starts expanded.
            for (int i = 0; i < indicesAdapter.getGroupCount(); i++) {
                indicesList.expandGroup(i);
            }
            indicesList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // A click on the reload layout goes through onClick to clickListener.
            reloadLayout.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private void loadWeather() {
        try {
            rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.detail_rotate);
            // Missing arguments throw here and are caught at the end of the method, leaving the
            // page unbound.
            position = getArguments().getInt("position");
            // A result the data source already holds is bound at once, with no request and no
            // change to the loading views.
            CityWeatherDetailResult.Response.Result result = dataSource.getResult(position);
            if (null == result) {
                // The spinner is animated only when a fetch is needed.
                loadingIcon.startAnimation(rotateAnimation);
                CityWeatherDetailRequestParams params = new CityWeatherDetailRequestParams();
                CityWeatherDetailRequest request = new CityWeatherDetailRequest();
                request.setUrl(dataSource.buildDateUrl(position));
                request.requestBackground(params, new CityWeatherDetailRequest.CityWeatherDetailOnResponseListener() {
                    @Override
                    public void onRequestSuccess(CityWeatherDetailResult result) {
                        try {
                            if (result != null && result.response != null && result.response.result != null) {
                                // Reports the fetched result with this page's position before it
                                // is bound.
                                if (resultCallback != null) {
                                    resultCallback.onResult(position, result.response.result);
                                }

                                WeatherDetailPager.this.bindWeather(result.response.result);
                            }
                            hideLoading();
                            bindWeather(result.response.result);
                        } catch (Exception e) {
                            // Any exception while handling the response, including one from a null
                            // result, switches to the failed layout.
                            showFailed();
                        }
                    }

                    @Override
                    public void onRequestFail(CityWeatherDetailResult result) {
                        showFailed();
                    }
                });
            } else {
                bindWeather(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs unconditionally; hideLoading only acts while loading shows, so after this call nothing
     * in this class hides the failed layout again.
     */
    private void showFailed() {
        loadingIcon.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Does nothing unless loading is visible, so it cannot clear a failed layout shown
        // earlier.
        if (isLoading()) {
            loadingIcon.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.GONE);
        }
    }

    public boolean isLoading() {
        return loadingLayout.getVisibility() == View.VISIBLE;
    }
    /**
     * Null until bindWeather has got as far as creating the adapter.
     */
    public IndicesAdapter getIndicesAdapter() {
        return indicesAdapter;
    }
}
