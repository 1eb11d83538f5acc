package com.baidu.screenlock.core.lock.lockview;

/**
 * 未接来电和短信数量
 */
public class CallAndSmsHelper {

    /** 未接来电/短信有变化，需要重新加载 */
    public static boolean loadCallAndSms = true;
}
