/*
 * Pairs a generic list with a MaxId value that starts at -1 until a caller sets it.
 */
package com.baidu.screenlock.lockanalytics;

import java.util.List;

public class DbList<T> {
	
	public List<T> list;

	public long MaxId;
	
	public DbList() {
		MaxId = -1;
	}
}
