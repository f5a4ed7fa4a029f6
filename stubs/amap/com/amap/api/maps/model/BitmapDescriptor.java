package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptor: names the drawable resource of a marker icon. No bitmap
 * is loaded.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
