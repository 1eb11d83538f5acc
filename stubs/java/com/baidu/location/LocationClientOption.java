// Stand-in for the Baidu location SDK (com.baidu.location, not on Maven Central): request options,
// kept but not used by the stand-in client.
package com.baidu.location;

/**
 * Setters only store values in private fields with no getter, so no option can be read back.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode;
    private boolean openGps;
    private boolean locationNotify;
    private String coorType;
    private String prodName;
    private String addrType;
    private int priority;
    private boolean disableCache;

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }
}
