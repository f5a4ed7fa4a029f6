package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptorFactory: fromResource keeps the resource id only.
 */
public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
