/*
 * Lists prefix as a needed search parameter and provides a chainable setter that stores it in
 * requestParamsMap.
 */
package com.ralrazo.request.SearchCityListRequest;

import com.ralrazo.request.RequestParams;

public class SearchCityListRequestParams extends RequestParams {
    public SearchCityListRequestParams() {
        super();

        needParamsList.add("prefix");
    }

    public SearchCityListRequestParams setPrefix(String prefix) {
        requestParamsMap.put("prefix", prefix);

        return this;
    }
}
