/*
 * Serializable holder pairing a category id with one tag's id and name.
 */
package com.baidu.screenlock.core.common.model;

import java.io.Serializable;

public class TagInfoItem implements Serializable {

	/**
	 * 分类id
	 */
	public int cataId;

	/**
	 * 标签id
	 */
	public String tagId;
	
	/**
	 * 标签名
	 */
	public String tagName;

}
