/*
 * Finds cities by exact name and fills a caller's list with province name, city code and city
 * name, joining weather_city to weather_area and weather_prov. One shared instance is kept, and
 * the database passed when it is first created is used until setDatabase replaces it.
 */
package com.nd.b.database;

import android.database.Cursor;

import com.ralrazo.CommData.CityStruct;

import java.util.ArrayList;

public class CityQueryImpl implements CityQuery {

	private static CityQuery instance = null;
	private Database database = null;

	/**
	 * Later calls return the same instance and ignore their argument.
	 */
	public static CityQuery getInstance(Database db) {
		if (null == instance) {
			instance = new CityQueryImpl();
			instance.setDatabase(db);
		}
		return instance;
	}

	@Override
	public void setDatabase(Database database) {
		this.database = database;
	}
	@Override
	public boolean queryCities(String name, ArrayList<CityStruct> cities) {
		boolean blResult = false;
		// The list is cleared first, so it holds only this query's rows, even when nothing
		// matches.
		cities.clear();
		// 转义单引号，防止SQL注入
		String escapedName = name == null ? null : name.replace("'", "''");
		String sql = String.format("select weather_prov.provname, w.citycode, w.cityname from " +
				"(select * from weather_city where cityname='%s') w join weather_area on weather_area.areacode=w.areacode " +
				"join weather_prov on weather_prov.provcode=weather_area.provcode;", escapedName);
		Cursor cursor = database.query(sql);
		if (null != cursor) {
			while(cursor.moveToNext()) {
				CityStruct cs = new CityStruct();
				// 省名
				cs.setProvName(cursor.getString(0));
				// 代码
				cs.setCode(cursor.getString(1));
				// 地点名字
				cs.setName(cursor.getString(2));
				cities.add(cs);
			}
			if (cursor.getCount() > 0) {
				blResult = true;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return blResult;
	}
}
