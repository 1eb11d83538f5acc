/*
 * Setter-filled holder whose fields are package-private, so ActionLauncher reads them directly.
 */
package com.launch.action.core;

/**
 * 一次跳转动作的参数：动作类型、地址、打开方式
 */
public class ActionParams {
    int actionType;
    String url;
    int openMode;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }
}
