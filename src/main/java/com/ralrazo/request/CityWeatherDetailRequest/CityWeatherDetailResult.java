/*
 * Describes the detail request's body. Result gathers a weather block, a list of feels entries,
 * grouped indices and a daily list, each filled by matching JSON keys to field names. Only
 * Indices.Items overrides a name, through @SerializedName.
 */
package com.ralrazo.request.CityWeatherDetailRequest;

import com.ralrazo.request.RequestResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityWeatherDetailResult extends RequestResult {

    public Response response;

    public static class Response {
        public Result result;

        public static class Result {
            public String situsName;
            public Weather weather;
            public ArrayList<Feels> feels;
            public Indices indices;
            public Daily daily;

            public static class Weather {
                /**
                 * code is an int while temperature is a String, so the temperature text is kept
                 * exactly as the JSON sends it.
                 */
                public int code;
                public String text;
                public String temperature;
                public String publish;
                public String publisher;
                public String pubTime;
            }

            public static class Feels {
                public String title;
                public String text;
            }

            public static class Indices {
                public ArrayList<Items> items;

                public static class Items {
                    public String title;
                    public boolean isFavorite;
                    /**
                     * Maps the JSON key items onto subItems. In JSON an index group reads as
                     * title, isFavorite and an items array; in Java that array is subItems.
                     */
                    @SerializedName("items")
                    public ArrayList<SubItems> subItems;

                    public static class SubItems {
                        public String name;
                        public String id;
                        public String value;
                        public String level;
                        public String desc;
                        public String color;
                        /**
                         * The group uses isFavorite while each entry uses favorite; each binds to
                         * its own JSON key.
                         */
                        public boolean favorite;
                    }
                }
            }

            public static class Daily {
                public ArrayList<Items> items;

                /**
                 * Each entry pairs a date string with an int code, the same type as Weather.code.
                 */
                public static class Items {
                    public String date;
                    public int code;
                }
            }
        }
    }

}
