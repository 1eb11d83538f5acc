package com.dalneno.http;

/**
 * Gives the signature sent with requests; RequestConfig falls back to one returning "".
 */
public interface Signer {
    String sign();
}
