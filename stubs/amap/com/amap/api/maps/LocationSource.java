package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for AMap's LocationSource: the app's location provider for the map's my-location
 * layer. AMap.setMyLocationEnabled(true) activates it.
 */
public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
