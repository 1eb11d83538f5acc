/*
 * Looks cities up by name into a caller's list, using the database set first.
 */
package com.nd.b.database;

import com.ralrazo.CommData.CityStruct;

import java.util.ArrayList;

/**
 * 按城市名查询城市库
 */
public interface CityQuery {
	void setDatabase(Database database);
	boolean queryCities(String name, ArrayList<CityStruct> cities);
}
