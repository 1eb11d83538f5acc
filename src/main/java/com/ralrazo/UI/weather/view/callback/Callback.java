/*
 * Declares an empty generic interface that carries a type parameter but no methods.
 */
package com.ralrazo.UI.weather.view.callback;

public interface Callback<T> {
}
