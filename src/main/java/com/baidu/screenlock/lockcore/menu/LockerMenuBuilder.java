/*
 * Holds a LockerMenu subclass and creates an instance of it by reflection, through its public
 * constructor that takes a single Context.
 */
package com.baidu.screenlock.lockcore.menu;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class LockerMenuBuilder {
	private Class<? extends LockerMenu> cls;
	
	public LockerMenuBuilder(Class<? extends LockerMenu> cls) {
		this.cls = cls;
	}
	
	public boolean hasMenu(){
		return cls != null;
	}
	
	/**
	 * Returns null if the class has no public (Context) constructor, is abstract, or its
	 * constructor throws; these exceptions are printed, not rethrown. A null class makes
	 * getConstructor throw NullPointerException, which is not caught, and hasMenu reports whether
	 * a class is set.
	 */
	public LockerMenu build(Context context){
		LockerMenu menu = null;
		
		try {
			Constructor<? extends LockerMenu> constructor = cls.getConstructor(Context.class);
			menu = constructor.newInstance(context);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return menu;
	}
}
