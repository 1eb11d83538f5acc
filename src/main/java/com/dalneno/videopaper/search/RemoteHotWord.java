/*
 * One hot word from the server; word holds its text.
 */
package com.dalneno.videopaper.search;

/**
 * 服务端配置的热词
 */
public class RemoteHotWord {
    public String word;
}
