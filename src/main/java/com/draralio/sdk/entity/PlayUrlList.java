/*
 * Response whose data field is parsed as a list of Play addresses.
 */
package com.draralio.sdk.entity;

import java.util.List;

/**
 * 播放地址接口的返回
 */
public class PlayUrlList extends BaseEntity {

    private List<Play> data;

    public List<Play> getData() {
        return data;
    }
}
