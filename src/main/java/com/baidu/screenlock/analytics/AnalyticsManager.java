/*
 * Forwards analytics calls to the shared BaseAnalyticsManager instance, and decides which daily
 * events to report. The submitEvent overloads pass an AnalyticsType and an optional tag straight
 * through. submitEveryDayEvent goes through every AnalyticsType_EveryDay constant in turn. For
 * each one it checks a settings flag or device condition, then submits it with an empty tag, so
 * the constant's own default tag (or none) is what gets sent. Each constant is handled inside its
 * own try block, so an exception on one constant is printed and the loop carries on.
 */
package com.baidu.screenlock.analytics;

import android.content.Context;

import com.baidu.screenlock.adaptation.util.AdaptationFloatUtil;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

public class AnalyticsManager {

    /**
     * A null tag makes BaseAnalyticsManager fall back to the type's built-in tag, or to an
     * untagged event when that tag is also blank.
     */
    public static void submitEvent(Context context, BaseAnalyticsManager.AnalyticsType id) {
        BaseAnalyticsManager.getInstance(context).submitEvent(context, id, null);
    }

    public static void submitEvent(Context context, BaseAnalyticsManager.AnalyticsType id, String tag) {
        BaseAnalyticsManager.getInstance(context).submitEvent(context, id, tag);
    }

    public static void submitEveryDayEvent(Context context) {
        // values() returns the constants in declaration order, so daily events are submitted in
        // the order the enum lists them.
        BaseAnalyticsManager.AnalyticsType_EveryDay[] array = BaseAnalyticsManager.AnalyticsType_EveryDay.values();
        for(BaseAnalyticsManager.AnalyticsType_EveryDay everyDay : array){
            // NONE is the id-0 sentinel and is never reported.
            if(everyDay != null && everyDay != BaseAnalyticsManager.AnalyticsType_EveryDay.NONE){
                try {
                    switch (everyDay){
                        case Open_MoneyLock_Switch:
                            if(SettingsConfig.getInstance(context).getMoneyLockSwitch()){
                                // The empty tag counts as blank, so the constant's own tag is
                                // used; Open_MoneyLock_Switch has a null tag, so this sends
                                // untagged event 5150121.
                                BaseAnalyticsManager.getInstance(context).submitEveryDayEvent(context,everyDay,"");
                            }
                            break;
                        // These three constants share id 5220101 and differ only in their tag, so
                        // each open card produces a separately tagged event.
                        case Left_Card_Type_News:
                        case Left_Card_Type_Star:
                        case Left_Card_Type_Toolbox:
                            if(isOpenCard(context,everyDay)){
                                BaseAnalyticsManager.getInstance(context).submitEveryDayEvent(context,everyDay,"");
                            }
                            break;
                        // This constant is not submitted from here; the work is handed to
                        // submitStarName instead.
                        case Left_Card_Type_Star_Type:
                            submitStarName(context);
                            break;
                        // Unlike the other switch checks, this one reports when the setting is
                        // off.
                        case Left_Card_IS_CLOSE:
                            if(!SettingsConfig.getInstance(context).getLeftCardOpen()){
                                BaseAnalyticsManager.getInstance(context).submitEveryDayEvent(context,everyDay,"");
                            }
                            break;
                        case IS_YUNOS_SYSTEM:
                            // The constant's tag is the device API level as a string, so on API 23
                            // this sends event 5250101 tagged "23".
                            if(AdaptationFloatUtil.isYunOS(context)){
                                BaseAnalyticsManager.getInstance(context).submitEveryDayEvent(context,everyDay,"");
                            }
                            break;
                        case Open_OneKeyCloseScreen_Float:
                            if(SettingsConfig.getInstance(context).isOneKeyLockFloat()){
                                BaseAnalyticsManager.getInstance(context).submitEveryDayEvent(context,everyDay,"");
                            }
                            break;
                        case Open_Right_Card:
                            if(SettingsConfig.getInstance(context).isRightCardOpen()){
                                BaseAnalyticsManager.getInstance(context).submitEveryDayEvent(context,everyDay,"");
                            }
                            break;
                        default:
                            // Checking the cases above, only Open_App_Manager_Permission reaches
                            // here, and it is submitted with no condition.
                            BaseAnalyticsManager.getInstance(context).submitEveryDayEvent(context,everyDay,"");
                            break;
                    }
                }catch (Exception e){
                    // Catching per constant keeps a failing settings lookup from skipping the
                    // remaining daily events.
                    e.printStackTrace();
                }
            }
        }
    }

    private static final String[] StarName = new String[] { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天枰座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座" };
    private static void submitStarName(Context context) {
    }

    private static boolean isOpenCard(Context context, BaseAnalyticsManager.AnalyticsType_EveryDay type) {
        return false;
    }
}
