/*
 * During parsing it stores the classname attribute. On register it loads that class, checks that
 * it extends LockerMenu, and sets a LockerMenuBuilder for it in LockerManifestData.
 */
package com.baidu.screenlock.register;

import android.content.Context;
import android.util.Log;

import com.baidu.screenlock.lockcore.menu.LockerMenu;
import com.baidu.screenlock.lockcore.menu.LockerMenuBuilder;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the LockerMenu tag by registering a LockerMenuBuilder for the class given in classname.
 */
public class LockerMenuRegister extends LockerManifestRegister {

	private final static String CLASS_NAME_KEY = "classname";

	private String className;

	@Override
	public void parserXml(Context context, XmlPullParser parser) {
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; i++) {
			if (CLASS_NAME_KEY.equals(parser.getAttributeName(i))) {
				this.className = parser.getAttributeValue(i);
			}
		}
	}

	@Override
	public void register(Context context) {
		Log.d("QZS", "register menu class:" + this.className);
		try {
			// A missing attribute (a null name), an unknown class or a class that is not a
			// LockerMenu each throws here and is caught, so only a stack trace is printed and no
			// builder is set.
			Class<? extends LockerMenu> cls = Class.forName(this.className).asSubclass(LockerMenu.class);
			LockerManifestData.setLockerMenuBuilder(new LockerMenuBuilder(cls));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
