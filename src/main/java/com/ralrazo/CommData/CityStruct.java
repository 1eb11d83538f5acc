/*
 * Plain holder for a city code, name and province name. AddCityDialog sets a province only for
 * search results, not for hot cities or the auto-location entry.
 */
package com.ralrazo.CommData;

/**
 * 城市库中的一个城市：代码、名称与所属省份
 */
public class CityStruct {
	private String code;
	private String name;
	private String provName;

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

	public String getProvName() {
		return provName;
	}

	public void setProvName(String provName) {
		this.provName = provName;
	}
}
