/*
 * Holds a day's sunrise and sunset times, parsed from JSON that carries "sunrise" and "sunset" as
 * HH:mm:ss strings and an optional "gmt". setJsonString clears both times first, so null input or
 * a failed parse leaves them null.
 */
package com.ralrazo.CommData;

import com.nd.calendar.util.DateUtils;
import com.nd.calendar.util.JsonUtils;

import java.util.Date;

import org.json.JSONObject;

public class SunInfo {

    private int id;
    private Date sunrise;
    private Date sunset;
    /**
     * Not reset by setJsonString, so a value from an earlier call stays when later JSON lacks
     * "gmt".
     */
    private String mGMT = null;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getSunrise() {
        return sunrise;
    }

    public Date getSunset() {
        return sunset;
    }

    public String getGMT(){
        return mGMT;
    }

    public void setJsonString(String jsondata) {

        this.sunrise = null;
        this.sunset = null;
        if (jsondata == null)
            return;
        try {
            JSONObject sunData = JsonUtils.toJsonObject(jsondata);
            String _sunrise = sunData.getString("sunrise");
            String _sunset = sunData.getString("sunset");
            this.sunrise = DateUtils.parseDate(_sunrise,
                    "HH:mm:ss", false);
            // Date.setYear(0) puts the year at 1900, so only the time of day carries meaning.
            this.sunrise.setYear(0);
            this.sunset = DateUtils.parseDate(_sunset,
                    "HH:mm:ss", false);
            this.sunset.setYear(0);

            if(sunData.has("gmt")&&!sunData.isNull("gmt")){
                mGMT = sunData.getString("gmt");
            }

        } catch (Exception e) {
            // Any exception also stops the later steps, so a failure while reading sunset still
            // leaves sunrise set.
            e.printStackTrace();
        }

    }
}
