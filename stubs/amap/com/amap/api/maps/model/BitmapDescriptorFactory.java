package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptorFactory: fromResource gives an icon that draws nothing.
 */
public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
