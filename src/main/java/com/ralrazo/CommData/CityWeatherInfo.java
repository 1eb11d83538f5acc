package com.ralrazo.CommData;

/**
 * 一个城市的天气信息
 */
public class CityWeatherInfo {
}
