/*
 * Handles one LockerBackground element of the locker manifest. parserXml reads its name and
 * classname attributes into fields. register, which must run after parserXml, loads the named
 * class and stores a GeneralBackgroundBuilder for it in LockerManifestData under that name.
 */
package com.baidu.screenlock.register;

import android.content.Context;
import android.util.Log;

import com.baidu.screenlock.background.factory.BackgroundFactory.BackgroundBuilder;
import com.baidu.screenlock.background.impl.GeneralBackgroundBuilder;

import org.xmlpull.v1.XmlPullParser;

public class LockerBackgroundRegister extends LockerManifestRegister{
	
	public final static String XmlTag = "LockerBackground";
	private final static String NAME_KEY = "name";
	private final static String CLASS_NAME_KEY= "classname";
	
	private String name;
	private String className;

	@Override
	public void parserXml(Context context, XmlPullParser parser) {
		int count = parser.getAttributeCount();
		String attrName = null;
		String attrValue = null;
		// Attribute names must match exactly. Unknown attributes are ignored, and a repeated
		// attribute keeps its last value.
		for (int i = 0; i < count; i++) {
			attrName = parser.getAttributeName(i);
			attrValue = parser.getAttributeValue(i);
			if (attrName.equals(NAME_KEY)){
				this.name = attrValue;
			}else if (attrName.equals(CLASS_NAME_KEY)) {
				this.className = attrValue;
			}
		}
	}

	@Override
	public void register(Context context) {
		Log.d("QZS", "register:" + this.name + " class:" + this.className);
		try {
			// A missing classname or an unknown class throws here and is only printed, so nothing
			// is registered for that element.
			Class cls = Class.forName(this.className);
			BackgroundBuilder builder = new GeneralBackgroundBuilder(cls);
			LockerManifestData.registerBackgroundBuilder(name, builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
