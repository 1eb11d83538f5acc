/*
 * Implements the data-manager listener interface and creates one week-fortune request for each
 * instance.
 */
package com.ralrazo.card.fortune;

import com.ralrazo.request.WeekFortuneRequest.WeekFortuneRequest;
import com.nd.b.manager.DataManagerImpl;

public class WeekFortuneHolder  implements DataManagerImpl.DataListener {

    private WeekFortuneRequest request = new WeekFortuneRequest();

}
