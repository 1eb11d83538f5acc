/*
 * Checked exception for API failures that carries a message and, optionally, the underlying cause.
 */
package com.ralrazo.error;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable e) {
        super(message, e);
    }
}
