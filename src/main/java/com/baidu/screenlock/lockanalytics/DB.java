/*
 * Opens the analytics SQLite store and defines its six tables for errors, events, accumulated
 * events, sessions, logins and installations. The constructor creates a DataStorageHelperX, built
 * either on an external-storage file path or on the app's own database, and exposes it through
 * storeHelper. Both helper classes run the same createTable on first creation. On a version change
 * they drop every table and recreate it, so stored rows are discarded rather than migrated.
 */
package com.baidu.screenlock.lockanalytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public class DB {
    public DataStorageHelperX storeHelper;
    private static final String DBNAME = "91lockanalytics_v4.db";
    /**
     * Appended to the external storage root only when the external branch of createDB is taken.
     */
    private static final String DBPATH = "/ndcommplatform/" + DBNAME;
    /**
     * Raising VERSION makes onUpgrade run, which empties all six tables.
     */
    private static final int VERSION = 1;

    public DB(Context context) {
        createDB(context);
    }

    /**
     * The only assignment is this initializer, and it runs before the constructor body. Because it
     * is false when createDB runs, createDB always takes the else branch and uses the
     * context-based helper, whatever the storage state.
     */
    private boolean sPrioritySDCard = false;

    private void createDB(Context context) {
        String SDCardStatus = Environment.getExternalStorageState();
        // The external path needs both the flag and a mounted external state; if either fails, the
        // app-private database is used.
        if (sPrioritySDCard && Environment.MEDIA_MOUNTED.equals(SDCardStatus)) {
            File SDCardDir = Environment.getExternalStorageDirectory();
            // For example, an external root of /storage/x gives
            // /storage/x/ndcommplatform/91lockanalytics_v4.db.
            String path = SDCardDir.getAbsolutePath() + DBPATH;
            storeHelper = new DataStorageHelperX(path);
        } else {
            storeHelper = new DataStorageHelperX(context);
        }
    }

    /**
     * 删除完表
     */
    private static void deleteTable(SQLiteDatabase sqLiteDatabase) {
        // 错误表
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tab_error");
        // 事件表
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tab_event");
        // 事件累计表
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tab_eventacc");
        // 会话表
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tab_session");
        // 自动登录表
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tab_login");
        // 安装表
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tab_installation");
    }

    /**
     * 创建完表
     */
    private static void createTable(SQLiteDatabase sqLiteDatabase) {
        // 错误表
        createError(sqLiteDatabase);
        // 事件表
        createEvent(sqLiteDatabase);
        // 事件累计表
        createEventAcc(sqLiteDatabase);
        // 会话表
        createSession(sqLiteDatabase);
        // 自动登录表
        createLogin(sqLiteDatabase);
        // 安装表
        createInstallation(sqLiteDatabase);
    }

    /**
     * 错误表
     */
    private static void createError(SQLiteDatabase sqLiteDatabase) {
        String SQL = new StringBuilder("CREATE TABLE tab_error (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("log TEXT NOT NULL, ").append("millis INTEGER NOT NULL, ").append("versionname TEXT"). // app versionName
                append(")").toString();
        sqLiteDatabase.execSQL(SQL);
    }

    /**
     * 事件表
     */
    private static void createEvent(SQLiteDatabase sqLiteDatabase) {
        // Every insert must supply the NOT NULL columns id, module, millis and session. The
        // columns uid, netmode, label, params and extentdata may be null.
        String SQL = new StringBuilder("CREATE TABLE tab_event (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("id INTEGER NOT NULL, ").append("module INTEGER NOT NULL, uid TEXT, ").append("netmode INTEGER, ").append("millis INTEGER NOT NULL, ").append("session INTEGER NOT NULL, ").append("label TEXT, ").append("params TEXT, ").append("extentdata TEXT")
                .append(")").toString();
        sqLiteDatabase.execSQL(SQL);
    }

    /**
     * 事件累计表
     */
    private static void createEventAcc(SQLiteDatabase sqLiteDatabase) {
        // Every row must carry id, module, millis, daymillis and acc; only label may be null.
        String SQL = new StringBuilder("CREATE TABLE tab_eventacc (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("id INTEGER NOT NULL, ").append("module INTEGER NOT NULL, label TEXT, ").append("millis INTEGER NOT NULL, ").append("daymillis INTEGER NOT NULL, ").append("acc INTEGER NOT NULL").append(")").toString();
        sqLiteDatabase.execSQL(SQL);
    }

    /**
     * 会话表
     */
    private static void createSession(SQLiteDatabase sqLiteDatabase) {
        // Every session row must supply begintime, endtime and millis; uid may be null.
        String SQL = new StringBuilder("CREATE TABLE tab_session (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("begintime INTEGER NOT NULL, ").append("endtime INTEGER NOT NULL,").append("millis INTEGER NOT NULL,").append("uid TEXT").append(")").toString();
        sqLiteDatabase.execSQL(SQL);
    }

    /**
     * 自动登陆表
     */
    private static void createLogin(SQLiteDatabase sqLiteDatabase) {
        // recall is stored as INTEGER because SQLite has no boolean type.
        String SQL = new StringBuilder("CREATE TABLE tab_login (").
                append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("millis INTEGER NOT NULL, ").append("uid TEXT,").append("netmode INTEGER,").append("recall INTEGER").append(")").toString();
        sqLiteDatabase.execSQL(SQL);
    }

    /**
     * 安装表
     */
    private static void createInstallation(SQLiteDatabase sqLiteDatabase) {
        // Only millis is required. The nullable columns uid, netmode, versionname and channel
        // correspond to the values that Installation.newInstallation gathers.
        String SQL = new StringBuilder("CREATE TABLE tab_installation (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("millis INTEGER NOT NULL, ").append("uid TEXT,").append("netmode INTEGER,").append("versionname TEXT,").append("channel TEXT").append(")").toString();
        sqLiteDatabase.execSQL(SQL);
    }

    /**
     * 数据存储Helper类, 负责建表以及升级与存放在SDCard上的Helper兼容
     */
    public static class DataStorageHelper extends SQLiteOpenHelper {

        /**
         * Stores the database under DBNAME in the app's private database directory, as
         * SQLiteOpenHelper does.
         */
        DataStorageHelper(Context context) {
            super(context, DBNAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The tables are dropped before being recreated because the CREATE TABLE statements
            // lack IF NOT EXISTS. Without deleteTable first, they would fail on tables that
            // already exist.
            deleteTable(db);
            createTable(db);
        }
    }

    /**
     * 数据存储Helper类的包装类负责和外部SDCard Helper兼容
     */
    public static class DataStorageHelperX extends SQLiteOpenHelperX {

        DataStorageHelperX(Context context) {
            // Wraps a standard SQLiteOpenHelper so that callers use one type for both storage
            // locations.
            super(new DataStorageHelper(context));
        }

        DataStorageHelperX(String SDCardPath) {
            // Used only for the external-storage path built in createDB.
            super(SDCardPath, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Applies the same drop-and-recreate reset as DataStorageHelper.onUpgrade.
            deleteTable(db);
            createTable(db);
        }
    }
}
