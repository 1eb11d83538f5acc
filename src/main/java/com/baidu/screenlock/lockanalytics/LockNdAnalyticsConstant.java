/*
 * Maps each report source to a numeric event id and an optional default label, which
 * LockNdAnalytics.onEvent(Context, SubmitType, String) sends. None serves as the sentinel value
 * that is skipped.
 */
package com.baidu.screenlock.lockanalytics;

public class LockNdAnalyticsConstant {
    /**
     * 上报数据的来源类型
     */
    public static enum SubmitType {
        /** 左锁屏加载 没统计 */
        LeftScreenLoad(21001201, null),
        /** 右锁屏加载 */
        RightScreenLoad(21001202, null),
        /** 锁屏的工具箱主页客户端限时推广点击量 */
        ToolboxAdClick(21001203, null),
        /** 端外push（webView）进入客户端点击量 */
        Event_ADNEWS_PUSH_OPEN(5700202, null),
        /** 点击推送广告页面 返回的点击量 */
        Event_ADNEWS_PUSH_KEYBACK(5700203, null),
        /** 端内通知栏push点叉点击量 */
        Event_ADNEWS_PUSH_CANCLE(5700204, null),
        /** push展示量（包括通知栏push和宣传栏push） */
        EVENT_ADNEWS_PUSH_DISPLAY(5700205, null),
        /** push打开webview打开网页（deeplink外链网页打开统计） */
        EVENT_WEBVIEW_DEEPLINK_OPEN(5700206, null),
        /** push打开webview 显示询问对话框的次数（deeplink外链网页对话框统计） */
        EVENT_WEBVIEW_DEEPLINK_DIALOG(5700207, null),
        /** 没统计 锁屏快捷清理展现量 */
        EVENT_NEWS_CLEAN_SHOW(5850201, null),
        /** 锁屏启动展现量 */
        EVENT_APP_START(21011201, null),
        /** 拥有系统密码的用户数 */
        EVENT_HAS_SYSTEM_PSW(21011202, null),

        EVENT_OPEN_SYSBAR_PUSH(21012201, null),// 打开状态栏推送
        /**
         * id 0 with a null label; onEvent filters it out before posting.
         */
        None(0, null);

        /**
         * id and label are public and non-final, so any code can change them for all later reports
         * of that constant.
         */
        public int id;
        public String label;

        private SubmitType(int id, String label) {
            this.id = id;
            this.label = label;
        }
    };
}
