/*
 * Plain pair of a numeric tag id and its display name.
 */
package com.dalneno.corelib.bean;

/**
 * 标签
 */
public class TagInfo {

    public int id;
    public String name;
}
