/*
 * Plain data holder for one VIP plan's id, display name and price.
 */
package com.dalneno.videopaper.activity.vip;

/**
 * VIP套餐：id为数字串，price为价格（分）
 */
public class ChargeSet {

    public String id;
    public String name;
    public double price;
}
