/*
 * Single hot-word entry with its 1-based display rank.
 */
package com.dalneno.videopaper.search.hotsearch;

/**
 * 热词实体。
 */
public class HotSearchItem {
    public int rank;
    public String word;
}
