package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MyLocationStyle: takes the look of the my-location dot. Nothing is drawn,
 * so none is kept.
 */
public class MyLocationStyle {

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    /**
     * Dropped here; in AMap it sets how the map follows the location.
     */
    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
