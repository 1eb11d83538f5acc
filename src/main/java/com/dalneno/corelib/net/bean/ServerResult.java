/*
 * Pairs parsed data with a CsResult holding the server result code. A new CsResult has code 0, so
 * isRequestOK is true until setResultCode stores a nonzero code.
 */
package com.dalneno.corelib.net.bean;

/**
 * 服务端返回的单个数据结果：请求结果信息与解析出的数据
 */
public class ServerResult<T> {

    /** 解析出的数据，请求失败时为null */
    public T data;

    private final CsResult csResult = new CsResult();

    public CsResult getCsResult() {
        return csResult;
    }

    /**
     * 请求结果，resultCode为0表示请求成功
     */
    public static class CsResult {

        private int resultCode;

        public boolean isRequestOK() {
            return 0 == resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public String toString() {
            return "CsResult{resultCode=" + resultCode + "}";
        }
    }
}
