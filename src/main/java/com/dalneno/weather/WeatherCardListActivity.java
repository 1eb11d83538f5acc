/*
 * Lists weather cards for one city. onCreate reads longitude, latitude and city code from the
 * launching intent and requests the city weather page in the background. On success, showCards
 * turns each returned item into a card through DefaultCardFactory. It keeps the Items_Type_111
 * item for a button, appended after the cards, that opens the air quality detail. Cards created
 * here are released through the same factory in onDestroy.
 */
package com.dalneno.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralrazo.UI.air.AirQualityDetailActivity;
import com.ralrazo.UI.weather.view.card.CardFactory;
import com.ralrazo.UI.weather.view.card.DefaultCardFactory;
import com.ralrazo.UI.weather.view.card.WeatherCard;
import com.ralrazo.error.ApiException;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageRequest;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageRequestParams;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult;
import com.dalneno.corelib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherCardListActivity extends AppCompatActivity
{
    /**
     * Intent extra keys, read in onCreate; the city code is read again when the air quality button
     * needs a fallback.
     */
    public static final String KEY_LNG      = "Lng";
    public static final String KEY_LAT      = "Lat";
    public static final String KEY_CITYCODE = "CityCode";

    private CardFactory cardCreator = new DefaultCardFactory();
    /**
     * Every card added to the layout, kept so onDestroy can release each one.
     */
    private List<WeatherCard> cards = new ArrayList<>();
    /**
     * The last Items_Type_111 item seen; it stays null until results arrive, or when none is
     * returned.
     */
    private CityWeatherPageResult.Response.Result.Items_Type_111 currentWeather;
    private LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_card_list);

        rootLayout = (LinearLayout) findViewById(R.id.root_layout);

        Toast.makeText(this, "正在加载请稍后" ,Toast.LENGTH_LONG).show();
        String lng = getIntent().getStringExtra(KEY_LNG);
        String lat = getIntent().getStringExtra(KEY_LAT);
        String cityCode = getIntent().getStringExtra(KEY_CITYCODE);
        CityWeatherPageRequestParams params = new CityWeatherPageRequestParams();
        params.setInfoCardType("702");

        // Empty or missing coordinates are left out of the request, while the city code is set
        // even when the extra is null.
        if(!TextUtils.isEmpty(lng))
        {
            params.setMarsLng(lng);
        }

        if(!TextUtils.isEmpty(lat))
        {
            params.setMarsLat(lat);
        }

        try
        {
            params.setCity(cityCode);
            new CityWeatherPageRequest().requestBackground(params, new CityWeatherPageRequest.CityWeatherPageOnResponseListener()
            {
                @Override
                public void onRequestSuccess(CityWeatherPageResult result)
                {
                    showCards(result);
                }

                @Override
                public void onRequestFail(CityWeatherPageResult result)
                {
                    Toast.makeText(WeatherCardListActivity.this, "数据加载失败，请推出重进页面" ,Toast.LENGTH_LONG).show();
                }
            });
        }
        catch(ApiException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "数据加载失败，请推出重进页面" ,Toast.LENGTH_LONG).show();
        }
    }

    private void showCards(CityWeatherPageResult result)
    {
        for(CityWeatherPageResult.Response.Result.Items item : result.response.result.itemsList)
        {
            if(item instanceof CityWeatherPageResult.Response.Result.Items_Type_111)
            {
                currentWeather = (CityWeatherPageResult.Response.Result.Items_Type_111) item;
            }
            // A null card, which the check below allows for, is skipped and never added or
            // released.
            WeatherCard card = cardCreator.createCard(this, item, rootLayout);
            if(card != null)
            {
                cards.add(card);
                rootLayout.addView(card.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        // Added after all cards, and only when the request succeeds.
        Button button = new Button(this);
        button.setText("空气质量详情页面");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50F));
        rootLayout.addView(button, lp);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps before an Items_Type_111 item is known do nothing; an empty code in the
                // item falls back to the intent's city code.
                if(currentWeather != null)
                {
                    String cityCode = currentWeather.cityCode;
                    if(TextUtils.isEmpty(cityCode))
                    {
                        cityCode = getIntent().getStringExtra(KEY_CITYCODE);
                    }

                    Intent intent = AirQualityDetailActivity.createIntent(WeatherCardListActivity.this, cityCode, currentWeather.todayCode, currentWeather.isNight);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each card goes back to the factory that made it, then the list is cleared so no released
        // card stays in it.
        for(WeatherCard card : cards)
        {
            cardCreator.releaseCard(card);
        }

        cards.clear();
    }
}
