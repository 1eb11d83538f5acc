/*
 * Plain holder for one remembered located city, its coordinates and the time it was stored.
 * LocationManager2 keeps a list of these and persists it with Gson, so the field names double as
 * JSON keys and renaming them stops earlier saved caches from loading.
 */
package com.ralrazo.Control;

public class CityLocation
{
    private double latitude;
    private double longitude;
    private String cityName;
    private String cityCode;
    /**
     * Milliseconds since the epoch when the entry was cached; trimCache drops entries a day or
     * more away from now.
     */
    private long time;

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public String getCityName()
    {
        return cityName;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public String getCityCode()
    {
        return cityCode;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }


}
