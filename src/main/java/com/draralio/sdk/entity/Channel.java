/*
 * A channel id and name parsed from JSON; only id has a setter, so code can build a Channel from
 * an id alone.
 */
package com.draralio.sdk.entity;

import java.io.Serializable;

/**
 * 视频频道
 */
public class Channel implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
