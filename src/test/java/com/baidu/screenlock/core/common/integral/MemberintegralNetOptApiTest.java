/*
 * Calls each MemberintegralNetOptApi request against the servers used in test runs and checks what
 * the methods parse out. The requests cover integral tasks, moving a visitor's points, picture
 * packs, theme pages and search, member level, point records, income, the mall address,
 * categories, banners and pushed news. Finishing a task adds a point record on the server, and
 * that state persists across tests. For this reason, balances and record counts are compared
 * before and after, or derived from allRecords, rather than fixed.
 */
package com.baidu.screenlock.core.common.integral;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.screenlock.core.common.manager.PageInfo;
import com.baidu.screenlock.core.common.model.AdNewsPush;
import com.baidu.screenlock.core.common.model.AdvertItem;
import com.baidu.screenlock.core.common.model.CategoryItem;
import com.baidu.screenlock.core.common.model.InComeDetail;
import com.baidu.screenlock.core.common.model.ModuleItem;
import com.baidu.screenlock.core.common.model.PoPicItem;
import com.baidu.screenlock.core.common.net.ServerDetailResult;
import com.baidu.screenlock.core.common.net.ServerResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The lock screen's integral tasks, picture packs and theme lists, from the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MemberintegralNetOptApiTest {

    /**
     * The application context is passed to every request.
     */
    private final Context context = RuntimeEnvironment.application;

    @Test
    public void taskListAndFinishingATaskGoThroughTheEncryptedIntegralCentre() {
        ServerResult<TaskInformationBean> tasks = MemberintegralNetOptApi.getTaskInformationList_1(context);
        assertTrue(tasks.getCsResult().isRequestOK());
        // The task list has four entries, and the daily sign-in comes first, worth 10 points.
        assertEquals(4, tasks.itemList.size());
        assertEquals("task-sign-in", tasks.itemList.get(0).taskGuid);
        assertEquals(10, tasks.itemList.get(0).integral);

        // binding the phone can be finished once: its points go onto the balance, the records and the income
        int before = MemberintegralNetOptApi.getUserMemberIntegtalInfo_3(context, 0).detailItem.integral;
        int benefit = MemberintegralNetOptApi.getMoneyLockRecord_9(context).detailItem.BindPhoneBenefit;
        ServerDetailResult<Integer[]> done = MemberintegralNetOptApi.postFinishTaskInformation_2(context, "task-bind-phone");
        assertTrue(done.getCsResult().isRequestOK());
        // The first element is the 100 points granted.
        assertArrayEquals(new Integer[] {100, 3}, done.detailItem);
        assertEquals(before + 100, MemberintegralNetOptApi.getUserMemberIntegtalInfo_3(context, 0).detailItem.integral);
        List<IntegralDetailBean> records = allRecords();
        // New records are appended, so the phone binding is the last one.
        assertEquals("绑定手机", records.get(records.size() - 1).recordDescribe);
        assertEquals(benefit + 100, MemberintegralNetOptApi.getMoneyLockRecord_9(context).detailItem.BindPhoneBenefit);

        // A second time is refused: no points, the server's code is kept.
        ServerDetailResult<Integer[]> again = MemberintegralNetOptApi.postFinishTaskInformation_2(context, "task-bind-phone");
        assertFalse(again.getCsResult().isRequestOK());
        // A refusal keeps the server's result code, leaves detailItem null and adds no record.
        assertEquals(400, again.getCsResult().getResultCode());
        assertEquals(null, again.detailItem);
        assertEquals(records.size(), allRecords().size());
    }

    @Test
    public void theDailySignInIsGrantedOnceADay() {
        // The first sign-in of the day succeeds and a repeat on the same day is refused.
        assertTrue(MemberintegralNetOptApi.postFinishTaskInformation_2(context, "task-sign-in").getCsResult().isRequestOK());
        assertFalse(MemberintegralNetOptApi.postFinishTaskInformation_2(context, "task-sign-in").getCsResult().isRequestOK());
    }

    @Test
    public void aVisitorsPointsMoveOntoTheAccountOnce() {
        int before = MemberintegralNetOptApi.getUserMemberIntegtalInfo_3(context, 0).detailItem.integral;
        // The same visitor id moves its points only once, and the balance grows by exactly 30.
        assertTrue(MemberintegralNetOptApi.moveIntegral_5(context, -7L));
        assertFalse(MemberintegralNetOptApi.moveIntegral_5(context, -7L));
        assertEquals(before + 30, MemberintegralNetOptApi.getUserMemberIntegtalInfo_3(context, 0).detailItem.integral);
    }

    @Test
    public void picturesOfTheChosenPacksLeaveOutThoseAlreadyOnThePhone() {
        // Packs 1 and 2 are requested, and picture 101 is reported as already on the phone, so it
        // must not come back.
        ServerResult<PoPicItem> pics = MemberintegralNetOptApi.getPicsList_1501(context, "1,2", "101");
        assertTrue(pics.getCsResult().isRequestOK());
        int[] ids = new int[pics.itemList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = pics.itemList.get(i).Picid;
        }
        assertArrayEquals(new int[] {102, 103, 201, 202}, ids);
        assertEquals("http://pic.example/lock/pic/102.jpg", pics.itemList.get(0).PicUrl);
    }

    @Test
    public void themeListsArePagedAndRelativeImagesGetThePrefix() {
        // totalRecordNums counts both matching themes even though this page holds one item.
        ServerResult<ModuleItem> page = MemberintegralNetOptApi.getThemeAlbumByTagId_1007(context, 11, 0, 1, 1);
        assertTrue(page.getCsResult().isRequestOK());
        assertEquals(2, page.getPageInfo().totalRecordNums);
        assertEquals(1, page.itemList.size());
        assertEquals(5001, page.itemList.get(0).ModuleId);
        // The relative icon path from the server is prefixed with the picture host.
        assertEquals("http://pic.example/lock/theme/5001/icon.png", page.itemList.get(0).Icon);

        ServerResult<ModuleItem> found = MemberintegralNetOptApi.getModuleSearch_1008(context, 80001, 0, "星空", 1, 10);
        assertEquals(2, found.itemList.size());
        // An absolute icon address is kept as it is.
        ServerResult<ModuleItem> pets = MemberintegralNetOptApi.getResListByTagIds_1003(context, "12", 0, false, 1, 10);
        assertEquals("http://pic.example/lock/other/5003.png", pets.itemList.get(1).Icon);
    }

    @Test
    public void memberLevelRecordsIncomeAndMallComeFromThePointRecords() {
        UserMemberIntegtalInfoBean member = MemberintegralNetOptApi.getUserMemberIntegtalInfo_3(context, 0).detailItem;
        // the balance is the sum of the records (the data's and those of tasks finished since the server started)
        List<IntegralDetailBean> all = allRecords();
        int sum = 0;
        int got = 0;
        for (IntegralDetailBean record : all) {
            sum += record.integralValue;
            got += Math.max(0, record.integralValue);
        }
        assertEquals(sum, member.integral);
        assertEquals(3, member.memberLevel);
        assertEquals("黄金会员", member.memberLevelName);

        // page 3 of 5 asks for records 11 to 16
        PageInfo info = new PageInfo();
        info.pagesize = 5;
        info.currentPageNum = 3;
        ServerResult<IntegralDetailBean> records = MemberintegralNetOptApi.getIntegralDetailList_4(context, info);
        assertEquals(all.size(), info.totalRecordNums);
        // This is rounding-up division. For example, 13 records give (13 + 4) / 5 = 3 pages.
        assertEquals((all.size() + 4) / 5, info.totalPages);
        // The second item of page 3 is record 12 overall, worth 200.
        assertEquals(200, records.itemList.get(1).integralValue);

        InComeDetail income = MemberintegralNetOptApi.getMoneyLockRecord_9(context).detailItem;
        // TotalBenefit counts only gains, matching got rather than the balance.
        assertEquals(got, income.TotalBenefit);
        assertEquals(15, income.RightSlideBenefit);
        assertEquals(50, income.ExchangePayOut);

        // The mall address carries the current balance as its credits parameter.
        assertEquals("http://mall.example/autoLogin?credits=" + member.integral, MemberintegralNetOptApi.getDuiBaUrl_10(context));
    }

    @Test
    public void categoriesFollowTheTypeAndOnlyCurrentListBannersAreKept() {
        ServerResult<CategoryItem> catas = MemberintegralNetOptApi.getThemeCataList_1001(context, 1);
        assertEquals(2, catas.itemList.size());
        // The categories carry their tags, and the first tag of the first category is checked by
        // name.
        assertEquals("山川", catas.itemList.get(0).tagInfosBean.get(0).tagName);

        // Banner 52 goes to the top (Position 0), 53 has ended: 51 and 54 are left for the lists.
        ServerResult<AdvertItem> banners = MemberintegralNetOptApi.getBanners_1005(context);
        assertEquals(2, banners.itemList.size());
        assertEquals(51, banners.itemList.get(0).adItemId);
        assertEquals("http://lockscreen.example/topic/54", banners.itemList.get(1).actionUrl);
    }

    @Test
    public void pushedNewsFollowTheOneShownLast() {
        // With no date or id, the newest news for this app is returned.
        assertEquals("n1004", AdNewsPush.parseFromJson(
                MemberintegralNetOptApi.getAdNewsPushDetail(context, "", "").detailItem).newsId);
        // Given the last shown news, the next one after it is returned.
        assertEquals("n1002", AdNewsPush.parseFromJson(
                MemberintegralNetOptApi.getAdNewsPushDetail(context, "2026-12-01 08:00:00", "n1001").detailItem).newsId);
        // n1003 is another app's: nothing is newer than n1004 for this one.
        ServerDetailResult<String> skipped = MemberintegralNetOptApi.getAdNewsPushDetail(context, "2026-12-02 08:00:00", "n1002");
        assertEquals("n1004", AdNewsPush.parseFromJson(skipped.detailItem).newsId);
        // Nothing newer than the last shown news makes the request fail.
        assertFalse(MemberintegralNetOptApi.getAdNewsPushDetail(context, "2026-12-04 08:00:00", "n1004").getCsResult().isRequestOK());
    }

    /**
     * Reads one page of 100, which holds every record as long as there are fewer than 100.
     */
    private List<IntegralDetailBean> allRecords() {
        PageInfo info = new PageInfo();
        info.pagesize = 100;
        info.currentPageNum = 1;
        return MemberintegralNetOptApi.getIntegralDetailList_4(context, info).itemList;
    }
}
