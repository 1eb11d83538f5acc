/*
 * Holds the parsed summary from the plugin request. It is one Result with flat current fields plus
 * nested aqi, sun, warning and daily blocks. CityWeatherInfoRequest.loadResponse sets response,
 * and everything below is filled by matching JSON keys to field names.
 */
package com.ralrazo.request.CityWeatherInfoRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class CityWeatherInfoResult extends RequestResult {

    public Response response;

    public static class Response {
        public Result result;

        public static class Result {
            /**
             * weatherCode and tempValue are ints while temperature is a String, so a non-numeric
             * value can only be held in the string field.
             */
            public int weatherCode;
            public int tempValue;
            public String temperature;
            public String text;
            public String cityCode;
            public String publishTime;
            public String humidity;
            /**
             * A long, so values past 2147483647 still parse.
             */
            public long requestTime;
            public String warningAct;
            public int uv;
            public Aqi aqi;
            public Sun sun;
            /**
             * warning and daily stay null, not empty, when the JSON omits them, because nothing
             * here initializes them.
             */
            public ArrayList<Warning> warning;
            public ArrayList<Daily> daily;

            /**
             * aqi and pm25 are ints; icon, text and act are strings.
             */
            public static class Aqi {
                public int aqi;
                public int pm25;
                public String icon;
                public String text;
                public String act;
            }

            public static class Sun {
                public String sunrise;
                public String sunset;
            }

            public static class Warning {
                public String icon;
                public String title;
            }

            /**
             * Compared with the situs request's Daily, this one adds dateType1 and dateType2. Temp
             * still uses int low and height.
             */
            public static class Daily {
                public String dateStr;
                public String dateName;
                public String act;
                public String dateType1;
                public String dateType2;
                public String aqiText;
                public String aqiColor;
                public Winds winds;
                public Climate climate;
                public Temp temp;

                public static class Winds {
                    public String direction;
                    public String grade;
                }

                public static class Climate {
                    public int id;
                    public String name;
                    public String shortName;
                }

                public static class Temp {
                    public int low;
                    public int height;
                }
            }
        }
    }

}
