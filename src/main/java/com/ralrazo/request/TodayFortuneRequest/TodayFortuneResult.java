/*
 * Parsed today-fortune answer: response.result holds star ratings, advice, the lucky colour,
 * numbers and direction, and the action that opens the details page.
 */
package com.ralrazo.request.TodayFortuneRequest;

import com.ralrazo.request.RequestResult;

public class TodayFortuneResult extends RequestResult {

	public Response response;

	public static class Response {
		public Result result;

		public static class Result {
			/**运势详情页的跳转动作*/
			public String act;
			public Basic basic;
			public Lucky lucky;

			public static class Basic {
				/**综合、爱情、财运、事业星级*/
				public float wholeStar;
				public float loveStar;
				public float moneyStar;
				public float jobStar;
				/**谏言*/
				public String describe;
			}

			public static class Lucky {
				public Color color;
				public String numbers;
				public String direction;

				public static class Color {
					/**颜色值，如 #ff0000*/
					public String code;
					public String name;
				}
			}
		}
	}
}
