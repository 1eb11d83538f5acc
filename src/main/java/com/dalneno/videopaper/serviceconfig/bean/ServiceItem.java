/*
 * Plain data holder for one service inside a ServiceGroup, carrying a title, an icon URL, an
 * integer type and a link, with a getter and setter for each.
 */
package com.dalneno.videopaper.serviceconfig.bean;

public class ServiceItem {
    private String title;
    private String iconUrl;
    private int type;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
