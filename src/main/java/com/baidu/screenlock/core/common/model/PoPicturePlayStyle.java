/*
 * Picture play style; obtain maps an exact, case-sensitive name to its constant and falls back to
 * ORDER for anything else.
 */
package com.baidu.screenlock.core.common.model;

public enum PoPicturePlayStyle {
	ORDER,ROUND;
	
	public static PoPicturePlayStyle  obtain(String style){
		PoPicturePlayStyle playStyle =  ORDER;
		if (ORDER.toString().equals(style)) {
			playStyle =  ORDER;
		} 
		else if(ROUND.toString().equals(style)){
			playStyle = ROUND;
		}
		return playStyle;
	}
}
