/*
 * Maps an item's type to a card: 130 gives the air-quality card, 200 the curve chart and 300 the
 * twenty-four-hour card. Each new card is prepared with attach, then bindData, then applyTheme;
 * bindData and applyTheme both use views that attach creates. An unknown type, or a
 * NoClassDefFoundError while constructing the card, returns null, so callers must handle null.
 */
package com.ralrazo.UI.weather.view.card;

import android.content.Context;
import android.view.ViewGroup;

import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items;

public class DefaultCardFactory extends CardFactory {
    @Override
    public WeatherCard createCard(Context context, Items data, ViewGroup parent) {

        // getThemeConfig caches as well, so this check only skips a redundant call.
        if (themeConfig == null) {
            themeConfig = getThemeConfig(context);
        }

        WeatherCard ret = null;
        try {
            switch (data.type) {
                case 130:          //空气质量
                    ret = new AqiCard();
                    break;

                case 200:          //气温折线图
                    ret = new CurveChartCard();
                    break;
                case 300: //24小时图像
                    ret = new TwentyFourthCard();
                    break;
                default:
                    ret = null;
                    break;
            }
        } catch (NoClassDefFoundError er) {
            er.printStackTrace();
            ret = null;
        }
        // A null card is returned without preparation.
        if (ret != null) {
            ret.attach(context, parent);
            ret.bindData(data);
            ret.applyTheme(themeConfig);
        }
        return ret;
    }

}
