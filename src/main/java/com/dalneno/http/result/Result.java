package com.dalneno.http.result;

/**
 * What ResponseParser read from one response: result code (0 unless a header says otherwise),
 * message, body encrypt type, Idf and the decoded body.
 */
public class Result {
    private int code;
    private String message;
    private int encryptType;
    private String idf;
    private String body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public String getIdf() {
        return idf;
    }

    public void setIdf(String idf) {
        this.idf = idf;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
