/*
 * Turns a jump instruction string into an action code (cAct) plus a target URL, then produces the
 * URL to open. getAction accepts either JSON carrying url and cAct keys, which Gson maps onto the
 * fields, or a bare URL whose query parameters carry cAct and the other options. Both paths keep a
 * UrlBuilder over the URL in urlParse, which getUrl and getUrlForJumpToInnerWebview read. Build
 * instances through getAction, because urlParse is set only there and both URL getters use it.
 */
package com.ralrazo.CommData;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.urlparams.CommonParams;
import com.nd.urlparams.UrlBuilder;

public class JumpAction {
    public static final int INVALID = -1;
    // (隐藏属性)安装下载apk
    public static final int APK_DOWNLOAD = 17;
    // (隐藏属性)打开市场评论应用
    public static final int DO_MARKET_APP_PRAISE = 12;
    // (隐藏属性)主会日历页面
    public static final int MAIN_ATY = 7;
    // (隐藏属性)黄历页面属性
    public static final int HUANGLI_MAIN = 201;
    // (隐藏属性)具体黄历
    public static final int HUANGLI_QUERY = 232;
    // (隐藏属性)会日历主页
    public static final int CALENDAR_MAIN = 401;
    // (隐藏属性)该地区当日的所有假期信息
    public static final int HOLIDAY_QUERY = 235;
    // (隐藏属性)会日历节气页面
    public static final int HUANGLI_JQ_EXP = 410;
    // (隐藏属性)会日历节气页面
    public static final int JIEQI_EXPLAIN = 410;
    public static final int APP_SDK_DOWNLOAD = 9;
    // (隐藏属性)桌面主题应用
    public static final int DESKTOP_THEME_SDK = 10;
    // (隐藏属性)意见反馈
    public static final int USER_FEEDBACK = 11;
    // (隐藏属性)城市最新预警信息
    public static final int WARNING_DETAIL_CODE = 6;
    public static final int INNER_WEB_CODE = 4;
    public static final int INNER_SERVICE_WEB_CODE = 21;
    // (隐藏属性)应用(快捷方式)下载类型
    public static final int ACT_DOWNLOAD = 223;
    // (隐藏属性)网页地址
    public static final int OUT_WEB_CODE = 5;
    public static final int AIR_DETAIL_CODE = 3;
    // (隐藏属性)显示当前小时的详情
    public static final int HOUR_JIXIONG = 231;
    public final static int JUMP_LETU_WEB = 27;
    // (隐藏属性)关于宜和禁忌的解释
    public final static int HUANGLI_YIJI_EXPLAIN = 212;
    public final static int CALENDAR_SWITCH = 236;
    // (隐藏属性)会日历祈祷详情页面
    public static final int SCENE_DETAIL = 321;
    // (隐藏属性)会日历祈祷主题页面，内容为多个祈祷项目组成
    public static final int SCENE_TOPIC = 312;
    // (隐藏属性)汇总的热门祈祷内容
    public static final int SCENE_HOT = 311;
    // (隐藏属性)日历祈祷主页面
    public static final int SCENE_MAIN = 301;
    // (隐藏属性)吉神方位
    public static final int JISHEN_DIRECTION = 234;
    public static final int MARRY_DAY = 233;
    // (隐藏属性)今日运程显示页面
    public static final int PERSONAL_FORTUNE = 221;
    // (隐藏属性)生活工具更多
    public static final int HUANGLI_TOOL_MORE = 213;
    // (隐藏属性)宜忌详情
    public static final int HUANGLI_YIJI_DETAIL = 211;
    public static final int PLAY_GAME = 511;
    // (隐藏属性)发现的应用列表主页
    public static final int FIND_APP = 510;
    public static final int APP_DETAIL_PAGE = 512;
    public static final int MORE_MAIN = 501;
    public static final int ALL_NEWS_LIST = 603;
    public static final int JINGDONG_APP = 20;
    public static final int NEWS_LIST = 601;
    // (隐藏属性)所有节气
    public static final int ALMANAC_JIEQI_LIST = 602;
    public static final int WEB_EVENTS = 522;
    public static final int MORE_LIST = 521;
    public static final int LIFE_TOOLS = 502;
    public static final int TEST = 777;
    public static final int CIRCLE_MAIN = 801;
    public static final int LOGIN = 702;
    public static final int JUMP_WX = 703;
    public static final int WEB_INNER_WEB_CODE = 24;
    public static final int JUMP_WECHAT_MINI = 25;
    public static final int JUMP_AIR_QUALITY_DETAIL = 26;
    public static final int SOHU_NEWS_PAGE = 609;
    public String browser;
    public String videoDecode;
    public String wxMiniUsername;
    public String wxMiniPath;
    public String deepLink;
    public String sohuLink;
    public String url;
    /**
     * Starts at -1, the same value as INVALID, so a missing or unparsable cAct reads as invalid.
     */
    public int cAct = -1;
    public String prefix;
    /**
     * rewrite and common default to true. Gson builds the object through the default constructor,
     * so JSON that omits these keys keeps true.
     */
    public boolean rewrite = true;
    public boolean common = true;
    public int content = 0;
    /**
     * Selects the getUrl branch. It is false for JSON input and true for a bare URL string.
     */
    public  boolean isOldProtocolData = false;
    private UrlBuilder urlParse;

    public UrlBuilder getUrlParse() {
        return urlParse;
    }


    /**
     * Returns the final URL to open. New-protocol data with rewrite and common both false returns
     * url untouched. With rewrite true and common false it returns the rebuilt urlParse. Every
     * other case, including all old-protocol data, falls to the cAct dispatch.
     */
    public String getUrl(Context context) {
        // 新协议数据按 rewrite/common 决定是否拼接公参，旧协议数据一律按cAct处理
        if(!isOldProtocolData){
            if (!this.rewrite && !this.common) {
                return this.url;
            } else if (this.rewrite && !common) {
                return this.urlParse.build();
            }
        }
        // cAct 5 goes through parseWebUrl, which edits the shared urlParse in place. cAct 20
        // returns url as stored. Any other code has the builder add parameters under prefix.
        return cAct == OUT_WEB_CODE ? parseWebUrl(urlParse, prefix) : cAct == JINGDONG_APP? url:urlParse.buildWithParams(prefix);
    }

    // 跳转内部的webview
    public String getUrlForJumpToInnerWebview() {
        // Old-protocol data and data with common off keep the string as given. Otherwise the
        // parsed builder's string form is used.
        if(isOldProtocolData||!common){
            return this.url;
        }
        return this.urlParse.toString();
    }

    public static JumpAction getAction(String data) {
        JumpAction jumpAction = null;
        if (!TextUtils.isEmpty(data)) {
            // A plain substring test for the two quoted keys followed directly by a colon. If
            // either is missing, the whole string is handled as an old-protocol URL.
            if ((data.indexOf("url\":") != -1) && (data.indexOf("cAct\":") != -1)) {
                jumpAction = new Gson().fromJson(data, JumpAction.class);
                jumpAction.urlParse = new UrlBuilder(jumpAction.url);
                jumpAction.isOldProtocolData = false;
                jumpAction.url = jumpAction.getUrlForJumpToInnerWebview();
            } else {
                // 旧协议数据：整个字符串就是url
                jumpAction = new JumpAction();
                UrlBuilder urlObj = new UrlBuilder(data);
                // Gives -1 when the URL has no numeric cAct parameter.
                jumpAction.cAct = getCActValueByUrl(urlObj);
                jumpAction.rewrite = true;
                jumpAction.url = data;
                jumpAction.common = true;
                jumpAction.prefix = "";
                jumpAction.isOldProtocolData=true;
                jumpAction.urlParse = urlObj;
                jumpAction.deepLink= "";
                jumpAction.sohuLink="";
                // Only cAct 609 gets a sohuLink. Other codes keep the empty string set just above.
                if (jumpAction.cAct == SOHU_NEWS_PAGE){
                    jumpAction.sohuLink = getSohuLink(data);
                }
                jumpAction.browser = urlObj.getParam("browser");
                jumpAction.videoDecode = urlObj.getParam("videoDecode");
                jumpAction.wxMiniUsername = urlObj.getParam("wxMiniUsername");
                jumpAction.wxMiniPath = urlObj.getParam("wxMiniPath");
                // For inner-webview codes, url is replaced by the builder's string form, matching
                // what getUrlForJumpToInnerWebview returns for new data.
                if (isOpenInnerWebView(jumpAction.cAct)) {
                    jumpAction.url = urlObj.toString();
                }
            }

        }

        return jumpAction;
    }


    /**
     * Mutates the given builder. For example, del=a,b removes parameters a and b, then removes del
     * itself. Common parameters are then added under prefix, and the result is built.
     */
    public static String parseWebUrl(UrlBuilder url, String prefix) {
        String del = url.getRawParam("del");
        if (!TextUtils.isEmpty(del)) {
            String[] delParam = del.split(",");
            for (int i = 0; i < delParam.length; i++) {
                url.removeParam(delParam[i]);
            }
            url.removeParam("del");
        }
        // 添加公参
        CommonParams.updateCommonParams(url, prefix);
        return url.build();
    }

    /**
     * Trims and parses the raw cAct parameter, so " 5 " gives 5. A null builder, an empty value or
     * a non-number such as "abc" gives -1, because the parse exception is caught.
     */
    public static int getCActValueByUrl(UrlBuilder urlObj) {
        int cActValue = -1;
        try {
            if (urlObj != null) {
                String cAct = urlObj.getRawParam("cAct");
                if (!TextUtils.isEmpty(cAct)) {
                    cActValue = Integer.valueOf(cAct.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cActValue;
    }

    /**
     * 是不是打开内部的webview
     */
    public static boolean isOpenInnerWebView(int cAct) {
        // True only for codes 9, 4, 21, 522 and 24.
        boolean isOpenInnerWebView = cAct == APP_SDK_DOWNLOAD ||
                cAct == INNER_WEB_CODE || cAct == INNER_SERVICE_WEB_CODE
                || cAct == WEB_EVENTS||cAct == WEB_INNER_WEB_CODE;
        return isOpenInnerWebView;
    }

    /**
     * The search ignores case, so the mixed-case cAct in a URL is still found.
     */
    private static String getSohuLink(String url){
        //截掉cact=609及其后面的参数
        String prefix = "&cact=609";
        int index = url.toLowerCase().indexOf(prefix);
        if(index == -1){
            prefix = "?cact=609";
            index = url.toLowerCase().indexOf(prefix);
        }
        if(index != -1){
            return url.substring(0, index);
        }
        return url;
    }

}
