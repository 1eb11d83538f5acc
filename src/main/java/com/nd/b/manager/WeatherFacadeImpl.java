/*
 * Points a DatabaseHolder and the shared CityQueryImpl instance at one database and forwards city
 * searches to that query. setDatabase must run before queryCities, since the query object is
 * created there.
 */
package com.nd.b.manager;

import com.ralrazo.CommData.CityStruct;
import com.nd.b.database.CityQuery;
import com.nd.b.database.CityQueryImpl;
import com.nd.b.database.Database;
import com.nd.b.database.DatabaseHolder;

import java.util.ArrayList;

public class WeatherFacadeImpl implements WeatherFacade {
	private static final String[] dayDescriptions = { "甲不开仓", "乙不栽植", "丙不修灶", "丁不剃头", "戊不受田", "己不破券", "庚不经络", 
			"辛不合酱", "壬不汲水", "癸不词讼", "子不问卜", "丑不冠带", "寅不祭祀", "卯不穿井", "辰不哭泣", "巳不远行", "午不苫盖",
			"未不服药", "申不安床", "酉不宴客", "戌不吃犬", "亥不嫁娶" };
	
	private static final String[] directions1 = { "东北","西北", "西南", "正南", "东南", "东北", "西北", "西南", "正南", "东南" };
	
	private static final String[] directions2 = { "东南","东南", "正东", "正东", "正北", "正南", "西南", "西南", "西北", "正西" };
	
	private static final String[] directions3 = { "东北","东北", "西南", "西南", "正北", "正北", "正东", "正东", "正南", "正南" };
	
	private static final String[] directions4 = { "西南","西南", "正西", "西北", "东北", "正北", "东北", "东北", "正东", "东南" };
	
	private static final String[] directions5 = { "东北","正北", "西北", "正西", "西南", "西南", "西南", "正南", "东南", "正东" };
	
	private static final int[] selectedIndices = new int[] {0, 2, 3, 4, 5, 6, 7, 8 };
	
	private static final String[] luckGodNames = { "财神", "喜神", "福神", "贵人" };
	
	private DatabaseHolder holder = null;
	private CityQuery cityQuery = null;

	@Override
	public void setDatabase(Database database) {
		if (null == holder) {
			holder = new DatabaseHolder();
		}
		// cityQuery is the process-wide CityQueryImpl instance, so setDatabase here also changes
		// the database that every other user of that instance queries.
		if (null == cityQuery) {
			cityQuery = CityQueryImpl.getInstance(database) ;
		}
		holder.setDatabase(database);
		cityQuery.setDatabase(database);
	}

	@Override
	public Database getDatabase() {
		// Null until setDatabase has run.
		return null != holder? holder.getDatabase(): null;
	}
	
	@Override
	public boolean queryCities(String name, ArrayList<CityStruct> cities) {
		return cityQuery.queryCities(name, cities);
	}
}
