/*
 * Turns a device position into a city code and name and reports the outcome twice: a result code
 * to the caller's LocationCallback and progress states to the StateListener given to init. locate
 * takes a fix from a LocationCache or, when that is stale, asynchronously from LocationFinder.
 * handleLocation checks the fix, resolveLocation matches it against nearby cached cities or asks a
 * remote service, and applyLocatedCity settles the final code and picks the result. A lock-guarded
 * locating flag lets one attempt run at a time and expires after two minutes, and resolved cities
 * are kept in a list persisted as JSON in SettingPrefs and pruned of day-old entries at most
 * hourly.
 */
package com.ralrazo.Control;

import android.content.Context;
import android.text.TextUtils;

import com.ralrazo.CommData.CityStruct;
import com.ralrazo.CommData.ConfigHelper;
import com.ralrazo.location.provider.LocationCache;
import com.ralrazo.location.provider.LocationFinder;
import com.ralrazo.location.provider.SystemLocator.LocationInfo;
import com.ralrazo.request.CityInfoByLocationRequest.CityInfoByLocationRequest;
import com.ralrazo.request.CityInfoByLocationRequest.CityInfoByLocationRequestParams;
import com.ralrazo.request.CityInfoByLocationRequest.CityInfoByLocationResult;
import com.ralrazo.util.SettingPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.deviceinfo.DeviceInfo;
import com.nd.calendar.util.LocationErrorLogger;
import com.nd.calendar.util.LocationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class LocationManager2
{
    /**
     * Result codes passed to LocationCallback.onLocated: failure, success with a city different
     * from the requested code, and success with the same city.
     */
    public static final int POSTION_RESULT_FAILD = 0;
    public static final int POSTION_RESULT_SUC_CITY_CHANGE = 1;
    public static final int POSTION_RESULT_SUC_CITY_N0_CHANGE = 2;

    /**
     * Progress states sent to StateListener.onStateChanged as an attempt moves from locating to a
     * completed or failed outcome; STATE_IDLE is sent when a stuck attempt times out.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_WAIT_LOCATION = 1;
    public static final int STATE_LOCATING = 2;
    public static final int STATE_LOCATION_COMPLETE_CITY_CHANGE = 3;
    public static final int STATE_LOCATION_COMPLETE_CITY_N0_CHANGE = 4;
    public static final int STATE_LOCATION_FAIL = 5;

    /**
     * Guards locating and lastLocateTime, which are touched from the caller's thread and from
     * location and network callbacks.
     */
    private Object lock = new Object();
    private LocationFinder locator;
    private StateListener stateListener;
    private Context context;
    /**
     * Newest entry first, since cacheLocation inserts at index 0; iteration and serialisation hold
     * the list's own monitor, as a synchronizedList requires.
     */
    private final List<CityLocation> cachedLocations = Collections.synchronizedList(new ArrayList<CityLocation>());
    private boolean locating = false;
    /**
     * Start time of the current attempt, read by isLocating to expire an attempt that never
     * finished.
     */
    private long lastLocateTime = System.currentTimeMillis();
    private LocationCache geoHelper = new LocationCache();

    /**
     * Must run before locate, and stateListener must be non-null because every outcome path calls
     * it without a check.
     */
    public void init(Context context, StateListener stateListener)
    {
        this.stateListener = stateListener;
        this.context = context;

        // A failure to build LocationFinder is printed and leaves locator null, which turns every
        // later locate call into a no-op.
        try
        {
            locator = new LocationFinder(context);
        }
        catch (Exception | ExceptionInInitializerError e)
        {
            e.printStackTrace();
        }

        // Restores resolved cities saved by earlier runs under the CityLocationCache key.
        String cityLocationCacheJson = SettingPrefs.getStringPref("CityLocationCache", "");
        if (!TextUtils.isEmpty(cityLocationCacheJson))
        {
            ArrayList<CityLocation> cache = new Gson().fromJson(cityLocationCacheJson, new TypeToken<ArrayList<CityLocation>>(){}.getType());
            cachedLocations.addAll(cache);
        }
    }

    public void locate(final String cityCode, final LocationCallback callback)
    {
        // A missing or busy locator drops the request without calling the callback, so the caller
        // gets no result for it.
        if (locator == null || isLocating())
            return;

        // Set before any work so a second locate arriving during the asynchronous lookup is
        // rejected.
        setLocating(true);
        trimCache();

        // 表示自动定位状态
        if(!TextUtils.isEmpty(cityCode)&& cityCode.equals("000000000"))
            stateListener.onStateChanged(STATE_LOCATING);
        // A still-valid cached fix is handled at once on the calling thread; otherwise the fix
        // arrives later through LocationFinder's callback.
        if (geoHelper.isCacheValid())
        {
            LocationInfo info = geoHelper.get();
            this.handleLocation(info, cityCode, callback);
        }
        else
        {
            LocationFinder.LocationCallback locateCallback = new LocationFinder.LocationCallback()
            {
                @Override
                public void onLocation(LocationInfo info)
                {
                    handleLocation(info, cityCode, callback);
                    // The fresh fix is stored after handling, so later calls can reuse it while
                    // isCacheValid holds.
                    geoHelper.store(info);
                }
            };

            locator.locate(context, locateCallback);
        }
    }

    /**
     * A null fix, or an exception thrown while resolving, ends the attempt as a failure: fail
     * state, locating cleared and a failure result.
     */
    private void handleLocation(LocationInfo info, String cityCode, final LocationCallback callback)
    {
        try
        {
            if (info != null)
            {
                // Publishes the fix in DeviceInfo's static fields for other code to read.
                DeviceInfo.latitude = info.latitude;
                DeviceInfo.longitude = info.longitude;
                stateListener.onStateChanged(STATE_LOCATING);
                resolveLocation(cityCode, info, info.latitude, info.longitude, callback);
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LocationErrorLogger.logCityLocationCallException();
        }
        stateListener.onStateChanged(STATE_LOCATION_FAIL);
        setLocating(false);
        callback.onLocated(POSTION_RESULT_FAILD, null, null, 0, 0);
    }

    /**
     * Returns the cached city closest to the point among those whose calculateDistance result is
     * below 1000, or null when none is. The comparison is strict, so on a tie the earlier, more
     * recently cached entry wins. calculateDistance takes longitude before latitude.
     */
    private CityLocation findNearestCity(double latitude, double longitude)
    {
        CityLocation result = null;

        double distance = 1000D;
        synchronized (cachedLocations)
        {
            for (CityLocation location : cachedLocations)
            {
                double d = LocationUtils.calculateDistance(location.getLongitude(), location.getLatitude(), longitude, latitude);

                if (d < distance)
                {
                    result = location;
                    distance = d;
                }
            }

        }

        return result;
    }

    private boolean isRecent(CityLocation location, long now)
    {
        // True when the entry was stored within 86,400,000 ms (one day) of now in either
        // direction; an entry 25 hours old is not recent.
        return Math.abs(location.getTime() - now) < 86400000L;
    }

    /**
     * Entries lacking a name or code are ignored, so the nearest-city lookup never yields an empty
     * match; each accepted entry rewrites the whole list to preferences.
     */
    public void cacheLocation(double latitude, double longitude, String cityName, String cityCode)
    {
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode))
            return;

        CityLocation location = new CityLocation();
        location.setCityName(cityName);
        location.setCityCode(cityCode);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());

        cachedLocations.add(0, location);

        String cityLocationCacheJson;

        synchronized (cachedLocations)
        {
            // Serialised under the list's monitor so a concurrent trim cannot change it mid-write.
            cityLocationCacheJson = new Gson().toJson(cachedLocations);
        }

        SettingPrefs.putStringPref("CityLocationCache", cityLocationCacheJson);
    }

    private void resolveLocation(final String cityCode, final LocationInfo info, double latitude, double longitude, final LocationCallback callback)
    {
        // Coordinates rejected by LocationUtils.isValidCoordinate end the attempt before any
        // lookup.
        if (!LocationUtils.isValidCoordinate(longitude, latitude))
        {
            LocationErrorLogger.logCityLocationParamError();
            reportFailure();
            setLocating(false);
            callback.onLocated(POSTION_RESULT_FAILD, null, null, 0, 0);
            return;
        }

        // A nearby cached city avoids the network request and resolves synchronously on this
        // thread.
        final CityLocation cached = findNearestCity(latitude, longitude);
        if (cached != null)
        {
            // applyLocatedCity takes longitude before latitude, the reverse of this method's
            // parameters.
            applyLocatedCity(cityCode, info, longitude, latitude, cached.getCityCode(), cached.getCityName(), callback);
            setLocating(false);
        }
        else
        {
            CityInfoByLocationRequest request = new CityInfoByLocationRequest();
            CityInfoByLocationRequestParams params = new CityInfoByLocationRequestParams();
            // The request carries the coordinates as decimal strings together with the fix's
            // locationWhere value.
            params.setMarsLng(String.valueOf(longitude));
            params.setMarsLat(String.valueOf(latitude));
            params.setInMars(info.locationWhere);
            request.requestBackground(params, new CityInfoByLocationRequest.CityInfoByLocationOnResponseListener()
            {
                @Override
                public void onRequestSuccess(CityInfoByLocationResult result)
                {
                    if (result != null && result.response != null && result.response.result != null)
                    {
                        applyLocatedCity(cityCode, info, longitude, latitude, result.response.result.situs, result.response.result.name, callback);
                        // Caching after applying lets the next locate near this point resolve from
                        // the list; cacheLocation skips the entry if the name or code is empty.
                        cacheLocation(latitude, longitude, result.response.result.name, result.response.result.situs);
                    }
                    else
                    {
                        // A response without a result counts as a failure and is logged together
                        // with the fix.
                        reportFailure();
                        callback.onLocated(POSTION_RESULT_FAILD, null, null, 0, 0);
                        LocationErrorLogger.logCityLocationEmpty(info);
                    }

                    setLocating(false);
                }

                @Override
                public void onRequestFail(CityInfoByLocationResult result)
                {
                    reportFailure();
                    setLocating(false);
                    callback.onLocated(POSTION_RESULT_FAILD, null, null, 0, 0);

                    LocationErrorLogger.logCityLocationInterfaceError(info);
                }
            });
        }
    }

    private void reportFailure()
    {
        stateListener.onStateChanged(STATE_LOCATION_FAIL);
    }

    /**
     * Settles the code and name, records them, and picks the result by comparing them with the
     * requested cityCode. The finally block clears locating on every path, including early returns
     * and exceptions; an exception reports the failure state but invokes no callback.
     */
    private void applyLocatedCity(final String cityCode, LocationInfo info, double longitude, double latitude, String situs, String name, LocationCallback callback)
    {
        try
        {
            // When the lookup left the code or name empty, it falls back to the fix's own city
            // name: administrative suffixes are stripped and the name is looked up in the local
            // city database, narrowed by province.
            if ((TextUtils.isEmpty(situs) || TextUtils.isEmpty(name)) && info != null)
            {
                String cityname = info.city;
                if (!TextUtils.isEmpty(cityname))
                {
                    cityname = cityname.replace("市", "");
                    cityname = cityname.replace("县", "");
                    cityname = cityname.replace("自治区", "");
                    cityname = cityname.replace("特别行政区", "");

                    String foundCode = findCityCode(info.province, cityname);
                    if (!TextUtils.isEmpty(foundCode))
                    {
                        situs = foundCode;
                        name = cityname;
                    }
                }
            }

            // Still lacking either value after the fallback means failure.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(situs))
            {
                reportFailure();
                callback.onLocated(POSTION_RESULT_FAILD, null, null, 0, 0);
                return;
            }

            // Saved as code;latitude;longitude, for example "123;39.9;116.4" for code 123 at
            // latitude 39.9 and longitude 116.4.
            String key = situs + ";" + latitude + ";" + longitude;
            ConfigHelper.getInstance(context).saveKey("location_city_info", key);

            // A null requested code never equals a resolved code, so that case always reports a
            // city change.
            if (!TextUtils.equals(cityCode, situs))
            {
                // The callback runs before the state listener hears the completed state.
                callback.onLocated(POSTION_RESULT_SUC_CITY_CHANGE, situs, name, longitude, latitude);
                stateListener.onStateChanged(STATE_LOCATION_COMPLETE_CITY_CHANGE);
            }
            else
            {
                callback.onLocated(POSTION_RESULT_SUC_CITY_N0_CHANGE, situs, name, longitude, latitude);
                stateListener.onStateChanged(STATE_LOCATION_COMPLETE_CITY_N0_CHANGE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            reportFailure();
        }

        finally
        {
            setLocating(false);
        }
    }

    /**
     * Refuses to set the flag while an attempt is already running and returns false. Starting
     * stamps lastLocateTime, and clearing also stops the LocationFinder.
     */
    private boolean setLocating(boolean value)
    {
        synchronized (lock)
        {
            if (value && locating)
                return false;

            locating = value;
            if (locating)
                lastLocateTime = System.currentTimeMillis();
            if (!locating && locator != null)
                locator.stop();

            return locating;
        }
    }

    public boolean isLocating()
    {
        synchronized (lock)
        {
            // Expires an attempt older than 120000 ms (two minutes) and sends STATE_IDLE; an
            // attempt started at time t and checked at t plus 121 s counts as finished.
            if (locating && (System.currentTimeMillis() - lastLocateTime) > 120000)
            {
                locating = false;
                stateListener.onStateChanged(STATE_IDLE);
            }

            return locating;
        }
    }

    /**
     * Exceptions from stopping are swallowed, so callers such as the service's commands never fail
     * here.
     */
    public void stop()
    {
        try{
            setLocating(false);

            if (locator != null)
                locator.stop();
        }catch (Exception e){}
    }

    /**
     * With no province given, returns the first match's code. Otherwise it returns the first city
     * whose province name is a prefix of pname, so provName "Hubei" matches pname "Hubei
     * Province". Returns null when nothing matches or cname is empty.
     */
    private String findCityCode(String pname, String cname)
    {
        if (!TextUtils.isEmpty(cname))
        {
            ArrayList<CityStruct> queryCities = new ArrayList<CityStruct>();
            // Uses the DataManager singleton's weather facade, which needs the bundled database
            // open.
            DataManager.getInstance(context).getWeatherSource().queryCities(cname, queryCities);

            if (queryCities.isEmpty())
            {
                return null;
            }
            else if (!TextUtils.isEmpty(pname))
            {
                for (CityStruct city : queryCities)
                {
                    if (pname.startsWith(city.getProvName()))
                        return city.getCode();
                }
            }
            else
            {
                return queryCities.get(0).getCode();
            }
        }
        return null;
    }

    private void trimCache()
    {
        // Runs at most once an hour, even across restarts: the last check time is persisted, and
        // within 3,600,000 ms of it the method returns without pruning.
        long timeNow = System.currentTimeMillis();
        long lastCheckTime = SettingPrefs.getLongPref("CityLocationCacheCheckTime", 0L);
        if ((timeNow - lastCheckTime) > 3600000L)
        {
            SettingPrefs.putLongPref("CityLocationCacheCheckTime", timeNow);
        }
        else
        {
            return;
        }

        if (cachedLocations.size() > 0)
        {
            synchronized (cachedLocations)
            {
                // An explicit iterator lets entries be removed during the walk.
                ListIterator<CityLocation> iterator = cachedLocations.listIterator();
                while (iterator.hasNext())
                {
                    CityLocation location = iterator.next();
                    if (!isRecent(location, timeNow))
                        iterator.remove();
                }
            }
        }
    }

    /**
     * Receives a result code and, on success, the city code, name and coordinates with longitude
     * first; failures pass nulls and zeros.
     */
    public static interface LocationCallback
    {
        void onLocated(int postionResult, String cityCode, String cityName, double lng, double lat);
    }

    public static interface StateListener
    {
        void onStateChanged(int state);
    }

}
