/*
 * Reads LockerManifest.xml from assets with a pull parser. For each start tag whose name has a
 * handler class in loadRegisterMap, it creates a new handler, lets it parse while the parser sits
 * on that tag, then calls its register. Reading or parse errors end the walk and are only printed.
 * The asset stream is closed in every case.
 */
package com.baidu.screenlock.register;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LockerManifest {

	public static void register(Context context) {
		InputStream is = null;
		try {
			is = context.getAssets().open("LockerManifest.xml");
			XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
			XmlPullParser parser = fac.newPullParser();
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			String tag;
			// Built once before the loop, so each start tag is looked up by its exact,
			// case-sensitive name.
			HashMap<String, Class<? extends LockerManifestRegister>> map = LockerManifest.loadRegisterMap();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						System.out.println("First we get START_DOCUMENT event");
						break;
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						if (map.containsKey(tag)) { // 判断是否注册了此标签
							Class<? extends LockerManifestRegister> cls = map.get(tag);
							LockerManifestRegister registerIns;
							try {
								// Each handler class needs a public no-argument constructor.
								// Without one, NoSuchMethodException is printed and the tag gets
								// no handling.
								registerIns = cls.getConstructor().newInstance();
								// The handler receives the parser positioned on the start tag. If
								// the handler advances it, the next call below continues from
								// wherever the handler left it.
								registerIns.parserXml(context, parser);
								registerIns.register(context);
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
						break;
				}
				// Children of a handled tag are still visited, so registered tags nested inside
				// other tags are processed too.
				eventType = parser.next();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static HashMap<String, Class<? extends LockerManifestRegister>> loadRegisterMap() {
		HashMap<String, Class<? extends LockerManifestRegister>> ret = new HashMap<String, Class<? extends LockerManifestRegister>>();
		ret.put(LockerBackgroundRegister.XmlTag, LockerBackgroundRegister.class);
		ret.put("LockerMenu", LockerMenuRegister.class);
		ret.put("LockerBranch", LockerBranchRegister.class);
		
		return ret;
	}
}
