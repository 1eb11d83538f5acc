/*
 * Base for weather cards over Items. bindData stores the item through the base card's setData, so
 * subclasses call super.bindData before refreshing their views.
 */
package com.ralrazo.UI.weather.view.card;

import com.ralrazo.card.BaseCard;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items;

public abstract class WeatherCard extends BaseCard<Items> {
    public static final int FROM_WHEATHER = 1;
    public static final int FROM_HUANGLI = 2;
    public static final int FROM_DISCOVERY = 3;

    /**
     * 绑定卡片数据，子类在此刷新界面
     */
    public void bindData(Items data) {
        setData(data);
    }

}
