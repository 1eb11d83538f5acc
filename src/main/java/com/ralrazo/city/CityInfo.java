/*
 * Holds one weather city as CityManager loads it from ListWeathInfo rows and writes it back in
 * save. marsLng and marsLat are passed to the weather request only when both are set, and state is
 * not stored in the table.
 */
package com.ralrazo.city;

/**
 * 天气城市：代码、名称、是否自动定位城市、定位状态与火星坐标
 * 自动定位城市定位成功之前代码为 "000000000"
 */
public class CityInfo {
	/**
	 * Unique within CityManager's list, because addCity rejects empty or duplicate codes.
	 */
	private String code;
	private String name;
	/** 是否为自动定位的城市 */
	private boolean current;
	/** 定位状态：1、2 定位中，3 城市改变，5 定位失败 */
	private int state;
	private String marsLng;
	private String marsLat;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMarsLng() {
		return marsLng;
	}

	public void setMarsLng(String marsLng) {
		this.marsLng = marsLng;
	}

	public String getMarsLat() {
		return marsLat;
	}

	public void setMarsLat(String marsLat) {
		this.marsLat = marsLat;
	}
}
