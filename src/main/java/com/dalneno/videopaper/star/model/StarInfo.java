/*
 * Serializable star ranking entry. The adapter fills subStars of a first page's first item with
 * the top three stars for the header.
 */
package com.dalneno.videopaper.star.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *明星信息
 *
 */
public class StarInfo implements Serializable {
    public int rank;
    public String avatarUrl;
    public String name;
    public String influence;
    public String description;
    /** 明星资讯页地址, 没有时为空 */
    public String hasMore;
    public List<StarInfo> subStars = new ArrayList<>();

}
