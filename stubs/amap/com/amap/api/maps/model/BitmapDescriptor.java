package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptor: a marker icon. No bitmap is loaded, since nothing is
 * drawn.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
