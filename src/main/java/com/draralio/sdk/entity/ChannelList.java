/*
 * Response whose data field holds the parsed channels; data is null when the JSON omits it.
 */
package com.draralio.sdk.entity;

import java.util.List;

/**
 * 频道列表接口的返回
 */
public class ChannelList extends BaseEntity {

    private List<Channel> data;

    public List<Channel> getData() {
        return data;
    }
}
