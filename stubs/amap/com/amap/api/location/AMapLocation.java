package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation: a platform Location with AMap's error code and text.
 * Error code 0 is a good fix; any other code comes with its text in getErrorInfo().
 */
public class AMapLocation extends Location {
    private int errorCode = 0;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
