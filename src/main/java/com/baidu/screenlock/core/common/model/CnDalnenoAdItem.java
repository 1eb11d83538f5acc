/*
 * Describes one ad (placement, platform, creative, images, click targets and tracking URLs) and
 * reports impressions and clicks. impdisplayAd and clickAd each check a flag and the matching URL
 * list, then submit every URL on a background task through CnDalnenoAdNetOptApi.execSumbit.
 */
package com.baidu.screenlock.core.common.model;

import com.baidu.screenlock.core.common.net.CnDalnenoAdNetOptApi;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

/**
 * AD相关ITEM
 */
public class CnDalnenoAdItem {
    public int adPosition = 0;
    public long adId;
    public int creativeType;
    public int adPlatformId;
    public String adPlatformIcon;
    public String adPid;
    public String adSourceMark;

    public int actionName;
    public String packageName;

    //渲染Icon
    public CnDalnenoAdIconItem iconItem;

    //图片高宽
    public int height;
    public int width;
    //拉取辅助信息
    public String desc;

    public int drawType;
    public String drawHtml;

    //系统级
    public String title;
    public String ctaText;
    public int rating;
    //图片路径等信息
    public String imgs_src;
    public int imgs_width;
    public int imgs_height;

    public String clickUrl;
    public String deepLink;
    public CnDalnenoAdWebTrackGroup webTrackGroup;

    /**
     * Set from submit results on the background task; once it is true, later impdisplayAd calls do
     * nothing.
     */
    private boolean impdisplaySucc = false;

    private boolean clickSucc = false;

    public void impdisplayAd(){
        if(impdisplaySucc){
            return;
        }

        if(webTrackGroup == null || webTrackGroup.imptrackUrls == null || webTrackGroup.imptrackUrls.size() <= 0){
            return;
        }
        // The flag is checked again inside the task, so a task queued before an earlier one
        // succeeded sends nothing.
        LockThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                if(impdisplaySucc){
                    return;
                }
                // Each URL is submitted in turn, and the flag ends up holding the result of the
                // last one: with URLs a and b, a failing and b succeeding leaves it true.
                for(int i=0;i<webTrackGroup.imptrackUrls.size();i++){
                    impdisplaySucc = CnDalnenoAdNetOptApi.execSumbit(webTrackGroup.imptrackUrls.get(i));
                }
            }
        });
    }

    public void clickAd(){
        if(clickSucc){
            return;
        }
        if(webTrackGroup == null || webTrackGroup.ctrackUrls == null || webTrackGroup.ctrackUrls.size() <= 0){
            return;
        }
        // Unlike impdisplayAd, this task does not check clickSucc again before sending.
        LockThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<webTrackGroup.ctrackUrls.size();i++){
                    clickSucc = CnDalnenoAdNetOptApi.execSumbit(webTrackGroup.ctrackUrls.get(i));
                }
            }
        });
    }
}
