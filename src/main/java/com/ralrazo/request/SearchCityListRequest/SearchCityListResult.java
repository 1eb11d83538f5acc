/*
 * Gson target for the city search reply: a result whose items give each match's name, situs and
 * descript, stored by SearchCityListRequest.loadResponse.
 */
package com.ralrazo.request.SearchCityListRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class SearchCityListResult  extends RequestResult {
    public Response response;
    public static class Response {
        public static class Result {
            public ArrayList<Items> items;
            public static class Items {
                public String name;
                public String situs;
                public String descript;
            }
        }

        public Result result;
    }
}
