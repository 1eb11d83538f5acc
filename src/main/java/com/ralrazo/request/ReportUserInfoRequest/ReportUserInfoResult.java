/*
 * Parsed reply to the user-info report, holding message, numeric code and request id, filled by
 * ReportUserInfoRequest.loadResponse.
 */
package com.ralrazo.request.ReportUserInfoRequest;

import com.ralrazo.request.RequestResult;

public class ReportUserInfoResult extends RequestResult {
    public Response response;

    public static class Response {
        /**错误信息*/
        public String msg;
        public int code;
        public String reqid;
    }
}
