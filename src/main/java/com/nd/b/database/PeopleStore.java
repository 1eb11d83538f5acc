/*
 * Data access for the PeopleInfo table over a settable Database. Rows are keyed by a unique guid
 * and hold a user id, a flag column and the person's JSON. Lookups treat a row as deleted when its
 * flag equals the delete operation's ordinal. applyPeopleOpt switches on DbDataOpt but stores the
 * ordinal of iDataOpt as the flag.
 */
package com.nd.b.database;

import android.database.Cursor;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.CommData.fortune.PeopleInfoOpt;

/**
 * 人脉信息表 PeopleInfo：每人一行，个人信息以 PeopleInfoOpt 的 JSON 保存
 */
public class PeopleStore {
	private Database database = null;

	public void setDatabase(Database database) {
		this.database = database;
	}

	public Database getDatabase() {
		return database;
	}

	public boolean isReady() {
		// False when no database is set or the table has not been created.
		return database != null && database.isTableExist("PeopleInfo");
	}

	public static void createTables(Database db) {
		if (!db.isTableExist("PeopleInfo")) {
			db.execSql("Create TABLE PeopleInfo("
					+ "[iPeopleId] integer PRIMARY KEY ASC AUTOINCREMENT,[dGuid] varchar(50) UNIQUE NOT NULL,"
					+ "[lUid] long DEFAULT 0,[iDelFlag] int DEFAULT 0,[sPersonInfo] text" + ");");
		}
	}

	/**
	 * 旧版的人脉表没有用户ID
	 */
	public static void upgradeTables(Database db) {
		// Running this on a table that already has lUid makes SQLite reject the alter; execSql
		// logs it and returns false.
		db.execSql("alter table PeopleInfo add [lUid] long DEFAULT 0");
	}

	/**
	 * 取用户 uid 的人脉（最近保存且未删除的一个），没有时返回 null
	 */
	public PeopleInfo getPeopleById(long uid) {
		// When a user has several live rows, the one with the highest AUTOINCREMENT id wins.
		Cursor cursor = database.rawQuery("select iPeopleId, sPersonInfo from PeopleInfo where lUid = ? and iDelFlag <> ? order by iPeopleId desc limit 1",
				new String[] { String.valueOf(uid), String.valueOf(PeopleInfoOpt.PEPDT_OPT.PEPDTO_DEL.ordinal()) });
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				PeopleInfoOpt opt = new PeopleInfoOpt();
				// A row whose JSON SetLocalData rejects gives null, the same as no row.
				if (opt.SetLocalData(cursor.getString(1))) {
					PeopleInfo info = new PeopleInfo(opt);
					info.iPeopleId = cursor.getInt(0);
					info.lUid = uid;
					return info;
				}
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 未删除的人脉的 id，不存在时返回 -1
	 */
	public int findPeopleId(String guid) {
		Cursor cursor = database.rawQuery("select iPeopleId from PeopleInfo where dGuid = ? and iDelFlag <> ?",
				new String[] { guid, String.valueOf(PeopleInfoOpt.PEPDT_OPT.PEPDTO_DEL.ordinal()) });
		if (cursor == null) {
			return -1;
		}
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 读出 guid 的记录（含已标记删除的），找不到时返回 false
	 */
	public boolean findPeopleOpt(String guid, PeopleInfoOpt opt) {
		Cursor cursor = database.rawQuery("select iPeopleId, lUid, sPersonInfo from PeopleInfo where dGuid = ?", new String[] { guid });
		if (cursor == null) {
			return false;
		}
		try {
			if (cursor.moveToFirst() && opt.SetLocalData(cursor.getString(2))) {
				opt.iPeopleId = cursor.getInt(0);
				opt.lUid = cursor.getLong(1);
				return true;
			}
			return false;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 读出 guid 未删除的记录，供修改时合并
	 */
	public boolean loadPeopleOpt(String guid, PeopleInfoOpt opt) {
		// The first query excludes deleted rows, so a deleted guid returns false before opt is
		// filled.
		return findPeopleId(guid) != -1 && findPeopleOpt(guid, opt);
	}

	/**
	 * 按 DbDataOpt 增、改、删一条记录，成功返回 1，失败返回 0。
	 * 从未同步过的本地记录直接删除，其余只标记删除
	 */
	public int applyPeopleOpt(PeopleInfoOpt opt) {
		boolean ok;
		switch (opt.DbDataOpt) {
		case PEPDTO_ADD:
			ok = database.execSqlWithArgs("insert into PeopleInfo (dGuid, lUid, iDelFlag, sPersonInfo) values (?,?,?,?)",
					new Object[] { opt.sGuid, opt.lUid, opt.iDataOpt.ordinal(), opt.ToJsonObject().toString() });
			break;
		case PEPDTO_MOD:
			// An update that matches no guid still runs without error and returns 1.
			ok = database.execSqlWithArgs("update PeopleInfo set lUid = ?, iDelFlag = ?, sPersonInfo = ? where dGuid = ?",
					new Object[] { opt.lUid, opt.iDataOpt.ordinal(), opt.ToJsonObject().toString(), opt.sGuid });
			break;
		case PEPDTO_DEL:
			// A record from the local source is removed outright; any other source keeps the row
			// and updates only its flag and JSON.
			if (opt.euPepDtFrom == PeopleInfoOpt.PEPDT_FROM.PEPDTF_LOCAL) {
				ok = database.execSqlWithArgs("delete from PeopleInfo where dGuid = ?", new Object[] { opt.sGuid });
			} else {
				ok = database.execSqlWithArgs("update PeopleInfo set iDelFlag = ?, sPersonInfo = ? where dGuid = ?",
						new Object[] { opt.iDataOpt.ordinal(), opt.ToJsonObject().toString(), opt.sGuid });
			}
			break;
		default:
			ok = false;
			break;
		}
		return ok ? 1 : 0;
	}
}
