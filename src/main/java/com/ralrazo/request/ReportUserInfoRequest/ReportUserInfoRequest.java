/*
 * Sends the user's profile to the user-info endpoint through BaseRequest. The constructor sets the
 * URL, an empty ReportUserInfoResult and requestMethod 1, where the city requests use 0, and marks
 * the URL as set. The body comes from ReportUserInfoRequestParams, which marks itself postByJson.
 * loadResponse stores the parsed msg, code and reqid on the shared result, and the nested listener
 * routes onComplete by ret to typed success or failure.
 */
package com.ralrazo.request.ReportUserInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class ReportUserInfoRequest extends BaseRequest {

    public static final String URL = "https://tq.example/api/yunshi/userInfo";

    public ReportUserInfoRequest() {
        super();

        url = URL;

        result = new ReportUserInfoResult();

        requestMethod = 1;

        urlHasInit = true;
    }

    /**
     * Returns false without sending when checkParams fails.
     */
    public boolean requestBackground(ReportUserInfoRequestParams requestParams, ReportUserInfoOnResponseListener onResponseListener) {
        boolean ready = requestParams.checkParams();

        return ready && super.requestBackground(requestParams, onResponseListener);
    }

    public ReportUserInfoResult request(ReportUserInfoRequestParams requestParams) {
        return (ReportUserInfoResult) super.request(requestParams);
    }

    /**
     * Replaces response on the result each time a reply is parsed, so a reused request keeps only
     * the latest one.
     */
    @Override
    public void loadResponse(String json) {
        ((ReportUserInfoResult) result).response = (ReportUserInfoResult.Response) fromJson(json, ReportUserInfoResult.Response.class);
    }

    public static abstract class ReportUserInfoOnResponseListener extends OnResponseListener {
        @Override
        public <Result extends RequestResult> void onComplete(boolean ret, Result result) {
            if (ret) {
                onRequestSuccess((ReportUserInfoResult) result);
            } else {
                onRequestFail((ReportUserInfoResult) result);
            }
        }

        abstract public void onRequestSuccess(ReportUserInfoResult result);
        abstract public void onRequestFail(ReportUserInfoResult result);
    }
}
