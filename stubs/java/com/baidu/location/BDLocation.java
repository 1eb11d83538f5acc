// Stand-in for the Baidu location SDK (com.baidu.location, not on Maven Central): one location fix.
package com.baidu.location;

public class BDLocation {
    private final double longitude;
    private final double latitude;
    private final String province;
    private final String city;
    private final String district;

    public BDLocation(double longitude, double latitude, String province, String city, String district) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return province + city + district;
    }

    /** 1: in China, 0: abroad. */
    public int getLocationWhere() {
        // Always 1 here, whatever the coordinates, unlike the location SDK, which reports in or
        // out of China for each fix.
        return 1;
    }
}
