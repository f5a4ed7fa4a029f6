package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationClientOption: takes the settings the app makes. The stand-in
 * client gives one fix per startLocation() whatever they are, so none is kept.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    /**
     * Returns this but keeps nothing, unlike AMap's option, which stores the setting.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }
}
