/*
 * Delivers serializable events inside one app through ordered broadcasts. register builds a filter
 * whose action is the event's class name and whose priority sets the delivery order. post sends an
 * intent with that same action, limited to this package, with the event as an extra. abort stops
 * an ordered delivery from inside a receiver. Every call uses the application context when there
 * is one.
 */
package com.broadcastbus.event.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.Serializable;

/**
 * 应用内广播事件总线。
 * <p>
 * 事件是可序列化的对象，以事件类名作为广播action、放在extra "extra_eventbus_event"中投递，
 * 只发给本应用；接收者按注册时的优先级由高到低依次收到，高优先级的接收者可调用abort终止传递。
 */
public class LocalEventBus {

    private static final String EXTRA_EVENT = "extra_eventbus_event";

    /**
     * 注册接收者，接收与event同类的事件
     *
     * @param event    事件样例，只用来确定事件类型
     * @param priority 优先级，越大越先收到
     */
    public static void register(Context context, BroadcastReceiver receiver, Serializable event, int priority) {
        // Only the sample's class matters, so one receiver gets every posted event of that class
        // whatever its field values.
        IntentFilter filter = new IntentFilter(actionOf(event));
        filter.setPriority(priority);
        // From API 33 the receiver is registered as not exported, so it takes no broadcasts from
        // other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext(context).registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext(context).registerReceiver(receiver, filter);
        }
    }

    /**
     * 注销接收者，未注册过的接收者忽略
     */
    public static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            appContext(context).unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 未注册
        }
    }

    /**
     * 投递事件给所有注册了该事件类型的接收者
     */
    public static void post(Context context, Serializable event) {
        Intent intent = new Intent(actionOf(event));
        // Restricting the intent to this package keeps the event inside the app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EVENT, event);
        // Ordered delivery with no required permission runs receivers from highest to lowest
        // priority, so an earlier one can call abort.
        appContext(context).sendOrderedBroadcast(intent, null);
    }

    /**
     * 在接收者的onReceive中调用：事件已处理，不再传给优先级更低的接收者
     */
    public static void abort(BroadcastReceiver receiver) {
        // The check skips aborting when the current delivery is not ordered.
        if (receiver.isOrderedBroadcast()) {
            receiver.abortBroadcast();
        }
    }

    private static String actionOf(Serializable event) {
        return event.getClass().getName();
    }

    private static Context appContext(Context context) {
        // register and unregister both resolve to the same application context, which lets
        // unregister find the receiver registered here.
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
