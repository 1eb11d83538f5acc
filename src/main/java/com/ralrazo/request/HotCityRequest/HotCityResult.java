/*
 * Gson target for the hot-city reply: a result holding groups, each with a title and a list of
 * cities given by situs and name.
 */
package com.ralrazo.request.HotCityRequest;

import com.ralrazo.request.RequestResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotCityResult extends RequestResult {
    public Response response;

    public static class Response {

        public static class Result {
            public ArrayList<Items> items;
            // 提供一个常用城市信息
            public static class Items {
                public String title;
                /**
                 * Maps the JSON items array inside each group to cities, apart from the outer
                 * items list of groups.
                 */
                @SerializedName("items")
                public ArrayList<Cities> cities;

                public static class Cities {
                    public String situs;
                    public String name;
                }
            }
        }

        public Result result;
    }


}
