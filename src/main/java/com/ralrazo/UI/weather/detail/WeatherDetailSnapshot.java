/*
 * Empty serializable type with no fields or methods.
 */
package com.ralrazo.UI.weather.detail;

import java.io.Serializable;

public class WeatherDetailSnapshot implements Serializable {
}
