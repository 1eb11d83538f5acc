/*
 * parserXml reads the branch and channel attributes of the current XML tag, and register passes
 * both to BranchUtil.registerBranch. Run parserXml first, or empty strings are registered.
 */
package com.baidu.screenlock.register;

import android.content.Context;

import com.baidu.screenlock.util.BranchUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the LockerBranch tag: its branch and channel attributes go to BranchUtil.
 */
public class LockerBranchRegister extends LockerManifestRegister {

	private final static String BRANCH_KEY = "branch";
	private final static String CHANNEL_KEY = "channel";

	private String branch = "";
	private String channel = "";

	@Override
	public void parserXml(Context context, XmlPullParser parser) {
		int count = parser.getAttributeCount();
		// Other attributes are ignored, and if an attribute repeats, its last value wins.
		for (int i = 0; i < count; i++) {
			String attrName = parser.getAttributeName(i);
			if (BRANCH_KEY.equals(attrName)) {
				this.branch = parser.getAttributeValue(i);
			} else if (CHANNEL_KEY.equals(attrName)) {
				this.channel = parser.getAttributeValue(i);
			}
		}
	}

	@Override
	public void register(Context context) {
		BranchUtil.registerBranch(branch, channel);
	}
}
