/*
 * Front for people records: reads go through its own PeopleStore, while inserts, updates and
 * deletes go through a PeopleRepositoryImpl that holds a second PeopleStore on the same database.
 * init must run before any other call, since the store and repository are created there.
 * Repository calls return int codes, and each write method reports success only for a code of 1.
 * The current person is kept as a guid in preferences.
 */
package com.nd.b.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.nd.b.database.Database;
import com.nd.b.database.PeopleStore;
import com.nd.deviceinfo.PreferenceStore;
import com.nd.calendar.util.DateUtils;
import com.nd.calendar.util.GuidGenerator;

/**
 * 人脉管理类，实现了对人脉增删改查的接口
 *
 * PeopleInfoOpt 是对数据库的操作， PEPDT_OPT表明对数据库操作，
 * 以及操作的对错，PEPDT_FROM 数据的来源
 *
 */
public class PeopleManager {
	private Context context = null;
	private PeopleStore peopleStore = null;
	private PreferenceStore preferenceStore = null;
	private DataManager dataManager = null;
	private PeopleRepository peopleRepository = null;
	private long cacheTimeA = 0;
	private long cacheTimeB = 0;

	/**
	 * Can be called again: the existing store and repository are kept but pointed at the new
	 * database.
	 */
	public void init(Database database, DataManager dataManager, Context context) {
		this.context = DateUtils.getAppContext(context);
		if (null == peopleStore)
			peopleStore = new PeopleStore();
		this.dataManager = dataManager;
		this.preferenceStore = PreferenceStore.getInstance(context);
		// 设置peopleStore的数据库
		peopleStore.setDatabase(database);
		if (null == peopleRepository) {
			peopleRepository = new PeopleRepositoryImpl();
		}
		peopleRepository.init(database, dataManager);
	}

	/**
	 * 判断是否初始化成功
	 * 
	 * @return 初始化是否成功
	 */
	public boolean isReady() {
		return peopleStore.isReady();
	}

	/**
	 * 通过id获取人脉信息
	 * 
	 * @param iPeopleId
	 *            人id
	 * @return PeopleInfo 人脉信息
	 */
	public PeopleInfo getPeopleById(long iPeopleId) {
		return peopleStore.getPeopleById(iPeopleId);
	}

	/**
	 * Returns false for an empty guid or one findPeopleId cannot find (-1); otherwise returns
	 * whether the preference commit succeeded.
	 */
	public boolean setCurrentPerson(String guidPerson) {
		boolean blResult = false;
		if (TextUtils.isEmpty(guidPerson)) {
			return blResult;
		}
		if (peopleStore.findPeopleId(guidPerson) == -1) {
			return blResult;
		}
		preferenceStore.putString("current_person_guid", guidPerson);
		blResult = preferenceStore.commit();
		return blResult;
	}

	public boolean savePeople(PeopleInfo peopleInfo) {
		boolean status = false;
		String guid = "";
		if (null == peopleInfo) {
			return false;
		}

		if (peopleInfo != null) {
			// Every saved record is marked as host.
			peopleInfo.bHost = true;
			// 新增人脉
			if (TextUtils.isEmpty(peopleInfo.sGuid)) {
				GuidGenerator generator = new GuidGenerator();
				guid = generator.toString();
				peopleInfo.sGuid = guid;
				int nresult = peopleRepository.insert(peopleInfo);
				if (nresult == 1) {
					status = true;
				}
			} else {
				guid = peopleInfo.sGuid;
				int nresult = peopleRepository.update(guid, peopleInfo);
				if (nresult == 1) {
					status = true;
				}
			}
		}
		return status;
	}

	/**
	 * True only when the repository returns 1; a null record or any other code gives false.
	 */
	public boolean deletePeople(PeopleInfo peopleInfo) {
		if (peopleInfo != null) {
			int nresult = peopleRepository.delete(peopleInfo.sGuid);
			if (nresult == 1) {
				return true;
			}
		}
		return false;
	}

	public Database getDatabase() {
		// 获取数据库
		return peopleStore != null ? peopleStore.getDatabase() : null;
	}

}
