/*
 * Category tree node; catList holds child nodes of the same type and starts empty, not null.
 */
package com.baidu.screenlock.core.common.model;

import java.util.ArrayList;

public class ThemeCataItem {

	/** 分类id */
	public int catId;


	/** 分类名 */
	public String catName;

	public String coverUrl ;
	
	/** 子分类列表 */
	public ArrayList<ThemeCataItem> catList = new ArrayList<ThemeCataItem>();

}
