/*
 * Carries the status of one request; the request code fills it, and parsers and callers read it.
 * Success needs both an answer and result code 0.
 */
package com.baidu.screenlock.core.common.net;

/**
 * 服务端返回的结果头：结果码、结果信息、返回的Json内容，以及是否为网络问题
 */
public class ServerResultHeader {

    /** 请求成功的结果码 */
    private static final int RESULT_OK = 0;

    private boolean bNetworkProblem = false;

    /**
     * Starts at -1, so a header no request has touched is never reported as OK.
     */
    private int resultCode = -1;

    private String resultMessage = "";

    /**
     * Starts empty rather than null, so parsers get an empty string when nothing was stored.
     */
    private String responseJson = "";

    /**
     * 有应答且结果码为0
     */
    public boolean isRequestOK() {
        return !bNetworkProblem && resultCode == RESULT_OK;
    }

    public boolean isbNetworkProblem() {
        return bNetworkProblem;
    }

    public void setbNetworkProblem(boolean bNetworkProblem) {
        this.bNetworkProblem = bNetworkProblem;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResponseJson() {
        return responseJson;
    }

    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }
}
