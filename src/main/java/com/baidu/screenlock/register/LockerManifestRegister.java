/*
 * Base class for manifest tag handlers. Subclasses read the current element in parserXml and then
 * act on it in register. skip lets a handler pass over the current element together with all of
 * its children.
 */
package com.baidu.screenlock.register;

import android.content.Context;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class LockerManifestRegister {
	
	/**
	 * Must be called on a START_TAG; otherwise the IllegalStateException escapes, because only
	 * parser and IO exceptions are caught. Example: on <a><b/></a>, depth goes to 2 at the start
	 * of b, 1 at the end of b and 0 at the end of a, leaving the parser on the closing a.
	 */
	public void skip(XmlPullParser parser) {
		try {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				throw new IllegalStateException();
			}
			int depth = 1;
			while (depth != 0) {
				switch (parser.next()) {
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public abstract void parserXml(Context context, XmlPullParser parser);
	
	public abstract void register(Context context);
}
