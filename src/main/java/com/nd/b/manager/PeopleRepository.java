/*
 * Writes people records keyed by guid and returns int result codes.
 */
package com.nd.b.manager;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.nd.b.database.Database;

public interface PeopleRepository {
	void init(Database db, DataManager dataManager);
	int insert(PeopleInfo peopleInfo);
	int update(String guid, PeopleInfo peopleInfo);
	int delete(String guid);

}
