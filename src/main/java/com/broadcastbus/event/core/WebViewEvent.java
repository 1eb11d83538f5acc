/*
 * Serializable event with an integer type and a url, suitable as an extra for the event bus.
 */
package com.broadcastbus.event.core;

import java.io.Serializable;

/**
 * 网页事件，eventType为1时在锁屏上打开url
 */
public class WebViewEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    public int eventType;

    public String url;
}
