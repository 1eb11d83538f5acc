/*
 * Wraps the Baidu LocationClient so that one location request at a time is answered through a
 * LocationCallback. The constructor fixes the client options. requestLocation registers this
 * object as the listener, stores the callback, starts or queries the client, and arms a ten-second
 * timeout on the main thread. Whichever comes first, onReceiveLocation or the timeout, goes
 * through notifyResult. notifyResult clears the callback before calling it, so each request is
 * answered once. stop unregisters the listener, stops the client and cancels the timeout.
 */
package com.ralrazo.location.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrazo.location.provider.LocationFinder.LocationCallback;
import com.ralrazo.location.provider.SystemLocator.LocationInfo;
import com.dalneno.libweather.R;
import com.nd.calendar.util.LocationErrorLogger;
import com.nd.calendar.util.LocationUtils;

/**
 * 百度定位类
 */
public class BaiduLocator implements BDLocationListener {

    private LocationClient locationClient;
    /**
     * Bound to the main looper, so the timeout task runs on the main thread whatever thread called
     * requestLocation.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Callback of the request in progress; it is null once that request has been answered or
     * stopped.
     */
    private LocationCallback callback = null;

    public BaiduLocator(Context context) {

        locationClient = new LocationClient(context);

        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置是否使用gps
        option.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
        //可选，设置定位结果的坐标系,有gcj02和bd09ll两种类型，默认是gcj02
        option.setCoorType("gcj02");
        //产品名使用应用名
        option.setProdName(context.getString(R.string.app_name));
        //可选，设置返回地址信息，默认只返回经纬度
        option.setAddrType("all");
        //设置定位优先级
        option.setPriority(2);
        //可选，禁止启用缓存定位，默认false
        option.disableCache(true);
        //最终关闭GPS
        option.setOpenGps(false);
        // The options reach the client only here, and the later setOpenGps(false) has overwritten
        // the earlier true, so the client is configured with GPS off.
        locationClient.setLocOption(option);
    }

    public void requestLocation(LocationCallback callback) {

        try {
            // Registered again on every request; only stop unregisters it.
            locationClient.registerLocationListener(this);
            this.callback = callback;
            // 客户端已启动时直接请求定位，否则先启动客户端
            if (locationClient.isStarted()) {
                // The return code picks the next step, and any code other than 0, 1 or 6 ends the
                // request with a null result right away.
                int code = locationClient.requestLocation();
                switch (code) {
                case 0:// 0,发起定位请求成功
                    startTimeout();
                    break;
                case 1:// 1,客户端未启动
                    locationClient.start();
                    startTimeout();
                    break;
                case 6:// 6,稍后重新请求
                    // Blocks the calling thread for one second, then asks again without checking
                    // the second return code; the timeout still bounds the wait.
                    Thread.sleep(1000);
                    locationClient.requestLocation();
                    startTimeout();
                    break;
                default:
                    LocationErrorLogger.logBaiduOtherError();
                    cancelTimeout();
                    notifyResult(null);
                    break;
                }
            } else {
                // A started client delivers its fix to onReceiveLocation, so the same timeout
                // covers this path.
                locationClient.start();
                startTimeout();
            }

        } catch (Exception e) {

            // An exception, including an interrupted sleep, answers the request with null.
            cancelTimeout();
            notifyResult(null);
        }

    }

    public void startTimeout() {

        // Cancelling first keeps a single pending timeout, so a repeated request restarts the
        // ten-second window instead of stacking timeouts.
        cancelTimeout();
        handler.postDelayed(timeoutTask, 10 * 1000); // 10s
    }

    public void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            // notifyResult clears the callback, so a fix that arrives after ten seconds is
            // dropped.
            notifyResult(null);
            LocationErrorLogger.logBaiduTimeout();
        }
    };

    public void stop() {

        try {
            if (locationClient != null) {
                // Cleared before unregistering, so a result still in flight has no callback to
                // reach.
                callback = null;
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
            }
        } catch (Exception e) {
        }
        cancelTimeout();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        cancelTimeout();

        // A fix that arrives after the request was answered finds callback null; it is logged like
        // a null receipt and then dropped.
        if (location != null && callback != null) {
            try {
                LocationInfo info = new LocationInfo();
                info.longitude = location.getLongitude();
                info.latitude = location.getLatitude();
                info.province = location.getProvince();
                info.city = location.getCity();
                info.district = location.getDistrict();
                info.address = location.getAddrStr();
                // subDistrict is filled with the same district value.
                info.subDistrict = location.getDistrict();
                info.locationWhere = SystemLocator.convertLocationCode(location.getLocationWhere());
                // Coordinates that fail LocationUtils.isValidCoordinate are reported as null
                // rather than passed on.
                if (!isValid(info)) {
                    LocationErrorLogger.logBaiduInvalidResult();
                    info = null;
                }
                notifyResult(info);
                return;
            } catch (Exception e) {
                LocationErrorLogger.logBaiduException(e);
                e.printStackTrace();
            }
        } else {
            LocationErrorLogger.logBaiduReceiveNull();
        }

        // Reached on a null location, a missing callback, or an exception while building the info;
        // the request then gets null.
        try {
            notifyResult(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isValid(LocationInfo location) {

        try {
            if (location != null
                    && LocationUtils.isValidCoordinate(location.longitude,
                            location.latitude)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void notifyResult(LocationInfo info) {
        // Reading and clearing the field before the call makes each callback fire at most once,
        // even if onLocation starts a new request that sets a new callback.
        LocationCallback current = this.callback;
        this.callback = null;
        if (current != null) {
            current.onLocation(info);
        }
    }
}
