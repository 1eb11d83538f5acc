/*
 * Holds the file paths and settings of one wallpaper theme item on top of the base item: the
 * original wallpaper, the point colour and background, the date skin's background, font and
 * config, the archive path, the unlock button backgrounds, a resource directory and a font path.
 * Each field is read and written only through its own getter and setter, with no checks or
 * defaults, so any string stays null, and the point colour 0, until it is set. Nothing here loads
 * or checks the files the paths name.
 */
package com.baidu.passwordlock.theme;

public class WallPaperItem extends WallPaperBaseItem{
    /**
     * Fixed serial version so Java serialization keeps matching this class's fields.
     */
    private static final long serialVersionUID = 1L;
    private String paperOriginal;
    /**
     * The only non-string field, stored as an int and 0 until set.
     */
    private int pointColor;
    private String buttonNormal;//norml点背景
    private String buttonPressed;//按下点背景
    private String themePath;//原始主题文件路径
    private String themeID;  //主题id
    //--------------日期皮肤--------------
    //时间皮肤背景
    private String dateBg;
    //日期时间字体皮肤
    private String dateFont;
    //日期时间皮肤配置信息
    private String dateConfig;
    
    /**
     * Plain string with no link to themePath; setting one never changes the other.
     */
    private String zipPath;
    //------------------------------------
    private String btnNormal;//解锁按钮背景
    private String btnPressed;//解锁按钮按下背景
    private String resDir;
    //------------------------------------
    private String fontPath;
    
    
    public String getPaperOriginal() {
        return paperOriginal;
    }

    public void setPaperOriginal(String paperOriginal) {
        this.paperOriginal = paperOriginal;
    }
    
    
    public String getButtonNormal() {
        return buttonNormal;
    }
    
    
    public void setButtonNormal(String buttonNormal) {
        this.buttonNormal = buttonNormal;
    }

    public String getButtonPressed() {
        return buttonPressed;
    }

    public void setButtonPressed(String buttonPressed) {
        this.buttonPressed = buttonPressed;
    }

    public int getPointColor() {
        return pointColor;
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }
    
    
    public String getDateBg() {
        return dateBg;
    }
    
    public void setDateBg(String dateBg) {
        this.dateBg = dateBg;
    }
    
    
    public String getDateFont() {
        return dateFont;
    }
    
    public void setDateFont(String dateFont) {
        this.dateFont = dateFont;
    }
    
    public String getDateConfig() {
        return dateConfig;
    }
    
    public void setDateConfig(String dateConfig) {
        this.dateConfig = dateConfig;
    }
    
    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getThemeID() {
        return themeID;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    public String getThemePath() {
        return themePath;
    }

    public void setThemePath(String themePath) {
        this.themePath = themePath;
    }

    public String getBtnNormal() {
        return btnNormal;
    }

    public void setBtnNormal(String btnNormal) {
        this.btnNormal = btnNormal;
    }

    public String getBtnPressed() {
        return btnPressed;
    }

    public void setBtnPressed(String btnPressed) {
        this.btnPressed = btnPressed;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getResDir() {
        return resDir;
    }

    public void setResDir(String resDir) {
        this.resDir = resDir;
    }
    
}
