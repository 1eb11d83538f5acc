package com.baidu.screenlock.core.common.model;

import java.util.ArrayList;

/**
 * Web 打点相关
 * 每项Track返回值
 */
public class CnDalnenoAdWebTrackGroup {
    /**
     * Lists start empty rather than null. CnDalnenoAdItem checks imptrackUrls and ctrackUrls for
     * emptiness before sending.
     */
    public ArrayList<String> imptrackUrls = new ArrayList<String>();
    public ArrayList<String> ctrackUrls = new ArrayList<String>();
    public ArrayList<String> dstrackUrls = new ArrayList<String>();
    public ArrayList<String> istrackUrls = new ArrayList<String>();
    public int type;
}
