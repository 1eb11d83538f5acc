/*
 * Builds and sends the app's HTTP calls for integral tasks, theme and category lists, banners,
 * right-screen resources, configuration and reporting, and turns each response into a ServerResult
 * or ServerDetailResult. Each request method follows one sequence. It builds a URL from a server
 * prefix and a numeric action id, then serializes its arguments to a JSON body, or a query string
 * for the h5 calls. CommonNetOptManager then adds the global header values, computed from that
 * exact body and PID, and the request goes out as a POST or GET through MemberintegralHttpCommon.
 * The returned header is stored in the result, and in most methods the response JSON is parsed
 * only when that header reports success, with a parse exception rewriting the result code to 8800.
 * The integral actions also report failed result codes as an analytics event, and the class keeps
 * no mutable state of its own, while the category list call reads and writes a local cache through
 * NativeInfoManager.
 */
package com.baidu.screenlock.core.common.integral;

import android.content.Context;

import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.card.model.bean.AppItem;
import com.baidu.screenlock.core.card.model.bean.SiteItem;
import com.baidu.screenlock.core.card.model.bean.WebItem;
import com.baidu.screenlock.core.card.widget.CardAppIcon;
import com.baidu.screenlock.core.common.manager.NativeInfoManager;
import com.baidu.screenlock.core.common.manager.PageInfo;
import com.baidu.screenlock.core.common.model.AdvertItem;
import com.baidu.screenlock.core.common.model.CategoryItem;
import com.baidu.screenlock.core.common.model.InComeDetail;
import com.baidu.screenlock.core.common.model.LockRightItem;
import com.baidu.screenlock.core.common.model.LockXyLocationItem;
import com.baidu.screenlock.core.common.model.ModuleItem;
import com.baidu.screenlock.core.common.model.PoPicItem;
import com.baidu.screenlock.core.common.model.PoTypeItem;
import com.baidu.screenlock.core.common.model.TagInfoItem;
import com.baidu.screenlock.core.common.net.CommonLockNetOptApi;
import com.baidu.screenlock.core.common.net.CommonNetOptManager;
import com.baidu.screenlock.core.common.net.MemberintegralHttpCommon;
import com.baidu.screenlock.core.common.net.ServerDetailResult;
import com.baidu.screenlock.core.common.net.ServerResult;
import com.baidu.screenlock.core.common.net.ServerResultHeader;
import com.baidu.screenlock.core.personal.LockLoginManager;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and each request method returns only after the HTTP call hands back its
 * header, so the whole exchange runs synchronously on the caller's thread.
 */
public class MemberintegralNetOptApi {
    /**
     * Passed as the PID argument to every addGlobalRequestIntegralValue call in this class, so all
     * requests carry the same value.
     */
    public static final String PID = "66";  //FunID对应PID
    public static final int DEBUG_FUNC_ID = 1;   //FinID 对应ACTIONID

    /**
     * Prefix for the integral actions 1 to 10; getCommonActionUrl appends the action path and id
     * to it.
     */
    public static final String Panda_Space_Inland_Server = "http://lockapi.example/";
    /**
     * 积分任务接口获取URL
     * @param actionId
     * @return
     */
    public static String getCommonActionUrl(int actionId){
        // The action id is appended as decimal text, so id 4 gives this prefix followed by
        // action/commonaction/4.
        return Panda_Space_Inland_Server + "action/commonaction/"+actionId;
    }

    //锁屏USERINFO地址前缀
    public static final String Lock_Space_Inland_Server = "http://api.lock.example/";
    /**
     * The three helpers here share Lock_Space_Inland_Server and differ only by path segment:
     * locktheme for 1001 to 1502, resource for 2001 and 2002, and common for 9001 to 9005; the h5
     * calls build their URLs on the same prefix directly.
     */
    public static String getLockThemeActionUrl(int actionId){
        return Lock_Space_Inland_Server + "locktheme/"+actionId;
    }
    public static String getResourceActionUrl(int actionId){
        return Lock_Space_Inland_Server + "resource/"+actionId;
    }
    public static String getApiCommonActionUrl(int actionId){
        return Lock_Space_Inland_Server + "common/" +actionId;
    }

    /**
     * 获取所有任务列表。（调整为贝米汇总任务接口）
     */
    public static ServerResult<TaskInformationBean> getTaskInformationList_1(Context mContext){
        //actionId  1
        int actionId = 1;
        // Action 1 sends an empty JSON object; the body string is still built so the header values
        // below are computed over the same text that is posted.
        String url = getCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, mContext.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        // The POST completes before this returns; a null header means no usable response, and the
        // result is then returned without setCsResult ever being called.
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        // ServerResult is the list variant whose parsed items go into itemList, while the
        // ServerDetailResult used by other actions carries a single detailItem.
        ServerResult<TaskInformationBean> sr = new ServerResult<TaskInformationBean>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    JSONObject taskInformationJsonObj = new JSONObject(resultJson);
                    // The list arrives as a string under List and is handed whole to
                    // TaskInformationBean; a missing List key makes getString throw, which lands
                    // in the catch below.
                    String taskInformationJs = taskInformationJsonObj.getString("List");
                    sr.itemList = TaskInformationBean.getTaskInformationBeanFromJson(taskInformationJs);
                }catch (Exception e){
                    // Overwrites the result code with 8800 so a parse failure is recorded on a
                    // result whose transport succeeded; itemList keeps whatever it held before the
                    // exception.
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }else{
                int status = sr.getCsResult().getResultCode();
                // Non-OK responses are reported as analytics event 5150207 with the numeric code
                // converted to text, and the integral actions 1 to 6, 9 and 10 all report through
                // this same event id.
                HiAnalytics.instance(mContext).submitEvent(mContext, 5150207, status+"");
            }
        }
        return sr;
    }

    /**
     * 完成积分任务
     */
    public static ServerDetailResult<Integer[]> postFinishTaskInformation_2(Context mContext,String taskGuid){
        //actionId  2

        int actionId = 2;
        // Action 2 posts the task guid under TaskGuid and, unlike the other integral actions,
        // first runs the login attempt before the header is built.
        String url = getCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            jo.put("TaskGuid",taskGuid);
            content = jo.toString();

        }catch(Exception e){
            e.printStackTrace();
        }
        //只要发起请求，要尝试登录，没有异步
        LockLoginManager.justTryLogin(mContext);
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, mContext.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        // The login attempt above runs synchronously, so it has finished before the global header
        // values are computed and the request is posted.
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        ServerDetailResult<Integer[]> sr = new ServerDetailResult<Integer[]>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    JSONObject jo1 = new JSONObject(resultJson);
                    // Packs the response into a two-element array, with GetIntegrals at index 0
                    // and TaskType at index 1; optInt yields 0 for a missing or non-numeric key,
                    // so a body holding only GetIntegrals 5 gives [5, 0].
                    Integer[] data={jo1.optInt("GetIntegrals"),jo1.optInt("TaskType")};
                    sr.detailItem = data;

                }catch (Exception e){
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }else{
                int status = sr.getCsResult().getResultCode();
                HiAnalytics.instance(mContext).submitEvent(mContext, 5150207, status+"");
            }
        }
        return sr;
    }

    /**
     * 获取会员等级及积分数据
     */
    public static ServerDetailResult<UserMemberIntegtalInfoBean> getUserMemberIntegtalInfo_3(Context mContext,long visitorUid){
        //actionId  3
        int actionId = 3;
        // Action 3 posts an empty JSON object and returns a single member level and integral
        // record.
        String url = getCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, mContext.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        ServerDetailResult<UserMemberIntegtalInfoBean> sr = new ServerDetailResult<UserMemberIntegtalInfoBean>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                // Parsing is delegated to UserMemberIntegtalInfoBean with no local try block,
                // unlike the other integral actions, so this method never sets 8800 itself.
                sr.detailItem = UserMemberIntegtalInfoBean.getMemberLevelBeanFromJson(resultJson);
            }else{
                int status = sr.getCsResult().getResultCode();
                HiAnalytics.instance(mContext).submitEvent(mContext, 5150207, status+"");
            }
        }
        return sr;
    }

    /**
     * 获取积分详情
     */
    public static ServerResult<IntegralDetailBean> getIntegralDetailList_4(Context mContext,PageInfo info){
        //actionId  4
        int actionId = 4;
        // Action 4 reads one page of the integral history; the PageInfo passed in supplies
        // currentPageNum and pagesize and receives the totals.
        String url = getCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            //分页。
            int idxBegin = (info.currentPageNum-1)*info.pagesize;
            int idxEnd = info.currentPageNum*info.pagesize;
            // Only pages after the first are shifted by one, so page 3 with pagesize 10 goes from
            // 20 and 30 to 21 and 31, while page 1 stays at 0 and 10.
            if(info.currentPageNum!=1) {
                idxBegin++;
                idxEnd++;
            }
            jo.put("IdxBegin",idxBegin);
            jo.put("IdxEnd",idxEnd);
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, mContext.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        ServerResult<IntegralDetailBean> sr = new ServerResult<IntegralDetailBean>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    JSONObject objData = new JSONObject(resultJson);
                    // The List value is read as a string and parsed by IntegralDetailBean; a
                    // missing List throws and skips the page bookkeeping below.
                    sr.itemList = IntegralDetailBean.getIntegralDetailFromJson(objData.getString("List"));
                    //分页结果。
                    info.totalRecordNums = objData.optInt("Count");
                    // Ceiling division: Count 25 with pagesize 10 gives 25/10+1 = 3 pages, Count
                    // 20 gives 2, and Count 0 gives 0. A pagesize of 0 makes the modulo throw,
                    // which the catch records as 8800.
                    if(info.totalRecordNums%info.pagesize == 0)
                        info.totalPages = info.totalRecordNums/info.pagesize;
                    else
                        info.totalPages = info.totalRecordNums/info.pagesize+1;
                    sr.setPageInfo(info);
                }catch (Exception e){
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }else{
                int status = sr.getCsResult().getResultCode();
                HiAnalytics.instance(mContext).submitEvent(mContext, 5150207, status+"");
            }
        }
        return sr;
    }

    /**
     * 自动搬家（这个接口可以不用）
     */
    public static boolean moveIntegral_5(Context mContext,Long visitorUid){
        //actionId  5
        int actionId = 5;
        // Action 5 posts the visitor uid under VisitorUid and reports only success or failure as a
        // boolean.
        String url = getCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            jo.put("VisitorUid",visitorUid);

            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, mContext.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        ServerDetailResult<Object> sr = new ServerDetailResult<Object>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                // Returns true only when a header came back and it reports success; no response
                // body is read.
                return true;
            }else{
                int status = sr.getCsResult().getResultCode();
                HiAnalytics.instance(mContext).submitEvent(mContext, 5150207, status+"");
            }
        }else{
            // A null header returns false at once, and a non-OK response also ends in false after
            // the analytics report.
            return false;
        }
        return false;
    }

    /**
     * 获取任务详情
     */
    public static ServerDetailResult<TaskInformationBean> getTaskInfoDetail_6(Context mContext, String taskGuid){
        //actionId  6
        int actionId = 6;
        // Action 6 fetches one task by guid; the response is parsed whole by
        // getTaskInfoBeanFromJson rather than from a List field as in action 1.
        String url = getCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            jo.put("TaskGuid",taskGuid);
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, mContext.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        ServerDetailResult<TaskInformationBean> sr = new ServerDetailResult<TaskInformationBean>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                sr.detailItem = TaskInformationBean.getTaskInfoBeanFromJson(resultJson);
            }else{
                int status = sr.getCsResult().getResultCode();
                HiAnalytics.instance(mContext).submitEvent(mContext, 5150207, status+"");
            }
        }
        return sr;
    }

    /**
     * 获取积分收益统计记录
     */
    public static ServerDetailResult<InComeDetail> getMoneyLockRecord_9(Context mContext){
        //actionId  9
        int actionId = 9;
        // Action 9 posts an empty JSON object and fills a single InComeDetail from the top-level
        // response fields.
        String url = getCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, mContext.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        ServerDetailResult<InComeDetail> sr = new ServerDetailResult<InComeDetail>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    JSONObject jo1 = new JSONObject(resultJson);
                    if (jo1!=null){
                        InComeDetail incomeDetail = new InComeDetail();
                        // Every benefit field uses optInt, so any missing or non-numeric key
                        // becomes 0 instead of failing the parse.
                        incomeDetail.TotalBenefit = jo1.optInt("TotalBenefit");//共获得的收益
                        incomeDetail.LeftSlideBenefit = jo1.optInt("LeftSlideBenefit");//个性化左滑
                        incomeDetail.RightSlideBenefit =jo1.optInt("RightSlideBenefit");//右滑获得收益
                        incomeDetail.AppActiveBenefit =jo1.optInt("AppActiveBenefit");//APP访问
                        incomeDetail.AppSignBenefit =jo1.optInt("AppSignBenefit");//签到获得的收益
                        incomeDetail.BindPhoneBenefit =jo1.optInt("BindPhoneBenefit");//绑定手机号码收益
                        incomeDetail.ExchangePayOut = jo1.optInt("ExchangePayOut");//兑换支出的贝米
                        sr.detailItem = incomeDetail;
                    }
                }catch (Exception e){
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }else{
                int status = sr.getCsResult().getResultCode();
                HiAnalytics.instance(mContext).submitEvent(mContext, 5150207, status+"");
            }
        }
        return sr;
    }

    /**
     * 获取积分detail地址
     * @param mContext
     * @return
     */
    public static String getDuiBaUrl_10(Context mContext){
        //actionId  10
        int actionId = 10;
        // Action 10 posts an empty JSON object and returns a plain string instead of a result
        // object.
        String url = getCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, mContext.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        ServerDetailResult<String> sr = new ServerDetailResult<String>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    JSONObject jo1 = new JSONObject(resultJson);
                    if (jo1!=null){
                        // Returns the Url value directly from inside the try; a missing Url yields
                        // the empty-string default.
                        sr.detailItem = jo1.optString("Url","");
                        return sr.detailItem;
                    }
                }catch (Exception e){
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }else{
                int status = sr.getCsResult().getResultCode();
                HiAnalytics.instance(mContext).submitEvent(mContext, 5150207, status+"");
            }
        }
        // Every failure path ends here with an empty string: a null header, a non-OK code, or
        // unparsable JSON. Callers therefore cannot tell a failure from an empty Url.
        return "";
    }

    /**
     * Action ids for the theme endpoints are kept as named constants, each appended to the
     * locktheme path by getLockThemeActionUrl.
     */
    private static final int GET_THEMECATALIST = 1001;  // 获取分类相关的信息

    /**
     * 获取分类相关的信息
     */
    public static ServerResult<CategoryItem> getThemeCataList_1001(Context context,
                                                          int cataType){
        int actionId = GET_THEMECATALIST;
        String url = getLockThemeActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            // CataType is sent only when positive; 0 or a negative value omits the key and leaves
            // the body as an empty object.
            if(cataType > 0) jo.put("CataType",cataType);
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }

        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID, false);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content, 0);

        //先解析本地缓存，请求成功后更新缓存；无缓存时解析服务器内容
        ServerResult<CategoryItem> sr = new ServerResult<CategoryItem>();
        //本地
        NativeInfoManager mNativeInfoManager = new NativeInfoManager("file_categroy_list");
        //JSON
        String json = (String) mNativeInfoManager.get("category_list");
        //解析
        parseJson4CategoryList(sr, json);

        // Cache-first: the cached JSON was already parsed into sr above, so when a cache exists
        // the returned list comes from it and a fresh response only refreshes the cache for the
        // next call. setCsResult runs after that parse, so the server header replaces the result
        // whose code a failed cache parse may have set to 8800.
        if (header != null) {
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                //本地缓存
                mNativeInfoManager.set("category_list", resultJson);
                mNativeInfoManager.commit();

                //防止缓存未被保存，造成重新请求导致本地无纪录的问题
                if (json == null) {
                    // Parses the fresh response only when there was no cached copy, so the list is
                    // filled once and items are not appended twice.
                    json = resultJson;
                    parseJson4CategoryList(sr, json);
                }
            }
        }
        // If the request fails but a cache exists, sr still carries the cached items alongside the
        // failing header; with a null header only the cache parse has touched it.
        return sr;
    }
    /**
     * Appends items to sr.itemList rather than replacing it, so repeated calls on one result
     * accumulate. A null or malformed json throws in the JSONObject constructor and is recorded as
     * 8800, and an exception part-way through keeps the items already added.
     */
    private static void parseJson4CategoryList(ServerResult<CategoryItem> sr, String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);

            // A missing or non-array CataList yields null and leaves the list untouched without
            // setting an error code.
            JSONArray array = jsonObj.optJSONArray("CataList");
            if(array != null) {
                int size = array.length();
                for(int i=0; i<size; i++) {
                    JSONObject tmpJson = array.getJSONObject(i);
                    CategoryItem item = new CategoryItem();
                    item.bgColor = tmpJson.optString("bgColor");
                    item.cataId = tmpJson.optInt("cataId");
                    item.cataName = tmpJson.optString("cataName");
                    item.desc = tmpJson.optString("desc");
                    item.objectNum = tmpJson.optInt("objectNum");
                    item.coverUrl = tmpJson.optString("coverUrl");

                    //Tag相关
                    JSONArray tagArray = tmpJson.optJSONArray("tagInfos");
                    // tagInfos is optional; each tag object becomes a TagInfoItem appended to the
                    // category's tagInfosBean, which has to be non-null on a fresh CategoryItem
                    // for the add to succeed.
                    if(tagArray != null) {
                        int tagSize = tagArray.length();
                        for(int k=0;k<tagSize;k++){
                            JSONObject objectTag = tagArray.getJSONObject(k);
                            TagInfoItem bean = new TagInfoItem();
                            bean.cataId = objectTag.optInt("cataId");
                            bean.tagId = objectTag.optString("tagId");
                            bean.tagName = objectTag.optString("tagName");
                            item.tagInfosBean.add(bean);
                        }
                    }

                    sr.itemList.add(item);
                }
            }
        } catch (Exception e) {
            sr.getCsResult().setResultCode(8800);
            e.printStackTrace();
        }
    }

    private static final int GET_RESLISTBYTAGIDS = 1003;  // 获取广场列表数据

    /**
     * 获取广场列表数据
     * 指定主题分类下的广场文章列表  1003  TagIds    Mo
     */
    public static ServerResult<ModuleItem> getResListByTagIds_1003(Context context, String tagId, int mo, boolean isMore,
                                                                int pageIndex, int pageSize){
        int actionId = GET_RESLISTBYTAGIDS;
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            // TagIds is sent as the caller's string unchanged; Mo is added only when positive,
            // while PageIndex and PageSize are always sent.
            jo.put("TagIds",tagId);
            if(mo > 0) jo.put("Mo",mo);
            jo.put("PageIndex",pageIndex);
            jo.put("PageSize", pageSize);
            content = jo.toString();
         }catch(Exception e){
            e.printStackTrace();
        }

        // Posting and parsing are shared with actions 1007 and 1008 through getCommonModuleList,
        // which takes the finished body.
        return getCommonModuleList(context, actionId, content);
    }

    private static final int GET_BANNERS = 1005; // 获取Banner

    /**
     * 获取Banner
     */
    public static ServerResult<AdvertItem> getBanners_1005(Context context){
        int actionId = GET_BANNERS;
        String url = getLockThemeActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        // Action 1005 posts an empty string body rather than an empty JSON object, and the header
        // values are computed over that empty string.
        String content = "";

        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID, false);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content, 0);

        // Banners are parsed inline from List; each entry maps Id, Name, BannerUrl, LinkUrl,
        // Action and CType onto an AdvertItem before the position filter decides whether it is
        // kept.
        ServerResult<AdvertItem> sr = new ServerResult<AdvertItem>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                try {
                    String resultJson = sr.getCsResult().getResponseJson();
                    JSONObject jsonObj = new JSONObject(resultJson);

                    JSONArray array = jsonObj.optJSONArray("List");
                    if(array != null) {
                        int size = array.length();
                        for(int i=0; i<size; i++) {
                            JSONObject data = array.getJSONObject(i);
                            AdvertItem item = new AdvertItem();

                            item.adItemId=data.optInt("Id"); //banner Id
                            item.adName=data.optString("Name");
                            item.adPicUrl=data.optString("BannerUrl");
                            item.actionUrl=data.optString("LinkUrl");
                            item.actionIntent=data.optString("Action");
                            item.adPostion = data.optInt("CType"); //分类所属

                            // Position defaults to 0 when absent, and only negative positions are
                            // kept, so an entry at -1 is returned while entries at 0 or 2, or with
                            // no Position, are dropped.
                            int position = data.optInt("Position",0);   //位置编号。大于等于0的显示在顶部。
                                                                        //小于0的在广场和我的都要显示在列表中。
                            if(position < 0)
                                sr.itemList.add(item);
                        }
                    }
                }catch (Exception e){
                    // A parse failure keeps the banners already added and records 8800.
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }
        }
        return sr;
    }

    private static final int GET_THEMEALBUM = 1007; // 获取主题数据

    /**
     * 获取主题数据
     */
    public static ServerResult<ModuleItem> getThemeAlbumByTagId_1007(Context context, int tagId, int mo,
                                                                  int pageIndex, int pageSize){
        // Action 1007 pages through the theme modules of a single tag.
        int actionId = GET_THEMEALBUM;
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            // TagId is sent as a string, so tagId 12 becomes "12", whereas action 1008 sends its
            // id as a number under TypeId.
            jo.put("TagId", "" + tagId);
            if(mo > 0) jo.put("Mo",mo);
            jo.put("PageIndex",pageIndex);
            jo.put("PageSize", pageSize);
            content = jo.toString();
         }catch(Exception e){
            e.printStackTrace();
        }

        return getCommonModuleList(context, actionId, content);
    }

    private static final int GET_SEARCH_ALBUM = 1008; // 搜索主题数据

    /**
     * 搜索主题数据
     */
    public static ServerResult<ModuleItem> getModuleSearch_1008(Context context, int tagId, int mo,
                                                                String searchWords,
                                                             int pageIndex, int pageSize){
        // Action 1008 searches modules by keyword, with tagId sent under TypeId.
        int actionId = GET_SEARCH_ALBUM;
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            jo.put("TypeId", tagId);
            if(mo > 0) jo.put("Mo",mo);
            // String concatenation turns a null searchWords into the text null rather than
            // omitting Key.
            jo.put("Key", "" + searchWords);
            jo.put("PageIndex",pageIndex);
            jo.put("PageSize", pageSize);
            content = jo.toString();
            // The JSON is encoded by encodePostData before the header is built, so the header
            // values are computed over the encoded text that is actually posted. If encoding
            // throws, content keeps the plain JSON assigned on the line above.
            content = CommonNetOptManager.encodePostData(content);
        }catch(Exception e){
            e.printStackTrace();
        }

        return getCommonModuleList(context, actionId, content);
    }

    //公用Module列表接口
    private static ServerResult<ModuleItem> getCommonModuleList(Context context, int actionId,
                                                             String content){
        // Shared by actions 1003, 1007 and 1008; content must already be in its final form,
        // because the header values below are derived from it.
        String url = getLockThemeActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID, false);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content, 0);

        ServerResult<ModuleItem> sr = new ServerResult<ModuleItem>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                try {
                    String resultJson = sr.getCsResult().getResponseJson();
                    JSONObject jo1 = new JSONObject(resultJson);
                    // Copies paging fields from the response into the result's own PageInfo; a
                    // malformed body only prints the JSONException and does not set 8800 here.
                    CommonLockNetOptApi.setResultPageInfo(jo1, sr.getPageInfo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //公共方法解析列表
                CommonLockNetOptApi.parseModuleList(sr);
            }
        }
        // parseModuleList runs after every successful header, even when the paging parse failed,
        // and is handed the whole result rather than the JSON string.
        return sr;
    }

    /**
     * 多主题数据
     * @param tagType
     * @return
     */
    public static ServerResult<PoPicItem> getPicsList_1501(Context context, String tagType,String lastTime){
        // Action 1501 sends PoTypeIds and LastPicIds only when the matching argument is non-empty
        // per LockStringUtil, so two empty arguments post an empty object; lastTime travels under
        // LastPicIds.
        int actionId = 1501;
        String url = getLockThemeActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            if (!LockStringUtil.isEmpty(tagType))
                jo.put("PoTypeIds",tagType);
            if (!LockStringUtil.isEmpty(lastTime))
                jo.put("LastPicIds",lastTime);
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }

        // The result is created before the request here, but it is still returned without a header
        // when the POST yields null.
        ServerResult<PoPicItem> sr = new ServerResult<PoPicItem>();
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID, false);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content,0);

        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    JSONObject jsonObj = new JSONObject(resultJson);
                    JSONArray array = jsonObj.optJSONArray("List");
                    if(array != null) {
                        int size = array.length();
                        for(int i=0;i<size;i++){
                            JSONObject obj = array.getJSONObject(i);
                            PoPicItem data = new PoPicItem();
                            // Response keys are lower camel case (picid, picName, picUrl) while
                            // the item fields are capitalised; missing keys give 0 or empty text.
                            data.Picid = obj.optInt("picid");
                            data.PicName = obj.optString("picName");
                            data.PicUrl = obj.optString("picUrl");
                            sr.itemList.add(data);
                        }
                    }
                }catch (Exception e){
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }
        }
        return sr;
    }


    /**
     * 右侧图包，原收藏分类列表。
     * @param context
     * @return
     */
    public static ServerResult<PoTypeItem> getPoTypeList_1502(Context context){
        // Action 1502 posts an empty JSON object, and the returned list is built only from the
        // server response.
        int actionId = 1502;
        String url = getLockThemeActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID, false);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content,0);

        //只使用服务器内容，本地缓存读取后未使用
        ServerResult<PoTypeItem> sr = new ServerResult<PoTypeItem>();
        NativeInfoManager mNativeInfoManager = new NativeInfoManager("file_subscrip_categroy_list");

        if (header != null) {
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    JSONObject jsonObj = new JSONObject(resultJson);
                    JSONArray array = jsonObj.optJSONArray("List");
                    if(array != null) {
                        int size = array.length();
                        for(int i=0;i<size;i++){
                            JSONObject obj = array.getJSONObject(i);
                            PoTypeItem data = new PoTypeItem();
                            data.PoTypeId = obj.optInt("PoTypeId");
                            data.PoName = obj.optString("PoName");
                            // The icon field is filled from the PoPicUrl key.
                            data.PoIconUrl = obj.optString("PoPicUrl");
                            data.PoBgColor = obj.optString("PoBgColor");
                            // IsDefault falls back to false when the key is missing or not a
                            // boolean.
                            data.IsDefault = obj.optBoolean("IsDefault",false);
                            sr.itemList.add(data);
                        }
                    }
                }catch (Exception e){
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }
        }
        //JSON
        String json = (String) mNativeInfoManager.get(SUBSC_GCATEGORYLIST_KEY);
        return sr;
    }
    /**
     * Key under which getPoTypeList_1502 reads the subscription category cache.
     */
    private static final String SUBSC_GCATEGORYLIST_KEY = "Subscription_Classification_List";//分类主题列表

    /**
     * 图包精选？
     * @param context
     * @return
     */
    public static ServerDetailResult<LockRightItem> getRightResource_2001(Context context){
        // Action 2001 is posted to the resource path with an empty JSON object.
        int actionId = 2001;
        String url = getResourceActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {

            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID, false);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content,0);

        ServerDetailResult<LockRightItem> sr = new ServerDetailResult<LockRightItem>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    // parseRightResourceJson_2001 catches its own exceptions, so this always
                    // stores a non-null item, possibly with empty lists.
                    sr.detailItem = parseRightResourceJson_2001(resultJson);
                }catch (Exception e){
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }
        }
       return sr;
    }
    /**
     * Builds a LockRightItem from two optional arrays, LocalLifes into WebItem entries and
     * RecommendApps into AppItem entries. Malformed JSON is printed, and the item returned holds
     * whatever lists were filled so far; it is never null.
     */
    public static LockRightItem parseRightResourceJson_2001(String json){
        LockRightItem bean = new LockRightItem();

        try {
            JSONObject jsonObj = new JSONObject(json);

            JSONArray localLifeArray = jsonObj.optJSONArray("LocalLifes");
            if(localLifeArray != null) {
                int size = localLifeArray.length();
                for(int i=0;i<size;i++){
                    JSONObject obj = localLifeArray.getJSONObject(i);
                    // A non-object element makes getJSONObject throw, which abandons the rest of
                    // this array and the whole RecommendApps array through the outer catch.
                    if(obj != null) {
                        WebItem webItem = new WebItem();
                        webItem.mResId = obj.optInt("resid");
                        webItem.mTitle = obj.optString("name");
                        webItem.mIconUrl = obj.optString("lock_m_icon");
                        webItem.mUrl = obj.optString("url");

                        bean.localLifeList.add(webItem);
                    }
                }
            }

            JSONArray recAppsArray = jsonObj.optJSONArray("RecommendApps");
            if(recAppsArray != null) {
                int size = recAppsArray.length();
                for(int i=0;i<size;i++){
                    JSONObject obj = recAppsArray.getJSONObject(i);
                    if(obj != null) {
                        AppItem appItem = new AppItem();
                        appItem.mResId = obj.optInt("resid");
                        appItem.mTitle = obj.optString("name");
                        appItem.mIconUrl = obj.optString("lock_m_icon");
                        appItem.mUrl = obj.optString("url");
                        appItem.mPackageName = obj.optString("packageName");
                        // Every recommended app starts in the WaitForDownload state, since nothing
                        // in the response sets it.
                        appItem.mDownloadState = CardAppIcon.State.WaitForDownload;

                        bean.recommendAppsList.add(appItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Action 2002 requests the right-slide resources by a fixed ConfigName; getCommonCfg_2002
     * reuses the same action with a different name and returns raw JSON instead.
     */
    public static ServerResult<SiteItem> getSiteResource_2002(Context context){
        int actionId = 2002;
        String url = getResourceActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            jo.put("ConfigName", "91rightsidescreenresources  ");//获取右滑内容配置
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID, false);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content,0);

        ServerResult<SiteItem> sr = new ServerResult<SiteItem>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    // parseSiteData_2002 catches internally, so itemList is replaced with a list
                    // that may be empty but is not null.
                    sr.itemList = parseSiteData_2002(resultJson);
                }catch (Exception e){
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }
        }
        return sr;
    }
    /**
     * Each object in Resources is turned into a SiteItem by its JSONObject constructor; a missing
     * Resources array yields an empty list, and an exception keeps the sites gathered so far.
     */
    private static ArrayList<SiteItem> parseSiteData_2002(String json){
        ArrayList<SiteItem> sites = new ArrayList<SiteItem>();
        try{
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("Resources");
            if(jsonArray != null) {
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject o= jsonArray.getJSONObject(i);
                    if(o != null) {
                        SiteItem site = new SiteItem(o);
                        sites.add(site);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return sites;
    }

    /**
     * 用户行为上报
     */
    public static void sumbitWebTitle_9001(Context context,String Title,String Source){
        // Action 9001 sends Title and Source as text, and concatenation with an empty string turns
        // a null argument into the string null.
        int actionId = 9001;
        String url = getApiCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            jo.put("Title",""+Title);
            jo.put("Source",""+Source);

            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        // The method returns nothing, so the outcome of this report is not visible to callers.
        ServerDetailResult<Boolean> sr = new ServerDetailResult<Boolean>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
            }
        }
    }
    //是否为调试用户
    public static ServerDetailResult<Boolean> getUserDebug_9002(Context mContext,int sign){
        // Action 9002 posts Sign and returns the server's Result flag, which optBoolean reads as
        // false when missing.
        int actionId = 9002;
        String url = getApiCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            jo.put("Sign", sign);
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, mContext.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        ServerDetailResult<Boolean> sr = new ServerDetailResult<Boolean>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    JSONObject jo1 = new JSONObject(resultJson);
                    sr.detailItem = jo1.optBoolean("Result");
                }catch (Exception e){
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }
        }
        return sr;
    }

    /**
     * 滑动坐标点上报
     */
    public static void sumbitLockXyLocation_9003(Context context, LockXyLocationItem bean){
        int actionId = 9003;
        String url = getApiCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        // A null bean leaves content as the empty string, and the report is still posted with that
        // empty body.
        if(bean != null) {
            try {
                // ThemeType and Resolution are sent as strings through concatenation, while the
                // four coordinates keep their numeric types.
                jo.put("ThemeType",""+bean.themeType);
                jo.put("StartXindex",bean.startX);
                jo.put("StartYindex", bean.startY);
                jo.put("EndXindex", bean.endX);
                jo.put("EndYindex", bean.endY);
                jo.put("Resolution",""+bean.screenHY);

                content = jo.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        ServerDetailResult<Boolean> sr = new ServerDetailResult<Boolean>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
            }
        }
    }

    /**
     * 滑动手势指纹上报,
     */
    public static ServerDetailResult<Boolean> getFingerPrintList_9004(Context mContext){
        // Action 9004 posts an empty JSON object and returns the Result flag, false when missing;
        // non-OK responses are not reported to analytics here.
        int actionId = 9004;
        String url = getApiCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {

            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, mContext.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        ServerDetailResult<Boolean> sr = new ServerDetailResult<Boolean>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    JSONObject jo1 = new JSONObject(resultJson);
                    sr.detailItem = jo1.optBoolean("Result");
                }catch (Exception e){
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }
        }
        return sr;
    }
    //推送列表接口
    public static ServerDetailResult<String> getPushInfoList_9005(Context mContext){
        int actionId = 9005;
        String url = getApiCommonActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            // SoftPackageName carries the value from LockAPI.getLockCfgPackageName, the only field
            // in this body.
            jo.put("SoftPackageName", LockAPI.getLockCfgPackageName(mContext));
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, mContext.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content);

        ServerDetailResult<String> sr = new ServerDetailResult<String>();
        if (header != null){
            sr.setCsResult(header);
            //不判断请求结果，直接返回原始Json
            sr.detailItem = sr.getCsResult().getResponseJson();
        }
        // The raw response JSON is stored even when the header reports failure, so callers must
        // check the result code before trusting detailItem.
        return sr;
    }
    /**
     * Sends a GET whose query string also serves as the content for the header values. Only date
     * is URL-encoded, using the one-argument URLEncoder.encode with the platform default charset,
     * so a space in date becomes +.
     */
    public static ServerDetailResult<String> getAdNewsPushDetail(Context context,String date,String newsId){
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "lastnewsdate=%s&id=%s&softpackagename=%s";
        content = String .format(content,URLEncoder.encode(date),newsId,LockAPI.getLockCfgPackageName(context));
        StringBuffer urlsb = new StringBuffer();
        // The URL is the lock prefix, then h5/news?, then the formatted query string.
        urlsb.append(Lock_Space_Inland_Server).append("h5/").append("news?").append(content) ;
        String url = urlsb.toString();
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultGet(headerMap);

        ServerDetailResult<String> sr = new ServerDetailResult<String>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                sr.detailItem = sr.getCsResult().getResponseJson();
            }
        }
        return sr;
    }
    /**
     * Same GET pattern as getAdNewsPushDetail, with softpackagename as the only parameter; the
     * response body is returned unparsed when the request succeeds.
     */
    public static ServerDetailResult<String> getAdCleanNewslist(Context context){
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "softpackagename=%s";
        content = String .format(content,LockAPI.getLockCfgPackageName(context));
        StringBuffer urlsb = new StringBuffer();
        urlsb.append(Lock_Space_Inland_Server).append("h5/").append("cleannewslist?").append(content) ;
        String url = urlsb.toString();
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultGet(headerMap);

        ServerDetailResult<String> sr = new ServerDetailResult<String>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                sr.detailItem = sr.getCsResult().getResponseJson();
            }
        }
        return sr;
    }
    /**
     * Reuses action 2002 with ConfigName set to LockSettingsConfig_ plus config, so config abc
     * sends LockSettingsConfig_abc. The whole response JSON is returned for the caller to parse.
     */
    public static ServerDetailResult<String> getCommonCfg_2002(Context context,String config){
        int actionId = 2002;
        String url = getResourceActionUrl(actionId);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String content = "";
        JSONObject jo = new JSONObject();
        try {
            jo.put("ConfigName", "LockSettingsConfig_"+config);//获取锁屏设置配置
            content = jo.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), content, PID, false);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultPost(headerMap, content,0);

        ServerDetailResult<String> sr = new ServerDetailResult<String>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                String resultJson = sr.getCsResult().getResponseJson();
                try {
                    sr.detailItem = resultJson;
                }catch (Exception e){
                    sr.getCsResult().setResultCode(8800);
                    e.printStackTrace();
                }
            }
        }
        return sr;
    }
    /**
     * A GET of h5/param/ followed by config; the header values are computed over an empty string
     * since the GET carries no body, and the raw response is returned on success.
     */
    public static ServerDetailResult<String> getCommonH5Param(Context context,String config){
        HashMap<String, String> headerMap = new HashMap<String, String>();
        StringBuffer urlsb = new StringBuffer();
        urlsb.append(Lock_Space_Inland_Server).append("h5/").append("param/").append(config) ;
        String url = urlsb.toString();
        //添加Global头。
        CommonNetOptManager.addGlobalRequestIntegralValue(headerMap, context.getApplicationContext(), "", PID);
        //发起请求。
        MemberintegralHttpCommon hmc = new MemberintegralHttpCommon(url);
        ServerResultHeader header = hmc.getResponseAsCsResultGet(headerMap);

        ServerDetailResult<String> sr = new ServerDetailResult<String>();
        if (header != null){
            sr.setCsResult(header);
            if (sr.getCsResult().isRequestOK()){
                //解析Json
                sr.detailItem = sr.getCsResult().getResponseJson();
            }
        }
        return sr;
    }
}
