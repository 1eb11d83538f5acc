/*
 * Serializable subtype of WeatherDetailSnapshot that adds no members of its own.
 */
package com.ralrazo.UI.weather.detail;

import java.io.Serializable;

public class WeatherDetailBase extends WeatherDetailSnapshot implements Serializable
{
}
