/*
 * Keeps the user's ordered weather-city list in memory as a lazily created singleton. The list is
 * read once from ListWeathInfo when the singleton is built, and save rewrites the whole table
 * after each add or remove. The selected city's code is kept separately in SettingPrefs, and
 * getCurrentCity falls back to the first city when that code is missing or no longer listed. Edits
 * made through the list from getCities are saved only when updateIndexes is called.
 */
package com.ralrazo.city;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;
import com.ralrazo.Control.DataManager;
import com.ralrazo.util.SettingPrefs;
import com.nd.b.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的天气城市列表，按顺序保存在 User.db 的 ListWeathInfo 表中。
 * 第一个城市为默认城市，自动定位城市总在第一个；当前城市是用户选中的城市，未选时为默认城市
 */
public class CityManager {
	/**
	 * Placeholder code for the auto-location entry, which ensureAutoLocation inserts.
	 */
	public static final String LOCATION_CITY_CODE = "000000000";
	private static final String KEY_CURRENT_CITY = "current_city_code";
	/**
	 * Upper bound on the list size, enforced in addCity.
	 */
	private static final int MAX_COUNT = 20;

	private static CityManager instance = null;

	private final List<CityInfo> cities = new ArrayList<>();

	private CityManager() {
		// Loading happens only here, so the list reflects the table as it was at the first
		// getInstance call.
		load();
	}

	public static synchronized CityManager getInstance() {
		if (instance == null) {
			instance = new CityManager();
		}
		return instance;
	}

	private Database getDatabase() {
		return DataManager.getInstance(AppContext.getContext()).getUserDataManager().getDatabase();
	}

	private void load() {
		Database db = getDatabase();
		// With no database the list stays empty, and getDefaultCity returns null.
		if (db == null) {
			return;
		}
		// iSort sets the list order; save writes it back as 0..n-1.
		Cursor cursor = db.query("select sCityCode, sCityName, bLocation, sMarsLng, sMarsLat from ListWeathInfo order by iSort");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				CityInfo city = new CityInfo();
				city.setCode(cursor.getString(0));
				city.setName(cursor.getString(1));
				// bLocation 1 marks the auto-location city; state is not read back and restarts at
				// 0.
				city.setCurrent(cursor.getInt(2) == 1);
				city.setMarsLng(cursor.getString(3));
				city.setMarsLat(cursor.getString(4));
				cities.add(city);
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * 按列表顺序重写整张表
	 */
	public synchronized void save() {
		Database db = getDatabase();
		if (db == null) {
			return;
		}
		SQLiteDatabase sqlite = db.getSQLiteDatabase();
		// The delete and all inserts share one transaction, so a failure midway rolls back and
		// keeps the old rows instead of leaving an empty table.
		sqlite.beginTransaction();
		try {
			db.execSql("delete from ListWeathInfo");
			for (int i = 0; i < cities.size(); i++) {
				CityInfo city = cities.get(i);
				db.execSqlWithArgs("insert into ListWeathInfo (iSort, sCityCode, sCityName, bLocation, sMarsLng, sMarsLat) values (?,?,?,?,?,?)",
						new Object[] { i, city.getCode(), city.getName(), city.isCurrent() ? 1 : 0, city.getMarsLng(), city.getMarsLat() });
			}
			sqlite.setTransactionSuccessful();
		} finally {
			// Unless every insert got through to setTransactionSuccessful, endTransaction rolls
			// everything back.
			sqlite.endTransaction();
		}
	}

	/**
	 * 列表本身，拖动排序后调用 updateIndexes 保存
	 */
	public List<CityInfo> getCities() {
		// Returns the live list, not a copy; changes to it touch the manager's state directly.
		return cities;
	}

	public int getCount() {
		return cities.size();
	}

	public CityInfo getCity(int index) {
		// An out-of-range index gives null instead of throwing.
		return index >= 0 && index < cities.size() ? cities.get(index) : null;
	}

	public String getCityCode(int index) {
		CityInfo city = getCity(index);
		return city != null ? city.getCode() : null;
	}

	public CityInfo findCityByCode(String code) {
		for (CityInfo city : cities) {
			// TextUtils.equals treats two nulls as equal.
			if (TextUtils.equals(city.getCode(), code)) {
				return city;
			}
		}
		return null;
	}

	/**
	 * 默认城市：列表中的第一个
	 */
	public CityInfo getDefaultCity() {
		return getCity(0);
	}

	/**
	 * 自动定位城市，没有时返回 null
	 */
	public CityInfo getLocationCity() {
		for (CityInfo city : cities) {
			if (city.isCurrent()) {
				return city;
			}
		}
		return null;
	}

	/**
	 * 当前城市：选中的城市，未选或已删除时为默认城市
	 */
	public CityInfo getCurrentCity() {
		// The empty default can't match any listed city, because addCity rejects empty codes, so
		// with nothing saved the default city is used.
		CityInfo city = findCityByCode(SettingPrefs.getStringPref(KEY_CURRENT_CITY, ""));
		return city != null ? city : getDefaultCity();
	}

	public void saveCurrentCity(CityInfo city) {
		// Only the code is stored; if that city is removed later, getCurrentCity falls back to the
		// default.
		SettingPrefs.putStringPref(KEY_CURRENT_CITY, city.getCode());
	}

	/**
	 * 没有自动定位城市时加一个（定位中），放在第一个
	 */
	public void ensureAutoLocation() {
		// Only one auto-location city may exist, so this does nothing when one is present.
		if (getLocationCity() == null) {
			CityInfo city = new CityInfo();
			city.setCode(LOCATION_CITY_CODE);
			city.setName("定位中");
			city.setCurrent(true);
			city.setState(1);
			// addCity still refuses when the list already holds MAX_COUNT cities, leaving no
			// location city.
			addCity(city);
		}
	}

	/**
	 * 已有同代码城市、超过上限或重复添加自动定位城市时返回 false
	 */
	public boolean addCity(CityInfo city) {
		// Rejects, in this order: null, an empty code, a duplicate code, a full list, or a second
		// auto-location city.
		if (city == null || TextUtils.isEmpty(city.getCode()) || findCityByCode(city.getCode()) != null
				|| cities.size() >= MAX_COUNT || (city.isCurrent() && getLocationCity() != null)) {
			return false;
		}
		if (city.isCurrent()) {
			// The auto-location city goes first, which also makes it the default city.
			cities.add(0, city);
		} else {
			cities.add(city);
		}
		// Each successful add rewrites the whole table.
		save();
		return true;
	}

	public void removeCity(String code) {
		CityInfo city = findCityByCode(code);
		if (city != null) {
			cities.remove(city);
			save();
		}
	}

	/**
	 * 保存拖动后的顺序
	 */
	public void updateIndexes() {
		save();
	}
}
