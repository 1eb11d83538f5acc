/*
 * Holds the application context, a RequestManager2 built from it, and the CalendarDatabase
 * singleton obtained in init; the singleton's first non-null database triggers the schema
 * migration. appContext is static, so every instance shares the value last set by a constructor or
 * init.
 */
package com.nd.b.manager;

import android.content.Context;

import com.nd.b.database.CalendarDatabase;
import com.nd.b.database.Database;
import com.nd.b.database.DatabaseManager;
import com.nd.urlparams.RequestManager2;
import com.nd.calendar.util.DateUtils;

public class DataManagerImpl implements DataManager {

	private RequestManager2 opener = null;
	
    private DatabaseManager database = null;

    private static Context appContext = null;
	
	private DataListener listener;

	public DataManagerImpl(Context context) {
		appContext = DateUtils.getAppContext(context);
		opener = new RequestManager2(appContext);
	}


	/**
	 * 初始化数据库
	 */
	@Override
	public void init(Database db, Context context) {
		appContext = DateUtils.getAppContext(context);
		// 获取数据库信息
		database = CalendarDatabase.getInstance(appContext, db);
	}

	
	// 设置监听者
	public void setListener(DataListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取当前数据库连接接口
	 * 
	 * @return Database
	 */
	@Override
	public Database getDatabase() {
		// Null before init, or while the singleton has not yet received a database.
		return database != null ? database.getDatabase() : null;
	}

	public interface DataListener {
	}

	/**
	 * 进行http请求的执行状态。
	 */
	public static final int HTTP_PARAM_ERROR = -1;
	public static final int HTTP_UNKNOWN_ERROR = -2;
	public static final int HTTP_WIDGET_SKIN_NO_MORE = -4;

	public static final int HTTP_FAILURE = 0;
	public static final int HTTP_SUCCESS = 1;

}
