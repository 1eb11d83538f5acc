package com.dalneno.http.util;

/**
 * Body encoding of the server protocol (request mode 1). The encoding is not part of this tree,
 * so encode throws and EncryptedRequest sends the plain body.
 */
public class Codec {
    public static byte[] encode(byte[] content) {
        throw new UnsupportedOperationException("body encoding not available");
    }
}
