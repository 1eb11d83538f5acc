/*
 * Checked exception that carries only a message, thrown when stored data is unavailable.
 */
package com.dalneno.corelib.store;

/**
 * 读取本地保存的数据失败
 */
public class StoreException extends Exception {

    public StoreException(String message) {
        super(message);
    }
}
