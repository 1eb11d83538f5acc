/*
 * Builds a background of one fixed class by reflection, so any BackgroundBase subclass can be
 * registered as a builder without factory code of its own. A failed lookup or construction is
 * printed and null is returned, which BackgroundFactory replaces with the default wallpaper
 * background.
 */
package com.baidu.screenlock.background.impl;

import android.content.Context;

import com.baidu.screenlock.background.base.BackgroundBase;
import com.baidu.screenlock.background.factory.BackgroundFactory;
import com.baidu.screenlock.background.viewholder.BackgroundViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class GeneralBackgroundBuilder implements BackgroundFactory.BackgroundBuilder {
    private Class<? extends BackgroundBase> cls;

    public GeneralBackgroundBuilder(Class<? extends BackgroundBase> cls) {
        this.cls = cls;
    }

    @Override
    public BackgroundBase createBackground(Context context, BackgroundViewHolder backgroundViewHolder) {
        BackgroundBase backgroundBase = null;
        try {
            // getConstructor finds only a public constructor taking exactly (Context,
            // BackgroundViewHolder). A subclass without one ends in NoSuchMethodException.
            Constructor<? extends BackgroundBase> c = cls.getConstructor(new Class[]{Context.class, BackgroundViewHolder.class});
            backgroundBase = c.newInstance(new Object[]{context, backgroundViewHolder});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return backgroundBase;
    }
}
