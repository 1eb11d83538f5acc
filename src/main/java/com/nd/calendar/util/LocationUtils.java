/*
 * Queries Android location state: whether the GPS and network providers are on, whether location
 * permissions are held, whether a coordinate pair is usable, and the great-circle distance between
 * two points. The provider checks return false when the LocationManager service is unavailable.
 */
package com.nd.calendar.util;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.yanzhenjie.permission.AndPermission;

public class LocationUtils {
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkProviderEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Disabled only when both providers are off; a single enabled provider counts as enabled.
     */
    public static boolean isLocationDisabled(Context context) {
        return !isGpsEnabled(context) && !isNetworkProviderEnabled(context);
    }

    public static boolean isLocationEnabled(Context context) {
        return !isLocationDisabled(context);
    }

    /**
     * 没有定位权限
     */
    public static boolean isLocationForbidden(Context context) {
        return !hasLocationPermission(context);
    }

    /**
     * AndPermission checks every listed permission, so fine and coarse location must both be
     * granted.
     */
    public static boolean hasLocationPermission(Context context) {
        return AndPermission.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Rejects 0 and Double.MIN_VALUE (the smallest positive double) on either axis. The bounds are
     * strict, so latitude ±90 and longitude ±180 are rejected.
     */
    public static boolean isValidCoordinate(double longitude, double latitude) {
        return Double.compare(latitude, 0) != 0
                && Double.compare(longitude, 0) != 0
                && Double.compare(latitude, Double.MIN_VALUE) != 0
                && Double.compare(longitude, Double.MIN_VALUE) != 0
                && latitude > -90
                && latitude < 90
                && longitude > -180
                && longitude < 180;
    }

    /**
     * Haversine distance on a sphere of radius 6378137 m, rounded to four decimal places of a
     * metre. Each point takes longitude first. One degree of latitude along a meridian gives about
     * 111319.4908 m.
     */
    public static double calculateDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = toRadians(lat1);        
        double radLat2 = toRadians(lat2);        
        double a = radLat1 - radLat2;           
        double b = toRadians(lon1) - toRadians(lon2);
        double s = 2 * Math.asin(                        
                Math.sqrt(  Math.pow(Math.sin(a/2), 2) +                      
                        Math.cos(radLat1) * Math.cos(radLat2) *
                                Math.pow(Math.sin(b / 2), 2) ) );
        s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    private static double toRadians(double degrees) {
        return Math.PI * degrees / 180;
    }
}
