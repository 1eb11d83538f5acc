/*
 * Holds the state every card shares: bound data, the context, the root view, and attached and
 * destroyed flags that subclasses set and read.
 */
package com.ralrazo.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.UI.theme.ThemeConfig;

public abstract class BaseCard<T> {
    protected T data;
    protected Context context;
    protected View rootView;
    protected boolean attached = false;
    protected boolean destroyed = false;

    /**
     * Only stores the context and marks the card attached; rootView stays null until a subclass
     * assigns it, so getView returns null before then.
     */
    public void attach(Context context, ViewGroup parent) {
        this.context = context;
        attached = true;
    }

    public void setData(T data) {
        this.data = data;
    }

    public abstract void applyTheme(ThemeConfig themeConfig);

    public View getView() {
        return rootView;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Drops the context and sets destroyed, but leaves attached, data and rootView as they were.
     */
    public void destroy() {
        context = null;
        destroyed = true;
    }
}
