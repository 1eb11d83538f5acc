/*
 * Generic listener that receives an integer status code and a payload.
 */
package com.dalneno.adSdk.common;

public interface Callback<T> {
    void callback(int status,T msg);
}
