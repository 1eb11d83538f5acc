/*
 * Collects optional channel, model and platform-type values through chained setters. The setters
 * silently ignore input they cannot use, so each getter returns either a value that was accepted
 * or the field's unset default.
 */
package com.baidu.screenlock.lockanalytics;

import android.text.TextUtils;

public class CustomParamBuilder implements Cloneable {
    
	/** 非正常平台类型 */
	public final static int PLATFORM_INVALID = -1;
	
	/** 手机 */
	public final static int PLATFORM_PHONE = 4;
	
	/** 平板电脑 */
	public final static int PLATFORM_PAD = 9;
	
	/** 电视 */
	public final static int PLATFORM_TV = 10;
	
	private String channel = null;
	
	private String model = null;
	
	private int platformType = PLATFORM_INVALID;
	
	public CustomParamBuilder setChannel(String channel) {
		// The input is trimmed first. Null, empty or whitespace-only input leaves the previous
		// value in place, so once a channel is set it cannot be cleared back to null through this
		// setter.
		if (channel != null) channel = channel.trim();
		if (!TextUtils.isEmpty(channel)) this.channel = channel;
		return this;
	}
	
	/**
	 * Uses the same trim-then-ignore-blank rule as setChannel.
	 */
	public CustomParamBuilder setModel(String model) {
		if (model != null) model = model.trim();
		if (!TextUtils.isEmpty(model)) this.model = model;
		return this;
	}
	
	/**
	 * 设置平台类型
	 * 
	 * @param platformType 输入的值只能是 {@link #PLATFORM_PHONE}、{@link #PLATFORM_PAD} 或者 {@link #PLATFORM_TV}
	 * @return this
	 */
	public CustomParamBuilder setPlatformType(int platformType){
		// Any value other than 4, 9 or 10 falls through the switch unchanged. For example,
		// setPlatformType(5) keeps the earlier type, which is PLATFORM_INVALID (-1) by default.
		switch(platformType){
			case PLATFORM_PHONE: //手机
			case PLATFORM_PAD: //平板电脑
			case PLATFORM_TV: //电视
				this.platformType = platformType;
				break;
		}
		return this;
	}
	
	public int getPlatformType(){
		return this.platformType;
	}

	@Override
	protected Object clone() {
		// Builds a new instance instead of calling super.clone() and copies all three fields. The
		// two string fields end up shared between the original and the copy.
		CustomParamBuilder ret = new CustomParamBuilder();
		ret.channel = channel;
		ret.model = model;
		ret.platformType = platformType;
		return ret;
	}
	
	public String getChannel() {
		return channel;
	}
	
	public String getModel() {
		return model;
	}
}
