/*
 * Declares a generic callback with a single method that takes one value of type T.
 */
package com.ralrazo.UI.callback;

public interface Callback<T> {

    void accept(T arg);
}
