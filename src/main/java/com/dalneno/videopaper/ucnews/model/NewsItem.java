/*
 * Serializable holder for one news entry's text, link, source and type fields, so it can be stored
 * as a Serializable extra.
 */
package com.dalneno.videopaper.ucnews.model;

import java.io.Serializable;

public class NewsItem implements Serializable {

    public String title;
    public String url;
    public String id;
    public String sourceName;
    public String itemType;
    public String styleType;
    public int grabTime;
    public String logo;
    public String author;
    public String date;
}
