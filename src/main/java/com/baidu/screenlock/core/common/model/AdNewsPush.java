/*
 * Turns news push JSON into AdNewsPush objects, either one object from a single JSON object or a
 * list from the array under the "List" key. Both parsers read the same six string keys plus
 * showtimes. A missing string becomes an empty string, and a missing showtimes becomes 1.
 */
package com.baidu.screenlock.core.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdNewsPush implements Serializable {
    public String newsId;
    public String category;
    public String newsDate;
    public String thumbnail_pic_s;
    public String title;
    /**
     * showtimes starts at 1, and both parsers fall back to 1 when the key is absent or not a
     * number.
     */
    public String url; public int showtimes = 1;

    /**
     * Returns null when the text is not a valid JSON object, because the exception is caught
     * before any object is created.
     */
    public static AdNewsPush parseFromJson(String lockAdJson) {
        AdNewsPush adNews = null;
        try {
            JSONObject mJson = new JSONObject(lockAdJson);
            adNews = new AdNewsPush();
            adNews.category = mJson.optString("category");
            adNews.newsDate = mJson.optString("date");
            adNews.newsId = mJson.optString("id");
            adNews.thumbnail_pic_s = mJson.optString("thumbnail_pic_s");
            adNews.title = mJson.optString("title");
            adNews.url = mJson.optString("url");
            adNews.showtimes = mJson.optInt("showtimes", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adNews;
    }

    public static ArrayList<AdNewsPush> parseListFromJson(
            String newsListString) {
        ArrayList<AdNewsPush> newsList = new ArrayList<AdNewsPush>();
        try {
            JSONObject mJson = new JSONObject(newsListString);
            // A missing or empty "List" array gives an empty list, and the method never returns
            // null.
            JSONArray mList = mJson.optJSONArray("List");
            if (mList != null && mList.length() > 0) {
                int mSize = mList.length();
                for (int i = 0; i < mSize; i++) {
                    JSONObject mItem = mList.getJSONObject(i);
                    AdNewsPush adNews = new AdNewsPush();
                    adNews.category = mItem.optString("category");
                    adNews.newsDate = mItem.optString("date");
                    adNews.newsId = mItem.optString("id");
                    adNews.thumbnail_pic_s = mItem.optString("thumbnail_pic_s");
                    adNews.title = mItem.optString("title");
                    adNews.url = mItem.optString("url");
                    adNews.showtimes = mItem.optInt("showtimes", 1);
                    newsList.add(adNews);
                }
            }
        } catch (Exception e) {
            // If one element is not a JSON object, parsing stops there, and the items added before
            // it are still returned.
            e.printStackTrace();
        }
        return newsList;
    }

}
