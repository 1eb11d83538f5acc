/*
 * Shows the air quality detail screen. It binds its views, then builds an AirQualityPresenter that
 * registers itself as the intent listener and starts loading, and from then on it draws whatever
 * the presenter pushes through the view interface. The AQI value fills a colored ring, four
 * indicator rows show PM2.5, PM10, SO2 and NO2, a forecast card goes into cardRoot and a blurred
 * weather image fills the background. While a request runs the ring spins and every value shows a
 * dash. A new intent sent to a running instance goes to the presenter, which reloads.
 */
package com.ralrazo.UI.air;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralrazo.UI.air.view.AirQualityIndicatorItemView;
import com.ralrazo.UI.weather.view.card.AqiCard;
import com.ralrazo.UI.weather.view.card.CardFactory;
import com.ralrazo.UI.weather.view.card.DefaultCardFactory;
import com.ralrazo.UI.weather.view.card.WeatherCard;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.blur.BlurTransformation;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;
import com.ralrazo.thidparty.progressbar.CircleProgressBar;
import com.dalneno.libweather.R;

public class AirQualityDetailActivity extends UIBaseAty implements AirQualityContract.AirQualityView {
    /**
     * Upper bound for the AQI shown on screen; showAqi clamps larger values to it and divides by
     * it to get the ring progress.
     */
    public static final int AQI_MAX_VALUE = 500;
    /**
     * Full scale of the ring's progress; showEmptyValues sets half of it.
     */
    public static final int PROGRESS_MAX_VALUE = 100;
    public static final String DEFAULT_DETAIL_VALUE = "-";

    ImageView backgroundView;
    TextView cityNameText;
    TextView updateTimeText;
    CircleProgressBar aqiProgress;
    TextView aqiValueText;
    TextView aqiLevelText;
    TextView hintText;
    FrameLayout cardRoot;
    View rootLayout;
    View titleLayout;

    AirQualityIndicatorItemView pm25Item;
    AirQualityIndicatorItemView pm10Item;
    AirQualityIndicatorItemView so2Item;
    AirQualityIndicatorItemView no2Item;


    private RotateAnimation loadingAnimation;
    private Interpolator interpolator = new LinearInterpolator();
    private AirQualityContract.IntentListener listener;
    private CardFactory cardFactory = new DefaultCardFactory();
    private WeatherCard cardView;

    /**
     * Builds the launch intent with the three contract extras the presenter reads.
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, because starting an
     * activity from such a context without that flag fails.
     */
    public static Intent createIntent(Context context, String cityCode, int weatherIconId, boolean isNight) {
        Intent intent = new Intent(context, AirQualityDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(AirQualityContract.KEY_CITY_CODE, cityCode);
        intent.putExtra(AirQualityContract.KEY_WEATHER_ICON_ID, weatherIconId);
        intent.putExtra(AirQualityContract.KEY_IS_NIGHT, isNight);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and the views bound before the presenter starts, because start()
        // calls showLoading and showBackground on these views at once.
        setContentView(R.layout.activity_air_quality_detail);
        initViews();
        // The presenter's constructor calls accept(this), so listener is set before onNewIntent
        // can use it.
        new AirQualityPresenter(this, getIntent()).start();
        aqiProgress.setProgressFormatter(null);
        // mirror and rotate the ring so the progress is drawn from the other side
        aqiProgress.setScaleX(-1);
        aqiProgress.setRotation(90);
    }

    private void initViews() {
        backgroundView = (ImageView)findViewById(R.id.iv_background);
        cityNameText = (TextView)findViewById(R.id.tv_city_name);
        updateTimeText = (TextView)findViewById(R.id.tv_update_time);
        aqiProgress = (CircleProgressBar)findViewById(R.id.cp_aqi);
        aqiValueText = (TextView)findViewById(R.id.tv_aqi_value);
        aqiLevelText = (TextView)findViewById(R.id.tv_aqi_level);
        hintText = (TextView)findViewById(R.id.tv_hint);
        cardRoot = (FrameLayout)findViewById(R.id.fl_card_root);
        rootLayout = findViewById(R.id.root_layout);
        titleLayout = findViewById(R.id.rlTitle);
        pm25Item = (AirQualityIndicatorItemView)findViewById(R.id.indictor_pm25);
        pm10Item = (AirQualityIndicatorItemView)findViewById(R.id.indictor_pm10);
        so2Item = (AirQualityIndicatorItemView)findViewById(R.id.indictor_so2);
        no2Item = (AirQualityIndicatorItemView)findViewById(R.id.indictor_no2);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent stores the new intent so that later getIntent calls return its extras; the
        // presenter then reloads from it.
        setIntent(intent);
        listener.onIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the current forecast card through the factory that created it.
        clearCard();
    }

    @Override
    public void accept(AirQualityContract.IntentListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAqi(String aqiColor, String aqiTitle, int aqiValue) {
        aqiLevelText.setText(aqiTitle);
        // Clamping keeps the ring math within 0 to 100 for values above 500; for example, 620 is
        // shown as 500 and gives progress 0.
        aqiValue = Math.min(aqiValue, AQI_MAX_VALUE);
        aqiValueText.setText(aqiValue + "");
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // null or an unknown name. The same color is used at both ends, so the ring has no
        // gradient.
        int progressColor = Color.parseColor(aqiColor);
        aqiProgress.setProgressStartColor(progressColor);
        aqiProgress.setProgressEndColor(progressColor);

        // a higher AQI leaves less of the ring filled
        int progress = PROGRESS_MAX_VALUE - (aqiValue * PROGRESS_MAX_VALUE / AQI_MAX_VALUE);
        // For aqi 150 the progress is 100 - 150*100/500 = 70. Integer division truncates, so aqi
        // 149 gives 100 - 29 = 71.
        aqiProgress.setProgress(progress);
    }

    @Override
    public void showUpdateTimeAndHint(String updateTime, String hint) {
        updateTimeText.setText(updateTime);
        hintText.setText(hint);
    }

    @Override
    public void showIndicators(String pm25Value, String pm10Value, String so2Value, String no2Value) {
        pm25Item.setValue(pm25Value);
        pm10Item.setValue(pm10Value);
        so2Item.setValue(so2Value);
        no2Item.setValue(no2Value);
    }

    @Override
    public void showForecast(CityWeatherPageResult.Response.Result.Items forecast) {
        // Releases any previous card through the factory before the replacement is created.
        clearCard();
        cardView = cardFactory.createCard(this, forecast, cardRoot);
        // Only an AqiCard is switched to dark mode and attached to cardRoot. A card of any other
        // type is still kept in cardView and is released on the next call or in onDestroy.
        if (cardView instanceof AqiCard) {
            ((AqiCard) cardView).setDarkMode(true);
            cardRoot.addView(cardView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    private void showEmptyValues() {
        // Dashes stand in for the time and every value while no data is known.
        updateTimeText.setText("-" + " : " + "-");
        pm25Item.setValue(DEFAULT_DETAIL_VALUE);
        pm10Item.setValue(DEFAULT_DETAIL_VALUE);
        so2Item.setValue(DEFAULT_DETAIL_VALUE);
        no2Item.setValue(DEFAULT_DETAIL_VALUE);
        aqiLevelText.setText("-");
        aqiValueText.setText("-");
        // Leaves the ring half filled as a neutral placeholder.
        aqiProgress.setProgress(PROGRESS_MAX_VALUE /2 );
    }

    @Override
    public void showLoading() {
        // The placeholders are set before the spin starts, so values from an earlier load do not
        // stay on screen during a reload.
        showEmptyValues();
        hintText.setText("");
        startLoadingAnimation();
    }

    @Override
    public void hideLoading() {
        stopLoadingAnimation();
    }

    @Override
    public void showError() {
        // Gives the same reset as showLoading, but stops the spin instead of starting it;
        // showNoData below does the same.
        showEmptyValues();
        hintText.setText("");
        stopLoadingAnimation();
    }

    @Override
    public void showNoData() {
        showEmptyValues();
        hintText.setText("");
        stopLoadingAnimation();
    }

    private void clearCard(){
        // Setting cardView to null afterwards means that a later call, such as onDestroy after
        // showForecast, does not release the same card twice.
        if (cardView != null){
            cardFactory.releaseCard(cardView);
            cardView = null;
        }
    }

    @Override
    public void showBackground(int iconId) {
        BlurTransformation blur = new BlurTransformation(225);
        // Glide loads the drawable resource asynchronously, applies the blur transformation and
        // sets the result into backgroundView.
        Glide.with(backgroundView.getContext()).load(iconId)
                .apply(new RequestOptions().transform(blur)).into(backgroundView);
    }

    @Override
    public void showCityName(String cityName) {
        cityNameText.setText(cityName);
    }

    private void startLoadingAnimation() {
        // The animation is created on first use and reused on every later load.
        if (loadingAnimation == null) {
            // The ring makes one full turn around its center every 1200 ms and repeats until
            // cleared; the linear interpolator keeps the speed constant.
            loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            loadingAnimation.setFillAfter(false);
            loadingAnimation.setInterpolator(interpolator);
            loadingAnimation.setDuration(1200);
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            loadingAnimation.setRepeatMode(Animation.RESTART);
        }

        // Clearing first restarts the spin from 0 degrees if it is already running.
        aqiProgress.clearAnimation();
        aqiProgress.startAnimation(loadingAnimation);
    }

    private void stopLoadingAnimation() {
        // Removing the animation leaves only the mirroring and rotation that onCreate set on the
        // view itself.
        aqiProgress.clearAnimation();
    }

}
