/*
 * Plain mutable holder for one home-page entry. ServiceEntryHelper.parseEntries fills it from a
 * JSON object, and the helper then sorts, filters and turns it into wall tiles or fan-menu items.
 */
package com.dalneno.videopaper.serviceconfig.bean;

public class HomeEntry {
    private String title;
    private String iconUrl;
    /**
     * Packed color int from Color.parseColor, copied straight into tile and menu item colors.
     */
    private int bgColor;
    /**
     * Sort keys: posInMain orders wall tiles and posInMenu orders menu lists, with equal values
     * keeping JSON order.
     */
    private int posInMain;
    private int posInMenu;
    /**
     * Entries with show false still become wall tiles, but they are left out of menus and
     * visible-index lookups.
     */
    private boolean show;
    private int jumpType;
    private String jumpUrl;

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

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getPosInMain() {
        return posInMain;
    }

    public void setPosInMain(int posInMain) {
        this.posInMain = posInMain;
    }

    public int getPosInMenu() {
        return posInMenu;
    }

    public void setPosInMenu(int posInMenu) {
        this.posInMenu = posInMenu;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
