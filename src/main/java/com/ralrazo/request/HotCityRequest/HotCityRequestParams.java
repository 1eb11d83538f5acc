/*
 * Parameter holder for the hot-city request, adding nothing beyond RequestParams' defaults.
 */
package com.ralrazo.request.HotCityRequest;

import com.ralrazo.request.RequestParams;

public class HotCityRequestParams extends RequestParams {
    public HotCityRequestParams() {
        super();
    }
}
