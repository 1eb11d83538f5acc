/*
 * Plain mutable data holder for one purchase record; all its fields are public.
 */
package com.dalneno.videopaper.payment;

/**
 * 付费资源的购买记录，url为购买后下发的下载地址
 */
public class PaidRecord {
    public int resId;
    public String orderId;
    public int boughtStatus;
    public String url;
}
