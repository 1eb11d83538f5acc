/*
 * Callback contract that hands a found CityStruct to its implementer.
 */
package com.ralrazo.Control;

import com.ralrazo.CommData.CityStruct;

public interface CityCallback
{
    void onCityFound(CityStruct city);
}
