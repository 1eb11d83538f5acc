/*
 * Measures the time since logStart and reports it through logSpend as coarse minute buckets, with
 * the start time kept in static fields shared by all callers.
 */
package com.baidu.screenlock.core.common.manager;

/**
 * 计算代码运行效率
 *
 */
public class Logger {
	private static final int MINUTE = 60 * 1000;
	private static final long HOUR = 60 * MINUTE;
	
	private static long lastPoint;
	private static long startTime;
	
	public static void logStart(){
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Under a minute gives "1", under an hour gives whole minutes (150,000 ms gives "2"), each
	 * hour band gives 60 to 240, and anything else, including a negative span, gives "300".
	 */
	public static String logSpend(){
		lastPoint = System.currentTimeMillis() - startTime;
		String spendTime = "1";
		if(lastPoint >= 0 && lastPoint < MINUTE){
			spendTime = "1";
		}else if(lastPoint >= MINUTE && lastPoint < HOUR ){
			spendTime = String.valueOf((int)(lastPoint/1000/60));
		}else if(lastPoint >= HOUR && lastPoint < 2 * HOUR ){
			spendTime = "60";
		}
		else if(lastPoint >= 2 * HOUR && lastPoint < 3 * HOUR ){
			spendTime = "120";
		}
		else if(lastPoint >= 3 * HOUR && lastPoint < 4 * HOUR ){
			spendTime = "180";
		}
		else if(lastPoint >= 4 * HOUR && lastPoint < 5 * HOUR ){
			spendTime = "240";
		}else{
			spendTime = "300";
		}
		
		lastPoint = 0;
		return spendTime;
	}
}
