/*
 * Base for card factories. It holds a lazily loaded theme config shared by the cards it creates, a
 * list of cards and a release helper, and subclasses decide which card each item becomes.
 */
package com.ralrazo.UI.weather.view.card;

import android.content.Context;
import android.view.ViewGroup;

import com.ralrazo.UI.theme.ThemeConfig;
import com.ralrazo.UI.theme.ThemeManager;
import com.ralrazo.request.CityWeatherPageRequest.CityWeatherPageResult.Response.Result.Items;

import java.util.ArrayList;

public abstract class CardFactory {
    protected ThemeConfig themeConfig;
    protected ArrayList<WeatherCard> cards = new ArrayList<WeatherCard>();

    /**
     * Loads the theme config on the first call and returns the cached one afterwards. The inner
     * check inside synchronized keeps two threads from both loading it.
     */
    public ThemeConfig getThemeConfig(Context context) {
        if (themeConfig == null) {
            synchronized (this) {
                if (themeConfig == null) {
                    themeConfig = ThemeManager.loadThemeConfig(context);
                }
            }
        }
        return themeConfig;
    }

    /**
     * Destroys only live cards, so passing null or releasing a card twice does nothing.
     */
    public void releaseCard(WeatherCard card) {
        if (card != null && !card.isDestroyed()) {
            card.destroy();
        }
    }

    public abstract WeatherCard createCard(Context context, Items data, ViewGroup parent);

}
