/*
 * Gson model of the locate reply, holding the matched situs and its name.
 */
package com.ralrazo.request.CityInfoByLocationRequest;

import com.ralrazo.request.RequestResult;

public class CityInfoByLocationResult extends RequestResult {
	public Response response;
	
	public static class Response {
		public Result result;
		
		public static class Result {
			public String situs;
			public String name;
		}
	}
}
