/*
 * Plain holder for a push record kept locally: a refresh time, a visit time and the push data as a
 * string. Each has a getter and setter, with no validation or conversion.
 */
package com.baidu.screenlock.core.common.pushmsg;

/**
 * Type: LocalPushInfo
 */
public class LocalPushInfo {

    private long RefreshTime;

    private long VisitTime;

    private String PushData;

    public LocalPushInfo() {
    }

    public void setRefreshTime(long RefreshTime) {
        this.RefreshTime = RefreshTime;
    }

    public long getRefreshTime() {
        return RefreshTime;
    }

    public void setVisitTime(long VisitTime) {
        this.VisitTime = VisitTime;
    }

    public long getVisitTime() {
        return VisitTime;
    }

    public void setPushData(String PushData) {
        this.PushData = PushData;
    }

    public String getPushData() {
        return PushData;
    }
}
