/*
 * Holds one shared manager instance and the two enums that map each named analytics event to a
 * numeric event id and an optional default tag. Both submitEvent and submitEveryDayEvent resolve
 * the tag the same way: the caller's non-blank tag first, then the constant's non-blank tag,
 * otherwise no tag. They then pass the result to the protected overloads that take an int id. Many
 * constants share an id and differ only by tag, so the tag is what separates them once they reach
 * those overloads. Instances come only from getInstance, which builds one on first use and runs
 * initSet with that first Context.
 */
package com.baidu.screenlock.analytics;

import android.content.Context;
import android.os.Build;

public class BaseAnalyticsManager {

    /**
     * Created lazily by getInstance and kept for the life of the process, so the Context passed on
     * later calls is not used for construction.
     */
    private static BaseAnalyticsManager mAnalyticsManager = null;

    /**
     * Private so that every caller shares the instance from getInstance.
     */
    private BaseAnalyticsManager(Context context) {
        initSet(context);
    }

    /**
     * Only the first caller's Context reaches the constructor and initSet; every later call
     * returns the same object whatever Context it passes.
     */
    public static BaseAnalyticsManager getInstance(Context context) {
        if (mAnalyticsManager == null) {
            mAnalyticsManager = new BaseAnalyticsManager(context);
        }
        return mAnalyticsManager;
    }

    public void initSet(Context context) {}

    /**
     * Worked cases: Event_Lock_Apply_Local with tag null goes to id 5150250 with "spzt03". With
     * tag "  " the trimmed tag is empty, so it still falls back to "spzt03". With tag "x" the
     * result is 5150250 with "x". Event_START_LOCK_SERVICE with a null tag has no default tag, so
     * it goes to the untagged overload with 5250201. A null id is ignored.
     */
    public void submitEvent(Context context, AnalyticsType id, String tag) {
        if (id != null) {
            if (tag != null && !tag.trim().equals("")) {
                submitEvent(context, id.mId, tag);
            } else if (id.mTag != null && !id.mTag.trim().equals("")) {
                submitEvent(context, id.mId, id.mTag);
            } else {
                submitEvent(context, id.mId);
            }
        }
    }
    /**
     * Receives an already-resolved numeric id together with a tag that is guaranteed non-blank.
     */
    protected void submitEvent(Context context, int eventId, String tag) {}

    /**
     * Receives the numeric id when neither the caller nor the constant supplied a non-blank tag.
     */
    protected void submitEvent(Context context, int eventId) {}

    /**
     * Uses the same tag resolution as submitEvent, for daily constants. AnalyticsManager always
     * passes "", so the constant decides: Left_Card_Type_News gives 5220101 with its own tag, and
     * Left_Card_IS_CLOSE gives untagged 5220103.
     */
    protected void submitEveryDayEvent(Context context, AnalyticsType_EveryDay id, String tag) {
        if (id != null) {
            if (tag != null && !tag.trim().equals("")) {
                submitEvent(context, id.mId, tag);
            } else if (id.mTag != null && !id.mTag.trim().equals("")) {
                submitEvent(context, id.mId, id.mTag);
            } else {
                submitEvent(context, id.mId);
            }
        }
    }

    /**
     * Protected, so it is reachable from classes in this package such as AnalyticsManager, but not
     * from outside it.
     */
    protected enum AnalyticsType_EveryDay {
        Open_MoneyLock_Switch(5150121,null),
        Left_Card_Type_Star(5220101,"星座"),
        Left_Card_Type_News(5220101,"新闻头条"),
        Left_Card_Type_Toolbox(5220101,"工具箱"),
        Left_Card_Type_Star_Type(5220102,null),
        Left_Card_IS_CLOSE(5220103,null),
        /**
         * The tag is computed once, when the enum class is initialized, from the running device's
         * SDK level.
         */
        IS_YUNOS_SYSTEM(5250101,""+ Build.VERSION.SDK_INT),
        Open_OneKeyCloseScreen_Float(5250102,null),
        Open_App_Manager_Permission(5250103,null),
        Open_Right_Card(5250104,null),
        /**
         * Sentinel with id 0, which AnalyticsManager skips when looping over daily events.
         */
        NONE(0, null);

        AnalyticsType_EveryDay(int id, String tag) {
            this.mId = id;
            this.mTag = tag;
        }

        /**
         * Package-private, and read directly by the submit methods above.
         */
        int mId;
        String mTag;

        /**
         * Returns false for NONE and true for every other constant, because the switch has only a
         * default branch; the context is not consulted.
         */
        public boolean submitCondition(Context context){
            if(this == NONE){
                return false;
            }
            boolean isOpen = false;
            switch (this){
                default:
                    isOpen = true;
                    break;
            }
            return isOpen;
        }
    }

    /**
     * One-off events reported at the moment something happens. Runs of constants share an id and
     * carry different default tags, so adding a variant means reusing the id with a new tag.
     */
    public enum AnalyticsType {
        Event_MoneyLock_OpenMoneyLockSwitchPosition_ToolBox(5150222,"xqzqsp01"),
        Event_MoneyLock_OpenMoneyLockSwitchPosition_Settings_PopupWindow(5150222,"xqzqsp02"),
        Event_MoneyLock_OpenMoneyLockSwitchPosition_MoneyLock_Settings(5150222,"xqzqsp03"),
        Event_MoneyLock_OpenMoneyLockSwitchPosition_Local_Apply(5150222,"xqzqsp04"),
        /**
         * A null default tag means this event is sent untagged unless the caller passes its own
         * tag.
         */
        Event_MoneyLock_NetImage_Visit_Count(5150223,null),
        Event_MoneyLock_Income_Open_Income_Window(5150231,"syfw"),
        Event_MoneyLock_Income_Open_Income_Detail_Window(5150231,"dqkysyfw"),
        Event_MoneyLock_Income_Open_Income_Introduction_Window(5150231,"sygldj"),
        Event_MoneyLock_Income_Open_Income_Exchange_Mall_Window(5150232,"dhscdj"),
        Event_MoneyLock_Income_Open_Income_Exchange_Mall_Window_Success(5150232,"dhscdjw"),
        Event_My_Bind_Phone(5150241,"bdsjh"),
        Event_My_Bind_Phone_Success(5150241,"wcbdsjh"),
        Event_My_Login_Out_Success(5150241,"tczh"),
        Event_My_Login_Success(5150241,"dlzh"),
        Event_Lock_Apply_Online(5150250,"spzt02"),
        Event_Lock_Apply_Local(5150250,"spzt03"),
        Event_OPEN_MONEY_LOCK_TIMES(5150260,null),
        /**
         * Every constant in this group shares id 5210001, and only the tag tells the guide-setting
         * clicks apart.
         */
        Event_Guide_Setting_Click_Float_Init(5210001, "开启悬浮窗01"),
        Event_Guide_Setting_Click_Float(5210001, "开启悬浮窗02"),
        Event_Guide_Setting_Click_Notice_Init(5210001, "开启通知01"),
        Event_Guide_Setting_Click_Notice(5210001, "开启通知02"),
        Event_Guide_Setting_Click_System_Trust_Init(5210001, "白名单01"),
        Event_Guide_Setting_Click_System_Trust(5210001, "白名单02"),
        Event_Guide_Setting_Click_Pass(5210001, "跳过设置"),
        Event_Guide_Setting_Click_Start_Immediately(5210001, "立即开启"),
        Event_Guide_Setting_Click_One_Key_Set(5210001, "一键设置"),
        Event_Guide_Setting_Click_Question(5210001, "常用问题"),
        Event_ExpandView_Left_Display(5220201,null),
        Event_ExpandView_Left_Card_Manager(5220202,null),
        Event_ExpandView_Left_Card_Add(5220203,null),
        Event_ExpandView_Left_Pull_Refresh(5220204,null),
        Event_ExpandView_Left_Weather_City(5220205,null),
        Event_ExpandView_Left_Weather_More(5220206,null),
        Event_ExpandView_Left_Star_More(5220207,null),
        Event_ExpandView_Left_News_Open(5220208,null),
        Event_ExpandView_Left_News_More(5220209,null),
        Event_ExpandView_Left_News_Change(5220210,null),
        Event_LockDetail_Theme_Click_Has91Launcher(52200220, "有桌面"),
        Event_LockDetail_Theme_Click_No91Launcher(52200220, "无桌面"),
        Event_LockDetail_Theme_Click_RelateTheme(52200220, "猜喜欢"),
        Event_LockDetail_Download_Desk_Hit(52200221, "安装提示"),
        Event_LockDetail_Download_Desk_StartDown(52200221, "下载桌面"),
        Event_LockDetail_Open_LauncherTheme(52200222, "打开桌面主题"),
        Event_LockDetail_Download_LauncherTheme(52200222, "下载桌面主题"),
        Event_START_LOCK_SERVICE(5250201,null),
        Event_ExpandView_Right_Display(5250202,null),
        Event_Permission_Guide_Contacts_Click(5250203,null),
        Event_Permission_Guide_Contacts_Set(5250204,"立即设置"),
        Event_Permission_Guide_Contacts_FAQ(5250204,"FAQ"),
        Event_Card_Contacts_Item_Click(5250205,null),
        Event_Card_CommonApp_Item_Click(5250206,null),
        Event_Permission_Guide_CommonApp_Click(5250207,null),
        Event_CommonApp_App_Download(5250208,null),
        Event_CommonApp_App_Install(5250209,null),
        Event_LocalLives_Click_1(5250210, "01"),
        Event_LocalLives_Click_2(5250210, "02"),
        Event_LocalLives_Click_3(5250210, "03"),
        Event_LocalLives_Click_4(5250210, "04"),
        Event_OneKeyCloseScreen_Float_Click(5250211,null),
        Event_OneKeySet_EnterCheckView(5260201,null),
        Event_OneKeySet_EnterManualSetView(5260202,null),
        Event_OneKeySet_EnterManualSetView_All(5260207,null),
        Event_OneKeySet_CheckView_Click_Start_Adapt(5260204,"开始适配"),
        Event_OneKeySet_CheckView_Click_OpenAccess_Adapt(5260204,"开始开启辅助"),
        Event_OneKeySet_CheckView_Click_OpenAccess_Succ(5260204,"成功开启辅助"),
        Event_OneKeySet_CheckView_Click_Start_Lock(5260204,"开启锁屏"),
        Event_OneKeySet_CheckView_Click_Skip(5260204,"跳过"),
        Event_OneKeySet_CheckView_Click_ConfirmSkip(5260204,"确认跳过"),
        Event_OneKeySet_CheckView_Click_Back(5260204,"返回"),
        Event_OneKeySet_CheckView_Click_Complete(5260204,"完成"),
        Event_OneKeySet_ManualSetView_Click_Start_Lock(5260205,"开启锁屏"),
        Event_OneKeySet_ManualSetView_Click_Back(5260205,"返回"),
        Event_OneKeySet_ManualSetView_Click_Skip(5260205,"跳过"),
        Event_OneKeySet_ManualSetView_Click_ConfirmPass(5260205,"确认跳过"),
        Event_OneKeySet_ManualSetView_Click_Complete(5260205,"完成"),
        Event_OneKeySet_ManualSetView_Click_FloatSet(5260205,"悬浮窗权限"),
        Event_OneKeySet_ManualSetView_Click_NotificationSet(5260205,"通知访问权限"),
        Event_OneKeySet_ManualSetView_Click_AutoStartSet(5260205,"自启动"),
        Event_OneKeySet_ManualSetView_Click_ProtectAppSet(5260205,"受保护应用"),
        Event_OneKeySet_ManualSetView_Click_UsageStateSet(5260205,"应用使用情况"),
        Event_OneKeySet_ManualSetView_Click_Start_Lock_All(5260206,"开启锁屏"),
        Event_OneKeySet_ManualSetView_Click_Back_All(5260206,"返回"),
        Event_OneKeySet_ManualSetView_Click_Skip_All(5260206,"跳过"),
        Event_OneKeySet_ManualSetView_Click_ConfirmPass_All(5260206,"确认跳过"),
        Event_OneKeySet_ManualSetView_Click_Complete_All(5260206,"完成"),
        Event_OneKeySet_ManualSetView_Click_FloatSet_All(5260206,"悬浮窗权限"),
        Event_OneKeySet_ManualSetView_Click_NotificationSet_All(5260206,"通知访问权限"),
        Event_OneKeySet_ManualSetView_Click_AutoStartSet_All(5260206,"自启动"),
        Event_OneKeySet_ManualSetView_Click_ProtectAppSet_All(5260206,"受保护应用"),
        Event_OneKeySet_ManualSetView_Click_UsageStateSet_All(5260206,"应用使用情况"),
        /**
         * Success results share id 5260213 and are split by tag, while each failure below has its
         * own id and no tag.
         */
        Event_OneKeySet_Result_Success_FloatSet(5260213,"悬浮窗权限"),
        Event_OneKeySet_Result_Success_NotificationSet(5260213,"通知访问权限"),
        Event_OneKeySet_Result_Success_AutoStartSet(5260213,"自启动"),
        Event_OneKeySet_Result_Success_ProtectAppSet(5260213,"受保护应用"),
        Event_OneKeySet_Result_Success_UsageStateSet(5260213,"应用使用情况"),
        Event_OneKeySet_Result_Failed_FloatSet(5260214,null),
        Event_OneKeySet_Result_Failed_NotificationSet(5260215,null),
        Event_OneKeySet_Result_Failed_AutoStartSet(5260216,null),
        Event_OneKeySet_Result_Failed_ProtectAppSet(5260217,null),
        Event_OneKeySet_Result_Failed_UsageStateSet(5260218,null),
        Event_LockMain_Category(5260232,null),
        Event_ChangeBg_Guide_Enter(5260233, "进入新手引导"),
        Event_ChangeBg_Guide_Complete(5260233, "完成"),
        Event_ChangeBg_Guide_Skip(5260233, "跳过"),
        Event_OneKeySet_From_91Launcher(5260234,null),
        Event_Bind_Install_Cancel_New(5270201, "新用户"),
        Event_Bind_Install_Cancel_Update(5270201, "升级用户"),
        Event_OneKey_Clean_Click(5270202,null),
        Event_OneKey_Clean_Download_Tip_Show(5270203, "显示安装对话框"),
        Event_OneKey_Clean_Download_Tip_Install(5270203, "马上安装"),
        Event_Auto_Update_Normal(5270204, "普通升级"),
        Event_Auto_Update_Intelligent(5270204, "智能升级"),
        Event_Card_Site_Click(5270205,null),
        Event_Close_System_Psw_Dialog_Display(5270210, "显示"),
        Event_Close_System_Psw_Dialog_Set(5270210, "立即设置"),
        Event_Close_System_Psw_Dialog_Cancle(5270210, "取消"),
        Event_Add_TO_System_Trust_List_Dialog_Display(5270211, "显示"),
        Event_Add_TO_System_Trust_List_Dialog_Set(5270211, "设置"),
        Event_Add_TO_System_Trust_List_Dialog_Cancle(5270211, "取消"),
        Event_91Psw_Set_Dialog_Display(5270212, "显示"),
        Event_91Psw_Set_Dialog_Set(5270212, "设置"),
        Event_Add_To_System_Trust_List_Click(5270213,null),
        Event_Add_To_System_Trust_List_Activity_Set_Click(5270214,null),
        Event_MainBanner_Click(5290201,null),
        Event_1_Tap_Boost_Show(5320201, null),
        Event_1_Tap_Boost_Click(5320202, null),
        Event_1_Tap_Boost_Cancel(5320203, null),
        /**
         * submitEvent does not filter this sentinel, so passing NONE sends id 0 untagged unless
         * the caller gives a tag.
         */
        NONE(0, null);

        AnalyticsType(int id, String tag) {
            this.mId = id;
            this.mTag = tag;
        }

        /**
         * Set once in the constructor and read by the submit methods when resolving the id and the
         * tag.
         */
        int mId;
        String mTag;
    }

}
