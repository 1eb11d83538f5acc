/*
 * Holds the payload for the user-info report: JsonPostParams carries a user id and a Personal
 * record of birth date, lunar date, place and hour, gender, name, job, relationship status, time
 * zone and surname option. postByJson is switched on and getPostParams returns that object as the
 * post body.
 */
package com.ralrazo.request.ReportUserInfoRequest;

import com.ralrazo.request.RequestParams;

public class ReportUserInfoRequestParams extends RequestParams {

    /**用户信息*/
    public JsonPostParams jsonPostParams;

    public ReportUserInfoRequestParams() {
        super();
        postByJson = true;

        // Created up front so callers can assign userId and personal directly; personal itself
        // stays null until a caller sets it.
        jsonPostParams = new JsonPostParams();
    }

    @Override
    public Object getPostParams() {
        // Returns the live object, so changes made after construction are what gets posted.
        return jsonPostParams;
    }
    public static class JsonPostParams {
        /**用户信息*/
        public Personal personal;
        /**用户ID*/
        public String userId;

        /**
         * hour is numeric while hourNL is a string; fields a caller leaves unset keep their
         * defaults of null, 0 or false.
         */
        public static class Personal {
            /**生日*/
            public String birthday;
            /**农历生日*/
            public String birthdayNL;
            /**出生地*/
            public String birthplace;
            /**时辰*/
            public int hour;
            /**是否是农历闰年*/
            public boolean leapYear;
            /**是否是农历闰月*/
            public boolean leapMonth;
            /**用户性别*/
            public String sex;
            /**姓名*/
            public String name;
            /**用户职业*/
            public String job;
            /**用户感情状况*/
            public String love;
            /**用户的时区*/
            public String timezone;

            /**是否合并姓氏*/
            public boolean cmpSurname;

            /**时辰*/
            public String hourNL;
        }


    }

}
