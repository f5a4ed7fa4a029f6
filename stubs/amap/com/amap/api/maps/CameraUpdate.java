package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's CameraUpdate: a change of camera target and/or zoom, made by
 * CameraUpdateFactory and applied by AMap.moveCamera/animateCamera.
 */
public final class CameraUpdate {
    final LatLng target;       // null keeps the target
    final float zoom;          // NaN keeps the zoom
    final LatLngBounds bounds; // when set, the target becomes the bounds' centre

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
