/*
 * Gson model of the AQI reply, filled by AqiDetailInfoRequest.loadResponse: a Result with the
 * location name, current readings and a forecast.
 */
package com.ralrazo.request.AqiDetailInfoRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;

public class AqiDetailInfoResult extends RequestResult {
	public Response response;
	
	public static class Response {
		public Result result;
		
		public static class Result {
			public String situsName;
			public Current current;
			public Forecast forecast;
			
			public static class Current {
				public String title;
				public int aqi;
				public String text;
				public String color;
				public String publish;
				public int pm25;
				public int pm10;
				public int so2;
				public int no2;
			}
			
			public static class Forecast {
				public String title;
				/**
				 * Forecast items keep the JSON order, and each carries its own aqi and color
				 * alongside its date labels.
				 */
				public ArrayList<Items> items;
				
				public static class Items {
					public String title;
					public int aqi;
					public String color;
					public String dateStr;
					public String dateName;
				}
			}
		}
	}
}
