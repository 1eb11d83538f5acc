/*
 * Builds today-fortune request parameters for one person, adding today's lunar date and the
 * URL-encoded name, and reuses the same build to drop that person's cached response.
 */
package com.ralrazo.card.fortune;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.request.TodayFortuneRequest.TodayFortuneRequest;
import com.nd.calendar.util.LunarCalendar;

import java.net.URLEncoder;

public class FortuneRequestHelper {
    public static FortuneRequestParams buildParams(PeopleInfo info) {
        DateInfo nowLunar = LunarCalendar.getToday();
        FortuneRequestParams params = new FortuneRequestParams(info);
        // Parts are joined with no padding or separators, so month 1 day 12 and month 11 day 2
        // both end in "112".
        params.addParams("day", "" + nowLunar.getYear() + nowLunar.getMonth() + nowLunar.getDay());
        params.addParams("user", "" + URLEncoder.encode(info.sPersonName));
        return params;
    }

    public static void removeCache( TodayFortuneRequest request, PeopleInfo info ) {
        // Builds the parameters exactly as loading does, so the key matches the cached entry that
        // loading created.
        FortuneRequestParams params = buildParams(info);
        request.removeCache( params );
    }
}
