/*
 * Contract DataManager implements: supplies the weather facade and styles a view's background.
 */
package com.ralrazo.Control;

import android.view.Display;
import android.view.View;

import com.nd.b.manager.WeatherFacade;

public interface DataSource {


    WeatherFacade getWeatherSource();


    boolean applyViewBackground(View view, Display display);
}
