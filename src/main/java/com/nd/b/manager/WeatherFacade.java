/*
 * Weather data access: holds a database and finds cities by name.
 */
package com.nd.b.manager;

import com.ralrazo.CommData.CityStruct;
import com.nd.b.database.Database;

import java.util.ArrayList;

public interface WeatherFacade {
	void setDatabase(Database database);
	Database getDatabase();
	boolean queryCities(String name, ArrayList<CityStruct> cities);	
}
