/*
 * Holds the parsed body of the situs request as plain public fields. response.result carries a
 * current block, an air block, the situs string and a daily list. Field names double as JSON keys
 * for the Gson-style mapping used by these requests, so renaming a field changes which key it
 * binds to.
 */
package com.ralrazo.request.CityManagerWeatherInfoRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class CityManagerWeatherInfoResult extends RequestResult {

    /**
     * Null until loadResponse assigns it.
     */
    public Response response;

    public static class Response {
        public Result result;

        public static class Result {
            public Current current;
            public Air air;
            public String situs;
            public ArrayList<Daily> daily;

            public static class Current {
                /**
                 * code and temp are kept as strings, unlike the int fields in Daily.Temp.
                 */
                public String code;
                public String temp;
            }

            public static class Air {
                public String color;
                public String text;
            }

            /**
             * One entry per element of the daily array, in the order the JSON lists them.
             */
            public static class Daily {
                public String dateStr;
                public String act;
                public String dateName;
                public String aqiText;
                public String aqiColor;
                public Winds winds;
                public Temp temp;
                public Climate climate;

                public static class Winds {
                    public String direction;
                    public String grade;
                }

                /**
                 * low and height are ints, so a non-numeric JSON value fails the parse instead of
                 * landing here as text.
                 */
                public static class Temp {
                    public int low;
                    public int height;
                }

                public static class Climate {
                    public int id;
                    public String name;
                    public String shortName;
                }
            }
        }
    }

}
