/*
 * Collects notifications for the lock screen and shows them in one NotificationDisplayView placed
 * inside a layout that the caller registers. Status bar notifications arrive either through a
 * bound NotificationListenerService (API 18 and up) or as plain Notification objects from the
 * accessibility path, and prompt notifications are added by code. Nothing is shown until register
 * succeeds on the main thread. Listener callbacks parse data on a LockThreadUtil worker and return
 * to the main thread through mHandler, and any message sent to mHandler causes a full reload of
 * the active status bar notifications. The container is shown while the view holds notifications
 * and hidden after a short delay once the count reaches zero, while taps come back through
 * mNotificationOperationListener and are either handled here or forwarded to the subscriber.
 */
package com.baidu.passwordlock.notification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.passwordlock.notification.LNotification.NotificationType;
import com.baidu.passwordlock.notification.view.NotificationAlertUtil;
import com.baidu.screenlock.adaptation.service.NotificationService;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.service.MyAccessibility;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.util.BranchUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 通知监听管理
 */
public class NotificationMgr implements Handler.Callback
{
    private final static String TAG = NotificationMgr.class.getSimpleName();

    /**
     * Because this is true, printLog writes every message at error level.
     */
    private static final boolean DEBUG = true;

    /**
     * 隐藏延迟执行时间
     */
    private static final long CHARGE_DELAY_TIME = 100;

    /**
     * Created once, in the constructor, and reused for every registration. register moves this
     * single view from one subscriber layout to the next.
     */
    private NotificationDisplayView mControlView;

    /**
     * Comes from the first getInstance call. Contexts passed in later calls are ignored.
     */
    private Context context;

    private static NotificationMgr mNotificationMgr;

    /**
     * Set only through setNotificationListenerService. A null value means the listener is not
     * bound, and then the cancel calls and active-notification reads do nothing or return empty
     * results.
     */
    private NotificationListenerService mNotificationService;

    /**
     * A non-null value means the module is registered. Most public entry points return early while
     * this is null.
     */
    private NotificationSubscriber mSubscriber;

    /**
     * onOpen stores each tapped notification here under the current time in milliseconds, and the
     * same key goes to the subscriber. The entry leaves only through openNotification(long), and
     * an open within the same millisecond replaces the earlier entry.
     */
    private Map<Long, LNotification> mMessagesToSend = new HashMap<Long, LNotification>();

    private volatile boolean mainThreadInitSyn = false;

    private boolean isNoticeReboot = false;

    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    public static final String CLEAN_NEWS_PUSH_TYPE = "CleanNewsPush";

    /**
     * Secure settings key. Its value lists the enabled listeners as flattened component names
     * separated by ':'.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    /**
     * 来自系统的通知，即“StatusBarNotification”
     */
    private Map<String, LStatusBarNotification> mStatusBarNotifications = Collections
            .synchronizedMap(new HashMap<String, LStatusBarNotification>());

    /**
     * 动态添加的提醒通知，即“PromptNotification”
     */
    private List<LPromptNotification> mLPromptNotifications = new LinkedList<LPromptNotification>();

    /**
     * The display view calls these methods when the user taps or dismisses an item.
     */
    private NotificationOperationListener mNotificationOperationListener = new NotificationOperationListener()
    {

        @Override
        public void onOpen(LNotification notification)
        {
            // The whole open path needs a registered subscriber that has an action callback.
            // Without one, the tap is dropped and the notification's own callback is not called
            // either.
            if (notification != null && !isSubscriberEmpty() && mSubscriber.actionCallBack != null)
            {
                // This timestamp is the key the subscriber later passes back to
                // openNotification(long) to get the stored item.
                long time = System.currentTimeMillis();
                mMessagesToSend.put(time, notification);

                // unlockFlags of 0 means the lock view is asked to hide for this open.
                if (notification.unlockFlags == 0)
                {
                    LockControl.setHideLockView(true);
                }

                if (!notification.isOpenPassword)
                {
                    // 如果不需要打开密码锁，点开通知之后就立即隐藏并清除通知
                    if (notification.unlockFlags == 0)
                    {
                        // The view and both lists are cleared at once only below API 18. On 18 and
                        // up, items stay until the listener reports the removal and the list is
                        // reloaded.
                        if (!isVersionHeigher18())
                        {
                            hideLayoutAndClearData();
                        }
                    }
                }

                // Appending "" turns a null lprompt_type_start into the string "null", so this
                // comparison cannot throw and a null type falls through to the next branch.
                if ("GoSearchWebView".equalsIgnoreCase(notification.lprompt_type_start + ""))
                {

                    // This branch handles the tap entirely here: it removes the prompt, runs its
                    // callback and sends the broadcast. The subscriber callback is skipped, so the
                    // mMessagesToSend entry stored above is not consumed.
                    if (LPromptNotification.class.isInstance(notification))
                    {
                        removePromptNotification(LPromptNotification.class.cast(notification));
                    }

                    if (notification.callback != null)
                    {
                        notification.callback.open(context, notification);
                    }

                    Intent i = new Intent("com.lock.GoSearchWebView");
                    LockCommonGlobal.getApplicationContext().sendBroadcast(i);

                }
                else if ("checkConsumePowerAlertEnable".equals(notification.id))
                {
                    // The callback opens the item, and onClose then removes it. An item of PROMPT
                    // type takes the prompt branch there, so its close callback also runs.
                    if (notification.callback != null)
                    {
                        notification.callback.open(context, notification);
                        onClose(notification);
                    }
                }
                else
                {
                    // 交由订阅者处理打开事件
                    mSubscriber.actionCallBack
                            .onOpen(time, notification.baseInfos, notification.isOpenPassword, notification.unlockFlags);
                }
            }
        }

        @Override
        public void onClose(LNotification notification)
        {
            if (notification == null)
            {
                return;
            }

            // A STATUSBAR item is cancelled through the listener, or removed from the local map
            // when the listener is unusable. The cast throws if the type field and the class
            // disagree, and the catch keeps that from escaping.
            if (NotificationType.STATUSBAR.equals(notification.type))
            {
                try
                {
                    LStatusBarNotification sbn = (LStatusBarNotification) notification;
                    cancelNotification(sbn);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else if (NotificationType.PROMPT.equals(notification.type))
            {

                if (LPromptNotification.class.isInstance(notification))
                {
                    removePromptNotification(LPromptNotification.class.cast(notification));
                }

                if (notification.callback != null)
                {
                    notification.callback.close(context, notification);
                }

                // pushNotification marks LStatusBarNotification items as PROMPT, so closing one of
                // them also cancels the matching system notification.
                if (notification instanceof LStatusBarNotification)
                {
                    cancelNotification((LStatusBarNotification) notification);
                }
            }
        }
    };

    /**
     * Used only for ChargeRunnable, so removeCallbacks on it cancels a pending hide and nothing
     * else.
     */
    private Handler mChargeHandler = new Handler(Looper.getMainLooper());

    /**
     * Passing this as the callback sends every message for this handler to handleMessage. Posted
     * Runnables still run on their own.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);

    private Runnable ChargeRunnable = new Runnable()
    {
        // The count is read again when this runs, so a notification added during the delay keeps
        // the container visible.
        public void run()
        {
            printLog("All Notification Is Removed");
            // 没有通知了，隐藏通知栏容器
            if (mControlView.getNotificationNum() == 0)
            {
                hideDisplayLayout();
            }
        };
    };

    /**
     * Private because instances come only from getInstance. The operation listener and the
     * clear/close callback are attached before any registration.
     */
    private NotificationMgr(Context ctx)
    {
        this.context = ctx;
        mControlView = new NotificationDisplayView(ctx);
        mControlView.setNotificationOperationListener(mNotificationOperationListener);
        mControlView.setNotificationActionCallBack(new MNotificationActionCallBack());
    }

    /**
     * @param ctx
     */
    public static NotificationMgr getInstance(Context ctx)
    {
        // Lazy creation guarded by a lock on the class. Only the first caller's context is kept.
        if (mNotificationMgr == null)
        {
            synchronized (NotificationMgr.class)
            {
                if (mNotificationMgr == null)
                {
                    mNotificationMgr = new NotificationMgr(ctx);
                }
            }
        }
        return mNotificationMgr;
    }

    /**
     *
     * @param scrBitmap
     * @param dstBitmap
     */
    public void onBackgroundChange(Bitmap scrBitmap, Bitmap dstBitmap) {
        // Forwards the bitmaps to the display view.
        if(mControlView != null) {
            mControlView.onBackgroundChange(scrBitmap, dstBitmap);
        }
    }

    /**
     * 锁屏滑动时的回调,用来动态的控制自定义通知布局显示和消失
     * @param cms
     * @param wm
     */
    public void onPageSliding(int cms,int wm){
        // Sliding events go to the view only while a subscriber is registered.
        if (isRegistered()) {
            mControlView.onPageSliding(cms, wm);
        }
    }

    /**
     * 锁屏页面停止时回调
     * @param backgroudView
     * @param scrollX
     */
    public void onPageEndMoving(View backgroudView,int scrollX){
         if (isRegistered()) {
             mControlView.onPageEndMoving(backgroudView, scrollX);
        }
    }

    /**
     * 获取通知大背景布局
     *
     * @param ctx
     * @return
     */
    public static FrameLayout getDefaultBgLayout(Context ctx)
    {
        // Returns a new empty FrameLayout each time it is called.
        return new FrameLayout(ctx);
    }

    /**
     * 注册订阅,只有注册后，这个模块才会生效，所有功能才可用，否则任何功能都不会生效 需要在主线程调用
     *
     * @param sb
     * @return
     */
    @TargetApi(18)
    public boolean register(NotificationSubscriber sb)
    {
        // 只支持4.3及以上
        if (Build.VERSION.SDK_INT < 18)
        {
            // Only logged. Registration still goes ahead on older releases.
            printLog("register Current SDK_INT IS TOO LOW : " + Build.VERSION.SDK_INT);
        }

        // Throws IllegalStateException when called off the main thread, before any state is
        // changed.
        verifyMainThread();

        // Missing notification access, missing accessibility access and a disabled setting are
        // only logged. They do not stop registration.
        if (!isNotificationAccessEnabled())
        {
            // 没有接入通知栏
            printLog("register Notification Limits Is Not Accessed");
        }

        if (!MyAccessibility.isAccessibilitySettingsOn(context))
        {
            // 没有接入无障碍
            printLog("register Accessibility Limits Is Not Accessed");
        }

        // Of all the checks here, only a null subscriber or a null displayLayout ends
        // registration, and it returns false with no state changed.
        if (sb == null)
        {
            printLog("The subscriber information can not be null");
            return false;
        }
        else if (sb.displayLayout == null)
        {
            printLog("The DisplayLayout Layout Can Not Be Null");
            return false;
        }

        if (!SettingsConfig.getInstance(context).isOpenLockNotification())
        {
            printLog("do not open lock_l_notification receiver function");
        }

        // When the same layout registers again, only the display options and the callback are
        // replaced. The view is not re-added and the notifications are not reloaded.
        if (isRegistered(sb.displayLayout))
        { // 注册过这个布局呢
            printLog("update register lock_l_notification");
            performUpdateRegister(sb);
            checkIsNotificationEnable();
            return true;
        }

        performRegister(sb);

        // Only SEM builds get the extra checks, and checkConsumePowerAlertEnable returns false
        // without adding anything.
        if (BranchUtil.isSEM(context))
        {

            checkIsNotificationEnable();

            if (SettingsConfig.getInstance(context).isOneKeyToolBtnShow())
            {
                checkConsumePowerAlertEnable();
            }

        }

        return true;
    }

    /**
     * 系统锁屏关闭提醒检测
     */
    private boolean checkSystemLockCloseAlertEnable()
    {

        // The util returns a prompt item when the alert applies, or null. addPromptNotification
        // then adds it in the background.
        final LPromptNotification item = NotificationAlertUtil.checkSystemLockCloseAlertEnable(context);
        if (item != null)
        {
            addPromptNotification(item);

            return true;
        }

        return false;
    }

    /**
     * 系统锁屏消耗电量通知检测
     */
    private boolean checkConsumePowerAlertEnable()
    {
        // Always returns false and adds nothing.
        return false;
    }

    /**
     * 系统任务键检测
     */
    private boolean checkSystemRecentsEnable()
    {

        // Same pattern as the system lock alert: a non-null item is queued as a prompt.
        final LPromptNotification item = NotificationAlertUtil.checkSystemRecentsEnable(context);

        if (item != null)
        {
            addPromptNotification(item);

            return true;
        }

        return false;

    }

    /**
     * 添加木有注册过的通知
     *
     * @param notification
     */
    public void pushNotification(Notification notification)
    {
        // The Notification is wrapped as STATUSBAR so the parser reads it as a status bar item. It
        // is then retyped as PROMPT so that closing it takes the prompt branch. It goes only into
        // the view, not into either list.
        if (notification != null)
        {
            LStatusBarNotification item = new LStatusBarNotification();

            item.type = NotificationType.STATUSBAR;

            item.notification = notification;

            // 解析数据
            item = NotificationParser.getInstance(context).parseSbnNotification(context, item);

            item.type = NotificationType.PROMPT;

            if (mControlView != null)
            {
                mControlView.addNotification(item);
                // The container becomes visible only if a subscriber is registered, because
                // showDisplayLayout checks for one.
                showDisplayLayout();
            }
        }
    }

    /**
     * 动态添加或者修改一条提醒通知
     *
     */
    public void addPromptNotification(final LPromptNotification notification)
    {

        // Registration is checked when this is called, not when the parsed item comes back.
        // Parsing runs on a worker thread.
        if (notification != null && isRegistered())
        {

            LockThreadUtil.executeMore(new Runnable()
            {

                @Override
                public void run()
                {
                    final LPromptNotification lNotification = (LPromptNotification) NotificationParser
                            .getInstance(context)
                            .parserNotification(context, notification);

                    // Items the parse leaves incomplete are dropped.
                    if (NotificationUtil.isEffectivePasedNotification(lNotification))
                    {
                        // mLPromptNotifications is changed only on the main thread, through this
                        // post.
                        mHandler.post(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                // contains uses LPromptNotification equality, so a newly parsed
                                // item that equals an existing one is treated as an update, not as
                                // a duplicate.
                                if (mLPromptNotifications.contains(lNotification))
                                {
                                    performUpdatePromptNotification(lNotification);
                                }
                                else
                                {
                                    performAddPromptNotification(lNotification);
                                }
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * 在容器中添加通知
     *
     * @param notification
     */
    private void performAddPromptNotification(final LPromptNotification notification)
    {
        if (mControlView != null)
        {
            notification.type = NotificationType.PROMPT;
            // New prompts are appended at the end.
            mLPromptNotifications.add(notification);
            mControlView.addPromptNotification(notification);
            showDisplayLayout();

        }
    }

    /**
     * 更新一条通知
     *
     * @param notification
     */
    private void performUpdatePromptNotification(final LPromptNotification notification)
    {
        if (mControlView != null)
        {
            notification.type = NotificationType.PROMPT;

            // Removing the old instance and appending the new one replaces the stored object and
            // moves it to the end of the list. If nothing matches, nothing happens.
            int index = mLPromptNotifications.indexOf(notification);
            if (index != -1)
            {
                mLPromptNotifications.remove(index);
                mLPromptNotifications.add(notification);
                mControlView.updatePromptNotification(notification);
                showDisplayLayout();
            }

        }
    }

    /**
     * 移除动态通知，可在任意线程中调用
     *
     * @param notification
     */
    public void removePromptNotification(final LPromptNotification notification)
    {
        // Runs at once on the main thread. From any other thread it is posted, so the list and the
        // view are changed only on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper())
        {

            performRemovePromptNotification(notification);
        }
        else
        {
            mHandler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    performRemovePromptNotification(notification);
                }
            });
        }
    }

    private void performRemovePromptNotification(LPromptNotification item)
    {
        if (item != null)
        {
            // Only the first equal entry is removed from the list. The view removal and the empty
            // check run even when the item was not in the list.
            int index = mLPromptNotifications.indexOf(item);
            if (index != -1)
            {
                mLPromptNotifications.remove(index);
            }
            mControlView.removeNotification(item);
            checkWeatherEmpty();
        }
    }

    /**
     * 检测是否打开了通知栏
     */
    private void checkIsNotificationEnable()
    {
        // Acts only on SEM builds that have lock notifications enabled and run API 18 or later.
        if (BranchUtil.isSEM(context) && SettingsConfig.getInstance(context)
                .isOpenLockNotification())
        { // 如果是 sem 版本，同时允许通知栏功能
            if (Build.VERSION.SDK_INT >= 18)
            { // 如果是版本在4.3以上
              // 如果不能使用通知栏监听服务
                if (!canUseNotificationService())
                {
                    // When the listener cannot be used and the NotificationService instance does
                    // not exist, the service is started. A failure to start is printed and
                    // ignored.
                    if (NotificationService.getInstance() == null)
                    {
                        printLog("register NotificationService Is Not Init");
                        try
                        {
                            context.startService(new Intent(context, NotificationService.class));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        if (mNotificationService == null)
                        {
                            if (!MyAccessibility.isAccessibilitySettingsOn(context))
                            { // 又没有辅助功能

                                if (!SettingsConfig.getInstance(context).isNoticeReSwitchNotification()
                                        && isNoticeReboot)
                                {
                                }

                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 更新容器
     */
    private void performUpdateRegister(final NotificationSubscriber sb)
    {
        // Replaces the subscriber and copies its options into the view. The close and clear
        // buttons show when the matching isHide flag is false. The view's parent is not changed
        // here.
        if (sb != null)
        {
            mSubscriber = sb;
            mControlView.setDisplayRect(mSubscriber.displayRect);
            mControlView.setCloseBtnVisable(!mSubscriber.isHideCloseBtn);
            mControlView.setItemLayoutAlpha(mSubscriber.itemLayoutAlpha);
            mControlView.setClearBtnVisable(!mSubscriber.isHideClearBtn);
        }
    }

    /**
     * 取消注册 需要在主线程调用
     */
    public void unRegister(ViewGroup displayLayout)
    {
        // 只支持4.3及以上
        if (Build.VERSION.SDK_INT < 18)
        {
            // As in register, the version, service, access and accessibility checks only log.
            printLog("unRegister Current SDK_INT Is Too Low : " + Build.VERSION.SDK_INT);
        }

        verifyMainThread();

        if (mNotificationService == null)
        {
            printLog("unRegister NotificationService Is Not Init");
        }

        if (!isNotificationAccessEnabled())
        {
            printLog("unRegister Notif|ication Limits Is Not Accessed");
        }

        if (!MyAccessibility.isAccessibilitySettingsOn(context))
        {
            printLog("register Accessibility Limits Is Not Accessed");
        }

        if (displayLayout == null)
        {
            // A null layout is reported to analytics. It then fails isRegistered below, so nothing
            // is unregistered.
            printLog("The DisplayLayout Layout Can Not Be Null");
            HiAnalytics.instance(context).submitEvent(context, 31050207);
        }

        // Only the layout that is currently registered can unregister. Any other layout just logs.
        if (!isRegistered(displayLayout))
        {
            printLog("DisplayLayout Has Not Registered");
        }
        else
        {
            // 取消注册
            performUnRegister();
            printLog("Notification UnRegister");
        }

    }

    /**
     * 容器是否已注册过，用于跳过二次注册
     *
     * @param displayLayout
     * @return
     */
    public boolean isRegistered(ViewGroup displayLayout) {
        // Compares with equals against the stored layout. Returns false when nothing is
        // registered.
        return mSubscriber != null && mSubscriber.displayLayout != null && mSubscriber.displayLayout
                .equals(displayLayout);
    }

    /**
     * 是否是有注册的
     *
     * @return
     */
    private boolean isRegistered() {
        return mSubscriber != null;
    }

    /**
     * 更新状态栏通知
     */
    private void updateStatusBarNotification()
    {
        // Reloads the full status bar list only when registered and on API 18 or later.
        if (isRegistered())
        {
            if (isVersionHeigher18())
            {
                LockThreadUtil.executeMore(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // This read runs on a worker thread. getActiveNotificationsList returns an
                        // empty list, not null, when the listener is unavailable.
                        final List<LStatusBarNotification> items = getActiveNotificationsList();
                        if (items != null)
                        {
                            mHandler.post(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    // The whole status bar set in the view is replaced, and
                                    // visibility is then decided again from the new count.
                                    mControlView.setActiveStatusBarNotifications(items);
                                    checkWeatherEmpty();
                                }
                            });

                        }

                    }
                });
            }
        }
    }

    /**
     * 检测当前是否已经没有通知,可以在任意线程中被调用
     */
    private void checkWeatherEmpty()
    {
        checkWeatherEmpty(null);
    }

    /**
     * 检测当前是否已经没有通知,可以在任意线程中被调用
     *
     * @param type 通知的类型
     */
    private void checkWeatherEmpty(final NotificationType type)
    {
        // Off the main thread the check is posted, so performCheckWeatherEmpty always runs on the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    performCheckWeatherEmpty(type);
                }
            });
        }
        else
        {
            performCheckWeatherEmpty(type);
        }
    }

    /**
     * 检测当前是否已经没有通知，只可以在主线程中被调用
     *
     * @param type 通知的类型
     */
    private void performCheckWeatherEmpty(NotificationType type)
    {
        // A second guard: a call from any other thread does nothing.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            final int num = mControlView.getNotificationNum(type);
            // A positive count cancels a pending delayed hide and shows the container. Zero
            // schedules ChargeRunnable after CHARGE_DELAY_TIME, 100 ms. Each zero result queues
            // another run, and every run reads the count again.
            if (num > 0)
            {
                mChargeHandler.removeCallbacks(ChargeRunnable);
                showDisplayLayout();
            }
            else
            {
                mChargeHandler.postDelayed(ChargeRunnable, CHARGE_DELAY_TIME);
            }
        }

    }

    /**
     * 具体取消注册
     */
    private void performUnRegister()
    {
        try
        {
            if (!isRegistered())
            {
                return;
            }

            // Hiding first restores the hideViews before the view leaves the layout.
            hideDisplayLayout();
            if (!isSubscriberEmpty())
            {
                if (mSubscriber.displayLayout != null)
                {
                    mSubscriber.displayLayout.removeView(mControlView);
                }
                hideLayoutAndClearData();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs even if detaching throws, so the manager always ends up unregistered.
            mSubscriber = null;
        }

    }

    /**
     * 隐藏view并清除所有数据
     */
    private void hideLayoutAndClearData()
    {
        // Clears the view and both lists. mMessagesToSend and the subscriber are left as they are.
        mControlView.clearNotifications();
        mControlView.onUnregister();
        mLPromptNotifications.clear();
        mStatusBarNotifications.clear();
    }

    /**
     * 具体注册
     */
    private void performRegister(NotificationSubscriber sb)
    {
        if (isRegistered())
        {

            // A View can have only one parent, so it is removed from the old layout before addView
            // into the new one. Otherwise addView would throw.
            if (mSubscriber.displayLayout != null)
            {
                mSubscriber.displayLayout.removeView(mControlView);
            }
        }
        performUpdateRegister(sb);

        try
        {

            if (!isSubscriberEmpty())
            {
                if (mSubscriber.displayLayout != null)
                {
                    // addView gives the view layout params from the parent, and the next lines
                    // widen them to fill it.
                    mSubscriber.displayLayout.addView(mControlView);
                }
            }
            mControlView.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            mControlView.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
            mControlView.onRegister();

        }
        catch (Exception e)
        {
            // A failure while attaching is printed, but the reload below still runs.
            e.printStackTrace();
        }

        // 获取在容器第一次初始化之前的通知（比如开机通知）
        updateStatusBarNotification();
    }

    /**
     * 展示通知
     */
    public void showNotificationView()
    {
        checkIsNotificationEnable();
        // Shows the container and refreshes the time only when it already holds notifications.
        if (isRegistered() && mControlView.getNotificationNum() > 0)
        {
            showDisplayLayout();

            mControlView.refreshTime();
        }
    }

    /**
     * 隐藏通知栏
     *
     * @return 如果隐藏成功返回true
     */
    public boolean hideNotification()
    {
        if (isRegistered())
        {
            // Returns true only if the container was visible before this call.
            return hideDisplayLayout();
        }
        return false;
    }

    public void onThemeUpdate()
    {
        mControlView.onThemeUpdate();
    }

    /**
     * 切换锁屏主题,必须保证在之前销毁缓存
     */
    public void clearCacheLayout()
    {
        // Must run before a theme switch so the view's cached layout is not reused.
        mControlView.clearCacheLayout();
    }

    /**
     * 判断通知服务是否被绑定
     *
     * @return 绑定了返回true
     */
    public boolean isNotificationInited()
    {
        // True as soon as a listener has been bound through setNotificationListenerService,
        // whatever the access setting says.
        return mNotificationService != null;
    }

    /**
     * 判断通知服务是否在运行,4.3以下将不支持
     *
     * @return 真为运行
     */
    public boolean isNotificationRunning()
    {
        // Reports whether the NotificationService instance exists, on API 18 or later only.
        return isVersionHeigher18() && NotificationService.getInstance() != null;
    }

    /**
     * 检查是否在主线程
     */
    private void verifyMainThread()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            // Turns calls from the wrong thread into an exception instead of unsafe view access.
            throw new IllegalStateException("Must Operating NotificationMgr On MainThread");
        }
    }

    /**
     * 回调接口
     *
     */
    public interface NotificationActionCallBack
    {
        /**
         *
         * @param time 消息的键值
         * @param shortCuts 解锁的快捷工具数组
         * @param isOpen 是否需要打开密码管理
         * @param unLockFlag
         */
        public void onOpen(long time, ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> shortCuts, boolean isOpen, int unLockFlag);

        /**
         * @return 是否显示通知栏
         */
        public boolean showNotificationLayout();
    }

    /**
     * 绑定通知监听服务
     *
     * @param cls
     */
    public void setNotificationListenerService(NotificationListenerService cls)
    {
        // A null service means the listener was unbound. That triggers a full unregister, so the
        // caller must call register again.
        this.mNotificationService = cls;
        if (mNotificationService == null)
        {
            performUnRegister();
        }
    }

    /**
     * 判断是否可以读取通知
     *
     * @return
     */
    public boolean isNotificationAccessEnabled()
    {
        boolean result = false;

        String id = context.getPackageName();

        // For example, a value of the form "pkg.one/.ListenerA:pkg.two/.ListenerB" splits into two
        // components, and the result is true if either package equals this app's package.
        String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);

        if (!TextUtils.isEmpty(enabledNotificationListeners))
        {
            String[] components = enabledNotificationListeners.split(":");

            for (int i = 0; i < components.length; i++)
            {
                // Entries that do not parse give null and are skipped. Only the package is
                // compared, so any listener component of this app counts.
                ComponentName componentName = ComponentName.unflattenFromString(components[i]);

                if (componentName != null)
                {
                    if (TextUtils.equals(id, componentName.getPackageName()))
                    {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 打开通知使用权设置界面
     */
    public void openNotificationAccess()
    {
        Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 清除所有通知
     */
    public void cancelAllNotifications()
    {
        // Does nothing unless a listener is bound. Errors from the service are printed and
        // ignored.
        if (mNotificationService != null)
        {
            printLog("cancelAllNotifications");
            try
            {
                mNotificationService.cancelAllNotifications();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消指定通知
     *
     * @param pkg
     * @param tag
     * @param id
     */
    public void cancelNotification(String pkg, String tag, int id)
    {
        if (mNotificationService != null)
        {
            printLog("cancelNotification");
            try
            {
                mNotificationService.cancelNotification(pkg, tag, id);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void cancelNotification(StatusBarNotification sbn)
    {
        if (sbn != null)
        {
            // Cancels by the package, tag and id of the StatusBarNotification.
            cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
        }
    }

    /**
     * 取消一条状态栏通知
     *
     * @param item
     */
    public void cancelNotification(LStatusBarNotification item)
    {
        if (item != null)
        {
            // With a bound listener on API 18 or later, the system notification is cancelled, and
            // the view updates when the removal callback reloads the list.
            if (isVersionHeigher18() && isNotificationInited())
            {
                cancelNotification(item.pkg, item.tag, item.id);
            }
            else
            {
                // Without a listener, only the local entry for this package is removed before the
                // empty check. The accessibility path keeps one entry per package.
                mStatusBarNotifications.remove(item.pkg);

                checkWeatherEmpty();
            }

        }
    }

    /**
     * 获的所有的当前通知栏通知,可以在任意线程中被调用
     *
     * @return
     */
    public List<LStatusBarNotification> getActiveNotificationsList()
    {
        // Always returns a list, never null: it is empty below API 18, when unbound, or on any
        // error.
        if (!isVersionHeigher18())
        {
            return new ArrayList<LStatusBarNotification>();
        }

        if (mNotificationService == null)
        {
            return new ArrayList<LStatusBarNotification>();
        }

        try
        {
            // Parsing and filtering of the raw array happen in NotificationParser.
            StatusBarNotification[] sbs = mNotificationService.getActiveNotifications();
            return NotificationParser.getInstance(context).filterNotificationToList(sbs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new ArrayList<LStatusBarNotification>();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            // After running out of memory, a collection is requested and an empty list is
            // returned.
            System.gc();
        }

        return new ArrayList<LStatusBarNotification>();
    }

    /**
     * 按下一个通知
     *
     * @param time
     */
    public void openNotification(long time)
    {
        // Takes out the entry that onOpen stored. An unknown or reused key gives null, and the
        // call then does nothing.
        openNotification(mMessagesToSend.remove(time));
    }

    public void openNotification(LNotification item)
    {
        if (item != null)
        {
            // 统计点击
            if (item.callback != null)
            {
                // Only items that have a callback get this click event.
                item.callback.open(context, item);
                HiAnalytics.instance(context).submitEvent(context, 31050202, "1");
            }

            if (item instanceof LStatusBarNotification)
            {
                LStatusBarNotification sbn = (LStatusBarNotification) item;

                Notification notification = sbn.notification;

                // An item with no Notification, or with no contentIntent, is cancelled instead of
                // opened.
                if (notification == null)
                {
                    // 通知栏通知已经不在了，则去掉该view
                    cancelNotification(sbn);

                }
                else
                {
                    if (notification.contentIntent == null)
                    {
                        cancelNotification(sbn);

                    }
                    else
                    {
                        try
                        {
                            // Sending the PendingIntent launches whatever the posting app set.
                            // Failures are printed, and the analytics events are skipped.
                            notification.contentIntent.send();

                            HiAnalytics.instance(context).submitEvent(context, 31020208, sbn.pkg);
                            HiAnalytics.instance(context).submitEvent(context, 31050201, String.valueOf(Build
                                    .VERSION.SDK_INT));
                            HiAnalytics.instance(context).submitEvent(context, 31050202, "0");

                            // When "themeSkinType" is not stored, 1 is used as the default.
                            LockType type = LockType.fromId(SettingsConfig.getInstance(context).getInt(
                                    "themeSkinType", 1));
                            HiAnalytics.instance(context).submitEvent(context, 50010204, type.toString());

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();

                        }
                        finally
                        {
                            // Runs whether or not send succeeded. Notifications flagged
                            // FLAG_AUTO_CANCEL are cancelled, and the local per-package entry is
                            // always dropped.
                            if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                            {
                                cancelNotification(sbn);
                            }

                            mStatusBarNotifications.remove(sbn.pkg);
                        }
                    }
                }

            }
            else if (item instanceof LPromptNotification)
            {

                // A prompt is removed by equality from the prompt list.
                mLPromptNotifications.remove(item);

            }
            // For every kind of item, the view entry is removed and visibility is decided again.
            mControlView.removeNotification(item);
            checkWeatherEmpty();
        }
    }

    /**
     * 通知回调
     *
     * @param notification
     */
    public void onNotificationPosted(final Notification notification)
    {
        LockThreadUtil.executeMore(new Runnable()
        {
            @Override
            public void run()
            {
                // This path is used only when the listener service cannot be used. Otherwise
                // onNotificationPosted(StatusBarNotification) handles the posting.
                if (!canUseNotificationService())
                {
                    if (notification != null)
                    {
                        // Notifications without a contentIntent are ignored, because opening them
                        // would do nothing.
                        if (notification.contentIntent != null)
                        {
                            String packagename = null;
                            try
                            {
                                // The package comes from contentView. If reading it fails, the
                                // package stays null.
                                packagename = notification.contentView.getPackage();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            LStatusBarNotification sbn = NotificationParser.getInstance(context)
                                    .parseAccessibilityNotification(notification);

                            if (isRegistered())
                            {
                                if (NotificationParser.getInstance(context).isNotificationNeedHandle(notification))
                                {
                                    addNotificationInLowerVersion(packagename, sbn);
                                    if (SettingsConfig.getInstance(context).isOpenLockNotification())
                                    {
                                        // The screen wakes only when the lock notification and
                                        // wake-on-post settings are both on and the package is not
                                        // a music app.
                                        if (SettingsConfig.getInstance(context).isWakeUpNotificationPosted()
                                                && !NotificationUtil.isAdaptMusicApplication(packagename, context))
                                        {
                                            performWeakUp();
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    private void addNotificationInLowerVersion(String packagename, final LStatusBarNotification sbn)
    {
        // Items are keyed by package, so a later notification from the same package updates the
        // existing view item instead of adding a new one. A null package is a valid HashMap key,
        // so every notification whose package could not be read shares one slot.
        boolean contains = mStatusBarNotifications.keySet().contains(packagename);

        if (!contains)
        {
            mStatusBarNotifications.put(packagename, sbn);

            // Normally called from a LockThreadUtil worker, so the view change is posted to the
            // main thread.
            if (Looper.myLooper() == Looper.getMainLooper())
            {

                mControlView.addStatusBarNotification(sbn);
                showDisplayLayout();
            }
            else
            {

                mHandler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        mControlView.addStatusBarNotification(sbn);
                        showDisplayLayout();
                    }
                });
            }

        }
        else
        {

            if (Looper.myLooper() == Looper.getMainLooper())
            {
                mControlView.updateStatusBarNotification(sbn);
                showDisplayLayout();
            }
            else
            {
                mHandler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        mControlView.updateStatusBarNotification(sbn);
                        showDisplayLayout();
                    }
                });

            }
        }
    }

    public void onNotificationRemoved(Notification notification)
    {

    }

    public void onNotificationPosted(final StatusBarNotification sbn)
    {
        printLog("onNotificationPosted");
        LockThreadUtil.executeMore(new Runnable()
        {
            @Override
            public void run()
            {
                /**
                 * 提前get title值,防止出现exception
                 */
                NotificationParser.getInstance(context).parseStatusBarNotification(sbn);

                if (isRegistered())
                {
                    // Notifications are skipped while the lock view is hidden, or when the parser
                    // does not need them.
                    if (NotificationParser.getInstance(context).isNotificationNeedHandle(sbn)
                            && !LockControl.getHideLockView())
                    {
                        // Instead of adding only this item, a message to mHandler makes
                        // handleMessage reload the whole active list.
                        Message.obtain(mHandler, 0, NotificationType.STATUSBAR).sendToTarget();
                        if (SettingsConfig.getInstance(context).isOpenLockNotification())
                        {
                            if (SettingsConfig.getInstance(context).isWakeUpNotificationPosted()
                                    && !NotificationUtil.isAdaptMusicApplication(sbn.getPackageName(), context))
                            {
                                performWeakUp();
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * 亮屏
     */
    private void performWeakUp()
    {
        // 亮屏 10秒
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // SCREEN_DIM_WAKE_LOCK together with ACQUIRE_CAUSES_WAKEUP turns the screen on.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "bright");

        // The timeout releases the lock after 10000 ms, so it is never released by hand.
        wl.acquire(10000);

        // The sensor check runs only when pocket optimization is on and the container is visible.
        if (SettingsConfig.getInstance(context).isOpenNotificationPocketOptimization()
                && isNotificationDisplayLayoutShowed())
        {
            // 亮屏后检查传感器
            AutoWakeupCheck.getInstance(context).checkWeakup();
        }

    }

    /**
     * 通知被移除了
     *
     * @param sbn
     */
    public void onNotificationRemoved(StatusBarNotification sbn)
    {
        // The emptiness check uses the view's contents from before the reload. The reload below
        // checks again once the new list arrives.
        if (isNotificationDisplayLayoutShowed())
        {
            checkWeatherEmpty();
        }

        if (isRegistered())
        {
            printLog("onNotificationRemoved");
            // 刷新状态栏通知
            Message.obtain(mHandler, 0, NotificationType.STATUSBAR).sendToTarget();
        }
    }

    /**
     * 系列是否大于等于4.3
     *
     * @return
     */
    private boolean isVersionHeigher18()
    {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * 是否能使用notification
     *
     * @return
     */
    private boolean canUseNotificationService()
    {
        // True only when all four hold: API 18 or later, access granted, a listener bound, and the
        // NotificationService instance present.
        return isVersionHeigher18() && isNotificationAccessEnabled() && mNotificationService != null
                && NotificationService.getInstance() != null;
    }

    /**
     * 清楚所有通知
     */
    public void clearNotification()
    {
        if (isVersionHeigher18())
        {
            // On API 18 or later, also asks the system to cancel every notification. The view
            // itself is not cleared here.
            cancelAllNotifications();
        }

        mLPromptNotifications.clear();
        mStatusBarNotifications.clear();
    }

    /**
     * 私有通知容器
     *
     */
    public static class NotificationSubscriber
    {
        /**
         * The layout the display view is added to. It is also the identity that register and
         * unRegister compare.
         */
        public ViewGroup displayLayout;
        public RectF displayRect;

        /**
         * May be null. Then taps from the view are dropped, and showing the container needs no
         * approval.
         */
        public NotificationActionCallBack actionCallBack;

        public boolean isHideCloseBtn;
        public boolean isHideClearBtn;

        /**
         * The constructor replaces this default of 1 with the value from settings.
         */
        public float itemLayoutAlpha = 1f;

        /**
         * These views are made invisible while the container shows, and visible again when it
         * hides.
         */
        public View[] hideViews = new View[0];

        public NotificationSubscriber(Context cxt)
        {
            // Reads the item alpha once, when the subscriber is built.
            itemLayoutAlpha = SettingsConfig.getInstance(cxt).getNotificationItemAlpha();
        }

        public void setHideViews(View... views)
        {
            this.hideViews = views;
        }

    }

    private boolean isSubscriberEmpty()
    {
        return (mSubscriber == null);
    }

    /**
     * True only while a subscriber is registered and its layout is VISIBLE.
     */
    public boolean isNotificationDisplayLayoutShowed()
    {
        return (!isSubscriberEmpty() && mSubscriber.displayLayout != null
                && mSubscriber.displayLayout.getVisibility() == View.VISIBLE);
    }

    private class MNotificationActionCallBack implements NotificationDisplayView.NotificationActionCallBack
    {

        @Override
        public void onClear()
        {
            // Clears the system notifications and the lists, then runs the empty check, which
            // schedules the delayed hide.
            clearNotification();
            checkWeatherEmpty();
        }

        @Override
        public void onClose()
        {
            // The close button only hides the container. The notifications stay in the view.
            hideDisplayLayout();
        }

    }

    /**
     * 展示通知栏容器tip
     */
    private void showDisplayLayout()
    {
        printLog("showDisplayLayout");
        try
        {

            // Shows the container only when it is registered, the view holds notifications, a
            // layout exists, and the callback is absent or agrees.
            if (!isSubscriberEmpty() && mControlView.getNotificationNum() != 0 && mSubscriber.displayLayout != null
                    && (mSubscriber.actionCallBack == null || mSubscriber.actionCallBack.showNotificationLayout()))
            {
                mSubscriber.displayLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < mSubscriber.hideViews.length; i++)
                {
                    // INVISIBLE keeps the space these views take in the layout.
                    mSubscriber.hideViews[i].setVisibility(View.INVISIBLE);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 隐藏通知栏容器
     *
     * @return
     */
    private boolean hideDisplayLayout()
    {
        printLog("hideDisplayLayout");
        try
        {

            if (isSubscriberEmpty())
            {
                return false;
            }
            else if (mSubscriber.displayLayout == null)
            {
                return false;
            }
            else
            {
                // The earlier visibility becomes the return value, so hideNotification can tell
                // whether anything was hidden.
                final boolean isShow = mSubscriber.displayLayout.getVisibility() == View.VISIBLE;

                mSubscriber.displayLayout.setVisibility(View.INVISIBLE);

                for (int i = 0; i < mSubscriber.hideViews.length; i++)
                {
                    mSubscriber.hideViews[i].setVisibility(View.VISIBLE);
                }

                return isShow;
            }

        }
        catch (Exception e)
        {

            e.printStackTrace();

        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Ignores what and obj on the message. Each message just triggers a full reload, and the
        // false return lets any other handling go ahead.
        updateStatusBarNotification();
        return false;
    }

    private static void printLog(String msg)
    {
        if (DEBUG)
        {
            Log.e(TAG, msg);
        }
    }

    public boolean hasPromptNotificationInList()
    {
        // True while at least one prompt is in the list, whatever the view currently shows.
        return mLPromptNotifications != null && mLPromptNotifications.size() > 0;
    }

    /**
     * 通知设置操作监听回调接口
     */
    public interface NotificationOperationListener
    {
        /**
         * 当通知被打开时回调
         *
         * @param item
         */
        public void onOpen(LNotification item);

        /**
         * 当通知被关闭时回调
         *
         * @param item
         */
        public void onClose(LNotification item);
    }

}
