/*
 * Carries an ad icon's size, source and optional text as plain fields.
 */
package com.baidu.screenlock.core.common.model;

public class CnDalnenoAdIconItem {
    public int width;
    public int height;
    public String src;
    //部分返回text信息
    public String text;
}
