package com.dalneno.http.crypto;

/**
 * Body encryption of the server protocol (request modes 4 and 5, response types 2 and 5). The
 * algorithm and its key are not part of this tree, so every call throws: EncryptedRequest then
 * sends the plain body and ResponseParser leaves the body unset.
 */
public class Crypto {
    public static byte[] encrypt(String content) {
        throw new UnsupportedOperationException("body encryption not available");
    }

    public static byte[] encryptWithKey(String key, byte[] content) {
        throw new UnsupportedOperationException("body encryption not available");
    }

    public static byte[] decode(String content) {
        throw new UnsupportedOperationException("body encoding not available");
    }

    public static byte[] decrypt(byte[] content) {
        throw new UnsupportedOperationException("body encryption not available");
    }

    public static byte[] decryptWithKey(String key, byte[] content) {
        throw new UnsupportedOperationException("body encryption not available");
    }
}
