/*
 * Holds a theme's colors and flags as read from JSON by Gson, which fills the fields by reflection
 * and uses each field name, unchanged, as the JSON key. The top level carries the theme type and
 * name, tab and title backgrounds, a Refresh group and a WeatherPage group. WeatherPage in turn
 * nests a FifteenDayCard and a TwentyFourthWeatherCard. ThemeManager builds a whole tree from one
 * asset, while each objectFromData builds one level from the value under a single key of a larger
 * JSON text. Keys absent from the JSON leave fields at null, 0 or false, so every getter may
 * return null or a zero value.
 */
package com.ralrazo.UI.theme;

import android.support.annotation.Keep;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ThemeConfig {
    /**
     * When the JSON has no themeType key this stays 0, the same value as
     * ThemeManager.THEME_TYPE_DEFAULT.
     */
    private int themeType;
    private String themeName;
    /**
     * Color fields are kept as raw strings; nothing in this class parses or checks them, so a bad
     * value only fails where a caller converts it.
     */
    private String tabBgColor;
    private String titleBgColor;
    private Refresh refresh;
    private WeatherPage weatherPage;

    /**
     * Parses str as a JSON object, reads the value under key as a string and hands that text to
     * Gson. For example, if str has a key "theme" whose value is the JSON text of a theme,
     * objectFromData(str, "theme") returns that theme with every unlisted field unset. Malformed
     * text under the key makes Gson throw its own unchecked exception, which is not caught here.
     */
    public static ThemeConfig objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), ThemeConfig.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException (str is not a JSON object, or key is missing), so
        // callers must handle null.
        return null;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getTabBgColor() {
        return tabBgColor;
    }

    public void setTabBgColor(String tabBgColor) {
        this.tabBgColor = tabBgColor;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public Refresh getRefresh() {
        return refresh;
    }

    public void setRefresh(Refresh refresh) {
        this.refresh = refresh;
    }

    public WeatherPage getWeatherPage() {
        return weatherPage;
    }

    public void setWeatherPage(WeatherPage weatherPage) {
        this.weatherPage = weatherPage;
    }

    /**
     * Groups the refresh indicator's icon and text color. It has no objectFromData, so it is only
     * filled as part of a parent ThemeConfig.
     */
    @Keep
    public static class Refresh {
        private String refreshIcon;
        private String refreshTextColor;

        public String getRefreshIcon() {
            return refreshIcon;
        }

        public void setRefreshIcon(String refreshIcon) {
            this.refreshIcon = refreshIcon;
        }

        public String getRefreshTextColor() {
            return refreshTextColor;
        }

        public void setRefreshTextColor(String refreshTextColor) {
            this.refreshTextColor = refreshTextColor;
        }
    }

    /**
     * Colors for the weather page: the list background, cards, text, and two nested card groups.
     * It can also be read on its own through objectFromData, with the same key-then-Gson steps and
     * the same null on JSONException as ThemeConfig.objectFromData.
     */
    @Keep
    public static class WeatherPage {
        /**
         * A primitive, so a JSON without this key yields false rather than null.
         */
        private boolean listViewBgBlur;
        private String listViewBgColor;
        private String cardBgColor;
        private String cardLineColor;
        private String textNormalColor;
        /**
         * textColor_2 and textColor_3 keep their underscores in the JSON keys, because Gson
         * matches the field names exactly.
         */
        private String textColor_2;
        private String textColor_3;
        private FifteenDayCard fifteenDayCard;
        /**
         * The field name starts with a capital letter and Gson uses it unchanged, so the JSON key
         * must be TwentyFourthWeatherCard, while the sibling field expects fifteenDayCard. The
         * getter and setter names have no effect on the key.
         */
        private TwentyFourthWeatherCard TwentyFourthWeatherCard;

        public static WeatherPage objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), WeatherPage.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public boolean isListViewBgBlur() {
            return listViewBgBlur;
        }

        public void setListViewBgBlur(boolean listViewBgBlur) {
            this.listViewBgBlur = listViewBgBlur;
        }

        public String getListViewBgColor() {
            return listViewBgColor;
        }

        public void setListViewBgColor(String listViewBgColor) {
            this.listViewBgColor = listViewBgColor;
        }

        public String getCardBgColor() {
            return cardBgColor;
        }

        public void setCardBgColor(String cardBgColor) {
            this.cardBgColor = cardBgColor;
        }

        public String getCardLineColor() {
            return cardLineColor;
        }

        public void setCardLineColor(String cardLineColor) {
            this.cardLineColor = cardLineColor;
        }

        public String getTextNormalColor() {
            return textNormalColor;
        }

        public void setTextNormalColor(String textNormalColor) {
            this.textNormalColor = textNormalColor;
        }

        public String getTextColor_2() {
            return textColor_2;
        }

        public void setTextColor_2(String textColor_2) {
            this.textColor_2 = textColor_2;
        }

        public String getTextColor_3() {
            return textColor_3;
        }

        public void setTextColor_3(String textColor_3) {
            this.textColor_3 = textColor_3;
        }

        public FifteenDayCard getFifteenDayCard() {
            return fifteenDayCard;
        }

        public void setFifteenDayCard(FifteenDayCard fifteenDayCard) {
            this.fifteenDayCard = fifteenDayCard;
        }

        public TwentyFourthWeatherCard getTwentyFourthWeatherCard() {
            return TwentyFourthWeatherCard;
        }

        public void setTwentyFourthWeatherCard(TwentyFourthWeatherCard twentyFourthWeatherCard) {
            // No this. is needed, since the parameter name differs from the field only in the case
            // of its first letter.
            TwentyFourthWeatherCard = twentyFourthWeatherCard;
        }

        /**
         * Eight string colors, read under the TwentyFourthWeatherCard key of a WeatherPage or
         * alone through objectFromData.
         */
        @Keep
        public static class TwentyFourthWeatherCard {
            private String weatherIndexTextColor;
            private String weatherIndexTextBgColor;
            private String tempCurveColor;
            private String tempCurveBeforeColor;
            private String nowTextColor;
            private String intervalColor;
            private String itemNormalColor;
            private String itemSelectedColor;

            /**
             * A failing parse gives null here as well, so a caller reading this card alone must
             * check for null before using any color.
             */
            public static TwentyFourthWeatherCard objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    return new Gson().fromJson(jsonObject.getString(key), TwentyFourthWeatherCard.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            public String getWeatherIndexTextColor() {
                return weatherIndexTextColor;
            }

            public void setWeatherIndexTextColor(String weatherIndexTextColor) {
                this.weatherIndexTextColor = weatherIndexTextColor;
            }

            public String getWeatherIndexTextBgColor() {
                return weatherIndexTextBgColor;
            }

            public void setWeatherIndexTextBgColor(String weatherIndexTextBgColor) {
                this.weatherIndexTextBgColor = weatherIndexTextBgColor;
            }

            public String getTempCurveColor() {
                return tempCurveColor;
            }

            public void setTempCurveColor(String tempCurveColor) {
                this.tempCurveColor = tempCurveColor;
            }

            public String getTempCurveBeforeColor() {
                return tempCurveBeforeColor;
            }

            public void setTempCurveBeforeColor(String tempCurveBeforeColor) {
                this.tempCurveBeforeColor = tempCurveBeforeColor;
            }

            public String getNowTextColor() {
                return nowTextColor;
            }

            public void setNowTextColor(String nowTextColor) {
                this.nowTextColor = nowTextColor;
            }

            public String getIntervalColor() {
                return intervalColor;
            }

            public void setIntervalColor(String intervalColor) {
                this.intervalColor = intervalColor;
            }

            public String getItemNormalColor() {
                return itemNormalColor;
            }

            public void setItemNormalColor(String itemNormalColor) {
                this.itemNormalColor = itemNormalColor;
            }

            public String getItemSelectedColor() {
                return itemSelectedColor;
            }

            public void setItemSelectedColor(String itemSelectedColor) {
                this.itemSelectedColor = itemSelectedColor;
            }
        }

        /**
         * Two colors for the selected state, read under the fifteenDayCard key of a WeatherPage or
         * alone through objectFromData.
         */
        @Keep
        public static class FifteenDayCard {
            private String textColorSelected;
            private String selectedBgColor;

            public static FifteenDayCard objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    return new Gson().fromJson(jsonObject.getString(key), FifteenDayCard.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            public String getTextColorSelected() {
                return textColorSelected;
            }

            public void setTextColorSelected(String textColorSelected) {
                this.textColorSelected = textColorSelected;
            }

            public String getSelectedBgColor() {
                return selectedBgColor;
            }

            public void setSelectedBgColor(String selectedBgColor) {
                this.selectedBgColor = selectedBgColor;
            }
        }
    }
}
