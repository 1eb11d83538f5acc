/*
 * Response holding a list of videos; setData lets UGCCallback replace the list after filtering.
 */
package com.draralio.sdk.entity;

import java.util.List;

/**
 * 视频列表接口的返回
 */
public class MediaList extends BaseEntity {

    private List<MediaInfo> data;

    public List<MediaInfo> getData() {
        return data;
    }

    public void setData(List<MediaInfo> data) {
        this.data = data;
    }
}
