/*
 * Turns each insert, update or delete into a PeopleInfoOpt tagged with a data source and an
 * operation. It passes that to PeopleStore.applyPeopleOpt and returns that call's code. Bad input
 * returns -1, and a guid with no stored record returns 0. init must run first, as it creates the
 * store.
 */
package com.nd.b.manager;

import android.text.TextUtils;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.CommData.fortune.PeopleInfoOpt;
import com.ralrazo.CommData.fortune.PeopleInfoOpt.PEPDT_FROM;
import com.ralrazo.CommData.fortune.PeopleInfoOpt.PEPDT_OPT;
import com.nd.b.database.Database;
import com.nd.b.database.PeopleStore;
import com.nd.calendar.util.GuidGenerator;

public class PeopleRepositoryImpl implements PeopleRepository {
	private PeopleStore peopleStore = null;
	
	DataManager dataManager = null;
	
	/**
	 * Stays 0 here and is copied into iVersion of every inserted record.
	 */
	private int version = 0;

	@Override
	public void init(Database db, DataManager dataManager) {
		if (null == peopleStore)
			peopleStore = new PeopleStore();
		this.dataManager = dataManager;
		peopleStore.setDatabase(db);
	}
	
	@Override
	public int insert(PeopleInfo peopleInfo) {
		// 新增人脉
		int nresult = -1;
		// A null record gives -1. Otherwise any guid already on the record is overwritten with a
		// new one, and the record is applied as a temporary, unsynced addition.
		if (peopleInfo == null) {
			return nresult;
		}
		// 获得peopleinfo实例
		GuidGenerator generator = new GuidGenerator();
		String guid = generator.toString();
		peopleInfo.sGuid = guid;
		PeopleInfoOpt peopleInfoOpt = new PeopleInfoOpt(peopleInfo);
		peopleInfoOpt.euPepDtFrom = PEPDT_FROM.PEPDTF_TEMP;
		peopleInfoOpt.DbDataOpt = PEPDT_OPT.PEPDTO_ADD;
		peopleInfoOpt.iDataOpt = PEPDT_OPT.PEPDTO_ADD;
		peopleInfoOpt.iVersion = version;
		peopleInfoOpt.iSyn = 0;
		nresult = peopleStore.applyPeopleOpt(peopleInfoOpt);
		return nresult;
	}

	@Override
	public int update(String guid, PeopleInfo peopleInfo) {
		int nresult = 0;
		if (guid == null || peopleInfo == null) {
			return -1;
		}
		
		PeopleInfoOpt peopleInfoOpt0 = new PeopleInfoOpt();
		// The stored record must exist, or 0 is returned. It is passed with the new fields to the
		// two-argument constructor, and the guid is then forced to the one given.
		boolean bResult = peopleStore.loadPeopleOpt(guid, peopleInfoOpt0);
		if (!bResult) {
			return 0;
		}
		
		PeopleInfoOpt peopleInfoOpt = new PeopleInfoOpt(peopleInfo, peopleInfoOpt0);
		
		// 更新人脉
		peopleInfoOpt.sGuid = guid;
		peopleInfoOpt.DbDataOpt = PEPDT_OPT.PEPDTO_MOD;
		peopleInfoOpt.iDataOpt = PEPDT_OPT.PEPDTO_MOD;
		nresult = peopleStore.applyPeopleOpt(peopleInfoOpt);
		return nresult;
	}

	@Override
	public int delete(String guid) {
		int nresult = 0;
		if (TextUtils.isEmpty(guid)) {
			return -1;
		}
		
		PeopleInfoOpt peopleInfoOpt = new PeopleInfoOpt();
		// A record that is not found returns 0 without changes.
		boolean bResult = peopleStore.findPeopleOpt(guid, peopleInfoOpt);
		if (!bResult) {
			return 0;
		}

		switch (peopleInfoOpt.euPepDtFrom) {
		case PEPDTF_SERVER:
		case PEPDTF_LOCAL:
			// For server or local records the source is reset from iSyn: 0 gives LOCAL, any other
			// value SERVER. Example: a LOCAL record with iSyn 1 is marked SERVER before the delete
			// is applied.
			peopleInfoOpt.euPepDtFrom = (peopleInfoOpt.iSyn == 0) ? PEPDT_FROM.PEPDTF_LOCAL : PEPDT_FROM.PEPDTF_SERVER;
			peopleInfoOpt.DbDataOpt = PEPDT_OPT.PEPDTO_DEL;
			peopleInfoOpt.iDataOpt = PEPDT_OPT.PEPDTO_DEL;
			nresult = peopleStore.applyPeopleOpt(peopleInfoOpt);
			break;
		case PEPDTF_FILE:
		case PEPDTF_TEMP:		
		case PEPDTF_NULL:
			// File, temp and null records are deleted as LOCAL.
			peopleInfoOpt.euPepDtFrom = PEPDT_FROM.PEPDTF_LOCAL;
			peopleInfoOpt.DbDataOpt = PEPDT_OPT.PEPDTO_DEL;
			peopleInfoOpt.iDataOpt = PEPDT_OPT.PEPDTO_DEL;
			nresult = peopleStore.applyPeopleOpt(peopleInfoOpt);
			break;
		// Any other source applies nothing and returns 0.
		default:
			break;
		}
		
		return nresult;
	}



}
