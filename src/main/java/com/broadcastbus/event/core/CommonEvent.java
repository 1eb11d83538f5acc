/*
 * Serializable event that carries only an integer type, so it can travel as a broadcast extra.
 */
package com.broadcastbus.event.core;

import java.io.Serializable;

/**
 * 通用事件，eventType区分具体事件(如257为返回键)
 */
public class CommonEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    public int eventType;
}
